/*
 * Sends the user's response to the activity's calendar item on a worker thread, inside a database
 * transaction begun here. If the item's own response type still contains "NoResponseReceived", the
 * request is accepted with the given response type, detail type and message. Otherwise the item is
 * moved with the same values. Any exception rolls back the transaction if it had begun, is logged,
 * and is handed to ShowResponseErrorRunnable on the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.SuppressLint;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.database.Database;

final class ResponseRunnable implements Runnable {

    final ResponseHandler handler;
    final int responseType;
    final int responseDetailsType;
    final String message;

    ResponseRunnable(ResponseHandler handler, int responseType,
                     int responseDetailsType, String message) {
        this.handler = handler;
        this.responseType = responseType;
        this.responseDetailsType = responseDetailsType;
        this.message = message;
    }

    @SuppressLint("HandlerLeak")
    @Override
    public final void run() {
        boolean started = false;
        try {
            Database.beginTransaction(true);
            started = true;
            // contains is a substring test, so any response type string that holds this text takes
            // the accept path.
            if (handler.activity.calItem.getMyResponseType().contains(
                    "NoResponseReceived")) {
                handler.activity.calItem.acceptRequest(
                        MobiMailApp.getCurrConnection(), handler.activity,
                        responseType, responseDetailsType, message);
            } else {
                handler.activity.calItem.moveItem(
                        MobiMailApp.getCurrConnection(), handler.activity,
                        responseType, responseDetailsType, message);
            }
        } catch (Exception ex) {
            if (started) {
                try {
                    Database.rollbackTransaction();
                } catch (Exception ex2) {
                    AppUtils.logError(ViewCalItemActivity.TAG, ex2);
                }
            }
            AppUtils.logError(ViewCalItemActivity.TAG, ex);
            handler.activity.runOnUiThread(new ShowResponseErrorRunnable(this,
                    ex));
        }
    }
}
