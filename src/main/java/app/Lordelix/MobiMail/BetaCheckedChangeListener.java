/*
 * Gates a button on a checkbox. Ticking the box enables the button only if the activity's
 * policiesAccepted flag is set and the beta user has both a non-empty name and a non-empty contact
 * email. Otherwise a toast explains the problem and the box is unticked again. Unticking the box
 * disables the button and gives it the disabled background and grey text.
 */
package app.Lordelix.MobiMail;

import android.widget.Button;
import android.widget.CompoundButton;

import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.Toast;

final class BetaCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    final PrefsRequestBetaActivity activity;
    final CheckBox checkBox;
    final Button button;

    BetaCheckedChangeListener(PrefsRequestBetaActivity prefsRequestBetaActivity, CheckBox checkBox, Button button) {
        this.activity = prefsRequestBetaActivity;
        this.checkBox = checkBox;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Calling setChecked(false) in the rejected cases changes the state, so this listener runs
        // again with isChecked false and the button goes through the disable branch too.
        if (isChecked) {
            if(this.activity.policiesAccepted){
            	// The single | evaluates both checks; an empty name or an empty contact email
            	// alone is enough to reject the tick.
            	if (this.activity.betaUser.getName().equals("") |
                	this.activity.betaUser.getContactEmail().equals("")) {
                	Toast.makeText(MobiMailApp.getAppContext(), this.activity.getString(ResourceIds.PrefsRequestBetaActivity_11), Toast.LENGTH_SHORT).show();
                	checkBox.setChecked(false);
            	}
            	else {
            		PrefsRequestBetaActivity.enableButton(button);
            	}
            }
            else {
                Toast.makeText(MobiMailApp.getAppContext(), this.activity.getString(ResourceIds.PrefsRequestBetaActivity_10), Toast.LENGTH_SHORT).show();
                checkBox.setChecked(false);
            }
        }
        else {
        	// disable button
            button.setClickable(false);
            button.setEnabled(false);
            button.setBackgroundResource(R.drawable.but_shape_disabled);
            button.setTextColor(this.activity.getResources().getColor(ColorResources.LIGHT_GREY));
        }
    }
}
