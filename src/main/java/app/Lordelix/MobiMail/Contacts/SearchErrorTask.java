/*
 * UI-thread step after a failed search. It restores a list view, hides the progress area,
 * re-enables the search button and, unless the activity is finishing, shows a dialog with the
 * error.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.View;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class SearchErrorTask implements Runnable {

    final Exception error;
    final SearchTask2 searchTask;

    SearchErrorTask(SearchTask2 searchtask2, Exception exception) {
searchTask = searchtask2;
error = exception;
    }

    public final void run() {
        // contactDB equal to 1 restores the list through showGalAdapter. Any other value shows the
        // search results.
        if(searchTask.searchClick.activity.contactDB == 1)
            searchTask.searchClick.activity.showGalAdapter();
        else
            searchTask.searchClick.activity.showSearchResults();
        searchTask.searchClick.activity.refreshProgressLayout.setVisibility(View.GONE);
        searchTask.searchClick.activity.searchButton.setEnabled(true);
        // The dialog is skipped while the activity is finishing, since it would need a live
        // window.
        if(!searchTask.searchClick.activity.isFinishing()) {
            String s;
            // An exception without a message falls back to the unknown-error string followed by a
            // period.
            if(error.getMessage() != null)
                s = error.getMessage();
            else
                s = (new StringBuilder()).append(searchTask.searchClick.activity.getString(ResourceIds.global_unknownerror)).append(".").toString();
            DialogHelper.showDialog(null, searchTask.searchClick.activity, s);
        }
    }
}
