/*
 * Handles changes to the search dialog's subject box, forcing body back on when both boxes would
 * be unchecked; it mirrors BodyCheckListener.
 */
package app.Lordelix.MobiMail.Notes;

import android.widget.CompoundButton;

import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

// keeps at least one of subject or body selected
final class SubjectCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final SearchDialog dialog;
	
			
	SubjectCheckListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (!dialog.subjectCheckBox.isChecked() && !dialog.bodyCheckBox.isChecked()) {
    		Toast.makeText(dialog.activity, dialog.activity.getString(ResourceIds.list_emails_search_dialog_xml_15), Toast.LENGTH_SHORT).show();
    		// Checking body fires BodyCheckListener, which finds body checked and does nothing.
    		dialog.bodyCheckBox.setChecked(true);
    	}

	}

}
