/*
 * Opens the account-usage help. After an optional debug log and a click animation on the tapped
 * view, it creates an InfoHelpDialog keyed "helpacctusage" with a resource title, stores it in the
 * activity's providerHelper field, makes it cancelable and shows it.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class HelpAccountUsageClickListener implements View.OnClickListener
{
	final PrefsConnectionListActivity activity;
	
	HelpAccountUsageClickListener(final PrefsConnectionListActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		if (DebugFlags.enabled)
		{
    		AppUtils.logDebug(PrefsConnectionListActivity.TAG, "show Help Account Usage begin...");
    	}
    	AppUtils.animateView(v, AppUtils.getClickAnimation());
		
		// Each click builds a new dialog and replaces the reference the activity held before.
		activity.providerHelper = new InfoHelpDialog(activity, "helpacctusage", activity.getString(ResourceIds.prefs_connection_list_xml_06), false, false);
		activity.providerHelper.setCancelable(true);
		activity.providerHelper.show();
		
		if (DebugFlags.enabled)
		{
    		AppUtils.logDebug(PrefsConnectionListActivity.TAG, "show Help Account Usage end...");
    	}
	}
}
