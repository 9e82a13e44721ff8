package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

/**
 * Dismisses the dialog first, then hands the chosen folder value back to ListFoldersGetDialog.
 */
final class DialogSelectClickListener implements View.OnClickListener
{
    final ListFoldersGetDialog dialog;
    final TwoButtonDialog dialogBase;
    final String value;

    DialogSelectClickListener(ListFoldersGetDialog listFoldersGetDialog, TwoButtonDialog twoButtonDialog, String str) {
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
