/*
 * Shows a progress dialog on a ViewNoteActivity while a background note task runs, and reacts to
 * that task's StateListener results. onStart must come first, because onCancel, onError and
 * ShowErrorRunnable2 all dismiss the dialog it creates. onError skips its message dialog once the
 * activity is finishing.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import org.holoeverywhere.app.ProgressDialog;

final class NoteTaskProgressListener implements StateListener {
	ProgressDialog progressDialog;

	final ViewNoteActivity activity;

	NoteTaskProgressListener(ViewNoteActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onStart() {
		progressDialog = ProgressDialog.show(activity, "", "", true);
		AppUtils.setProgressMessage(
				progressDialog, activity,
				activity.getString(ResourceIds.global_50));
	}

	@Override
	public final void onSuccess() {
		try {
			activity.note.deleteNoteScheduled();
		} catch (Exception ex) {
			AppUtils.logError(ViewNoteActivity.TAG, ex);
			// Posted with runOnUiThread because onSuccess can run on a worker thread, as
			// SaveNoteTask2 calls it from doInBackground.
			activity.runOnUiThread( new ShowErrorRunnable2(this, ex) );
		}
	}

	@Override
	public final void onCancel() {
		activity.loadData();
		progressDialog.dismiss();
	}

	@Override
	public final void onError(String msg) {
		progressDialog.dismiss();
		activity.loadContent();
		if (activity.isFinishing( )) return;
		
		DialogHelper.showDialog(activity.navigator, activity, msg);
	}
}
