/*
 * Callback given to the category editor: when invoked, it rebuilds the update dialog's checkbox
 * rows and then calls the dialog's original finish callback.
 */
package app.Lordelix.MobiMail;

final class CategoryUpdateCallbackImpl implements Callback
{
    final EditCategoriesClickListener outer;

    CategoryUpdateCallbackImpl(EditCategoriesClickListener outer)
    {
        this.outer = outer;
    }

    @Override
    public final void invoke()
    {
        outer.dialog.reloadCategories();
        outer.callback.invoke();
    }
}
