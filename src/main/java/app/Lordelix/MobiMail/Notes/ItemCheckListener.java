/*
 * Forwards each row checkbox change to the adapter's onItemCheckedChanged, which updates the
 * activity's checked-id set and the row colour.
 */
package app.Lordelix.MobiMail.Notes;

import android.widget.CompoundButton;

final class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final NotesListAdapter adapter;
	
			
	ItemCheckListener(NotesListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.onItemCheckedChanged(buttonView, isChecked);
	}

}
