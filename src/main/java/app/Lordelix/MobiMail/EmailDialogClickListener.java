/*
 * Handles the OK button of the contact-email dialog. It trims the input; an empty value, or one
 * without an @, gets an inline error and the dialog stays open. A valid value is stored and closes
 * the dialog. If the address changed, the preference summary is updated and a footer button may be
 * enabled.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.Button;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

final class EmailDialogClickListener implements View.OnClickListener {
    final EmailPreferenceClickListener2 parent;
    final EditText input;
    final AlertDialog dialog;

    EmailDialogClickListener(EmailPreferenceClickListener2 emailPreferenceClickListener, EditText editText, AlertDialog alertDialog) {
        this.parent = emailPreferenceClickListener;
        this.input = editText;
        this.dialog = alertDialog;
    }

    @Override
    public void onClick(View view) {
        String text = this.input.getText().toString().trim();
        if (text.equals("")) {
            PrefsUtils.showError(this.input, this.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_04));
        } else if (!text.contains("@")) {
            PrefsUtils.showError(this.input, this.parent.activity.getString(ResourceIds.PrefsRequestBetaActivity_05));
        } else {
            if (!(this.parent.activity.betaUser.getContactEmail().equals(text))) {
                this.parent.activity.betaUser.setContactEmail(text);
                this.parent.preference.setSummary(text);
                // For a new request, the submit button button1n is enabled only when a name exists
                // and the policies have been accepted as well.
                if (!this.parent.activity.betaUser.getName().equals("") && this.parent.activity.policiesAccepted && this.parent.activity.isNewRequest) {
                    Button button = (Button) this.parent.activity.footerView.findViewById(R.id.button1n);
                    PrefsRequestBetaActivity.enableButton(button);
                }
                // For an existing record, any changed address enables the update button button1u.
                if(!this.parent.activity.isNewRequest){
		        	Button b2 = (Button) this.parent.activity.footerView.findViewById(R.id.button1u);
    				PrefsRequestBetaActivity.enableButton(b2);
                }	
            }
            this.dialog.dismiss();
        }
    }
}
