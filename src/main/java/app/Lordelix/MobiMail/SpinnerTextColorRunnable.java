/*
 * Sets the text of a spinner's selected item to the app's text color.
 */
package app.Lordelix.MobiMail;

import android.widget.TextView;

import org.holoeverywhere.widget.Spinner;

import app.Lordelix.AppServices.AppUtils;

final class SpinnerTextColorRunnable implements Runnable {

    final ComposeEmailActivity activity;
    final Spinner spinner;


    SpinnerTextColorRunnable(ComposeEmailActivity activity, Spinner spinner) {

        this.activity = activity;
        this.spinner = spinner;
    }


    public final void run() {

        // getSelectedView returns null when nothing is selected, which makes setTextColor throw;
        // the selected view must also be a TextView for the cast to work.
        TextView tv = (TextView) spinner.getSelectedView();
        tv.setTextColor(AppUtils.getTextColor());
    }
}
