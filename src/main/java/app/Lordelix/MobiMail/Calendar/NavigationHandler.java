/*
 * Moves the activity between calendar items when a message arrives. A "Direction" of 1 goes to the
 * previous item; any other value goes to the next, including a missing key, which reads as 0.
 */
package app.Lordelix.MobiMail.Calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class NavigationHandler extends Handler {

    final ViewCalItemActivity activity;

    NavigationHandler(ViewCalItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle b = msg.getData();
        int direction = b.getInt("Direction");
        if (direction == 1)
            activity.moveToPreviousItem();
        else
            activity.moveToNextItem();
    }
}
