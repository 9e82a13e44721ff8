package app.Lordelix.MobiMail.Contacts;

import android.widget.CheckBox;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.ContactIndex;

/**
 * Runs the search off the UI thread and posts exactly one result task back to it.
 */
final class SearchTask2 implements Runnable {

    final SearchClickListener searchClick;

    SearchTask2(SearchClickListener searchclicklistener) {
super();
searchClick = searchclicklistener;
    }

    public final void run() {
        try {
            CheckBox checkbox = (CheckBox)searchClick.activity.findViewById(ViewIds.inclAD);
            boolean flag = checkbox.isChecked();
            // Results go into the static ContactIndex.contacts, the list showSearchResults shows, before SearchDoneTask is posted.
            ContactIndex.contacts = MobiMailApp.getCurrAccount().getContactSearch().resolveNames(MobiMailApp.getCurrConnection(), searchClick.activity.lastGALSearch, flag);
            searchClick.activity.runOnUiThread(new SearchDoneTask(this));
        }
        catch(Exception exception) {
            // Any exception, including one from the checkbox lookup, is logged and posts
            // SearchErrorTask, so the button is always re-enabled.
            AppUtils.logException(ContactSearchActivity.TAG, exception);
            searchClick.activity.runOnUiThread(new SearchErrorTask(this, exception));
        }
    }

}
