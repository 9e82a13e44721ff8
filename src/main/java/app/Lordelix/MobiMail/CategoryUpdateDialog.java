/*
 * Dialog that shows every stored category as a checkbox row, pre-checked when any selected entry's
 * JSON lists that name, with set and cancel buttons. The constructor copies both category lists,
 * styles the layout, and wires the edit, set and cancel controls to listener classes that read
 * this dialog's fields. Names found in selected entries but missing from the database are first
 * added as new categories with a fixed color. reloadCategories then clears the container and
 * builds one row per database record. checkedCategories gathers the names found checked while rows
 * are built.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Color;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.LinearLayout;
import org.json.JSONArray;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.CategoryDb;
import app.Lordelix.MobiMail.exchange.Category;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.StateListener;

public class CategoryUpdateDialog extends Dialog
{
    /**
     * Log tag passed to AppUtils.logError when category JSON cannot be read.
     */
    static final String TAG = CategoryUpdateDialog.class.getName();
    Activity activity;
    /**
     * Copy of the caller's list; here only its size is read, for the title.
     */
    ArrayList allCategories;
    /**
     * Copy of the caller's list of JSON strings, one per selected entry; null elements are skipped
     * wherever it is read.
     */
    ArrayList selectedCategories;
    /**
     * Names found checked while rows are built; each reload replaces it with a fresh empty list.
     */
    ArrayList checkedCategories;
    /**
     * Holds the checkbox rows; reloadCategories empties and refills it.
     */
    LinearLayout categoryContainer;
    
    public CategoryUpdateDialog(int viewMode,
                                   Activity activity,
                                   StateListener pane,
                                   EmailSync currConnection,
                                   ContentValues currentEmailIds,
                                   ArrayList allCategories,
                                   ArrayList selectedCategories,
                                   Callback finishCallback,
                                   CategoriesAppliedCallback viewUpdateCallback)
    {
        super(activity, MobiMailApp.getAppThemeResId());
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.category_update_diag);
        this.activity = activity;
        // The copies are shallow: later changes to the caller's lists don't reach this dialog, but
        // the elements are shared.
        this.allCategories = new ArrayList(allCategories);
        this.selectedCategories = new ArrayList(selectedCategories);
        
        // Check and apply any user display preferences.
        LinearLayout topLayout = (LinearLayout) findViewById(ViewIds.categoryUpdateLL);
        topLayout.setBackgroundColor(AppUtils.getBorderColor());
        RelativeLayout mainContent = (RelativeLayout) findViewById(ViewIds.categoryUpdateInnerRL);
        mainContent.setBackgroundColor(AppUtils.getBackgroundColor());
        LinearLayout innerLayout = (LinearLayout) findViewById(ViewIds.categoryUpdateInnerLL1);
        innerLayout.setBackgroundColor(AppUtils.getBorderColor());
        innerLayout = (LinearLayout) findViewById(ViewIds.categoryUpdateInnerLL2);
        innerLayout.setBackgroundColor(AppUtils.getBorderColor());
        innerLayout = (LinearLayout) findViewById(ViewIds.categoryUpdateInnerLL3);
        innerLayout.setBackgroundColor(AppUtils.getBorderColor());

        AppUtils.applyWindowStyle(this.activity, getWindow());

        TextView titleText = (TextView) findViewById(ViewIds.titleLine);
        // The title is the format resource filled with the number of entries in allCategories.
        titleText.setText(String.format(this.activity.getString(ResourceIds.EmailCategoryUpdateDialog_01), this.allCategories.size()));

        TextView editText = (TextView) findViewById(ViewIds.editCategories);
        // The edit listener keeps finishCallback so that it can be called after the categories are
        // edited.
        editText.setOnClickListener(new EditCategoriesClickListener(this, finishCallback));

        // CHECKBOX LIST
        categoryContainer = (LinearLayout) findViewById(ViewIds.catCheckBoxLL);
        
        // Rows built below record their checked state here.
        checkedCategories = new ArrayList();
        // See if there are any new categories needing to be added.
        for (int i = 0; i < this.selectedCategories.size(); i++) {
            // Each non-null selection is read as a JSON array under the key "categories". A
            // failure is logged and ends the processing of that selection only; names handled
            // before the failure stay added.
            if (this.selectedCategories.get(i) != null) {
                try {
                    JSONArray jsonCategories = AppUtils.loadJsonArray("categories", (String) this.selectedCategories.get(i));
                    for (int tempCount = 0; tempCount < jsonCategories.length(); tempCount++) {
                        String catName = jsonCategories.getString(tempCount);
                        // A name with no database record gets a new category with a fixed red
                        // color, so that name has its own entry.
                        if (CategoryDb.getCategoryByName(catName) == null) {
                            Category tempCategory = new Category();
                            tempCategory.setCategoryName(catName);
                            tempCategory.setColorHex("#ff0000");
                            tempCategory.add();
                            // This row is only temporary, because reloadCategories below removes
                            // every child of the container.
                            categoryContainer.addView(createCategoryRow(tempCategory));
                        }
                    }
                } catch (Exception ex) {
                    AppUtils.logError(TAG, ex);
                }
            }
        }
        // Rebuilds the rows from CategoryDb and resets checkedCategories, so nothing recorded by
        // the rows built above survives.
        reloadCategories();

        // BUTTONS
        Button setButton = (Button) findViewById(ViewIds.setButton);
        setButton.setTextColor(AppUtils.getTextColor());
        // The set listener gets the caller's email ids, view mode, connection, pane and update
        // callback, along with this dialog.
        setButton.setOnClickListener(new CategoryApplyClickListener(this, currentEmailIds, viewMode, currConnection, pane, viewUpdateCallback));
        Button cancelButton = (Button) findViewById(ViewIds.cancelButton);
        cancelButton.setTextColor(AppUtils.getTextColor());
        cancelButton.setOnClickListener(new CategoryDialogDismissListener(this));
    }

    /**
     * Rebuilds the checkbox list from the records returned by CategoryDb.getAllCategories. It is
     * called by the constructor and by CategoryUpdateCallbackImpl after an edit.
     */
    final void reloadCategories()
    {
        // Reset before any rows are built, because createCategoryRow adds to this list through
        // isCategoryChecked.
        checkedCategories = new ArrayList();
        if (categoryContainer.getChildCount() > 0) {
            categoryContainer.removeAllViews();
        }

        Cursor catRecord = CategoryDb.getAllCategories();
        // With an empty cursor, isAfterLast is true at once, so no rows are built.
        catRecord.moveToFirst();
        while (!catRecord.isAfterLast()) {
            Category tempCategory = CategoryDb.readCategory(catRecord);
            categoryContainer.addView(createCategoryRow(tempCategory));
            catRecord.moveToNext();
        }
        catRecord.close();
    }

    /**
     * Inflates one row: a color swatch from the category's hex color and a checkbox showing the
     * category name, also stored as its tag. The checked state is set before the listener is
     * attached, so the initial setChecked does not fire CategoryCheckListener.
     */
    private RelativeLayout createCategoryRow(Category category)
    {
        CategoryCheckListener checkListener = new CategoryCheckListener(this);
        RelativeLayout categoryRow = (RelativeLayout) activity.getLayoutInflater().inflate(LayoutResources.category_update_line, null);
        TextView colorDisplay = (TextView) categoryRow.findViewById(ViewIds.catColorTV);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, such as
        // one without the leading #.
        colorDisplay.setBackgroundColor(Color.parseColor(category.getColorHex()));
        CheckBox selectText = (CheckBox) categoryRow.findViewById(ViewIds.catCB);
        selectText.setText(category.getCategoryName());
        selectText.setTag(category.getCategoryName());
        selectText.setTextColor(AppUtils.getTextColor());
        selectText.setChecked(isCategoryChecked(category.getCategoryName()));
        selectText.setOnCheckedChangeListener(checkListener);
        return categoryRow;
    }

    /**
     * Returns true when any selected entry lists the name. It also records that name once in
     * checkedCategories.
     */
    private boolean isCategoryChecked(String categoryName)
    {
        boolean result = false;
        for (int i = 0; i < selectedCategories.size(); i++) {
            String catItemStr = (String) selectedCategories.get(i);
            if (catItemStr != null) {
                // The stored JSON array is parsed and each name is compared exactly.
                if (listsCategory(catItemStr, categoryName)) {
                    result = true;
                    // The containment check keeps each name at most once, even if several
                    // selections list it.
                    if (!checkedCategories.contains(categoryName)) {
                        checkedCategories.add(categoryName);
                    }
                    // Stops at the first selection that lists the name, since later selections
                    // cannot change the result.
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Reads catItemStr as a JSON array under the key "categories" and compares each element with
     * equals, so matching is exact and case-sensitive. For example, elements Work and Home with
     * categoryName home give false. Any exception is logged and counts as no match.
     */
    private boolean listsCategory(String catItemStr, String categoryName)
    {
        try {
            JSONArray jsonCategories = AppUtils.loadJsonArray("categories", catItemStr);
            for (int tempCount = 0; tempCount < jsonCategories.length(); tempCount++) {
                if (categoryName.equals(jsonCategories.getString(tempCount))) {
                    return true;
                }
            }
        } catch (Exception ex) {
            AppUtils.logError(TAG, ex);
        }
        return false;
    }
}
