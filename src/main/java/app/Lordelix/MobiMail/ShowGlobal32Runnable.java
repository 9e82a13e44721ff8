/*
 * Runnable that fetches a string resource through the application context and hands it to the
 * compose activity's showSendError.
 */
package app.Lordelix.MobiMail;

final class ShowGlobal32Runnable implements Runnable {

	   final ComposeEmailActivity composeActivity;
	   
	   ShowGlobal32Runnable(final ComposeEmailActivity composeActivity) {
	    this.composeActivity = composeActivity;
	   }

	   public final void run() {
		   composeActivity.showSendError(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
	   }
  }
