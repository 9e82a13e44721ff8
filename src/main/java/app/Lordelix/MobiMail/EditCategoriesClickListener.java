/*
 * Handles a click on the edit control of the category update dialog. It highlights the clicked
 * view, then opens a category editor whose callback rebuilds the update dialog's rows and then
 * calls the stored callback.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;

final class EditCategoriesClickListener implements View.OnClickListener
{
    final CategoryUpdateDialog dialog;
    final Callback callback;

    EditCategoriesClickListener(CategoryUpdateDialog dialog, Callback callback)
    {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view)
    {
        Callback impl = new CategoryUpdateCallbackImpl(this);
        AppUtils.setViewBackground(view, AppUtils.getHighlightColor());
        new CategoryEditDialog(dialog.activity, impl).show();
    }
}
