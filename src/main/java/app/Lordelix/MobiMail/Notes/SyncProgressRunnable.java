/*
 * Sets a progress TextView to the EWS2007Service_70 format string filled with position, the
 * 1-based number of the report syncNotes is handling; it must run on the UI thread.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.widget.TextView;

final class SyncProgressRunnable implements Runnable {
	final NotesFolder owner;
	final TextView view;
	final int position;

	SyncProgressRunnable(NotesFolder notesFolder, TextView view, int position) {
		this.owner = notesFolder;
		this.view = view;
		this.position = position;
	}

	@Override
	public final void run() {
		view.setText( String.format(MobiMailApp.getAppContext().getString(ResourceIds.EWS2007Service_70), position) );
	}
}
