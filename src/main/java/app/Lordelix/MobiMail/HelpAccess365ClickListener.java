/*
 * Opens the "helpaccess365" help dialog when its view is tapped, after flashing that view in the
 * highlight colour. RestoreBackground365Runnable puts the saved background back 500 ms later; it
 * is posted on the text view's queue, so it runs on the UI thread. The dialog is kept in the
 * activity's helpDialog field.
 */
package app.Lordelix.MobiMail;

import android.graphics.drawable.Drawable;
import android.view.View;

import org.holoeverywhere.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class HelpAccess365ClickListener implements View.OnClickListener {
    final PrefsConnectionEWS2007Activity activity;
    final TextView textView;

    HelpAccess365ClickListener(PrefsConnectionEWS2007Activity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        if (DebugFlags.debug) {
            AppUtils.logVerbose(PrefsConnectionEWS2007Activity.TAG, "show Help Access 365 begin...", new Object[0]);
        }
        Drawable background = v.getBackground();
        v.setBackgroundColor(AppUtils.getHighlightColor());
        textView.postDelayed(new RestoreBackground365Runnable(this, v, background), 500);
        activity.helpDialog = new InfoHelpDialog(activity, "helpaccess365", activity.getString(ResourceIds.PrefsConnectionActivity_46), false, false);
        activity.helpDialog.setCancelable(true);
        activity.helpDialog.show();
        if (DebugFlags.debug) {
            AppUtils.logVerbose(PrefsConnectionEWS2007Activity.TAG, "show Help Access 365 end...", new Object[0]);
        }
    }
}
