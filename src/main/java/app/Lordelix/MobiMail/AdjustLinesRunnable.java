/*
 * Sizes the feedback text box to at least five lines, or to its current line count if that is
 * larger, and stores the chosen count in the dialog's accountIndex.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.MobiEditText;

final class AdjustLinesRunnable implements Runnable
{
    final FeedbackDialog dialog;
    final MobiEditText editText;

    AdjustLinesRunnable(FeedbackDialog dialog, MobiEditText editText)
    {
        this.dialog = dialog;
        this.editText = editText;
    }

    @Override
    public final void run()
    {
        // Show at least five lines, more if the text needs them.
        int lines = editText.getLineCount();
        // accountIndex holds the line floor that ExpandingLinesWatcher compares against; e.g. 3
        // lines of text gives 5, while 8 lines gives 8.
        dialog.accountIndex = 5;
        if (lines > 5) {
            dialog.accountIndex = lines;
        }
        editText.setLines(dialog.accountIndex);
    }
}
