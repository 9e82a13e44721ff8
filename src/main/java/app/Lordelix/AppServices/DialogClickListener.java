package app.Lordelix.AppServices;

import android.view.View;

/**
 * OK-button listener of DialogHelper's message dialog: dismisses the dialog, then runs the
 * callback when one was given.
 */
final class DialogClickListener implements View.OnClickListener
{
   final MessageDialog dialog;
   final ActionCallback callback;

   DialogClickListener(MessageDialog dialog, ActionCallback callback)
   {
      this.dialog = dialog;
      this.callback = callback;
   }

   @Override
   public final void onClick(View v)
   {
      dialog.dismiss();
      // Callers such as the calendar's error runnables pass null when nothing follows the OK.
      if (callback != null)
         callback.onAction();
   }
}
