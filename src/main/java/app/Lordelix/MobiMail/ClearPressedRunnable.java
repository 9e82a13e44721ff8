package app.Lordelix.MobiMail;

/**
 * Posted to the main looper so selectEmailItem runs on the UI thread. It reads pressedView when it
 * runs, not when it was posted.
 */
final class ClearPressedRunnable implements Runnable {
	private final LongPressRunnable owner;
	ClearPressedRunnable(LongPressRunnable owner){
		this.owner = owner;
	}
	@Override
	public final void run() {
		// Go handle enabling action mode for capability to handle a multi-select
	    this.owner.owner.listActivity.selectEmailItem(this.owner.owner.pressedView, false);
	}
}
