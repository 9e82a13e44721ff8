package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

/**
 * Runnable to handle errors from Save method
 */
final class SaveErrorRunnable implements Runnable {
	
	/**
	 * Dismisses the progress dialog first, whether or not the activity is finishing.
	 */
	@Override
	public final void run() {
		parent.progressDialog.dismiss();
		// A dialog is shown only while the activity is not finishing, since a finishing activity
		// cannot host a new window.
		if (!parent.parent.activity.isFinishing()) {
			DialogHelper.showDialog(null, parent.parent.activity, 
				error.getMessage() == null? 
					parent.parent.activity.getString(ResourceIds.global_18) : 
						error.getMessage());
		}
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 * @param exception
	 * 			Throwable exception
	 */
	SaveErrorRunnable(final SaveProgressCallback parentClass, final Exception exception) {
		this.parent = parentClass;
		this.error = exception;
	}
	
	final SaveProgressCallback parent;
	private final Exception error;
}
