package app.Lordelix.MobiMail;

/**
 * Runnable to refresh inside text
 */
final class ActivityRefreshRunnable implements Runnable {
	
	/**
	 * Wraps updateInsideLines so it can be handed to any API that takes a Runnable.
	 */
	@Override
	public final void run() {
		activity.updateInsideLines();
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	ActivityRefreshRunnable(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	private final PrefsOofActivity activity;
}
