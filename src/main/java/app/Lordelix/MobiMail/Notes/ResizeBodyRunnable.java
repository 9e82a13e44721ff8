package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.MobiEditText;

/**
 * Sets the body editor to at least five lines, or more if its text needs
 * them.
 */
final class ResizeBodyRunnable implements Runnable {
    final MobiEditText editText;
    final AddUpdateNoteActivity activity;
    ResizeBodyRunnable(AddUpdateNoteActivity activity, final MobiEditText editText){
        this.activity=activity;
        this.editText = editText;
    }

    @Override
    public final void run() {

        final int count = editText.getLineCount();

        // The floor is five lines, raised to the current line count when that is larger: 3 lines
        // give 5, and 9 give 9. BodyTextWatcher compares against this value.
        activity.retryCount = 5;
        if (count > 5) {
            activity.retryCount = count;
        }
        editText.setLines(activity.retryCount);
    }
}
