/*
 * A Runnable that writes a count into a TextView, formatted with the string resource
 * EWS2007Service_67 from the application context.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.TextView;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

final class QuotaViewSetter implements Runnable {
    final EwsRequestBuilder owner;
    final TextView view;
    /**
     * Fixed at construction, so a later change to the source value is not shown.
     */
    final int count;
    QuotaViewSetter(final EwsRequestBuilder builder, final TextView textView, final int value) {
        super();
        owner = builder;
        view = textView;
        count = value;
    }

    @Override
    public final void run() {
        view.setText(String.format(MobiMailApp.getAppContext().getString(ResourceIds.EWS2007Service_67),  count));
    }
}
