package app.Lordelix.AppServices;

import android.view.View;

import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;

import org.holoeverywhere.app.Activity;

/**
 * Quit on the licence message: closes every screen and ends the app (MobiActivity.finishAndExit);
 * a preference screen just finishes.
 */
final class LicenseQuitClickListener implements View.OnClickListener {
	final Activity activity;
	final MessageDialog dialog;

	LicenseQuitClickListener(Activity activity, MessageDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		AccountSync.messageDialog = null;
		MobiMailApp.finishActivitiesBelowTop();
		if (activity instanceof MobiActivity)
			((MobiActivity) activity).finishAndExit();
		else
			activity.finish();
	}
}
