/*
 * Runnable that, when run, sets the stored drawable as the stored view's background; the stored
 * activity is kept but run never reads it.
 */
package app.Lordelix.MobiMail.Contacts;

import android.graphics.drawable.Drawable;
import android.view.View;

final class BackgroundDrawableTask implements Runnable {
	
	final ContactSearchActivity activity;
	final View view;
	final Drawable drawable;

	BackgroundDrawableTask(ContactSearchActivity activity, View view, Drawable drawable) {		
		this.activity = activity;
		this.view = view;
		this.drawable = drawable;
	}

	public final void run() {
		view.setBackgroundDrawable(drawable);		
	}		
}
