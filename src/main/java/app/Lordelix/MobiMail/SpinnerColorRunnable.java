/*
 * Recolors the spinner's selected row text to the app text color. FeedbackDialog posts it with a
 * delay after setting the adapter and selection.
 */
package app.Lordelix.MobiMail;

import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.widget.Spinner;

final class SpinnerColorRunnable implements Runnable {
    final FeedbackDialog dialog;
    final Spinner spinner;

    SpinnerColorRunnable(FeedbackDialog dialog, Spinner spinner) {
        this.dialog = dialog;
        this.spinner = spinner;
    }

    @Override
    public final void run() {
        // The cast expects the selected row to be a TextView, and the next line needs it to be
        // non-null.
        TextView sp_view = (TextView) spinner.getSelectedView();
        sp_view.setTextColor(AppUtils.getTextColor());
    }
}
