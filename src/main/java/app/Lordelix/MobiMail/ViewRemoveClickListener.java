/*
 * Handles the confirm button of a removal dialog. It removes the parent's row layout from the
 * activity's categoryListLayout, records 1 under this row id in categoryRows, and dismisses the
 * dialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.MessageDialog;

final class ViewRemoveClickListener implements View.OnClickListener {
    final DeleteEntryClickListener parent;
    final long rowId;
    final MessageDialog dialog;

    ViewRemoveClickListener (DeleteEntryClickListener parent, long rowId, MessageDialog dialog){
        this.parent = parent;
        this.rowId = rowId;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.parent.activity.categoryListLayout.removeView(this.parent.layout);
        this.parent.activity.categoryRows.put(this.rowId, 1);
        this.dialog.dismiss();
    }
}
