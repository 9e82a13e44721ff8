/*
 * Handles one list entry. It asks the activity to open the entry stored at this position; when the
 * activity allows directory selection, it records the file as selected and marks its view
 * selected.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import java.io.File;

final class AttachmentSelectRunnable implements Runnable
{
    final GetAttachmentActivity activity;
    final int position;
    final File file;
    final View view;

    AttachmentSelectRunnable(GetAttachmentActivity activity, int position, File file, View view)
    {
        this.activity = activity;
        this.position = position;
        this.file = file;
        this.view = view;
    }

    @Override
    public final void run()
    {
        // The cast requires entries to hold a String at this position.
        activity.openDirectory((String) activity.entries.get(position));
        if (activity.canSelectDir) {
            activity.selectedFile = file;
            view.setSelected(true);
        }
    }
}
