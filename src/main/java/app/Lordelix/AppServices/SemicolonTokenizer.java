/*
 * Splits a recipient field into semicolon-separated tokens for a MultiAutoCompleteTextView. The
 * widget finds the token around the cursor with findTokenStart and findTokenEnd, completes it, and
 * then calls terminateToken to add the separator.
 */
package app.Lordelix.AppServices;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;

import org.holoeverywhere.widget.MultiAutoCompleteTextView;

public final class SemicolonTokenizer implements MultiAutoCompleteTextView.Tokenizer
{
   private static final char SEMICOLON = ';';
   private static final char SPACE = ' ';

   @Override
   public final int findTokenEnd(CharSequence charsequence, int start)
   {
      // With no semicolon after start the token runs to the end of the text. For example, in "a@x;
      // b@y" a search from 5 returns 8, and from 0 returns 3.
      int end = charsequence.length();

      for (int i = start; i < end; i++)
      {
         if (charsequence.charAt(i) == SEMICOLON)
         {
            end = i;
            break;
         }
      }

      return end;
   }

   @Override
   public final int findTokenStart(CharSequence charsequence, int start)
   {
      int i;

      // Search for the start of the token starting at the
      // current cursor position and going backwards
      //
      for (i = start; i > 0 && charsequence.charAt(i - 1) != SEMICOLON; i--)
      {
      }

      // Skip leading spaces
      //
      while (i < start && charsequence.charAt(i) == SPACE)
      {
         // Worked case: in "a@x; b" with the cursor at 6, the backward scan stops at 4, just after
         // the semicolon, and skipping the space gives 5. The scan never passes start, so an
         // all-space token yields start.
         i++;
      }

      return i;
   }

   // Terminate the token with a semicolon character
   // if one has not yet been added
   //
   @Override
   public final CharSequence terminateToken(CharSequence charsequence)
   {
      int len = charsequence.length();
      int i;

      // Trailing spaces are ignored, so "bob; " counts as already terminated and is returned
      // unchanged.
      for (i = len; i > 0 && charsequence.charAt(i - 1) == SPACE; i--)
      {
      }

      if (i > 0 && charsequence.charAt(i - 1) == SEMICOLON)
      {
         return charsequence;
      }
      else
      {
         if (charsequence instanceof Spanned)
         {
            SpannableString s;

            // Spanned input gets "; " with a trailing space, and its spans are copied onto the
            // same offsets. Plain input gets only ";".
            s = new SpannableString(charsequence + "; ");

            TextUtils.copySpansFrom((Spanned) charsequence, 0, charsequence.length(), Object.class, s, 0);

            return s;
         }
         else
         {
            return charsequence + ";";
         }
      }
   }
}
