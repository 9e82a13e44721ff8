/*
 * UI-thread step after a successful search. It publishes the results, shows them, re-enables the
 * search button and hides the progress area.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.View;
import app.Lordelix.MobiMail.database.ContactIndex;

final class SearchDoneTask implements Runnable {

    final SearchTask2 searchTask;

    SearchDoneTask(SearchTask2 searchtask2) {
searchTask = searchtask2;
    }

    public final void run() {
        // Results are stored in the static ContactIndex.contacts before showSearchResults runs, so
        // the list it shows can read them there.
        ContactIndex.contacts = searchTask.results;
        searchTask.searchClick.activity.showSearchResults();
        // Re-enables the button disabled by SearchClickListener.
        searchTask.searchClick.activity.searchButton.setEnabled(true);
        searchTask.searchClick.activity.refreshProgressLayout.setVisibility(View.GONE);
    }
}
