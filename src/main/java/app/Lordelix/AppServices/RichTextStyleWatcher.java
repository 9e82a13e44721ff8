/*
 * Keeps the character just typed in step with the editor's bold, italic and underline check boxes.
 * After each edit it inspects the spans around the character before the cursor. A checked box with
 * no matching span adds a one-character span. An unchecked box with a matching span removes it and
 * re-adds the parts before and after that character. Null boxes are skipped, and all work happens
 * in afterTextChanged.
 */
package app.Lordelix.AppServices;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

final class RichTextStyleWatcher implements TextWatcher
{
   final MobiRTEdit editor;

   RichTextStyleWatcher(MobiRTEdit editor)
   {
      this.editor = editor;
   }

   @Override
   public final void afterTextChanged(Editable editable)
   {
      int start;
      StyleSpan style;
      StyleSpan italic;
      UnderlineSpan underline;
      CharacterStyle[] spans;

      style = null;
      italic = null;
      underline = null;

      // Retrieve the current insertion point
      start = Selection.getSelectionStart(editor.getText());

      // The selection start is -1 when there is no selection; clamping it to 0 makes the start > 0
      // test below skip all work.
      if (start < 0) { start = 0; }

      // Match the style of the last typed character to the checked boxes
      if (start > 0)
      {
         // Looks up the CharacterStyle spans around the one character before the cursor. If
         // several spans of one kind come back, the last of that kind in the array is the one
         // kept.
         spans = editable.getSpans(start - 1, start, CharacterStyle.class);


         for (int i = 0; i < spans.length; i++)
         {
            if (spans[i] instanceof StyleSpan)
            {
               // Only plain BOLD and ITALIC are matched; a BOLD_ITALIC StyleSpan matches neither
               // and is left alone.
               if (((StyleSpan) spans[i]).getStyle() == Typeface.BOLD)
               {
                  style = (StyleSpan) spans[i];
               }
               else if (((StyleSpan) spans[i]).getStyle() == Typeface.ITALIC)
               {
                  italic = (StyleSpan) spans[i];
               }
            }
            else if (spans[i] instanceof UnderlineSpan)
            {
               underline = (UnderlineSpan) spans[i];
            }
         }

         // Add or remove bold
         if (editor.boldBox != null)
         {
             if (editor.boldBox.isChecked() && style == null) 
             {
                // SPAN_EXCLUSIVE_INCLUSIVE makes the span grow when text is inserted at its end,
                // so the next character typed right after also comes out bold.
                editable.setSpan(new StyleSpan(Typeface.BOLD), start - 1, start, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
             }
             else if (!editor.boldBox.isChecked() && style != null) 
             {
                // Split the existing span around the last typed character
                int aStart = editable.getSpanStart(style);
                int aEnd = editable.getSpanEnd(style);
                editable.removeSpan(style);
                // Worked case: bold span 2..8, cursor at 6, so the character at 5 is unbolded.
                // Since aStart 2 <= 5, the left piece 2..5 is put back.
                if (aStart <= start - 1)
                {
                   editable.setSpan(new StyleSpan(Typeface.BOLD), aStart, start - 1, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
                // Continuing the case, aEnd 8 > 6, so the right piece 6..8 is put back, leaving
                // only index 5 plain.
                if (aEnd > start)
                {
                   editable.setSpan(new StyleSpan(Typeface.BOLD), start, aEnd, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
                }
             }
         }

         // Italic follows the same add-or-split rule as bold, using the same start - 1 to start
         // range.
         if (editor.italicBox != null && editor.italicBox.isChecked() && italic == null) 
         {
         	if (editor.italicBox != null) editable.setSpan(new StyleSpan(Typeface.ITALIC), start - 1, start, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
         }
         else if (editor.italicBox != null && !editor.italicBox.isChecked() && italic != null) 
         {
            int aStart = editable.getSpanStart(italic);
            int aEnd = editable.getSpanEnd(italic);
            editable.removeSpan(italic);
            if (aStart <= start - 1)
            {
               editable.setSpan(new StyleSpan(Typeface.ITALIC), aStart, start - 1, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            if (aEnd > start)
            {
               editable.setSpan(new StyleSpan(Typeface.ITALIC), start, aEnd, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
         }
         
         // Underline follows the same rule with UnderlineSpan, which has no style value to
         // compare, so any underline span counts.
         if (editor.underlineBox != null && editor.underlineBox.isChecked() && underline == null) 
         {
             editable.setSpan(new UnderlineSpan(), start - 1, start, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
         }
          else if (editor.underlineBox != null && !editor.underlineBox.isChecked() && underline != null) 
          {
             int aStart = editable.getSpanStart(underline);
             int aEnd = editable.getSpanEnd(underline);
             editable.removeSpan(underline);
             if (aStart <= start - 1)
             {
                editable.setSpan(new UnderlineSpan(), aStart, start - 1, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
             }
             if (aEnd > start)
             {
                editable.setSpan(new UnderlineSpan(), start, aEnd, Editable.SPAN_EXCLUSIVE_INCLUSIVE);
             }
          }
      }
   }

   /**
    * Left empty; span changes are made only once the edit is complete, in afterTextChanged.
    */
   @Override
   public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
   {
   }

   @Override
   public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
   {
   }
}
