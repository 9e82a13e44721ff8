/*
 * Applies one set of flag values to a list of emails, driven through StateListener callbacks.
 * onStart shows a progress dialog. onSuccess copies the flag state and three flag dates onto every
 * listed email of the current account and saves them in one database transaction; on failure it
 * rolls back and posts an error dialog. onCancel reloads the folder and rebuilds the list at its
 * saved position, and onError shows the given message. The dialog from onStart is dismissed by the
 * other paths, so onStart must come first.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.Calendar;

import org.holoeverywhere.app.ProgressDialog;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.StateListener;

final class SaveFlagsTask implements StateListener {
	final EmailActionModeCallback owner;
	ProgressDialog progressDialog;
	/**
	 * Email ids as strings; onSuccess casts this raw list to ArrayList<String>.
	 */
	final ArrayList emailIds;
	/**
	 * Holds flag_state and the three flag dates as numeric strings; a date of -1 means no date.
	 */
	final ContentValues flagValues;

	SaveFlagsTask(final EmailActionModeCallback owner, final ArrayList emailIds, final ContentValues flagValues) {
		super();
		this.owner = owner;
		this.emailIds = emailIds;
		this.flagValues = flagValues;
	}

	@Override
	public final void onStart() {
		this.progressDialog = ProgressDialog.show(owner.activity, "", "", true);
		AppUtils.setProgressMessage(progressDialog, owner.activity,
				owner.activity.getString(ResourceIds.global_50));
	}

	@Override
	public final void onSuccess() {
		// Tracks whether beginTransaction succeeded, so rollback is attempted only for an open
		// transaction.
		boolean inTransaction = false;

		try {
			Database.beginTransaction(true);
			inTransaction = true;

			for (final String id : (ArrayList<String>) emailIds) {
				// Each id is looked up in the current account, and the same flagValues are applied
				// to every email.
				final Email theEmail = EmailStore.findById(MobiMailApp.getCurrAccount().getId(), id);

				// save flag state
				theEmail.setFlagState(Integer
						.valueOf(flagValues.getAsString("flag_state")).intValue());

				// save flag completed date
				Calendar completedCalendar = Calendar.getInstance();
				// Long.valueOf throws NumberFormatException on a missing or non-numeric value,
				// which jumps to the outer catch and rolls back the whole batch.
				final Long completedDate = Long.valueOf(flagValues
						.getAsString("flag_completed_date"));

				// For example, a value of 5000 sets the calendar to 5000 ms and that time is
				// saved, while -1 leaves the calendar unused and stores null.
				if (completedDate.longValue() != -1)
					completedCalendar.setTimeInMillis(completedDate);
				theEmail
						.setFlagCompletedDate(completedDate.longValue() == -1 ? null
								: completedCalendar.getTimeInMillis());

				// save flag start date
				Calendar startCalendar = Calendar.getInstance();
				final Long startDate = Long.valueOf(flagValues
						.getAsString("flag_start_date"));
				if (startDate.longValue() != -1)
					startCalendar.setTimeInMillis(startDate);
				theEmail
						.setFlagStartDate(startDate.longValue() == -1 ? null
								: startCalendar.getTimeInMillis());

				// save flag end date
				Calendar endCalendar = Calendar.getInstance();
				final Long endDate = Long.valueOf(flagValues
						.getAsString("flag_end_date"));

				if (endDate.longValue() != -1)
					endCalendar.setTimeInMillis(endDate);
				theEmail.setFlagEndDate(endDate.longValue() == -1 ? null
						: endCalendar.getTimeInMillis());

				// The row is built from the email after the setters, so a date cleared above is
				// written as a null column.
				final ContentValues values = new ContentValues();
				values.put("flag_state", Integer.valueOf(theEmail.getFlagState()));
				values.put(
						"flag_completed_date",
						theEmail.getFlagCompletedDate() == null ? null : theEmail
								.getFlagCompletedDate().getTimeInMillis());
				values.put(
						"flag_start_date",
						theEmail.getFlagStartDate() == null ? null : theEmail
								.getFlagStartDate().getTimeInMillis());
				values.put(
						"flag_end_date",
						theEmail.getFlagEndDate() == null ? null : theEmail
								.getFlagEndDate().getTimeInMillis());
				theEmail.saveValues(values);
			} // end for each message

			// A failed commit is only logged; no error dialog is posted for it.
			try {
				Database.commitTransaction();
			} catch (Exception e) {
				AppUtils.logError(ListEmailsActivity.TAG, e);
			}
		} catch (Exception e1) {
			AppUtils.logError(ListEmailsActivity.TAG, e1);

			if (inTransaction) {
				try {
					Database.rollbackTransaction();
				} catch (Exception e2) {
					AppUtils.logError(ListEmailsActivity.TAG, e2);
				}
			}

			// show error
			owner.activity.runOnUiThread(new ShowSaveErrorRunnable(this, e1));
		}
	}

	@Override
	public final void onCancel() {
		// The folder is refetched by id from the current account before the list is rebuilt around
		// the saved position.
		owner.activity.folder = MobiMailApp.getCurrAccount().getFolder(
				owner.activity.selFolderId);
		owner.activity.saveListPosition();
		owner.activity.resetListView();
		owner.activity.restoreListPosition();

		owner.activity.supportInvalidateOptionsMenu();

		progressDialog.dismiss();
	}

	@Override
	public final void onError(final String message) {
		progressDialog.dismiss();
		// No dialog is shown once the activity is finishing.
		if (!owner.activity.isFinishing())
			DialogHelper
					.showDialog(owner.activity.errorHandler, owner.activity, message);
	}
}
