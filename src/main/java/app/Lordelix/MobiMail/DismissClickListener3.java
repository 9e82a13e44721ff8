/*
 * Click listener that keeps a reference to its CategoryEditDialog, so a button press can close
 * that dialog and do nothing more.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

//***************************************************************
final class DismissClickListener3 implements OnClickListener
   {
   /**
    * Click handler that only dismisses the owning CategoryEditDialog.
    */
   final CategoryEditDialog parent;

   //***************************************************************
   DismissClickListener3(CategoryEditDialog parent)
      {
      // Kept so onClick can reach the dialog it closes.
      this.parent = parent;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      // Nothing else runs here, so the dialog closes without acting on its contents.
      parent.dismiss();
      }
   }
