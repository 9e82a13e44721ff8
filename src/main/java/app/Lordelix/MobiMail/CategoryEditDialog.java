/*
 * Dialog for editing the stored categories: it loads every category from the category table, keeps
 * them in a map keyed by id, and adds one row per category with a color swatch, a name and a
 * delete button. Each row's views carry the category id as their tag, which the shared color
 * listener and the per-row delete listener use to find their category. The add, apply and cancel
 * buttons go to other listeners that are given this dialog and read its fields directly. Colors
 * come from hex strings, so a value Color.parseColor cannot read throws while the dialog is built.
 */
package app.Lordelix.MobiMail;

import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.LinearLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.CategoryDb;
import app.Lordelix.MobiMail.exchange.Category;

public class CategoryEditDialog extends Dialog {

	final static String TAG = CategoryEditDialog.class.getName();
	
	Callback connection;
	/**
	 * Categories read from the database, keyed by category id; CategoryColorClickListener looks up
	 * the clicked row's category here.
	 */
	HashMap<Long, Category> categoriesById;
	HashMap<Long, Integer> categoryRows;
	/**
	 * Container holding one row view per category, appended in cursor order.
	 */
	LinearLayout categoryListLayout;
	/**
	 * Parent activity, used for strings, the layout inflater, window styling and as the color
	 * picker's context.
	 */
	Activity activity;
	
	public CategoryEditDialog(Activity parentActivity, Callback connection) {
		// The app theme is applied at construction, before any content exists.
		super(parentActivity, MobiMailApp.getAppThemeResId());
        // requestWindowFeature must come before setContentView; the platform throws if content was
        // already set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.categories_edit_diag);
        categoriesById = new HashMap<Long, Category>();
        categoryRows = new HashMap<Long, Integer>();
        this.connection = connection;
        activity = parentActivity;
        
        // The outer layout and three inner linear layouts take the plain background color and the
        // inner relative layout the inner color, replacing whatever the layout resource defines.
        LinearLayout categoriesELL = (LinearLayout) findViewById(ViewIds.categoriesEditLL);
        categoriesELL.setBackgroundColor(AppUtils.getBackgroundColor());
        
        RelativeLayout categoriesEditInnerRL = (RelativeLayout) findViewById(ViewIds.categoriesEditInnerRL);
        categoriesEditInnerRL.setBackgroundColor(AppUtils.getInnerBackgroundColor());
        
        LinearLayout categoriesEditInnerLL1 = (LinearLayout) findViewById(ViewIds.categoriesEditInnerLL1);
        categoriesEditInnerLL1.setBackgroundColor(AppUtils.getBackgroundColor());
        
        LinearLayout categoriesEditInnerLL2 = (LinearLayout) findViewById(ViewIds.categoriesEditInnerLL2);
        categoriesEditInnerLL2.setBackgroundColor(AppUtils.getBackgroundColor());
        
        LinearLayout categoriesEditInnerLL3 = (LinearLayout) findViewById(ViewIds.categoriesEditInnerLL3);
        categoriesEditInnerLL3.setBackgroundColor(AppUtils.getBackgroundColor());
        
        AppUtils.applyWindowStyle(activity, getWindow());
        
        TextView titleBarTV = (TextView) findViewById(ViewIds.titleLine);
        titleBarTV.setText(activity.getString(ResourceIds.CatEditDialog_01));
        
        // One listener instance serves every row's color swatch and is also handed to the
        // add-category popup, since it finds the category through the view's tag instead of
        // holding one.
        CategoryColorClickListener colorSelectListener = new CategoryColorClickListener(this);
        
        categoryListLayout = (LinearLayout) findViewById(ViewIds.catEditLL);
        
        TextView addCategoryButton = (TextView) findViewById(ViewIds.addCategory);
        addCategoryButton.setOnClickListener(new ShowPopupClickListener(this, colorSelectListener));
        
        // On an empty cursor moveToFirst leaves it after the last row, so the loop body runs zero
        // times and the list stays empty.
        Cursor catCursor = CategoryDb.getAllCategories();
        catCursor.moveToFirst();
        while (!catCursor.isAfterLast()) {
        	Category category = CategoryDb.readCategory(catCursor);
        	// Keyed by id, so a duplicate id replaces the earlier map entry while both rows are
        	// still added to the list.
        	categoriesById.put(category.getCategoryId(), category);
        	View row = createCategoryRow(category, colorSelectListener);
        	categoryListLayout.addView(row);
        	catCursor.moveToNext();
        }
        catCursor.close();
        
        Button applyButton = (Button) findViewById(ViewIds.applyButton);
        applyButton.setTextColor(AppUtils.getTextColor());
        applyButton.setOnClickListener(new FolderActionsClickListener(this));
        
        Button cancelButton = (Button) findViewById(ViewIds.cancelButton);
        cancelButton.setTextColor(AppUtils.getTextColor());
        cancelButton.setOnClickListener(new DismissClickListener3(this));
	}
	
	/**
	 * Inflates one category row and tags its swatch, name and delete button with the category id.
	 * Inflating with a null parent returns the row unattached; the caller adds it to
	 * categoryListLayout. Example: a category with id 7 and color "#FF0000" gets a red swatch
	 * tagged with the Long 7, which CategoryColorClickListener casts back to Long for the map
	 * lookup.
	 */
	final RelativeLayout createCategoryRow(Category category, View.OnClickListener colorSelectListener) {
		LayoutInflater inflater = (LayoutInflater) activity.getLayoutInflater();
        RelativeLayout catRowLayout = (RelativeLayout) inflater.inflate(LayoutResources.categories_edit_line, null);
        TextView catColorView = (TextView) catRowLayout.findViewById(ViewIds.catColorTV);
        catColorView.setBackgroundColor(Color.parseColor(category.getColorHex()));
        catColorView.setTag(category.getCategoryId());
        catColorView.setOnClickListener(colorSelectListener);
        
        TextView catNameTV = (TextView) catRowLayout.findViewById(ViewIds.catNameTV);
        catNameTV.setText(category.getCategoryName());
        catNameTV.setTag(category.getCategoryId());
        catNameTV.setTextColor(AppUtils.getTextColor());
        
        ImageView deleteButton = (ImageView) catRowLayout.findViewById(ViewIds.deleteButton);
        deleteButton.setTag(category.getCategoryId());
        // Each delete button gets its own listener, which is given the row layout it belongs to.
        deleteButton.setOnClickListener(new DeleteEntryClickListener(this, catRowLayout));
        
        return catRowLayout;
	}
}
