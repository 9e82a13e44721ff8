/*
 * Posted to the UI thread by the fragment's checkDailyState; it dismisses the fragment's progress
 * dialog and has the hosting ViewEmailActivity reload.
 */
package app.Lordelix.MobiMail;

final class DismissDialogRunnable implements Runnable {

    final ViewEmailFragment fragment;

    DismissDialogRunnable(ViewEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

        fragment.progressDialog.dismiss();
        ((ViewEmailActivity) fragment.getActivity())
                .loadData();
    }
}
