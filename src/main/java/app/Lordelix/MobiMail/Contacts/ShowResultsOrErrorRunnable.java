/*
 * Posted when reporting the search outcome itself failed. It shows results if the dialog's results
 * list has any entries, otherwise the exception's message, or the global_18 string when that
 * message is null.
 */
package app.Lordelix.MobiMail.Contacts;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowResultsOrErrorRunnable implements Runnable {
    final SearchTask searchTask;
    final Exception error;

    ShowResultsOrErrorRunnable (SearchTask searchTask, Exception error) {
        this.searchTask = searchTask;
        this.error = error;
    }

    public final void run() {
        if (searchTask.dialog.results.size() > 0) {
            searchTask.dialog.showResults();
        } else {
            searchTask.dialog.showError(error.getMessage() != null ? error.getMessage() : MobiMailApp.getAppContext().getString(ResourceIds.global_18));
        }
    }
}
