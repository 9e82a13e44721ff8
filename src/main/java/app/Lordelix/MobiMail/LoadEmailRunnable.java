/*
 * Fetches the fragment's email in HTML on a background thread, with the fragment as the listener.
 * On any exception it logs the error and posts ShowLoadFailureRunnable to the UI thread if the
 * fragment is still attached.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class LoadEmailRunnable implements Runnable {

    final ViewEmailFragment fragment;

    LoadEmailRunnable(ViewEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {

    try {
        // Fetch the email in HTML format
        fragment.email.syncEmail(MobiMailApp.getCurrConnection(), fragment, "HTML");
    } catch (Exception ex) {
        AppUtils.logError(ViewEmailFragment.LOG_TAG, ex);
        // isAdded guards getActivity, which returns null once the fragment is detached.
        if (fragment.isAdded()) {
            fragment.getActivity().runOnUiThread(
                    new ShowLoadFailureRunnable(this));
        }
    }
}
}
