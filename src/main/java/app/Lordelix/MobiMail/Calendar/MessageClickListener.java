/*
 * Backs the OK button of the response message dialog. It holds the response settings, and on click
 * it passes them, together with the typed text, to CalendarUtils.sendResponse, which posts them to
 * the handler.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;

import org.holoeverywhere.widget.EditText;

final class MessageClickListener implements DialogInterface.OnClickListener {
	
	final EditText text;
	final int responseType;
	final int detailsType;
	final boolean cancelOccurrence;
	final Handler handler;
	final Bundle bundle;
	  
	MessageClickListener(EditText textIn, int respIn, int detailsIn, boolean cancel, Handler handlerIn, Bundle bundleIn) {
	    text = textIn;
	    responseType = respIn;
	    detailsType = detailsIn;
	    cancelOccurrence = cancel;
	    handler = handlerIn;
	    bundle = bundleIn;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		// The text is read at click time, so it is whatever was typed before OK; an empty field
		// sends an empty string.
		Editable value = text.getText();
		CalendarUtils.sendResponse(responseType, detailsType, cancelOccurrence, value.toString(), handler, bundle);			
	}
}
