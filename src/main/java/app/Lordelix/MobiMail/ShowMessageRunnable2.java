/*
 * Posted from the fragment's onDeleted. On the UI thread it dismisses the fragment's progress
 * dialog and sets dialogState to 12310. It then shows the message in a dialog answered by the
 * fragment's okCallback.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.Activity;

import app.Lordelix.AppServices.DialogHelper;

final class ShowMessageRunnable2 implements Runnable {

    final String message;
    final ViewEmailFragment fragment;

    ShowMessageRunnable2(ViewEmailFragment fragment, String deleteMessage) {
        this.fragment = fragment;
        message = deleteMessage;
    }

    @Override
    public final void run() {

        fragment.progressDialog.dismiss();
        fragment.dialogState = 12310;
        DialogHelper.showDialog(fragment.okCallback,
                (Activity) fragment.getActivity(), message);
    }
}
