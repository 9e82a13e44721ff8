/*
 * Posted by SearchTask after a successful lookup to show the results on the UI thread.
 */
package app.Lordelix.MobiMail.Contacts;

final class ShowResultsRunnable implements Runnable {

    final SearchTask searchTask;

    ShowResultsRunnable (SearchTask searchTask) {
        this.searchTask = searchTask;
    }

    public final void run() {
        searchTask.dialog.showResults();
    }
}
