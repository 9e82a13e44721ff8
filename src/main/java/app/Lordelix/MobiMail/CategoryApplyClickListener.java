/*
 * Turns the category choices of a CategoryUpdateDialog into a JSON string and applies it to the
 * items whose ids the dialog holds. The server modes start a background task that reports back
 * through the StateListener. The device modes write each item directly and then call the
 * CategoriesAppliedCallback once.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.Notes.Note;
import app.Lordelix.MobiMail.Notes.NoteDao;
import app.Lordelix.MobiMail.Notes.SaveNoteTask;
import app.Lordelix.MobiMail.Tasks.Task;
import app.Lordelix.MobiMail.Tasks.TaskDb;
import app.Lordelix.MobiMail.Tasks.TaskOperationTask;
import app.Lordelix.MobiMail.exchange.StateListener;
import app.Lordelix.MobiMail.exchange.SyncTask;

import java.util.ArrayList;
import java.util.Objects;

import org.holoeverywhere.widget.Toast;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Apply action of CategoryUpdateDialog. It serialises the checked categories, then dispatches by
 * mode: 0 emails, 1 notes on the server, 2 notes on the device, 3 tasks on the server, anything
 * else tasks on the device. The dialog is dismissed in every outcome.
 */
final class CategoryApplyClickListener implements View.OnClickListener {
    final CategoryUpdateDialog dialog;
    final ContentValues values;
    final int mode;
    /**
     * Only mode 0 uses this, to look up emails and to build the SyncTask.
     */
    final app.Lordelix.MobiMail.exchange.EmailSync account;
    final StateListener callback;
    /**
     * Called only by the two device modes, and only after their loop has written every item.
     */
    final CategoriesAppliedCallback completion;

    CategoryApplyClickListener(CategoryUpdateDialog dialog, ContentValues values, int mode, app.Lordelix.MobiMail.exchange.EmailSync account, StateListener callback, CategoriesAppliedCallback completion) {
        this.dialog = dialog;
        this.values = values;
        this.mode = mode;
        this.account = account;
        this.callback = callback;
        this.completion = completion;
    }

    @Override
    public final void onClick(View v) {
        boolean successful = false;
        // Stays empty when no category is checked, so an empty string is stored. With Work and
        // Home checked, it becomes {"categories":["Work","Home"]}.
        String jsonValues = "";

        try {
            if (dialog.checkedCategories.size() > 0) {
                JSONObject categoryObject = new JSONObject();
                categoryObject.put("categories", new JSONArray(dialog.checkedCategories));
                jsonValues = categoryObject.toString();
            }

            // Reached only if building the JSON threw nothing. Otherwise a toast is shown and no
            // item is changed.
            successful = true;
        } catch (Exception ex) {
            AppUtils.logError(CategoryUpdateDialog.TAG, ex);
        }

        // This is written before the success check, so the shared values carry a categories entry
        // even when the JSON step failed.
        values.put("categories", jsonValues);

        if (successful) {
            // emails
            if (mode == 0) {

                // get the changeKeys
                ArrayList<String> keys = new ArrayList<String>();

                // The change keys are collected in the same order as the ids, so the two lists
                // given to SyncTask line up index by index.
                for (String id : (ArrayList<String>) dialog.allCategories) {
                    app.Lordelix.MobiMail.exchange.Email email = app.Lordelix.MobiMail.database.EmailStore.findById(account.getAccountId(), id);
                    keys.add(email.getChangeKey());
                }

                SyncTask task = new SyncTask(Objects.requireNonNull(account), 1008, callback, dialog.allCategories, keys, values);
                task.execute();
            } else if (mode == 1) { // save note categories
                SaveNoteTask task = new SaveNoteTask(callback, dialog.allCategories, values);
                task.execute();
            } else if (mode == 2) {
                // Each device note gets a fresh ContentValues that holds only the categories
                // string.
                for (String id : (ArrayList<String>) dialog.allCategories) {
                    Note note = NoteDao.getById(id);
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("categories", jsonValues);
                    note.writeToValues(updateValues);
                }
                completion.onCategoriesApplied();
            } else if (mode == 3) { // save task categories
                TaskOperationTask task = new TaskOperationTask(callback, dialog.allCategories, values);
                task.execute();
            } else {
                // Any mode other than 0 to 3 lands here and writes tasks on the device the same
                // way notes are written in mode 2.
                for (String id : (ArrayList<String>) dialog.allCategories) {
                    Task task = TaskDb.findTaskById(id);
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("categories", jsonValues);
                    task.saveWithValues(updateValues);
                }
                completion.onCategoriesApplied();
            }
        } else {
            Toast.makeText(MobiMailApp.getAppContext(), MobiMailApp.getAppContext().getString(ResourceIds.EmailCategoryUpdateDialog_02), Toast.LENGTH_SHORT).show();
        }

        dialog.dismiss();
    }
}
