/*
 * Handles a tap in an attachment list dialog. The tapped row's label is looked up in the
 * label-to-attachment map. That attachment is then downloaded or opened over the current
 * connection and saved to the attachment store. The mode value fixed at construction decides which
 * of the two happens.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;

import java.util.Map;

import app.Lordelix.MobiMail.database.EmailAttachmentStore;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

final class ActionClickListener2 implements DialogInterface.OnClickListener {

    final Map actions;
    final int mode;
    final String[] labels;
    final ViewEmailActivity activity;

    ActionClickListener2(ViewEmailActivity activity, Map actionMap,
                         String[] actionLabels, int result) {
        this.activity = activity;
        actions = actionMap;
        labels = actionLabels;
        mode = result;
    }

    @Override
    public final void onClick(DialogInterface dlg, int which) {

        // The labels array must match the dialog's row order, since which indexes it directly.
        EmailAttachment attachment = (EmailAttachment) actions
                .get(labels[which]);

        // Now either download or display the attachment
        if (mode == 10311) {
            // A mode of exactly 10311 downloads; every other value opens the attachment instead.
            attachment.downloadAttachment(MobiMailApp.getCurrConnection(), activity);
            EmailAttachmentStore.save(attachment);
        } else {
            attachment.openAttachment(MobiMailApp.getCurrConnection(), activity);
            EmailAttachmentStore.save(attachment);
        }
    }
}
