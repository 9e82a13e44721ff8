/*
 * On the UI thread, after the load callback's local commit fails, dismisses its progress dialog.
 * Unless the activity is finishing, it then shows the exception message, or the global_18 string
 * when that message is null.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

final class ShowLoadErrorRunnable2 implements Runnable {

    final Exception error;
    final ViewEmailLoadCallback owner;

    ShowLoadErrorRunnable2(ViewEmailLoadCallback owner, Exception ex) {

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
