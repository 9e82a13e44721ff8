/*
 * Turns a mail operation's state callbacks into work posted to the main thread through a Handler
 * on the main looper. Start updates the progress message, cancel resets the screen with a toast,
 * and error shows the error text.
 */
package app.Lordelix.MobiMail;

import android.os.Handler;
import android.os.Looper;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.StateListener;

final class MailOperationListener implements StateListener {

    final ComposeEmailActivity activity;
    final Email operation;


    MailOperationListener(ComposeEmailActivity activity, Email operation) {

        this.activity = activity;
        this.operation = operation;
    }


    @Override
    public final void onStart() {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowSendingMessageRunnable(this));
    }


    @Override
    public final void onSuccess() {

        try {

            // saveChanges runs on whatever thread calls onSuccess. Nothing is posted when it
            // succeeds; only an exception is posted, as an error dialog.
            operation.saveChanges();

        } catch (Exception e) {
            AppUtils.logError(ComposeEmailActivity.logTag, e);
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new ShowErrorMessageRunnable(this, e));
        }
    }


    @Override
    public final void onCancel() {

        final Handler handler = new Handler(Looper.getMainLooper());
        // Cancel posts OnSendSuccessRunnable, which clears the screen, closes the progress dialog
        // and shows a toast.
        handler.post(new OnSendSuccessRunnable(this));
    }


    @Override
    public final void onError(final String errortext) {

        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new ShowErrorTextRunnable(this, errortext));
    }
}
