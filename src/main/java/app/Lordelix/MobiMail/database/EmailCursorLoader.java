package app.Lordelix.MobiMail.database;

import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;

/**
 * Loads the rows of one SELECT on the accounts database for a list screen (emails, folders,
 * notes, tasks). The lists either take the cursor directly (getCursor and its synonyms) or let a
 * LoaderManager deliver it; closing the loader closes the last cursor it queried.
 */
public final class EmailCursorLoader extends CursorLoaderBase {

	static final String TAG = EmailCursorLoader.class.getName();

	private final String sql;

	/**
	 * The last cursor queryCursor returned, whichever path asked for it.
	 */
	private Cursor lastCursor = null;

	public EmailCursorLoader(String sql) {
		super(MobiMailApp.getAppContext());
		this.sql = sql;
	}

	@Override
	protected final Cursor queryCursor() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "queryCursor: " + sql);
		Cursor c = Database.rawQuery(sql, null);
		lastCursor = c;
		return c;
	}

	public final Cursor getCursor() {
		return loadCursor();
	}

	public final Cursor getLoaderCursor() {
		return loadCursor();
	}

	/**
	 * Closes the last queried cursor and any cursor held for delivery.
	 */
	public final void closeCursor() {
		if (lastCursor != null && !lastCursor.isClosed())
			lastCursor.close();
		lastCursor = null;
		if (cursor != null && !cursor.isClosed())
			cursor.close();
		cursor = null;
	}

	public final void close() {
		closeCursor();
	}

	public final void release() {
		closeCursor();
	}
}
