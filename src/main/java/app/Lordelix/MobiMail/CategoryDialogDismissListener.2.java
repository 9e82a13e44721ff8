package app.Lordelix.MobiMail;

import android.view.View;
import android.view.View.OnClickListener;

//***************************************************************
final class CategoryDialogDismissListener implements OnClickListener
   {
   /**
    * Click handler that only dismisses the owning CategoryEditDialog.
    */
   final CategoryEditDialog parent;

   //***************************************************************
   CategoryDialogDismissListener(CategoryEditDialog parent)
      {
      this.parent = parent;
      }

   //***************************************************************
   @Override
   public void onClick(View v)
      {
      parent.dismiss();
      }
   }
