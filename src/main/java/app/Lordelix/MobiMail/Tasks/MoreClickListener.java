package app.Lordelix.MobiMail.Tasks;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.widget.LinearLayout;

/**
 * Click on the "more" row of the task list: clears search, status filter and sort back to their
 * defaults, then briefly highlights the row.
 */
final class MoreClickListener implements View.OnClickListener {

	final ListTasksActivity activity;
	final LinearLayout layout;

	MoreClickListener(final ListTasksActivity activity, final LinearLayout layout) {
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onClick(final View view) {
		// Only acts while showMoreCount is set. The defaults are those checkArrangement tests.
		if (activity.showMoreCount) {
			activity.searchText = "";
			activity.statusFilter = 1;
			activity.sortField = 0;
			activity.sortDescending = false;
			activity.showMoreCount = false;
			layout.setBackgroundColor(AppUtils.getHighlightColor());
			// After 100 ms the background is restored and the list is rebuilt with the cleared
			// filters.
			layout.postDelayed(new MoreResetRunnable(this), 100);
		}
	}
}
