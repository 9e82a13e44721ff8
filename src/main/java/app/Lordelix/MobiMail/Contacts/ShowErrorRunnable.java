/*
 * Runs on the UI thread to show a failed search in the dialog, using the exception's message or
 * the global_18 string when that message is null.
 */
package app.Lordelix.MobiMail.Contacts;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowErrorRunnable implements Runnable {

    final SearchTask searchTask;
    final Exception error;

    ShowErrorRunnable (SearchTask searchTask, Exception error) {
        this.searchTask = searchTask;
        this.error = error;
    }

    public final void run() {
        searchTask.dialog.showError(error.getMessage() != null ? error.getMessage() : MobiMailApp.getAppContext().getString(ResourceIds.global_18));
    }

}
