/*
 * Runnable that calls the activity's processError with the folder name given at construction.
 */
package app.Lordelix.MobiMail;

final class ShowFolderRunnable implements Runnable {
	final ListEmailsActivity activity;
	final String folderName;

	ShowFolderRunnable(final ListEmailsActivity activity, final String folderName) {
		super();
		this.activity = activity;
		this.folderName = folderName;
	}

	@Override
	public final void run() {
		activity.processError(folderName);
	}
}
