/*
 * Runs the notes list's multi-select action bar. It keeps the activity's checkedNoteIds in step
 * with the adapter's check-all flag. On delete or categorize it hands that list to a confirm
 * dialog, a save task or a category dialog. All state lives in the activity's fields, which the
 * helper listeners reach through the activity field. onDestroyActionMode returns the adapter to
 * its non-select state and reloads the list.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;
import android.widget.Button;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.CategoryUpdateDialog;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.PreferencesDb;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Objects;

import org.holoeverywhere.widget.Toast;

final class ActionModeCallback implements ActionMode.Callback {

    final ListNotesActivity activity;

    ActionModeCallback(final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {

        // Ids 20000, 20100 and 20200 are matched in onActionItemClicked. The third argument only
        // orders the items. Categorize is the one item kept in the overflow menu.
        menu.add(0, 20000, 0, activity.getString(ResourceIds.ListEmailsActivity_19)).setIcon(DrawableRes.ic_menu_multi_select).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 20100, 2, activity.getString(ResourceIds.ListEmailsActivity_21)).setIcon(DrawableRes.ic_menu_trash).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(0, 20200, 5, activity.getString(ResourceIds.global_categorize)).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListNotesActivity.logTag7, "onPrepareActionMode start...");
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListNotesActivity.logTag7, "onPrepareActionMode end...");
        }

        // Returning false tells the framework the menu was not changed, so the items built in
        // onCreateActionMode stay as they are.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListNotesActivity.logTag7, "onActionItemClicked start...");
        }

        // Select-all flips the selection. If every row is checked, the id list is emptied.
        // Otherwise it is filled with every note id in the folder that matches selectQuery. The
        // adapter flag is then toggled to match, and the mode stays open.
        if (item.getItemId() == 20000) {

            if (activity.cursorAdapter.isCheckAll()) {
                activity.checkedNoteIds = new ArrayList<>();
            } else {
                activity.checkedNoteIds = NoteDao.getIdsByFolder(activity.folder.getAccountId(), activity.folder.getFolderId(), activity.selectQuery);
            }

            activity.cursorAdapter.toggleCheckAll();

            if (DebugFlags.enabled) {
                AppUtils.logDebug(ListNotesActivity.logTag7, "onActionItemClicked end true...");
            }

            return true;

        } else {

            // Delete and categorize need at least one checked id. A null or empty list shows a
            // toast, returns false and leaves the mode open.
            if (activity.checkedNoteIds != null && activity.checkedNoteIds.size() > 0) {

                switch (item.getItemId()) {

                    case 20100:
                        if (activity.checkedNoteIds.size() > 0) {

                            // Whether to confirm is a per-account preference. The dialog text is
                            // formatted with the count, so three checked notes pass 3.
                            if (PreferencesDb.findByConnection(activity.folder.getAccountId()).confirmDelete()) {

                                final MessageDialog dialog = new MessageDialog(activity, activity.getString(ResourceIds.Email_04), String.format(activity.getString(ResourceIds.Email_05), activity.checkedNoteIds.size()));
                                ((Button) dialog.findViewById(ViewIds.dialogButton1)).setOnClickListener(new ConfirmClickListener(this, dialog));
                                ((Button) dialog.findViewById(ViewIds.dialogButton2)).setOnClickListener(new CancelClickListener(this, dialog));

                                dialog.show();

                            } else {
                                deleteSelected();
                            }

                        } else {
                            activity.runOnUiThread(new ShowToastRunnable(this));
                        }
                        break;

                    case 20200:
                        // The same ContentValues goes to the dialog and to CategorizeCallback,
                        // whose onSuccess reads a categories entry that is not set here.
                        final ContentValues v = new ContentValues();
                        v.put("account_id", activity.folder.getAccountId());
                        v.put("folder_id", activity.folder.getFolderId());

                        final ArrayList<String> cats = new ArrayList<>();
                        Note _tmp1;

                        // Ids whose note does not load are skipped, so three checked ids with one
                        // missing note give cats only two entries.
                        for (String _tmp : activity.checkedNoteIds) {
                            _tmp1 = NoteDao.getById(_tmp);

                            if (_tmp1 != null) {
                                cats.add(_tmp1.getCategories());
                            }
                        }

                        final CategorizeCallback c = new CategorizeCallback(this, v);
                        final NoteRefreshCallback r = new NoteRefreshCallback(this);

                        final CategoryUpdateDialog d = new CategoryUpdateDialog(1, activity, c, activity.folder, v, activity.checkedNoteIds, cats, r, null);
                        d.show();
                        break;
                }

                // The mode ends right after the dialog is shown or the delete starts. A
                // confirmation or categorize therefore completes after onDestroyActionMode has
                // run.
                mode.finish();

                if (DebugFlags.enabled) {
                    AppUtils.logDebug(ListNotesActivity.logTag7, "onActionItemClicked end True...");
                }

                return true;

            } else {

                Toast.makeText(activity, activity.getString(ResourceIds.ListEmailsActivity_32), Toast.LENGTH_SHORT).show();

                if (DebugFlags.enabled) {
                    AppUtils.logDebug(ListNotesActivity.logTag7, "onActionItemClicked end False...");
                }

                return false;
            }
        }
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListNotesActivity.logTag7, "onDestroyActionMode start...");
        }

        // Both adapter flags are cleared before resetLoader, so the reload starts from the
        // non-select state. The scroll position is restored last.
        activity.checkDailyState();
        activity.cursorAdapter.setMultiSupport(false);
        activity.cursorAdapter.setCheckAll(false);
        activity.resetLoader();
        activity.restoreListPosition();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListNotesActivity.logTag7, "onDestroyActionMode end...");
        }
    }

    final void deleteSelected() {

        final NoteDownloadTask m = new NoteDownloadTask(this);

        // Objects.requireNonNull throws NullPointerException if the activity has no folder, before
        // the save task is built. The task gets an empty ContentValues.
        final SaveNoteTask2 t = new SaveNoteTask2(Objects.requireNonNull(this.activity.folder), m, this.activity.checkedNoteIds, new ContentValues());

        t.execute();
    }
}
