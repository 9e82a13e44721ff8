/*
 * Runnable that writes a stored message into the message TextView of a progress dialog when run;
 * because it touches a view, it must be run on the UI thread.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.TextView;

import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.ProgressDialog;

final class DialogMessageSetter implements Runnable {
	
		final Pop3Service outer;
		final ProgressDialog dialog;
		final String message;

		DialogMessageSetter(Pop3Service outer, ProgressDialog dialog, String message){
			this.outer = outer;
			this.dialog = dialog;
			this.message = message;
		}
		@Override
		public final void run() {
			((TextView)(dialog.findViewById(ViewIds.message))).setText(message);
		}
	}
