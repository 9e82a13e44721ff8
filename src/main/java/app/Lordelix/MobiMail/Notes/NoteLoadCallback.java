/*
 * Once categories have been applied, reloads the activity's note from NoteDao by its noteId and
 * only then runs checkDailyState, so that check sees the reloaded note.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.CategoriesAppliedCallback;

final class NoteLoadCallback implements CategoriesAppliedCallback {
  
    final AddUpdateNoteActivity activity;
    NoteLoadCallback(AddUpdateNoteActivity activity){
        this.activity=activity;
    }

    @Override
    public final void onCategoriesApplied() {

        activity.note = NoteDao.getById(activity.noteId);
        activity.checkDailyState();

    }


}
