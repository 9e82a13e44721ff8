/*
 * Handles changes to the search dialog's body box, forcing subject back on when both boxes would
 * be unchecked.
 */
package app.Lordelix.MobiMail.Notes;

import android.widget.CompoundButton;

import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

// keeps at least one of subject or body selected
final class BodyCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final SearchDialog dialog;
	
			
	BodyCheckListener(SearchDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (!dialog.bodyCheckBox.isChecked() && !dialog.subjectCheckBox.isChecked()) {
    		Toast.makeText(dialog.activity, dialog.activity.getString(ResourceIds.list_emails_search_dialog_xml_15), Toast.LENGTH_SHORT).show();
    		// This fires SubjectCheckListener, which then finds subject checked and does nothing,
    		// so the pair cannot loop.
    		dialog.subjectCheckBox.setChecked(true);
    	}

	}

}
