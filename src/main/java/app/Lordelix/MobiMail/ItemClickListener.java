/*
 * Handles a tap on an email row. In multi-select mode it toggles the row's checkbox and reports
 * the new state to the adapter. Otherwise it looks up the email by the id stored as the row view's
 * tag and opens it: drafts go to the compose screen, and other emails go to the viewer along with
 * the folder id and list query. An unread email opened in the viewer is marked read on a separate
 * thread.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.holoeverywhere.widget.CheckBox;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.exchange.Email;

final class ItemClickListener implements AdapterView.OnItemClickListener {
	final ListEmailsActivity activity;

	ItemClickListener(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onItemClick(final AdapterView<?> parent, final View v,
			final int position, final long id) { if (DebugFlags.DEBUG) AppUtils.log(ListEmailsActivity.TAG, "onClick start...");

	if (activity.adapter.getMultiSelect()) {
		final CheckBox cb = (CheckBox) v
				.findViewById(ViewIds.selectCheckBox);

		if (cb.isChecked())
			cb.setChecked(false);
		else
			cb.setChecked(true);
		// The adapter is given the checkbox state after the toggle, not before it.
		activity.adapter.onCheckedChange(cb, cb.isChecked());
	} else {
		// The row's tag holds the email id; a null tag becomes an empty string before the lookup.
		activity.selectedEmailId = (String) v.getTag();

		if (activity.selectedEmailId == null)
			activity.selectedEmailId = "";

		final Email theEmail = activity.folder
				.findEmail(activity.selectedEmailId);

		// When no email matches the id, the activity is closed instead of opening anything.
		if (theEmail == null) {
			activity.finish();
			return;
		}

		Intent emailIntent;

		// Both draft folders reopen the email in the compose screen, keyed by its item id, with
		// compose type 6 for drafts and 7 for local drafts.
		if (activity.inDraftsFolder) {
			emailIntent = new Intent(activity,
					ComposeEmailActivity.class);
			emailIntent.putExtra("composeFromEmailId",
					theEmail.getItemId());
			emailIntent.putExtra(
					"composeType",
					6);

		} else if (activity.inLocalDraftsFolder) {
			emailIntent = new Intent(activity,
					ComposeEmailActivity.class);
			emailIntent.putExtra("composeFromEmailId",
					theEmail.getItemId());
			emailIntent.putExtra(
					"composeType",
					7);
		} else {
			emailIntent = new Intent(activity,
					ViewEmailActivity.class);
			emailIntent.putExtra("selFolderId",
					activity.selFolderId);
			emailIntent.putExtra("selEmailId",
					theEmail.getItemId());
			emailIntent.putExtra("selectStatement",
					activity.listQuery);

			// mark the email as read in the background
			if (!theEmail.getIsRead())
				new Thread(new MarkEmailReadRunnable(this, theEmail)).start();
		}

		activity.startActivity(emailIntent);
	} // end if-else
	 
	if (DebugFlags.DEBUG) AppUtils.log(ListEmailsActivity.TAG, "onClick end...");  
	}
}
