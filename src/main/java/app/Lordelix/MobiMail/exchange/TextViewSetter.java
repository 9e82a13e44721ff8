/*
 * A Runnable that, when run, puts a text fixed at construction into a given TextView. It changes a
 * view, so it has to run on the UI thread.
 */
package app.Lordelix.MobiMail.exchange;

import android.widget.TextView;

final class TextViewSetter implements Runnable {
    final EwsRequestBuilder owner;
    final TextView view;
    final String text;
    TextViewSetter(final EwsRequestBuilder builder, final TextView textView, final String value) {
        super();
        owner = builder;
        view = textView;
        text = value;
    }

    @Override
    public final void run() {
        view.setText(text);
    }
}
