/*
 * Cancel-style button handler for the folder picker dialog: it dismisses the dialog first and then
 * reports an empty string to ListFoldersGetDialog as the chosen folder.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DialogDismissClickListener implements View.OnClickListener
{
    final ListFoldersGetDialog dialog;
    final MessageDialog dialogBase;

    DialogDismissClickListener(ListFoldersGetDialog listFoldersGetDialog, MessageDialog twoButtonDialog) {
        this.dialog = listFoldersGetDialog;
        this.dialogBase = twoButtonDialog;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.dialogBase.dismiss();
        this.dialog.returnFolderResult("");
    }
}
