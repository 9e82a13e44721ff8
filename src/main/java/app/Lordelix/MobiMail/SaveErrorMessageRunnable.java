package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

/**
 * Callback to handle report error messages from Save method
 */
final class SaveErrorMessageRunnable implements Runnable {
	
	/**
	 * Same steps as SaveErrorRunnable, but the server's error text is shown as given.
	 */
	@Override
	public final void run() {
		parent.progressDialog.dismiss();
		if (!parent.parent.activity.isFinishing()) {
			DialogHelper.showDialog(null, parent.parent.activity, message);
		}
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 * @param errorMsg
	 * 			Error message
	 */
	SaveErrorMessageRunnable(final SaveProgressCallback parentClass, final String errorMsg) {
		this.parent = parentClass;
		this.message = errorMsg;
	}
	
	final SaveProgressCallback parent;
	private final String message;
}
