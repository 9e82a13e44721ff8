/*
 * Applies a category choice to a list of notes behind a progress dialog, acting as the
 * StateListener handed to a category dialog. onStart shows the dialog, and onSuccess copies the
 * "categories" entry of the shared ContentValues onto each listed note. Failures are logged and
 * then reported on the UI thread through ShowCategoryErrorRunnable, which also dismisses the
 * dialog. onCancel and onError dismiss it too; onCancel also reloads the fragment's note and
 * redraws its header.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.exchange.StateListener;

import java.util.ArrayList;
import java.util.Iterator;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.TextView;

final class CategoryUpdateTask implements StateListener {

	/**
	 * Created in onStart; the other callbacks and ShowCategoryErrorRunnable dismiss it, so onStart
	 * must run before any of them.
	 */
	ProgressDialog progressDialog;
	final ArrayList noteIds;
    final ContentValues values;
	final ViewNoteFragment fragment;
	
	CategoryUpdateTask(ViewNoteFragment fragment,
			final ArrayList noteIds,
	         final ContentValues values){
		this.fragment=fragment;
		this.noteIds=noteIds;
		this.values=values;
	}
	
	@Override
	public void onStart() {

        progressDialog = ProgressDialog.show((ViewNoteActivity) fragment.getActivity(), "", "",
                true);
       AppUtils
                .setProgressMessage(progressDialog, (ViewNoteActivity)fragment.getActivity(),
                        fragment.getString(ResourceIds.global_50));

	}

	@Override
	public void onSuccess() {
        try {

            final Iterator<String> it = noteIds.iterator();
            while (it.hasNext()) {
                final String noteId = it.next();
                final Note note = NoteDao.getById(noteId);
                // values here is still the field, because the loop's local of the same name only
                // comes into scope on the next line, so every note gets the same category string.
                note.setCategories(values.getAsString("categories"));
                final ContentValues values = new ContentValues();
                values.put("categories", note.getCategories());
                note.writeToValues (values);
				               
            }
            
        } catch (final Exception e) {

            AppUtils.logError(ViewNoteFragment.LOG_TAG, e);
           
            ((ViewNoteActivity)fragment.getActivity()).runOnUiThread(new ShowCategoryErrorRunnable(this,e));

        
		}

	}

	@Override
	public void onCancel() {
		
        progressDialog.dismiss();

        // Reloads the note from NoteDao by id, so the header redrawn below shows the stored note
        // rather than the fragment's earlier copy.
        fragment.note = NoteDao.getById(fragment.note.getNoteId());

        fragment.displayHeader();
		final TextView tv = (TextView) fragment.headerLayout
				.findViewById(ViewIds.noteSubjectTV);
		// Lets the redrawn subject wrap over several lines instead of being cut off with an
		// ellipsis.
		tv.setSingleLine(false);
		tv.setEllipsize(null);

	}

	@Override
	public void onError(final String reason) {

        progressDialog.dismiss();
        // No dialog is shown over an activity that is already finishing.
        if (!fragment.getActivity().isFinishing()) {
            DialogHelper.showDialog(fragment.callback,
                    (ViewNoteActivity)fragment.getActivity(), reason);
        }
	}


}
