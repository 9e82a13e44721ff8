package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.content.Intent;
import android.widget.Button;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.StateListener;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.MobiMail.exchange.SyncTask;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Objects;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.Toast;

/**
 * Contextual action bar for multi-selecting emails in ListEmailsActivity. Every action except
 * select-all works on activity.checkedEmailIds.
 */
final class EmailActionModeCallback implements ActionMode.Callback {
    final ListEmailsActivity activity;

    EmailActionModeCallback(ListEmailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // The item ids added here must match the cases in onActionItemClicked. Select-all and
        // delete are always present.
        menu.add(0, 20000, 0, activity.getString(ResourceIds.ListEmailsActivity_19))
                .setIcon(DrawableRes.ic_menu_multi_select)
                .setShowAsAction(2);
        menu.add(0, 20200, 2, activity.getString(ResourceIds.ListEmailsActivity_21))
                .setIcon(DrawableRes.ic_menu_trash)
                .setShowAsAction(2);

        // Drafts and local drafts get only select-all and delete.
        if (!activity.inDraftsFolder & !activity.inLocalDraftsFolder) {
            // Move is not offered on pop3 connections.
            if (!MobiMailApp.getCurrConnection().getServerType().equals("pop3")) {
                menu.add(0, 20100, 1, activity.getString(ResourceIds.ListEmailsActivity_20))
                        .setIcon(DrawableRes.ic_menu_file)
                        .setShowAsAction(2);
            }

            menu.add(0, 20400, 3, activity.getString(ResourceIds.ListEmailsActivity_22))
                    .setIcon(DrawableRes.ic_menu_set_read)
                    .setShowAsAction(1);
            menu.add(0, 20300, 4, activity.getString(ResourceIds.ListEmailsActivity_23))
                    .setIcon(DrawableRes.ic_menu_set_unread)
                    .setShowAsAction(1);

            // Flag and categorize items appear only when the current connection reports support
            // for them.
            if (MobiMailApp.getCurrConnection().supportsFlags()) {
                menu.add(0, 20500, 5, activity.getString(ResourceIds.ListEmailsActivity_37))
                        .setShowAsAction(0);
            }

            if (MobiMailApp.getCurrConnection().supportsCategories()) {
                menu.add(0, 20600, 6, activity.getString(ResourceIds.global_categorize))
                        .setShowAsAction(0);
            }
        }

        return true;
    }

    @Override
    public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListEmailsActivity.TAG, "onPrepareActionMode start...");
        }
        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListEmailsActivity.TAG, "onPrepareActionMode end...");
        }

        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListEmailsActivity.TAG, "onActionItemClicked start...");
        }
        boolean result;

        // Select-all toggles. If everything is already selected, the selection becomes empty.
        // Otherwise it becomes every id in the folder matching activity.listQuery. This is checked
        // before the empty-selection guard, so it works with nothing selected.
        if (item.getItemId() == 20000) {
            // see if ALL is already selected
            if (activity.adapter.getAllChecked()) {
                activity.checkedEmailIds = new ArrayList<String>();
            } else {
                activity.checkedEmailIds = app.Lordelix.MobiMail.database.EmailStore.listIdsInFolder(activity.folder.getAccountId(), activity.folder.getFolderId(), activity.listQuery);
            }

            activity.adapter.toggleCheckAll();
            if (DebugFlags.enabled) {
                AppUtils.logDebug(ListEmailsActivity.TAG, "onActionItemClicked end true...");
            }

            // The mode stays open after select-all. Every other action goes through mode.finish().
            result = true;
        } else {
            // All other actions need at least one selected email. With none, a toast is shown,
            // false is returned and the mode stays open.
            if ((activity.checkedEmailIds != null) && (activity.checkedEmailIds.size() > 0)) {
                switch (item.getItemId()) {
                    case 20200: {
                        // Local drafts are deleted straight from the database on a worker thread,
                        // with no sync task.
                        if (activity.inLocalDraftsFolder) {

                            final ProgressDialog progressDialog = ProgressDialog.show(activity, "", "", true);
                            AppUtils.setProgressMessage(progressDialog, activity, activity.getString(ResourceIds.global_04));

                            final Thread t = new Thread(new DeleteEmailsRunnable(this, progressDialog));
                            t.start();
                        } else {

                            if (activity.checkedEmailIds.size() > 0) {
                                SyncSettings pref = PreferencesDb.findByConnection(activity.folder.getAccountId());

                                // If the folder id equals the account's email address, a
                                // confirmation prompt is shown and its confirm button calls
                                // deleteSelected(1100). The break still leads to mode.finish()
                                // while the prompt is open.
                                if (activity.folder.getFolderId().equals(MobiMailApp.getCurrAccount().getEmailAddress())) {
                                    final MessageDialog prompt = new MessageDialog(activity, activity.getString(ResourceIds.Email_01), activity.getString(ResourceIds.Email_03));
                                    Button btnDelete = (Button) prompt.findViewById(ViewIds.dialogButton1);
                                    btnDelete.setOnClickListener(new MoveConfirmClickListener(this, prompt));
                                    Button btnCancel = (Button) prompt.findViewById(ViewIds.dialogButton2);
                                    btnCancel.setOnClickListener(new ConfirmDialogCancelListener(this, prompt));
                                    prompt.show();
                                    break;
                                } else {
                                    // When delete confirmation is on, the user confirms with a
                                    // count first. Example: 3 selected formats 3 into Email_05.
                                    // Otherwise deleteSelected(1000) runs without a prompt.
                                    if (pref.isConfirmDeleteEmail()) {
                                        final MessageDialog prompt = new MessageDialog(activity, activity.getString(ResourceIds.Email_04), String.format(activity.getString(ResourceIds.Email_05), activity.checkedEmailIds.size()));
                                        Button btnDelete = (Button) prompt.findViewById(ViewIds.dialogButton1);
                                        btnDelete.setOnClickListener(new DeleteConfirmClickListener(this, prompt));
                                        Button btnCancel = (Button) prompt.findViewById(ViewIds.dialogButton2);
                                        btnCancel.setOnClickListener(new DeleteDialogCancelListener(this, prompt));
                                        prompt.show();
                                        break;
                                    } else {
                                        deleteSelected(1000);
                                    }
                                }
                            } else {
                                activity.runOnUiThread(new NoEmailsToastRunnable(this));
                                break;
                            }
                        }
                        break;
                    }
                    case 20300:
                    case 20400: {
                        // One case serves both items: 20300 marks unread and 20400 marks read.
                        boolean isMarkRead = (item.getItemId() == 20400);

                        final ArrayList<String> ids = new ArrayList<String>();
                        final ArrayList<String> keys = new ArrayList<String>();
                        final SyncEmailsTask task;

                        // get the changeKeys
                        for (int pos = activity.checkedEmailIds.size() - 1; pos >= 0; pos--) {
                            String id = activity.checkedEmailIds.get(pos);
                            app.Lordelix.MobiMail.exchange.Email email = activity.folder.findEmail(id);

                            if (isMarkRead) {
                                if (email.getIsRead()) {
                                    // remove already read emails from the list
                                    if (DebugFlags.enabled) {
                                        AppUtils.logDebug(ListEmailsActivity.TAG, "removing since it is already read");
                                    }

                                    // A removed id is not sent. ids and keys are appended
                                    // together, so they pair up by index.
                                    activity.checkedEmailIds.remove(pos);
                                } else {
                                    if (email != null) {
                                        ids.add(email.getItemId());
                                        keys.add(email.getChangeKey());
                                    }
                                }
                            } else {
                                if (!email.getIsRead()) {
                                    // remove already unread emails from the list
                                    if (DebugFlags.enabled) {
                                        AppUtils.logDebug(ListEmailsActivity.TAG, "removing since it is already unread");
                                    }

                                    activity.checkedEmailIds.remove(pos);
                                } else {
                                    if (email != null) {
                                        ids.add(email.getItemId());
                                        keys.add(email.getChangeKey());
                                    }
                                }
                            }
                        }

                        // If nothing is left to change, no task starts and a message is posted
                        // instead.
                        if (ids.size() > 0) {
                            task = new SyncEmailsTask(this, ids, keys, isMarkRead);
                            new Thread(task).start();
                        } else {
                            activity.runOnUiThread(new ShowMessageRunnable(this, isMarkRead));
                        }

                        break;
                    }
                    case 20500: {
                        // The same cvalues instance goes to both FlagUpdateCallback and
                        // FlagUpdateDialog.
                        ContentValues cvalues = new ContentValues();
                        ArrayList<String> keys = new ArrayList<String>();
                        ArrayList<String> ids = new ArrayList<String>();

                        // Ids with no stored email are skipped, so ids and keys stay aligned but
                        // may be shorter than the selection.
                        for (String id : activity.checkedEmailIds) {
                            app.Lordelix.MobiMail.exchange.Email email = app.Lordelix.MobiMail.database.EmailStore.findById(MobiMailApp.getCurrAccount().getId(), id);

                            if (email != null) {
                                ids.add(id);
                                keys.add(email.getChangeKey());
                            }
                        }

                        SaveFlagsTask flagCallback = new SaveFlagsTask(this, ids, cvalues);

                        FlagUpdateDialog dialog = new FlagUpdateDialog(activity, flagCallback, activity.folder, cvalues, ids, keys);
                        dialog.show();
                        break;
                    }
                    case 20600: {
                        ContentValues cvalues = new ContentValues();
                        // CategoriesUpdateCallback later reads "categories" from this same cvalues
                        // instance.
                        StateListener callback = new CategoriesUpdateCallback(this, cvalues);
                        Callback updates = new EmailListRefreshCallback(this);

                        ArrayList<String> existingCategories = new ArrayList<String>();

                        // Emails whose categories JSON is null add nothing, so this list can be
                        // shorter than the selection.
                        for (String id : activity.checkedEmailIds) {
                            app.Lordelix.MobiMail.exchange.Email email = app.Lordelix.MobiMail.database.EmailStore.findById(MobiMailApp.getCurrAccount().getId(), id);

                            if (email.getCategoriesJson() != null) {
                                existingCategories.add(email.getCategoriesJson());
                            }
                        }

                        cvalues.put("account_id", activity.folder.getAccountId());
                        cvalues.put("folder_id", activity.folder.getFolderId());

                        CategoryUpdateDialog dialog;
                        dialog = new CategoryUpdateDialog(0, activity, callback, activity.folder, cvalues, activity.checkedEmailIds, existingCategories, updates, null);
                        dialog.show();

                        break;
                    }
                    case 20100: {
                        Intent intent = new Intent(activity, ListFoldersGetDialog.class);
                        // Title example: one selected email gives "1 " plus global_email plus
                        // ListEmailsActivity_24. Two or more use global_emails.
                        intent.putExtra("title", activity.checkedEmailIds.size() + " " + ((activity.checkedEmailIds.size() == 1) ? activity.getString(ResourceIds.global_email) : activity.getString(ResourceIds.global_emails)) + " " + activity.getString(ResourceIds.ListEmailsActivity_24));
                        intent.putExtra("selFolderId", activity.selFolderId);
                        intent.putExtra("numEmailsToMove", activity.checkedEmailIds.size());
                        // The chosen folder comes back through onActivityResult with request code
                        // 1000.
                        activity.startActivityForResult(intent, 1000);
                        break;
                    }
                }

                // The mode closes even when an action left a dialog open.
                mode.finish();
                if (DebugFlags.enabled) {
                    AppUtils.logDebug(ListEmailsActivity.TAG, "onActionItemClicked end True...");
                }

                result = true;
            } else // nothing do to
            {
                Toast.makeText(activity, activity.getString(ResourceIds.ListEmailsActivity_32), Toast.LENGTH_SHORT).show();
                if (DebugFlags.enabled) {
                    AppUtils.logDebug(ListEmailsActivity.TAG, "onActionItemClicked end False...");
                }

                result = false;
            }
        }

        return result;
    }

    @Override
    public final void onDestroyActionMode(ActionMode mode) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListEmailsActivity.TAG, "onDestroyActionMode start...");
        }

        // The position is saved before the loader reset and restored after it, so leaving
        // selection mode keeps the scroll position.
        activity.saveListPosition();

        activity.adapter.setMultiSelect(false);
        activity.adapter.setAllChecked(false);

        activity.resetLoader();

        activity.restoreListPosition();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(ListEmailsActivity.TAG, "onDestroyActionMode end...");
        }
    }

    /**
     * Sends a delete for the selected emails through SyncTask, with deleteType stored as a string
     * (callers pass 1000 or 1100). Ids with no stored email are skipped, so ids and keys pair by
     * index.
     */
    final void deleteSelected(int deleteType) {
        ArrayList<String> ids = new ArrayList<String>();
        ArrayList<String> keys = new ArrayList<String>();

        for (String id : activity.checkedEmailIds) {
            app.Lordelix.MobiMail.exchange.Email email = app.Lordelix.MobiMail.database.EmailStore.findById(MobiMailApp.getCurrAccount().getId(), id);

            if (email != null) {
                ids.add(id);
                keys.add(email.getChangeKey());
            }
        }

        StateListener callback = new EmailDeleteCallback(this, ids);

        ContentValues cv = new ContentValues();
        cv.put("deleteType", String.valueOf(deleteType));

        SyncTask task = new SyncTask(Objects.requireNonNull(activity.folder), 1001, callback, ids, keys, cv);

        task.execute();
    }
}
