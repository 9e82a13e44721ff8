/*
 * Keeps at least one of the two search scope boxes checked in a SearchTasksDialog. Whenever a
 * change leaves both subject and body unchecked, it shows a short toast and checks the body box
 * again.
 */
package app.Lordelix.MobiMail.Tasks;

import android.widget.CompoundButton;

import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.Toast;

//Make sure at least one search option is checked...
final class SearchSubjectCheckListener implements CompoundButton.OnCheckedChangeListener {
	
	final SearchTasksDialog dialog;
	
	SearchSubjectCheckListener(SearchTasksDialog searchDialog) {
		dialog = searchDialog;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		
		if (!dialog.subjectCheck.isChecked() && !dialog.bodyCheck.isChecked()) {
    		Toast.makeText(dialog.activity, dialog.activity.getString(ResourceIds.list_emails_search_dialog_xml_15), Toast.LENGTH_SHORT).show();
    		// This fires the body listener, which finds body checked and stops there, so the pair
    		// does not loop.
    		dialog.bodyCheck.setChecked(true);
    	}

	}
	
}
