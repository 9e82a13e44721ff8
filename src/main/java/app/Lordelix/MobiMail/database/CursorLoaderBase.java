/*
 * Runs a subclass's queryCursor on the loader's background thread and manages the one Cursor
 * handed to the UI. The framework passes each result to deliverResult. swapCursor then keeps the
 * newest cursor in the cursor field, delivers it while started and closes the one it replaces.
 * onReset and onCanceled close cursors that will no longer be used.
 */
package app.Lordelix.MobiMail.database;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

public abstract class CursorLoaderBase extends AsyncTaskLoader {
	Cursor cursor = null;

	@Override
	public final void onCanceled(Object c) {
		closeCursor((Cursor)c);
	}

	@Override
	public final void deliverResult(Object c) {
		swapCursor((Cursor)c);
	}

	@Override
	public final Object loadInBackground() {
		return loadCursor();
	}

	private static void closeCursor(Cursor c) {
		if(c != null && !c.isClosed())
			c.close();
	}

	public CursorLoaderBase(Context context) {
		super(context);
	}

	public final Cursor loadCursor() {
		Cursor c = queryCursor();
		// Touch the row count so the cursor window is filled on the loader thread
		if(c != null)
			c.getCount();
		return c;
	}

	private void swapCursor(Cursor c) {
		if(isReset()) {
			if(c != null)
				c.close();
        } else {
			Cursor c1 = cursor;
			cursor = c;
			if(isStarted())
				super.deliverResult(c);
			// The identity check keeps onStartLoading's re-delivery of the same cursor from
			// closing it.
			if(c1 != null && c1 != c && !c1.isClosed())
				c1.close();
		}
	}

	@Override
	protected final void onStartLoading() {
		if(cursor != null)
			swapCursor(cursor);
		if(takeContentChanged() || cursor == null)
			forceLoad();
	}

	@Override
	protected final void onStopLoading() {
		cancelLoad();
	}

	@Override
	protected final void onReset() {
		super.onReset();
		onStopLoading();
		if(cursor != null && !cursor.isClosed())
			cursor.close();
		cursor = null;
	}

	protected abstract Cursor queryCursor();
}
