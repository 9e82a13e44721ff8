/*
 * Click handler that only closes a CategoryUpdateDialog, so the checked categories are not
 * applied.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class CategoryDialogDismissListener implements View.OnClickListener {
    final CategoryUpdateDialog dialog;

    CategoryDialogDismissListener(CategoryUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
