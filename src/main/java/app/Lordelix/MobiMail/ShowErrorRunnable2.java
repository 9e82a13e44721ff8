/*
 * On the UI thread, switches the fragment to its content view and sets dialogState to 12311.
 * Unless the activity is finishing, it then shows the message in a dialog whose OK goes to the
 * fragment's okCallback.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.Activity;

import app.Lordelix.AppServices.DialogHelper;

final class ShowErrorRunnable2 implements Runnable {

    final String message;
    final ViewEmailFragment fragment;

    ShowErrorRunnable2(ViewEmailFragment fragment, String sendMessage) {
        this.fragment = fragment;
        message = sendMessage;
    }

    @Override
    public final void run() {
        fragment.showContent();
        fragment.dialogState = 12311;
        if (!fragment.getActivity().isFinishing()) {
            DialogHelper.showDialog(fragment.okCallback,
                    (Activity) fragment.getActivity(), message);
        }
    }
}
