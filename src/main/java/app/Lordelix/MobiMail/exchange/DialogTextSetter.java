/*
 * A Runnable that, when run, puts a text fixed at construction into the TextView with id
 * ViewIds.message inside the given progress dialog.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.TextView;

import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.ProgressDialog;

final class DialogTextSetter implements Runnable {
    final EwsRequestBuilder owner;
    final ProgressDialog dialog;
    final String message;
    DialogTextSetter(final EwsRequestBuilder builder, final ProgressDialog progressDialog, final String text) {
        super();
        owner = builder;
        dialog = progressDialog;
        message = text;
    }

    /**
     * It changes a view, so it has to run on the UI thread.
     */
    @Override
    public final void run() {
        ((TextView)dialog.findViewById(ViewIds.message)).setText(message);
    }
}
