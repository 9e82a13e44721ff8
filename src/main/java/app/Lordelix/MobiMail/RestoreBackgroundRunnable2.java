/*
 * Second half of FolderListAdapter's long-press highlight: it runs 500 ms later and puts back the
 * background drawable the view had before it turned blue.
 */
package app.Lordelix.MobiMail;

import android.graphics.drawable.Drawable;
import android.view.View;

final class RestoreBackgroundRunnable2 implements Runnable
{
	final View view;
	final Drawable drawable;
	final FolderListAdapter parent;
	
	RestoreBackgroundRunnable2(FolderListAdapter folderListAdapter, View view, Drawable drawable) {
		this.parent = folderListAdapter;
		this.view = view;
		this.drawable = drawable;
	}
	
	public void run()
	{
		this.view.setBackgroundDrawable(this.drawable);
	}
}
