/*
 * Builds and shows the failure dialog for a connection test in PrefsConnectionEWS2007Activity. It
 * dismisses the activity's progress dialog, styles a three-button layout with colors from AppUtils
 * and wires up the buttons. The first button closes the dialog, the second opens a read-only view
 * of the error text, and the third passes a host-and-port string to PromptDialogClickListener. The
 * third button is enabled only if the activity's canRetry flag was set, and the flag is cleared
 * each time this dialog is built.
 */
package app.Lordelix.MobiMail;

import android.app.Dialog;
import android.graphics.Color;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.widget.TextView;

final class ConnectionFailedDialogRunnable implements Runnable {
	final PrefsConnectionEWS2007Activity activity;
	final String message;
	
	ConnectionFailedDialogRunnable(PrefsConnectionEWS2007Activity activity, String message) {
		this.activity = activity;
		this.message = message;
	}
	
	public final void run() {
		AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "connectionFailed start UI Thread...", new Object[0]);
		// The progress dialog is closed first so it does not stay on screen over the failure
		// dialog.
		activity.progressDialog.dismiss();
		android.app.Dialog dialog = new android.app.Dialog(activity, MobiMailApp.getAppTheme());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(LayoutResources.three_button_diag);
		AppUtils.applyWindowStyle(activity, dialog.getWindow());
		((LinearLayout) dialog.findViewById(ViewIds.dialogOuterLL)).setBackgroundColor(AppUtils.getOuterBackgroundColor());
		((LinearLayout) dialog.findViewById(ViewIds.dialogInnerLL)).setBackgroundColor(AppUtils.getInnerBackgroundColor());
		((LinearLayout) dialog.findViewById(ViewIds.dialogInnerMostLL)).setBackgroundColor(AppUtils.getOuterBackgroundColor());
		dialog.findViewById(ViewIds.separator1).setBackgroundColor(AppUtils.getSeparatorColor());
		dialog.findViewById(ViewIds.separator2).setBackgroundColor(AppUtils.getSeparatorColor());
		((TextView) dialog.findViewById(ViewIds.titleLine)).setText(activity.getString(ResourceIds.PrefsConnectionActivity_05));
		TextView t = (TextView) dialog.findViewById(ViewIds.messageLine);
		t.setText(activity.getString(ResourceIds.PrefsConnectionActivity_06));
		t.setTextColor(AppUtils.getTextColor());

		Button dismissBtn = (Button) dialog.findViewById(ViewIds.dialogButton1);
		dismissBtn.setTextColor(AppUtils.getTextColor());
		dismissBtn.setText(android.R.string.ok);
		dismissBtn.setOnClickListener(new DismissDialogListener(this, dialog));
		// The second button shows a localized heading, a blank line and then the raw failure
		// message.
		final String errorMessage = activity.getString(ResourceIds.PrefsConnectionActivity_48) + "\n\n" +
				message;
		
		Button expandErrorBtn = (Button) dialog.findViewById(ViewIds.dialogButton2);
		expandErrorBtn.setTextColor(AppUtils.getTextColor());
		expandErrorBtn.setText(ResourceIds.PrefsConnectionActivity_08);
		expandErrorBtn.setOnClickListener(new ShowCopyDialogListener(this, errorMessage));
		// Example: host mail.example.com and port 443 give the first heading, "mail.example.com]",
		// a newline, the second heading and "443]". The closing brackets come from these literals.
		final String copyText = activity.getString(ResourceIds.PrefsConnectionActivity_32) + activity.account.getHost() + "]\n" + activity.getString(ResourceIds.PrefsConnectionActivity_33) + activity.account.getServicePort() + "]";
		
		Button copyBtn = (Button) dialog.findViewById(ViewIds.dialogButton3);
		if (activity.canRetry) {
			copyBtn.setEnabled(true);
			copyBtn.setTextColor(AppUtils.getTextColor());
		} else {
			copyBtn.setEnabled(false);
			copyBtn.setTextColor(Color.GRAY);
		}
		// Because canRetry is cleared here, a later failure shows the third button disabled unless
		// the activity sets the flag again.
		activity.canRetry = false;
		copyBtn.setText(ResourceIds.PrefsConnectionActivity_09);
		copyBtn.setOnClickListener(new PromptDialogClickListener(this, copyText));
		// Showing a dialog on a finishing activity can fail with a window error, so in that case
		// the dialog is built but never shown.
		if (!activity.isFinishing()) dialog.show();
		AppUtils.logDebug(PrefsConnectionEWS2007Activity.TAG, "connectionFailed end UI Thread...", new Object[0]);
	}
}
