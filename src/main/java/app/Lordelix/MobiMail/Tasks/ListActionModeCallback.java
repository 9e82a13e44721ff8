package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ResourceIds;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import org.holoeverywhere.widget.Toast;

/**
 * Multi-select action mode for the task list: select all and delete.
 */
final class ListActionModeCallback implements ActionMode.Callback {

	final ListTasksActivity activity;

	ListActionModeCallback(final ListTasksActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
		// Ids 20000 and 20100 are matched in onActionItemClicked, so change both places together.
		menu.add(0, 20000, 0, activity.getString(ResourceIds.ListEmailsActivity_19)).setIcon(DrawableRes.ic_menu_multi_select).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(0, 20100, 2, activity.getString(ResourceIds.ListEmailsActivity_21)).setIcon(DrawableRes.ic_menu_trash).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return true;
	}

	@Override
	public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
		// Returning false reports that the menu was not changed.
		return false;
	}

	@Override
	public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
		if (DebugFlags.enabled) AppUtils.log(ListTasksActivity.TAG, "onActionItemClicked start...", new Object[0]);

		// Select-all is handled before the empty-selection check, so it works when nothing is
		// checked. The id list follows the state the adapter toggles to.
		if (item.getItemId() == 20000) {
			if (activity.adapter.isCheckAll()) {
				activity.checkedTaskIds = new ArrayList();
			} else {
				activity.checkedTaskIds = TaskDb.listTaskIds(activity.folder.getAccountId(), activity.folder.getFolderId(), activity.selectQuery);
			}
			activity.adapter.toggleCheckAll();
			return true;
		}

		// Delete needs at least one checked id. Otherwise a toast appears and action mode stays
		// open.
		if (activity.checkedTaskIds == null || activity.checkedTaskIds.size() == 0) {
			Toast.makeText(activity, activity.getString(ResourceIds.ListEmailsActivity_32), Toast.LENGTH_SHORT).show();
			return false;
		}

		if (item.getItemId() == 20100) {
			final TaskDeleteListener listener = new TaskDeleteListener(activity);
			for (Object id : activity.checkedTaskIds) {
				final Task task = TaskDb.findTaskById((String) id);
				// Ids whose task is gone are skipped.
				if (task != null) {
					task.deleteTask(listener, activity);
				}
			}
		}

		mode.finish();

		if (DebugFlags.enabled) AppUtils.log(ListTasksActivity.TAG, "onActionItemClicked end...", new Object[0]);
		return true;
	}

	@Override
	public final void onDestroyActionMode(ActionMode mode) {
		// However the mode ended, checks are cleared and the list reloads at its saved position.
		activity.checkedTaskIds = new ArrayList();
		activity.adapter.setMultiSelect(false);
		activity.adapter.setCheckAll(false);
		activity.resetLoader();
		activity.restoreListPosition();
	}
}
