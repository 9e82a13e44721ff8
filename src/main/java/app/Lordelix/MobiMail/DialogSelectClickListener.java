/*
 * Selection handler for the folder picker dialog: it dismisses the dialog, then passes the value
 * captured at construction to ListFoldersGetDialog.returnFolderResult, so the result is fixed when
 * the listener is built and is not read from the clicked view.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class DialogSelectClickListener implements View.OnClickListener
{
    final ListFoldersGetDialog dialog;
    final MessageDialog dialogBase;
    final String value;

    DialogSelectClickListener(ListFoldersGetDialog listFoldersGetDialog, MessageDialog twoButtonDialog, String str) {
        this.dialog = listFoldersGetDialog;
        this.dialogBase = twoButtonDialog;
        this.value = str;
    }

    @Override
    public final void onClick(View paramView)
    {
        this.dialogBase.dismiss();
        this.dialog.returnFolderResult(this.value);
    }
}
