/*
 * Keeps the dialog's checkedCategories list in step with its check boxes, using each button's tag
 * as the category name.
 */
package app.Lordelix.MobiMail;

import android.widget.CompoundButton;

final class CategoryCheckListener implements CompoundButton.OnCheckedChangeListener {
    final CategoryUpdateDialog dialog;

    CategoryCheckListener(CategoryUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String categoryName = (String)buttonView.getTag();

        if (isChecked) {
            // The contains checks keep each name at most once. Checking an already listed name
            // adds no duplicate, and unchecking an absent name does nothing.
            if (!dialog.checkedCategories.contains(categoryName)) {
                dialog.checkedCategories.add(categoryName);
            }
        } else {
            if (dialog.checkedCategories.contains(categoryName)) {
                dialog.checkedCategories.remove(categoryName);
            }
        }
    }
}
