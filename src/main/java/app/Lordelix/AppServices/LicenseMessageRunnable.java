package app.Lordelix.AppServices;

import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.Activity;

/**
 * Runs on the UI thread: the licence message. With retry, button 1 is Retry and button 2 Quit;
 * without, button 1 is Quit. Back does not close it.
 */
final class LicenseMessageRunnable implements Runnable {
	final Activity activity;
	final boolean startMain;
	final String msg;
	final boolean retry;

	LicenseMessageRunnable(Activity activity, boolean startMain, String msg, boolean retry) {
		this.activity = activity;
		this.startMain = startMain;
		this.msg = msg;
		this.retry = retry;
	}

	@Override
	public final void run() {
		new CheckProgressRunnable(activity, false).run();
		// A finishing screen can no longer show a window: the message becomes a toast.
		if (activity.isFinishing()) {
			Toast.makeText(activity.getApplication(), msg, Toast.LENGTH_LONG).show();
			return;
		}
		if (AccountSync.messageDialog != null && AccountSync.messageDialog.isShowing())
			AccountSync.messageDialog.dismiss();

		MessageDialog dialog = new MessageDialog(activity, MobiMailApp.getAppTitle(), msg);
		Button button1 = (Button) dialog.findViewById(ViewIds.dialogButton1);
		Button button2 = (Button) dialog.findViewById(ViewIds.dialogButton2);
		if (retry) {
			button1.setText(ResourceIds.global_retry);
			button1.setOnClickListener(new LicenseRetryClickListener(this, dialog));
			button2.setText(ResourceIds.global_quit);
			button2.setOnClickListener(new LicenseQuitClickListener(activity, dialog));
		} else {
			button1.setText(ResourceIds.global_quit);
			button1.setOnClickListener(new LicenseQuitClickListener(activity, dialog));
			button2.setVisibility(View.GONE);
		}
		dialog.setCancelable(false);
		AccountSync.messageDialog = dialog;
		dialog.show();
	}
}
