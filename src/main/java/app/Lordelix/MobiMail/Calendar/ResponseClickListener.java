/*
 * Handles a pick in the response list: dismisses the list, then either opens the message dialog or
 * sends the response at once.
 */
package app.Lordelix.MobiMail.Calendar;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

final class ResponseClickListener implements DialogInterface.OnClickListener {
	
	  final Activity activity;
	  final int responseType;
	  final Handler handler;
	  final Bundle bundle;
	  
	  ResponseClickListener(Activity activity, int responseType, Handler handler, Bundle bundle) {
	    this.activity = activity;
	    this.responseType = responseType;
	    this.handler = handler;
	    this.bundle = bundle;
	  }

	  @Override
	  public final void onClick(DialogInterface dialogInterface, int i) {
		  
		dialogInterface.dismiss();

		// The picked index becomes detailsType: index 1 asks for a message first, while index 2,
		// for example, sends detailsType 2 with an empty message.
		if (i == 1) {
			CalendarUtils.showMessageDialog(activity, responseType, i, false, handler, bundle);			
		} else {
			CalendarUtils.sendResponse(responseType, i, false, "", handler, bundle);			
		}
	  }
}
