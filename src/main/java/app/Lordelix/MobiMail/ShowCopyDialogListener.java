/*
 * Opens an alert dialog that holds the full error text in a field that cannot be edited. Its OK
 * button just closes the dialog, and its second button is handled by ShowDialogClickListener.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class ShowCopyDialogListener implements View.OnClickListener {
	final ConnectionFailedDialogRunnable parent;
	final String message;
	
	ShowCopyDialogListener(ConnectionFailedDialogRunnable parent, String message) {
		this.parent = parent;
		this.message = message;
	}
	
	@Override
	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(parent.activity);
		// The custom field keeps getDefaultEditable false, so the message cannot be typed over.
		EditText editText = new NonEditableEditText(this, parent.activity);
		editText.setText(message);
		builder.setView(editText);
		builder.setPositiveButton(android.R.string.ok, new NoOpDialogClickListener(this));
		builder.setNegativeButton(ResourceIds.PrefsConnectionActivity_47,
													new ShowDialogClickListener(this));
		builder.show();
	}
}
