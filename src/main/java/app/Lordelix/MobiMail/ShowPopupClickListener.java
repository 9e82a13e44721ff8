/*
 * On tap, highlights the tapped view and opens a CategoryAddDialog for the owner's activity. The
 * dialog gets an ItemAddedListener that holds this listener as its owner.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;

final class ShowPopupClickListener implements View.OnClickListener {
    final CategoryEditDialog owner;
    final View.OnClickListener listener;

    ShowPopupClickListener(CategoryEditDialog owner, View.OnClickListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        ItemAddedListener ipcl = new ItemAddedListener(this);
        AppUtils.highlightView(v, AppUtils.getHighlightColor());
        new CategoryAddDialog(owner.activity, ipcl).show();
    }
}
