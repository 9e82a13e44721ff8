/*
 * Runs on the UI thread after a failed connection test. It dismisses the activity's progress
 * dialog and builds a three-button dialog: one button closes it, one opens the failure details,
 * and one opens the account's user name and service type. The third button's enabled state comes
 * from the activity's credentialsButtonEnabled flag, which is then cleared. The dialog is shown
 * only while the activity is not finishing.
 */
package app.Lordelix.MobiMail;

import android.view.Window;
import android.widget.Button;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.TextView;

import app.Lordelix.AppServices.AppUtils;

final class ConnectionFailedRunnable2 implements Runnable
{
	
	final PrefsConnectionOtherActivity activity;
	/**
	 * Failure text from the caller, placed below a fixed heading in the details view.
	 */
	final String message;
	
	ConnectionFailedRunnable2(final PrefsConnectionOtherActivity activity, final String message)
	{
		this.activity = activity;
		this.message = message;
	}
	
	@Override
	public void run()
	{
		AppUtils.logInfo(PrefsConnectionOtherActivity.logTag8, "connectionFailed start UI Thread...");
		// The progress spinner is removed first so it does not stay on top of the failure dialog.
		activity.progressDialog.dismiss();

		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutResources.three_button_diag);
		AppUtils.styleDialogWindow(activity, dialog.getWindow());

		final TextView titleLine = (TextView)dialog.findViewById(ViewIds.titleLine);
		titleLine.setText(activity.getString(ResourceIds.PrefsConnectionActivity_05));

		final TextView message1 = (TextView)dialog.findViewById(ViewIds.messageLine);
		message1.setText(activity.getString(ResourceIds.PrefsConnectionActivity_06));

		final Button closeButton = (Button)dialog.findViewById(ViewIds.dialogButton1);
		closeButton.setText(android.R.string.ok);
		closeButton.setOnClickListener(new DismissDialogListener2(this, dialog));

		// Heading, a blank line, then the caller's message; for example, heading "X" and message
		// "timeout" give "X\n\ntimeout".
		final String details = activity.getString(ResourceIds.PrefsConnectionActivity_48) + "\n\n" + message;

		final Button detailsButton = (Button)dialog.findViewById(ViewIds.dialogButton2);
		detailsButton.setText(ResourceIds.PrefsConnectionActivity_08);
		detailsButton.setOnClickListener(new ShowTextDialogListener(this, details));

		// Each resource prefix is followed by its value and a closing bracket, giving one line per
		// value.
		final String accountInfo = activity.getString(ResourceIds.PrefsConnectionActivity_32) + activity.account.getEnteredUserName()
			+ "]\n" + activity.getString(ResourceIds.PrefsConnectionActivity_33) + activity.account.getServiceType()
			+ "]";

		final Button copyButton = (Button)dialog.findViewById(ViewIds.dialogButton3);
		if (activity.credentialsButtonEnabled)
		{
			copyButton.setEnabled(true);
		}
		else
		{
			copyButton.setEnabled(false);
		}
		// Cleared after reading, so a later failure dialog starts with the copy button disabled
		// unless the activity sets the flag again.
		activity.credentialsButtonEnabled = false;
		copyButton.setText(ResourceIds.PrefsConnectionActivity_09);
		copyButton.setOnClickListener(new ShowCopyDialogListener2(this, accountInfo));

		// Showing is skipped while the activity is finishing, because its window may already be
		// going away.
		if (!activity.isFinishing())
		{
			dialog.show();
		}
		AppUtils.logInfo(PrefsConnectionOtherActivity.logTag8, "connectionFailed end UI Thread...");
	}

}
