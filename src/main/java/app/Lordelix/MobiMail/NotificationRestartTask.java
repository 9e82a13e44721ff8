/*
 * Cancels and then sets the email-check alarms. AlarmIntervalChangeListener starts it on a thread
 * of its own, so the rescheduling runs off the UI thread.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.NotificationServices.EmailAlarmScheduler;

//***************************************************************
final class NotificationRestartTask implements Runnable
   {
   final AlarmIntervalChangeListener      parent;

   //***************************************************************
   NotificationRestartTask(AlarmIntervalChangeListener parent)
      {
      this.parent = parent;
      }

   //***************************************************************
   @Override
   public void run()
      {
      EmailAlarmScheduler.cancelEmailCheckAlarms();
      EmailAlarmScheduler.setEmailCheckAlarms();
      }
   }
