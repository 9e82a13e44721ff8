/*
 * Keeps the feedback dialog's selectedAccountId in step with the account spinner by using the
 * chosen row position as an index into a parallel list of account ids.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import java.util.List;

import org.holoeverywhere.widget.AdapterView;

final class AccountSelectListener implements AdapterView.OnItemSelectedListener {
    final FeedbackDialog owner;
    final List accountIds;

    AccountSelectListener(FeedbackDialog owner, List accountIds) {
        this.owner = owner;
        this.accountIds = accountIds;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The list must hold Long values in spinner order. A non-Long element throws
        // ClassCastException here.
        owner.selectedAccountId = (Long) accountIds.get(position);
    }

    /**
     * Leaves the previously chosen account id unchanged.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> arg0) {
    }
}
