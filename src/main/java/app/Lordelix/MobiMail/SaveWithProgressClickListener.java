package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * OnClickListener to perform save to server in the background and display a progress dialog
 */
final class SaveWithProgressClickListener implements View.OnClickListener {
	
	/**
	 * Dismisses the confirmation dialog before the save starts; the progress dialog comes from the
	 * callback's onStarted.
	 */
	@Override
	public final void onClick(final View v) {
		
		dialog.dismiss();
		// The save goes to the current account's id, and the callback keeps the same Account so a
		// success is stored on it.
		final Account service = MobiMailApp.getCurrAccount();
		final OofSettings settings = new OofSettings(activity.oofXml);
		final SaveProgressCallback callback = 
			new SaveProgressCallback(this, service);
		settings.save(service.getId(), callback);
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 * @param dialog
	 * 			Dialog window
	 * @param enabled
	 * 			Whether to exit the activity after saving
	 * @param confirmClose
	 * 			Flag passed on when exiting the activity
	 */
	SaveWithProgressClickListener(final PrefsOofActivity activity, final MessageDialog dialog, 
		final boolean enabled, final boolean confirmClose) {
		
		this.activity = activity;
		this.dialog = dialog;
		this.enabled = enabled;
		this.confirm = confirmClose;
	}
	
	final PrefsOofActivity activity;
	private final MessageDialog dialog;
	final boolean enabled;
	final boolean confirm;
}
