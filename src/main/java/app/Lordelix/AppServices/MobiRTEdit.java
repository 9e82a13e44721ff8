package app.Lordelix.AppServices;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import org.holoeverywhere.widget.EditText;

/**
 * Rich-text editor. The style buttons (RichTextStyleClick1/2/3) toggle bold, italic or underline
 * on the selection; while typing, RichTextStyleWatcher styles each new character after the bold,
 * italic and underline check boxes, when they are set.
 */
public class MobiRTEdit extends EditText
{
   CompoundButton boldBox;
   CompoundButton italicBox;
   CompoundButton underlineBox;
   Html.ImageGetter imageGetter;

   public MobiRTEdit(Context context)
   {
      super(context);
      init();
   }

   public MobiRTEdit(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      init();
   }

   private void init()
   {
      imageGetter = new RichTextImageGetter(this);
      addTextChangedListener(new RichTextStyleWatcher(this));
   }

   /**
    * Toggles one style on the selected text: 0 bold, 1 italic, 2 underline. If any part of the
    * selection already has the style, it is taken off the whole selection (spans reaching past it
    * keep their outer parts); otherwise the whole selection gets it. An empty selection is left
    * alone.
    */
   public final void applyStyle(int style)
   {
      int start = Math.min(getSelectionStart(), getSelectionEnd());
      int end = Math.max(getSelectionStart(), getSelectionEnd());
      if (start < 0 || start == end)
         return;

      Editable text = getText();
      boolean found = false;
      CharacterStyle[] spans = text.getSpans(start, end, CharacterStyle.class);
      for (int i = 0; i < spans.length; i++)
      {
         if (!isStyle(spans[i], style))
            continue;
         found = true;
         int spanStart = text.getSpanStart(spans[i]);
         int spanEnd = text.getSpanEnd(spans[i]);
         text.removeSpan(spans[i]);
         if (spanStart < start)
            text.setSpan(newSpan(style), spanStart, start, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
         if (spanEnd > end)
            text.setSpan(newSpan(style), end, spanEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
      }
      if (!found)
         text.setSpan(newSpan(style), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
   }

   private static boolean isStyle(CharacterStyle span, int style)
   {
      if (style == 2)
         return span instanceof UnderlineSpan;
      return span instanceof StyleSpan && ((StyleSpan) span).getStyle() == (style == 0 ? Typeface.BOLD : Typeface.ITALIC);
   }

   private static CharacterStyle newSpan(int style)
   {
      if (style == 2)
         return new UnderlineSpan();
      return new StyleSpan(style == 0 ? Typeface.BOLD : Typeface.ITALIC);
   }
}
