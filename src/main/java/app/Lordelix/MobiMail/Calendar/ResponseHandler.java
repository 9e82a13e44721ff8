/*
 * When a message arrives, shows an indeterminate progress dialog and stores it on the activity. It
 * then starts a new thread that runs ResponseRunnable with the response type, detail type and
 * message read from the message data.
 */
package app.Lordelix.MobiMail.Calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.ProgressDialog;

final class ResponseHandler extends Handler {

    final ViewCalItemActivity activity;

    ResponseHandler(ViewCalItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        Bundle b = msg.getData();
        int responseDetailsType = b.getInt("responseDetailsType");
        int responseType = b.getInt("responseType");
        String message = b.getString("message");
        String progressMsg = activity
                .getString(ResourceIds.ViewCalItemActivity_04);
        ProgressDialog mProgressDialog = ProgressDialog.show(activity,
                activity.getString(ResourceIds.global_04), progressMsg, true);
        // The dialog is stored before the thread starts, because the error path in
        // ShowResponseErrorRunnable dismisses activity.progressDialog.
        activity.progressDialog = mProgressDialog;
        (new Thread(new ResponseRunnable(this, responseType,
                responseDetailsType, message))).start();
    }
}
