/*
 * Looks up the account for the feedback dialog's selected id in the connection database and passes
 * it, the dialog and 0 to the draft's sendEmail.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class LoadConnectionRunnable implements Runnable
{
    final FeedbackDialog dialog;

    LoadConnectionRunnable(FeedbackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void run()
    {
        AccountSettings connection = ConnectionDb.getConnectionById(dialog.selectedAccountId);
        dialog.mailDraft.sendEmail(connection, dialog, 0);
    }
}
