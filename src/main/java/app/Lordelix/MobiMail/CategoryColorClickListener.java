/*
 * Opens a color picker for the category whose id is the clicked view's tag, starting from that
 * category's current color.
 */
package app.Lordelix.MobiMail;

import android.graphics.Color;
import android.view.View;

import app.Lordelix.AppServices.ColorPickerDialog;
import app.Lordelix.MobiMail.exchange.Category;

final class CategoryColorClickListener implements View.OnClickListener {
	final CategoryEditDialog dialog;
	
	CategoryColorClickListener(CategoryEditDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View view) {
		// createCategoryRow sets the tag to the category id; the id must be a key in
		// categoriesById, or cat is null and the following calls throw.
		Long categoryId = (Long) view.getTag();
		Category cat = dialog.categoriesById.get(categoryId);
		ColorSelectListener colorListener = new ColorSelectListener(this, view, cat);
		ColorPickerDialog colorPicker = new ColorPickerDialog(dialog.activity, colorListener, 
			Color.parseColor(cat.getColorHex()));
		colorPicker.show();
	}	
}
