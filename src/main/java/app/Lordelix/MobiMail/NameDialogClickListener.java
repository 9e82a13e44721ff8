/*
 * Handles the OK button of the name dialog. A blank trimmed name shows an inline error and leaves
 * the dialog open. Otherwise a changed name is stored on betaUser and shown as the preference
 * summary, and the dialog is dismissed.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class NameDialogClickListener implements View.OnClickListener {
    final BetaNamePreferenceClickListener parent;
    final EditText input;
    final AlertDialog dialog;

    NameDialogClickListener(BetaNamePreferenceClickListener betaNamePreferenceClickListener, EditText editText, AlertDialog alertDialog) {
        this.parent = betaNamePreferenceClickListener;
        this.input = editText;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String text = this.input.getText().toString().trim();
        if (text.equals("")) {
            PrefsUtils.showError(this.input, this.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_03));
            // Returning here skips the dismiss, so the user can correct the value.
            return;
        }
        if (!(this.parent.activity.betaUser.getName().equals(text))) {
            this.parent.activity.betaUser.setName(text);
            this.parent.preference.setSummary(text);
			// For a new request, the submit button button1n also needs a contact email and
			// accepted policies, not just the name.
			if(!this.parent.activity.betaUser.getContactEmail().equals("") && this.parent.activity.policiesAccepted && this.parent.activity.isNewRequest){
        		Button b = (Button)this.parent.activity.footerView.findViewById(R.id.button1n);
        		PrefsRequestBetaActivity.enableButton(b);
			}	
        	// For an existing record, any changed name enables the update button button1u.
        	if (!this.parent.activity.isNewRequest){
	        	Button b2 = (Button) this.parent.activity.footerView.findViewById(R.id.button1u);
    	    	PrefsRequestBetaActivity.enableButton(b2);
			}
        }
        this.dialog.dismiss();
    }
}
