/*
 * Reads the "message" string and the "cancelOccurrence" flag from a message's data and passes both
 * to runResponseInBackground. Missing keys arrive as null and false.
 */
package app.Lordelix.MobiMail.Calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class CancelOccurrenceHandler extends Handler {

    final ViewCalItemActivity activity;

    CancelOccurrenceHandler(ViewCalItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle b = msg.getData();
        String message = b.getString("message");
        boolean cancelOccurrence = b.getBoolean("cancelOccurrence");
        activity.runResponseInBackground(cancelOccurrence, message);
    }
}
