/*
 * When run, sets the view's background back to the drawable captured at construction. Posting it
 * later undoes any background change made in between.
 */
package app.Lordelix.MobiMail;

import android.graphics.drawable.Drawable;
import android.view.View;

final class FolderBackgroundRunnable implements Runnable {
	private final ListFoldersActivity activity;
	private final View view;
	private final Drawable backgroundDrawable;
	FolderBackgroundRunnable(ListFoldersActivity activity, View view,
			Drawable backgroundDrawable){
		this.activity = activity;
		this.view = view;
		this.backgroundDrawable = backgroundDrawable;
	}
	@Override
	public final void run() {
        // Restore the layout's background to its original Drawable
        this.view.setBackgroundDrawable(this.backgroundDrawable);
	}
}
