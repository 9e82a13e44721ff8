/*
 * Worker-thread deletion: removes the account if it still exists, deletes its connection, makes
 * the first remaining connection current, updates the calendar widget setup, then posts the result
 * to the UI thread.
 */
package app.Lordelix.MobiMail;

import android.database.Cursor;

import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.Account;

final class DeleteAccountTask implements Runnable {
	final DeleteConfirmClickListener2	task;

	DeleteAccountTask(DeleteConfirmClickListener2 task) {
		this.task = task;
	}

	@Override
	public final void run() {
		boolean failure = false;
		Account account = AccountsTable.getAccount(task.parent.activity.account.getId());
		
		// A missing account is reported as failure, yet the connection is still deleted below.
		if (account != null) {
			account.delete();
		} else
			failure = true;								
		
		ConnectionDb.deleteConnection(task.parent.activity.account);
		Cursor c = ConnectionDb.getAllConnections();
		// With no connections left, the current connection is not changed.
		if (c.getCount() > 0) {
			c.moveToFirst();
			MobiMailApp.setCurrConn(ConnectionDb.readConnection(c).getId());
		}
		
		c.close();
		
		CalendarUtils.setupWidget(task.parent.activity.account.getId(), false);
						
		// The result step, which also dismisses the progress dialog, is posted only while the
		// activity is not finishing.
		if (!task.parent.activity.isFinishing()) {
			task.parent.activity.runOnUiThread(new DeleteResultTask(this, failure));
		}
	}
}
