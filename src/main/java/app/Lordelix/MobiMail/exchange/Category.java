/*
 * Represents a mail category (id, name, hex colour) and renders lists of category names as views.
 * save, add and delete hand the object to CategoryDb, with start and end debug logging when
 * DebugFlags is on. The two static display methods read a JSON array of names through
 * AppUtils.getJsonArray, look each name up in CategoryDb, and inflate one view per entry into the
 * given container. The short form draws plain coloured markers, and the long form draws named
 * labels and starts a new horizontal row once the summed label widths reach the usable screen
 * width.
 */
package app.Lordelix.MobiMail.exchange;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.CategoryDb;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;
import org.json.JSONArray;

public class Category {
	
	/**
	 * Holds -1 until an id is set.
	 */
	private long categoryId;
	private String categoryName;
	/**
	 * Passed to Color.parseColor when drawing, so it must be a string that method accepts, such as
	 * #RRGGBB; an empty or malformed value throws there and ends the display loop through its
	 * catch.
	 */
	private String colorHex;
	
	private static final String TAG = Category.class.getName();
	
	public Category() {
		
		this.categoryId = -1;
		this.categoryName = "";
		this.colorHex = "";
	}
	
	public final long getCategoryId() {
		
		return this.categoryId;
	}
	
	public final void setCategoryId(long categoryId) {
		
		this.categoryId = categoryId;
	}
	
	public final String getCategoryName() {
		
		return this.categoryName;
	}
	
	public final void setCategoryName(String categoryName) {
		
		this.categoryName = categoryName;
	}
	

	public final String getColorHex() {
		
		return this.colorHex;
	}
	
	public final void setColorHex(String colorHex) {
		
		this.colorHex = colorHex;
	}
	
	public final void save() {
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "saveCategory start...");
		}
		CategoryDb.saveCategory(this);
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "saveCategory end...");
		}
	}
	
	public final void add() {
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "addCategory start...");
		}
		CategoryDb.createCategory(this);
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "addCategory end...");
		}
	}
	
	public final void delete() {
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "deleteCategory start...");
		}
		CategoryDb.deleteCategory(this);
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "deleteCategory end...");
		}
	}
	
	//
	// Shows the categories as colored markers
	//
	public static void createShortDisplay(Activity activity, LinearLayout lEditCategoryBox, String jsonFieldName) {
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "createShortDisplay start...");
		}
		try {
			JSONArray ja = AppUtils.getJsonArray("categories", jsonFieldName);
			for (int i=0; i < ja.length(); i++) {
				//
				// Limit it to 8 categories
				//
				if (i > 7) {
					break;
				}
				LayoutInflater inflater = activity.getLayoutInflater();
				LinearLayout ll = (LinearLayout)inflater.inflate(LayoutResources.category_view_short, null);
				TextView tv = (TextView)ll.findViewById(ViewIds.catTV);
				Category c = CategoryDb.getCategoryByName(ja.getString(i));
				// A name with no stored category still gets a marker, painted in the default
				// background colour.
				if (c == null) {
					tv.setBackgroundColor(AppUtils.getDefaultBackgroundColor());
				} else {
					tv.setBackgroundColor(Color.parseColor(c.getColorHex()));
				}
				//
				// Add the marker to the box
				//
				lEditCategoryBox.addView(ll);
			}
		} catch (Exception e) {
			// Any failure, such as a bad JSON field or an unparseable colour, stops adding markers
			// at that entry; markers already added stay in the box.
			AppUtils.logError(TAG, e);
		}
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "createShortDisplay end...");
		}
	}
	
	//
	// Shows the categories as labels, wrapped over as many lines as needed
	//
	public static void createLongDisplay(Activity activity, LinearLayout lEditCategoryBox, String jsonFieldName) {
		
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "createShortDisplay start...");
		}
		try {
			JSONArray ja = AppUtils.getJsonArray("categories", jsonFieldName);
			//
			// We won't necessarily know how many lines there will be, because each tag is of
			// variable width.  Dealing with it usually requires building up the layout in 
			// memory and then transferring it.
			//
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// Ten pixels are kept as a margin, so on a 720-pixel-wide display a row breaks once
			// its labels sum to 710 pixels.
			final float screenWidth = metrics.widthPixels - 10;
			LinearLayout ll_line = new LinearLayout(activity);
			// This one LayoutParams object is shared by the first row and every row created in the
			// loop.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(5, 5, 5, 5);
			ll_line.setLayoutParams(lp);
			ll_line.setOrientation(LinearLayout.HORIZONTAL);
			float lineWidth = 0.0f;
			for (int i=0; i < ja.length(); i++) {
				//
				// Inflate the layout template
				//
				LayoutInflater inflater = activity.getLayoutInflater();
				LinearLayout ll = (LinearLayout)inflater.inflate(LayoutResources.category_view_long, null);
				TextView tv = (TextView)ll.findViewById(ViewIds.catTV);
				// Recolouring the template's background drawable keeps the shape defined in the
				// layout; the cast requires that background to be a GradientDrawable.
				GradientDrawable gd = (GradientDrawable)tv.getBackground();
				Category c = CategoryDb.getCategoryByName(ja.getString(i));
				if (c == null) {
					gd.setColor(AppUtils.getDefaultBackgroundColor());
					tv.setTextColor(AppUtils.getDefaultTextColor());
					tv.setText(ja.getString(i));
				} else {
					gd.setColor(Color.parseColor(c.getColorHex()));
					// Known categories get a text colour chosen for their background and show the
					// stored name, while unknown names show the raw string in default colours.
					tv.setTextColor(AppUtils.getTextColorFor(c.getColorHex()));
					tv.setText(c.getCategoryName());
				}
				//
				// Determine the width of the current TextView
				//
				tv.measure(0, 0);
				int tvWidth = tv.getMeasuredWidth();
				lineWidth += tvWidth;
				// Example with a usable width of 710: labels of 300, 300 and 200 pixels give
				// running widths of 300, 600 and 800. The third label reaches the limit, so the
				// row holding the first two is attached, and the third label starts a new row with
				// lineWidth reset to 200.
				if (lineWidth >= screenWidth) {
					//
					// Attach the current line and create a new one
					//
					lEditCategoryBox.addView(ll_line);
					ll_line = new LinearLayout(activity);
					ll_line.setLayoutParams(lp);
					ll_line.setOrientation(LinearLayout.HORIZONTAL);
					ll_line.addView(ll);
					lineWidth = tvWidth;
				} else {
					ll_line.addView(ll);
				}
			}
			//
			// Add another final line view
			//
			lEditCategoryBox.addView(ll_line);
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "createShortDisplay end...");
		}
	}
	
	
	
}
