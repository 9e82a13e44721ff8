/*
 * Handles a tap in a list dialog of attachments. The tapped row index picks a label, and the label
 * looks up an attachment in the map. That attachment is then opened or downloaded over the current
 * connection and written back to the event attachment store.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.EventAttachmentStore;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

import java.util.Map;

final class ActionChoiceListener implements DialogInterface.OnClickListener {

	final ViewCalItemActivity activity;
	final Map actions;
	final String[] labels;
	final int kind;

	ActionChoiceListener(ViewCalItemActivity activity, Map actions,
			String[] labels, int kind) {
		this.activity = activity;
		this.actions = actions;
		this.labels = labels;
		this.kind = kind;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// labels[which] must be a key in actions, because a label with no entry leaves
		// selectedAttachment null.
		EmailAttachment selectedAttachment = (EmailAttachment) actions
				.get(labels[which]);
		// Only a kind of exactly 10010 opens the attachment; every other value downloads it.
		if (kind == 10010) {
			selectedAttachment.openAttachment(
					MobiMailApp.getCurrConnection(), activity);
			EventAttachmentStore.update(selectedAttachment);
		} else {
			selectedAttachment.downloadAttachment(
					MobiMailApp.getCurrConnection(), activity);
			EventAttachmentStore.update(selectedAttachment);
		}
	}
}
