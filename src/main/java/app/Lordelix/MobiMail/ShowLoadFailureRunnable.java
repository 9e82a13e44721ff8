/*
 * Posted by LoadEmailRunnable after a failed fetch. On the UI thread it switches the fragment back
 * to its content view and sets dialogState to 12311. It then shows the global_29 string, read
 * through the application context, in a dialog answered by the fragment's okCallback.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.Activity;

import app.Lordelix.AppServices.DialogHelper;

final class ShowLoadFailureRunnable implements Runnable {

    final LoadEmailRunnable task;

    ShowLoadFailureRunnable(LoadEmailRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {

        task.fragment.showContent();
        task.fragment.dialogState = 12311;
        DialogHelper
                .showDialog(
                        task.fragment.okCallback,
                        (Activity) task.fragment
                                .getActivity(),
                        MobiMailApp
                                .getAppContext()
                                .getString(
                                        ResourceIds.global_29));
    }
}
