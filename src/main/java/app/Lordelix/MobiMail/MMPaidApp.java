/*
 * Performs one-time process setup and then hands off to MobiMailApp.initApp. The setup loads the
 * SQLCipher native libraries and records whether that worked. It then registers the alarm
 * receivers, the alarm service and, on API 12 and up, the week widget classes, and sets the app
 * title. A static flag keeps the setup to one successful run per process, and any failure returns
 * false before the superclass initialisation is reached.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.AppUtils.debug;
import static app.Lordelix.AppServices.AppUtils.error;
import static app.Lordelix.AppServices.AppUtils.logException;

import android.os.Build;

import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.Calendar.CalWeekWidget;
import app.Lordelix.MobiMail.Calendar.CalWeekWidgetService;
import app.Lordelix.NotificationServices.AlarmCalDeleteReceiver;
import app.Lordelix.NotificationServices.AlarmCalSetReceiver;
import app.Lordelix.NotificationServices.AlarmEmailCheckReceiver;
import app.Lordelix.NotificationServices.AlarmRefreshReceiver;
import app.Lordelix.NotificationServices.AlarmService;

import net.sqlcipher.database.SQLiteDatabase;

public class MMPaidApp extends MobiMailApp {

	private static String logTag6 = MMPaidApp.class.getName();
	/**
	 * Static, so it lasts for the whole process; it is set only after every setup step has
	 * succeeded.
	 */
	private static boolean initialized = false;

	@Override
	public void onCreate() {
		super.onCreate();

		// Crash reporting setup
		com.a.a.d.a(this);
	}
	
	@Override
	public final boolean initApp() {
		
		if (initialized == false) {
			// Perform first-run init....
			
			try {
				// The SQLCipher libraries must be loaded first
				SQLiteDatabase.loadLibs(getAppContext());
		
				if (DebugFlags.enabled)
					debug(logTag6, "SQLCipher loadLibs() worked...");
				setInitCipherFailed(false);

				// The weekly calendar widget is only registered on API 12 and up
				if (Build.VERSION.SDK_INT >= 12) {
					setNotiClasses(AlarmCalDeleteReceiver.class, AlarmCalSetReceiver.class,
							AlarmEmailCheckReceiver.class, AlarmRefreshReceiver.class, AlarmService.class,
							CalWeekWidgetService.class, CalWeekWidget.class);
				} else {
					// Below API 12 the two widget slots are passed as null.
					setNotiClasses(AlarmCalDeleteReceiver.class, AlarmCalSetReceiver.class,
							AlarmEmailCheckReceiver.class, AlarmRefreshReceiver.class, AlarmService.class, null, null);
				}
				setAppTitle(getAppContext().getString(R.string.global_mobimail));
				
			} catch (UnsatisfiedLinkError lex) {
				if (DebugFlags.enabled)
					debug(logTag6, "SQLCipher loadLibs() failed...");
				error(logTag6, "SQLCipher loadLibs() failed...");
				
				setInitCipherFailed(true);
				// Returning here skips super.initApp and leaves initialized false, so a later call
				// retries from loadLibs.
				return false;
				
			} catch (Exception ex) {
				if (DebugFlags.enabled)
					debug(logTag6, "Failure in App create...");
				logException(logTag6, ex);
				// Any other setup failure is flagged the same way as a missing native library.
				setInitCipherFailed(true);
				return false;
			}
   
			setHockeyAppId("YOUR_HOCKEYAPP_APP_ID");
			
			initialized  = true;   // init all done...
		}
		// Reached only once setup has succeeded, on this call or an earlier one.
		return super.initApp();
	}
}
