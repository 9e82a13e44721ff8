/*
 * Posted to the main looper by DeviceCalendarRemoveTask to dismiss its progress dialog once
 * removal is done.
 */
package app.Lordelix.MobiMail;

final class DismissProgressRunnable2 implements Runnable {
	final DeviceCalendarRemoveTask parent;
	
	DismissProgressRunnable2(DeviceCalendarRemoveTask parent) {
		this.parent = parent;
	}
	
	public final void run() {
		parent.dialog.dismiss();
	}
}
