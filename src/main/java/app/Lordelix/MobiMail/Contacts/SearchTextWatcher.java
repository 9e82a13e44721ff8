/*
 * Reruns the contact search on every text change: the new text is stored on the activity and the
 * list for the current tab is refreshed.
 */
package app.Lordelix.MobiMail.Contacts;

import android.text.Editable;
import android.text.TextWatcher;

final class SearchTextWatcher implements TextWatcher {

    final ContactSearchActivity activity;

    SearchTextWatcher(ContactSearchActivity ContactSearchActivity) {
        this.activity = ContactSearchActivity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

        activity.searchText = s.toString();

        // Only tabs 0 and 1 refresh here; for any other tab the text is only stored.
        if (activity.contactDB == 0)
            activity.showContacts();
        else if (activity.contactDB == 1)
            activity.showGal();
    }
}
