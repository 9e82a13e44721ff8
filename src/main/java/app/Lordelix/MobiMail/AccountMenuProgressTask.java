/*
 * Runnable that opens an indeterminate progress dialog on the account menu activity and stores it
 * in the activity's progressDialog field, where later UI tasks dismiss it.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.ProgressDialog;

final class AccountMenuProgressTask implements Runnable {
	final PrefsAccountMenuActivity	activity;

	AccountMenuProgressTask(PrefsAccountMenuActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.progressDialog = ProgressDialog.show(activity, 
				activity.getString(ResourceIds.global_04), 
				activity.getString(ResourceIds.PrefsAccountMenuActivity_04), true);
	}
}
