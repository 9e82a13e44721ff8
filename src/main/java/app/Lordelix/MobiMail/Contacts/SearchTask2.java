package app.Lordelix.MobiMail.Contacts;

import android.widget.CheckBox;

import java.util.ArrayList;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;

/**
 * Runs the search off the UI thread and posts exactly one result task back to it.
 */
final class SearchTask2 implements Runnable {

    final SearchClickListener searchClick;
    /** The contacts found, handed to the list on the UI thread by SearchDoneTask. */
    ArrayList<ContactItem> results;

    SearchTask2(SearchClickListener searchclicklistener) {
super();
searchClick = searchclicklistener;
    }

    public final void run() {
        try {
            CheckBox checkbox = (CheckBox)searchClick.activity.findViewById(ViewIds.inclAD);
            boolean flag = checkbox.isChecked();
            // SearchDoneTask puts the results into ContactIndex.contacts on the UI thread, where the list shows them, so a row
            // tapped before then still finds its contact.
            results = MobiMailApp.getCurrAccount().getContactSearch().resolveNames(MobiMailApp.getCurrConnection(), searchClick.activity.lastGALSearch, flag);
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
