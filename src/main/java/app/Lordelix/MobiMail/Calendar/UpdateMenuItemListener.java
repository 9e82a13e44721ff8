/*
 * Forwards a click on the update menu item to the activity's onSavePressed, then returns false so
 * the click is not reported as consumed.
 */
package app.Lordelix.MobiMail.Calendar;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener;

final class UpdateMenuItemListener implements OnMenuItemClickListener {
    final CalendarItemUpdateActivity activity;

    UpdateMenuItemListener(CalendarItemUpdateActivity updActivity) {
        activity = updActivity;
    }

    public final boolean onMenuItemClick(MenuItem menuItem) {
    	activity.onSavePressed();
    	return false;
    }
}
