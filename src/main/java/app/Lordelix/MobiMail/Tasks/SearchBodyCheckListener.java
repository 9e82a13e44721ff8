/*
 * Keeps at least one of the two search scope boxes checked in a SearchTasksDialog. Whenever a
 * change leaves both body and subject unchecked, it shows a short toast and checks the subject box
 * again.
 */
package app.Lordelix.MobiMail.Tasks;

import android.widget.CompoundButton;

import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

//Make sure at least one search option is checked...
final class SearchBodyCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final SearchTasksDialog dialog;
	
	SearchBodyCheckListener(SearchTasksDialog searchDialog) {
		dialog = searchDialog;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		if (!dialog.bodyCheck.isChecked() && !dialog.subjectCheck.isChecked()) {
    		Toast.makeText(dialog.activity, dialog.activity.getString(ResourceIds.list_emails_search_dialog_xml_15), Toast.LENGTH_SHORT).show();
    		// This fires the subject listener, which finds subject checked and does nothing, so
    		// the two listeners do not loop.
    		dialog.subjectCheck.setChecked(true);
    	}

	}
	
}
