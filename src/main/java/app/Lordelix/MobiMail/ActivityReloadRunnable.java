package app.Lordelix.MobiMail;

/**
 * Runnable to reload outside text
 */
final class ActivityReloadRunnable implements Runnable {
	
	/**
	 * Wraps updateOutsideLines so it can be handed to any API that takes a Runnable.
	 */
	@Override
	public final void run() {
		activity.updateOutsideLines();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	ActivityReloadRunnable(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	private final PrefsOofActivity activity;
}
