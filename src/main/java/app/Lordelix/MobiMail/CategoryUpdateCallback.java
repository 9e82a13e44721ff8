/*
 * Handles the stages of a category change on the selected emails. onStart opens an indeterminate
 * progress dialog that the other callbacks later close. onSuccess writes the new categories into
 * each stored email inside one database transaction; on failure it rolls back and posts an error
 * dialog to the UI thread. onCancel reloads the shown email and lets the header lines wrap.
 * onError shows the message it is given. progressDialog is shared with CategoryErrorRunnable,
 * which dismisses it.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.widget.ViewSwitcher;

import java.util.ArrayList;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.StateListener;

final class CategoryUpdateCallback implements StateListener {
    /**
     * Holds the new categories string under the key "categories". The same string is copied to
     * every selected email.
     */
    private final ContentValues categoryValues;
    final ViewEmailFragment fragment;
    /**
     * Item ids of the selected emails, read as Strings and looked up under the current account's
     * id.
     */
    private final ArrayList selectedEmailIds;
    ProgressDialog progressDialog;

    CategoryUpdateCallback(ViewEmailFragment fragment, ArrayList selectedEmailIds, ContentValues values) {
        this.fragment = fragment;
        this.selectedEmailIds = selectedEmailIds;
        categoryValues = values;
    }

    @Override
    public final void onStart() {
        // The title and message start empty. AppUtils fills in the message right after from a
        // resource string.
        progressDialog = ProgressDialog.show(fragment.getActivity(), "", "", true);
        AppUtils.setProgressMessage(progressDialog, (ViewEmailActivity) fragment.getActivity(), fragment.getString(app.Lordelix.MobiMail.ResourceIds.global_50));
    }

    @Override
    public final void onSuccess() {
        boolean transactionStarted = false;
        Exception e;
        try {
            Database.beginTransaction(true);
            transactionStarted = true;

            // Each email is loaded, given the new categories, and then saved with a ContentValues
            // that holds only the "categories" entry.
            for (String selectedItemId : (ArrayList<String>) selectedEmailIds) {
                Email email = EmailStore.findById(MobiMailApp.getCurrentAccount().getId(), selectedItemId);
                email.setCategoriesJson(categoryValues.getAsString("categories"));
                ContentValues updatedValues = new ContentValues();
                updatedValues.put("categories", email.getCategoriesJson());
                email.saveValues(updatedValues);
            }

            // A failing commit goes on to the rollback and the error dialog below.
            try {
                Database.commitTransaction();
                return;
            } catch (Exception ex) {
                e = ex;
            }
        } catch (Exception ex) {
            e = ex;
        }

        // Reached only when the transaction could not begin, an update failed or the commit
        // failed. e is always set here, since every other path returns.
        AppUtils.logError(ViewEmailFragment.LOG_TAG, e);
        // Rollback is tried only if the transaction began. A rollback failure is only logged, so
        // the error dialog still follows.
        if (transactionStarted)
            try {
                Database.rollbackTransaction();
            } catch (Exception ex) {
                AppUtils.logError(ViewEmailFragment.LOG_TAG, ex);
            }
        // The dialog is posted only while the fragment is attached, since getActivity returns null
        // once it is detached.
        if (fragment.isAdded())
            fragment.getActivity().runOnUiThread(new CategoryErrorRunnable(this, e));
    }

    @Override
    public final void onCancel() {
        progressDialog.dismiss();
        // Reloads the email from the store by its local id and item id, then rebuilds the header
        // from the fresh copy.
        fragment.email = EmailStore.findById(fragment.email.getLocalId(), fragment.email.getItemId());
        fragment.refreshHeader();

        // Flips the profile switcher to its next child, and lets the subject and sender wrap to
        // full length instead of one ellipsized line.
        ViewSwitcher profileSwitcher = (ViewSwitcher) fragment.headerLayout.findViewById(ViewIds.profileSwitcher);
        profileSwitcher.showNext();
        TextView subject = (TextView) fragment.headerLayout.findViewById(ViewIds.emailSubjectTV);
        TextView from = (TextView) fragment.headerLayout.findViewById(ViewIds.emailFromTV);

        subject.setSingleLine(false);
        subject.setEllipsize(null);
        from.setSingleLine(false);
        from.setEllipsize(null);
    }

    @Override
    public final void onError(String errorMessage) {
        // Nothing is shown once the fragment is detached. The dialog is also skipped while the
        // activity is finishing, but the progress dialog is still closed.
        if (fragment.isAdded()) {
            progressDialog.dismiss();
            if (!fragment.getActivity().isFinishing())
                DialogHelper.showDialog(fragment.okCallback, (ViewEmailActivity) fragment.getActivity(), errorMessage);
        }
    }
}
