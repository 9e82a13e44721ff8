/*
 * Starts a contact search from the search button. It reads the criteria text into
 * activity.lastGALSearch, disables the button, shows the progress message and runs SearchTask2 on
 * a new thread.
 */
package app.Lordelix.MobiMail.Contacts;

import android.view.View;

import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.widget.EditText;

final class SearchClickListener implements View.OnClickListener {

    final ContactSearchActivity activity;

    SearchClickListener(ContactSearchActivity contactsearchactivity) {
super();
activity = contactsearchactivity;
    }

    public final void onClick(View view) {
        EditText edittext = (EditText)activity.findViewById(ViewIds.searchCriteria);
        activity.lastGALSearch = edittext.getText().toString();
        // Empty criteria do nothing, so the button stays enabled and no thread starts.
        // SearchDoneTask or SearchErrorTask re-enables the button later.
        if(!activity.lastGALSearch.equals("")) {
            activity.searchButton.setEnabled(false);
            String s = activity.getResources().getString(ResourceIds.ContactSearchActivity_04);
            activity.refreshProgressLayout.setVisibility(View.VISIBLE);
            activity.refreshProgressMessage.setText(s);
            (new Thread(new SearchTask2(this))).start();
        }
    }
}
