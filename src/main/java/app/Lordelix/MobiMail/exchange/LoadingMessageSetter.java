/*
 * A Runnable that, when run, writes the string resource EmailService_05, read through the owner's
 * context, into the TextView with id ViewIds.message inside the given progress dialog.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.TextView;

import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.ResourceIds;

import org.holoeverywhere.app.ProgressDialog;

final class LoadingMessageSetter implements Runnable {
    final EwsRequestBuilder owner;
    final ProgressDialog dialog;
    LoadingMessageSetter(final EwsRequestBuilder builder, final ProgressDialog progressDialog) {
        super();
        owner = builder;
        dialog = progressDialog;
    }

    /**
     * It changes a view, so it has to run on the UI thread.
     */
    @Override
    public final void run() {
        ((TextView)dialog.findViewById(ViewIds.message)).setText(owner.context.getResources().getString(ResourceIds.EmailService_05));
    }
}
