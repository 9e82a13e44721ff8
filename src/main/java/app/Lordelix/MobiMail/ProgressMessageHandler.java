/*
 * Turns a message holding meeting-response details into background work. It reads the details from
 * the message's Bundle, stores an indeterminate progress dialog in the fragment, and starts a
 * thread that runs SendRequestRunnable2. The error path later dismisses that stored dialog through
 * ErrorDisplayRunnable.
 */
package app.Lordelix.MobiMail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.holoeverywhere.app.ProgressDialog;

final class ProgressMessageHandler extends Handler {
    final ViewEmailFragment fragment;

    ProgressMessageHandler(ViewEmailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Reads the keys responseDetailsType, responseType, message, emailId and folderId. A
        // missing int key reads as 0 and a missing string key as null.
        Bundle bundle = msg.getData();
        final int responseDetailsType;
        final int responseType;
        final String messageText;
        final String emailId;
        final String folderId;

        String progressText = fragment.getString(app.Lordelix.MobiMail.ResourceIds.ViewEmailActivity_04);
        responseDetailsType = bundle.getInt("responseDetailsType");
        responseType = bundle.getInt("responseType");
        messageText = bundle.getString("message");
        emailId = bundle.getString("emailId");
        folderId = bundle.getString("folderId");
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(app.Lordelix.MobiMail.ResourceIds.global_04), progressText, true);
        (new Thread(new SendRequestRunnable2(this, folderId, emailId, responseType, responseDetailsType, messageText))).start();
    }
}
