/*
 * Shows the POP3 help with optional debug logging around it. It builds an InfoHelpDialog keyed
 * "helppop3" with a resource title, stores it in the activity's connectionState field, makes it
 * cancelable and shows it.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class Pop3HelpClickListener implements View.OnClickListener
{
	final PrefsConnectionPop3Activity activity;
	
	Pop3HelpClickListener(final PrefsConnectionPop3Activity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (DebugFlags.enabled)
    	{
    		AppUtils.logDebug(PrefsConnectionPop3Activity.activityTag, "show Help Pop3 begin...");
    	}
    	
        // Each click creates a new dialog and replaces the earlier reference in that field.
        activity.connectionState = new InfoHelpDialog(activity, "helppop3", activity.getString(ResourceIds.PrefsConnectionPop3Activity_02), false, false);
        activity.connectionState.setCancelable(true);
        activity.connectionState.show();
    	
    	if (DebugFlags.enabled)
    	{
    		AppUtils.logDebug(PrefsConnectionPop3Activity.activityTag, "show Help Pop3 end...");
    	}
	}
}
