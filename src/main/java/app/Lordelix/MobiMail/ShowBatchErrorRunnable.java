/*
 * On the UI thread, dismisses the batch callback's progress dialog. Unless the activity is
 * finishing, it then shows the exception message, or the global_18 string when that message is
 * null.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowBatchErrorRunnable implements Runnable {

    final Exception error;
    final BatchEmailCallback owner;

    ShowBatchErrorRunnable(BatchEmailCallback owner, Exception ex) {

        this.owner = owner;
        error = ex;
    }

    @Override
    public final void run() {

        owner.progressDialog.dismiss();
        if (!owner.activity.isFinishing()) {
            DialogHelper.showDialog(owner.activity.loader, owner.activity, error
                    .getMessage() == null ? owner.activity
                    .getString(ResourceIds.global_18) : error.getMessage());
        }
    }
}
