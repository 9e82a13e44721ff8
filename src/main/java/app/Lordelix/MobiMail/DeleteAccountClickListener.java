/*
 * Preference click handler that asks before deleting the current account. It builds the message
 * around the account label, shows a two-button message dialog, and wires the first button,
 * relabeled as delete, to start deletion and the second to cancel.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.Button;

import app.Lordelix.AppServices.MessageDialog;

final class DeleteAccountClickListener implements Preference.OnPreferenceClickListener {
	final PrefsAccountMenuActivity	activity;

	DeleteAccountClickListener(PrefsAccountMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		String uh_oh = activity.getString(ResourceIds.PrefsAccountMenuActivity_10);
		String accountLabel = PrefsUtils.accountLabel(activity.account);
		String areYouSure = activity.getString(ResourceIds.PrefsAccountMenuActivity_11);
		
		// Example: with account label L the body reads the first string, a blank line, L, a line
		// break, then the question.
		String message = uh_oh + "\n\n" + accountLabel + "\n" + areYouSure;
		String alert = activity.getString(ResourceIds.PrefsAccountMenuActivity_09);
		
		MessageDialog twoButtonDialog = new MessageDialog(activity, alert, message);
	
		Button deleteButton = (Button) twoButtonDialog.findViewById(ViewIds.dialogButton1);
		deleteButton.setText(activity.getString(ResourceIds.global_delete_upper));
    deleteButton.setOnClickListener(new DeleteConfirmClickListener2(this, twoButtonDialog));
       	
    Button cancelButton = (Button) twoButtonDialog.findViewById(ViewIds.dialogButton2);
    cancelButton.setOnClickListener(new CancelDeleteClickListener(this, twoButtonDialog));
       	
    twoButtonDialog.show();
		
		// false leaves the click unconsumed; deletion only starts if the delete button is pressed.
		return false;
	}
}
