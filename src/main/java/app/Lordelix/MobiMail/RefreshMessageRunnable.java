package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

/**
 * Callback to handle error message reporting for OOF metadata refresh
 */
final class RefreshMessageRunnable implements Runnable {
	
	/**
	 * Same steps as RefreshErrorRunnable, but the server's error text is shown as given.
	 */
	@Override
	public final void run() {
		parent.progressDialog.dismiss();
		if (!parent.activity.isFinishing()) {
			DialogHelper.showDialog(null, parent.activity, message);
		}
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 * @param errorMsg
	 * 			Error message
	 */
	RefreshMessageRunnable(final RefreshProgressCallback parentClass, final String errorMsg) {
		this.parent = parentClass;
		this.message = errorMsg;
	}
	
	final RefreshProgressCallback parent;
	private final String message;
}
