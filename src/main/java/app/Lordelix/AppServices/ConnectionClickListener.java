package app.Lordelix.AppServices;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.Lordelix.MobiMail.MobiMailApp;

/**
 * Click on an account radio button of the sliding menu. The buttons carry no ids, so the group
 * does not uncheck the others by itself: this listener checks only the clicked one, makes its
 * account (the button's tag) the current connection and reloads the screen for it.
 */
final class ConnectionClickListener implements View.OnClickListener {

	final SlidingMenuAdapter adapter;
	final RadioGroup group;

	ConnectionClickListener(final SlidingMenuAdapter adapter, final RadioGroup group) {
		this.adapter = adapter;
		this.group = group;
	}

	@Override
	public final void onClick(final View v) {
		for (int i = 0; i < group.getChildCount(); i++) {
			((RadioButton) group.getChildAt(i)).setChecked(group.getChildAt(i) == v);
		}

		final long accountId = ((Long) v.getTag()).longValue();
		// Picking the account already shown changes nothing.
		if (accountId != MobiMailApp.getCurrConnection().getAccountId()) {
			MobiMailApp.setCurrConn(accountId);
			AppUtils.restartActivity(adapter.fragment.getActivity());
		}
	}
}
