/*
 * Sends the feedback draft through the selected account. Accounts whose service type is "ews2007"
 * go through sendEmail with 0; all others go through sendEmailWithAttachments.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class SendRequestRunnable implements Runnable
{
    final FeedbackDialog dialog;

    SendRequestRunnable(FeedbackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        AccountSettings connection = ConnectionDb.getConnectionById(dialog.selectedAccountId);
        // The account and its service type must be non-null here, since equals is called on them.
        if (connection.getServiceType().equals("ews2007")) {
            dialog.mailDraft.sendEmail(connection, dialog, 0);
        } else {
            dialog.mailDraft.sendEmailWithAttachments(connection, dialog);
        }
    }
}
