/*
 * Sends a meeting response for one stored email off the UI thread. It finds the email through the
 * folder's account id and the email id, then calls respondToMeetingRequest with the current
 * connection, the fragment and the response values. Any exception is logged and, while the
 * fragment is attached, reported through ErrorDisplayRunnable on the UI thread.
 */
package app.Lordelix.MobiMail;

import android.util.Log;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.exchange.Email;

final class SendRequestRunnable2 implements Runnable {
    final ProgressMessageHandler handler;
    final String folderId;
    final String emailId;
    final int responseType;
    final int responseDetailsType;
    final String message;

    SendRequestRunnable2(ProgressMessageHandler handler, String folderId, String emailId, int responseType, int responseDetailsType, String message) {
        this.handler = handler;
        this.folderId = folderId;
        this.emailId = emailId;
        this.responseType = responseType;
        this.responseDetailsType = responseDetailsType;
        this.message = message;
    }

    @Override
    public final void run() {
        try {
            // A failure in the lookup or in the request, including a null result used here, goes
            // to the catch below.
            Email email = EmailStore.findById(MobiMailApp.getCurrentAccount().getFolder(folderId).getAccountId(), emailId);
            email.respondToMeetingRequest(MobiMailApp.getCurrentConnection(), handler.fragment, responseType, responseDetailsType, message);
        } catch (Exception error) {
            // Log.e needs a non-null message, so an empty string is logged when the exception has
            // none.
            Log.e(ViewEmailFragment.LOG_TAG, error.getMessage() == null ? "" : error.getMessage());
            AppUtils.logError(ViewEmailFragment.LOG_TAG, error);
            if (handler.fragment.isAdded())
                handler.fragment.getActivity().runOnUiThread(new ErrorDisplayRunnable(this, error));
        }
    }
}
