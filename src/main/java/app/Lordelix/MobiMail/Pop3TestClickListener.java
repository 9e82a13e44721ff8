/*
 * Checks the POP3 account form before a connection test. The fields are checked in a fixed order,
 * and each failure appends one resource line plus a newline to errorReport. If there are any
 * errors, they are shown together in one dialog between a header string and a footer string. If
 * there are none, it shows a progress dialog whose status view the activity keeps, then runs
 * Pop3TestRunnable on a new thread, which reports back through the activity.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;

final class Pop3TestClickListener implements View.OnClickListener
{
	final PrefsConnectionPop3Activity activity;

	Pop3TestClickListener(final PrefsConnectionPop3Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		AppUtils.logInfo(PrefsConnectionPop3Activity.activityTag, "account name: " + activity.account.getAccountName());
		AppUtils.logInfo(PrefsConnectionPop3Activity.activityTag, "pop3 server: " + activity.account.getEnteredHost());
		AppUtils.logInfo(PrefsConnectionPop3Activity.activityTag, "user name: " + activity.account.getEnteredUserName());
		// Logs only whether the service type is empty, under a password label, and never logs a
		// value.
		if (activity.account.getServiceType().equals(""))
		{
			AppUtils.logInfo(PrefsConnectionPop3Activity.activityTag, "password not set");
		}
		else
		{
			AppUtils.logInfo(PrefsConnectionPop3Activity.activityTag, "password set");
		}

			
		// Starts empty so the final equals("") check tells whether any rule failed; for example, a
		// blank account name and a blank host give two lines.
		String errorReport = "";

		// validate account name
		if (activity.account.getAccountName().equals("")) {
			errorReport += activity.getString(ResourceIds.prefs_connection_pop_imap_xml_02) + "\n";
		}

		if (activity.account.getFullName().equals(""))
		{
			errorReport += activity.getString(ResourceIds.prefs_connection_pop_imap_xml_10) + "\n";
		}

		if (activity.account.getOutgoingHost().equals(""))
		{
			errorReport += activity.getString(ResourceIds.prefs_connection_pop_imap_xml_12) + "\n";
		}
		// validate username (may be empty if the template has one)
		if (activity.account.getEnteredUserName().equals("") && activity.providerTemplate.userName.equals(""))
		{
			// A blank entered user name still passes when the provider template supplies one.
			errorReport += activity.getString(ResourceIds.prefs_connection_pop_imap_xml_24) + "\n";
		}
		// validate password
		if (activity.account.getServiceType().equals("")) {
			errorReport += activity.getString(ResourceIds.prefs_connection_pop_imap_xml_08) + "\n";
		}
		// validate server address is set and has no protocol prefix
		if (activity.account.getEnteredHost().equals("") | activity.account.getEnteredHost().startsWith("https://") | activity
				.account.getEnteredHost().startsWith("http://")) {
			errorReport += activity.getString(ResourceIds.prefs_connection_pop_imap_xml_04) + "\n";
		}
		
		// errors detected - show dialog
		if (!errorReport.equals(""))
		{
			// show error dialog
			if (!activity.isFinishing())
			{
				// The error lines sit between the header and footer strings.
				DialogHelper.showDialog(null, activity,
					activity.getString(ResourceIds.PrefsConnectionPop3Activity_20) + errorReport +
						activity.getString(ResourceIds.PrefsConnectionPop3Activity_21));
			}
		}

		else
		{
			// Title and message are empty because the visible text goes into the status view set
			// up next.
			activity.progressDialog = ProgressDialog.show(activity, "", "", true);
			// Stored on the activity so later steps can change the progress text.
			activity.statusView = AppUtils.setupProgressView(activity.progressDialog, activity,
				activity.getString(ResourceIds.PrefsConnectionPop3Activity_22));

			// start connection test in separate thread
			new Thread(new Pop3TestRunnable(this)).start();
		}
	}
}
