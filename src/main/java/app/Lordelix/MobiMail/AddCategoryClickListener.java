/*
 * Click handler that takes the typed text as the new category's name, hands that category to the
 * dialog's listener, then closes the dialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.widget.EditText;

final class AddCategoryClickListener implements View.OnClickListener
{
    final CategoryAddDialog dialog;
    final EditText editText;

    AddCategoryClickListener(CategoryAddDialog dialog, EditText editText)
    {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void onClick(View view)
    {
        String categoryName = editText.getText().toString();
        // The name is set before onSelected runs, so the listener receives the category with the
        // edited name.
        dialog.category.setCategoryName(categoryName);
        dialog.listener.onSelected(dialog.category);
        dialog.dismiss();
    }
}
