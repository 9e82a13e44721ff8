/*
 * Resolves searchText through the current account's contact service on a background thread.
 * startSearch hides the search box and starts a SearchTask thread, which stores the returned
 * ContactItems in results and posts a runnable back to the UI thread. showResults builds a
 * ContactEmailAdapter from results; showError shows the search text in a disabled box with the
 * message below.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import java.util.ArrayList;

public class ExchangeSearchDialog extends ContactSearchDialog {

    ArrayList results = null;

    final static String TAG = ExchangeSearchDialog.class.getName();
    private ContactEmailAdapter adapter;

    public ExchangeSearchDialog(ContactsComposeActivity activity, Context context, int selected, String searchTxt) {
        super(activity, context, selected, ResourceIds.ContactSearchExchangeDialog_01, searchTxt);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        results = new ArrayList();
    }

    // Kick off the search
    @Override
    public final void startSearch() {

        searchCriteriaView.setVisibility(View.GONE);

        SearchTask searchTask = new SearchTask(this);
        Thread thread = new Thread(searchTask);
        thread.start();
    }

    final void showResults() {
        progressLayout.setVisibility(View.GONE);
        // parentActivity serves as the adapter's Context for inflating rows.
        adapter = new ContactEmailAdapter(this, parentActivity);
        contactList.setAdapter(adapter);
    }

    void showError(String strProgressBarTitle) {
        progressLayout.setVisibility(View.GONE);
        searchCriteriaView.setVisibility(View.VISIBLE);
        searchCriteriaView.setText(searchText);
        searchCriteriaView.setEnabled(false);
        searchCriteriaView.setTextColor(AppUtils.getTextColor());
        messageView.setVisibility(View.VISIBLE);
        // A null message falls back to the generic unknown-error string with a period appended.
        messageView.setText(strProgressBarTitle == null ? MobiMailApp.getAppContext().getString(ResourceIds.global_unknownerror) + "." : strProgressBarTitle);
        messageView.setTextColor(AppUtils.getTextColor());
    }
}
