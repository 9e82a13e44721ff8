/*
 * Persists Category objects in the category table of the settings database through
 * SettingsDatabase's insert2, update2, delete2 and query2. saveCategory chooses between insert and
 * update from the id. createCategory writes the new row id back into the category, so later saves
 * update that row.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsResourceIds;
import app.Lordelix.MobiMail.exchange.Category;

public class CategoryDb {
	static final String TAG = CategoryDb.class.getName();

	/**
	 * Returns the row id reported by insert2; createCategory stores it as the category id.
	 */
	private static long insertCategory(String name, String color) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("color", color);
		long rc = SettingsDatabase.insert2("category", values);
		return rc;
	}

	public static void saveCategory(Category category) {
		// an id of -1 marks a category that has not been stored yet
		if (category.getCategoryId() == -1L)
			createCategory(category);
		else
			updateCategory(category);
	}

	public static void createCategory(Category category) {
		long lCatId = insertCategory(category.getCategoryName(), category.getColorHex());
		category.setCategoryId(lCatId);
	}

	/**
	 * The two resource arrays pair by index, so the colours array needs at least as many entries
	 * as the names array, or the loop throws ArrayIndexOutOfBoundsException.
	 */
	public static void insertDefaultCategories() {
		String[] asCategories = MobiMailApp.getAppContext().getResources().
				getStringArray(PrefsResourceIds.category_default_names);
		String[] asColours = MobiMailApp.getAppContext().getResources().
				getStringArray(PrefsResourceIds.category_default_colors);
		for (int i=0; i<asCategories.length; i++) {
			Category category = new Category();
			category.setCategoryName(asCategories[i]);
			category.setColorHex(asColours[i]);
			createCategory(category);
		}
	}

	/**
	 * Rewrites the name and colour of the row matching the category id; an id with no row changes
	 * nothing.
	 */
	private static void updateCategory(Category category) {
		String[] selectionArgs = { String.valueOf(category.getCategoryId()) };
		ContentValues values = new ContentValues();
		values.put("name", category.getCategoryName());
		values.put("color", category.getColorHex());
		SettingsDatabase.update2("category", values,
				"_id = ?", selectionArgs);
	}

	public static void deleteCategory(Category category) {
		String[] selectionArgs = { String.valueOf(category.getCategoryId()) };
		SettingsDatabase.delete2("category", "_id = ?", selectionArgs);
	}

	/**
	 * Returns a cursor over every category; the caller must close it.
	 */
	public static Cursor getAllCategories() {
		return queryCategories(CategoryColumns.COLUMNS, null, null);
	}

	/**
	 * Matches the name exactly and returns the first row found, or null when none matches; the
	 * cursor is closed in both cases.
	 */
	public static Category getCategoryByName(String catName) {
		String[] selectionArgs = { catName };
		Cursor cursor = queryCategories(CategoryColumns.COLUMNS, "name = ? ", selectionArgs);
		cursor.moveToFirst();
		if (!cursor.isAfterLast()) {
			Category category = readCategory(cursor);
			cursor.close();
			return category;
		} else {
			cursor.close();
			return null;
		}
	}

    public static Category readCategory(Cursor cursor) {
	    Category category = new Category();
	    fillCategory(cursor, category);
	    return category;
    }

	private static void fillCategory(Cursor cursor, Category category) {
		category.setCategoryId(cursor.getInt(cursor.getColumnIndex("_id")));
		category.setCategoryName(cursor.getString(cursor.getColumnIndex("name")));
		category.setColorHex(cursor.getString(cursor.getColumnIndex("color")));
	}

    private static Cursor queryCategories(String[] projection,
										 String selection, String[] selectionArgs) {
	    return SettingsDatabase.query2("category", projection,
			    selection, selectionArgs);
    }
}
