/*
 * Long-press handler for the notes list that starts multi-select. When the adapter is not already
 * in multi-select mode, the pressed row's tag is taken as the note id and becomes the only checked
 * id. The activity's dataSource is reloaded from NotesFolder.getEmailIds, the device vibrates
 * briefly, and the adapter switches into multi-select.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

import java.util.ArrayList;

final class NoteLongClickListener implements
		android.widget.AdapterView.OnItemLongClickListener {

	final ListNotesActivity activity;

	NoteLongClickListener(final ListNotesActivity activity) {
		this.activity = activity;

	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> list,
			final View view, final int position, final long id) {

		if (DebugFlags.enabled) {
			AppUtils.log(ListNotesActivity.logTag7, "onLongClick start...");
		}

		if (!activity.cursorAdapter.isMultiSupport()) {
			activity.filterText = (String) view.getTag();
			activity.checkedNoteIds = new ArrayList<String>();
			activity.checkedNoteIds.add(activity.filterText);

			activity.dataSource = NotesFolder
					.getEmailIds(activity.filterText);
			final Vibrator vibrator = (Vibrator) MobiMailApp.getAppContext()
					.getSystemService(Context.VIBRATOR_SERVICE);
			// Vibrates for 125 milliseconds.
			vibrator.vibrate(125);
			activity.cursorAdapter.toggleMultiSupport();
			if (DebugFlags.enabled) {
				AppUtils.log(ListNotesActivity.logTag7, "onLongClick end...");
			}
		}

		// Always consumes the long press, even when multi-select is already on and nothing else
		// happens, so no plain item click follows it.
		return true;
	}

}
