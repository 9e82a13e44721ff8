/*
 * Posted to the UI thread by CalendarRefreshTask2; sets the task's progress dialog message from a
 * string resource, only when the dialog is not null.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;

final class ShowResultRunnable2 implements Runnable {

	final CalendarRefreshTask2 task;
		
	ShowResultRunnable2(CalendarRefreshTask2 task) {
		this.task = task;
	}
		
	@Override
	public void run() {
		if(task.dialog!=null)
			AppUtils.setProgressMessage(task.dialog, task.outer.activity, task.outer.activity.getString(ResourceIds.PrefsCalendarActivity_45));
	}
}
