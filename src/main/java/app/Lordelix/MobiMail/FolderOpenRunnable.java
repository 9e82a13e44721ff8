/*
 * When run, asks the folder list activity to save its current list position, passing a fixed code.
 */
package app.Lordelix.MobiMail;

final class FolderOpenRunnable implements Runnable {
	private final ListFoldersActivity activity;
	FolderOpenRunnable(ListFoldersActivity activity){
		this.activity = activity;
	}
	@Override
	public final void run() {
        // Save the current list position
        this.activity.saveListPosition(2001);
	}
}
