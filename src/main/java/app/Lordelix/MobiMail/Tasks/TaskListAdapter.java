/*
 * Binds task rows from a database cursor to list row views for a ListTasksActivity. Column
 * indexes, today's midnight and the icons are prepared once in the constructor, and bindView uses
 * them for every row. In multi-select mode each row shows a check box whose changes reach
 * onItemChecked, keeping the activity's checkedTaskIds and the row highlight in step. Toggling
 * multi-select or check-all resets the activity's loader so rows are rebound in the new state.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.Category;

import com.actionbarsherlock.view.ActionMode;

import java.util.Calendar;
import java.util.Date;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class TaskListAdapter extends android.support.v4.widget.CursorAdapter {

	private static final String LOG_TAG = TaskListAdapter.class.getName();
	
	private final ListTasksActivity activity;
	private final MobiMailApp app;
	private LayoutInflater inflater;
	
	//ActionBar item...
	ActionMode.Callback actionCallback;
	/**
	 * Holds the action mode started by toggleMultiSelect when multi-select is switched on.
	 */
	ActionMode actionMode;
	
	//Column indexes of the task fields in the Cursor
	int idColumn;
	int subjectColumn;
	int bodyColumn;
	int attachmentsColumn;
	int dueDateColumn;
	int categoriesColumn;
	int percentColumn;
	/**
	 * Midnight of the day the adapter was built; due dates are compared against it.
	 */
	Calendar today;

	//Multi select support...
	private boolean multiSelect;
	private boolean checkAll;
	
	//Flag icons...
	Drawable checkIcon;
	Drawable attachIconDark;
	Drawable attachIconLight;
	Drawable spacerIcon;
	
	
	public TaskListAdapter(Context context, Activity parentActivity, ActionMode.Callback callback, Cursor cursor) {
		
		// Flags 0 registers neither auto-requery nor a content observer in CursorAdapter.
		super(context, cursor, 0);
        
        activity = (ListTasksActivity) parentActivity;
		// The context is cast to MobiMailApp, so it must be the application object.
		app = (MobiMailApp) context;
		inflater = LayoutInflater.from(context);
		
		//Save callback...
		actionCallback = callback;

		//Cache the Cursor columns
        idColumn = cursor.getColumnIndex("_id");
        // Indexes are looked up once from this cursor, so any cursor bound later must have the
        // same column layout. A column missing from the query gives -1.
        subjectColumn = cursor.getColumnIndex("subject");
        bodyColumn = cursor.getColumnIndex("body");
        attachmentsColumn = cursor.getColumnIndex("has_attachments");
        dueDateColumn = cursor.getColumnIndex("due_date");
        categoriesColumn = cursor.getColumnIndex("categories");
        percentColumn = cursor.getColumnIndex("percent_complete");

		//Used to color text...
        today = Calendar.getInstance();
        // Clearing the time fields leaves midnight of the same day, for example 14:37:05.120
        // becomes 00:00:00.000.
        today.set(Calendar.HOUR_OF_DAY,0);
        today.set(Calendar.MINUTE,0);
        today.set(Calendar.SECOND,0);
        today.set(Calendar.MILLISECOND,0);
        
		//Set default multiSelect values...
		multiSelect = false;
		checkAll = false;
		
		//Set flag icons...
		checkIcon = app.getResources().getDrawable(DrawableRes.ic_check_green);
		attachIconDark = app.getResources().getDrawable(DrawableRes.ic_attachment_clip_holodark);
		attachIconLight = app.getResources().getDrawable(DrawableRes.ic_attachment_clip_hololight);
		spacerIcon = app.getResources().getDrawable(DrawableRes.ic_blank_small_spacer);
		
		//Set check change listener...
		checkListener = new TaskCheckChangeListener(this);

    }

    /**
     * One listener is shared by every row; bindView attaches it only in multi-select mode.
     */
    CompoundButton.OnCheckedChangeListener checkListener;
    
	/**
	 * Records a check change for the row whose task id is the check box tag. Checking adds a
	 * non-empty id not yet in checkedTaskIds and highlights the row. Unchecking removes an id that
	 * is present and restores the background. An empty or repeated change does nothing.
	 */
	protected final void onItemChecked(CompoundButton checkBox, boolean checked) {
		
	    final String id = (String) checkBox.getTag();
	    boolean isChanged = false;
	    
		if(checked) {
			
			isChanged = id.length()>0 & (!activity.checkedTaskIds.contains(id));
			
			if (isChanged) {
			
				activity.checkedTaskIds.add(id);
				
				//Highlight item...
				RelativeLayout row = (RelativeLayout) checkBox.getParent();
				// The check box's parent is cast to the row, so the box must sit directly in the
				// RelativeLayout row.
				row.setBackgroundColor(AppUtils.getHighlightColor());
			}
		} else {
			
			isChanged = id.length()>0 & activity.checkedTaskIds.contains(id);
			
			if (isChanged) {
				
				activity.checkedTaskIds.remove(id);
				
				//Un-highlight item...
				RelativeLayout row = (RelativeLayout) checkBox.getParent();
				row.setBackgroundColor(AppUtils.getBackgroundColor());
			}
		}
	}

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
    	// attachToRoot is false because the list adds the returned view itself.
    	return inflater.inflate(LayoutResources.list_tasks_row, parent, false);
    }

	/**
	 * Fills one recycled row. It reads the cursor values, works out whether the task is late and
	 * unfinished, and then sets the check box, date, subject, body preview, icons and categories.
	 * Finally it tags the row with the task id that TaskItemClickListener reads.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {

		//Variable initialization...
		boolean isLate = false;
		
		//Get the current row values...
		final String objId = cursor.getString(idColumn);
		final String subject = cursor.getString(subjectColumn);
		final String body = cursor.getString(bodyColumn);
		final String categories = cursor.getString(categoriesColumn);
		final boolean hasAttachments = (cursor.getInt(attachmentsColumn) == 1);
		final int percentComplete = cursor.getInt(percentColumn);
		
		Long dateTime = cursor.getLong(dueDateColumn);
        dateTime = (dateTime == null) ? 0 : dateTime;		
		// A due date of 0 or below counts as none. Otherwise the due date is cut to midnight and
		// compared with today's midnight. For example, yesterday 23:00 becomes yesterday 00:00,
		// which is before today, so the task is late. Today 08:00 becomes today 00:00, which is
		// not before today, so it is not late.
		if (dateTime > 0) {
        	
        	Calendar d = Calendar.getInstance();
        	d.setTimeInMillis(dateTime);
            d.set(Calendar.HOUR_OF_DAY,0);
            d.set(Calendar.MINUTE,0);
            d.set(Calendar.SECOND,0);
            d.set(Calendar.MILLISECOND,0);
            isLate = d.before(today);
        }
		
		//Variable initialization...
		boolean isActive = (percentComplete < 100);
		
		//Get the displayed text views
		CheckBox checkBox = (CheckBox) view.findViewById(ViewIds.selectCheckBox); 
		TextView subjectCol = (TextView) view.findViewById(ViewIds.subjectCol);
		TextView footerCol = (TextView) view.findViewById(ViewIds.bodyFirstLineCol);
		TextView dateCol = (TextView) view.findViewById(ViewIds.dateCol);
		
		ImageView attachmentCol = (ImageView) view.findViewById(ViewIds.attachmentCol);
		ImageView flagCol = (ImageView) view.findViewById(ViewIds.flagCol);
		LinearLayout categoryCol = (LinearLayout) view.findViewById(ViewIds.categoryCol);
		
		//Apply the configured font sizes...
		AppUtils.applyFontSize("listTasksFontSize", subjectCol, TextSizes.largeTextStyles);
		AppUtils.applyFontSize("listTasksFontSize", footerCol, TextSizes.largeTextStyles);
		AppUtils.applyFontSize("listTasksFontSize", dateCol, TextSizes.smallTextStyles);

		//Set multiSelect capabilities...
		if (multiSelect) {
			
			checkBox.setVisibility(View.VISIBLE);
			
			// The tag and listener are set before setChecked, because setChecked can fire the
			// listener, which reads the tag. For an id already listed, or not listed when
			// unchecked, that call then changes nothing.
			checkBox.setTag(objId);
			checkBox.setOnCheckedChangeListener(checkListener);
			
			// Checked state comes from checkedTaskIds rather than the recycled view, so selections
			// survive scrolling.
			if (activity.checkedTaskIds.contains(objId)) {
				
				checkBox.setChecked(true);
				view.setBackgroundColor(AppUtils.getHighlightColor());
			} else {

				checkBox.setChecked(false);
				view.setBackgroundColor(AppUtils.getBackgroundColor());
				
			}
		} else {
			
			checkBox.setVisibility(View.GONE);
			// Reset here too, since a recycled row may still carry the highlight.
			view.setBackgroundColor(AppUtils.getBackgroundColor());
			
		}

		//Set date...
		if (dateTime > 0) {
			
			Date taskDate = new Date(dateTime);
			dateCol.setText(AppUtils.formatDate(taskDate, false, true)); 
			
		} else {
			
			// Shown in place of a date when the task has no due date.
			dateCol.setText(activity.getResources().getString(ResourceIds.ListTasksAdapter_01));
		}
		
		//Set text color...
		if (isActive & isLate) {
			// Red only for a late task under 100 percent complete; a late task at 100 percent
			// keeps the normal color, and the same rule applies to subject and body below.
			dateCol.setTextColor(Color.RED);
		} else {
			dateCol.setTextColor(AppUtils.getTextColor());
		}
		
		//Subject row...
		subjectCol.setSingleLine(true);
		subjectCol.setEllipsize(TextUtils.TruncateAt.END);
		subjectCol.setText(subject);
		
		//Set text color...
		if (isActive & isLate) {
			subjectCol.setTextColor(Color.RED);
		} else {
			subjectCol.setTextColor(AppUtils.getTextColor());
		}

		//First lines of body...
		footerCol.setSingleLine(false);
		footerCol.setMaxLines(2);
		footerCol.setEllipsize(TextUtils.TruncateAt.END);
		footerCol.setText(body);
		
		//Set text color...
		if (isActive & isLate) {
			footerCol.setTextColor(Color.RED);
		} else {
			footerCol.setTextColor(AppUtils.getTextColor());
		}
		
		//Attachment flag...
		boolean showFlags2 = false;
		if (hasAttachments) {

			showFlags2 = true;
			if (MobiMailApp.getAppTheme() == 0) {
				
				attachmentCol.setImageDrawable(attachIconDark);
			} else {
				
				attachmentCol.setImageDrawable(attachIconLight);
			}
			
		} else {
			
			attachmentCol.setImageDrawable(spacerIcon);
		}
		
		//Completed flag...
		boolean showFlags3 = false;
		// Only exactly 100 gets the check icon, while isActive treats anything below 100 as
		// unfinished.
		if (percentComplete == 100) {

			showFlags3 = true;
			flagCol.setImageDrawable(checkIcon);
			
		} else {

			flagCol.setImageDrawable(spacerIcon);

		}
		
		//Categories...
		boolean showFlags4 = false;
		if (categories != null) {
				
			showFlags4 = true;
			
			// Category views left from a recycled row are removed before createShortDisplay adds
			// the new ones.
			categoryCol.removeAllViews();
			Category.createShortDisplay(activity, categoryCol, categories);
			
		} else {
			
			categoryCol.removeAllViews();
			
		}
		
		
		//Arrange flags display...
		if (showFlags4) {
			// Slots stay visible up to the last one that has content, with the spacer filling any
			// empty slot before it. For example, a completed task without attachment shows the
			// check icon and a spacer in the attachment slot, with categories hidden. An
			// incomplete task with no attachment and no categories hides all three.
			categoryCol.setVisibility(View.VISIBLE);
			flagCol.setVisibility(View.VISIBLE);
			attachmentCol.setVisibility(View.VISIBLE);
		} else {
			
			categoryCol.setVisibility(View.GONE);
			if (showFlags3) {
				flagCol.setVisibility(View.VISIBLE);
				attachmentCol.setVisibility(View.VISIBLE);
			} else {
				flagCol.setVisibility(View.GONE);
				if (showFlags2) {
					attachmentCol.setVisibility(View.VISIBLE);
				} else {
					attachmentCol.setVisibility(View.GONE);
				}
			}
			
		}
		
		//Set id on view... 
		view.setTag(objId);
	}
	
	
	/**
	 * Sets the flag only; toggleMultiSelect also starts the action mode and reloads the list.
	 */
	public final void setMultiSelect(boolean multiSelectState) {
		multiSelect = multiSelectState;
	}
	
	public final boolean isMultiSelect() {
		return multiSelect;
	}
	
	/**
	 * Saves the list position and flips multi-select. Turning it off also clears check-all;
	 * turning it on starts the action mode. It then resets the loader so rows rebind in the new
	 * mode, and restores the position.
	 */
	public final void toggleMultiSelect() {
		
		if (DebugFlags.enabled)  {
			AppUtils.logDebug(LOG_TAG, "toggleMultiSupport start...");
		}

		activity.saveListPosition();
		
		//Toggle multi-select
		if (multiSelect) {
			
			//Reset adapter...
			multiSelect = false;
			checkAll = false;
			activity.resetLoader();
			
		} else {
			
			//Start action mode...
			actionMode = activity.startActionMode(actionCallback);
			
			//Reset adapter...
			multiSelect = true;
			activity.resetLoader();
		}
		
		
		//Re-align list position...
		activity.restoreListPosition();
		
		if (DebugFlags.enabled)  {
			AppUtils.logDebug(LOG_TAG, "toggleMultiSupport end...");
		}
		
	}
	

	/**
	 * Sets the flag only; toggleCheckAll also reloads the list.
	 */
	public final void setCheckAll(boolean checkAllState) {
		checkAll = checkAllState;
	}
	
	public final boolean isCheckAll() {
		return checkAll;
	}
	
	/**
	 * Flips checkAll and resets the activity's loader in both cases, without saving or restoring
	 * the list position.
	 */
	public final void toggleCheckAll() {

		if (DebugFlags.enabled)  {
			AppUtils.logDebug(LOG_TAG, "toggleCheckAll start...");
		}

		if (checkAll) {
			
			//Reset adapter...
			checkAll = false;
			activity.resetLoader();
		} else {

			//Reset adapter...
			checkAll = true;
			activity.resetLoader();
		}
			
		if (DebugFlags.enabled)  {
			AppUtils.logDebug(LOG_TAG, "toggleCheckAll end...");
		}
		
	}
    
}
