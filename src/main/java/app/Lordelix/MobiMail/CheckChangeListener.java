/*
 * Passes each row checkbox toggle to the adapter's onCheckedChange. That method reads the email id
 * from the button's tag and updates the activity's checked list.
 */
package app.Lordelix.MobiMail;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	private final EmailListAdapter adapter;
	CheckChangeListener(EmailListAdapter owner){
		this.adapter = owner;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean boxChecked) {
		this.adapter.onCheckedChange(buttonView, boxChecked);
	}
}
