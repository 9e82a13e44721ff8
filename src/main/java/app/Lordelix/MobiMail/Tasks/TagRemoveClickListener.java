/*
 * Remove button of one attachment row. It marks the task as changed, deletes the attachment from
 * the task, removes the row's layout from the table, and asks the scroll view to redraw.
 */
package app.Lordelix.MobiMail.Tasks;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

final class TagRemoveClickListener implements View.OnClickListener
{
	private final AddUpdateTaskActivity activity;
	private final TableLayout table;
	private final LinearLayout layout;
	private final ScrollView scrollView;

	TagRemoveClickListener(AddUpdateTaskActivity addUpdateTaskActivity, TableLayout attachTable,
			LinearLayout currentLayout, ScrollView sView)
	{
		this.activity = addUpdateTaskActivity;
		this.table = attachTable;
		this.layout = currentLayout;
		this.scrollView = sView;
	}

	@Override
	public final void onClick(View v)
	{
		// The clicked view's tag must hold the attachment link as a String. It is the key passed
		// to deleteAttachment.
		String link = (String) v.getTag();

		this.activity.hasUnsavedChanges = true;
		this.activity.task.deleteAttachment(link);
		this.table.removeView(this.layout);
		this.scrollView.postInvalidate();

	}
}
