/*
 * Runs on the thread that FeedbackDialog.onError starts. It loads the selected account's settings
 * and sends the dialog's current draft, with the dialog receiving the result callbacks.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class SaveAttachmentsRunnable implements Runnable {
    final FeedbackDialog owner;

    SaveAttachmentsRunnable(FeedbackDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        AccountSettings account = ConnectionDb.getConnectionById(owner.selectedAccountId);
        owner.mailDraft.sendEmail(account, owner, 0);
    }
}
