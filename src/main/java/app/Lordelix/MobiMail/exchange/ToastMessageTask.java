/*
 * fetchEmailAttachmentTemp posts this task to the UI thread after a failed request. It shows the
 * text held in result as a long toast, using the application context rather than an activity.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;

import org.holoeverywhere.widget.Toast;

/*package*/ final class ToastMessageTask implements Runnable {
	
	final EmailAttachment owner;
	final ToggleValue result;

	/*package*/ ToastMessageTask(EmailAttachment owner, ToggleValue result) {
		this.owner = owner;
		this.result = result;
	}
	
	@Override
	public final void run() {
		CharSequence text = result.getValue();
		int duration = Toast.LENGTH_LONG;
		Toast.makeText(MobiMailApp.getAppContext(), text, duration).show();
	}
}
