/*
 * Runs in the background on alarm and notification intents for the mail app, acting on an integer
 * "request" extra. doWakefulWork first requires two conversion settings and a working app init,
 * then handleRequest dispatches: email checks and refreshes walk every ready connection through
 * handleConnectionWork, which leads to checkForNewEmails, processFolder, processEmailAlarms or
 * refreshData, while other requests clear notifications or post a calendar reminder. Sync outcomes
 * are reported to Database through onSyncSuccess or onSyncFailure, and error texts go to
 * processError, which can post a password notification and disable the connection. The
 * accountIdsWithNewMail field carries failed account ids from one email check pass to the failure
 * notification posted at its end.
 */
package app.Lordelix.NotificationServices;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.Calendar.CalendarSyncer;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.NotiInboxActivity;
import app.Lordelix.MobiMail.NotiListEmailsActivity;
import app.Lordelix.MobiMail.NotiPrefsAccountMenuActivity;
import app.Lordelix.MobiMail.NotiViewCalItemActivity;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ResourceIds;

import com.commonsware.cwac.wakeful.WakefulIntentService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

/**
 * WakefulIntentService calls doWakefulWork with a wake lock held, one intent at a time on its
 * worker thread, so the instance field below is never touched by two requests at once.
 */
public class AlarmService extends WakefulIntentService {

	private final static String logTag = AlarmService.class.getName();
	/**
	 * Holds the ids of accounts whose email check returned false during the current 1000 pass;
	 * handleConnectionWork adds to it and handleRequest reads and resets it after the connection
	 * loop.
	 */
	private ArrayList accountIdsWithNewMail;

	public AlarmService() {
		// The name is passed to IntentService, which uses it for its worker thread.
		super("AlarmService");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	@Override
	protected final void doWakefulWork(Intent intent) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "Start doWakefulWork ******************************************************");
		}
		// The single & evaluates both settings; either being false blocks all alarm work and only
		// logs.
		boolean converted = AppUtils.getBooleanSetting("settingsDBConversionComplete50", false) &  AppUtils.getBooleanSetting("accountsDBConversionComplete189", false);
		if (converted) {
			// A cold process may get here before the app has started, so init is attempted here
			// before any database access.
			if (!MobiMailApp.isAppInitDone()) {
				try {
					MobiMailApp app = (MobiMailApp) MobiMailApp
					.getAppContext();

					boolean initSuccess = app.initApp();
					if (initSuccess) {
						// After a successful init, handleRequest runs only when
						// isSettingsChecked() is false; otherwise the request is dropped with a
						// log line.
						if (MobiMailApp.isSettingsChecked()) {							
							AppUtils.log(logTag, "Error loading app.  Init SQL Cipher Failed or Exception");							
						} else {
							handleRequest(intent);
						}
					} else {
						AppUtils.log(logTag, "Error loading app. :"
								+ getString(ResourceIds.MMHome_02));

					}
				} catch (Exception ex) {
					AppUtils.log(logTag, "Exception loading app: "
							+ (ex.getMessage() == null ? "No exception given."
									: ex.getMessage()));

				}
			} else {
				handleRequest(intent);
			}
		} else {
			AppUtils.log(logTag, "Error loading app.  Cannot start alarm until DB conversion completed.");
		}

		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "End doWakefulWork ******************************************************");
		}
	}
	
	private void handleRequest(Intent intent){
		try{
			if (MobiMailApp.isAppInitDone()){
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Alarms are on.");
				}
		
				// With no extras, or no "request" key, the value stays -1, matches no case below,
				// and only the reset flag can have any effect.
				int request =-1;
				boolean resetAlarms =false;
		
				Bundle extras = intent.getExtras();
				if (extras !=null) {
					request = extras.getInt("request", -1);
					resetAlarms = extras.getBoolean("resetAlarms", false);				
				}
		
				// Cancel comes before set so the email check alarms are rebuilt from scratch
				// rather than added to what is already scheduled.
				if (resetAlarms) {
					if (DebugFlags.enabled) {
						AppUtils.log(logTag, "Reset alarms.");
					}
					EmailAlarmScheduler.cancelEmailCheckAlarms();
					EmailAlarmScheduler.setEmailCheckAlarms();
				} 
		
				switch (request) {
				case 1006: // refresh
				case 1000: // email check
					// The failure list starts empty only for an email check; a refresh (1006)
					// never adds to it, because handleConnectionWork only adds for 1000.
					if (request == 1000) {
						accountIdsWithNewMail = new ArrayList();
					}
		
					AppSettings appSettings = SettingsStore.getAppSettings();
					// With no app settings, neither request does anything, and no failure
					// notification is shown or cleared.
					if ( appSettings !=null) {
						Cursor connectionCur = ConnectionDb.getAllConnections();	
						connectionCur.moveToFirst();
						while(!connectionCur.isAfterLast()) {
							AccountSettings connection = ConnectionDb.readConnection(connectionCur);
		
							// Only connections whose successful-test value is 3 are worked on;
							// processError sets it to 2 on a password failure, so that connection
							// is skipped until the value is set back.
							if (connection.getSuccessfulTest() == 3) {
								SyncSettings preferences = null;
		
								preferences = PreferencesDb.findByConnection(connection.getAccountId());
			
								
								// A connection with no sync preferences row is skipped silently.
								if (preferences !=null) {

									handleConnectionWork(request, connection,preferences);
								}
							}
							connectionCur.moveToNext();
						}
						connectionCur.close();
		
						// The failure notification lists every account collected during this pass;
						// when none failed, the default notification is cancelled instead, so a
						// stale failure message clears on the next good pass.
						if (request == 1000) {
							if(accountIdsWithNewMail.size() > 0){
								AppUtils.log(logTag, "failed processing email check.  setting notification.");

								showEmailCheckFailure(accountIdsWithNewMail,ResourceIds.AlarmService_100);
								accountIdsWithNewMail = new ArrayList();
							} else {
								EmailAlarmScheduler.cancelDefaultNotification();
							}
						}
					} 
		
					break;
				case 1001: // clear email notification
					if (DebugFlags.enabled) {
						AppUtils.log(logTag, "EMAIL Alarm Clear.");
					}
		
					clearEmailAlarm(intent);
					break;
				case 1005: // clear password notification
					if (DebugFlags.enabled) {
						AppUtils.log(logTag, "PASSWORD Alarm Clear.");
					}
		
					clearPasswordAlarm(intent);
					break;
				case 1002: // calendar notification
					if (DebugFlags.enabled) {
						AppUtils.log(logTag, "Cal SET Noti.");
					}
		
					setCalendarNotification(intent);
					break;
				}
			} 
		} catch (Exception e) {
			if (DebugFlags.enabled) {
				AppUtils.log(logTag, "Problem doing wakefulwork.");
			}
			AppUtils.logError(logTag, e);
		}
	}

	private void setCalendarNotification(Intent intent) {

		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "setCalNoti started");
		}
		Bundle extras = intent.getExtras();
		// All seven extras must be present and not at their default; a single missing one returns
		// without posting anything.
		if (extras !=null) {
			String usersEmailAddress = extras.getString("usersEmailAddress");
			if ( usersEmailAddress ==null) { return;}
			String subject = extras.getString("eventSubject");
			if ( subject ==null) { return;}
			long startTime = extras.getLong("eventStart", -1);
			if ( startTime ==-1) { return;}
			long received = extras.getLong("eventNotiTime", -1);
			if ( received ==-1) { return;}
			long connectionId = extras.getLong("eventConnectionId", -1);
			if ( connectionId ==-1) { return;}
			String eventId = extras.getString("eventId");
			if ( eventId ==null) { return;}
			int whichAlarm = extras.getInt("whichAlarm", -1);
			if ( whichAlarm ==-1) { return;}

			SyncSettings prefs = PreferencesDb.findByConnection(connectionId);


			int icon = DrawableRes.ic_stat_notify_cal;

			String tickerTi = subject;

			// The reminder text shows the event start time, while the notification timestamp below
			// is the eventNotiTime value.
			String from = AppUtils.formatDate(new Date(startTime), false, true);
			Random rand = new Random();
			// A fresh random id per reminder lets several calendar notifications stand side by
			// side instead of replacing one another.
			int uniqueNumber = rand.nextInt()+1;



			Intent intentNoti = new Intent(MobiMailApp.getAppContext(), NotiViewCalItemActivity.class);
			intentNoti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentNoti.putExtra("connectionId", connectionId);
			intentNoti.putExtra("eventId", eventId);
			intentNoti.putExtra("whichAlarm", whichAlarm);
			// Using the same random number as request code keeps each reminder's PendingIntent
			// distinct; with a shared code, FLAG_UPDATE_CURRENT would overwrite the eventId and
			// whichAlarm extras of an earlier reminder.
			PendingIntent contentIntent = PendingIntent.getActivity(MobiMailApp.getAppContext(), uniqueNumber,
					intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification;

			notification = new Notification(icon, tickerTi,received);

			// FLAG_AUTO_CANCEL removes the reminder once the user taps it and opens the calendar
			// item.
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			AudioManager mode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = mode.getRingerMode();

			// Same ringer handling as for email, driven here by isCalendarVibrateEnabled() and by
			// getCalendarNotiSound() as the ringtone choice.
			switch (ringerMode) {
			case 0: //silent
				break;
			case 1: //vibrate
				if (prefs.isCalendarVibrateEnabled()) {
					notification.defaults = Notification.DEFAULT_VIBRATE;
					notification.defaults |=  Notification.DEFAULT_LIGHTS;
				}
				break;
			default:
				if (prefs.getCalendarNotiSound().equals("<unset>")){
					notification.defaults = Notification.DEFAULT_SOUND;
					notification.defaults |=  Notification.DEFAULT_LIGHTS;
				} else if (prefs.getCalendarNotiSound().equals("<silent>")){
					notification.defaults =  Notification.DEFAULT_LIGHTS;
				}else {
					notification.sound = Uri.parse(prefs.getCalendarNotiSound());
					notification.defaults =  Notification.DEFAULT_LIGHTS;
				}

				if (prefs.isCalendarVibrateEnabled()) {
					notification.defaults |= Notification.DEFAULT_VIBRATE;
				}
				break;
			}


			NotificationManager notificationManager = (NotificationManager) MobiMailApp
			.getAppContext().getSystemService(
					Context.NOTIFICATION_SERVICE);		
			notification.setLatestEventInfo(MobiMailApp.getAppContext(), tickerTi, from,
					contentIntent);

			// The notification id matches the PendingIntent request code chosen above.
			notificationManager.notify(uniqueNumber, notification);
		}

		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "setCalNoti started");
		}
	}

	/**
	 * Turns the collected account ids into a comma list of account names and posts one error
	 * notification; exceptions are only logged.
	 */
	private static void showEmailCheckFailure(ArrayList accountIds, int strId) {
		try{
			String strAccounts = "";

			Cursor connectionCur = ConnectionDb.getAllConnections();	
			connectionCur.moveToFirst();
			while(!connectionCur.isAfterLast()) {
				AccountSettings connection = ConnectionDb.readConnection(connectionCur);
				if (accountIds.contains(connection.getAccountId()) ) {
					// The first name gets a leading space and later names a comma, so accounts
					// "Work" and "Home" give " Work, Home", which follows the prefix string in
					// showErrorNotification.
					strAccounts = (strAccounts.equals("") ? strAccounts + " " : strAccounts + ", ")
							+ connection.getAccountName();
				}
				connectionCur.moveToNext();
			}
			connectionCur.close();

			showErrorNotification(strAccounts,strId);
		} catch (Exception ex) {
			AppUtils.logError(logTag, ex);
		}
	}

	/**
	 * Posts the check-failure notification; strId supplies both the ticker and the title, and
	 * errorText is appended to a fixed prefix string.
	 */
	private static void showErrorNotification(String errorText, int strId) {
		long when = Calendar.getInstance().getTimeInMillis();
		int icon = DrawableRes.ic_stat_notify_error;

		String tickerText = MobiMailApp.getAppContext().getString(strId);
		String contentTitle = MobiMailApp
		.getAppContext()
		.getString(strId);
		String contentText = MobiMailApp.getAppContext()
		.getString(ResourceIds.AlarmService_101)
		.toString()+" "+errorText;

		Intent intentNoti = new Intent(MobiMailApp.getAppContext(), NotiPrefsAccountMenuActivity.class);
		intentNoti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intentNoti.putExtra("clearNoti", true);
		intentNoti.putExtra("closeAll", true);

		// A fixed id is used for both the PendingIntent and the notification, so each new failure
		// replaces the previous failure notification instead of stacking.
		PendingIntent contentIntent = PendingIntent.getActivity(MobiMailApp.getAppContext(), 10110101,
				intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification(icon, tickerText, when);
		notification.defaults =  Notification.DEFAULT_LIGHTS;

		NotificationManager notificationManager = (NotificationManager) MobiMailApp
		.getAppContext().getSystemService(
				Context.NOTIFICATION_SERVICE);

		notification.setLatestEventInfo(MobiMailApp.getAppContext(), contentTitle,
				contentText, contentIntent);

		// The delete intent broadcasts an Intent with no action or component set.
		Intent intent = new Intent();
		PendingIntent deleteIntent = PendingIntent.getBroadcast(MobiMailApp.getAppContext(), 10110101, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.deleteIntent = deleteIntent;

		notificationManager.notify(10110101, notification);
	}


	/**
	 * Handles one ready connection for a refresh (1006) or an email check (1000); other request
	 * values fall through and only log.
	 */
	private void handleConnectionWork(int request, AccountSettings connection, SyncSettings preferences) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "doConnectionWork started for: "+connection.getAccountName()+
			" ******************************************************");
		}

		if (request == 1006) {
			if (DebugFlags.enabled) {
				AppUtils.log(logTag, "Handle Refresh.");
			}

			refreshData(connection,preferences);
		} else if (request == 1000) {
			if (DebugFlags.enabled) {
				AppUtils.log(logTag, "Handle Email Check.");
			}

			// isEmailNotificationsEnabled() acts as the email check switch; when it is off, the account's
			// notifications are cleared.
			if (preferences.isEmailNotificationsEnabled()) {
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Enable Email Check turned on.");
				}

				boolean properlyCompleted = true;

				// When shouldRunEmailCheck() is false, properlyCompleted stays true and the
				// account is not counted as failed.
				if(EmailAlarmScheduler.shouldRunEmailCheck()) {
					properlyCompleted = checkForNewEmails(connection, preferences);
				}

				if(!properlyCompleted) {
					accountIdsWithNewMail.add(Long.valueOf(connection.getAccountId()));
				}
			} else {
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Email alarms turned off.");
				}

				EmailAlarmScheduler.clearAccountNotifications(connection);
			}

			// Email check alarms are set again after every connection, whether or not a check ran.
			EmailAlarmScheduler.setEmailCheckAlarms();
		}

		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "doConnectionWork ended for: "+connection.getAccountName()+" ******************************************************");
		}


	}


	/**
	 * Runs for request 1001, the delete intent that processEmailAlarms attaches to each new mail
	 * notification; it needs the connection id, the account, the folder id and the folder, and any
	 * missing step only logs in debug mode.
	 */
	private static void clearEmailAlarm(Intent intent) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "emailAlarmClear started.");
		}
		Bundle extras = intent.getExtras();

		if (extras !=null) {
			long connectionId = extras.getLong("connectionId", -1);
			if (connectionId !=-1) {
				Account account = AccountsTable.getAccount(connectionId);
				if (account !=null) {

					String folderId = extras.getString("selFolderId");

					if (folderId !=null) {
						EmailSync emailFolder = account.getFolder(folderId);

						if (emailFolder !=null) {
							EmailAlarmScheduler.clearFolderNotification(emailFolder);
						} else {
							if (DebugFlags.enabled) {
								AppUtils.log(logTag, "Unable to find folder");
							}
						}

					} else {
						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "Unable to find folder ID in intent");
						}
					}



				} else {
					if (DebugFlags.enabled) {
						AppUtils.log(logTag, "Unable to find current Account");
					}
				}
			} else {
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Unable to find current Connection");
				}
			}
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "emailAlarmClear ended.");
		}
	}

	/**
	 * Runs for request 1005, the delete intent attached to the password notification in
	 * processError; without a connection id nothing is cancelled.
	 */
	private static void clearPasswordAlarm(Intent intent) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "passwordAlarmClear started.");
		}
		Bundle extras = intent.getExtras();

		if (extras !=null) {
			long connectionId = extras.getLong("connectionId", -1);
			if (connectionId !=-1) {
				EmailAlarmScheduler.cancelNotificationById(connectionId);
			}
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "passwordAlarmClear ended.");
		}
	}



	/**
	 * Calendar sync runs only when online, the account exists, isOfflineAllowed() is true and
	 * the alarm refresh interval is 1.
	 */
	private void refreshData(AccountSettings connection,SyncSettings preferences) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, " refreshData started for: "+connection.getAccountName());
		}
		// Offline, nothing is synced and no refresh alarms are rescheduled.
		if (AppUtils.isOnline()) {
			boolean accountProcessed = false;
			try {
				Account account = AccountsTable.getAccount(connection.getAccountId());
				if (account !=null) {
					if (connection.isOfflineAllowed() &&
							(preferences.getAlarmRefreshInterval() == 1)) {

						// true while a failed sync still has to be reported
						boolean sync = false;
						try {
							if (DebugFlags.enabled) {
								AppUtils.log(logTag, " refresh Calendar Folders for: "+connection.getAccountName());
							}

							CalendarSyncer syncer = account.getCalendarSyncer(); 
							if (syncer !=null){
								if (DebugFlags.enabled) {
									AppUtils.log(logTag, "Sync..calendar in full");
								}

								// The busy flag is cleared before the sync starts, and sync is set
								// true so the catch below knows onSyncFailure is still owed.
								Database.setBusy(false);
								sync =true;
								// The calendar is synced for the day range from getSyncStartDays()
								// to getSyncEndDays() in the preferences.
								ToggleValue calResult = syncer.syncDays(connection, null, preferences.getSyncStartDays(), preferences.getSyncEndDays(), null, null);

								if (!calResult.getEnabled()) {

									if (DebugFlags.enabled) {
										AppUtils.log(logTag, "Sync..calendar fail");
									}
									
									try {
										Database.onSyncFailure();
									} catch (Exception e) {
										AppUtils.logError(logTag, e);
									}
									// sync is cleared before processError, so if processError
									// throws, the catch does not report a second sync failure.
									sync =false;
									
									processError(calResult.getValue(), connection);

								} else {
									sync =false;
									try {
										Database.onSyncSuccess();
									} catch (Exception e) {
										AppUtils.logError(logTag, e);
									}
									// Pending calendar changes are sent when isAlwaysPrefetchEmails()
									// is true or the device is on wifi.
									if (preferences.isAlwaysPrefetchEmails()  || AppUtils.isOnWifi()){
										if (DebugFlags.enabled) {
											AppUtils.log(logTag, "refreshData: on Wifi or prefetch always, prefetch");
										}
	
										prefetchCal(connection);
									}
								}
								
							}
						} catch (Exception e) {
							AppUtils.logError(logTag, e);
							if (sync){
								try {
									Database.onSyncFailure();
								} catch (Exception ex) {
									AppUtils.logError(logTag, ex);
								}
							}
							processError(MobiMailApp.getAppContext().getString(ResourceIds.global_48), connection);
						}
						// This is set even when the account has no calendar syncer or the sync
						// failed, so the refresh time is still saved and alarms are rescheduled.
						accountProcessed = true;

					}

					if (accountProcessed) {						
						// refreshHour stores the time of this refresh in milliseconds before the
						// refresh alarms are cancelled and set again from scratch.
						AppUtils.setLongSetting("refreshHour", Calendar.getInstance().getTimeInMillis());
						EmailAlarmScheduler.cancelRefreshAlarms();
						EmailAlarmScheduler.setRefreshAlarms();
				
					}

				} else {
					if (DebugFlags.enabled) {
						AppUtils.log(logTag, "Current Account is null.");
					}
				}
			} catch (Exception e) {
				// Failures looking up the account or rescheduling alarms are reported with the
				// generic error string.
				AppUtils.logError(logTag, e);
				processError(MobiMailApp.getAppContext().getString(ResourceIds.global_48), connection);
			}
		} else {
			AppUtils.log(logTag, "No internet.  No refreshing done.");
		}

		if (DebugFlags.enabled) {
			AppUtils.log(logTag, " refreshData ended for: "+connection.getAccountName());
		}
	}


	/**
	 * The inbox goes first. Favorites follow only when isFavFolderNotificationsEnabled() is true and
	 * the inbox succeeded, and the loop stops at the first folder that fails. A false result puts the
	 * account in the failure notification. After an exception the method returns the last value
	 * assigned.
	 */
	private boolean checkForNewEmails(AccountSettings connection, SyncSettings preferences) {

		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "checkForNewEmails start...");
		}
		EmailSync emailFolder = null;
		// Stays false unless the inbox is processed, so a null account or an exception before that
		// returns false.
		boolean accountProcessed = false;
		Account account = AccountsTable.getAccount(connection.getAccountId());
		try {
			if (account !=null) {
				emailFolder = account.getInboxFolder();
	
					accountProcessed = processFolder(emailFolder,connection, preferences);
	
					// The single & evaluates both sides; favorites are only checked when the inbox
					// succeeded.
					if (preferences.isFavFolderNotificationsEnabled() & accountProcessed) {
						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "Favorite folder email processing begins.");
						}
	
						Cursor favCur = FolderTable.queryFavorites(Long.valueOf(account.getAccountId()));
						favCur.moveToFirst();
						// Each pass also tests accountProcessed, so a failing favorite ends the
						// loop and the remaining favorites are not checked this time.
						while(!favCur.isAfterLast() & accountProcessed) {
							EmailSync folder = FolderTable.readFolder(favCur);
	
							// The inbox was already processed above, so it is skipped if it is
							// also a favorite.
							if (!folder.getFolderId().equals(account.getInboxFolderId())) {
								if (DebugFlags.enabled) {
									AppUtils.log(logTag, "Process alarms for " + folder.getDisplayName());
								}
								accountProcessed = processFolder(folder,connection, preferences);
							} 
							
							favCur.moveToNext();
						}
	
						favCur.close();
	
						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "Favorite folder email processing complete.");
						}
					}
			} else {
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Current Account is null.");
				}
				// A missing account returns false and clears its notifications, so it appears in
				// the failure notification.
				accountProcessed = false;
				EmailAlarmScheduler.clearAccountNotifications(connection);
			}
		} catch (Exception e) {
			AppUtils.logError(logTag, e);
			processError(MobiMailApp.getAppContext().getString(ResourceIds.global_48), connection);
		}




		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "End checkForNewEmails");
		}
		return accountProcessed;
	}

	/**
	 * Syncs one folder and returns true only when its sync succeeded; offline, a null folder, a
	 * failed sync and an exception all return false, which puts the account in the failure list.
	 */
	private boolean processFolder(EmailSync emailFolder,AccountSettings connection, SyncSettings preferences) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "processFolder start...");
		}
		boolean folderProcessed = false;

		if (AppUtils.isOnline()) {
			if (emailFolder !=null) {		
				// A folder whose initial refresh is not done gets a plain full sync and no mail
				// notification; new mail alarms start only after that first sync has succeeded.
				if (emailFolder.isInitialRefreshDone()) {
					// true while a failed sync still has to be reported
					boolean syncing = false;

					try {
						Database.setBusy(false);
						syncing = true;

						long after=0;

						// With no latest received date yet, it is seeded from the newest stored
						// received date and saved as noti_received_date. This keeps mail already
						// on the device from being announced as new on the first check.
						if (emailFolder.getLatestReceivedDate() == null) {
							after = EmailStore.getLatestReceivedDate(emailFolder.getAccountId(), emailFolder.getFolderId());
							emailFolder.setLatestReceivedDate( after);

							ContentValues values = new ContentValues();
							values.put("noti_received_date", after);
							emailFolder.saveValues(values);

						} else {
							after = emailFolder.getLatestReceivedDate().getTimeInMillis();
						}

						ToggleValue success;

						// On wifi the whole folder is synced; off wifi only mail received after
						// the latest received date is fetched.
						if (AppUtils.isOnWifi()) {
							if (DebugFlags.enabled) {
								AppUtils.log(logTag, "processFolder: onWifi, Full sync for folder "+emailFolder.getDisplayName());
							}
							// The sync size is the larger of the batch size and the stored mail
							// count, so a batch size of 25 with 40 stored mails syncs 40.
							success = emailFolder.sync(connection, null, Math.max(preferences.getBatchSize(), emailFolder.countAllEmails()));
						} else {
							if (DebugFlags.enabled) {
								AppUtils.log(logTag, "processFolder: not on Wifi, Fetch new emails for "+emailFolder.getDisplayName());
							}
							success = emailFolder.fetchNew(connection, after);
						}

						if (success.getEnabled()) {
							// Alarms are worked out before onSyncSuccess, so an exception in
							// processEmailAlarms goes to the catch with syncing still true and is
							// reported as a sync failure.
							folderProcessed = processEmailAlarms(emailFolder,connection,preferences);						
							try {
								Database.onSyncSuccess();
							} catch (Exception ex) {
								AppUtils.logError(logTag, ex);
							}
							// syncing is cleared before the prefetch, so an exception thrown by
							// the prefetch is not reported to Database as a second sync
							// failure.
							syncing = false;
							// Prefetch runs only when the store still holds mails with no fetched
							// content for this folder.
							if (EmailStore.countUnfetched(emailFolder.getAccountId(), emailFolder.getFolderId()) > 0) {
								if (DebugFlags.enabled) {
									AppUtils.log(logTag, "processFolder: emails need to be prefetched.  prefetching");
								}
								prefetchEmails(emailFolder, connection);						
							}
						} else {
							if (DebugFlags.enabled) {
								AppUtils.log(logTag, "Problem syncing folder "+emailFolder.getDisplayName());
							}							

							try {
								Database.onSyncFailure();
							} catch (Exception e) {
								AppUtils.logError(logTag, e);
							}
							syncing = false;
							processError(success.getValue(),connection);
						}
					} catch (Exception e) {
						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "Exception syncing folder "+emailFolder.getDisplayName());
						}
						AppUtils.logError(logTag, e);
						if (syncing){
							try {
								Database.onSyncFailure();
							} catch (Exception ex) {
								AppUtils.logError(logTag, ex);
							}
						}
						processError(e.getMessage(),connection);
					}
				} else {
					boolean syncing = false;

					try {
						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "Email init refresh not yet completed.");
						}
						
						Database.setBusy(false);
						syncing = true;
						
						// Any folder notification is cleared before the first full sync, so none
						// stays shown while the folder is being loaded.
						EmailAlarmScheduler.clearFolderNotification(emailFolder);

						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "Full sync for folder "+emailFolder.getDisplayName());
						}

						ToggleValue success = emailFolder.sync(connection, null, preferences.getBatchSize());										
						if(success.getEnabled()) {
							// Success here returns true without calling processEmailAlarms, so
							// mail loaded by this first sync is never announced.
							folderProcessed = true;
							try {
								Database.onSyncSuccess();
							} catch (Exception ex) {
								AppUtils.logError(logTag, ex);
							}	
						} else {
							if (DebugFlags.enabled) {
								AppUtils.log(logTag, "Problem syncing folder "+emailFolder.getDisplayName());
							}
							try {
								Database.onSyncFailure();
							} catch (Exception ex) {
								AppUtils.logError(logTag, ex);
							}
							syncing = false;
							processError(success.getValue(),connection);

						}
					} catch (Exception e) {
						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "Exception syncing folder "+emailFolder.getDisplayName());
						}
						if (syncing){
							try {
								Database.onSyncFailure();
							} catch (Exception ex) {
								AppUtils.logError(logTag, ex);
							}
						}
						AppUtils.logError(logTag, e);
						processError(MobiMailApp.getAppContext().getString(ResourceIds.global_48), connection);
					}
				}
			} else {
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "No folder found...clear notifications");
				}					
				// With a null folder, the notification clear is still requested and false is
				// returned.
				EmailAlarmScheduler.clearFolderNotification(emailFolder);
			}
		} else {
			AppUtils.log(logTag, "No internet.  No checking done.");
		}

		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "processFolder end...");
		}

		return folderProcessed;

	}

	/**
	 * Downloads content for every mail in the folder; a failed result sends its text to
	 * processError and an exception sends the generic error string.
	 */
	private void prefetchEmails(EmailSync emailFolder, AccountSettings connection) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "prefetchEmails start...");
		}
		try {
			ToggleValue success = emailFolder.downloadAllEmails(connection);
			if (!success.getEnabled()) {
				processError(success.getValue(),connection);
			}			
		} catch (Exception ex) {
			AppUtils.logError(logTag, ex);
			processError(MobiMailApp.getAppContext().getString(ResourceIds.global_48), connection);
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "prefetchEmails end...");
		}
		
	}
	
	/**
	 * Sends pending calendar changes for the connection's account; a failed result goes to
	 * processError, but an exception is only logged.
	 */
	private void prefetchCal(AccountSettings connection) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "prefetchCal start...");
		}
		try {
			Account account = AccountsTable.getAccount(connection.getAccountId());
			
			
			ToggleValue success = account.getCalendarSyncer().syncPendingChanges(connection);
			if (!success.getEnabled()) {
				processError(success.getValue(),connection);
			}			
		} catch (Exception ex) {
			AppUtils.logError(logTag, ex);
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "prefetchCal end...");
		}
		
	}

	/**
	 * Matches the folder's curr_noti flags to its notification. Read mail leaves it; unread mail
	 * received after the latest received date joins it. The notification is posted only when at least
	 * one mail joined and cleared when nothing is left. Returns false only for a null folder.
	 */
	private boolean processEmailAlarms(EmailSync emailFolder, AccountSettings connection, SyncSettings preferences) {

		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "processEmailAlarms start");
		}

		boolean accountProcessed = false;
		if (emailFolder != null) {
			if (DebugFlags.enabled) {
				AppUtils.log(logTag, "found folder");
			}
			int numberNew = 0;
			int numberCurrent = 0;
			String subject = "";
			String fromSender = "";
			Calendar lastCheckCal = Calendar.getInstance();
			// The latest received date is set by processFolder before this is called, so it is not
			// null on this path.
			lastCheckCal.setTimeInMillis(emailFolder.getLatestReceivedDate().getTimeInMillis());

			Cursor summaryCur = EmailStore.getFolderSummaryCursor(emailFolder.getAccountId(), emailFolder.getFolderId());
			summaryCur.moveToFirst();
			while (!summaryCur.isAfterLast()) {

				long accountId = summaryCur.getLong(summaryCur.getColumnIndex("account_id"));
				String messageId = summaryCur.getString(summaryCur.getColumnIndex("_id"));
				String emailSubject = summaryCur.getString(summaryCur.getColumnIndex("subject"));
				// curr_noti of 1 marks a mail counted on the folder's current notification;
				// is_read of 1 marks it read.
				boolean viewed = summaryCur.getInt(summaryCur.getColumnIndex("curr_noti")) ==1? true:false;
				boolean read = summaryCur.getInt(summaryCur.getColumnIndex("is_read")) ==1? true:false;

				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "processing: "+emailSubject);
				}

				if(viewed){
					if (DebugFlags.enabled) {
						AppUtils.log(logTag, "on current notification");
					}

					if(read){
						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "read, removing from current noti");
						}
						ContentValues values = new ContentValues();
						values.put("curr_noti", "0");

						EmailStore.updateByIdWithValues(accountId, messageId, values);
					} else {
						if (DebugFlags.enabled) {
							AppUtils.log(logTag, "not read, removing from current noti");
						}
						numberCurrent=numberCurrent+1;

					}
				} else {
					if (DebugFlags.enabled) {
						AppUtils.log(logTag, "not on current notification");
					}
					Date received = new Date(summaryCur.getLong(summaryCur.getColumnIndex("received_date")));
					// The comparison is strict, so a mail received exactly at the latest received
					// date is not counted as new.
					if(received.after(lastCheckCal.getTime())){
						if(!read){
							if (DebugFlags.enabled) {
								AppUtils.log(logTag, "not read, add to current noti");
							}
							ContentValues values = new ContentValues();
							values.put("curr_noti", "1");
							EmailStore.updateByIdWithValues(accountId, messageId, values);
							
							// Sender and subject are overwritten by each new mail, so the last new
							// mail in cursor order is shown when the total is 1.
							fromSender =  summaryCur.getString(summaryCur.getColumnIndex("from_names"));
							
							numberNew= numberNew +1;
							subject = emailSubject;
						}
					}
				}
				summaryCur.moveToNext();
			}

			summaryCur.close();

			if (DebugFlags.enabled) {
				AppUtils.log(logTag, String.format("%d emails found that are new and %d that are in currnet noti. date checked: %s.", 
						numberNew,numberCurrent,
						AppUtils.formatDate(lastCheckCal.getTime())));
			}

			int totalNum = numberNew + numberCurrent;
			// When no mail is new but some are still on the notification, nothing is posted or
			// cleared and the shown notification stays as it was.
			if (numberNew > 0) {
				int icon = DrawableRes.ic_stat_notify_email;

				String addr = getString(ResourceIds.global_new)
				+ " "
				+ emailFolder.getDisplayName()
				+ " " + getString(ResourceIds.global_email)+ " ("
				+ connection.getAccountName() + ")";

				long when = System.currentTimeMillis();

				Context context = getApplicationContext();
				String contentTitle = getString(ResourceIds.global_new)
				+ " "
				+ emailFolder.getDisplayName()
				+ " " + getString(ResourceIds.global_email)+ " ("
				+ connection.getAccountName() + ")";
				String contentText = "";

				// One mail shows "sender - subject"; for 3 mails the text is the connection's
				// getInboxFolder() string plus " (3)" when that string is not empty, otherwise the
				// new-emails label with the folder name and "(3)".
				if (totalNum ==1) {
					contentText = fromSender + " - " + subject;
				} else if (connection.getInboxFolder().length() > 0) {
					contentText = connection.getInboxFolder()+ String.format(" (%d)", totalNum);
				} else {
					contentText = getString(ResourceIds.global_new)
					+ " "
					+ emailFolder.getDisplayName()
					+ " " + getString(ResourceIds.global_emails)+ " (" + totalNum+")";
				}

		
				ContentValues values = new ContentValues();
				// A notification id of -1 means none yet. The random id is saved as noti_id, so
				// later checks update the same notification instead of adding a new one.
				int randNumber = emailFolder.getNotificationId();
				if (randNumber ==-1) {
					Random rand = new Random();
					randNumber = rand.nextInt()+1;
					emailFolder.setNotificationId(randNumber);
					values.put("noti_id", Integer.valueOf(randNumber));
				} 
				// After the latest received date moves to the newest stored one, the next check
				// counts only mail newer than this post.
				long received = EmailStore.getLatestReceivedDate(emailFolder.getAccountId(), emailFolder.getFolderId());
				emailFolder.setLatestReceivedDate(received);
				values.put("noti_received_date", received);
				emailFolder.saveValues(values);
				
				Intent intentNoti = null;
				
				Account main =  AccountsTable.getAccount(connection.getAccountId());
				// Mail in the account's inbox opens the inbox screen with makeTop set; any other
				// folder opens the email list screen for that folder.
				if (main.getInboxFolderId().equals(emailFolder.getFolderId())) {
					intentNoti = new Intent(this, NotiInboxActivity.class);
					intentNoti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					intentNoti.putExtra("connectionId", connection.getAccountId());
					intentNoti.putExtra("selFolderId", emailFolder.getFolderId());	
					intentNoti.putExtra("makeTop", true);			

				} else {
					intentNoti = new Intent(this, NotiListEmailsActivity.class);
					intentNoti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					
					intentNoti.putExtra("connectionId", connection.getAccountId());
					intentNoti.putExtra("selFolderId", emailFolder.getFolderId());
				}			
				
				// randNumber is the folder's notification id, so repeated posts update this
				// folder's PendingIntent extras in place.
				PendingIntent contentIntent = PendingIntent.getActivity(this, randNumber,
						intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);

				// Dismissing the notification sends request 1001 back to this service, and
				// clearEmailAlarm then clears the folder's notification state.
				Intent intentDelete  = new Intent(context, MobiMailApp.getAlarmServiceClass());
				intentDelete.putExtra("connectionId", connection.getAccountId());
				intentDelete.putExtra("selFolderId", emailFolder.getFolderId());
				intentDelete.putExtra("request", 1001);


				Notification notification = new Notification(icon, addr, when);
				notification.flags |= Notification.FLAG_AUTO_CANCEL;

				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Sounding alarms");
				}

				AudioManager mode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
				int ringerMode = mode.getRingerMode();

				// 0 and 1 are AudioManager.RINGER_MODE_SILENT and RINGER_MODE_VIBRATE. Silent
				// leaves defaults at 0, with no sound, vibration or lights. In vibrate mode
				// isEmailVibrateEnabled() switches vibration and lights together.
				switch (ringerMode) {
				case 0: //silent
					break;
				case 1: //vibrate
					if(preferences.isEmailVibrateEnabled()){
						notification.defaults = Notification.DEFAULT_VIBRATE;
						notification.defaults |=  Notification.DEFAULT_LIGHTS;
					}
					break;
				default:
					// getEmailNotiSound() is the ringtone choice: "<unset>" uses the default sound,
					// "<silent>" gives lights only, and anything else is parsed as a sound URI.
					if(preferences.getEmailNotiSound().equals("<unset>")){
						notification.defaults = Notification.DEFAULT_SOUND;
						notification.defaults |=  Notification.DEFAULT_LIGHTS;
					} else if(preferences.getEmailNotiSound().equals("<silent>")){
						notification.defaults = Notification.DEFAULT_LIGHTS;
					} else {
						notification.sound = Uri.parse(preferences.getEmailNotiSound());
						notification.defaults =  Notification.DEFAULT_LIGHTS;
					}
					// isEmailVibrateEnabled() also adds vibration in normal ringer mode.
					if(preferences.isEmailVibrateEnabled()){
						notification.defaults |= Notification.DEFAULT_VIBRATE;
					}
					break;
				}

				NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


				notification.setLatestEventInfo(context, contentTitle, contentText,
						contentIntent);

			notification.deleteIntent = PendingIntent.getService(context, randNumber,intentDelete, PendingIntent.FLAG_UPDATE_CURRENT);

				// Posting with the stored id replaces the folder's previous notification, if one
				// is still shown.
				notificationManager.notify(randNumber, notification);

				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Notification sent/updated for new emails.");
				}
			} else if(totalNum ==0) {
				if (DebugFlags.enabled) {
					AppUtils.log(logTag, "Clearing alarms");
				}
				
				EmailAlarmScheduler.clearFolderNotification(emailFolder);
			}

			// Every non-null folder returns true, even when nothing was posted.
			accountProcessed = true;

		} else {
			if (DebugFlags.enabled) {
				AppUtils.log(logTag, "Folder is null");
			}
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "processEmailAlarms end");
		}

		return accountProcessed;

	}

	
	
	/**
	 * Logs the error text, and when the password-fail warning setting is on and the text contains
	 * the marker, posts a notification and disables the connection for alarms.
	 */
	private void processError(String error, AccountSettings connection) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "processError start...");
		}
		AppUtils.log(logTag, String.format("processError: %s", error));

		
		AppSettings settings = SettingsStore.getAppSettings();

		boolean badPassword = false;

		// error must be non-null here; the marker test is a plain substring match.
		if (error.contains("{MME 9401}")){
				badPassword = true;
		}

		// The single & evaluates both sides.
		if (settings.isWarnPasswordFail()&badPassword){
			if (DebugFlags.enabled) {
				AppUtils.log(logTag, "Unauthorized.  Turning off alarms for connection: "+connection.getAccountName()+" until password reset.");
			}
			Context ctx = MobiMailApp.getAppContext();
			int icon = DrawableRes.ic_stat_notify_error;

			String tickerText = MobiMailApp.getAppContext()
			.getString(ResourceIds.AlarmService_01)
			+ " ("
			+ connection.getAccountName() + ")";
			long when = System.currentTimeMillis();

			
			String contentTitle = MobiMailApp.getAppContext()
			.getString(ResourceIds.AlarmService_01)
			+ " ("
			+ connection.getAccountName() + ")";
			
			String contentText = MobiMailApp.getAppContext().getString(
			ResourceIds.AlarmService_02);

			// The id is offset by the account id, giving each account its own notification and
			// PendingIntent; account 5 gets 30130106.
			int randNumber = (int) (30130101 + connection.getAccountId());

				Intent intentNoti = new Intent(ctx, NotiPrefsAccountMenuActivity.class);
				intentNoti.putExtra("connectionId", connection.getAccountId());
				intentNoti.putExtra("resetPassword", true);
				intentNoti.putExtra("refresh",false);
				intentNoti.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				PendingIntent contentIntent = PendingIntent.getActivity(this, randNumber, intentNoti, PendingIntent.FLAG_UPDATE_CURRENT);  


			Notification notification = new Notification(icon, tickerText,
					when);
			notification.flags |= Notification.FLAG_AUTO_CANCEL;

			AudioManager mode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			int ringerMode = mode.getRingerMode();

			// Unlike mail notifications, this one ignores the user's sound and vibrate
			// preferences: vibrate mode gives vibration and lights, normal mode gives sound,
			// vibration and lights.
			switch (ringerMode) {
			case 0: //silent
				break;
			case 1: //vibrate
				notification.defaults = Notification.DEFAULT_VIBRATE;
				notification.defaults |=  Notification.DEFAULT_LIGHTS;
				break;
			default:
				notification.defaults = Notification.DEFAULT_SOUND;
				notification.defaults |= Notification.DEFAULT_VIBRATE;
				notification.defaults |= Notification.DEFAULT_LIGHTS;

				break;
			}

			NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


			notification.setLatestEventInfo(ctx, contentTitle,
					contentText, contentIntent);

			// Dismissing the notification sends request 1005, which clearPasswordAlarm handles
			// with this connection id.
			Intent intentDelete  = new Intent(ctx, MobiMailApp.getAlarmServiceClass());
			intentDelete.putExtra("connectionId", connection.getAccountId());
			intentDelete.putExtra("request", 1005);
			
			notification.deleteIntent = PendingIntent.getService(ctx, randNumber,intentDelete, PendingIntent.FLAG_UPDATE_CURRENT);

				notificationManager.notify(randNumber, notification);		

		
				// The new value 2 is saved to the connection row, and handleRequest only works on
				// connections whose value is 3, so this connection is left out of later checks and
				// refreshes.
				connection.setSuccessfulTest(2);
				ContentValues values = new ContentValues();
				values.put("successful_test", Integer.valueOf(connection.getSuccessfulTest()));
				
				ConnectionDb.updateConnection(connection.getAccountId(),values);

				// Both alarm sets are cancelled and set again after the connection is disabled.
				EmailAlarmScheduler.cancelEmailCheckAlarms();
				EmailAlarmScheduler.setEmailCheckAlarms();

				EmailAlarmScheduler.cancelRefreshAlarms();
				EmailAlarmScheduler.setRefreshAlarms();

				MobiMailApp.setToFirstReadyConn();
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag, "processError end");
		}
	}	
}
