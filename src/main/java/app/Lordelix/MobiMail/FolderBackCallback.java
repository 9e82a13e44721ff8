package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.ActionCallback;

/**
 * Back action for the folder list. Only the root depth value finishes the activity, and at any
 * other depth nothing happens here.
 */
final class FolderBackCallback implements ActionCallback {
	private final ListFoldersActivity activity;
	FolderBackCallback(ListFoldersActivity activity){
		this.activity = activity;
	}
	@Override
	public final void onAction() {
		// Take action based on the current folder depth level...
		switch (this.activity.depth) {
		case 12311: // root level
			this.activity.finish();
			break;
		default:
			// Do Nothing
			break;
		}
	}
}
