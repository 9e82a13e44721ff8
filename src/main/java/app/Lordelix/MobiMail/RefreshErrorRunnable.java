package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.DialogHelper;

/**
 * Callback to handle error thrown for OOF metadata refresh
 */
final class RefreshErrorRunnable implements Runnable {
	
	/**
	 * Dismisses the progress dialog first, whether or not the activity is finishing.
	 */
	@Override
	public final void run() {
		parent.progressDialog.dismiss();
		// A dialog is shown only while the activity is not finishing; an exception with no message
		// falls back to global_18.
		if (!parent.activity.isFinishing()) {
			DialogHelper.showDialog(null, parent.activity, 
				error.getMessage() == null? 
					parent.activity.getString(ResourceIds.global_18) : 
						error.getMessage());
		}
	}
	
	/**
	 * @param parentClass
	 * 			Parent class that constructed this class
	 * @param exception
	 * 			Exception thrown
	 */
	RefreshErrorRunnable(final RefreshProgressCallback parentClass, final Exception exception) {
		this.parent = parentClass;
		this.error = exception;
	}
	
	final RefreshProgressCallback parent;
	private final Exception error;
}
