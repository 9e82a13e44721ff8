// Stand-in for CommonsWare's cwac-wakeful library (com.commonsware.cwac.wakeful): an IntentService
// whose work runs while a partial wake lock keeps the CPU awake. Callers hand work over through the
// static sendWakefulWork calls, which take the lock before the service is started; the service lets
// go of it when doWakefulWork(Intent) returns.
package com.commonsware.cwac.wakeful;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * IntentService that runs {@link #doWakefulWork(Intent)} for each intent while holding one shared,
 * reference-counted partial wake lock. Every sendWakefulWork call adds one hold; every finished
 * intent drops one.
 */
public abstract class WakefulIntentService extends IntentService {

	/**
	 * Tag of the shared wake lock.
	 */
	static final String LOCK_NAME = "com.commonsware.cwac.wakeful.WakefulIntentService";

	private static PowerManager.WakeLock lockStatic = null;

	/**
	 * Does the work for one intent. Runs on the service's worker thread with the wake lock held.
	 */
	protected abstract void doWakefulWork(Intent intent);

	public WakefulIntentService(final String name) {
		super(name);
		// An intent whose process died mid-work is delivered again, so its hold is taken again
		// in onStartCommand.
		setIntentRedelivery(true);
	}

	/**
	 * The shared partial wake lock, created on first use from the application context.
	 */
	private static synchronized PowerManager.WakeLock getLock(final Context context) {
		if (lockStatic == null) {
			PowerManager manager = (PowerManager) context.getApplicationContext().getSystemService(Context.POWER_SERVICE);
			lockStatic = manager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, LOCK_NAME);
			lockStatic.setReferenceCounted(true);
		}
		return lockStatic;
	}

	/**
	 * Takes a hold on the wake lock and starts the service with the given intent.
	 */
	public static void sendWakefulWork(final Context context, final Intent intent) {
		getLock(context).acquire();
		context.startService(intent);
	}

	/**
	 * Takes a hold on the wake lock and starts the given service class with a plain intent.
	 */
	public static void sendWakefulWork(final Context context, final Class<?> serviceClass) {
		sendWakefulWork(context, new Intent(context, serviceClass));
	}

	/**
	 * A redelivered intent, or one started without sendWakefulWork while the lock is free, takes
	 * its hold here so that onHandleIntent always has one to drop.
	 */
	@Override
	public int onStartCommand(final Intent intent, final int flags, final int startId) {
		PowerManager.WakeLock lock = getLock(this);
		if (!lock.isHeld() || (flags & START_FLAG_REDELIVERY) != 0) {
			lock.acquire();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Runs doWakefulWork and then drops this intent's hold, also when the work throws.
	 */
	@Override
	protected final void onHandleIntent(final Intent intent) {
		try {
			doWakefulWork(intent);
		} finally {
			PowerManager.WakeLock lock = getLock(this);
			if (lock.isHeld()) {
				lock.release();
			}
		}
	}
}
