/*
 * Html image getter for the editor that returns null for every source, so no image is ever fetched
 * or decoded here.
 */
package app.Lordelix.AppServices;

import android.graphics.drawable.Drawable;
import android.text.Html;

final class RichTextImageGetter implements Html.ImageGetter
{
   final MobiRTEdit editor;

   RichTextImageGetter(MobiRTEdit mobiRTEdit)
   {
      editor = mobiRTEdit;
   }

   @Override
   public final Drawable getDrawable(String s)
   {
      return null;
   }
}
