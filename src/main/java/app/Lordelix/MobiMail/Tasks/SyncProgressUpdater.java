/*
 * Sets a text view to a string resource formatted with one number; TasksFolder.syncTasks posts one
 * of these per response page, numbering pages from 1, so the text counts pages as they are merged.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.TextView;

final class SyncProgressUpdater implements Runnable {

    final TextView textView;
    final int position;

	final TasksFolder outer;

    SyncProgressUpdater(TasksFolder tasksFolder, TextView text, int i) {
        outer = tasksFolder;
        this.textView = text;
        this.position = i;
    }

    @Override
    public final void run() {
        textView.setText(String.format(MobiMailApp.getAppContext().getString(ResourceIds.EWS2007Service_72), this.position));
    }
}
