/*
 * Handles a category color pick: it paints the row view, stores the hex string on the category and
 * marks that category with 2 in the parent dialog's categoryRows map.
 */
package app.Lordelix.MobiMail;

import android.graphics.Color;
import android.view.View;

import app.Lordelix.AppServices.ColorCallback;
import app.Lordelix.MobiMail.exchange.Category;

final class ColorSelectListener implements ColorCallback {
	final CategoryColorClickListener parent;
	final View view;
	final Category category;
	
	ColorSelectListener(CategoryColorClickListener parent, View view, Category category) {
		this.parent = parent;
		this.view = view;
		this.category = category;
	}
	
	@Override
	public final void onColorSelected(String selectedColor) {
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse, before
		// the category has been changed.
		view.setBackgroundColor(Color.parseColor(selectedColor));
		category.setColorHex(selectedColor);
		parent.dialog.categoryRows.put(category.getCategoryId(), 2);
	} 
}
