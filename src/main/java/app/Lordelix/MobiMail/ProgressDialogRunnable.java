/*
 * Creates the indeterminate progress dialog for the owner's activity and stores it in the
 * activity's progressDialog field, where later code dismisses it. It builds a view, so it must run
 * on the UI thread.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.ProgressDialog;

final class ProgressDialogRunnable implements Runnable {
    final ShowProgressThreadRunnable owner;

    ProgressDialogRunnable(ShowProgressThreadRunnable owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activity.progressDialog = ProgressDialog.show(owner.activity, owner.activity.getString(ResourceIds.global_04), owner.activity.getString(ResourceIds.PrefsConnectionActivity_45), true);
    }
}
