/*
 * Builds a themed, untitled dialog of radio buttons for picking a follow-up flag, a clear option
 * or a completed option. Every button shares one FlagOptionClickListener, which is built from the
 * passed content values, sync object, state listener, category list and UIDL list. Each button's
 * tag tells that listener which option was picked. Follow-up tags count up from 0, the clear tags
 * from 100 and the completed tags from 1000, so the three groups never collide.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.RadioButton;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.StateListener;

public final class FlagUpdateDialog extends Dialog {

    public FlagUpdateDialog(
            Activity activity,
            StateListener listener,
            EmailSync mbar,
            ContentValues cvalues,
            ArrayList categoryList,
            ArrayList uidlList) {

        super(activity, MobiMailApp.getAppThemeResId());
        // Android requires window features to be requested before setContentView; calling it later
        // throws an AndroidRuntimeException.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutResources.flag_update_diag);

        // The outer layout and the second inner layout take the background color, while the first
        // inner layout takes the inner color.
        LinearLayout llParent = (LinearLayout) findViewById(ViewIds.flagUpdateLL);
        llParent.setBackgroundColor(AppUtils.getBackgroundColor());

        llParent = (LinearLayout) findViewById(ViewIds.flagUpdateInnerLL1);
        llParent.setBackgroundColor(AppUtils.getInnerColor());

        llParent = (LinearLayout) findViewById(ViewIds.flagUpdateInnerLL2);
        llParent.setBackgroundColor(AppUtils.getBackgroundColor());

        AppUtils.applyWindowStyle(activity, getWindow());

        TextView tvTitle = (TextView) findViewById(ViewIds.titleLine);
        tvTitle.setText(activity.getString(ResourceIds.EmailFlagUpdateDialog_01));

        // A single listener instance serves all the radio buttons and tells them apart only by
        // their tags.
        View.OnClickListener listener1 = new FlagOptionClickListener(this, cvalues, mbar, listener,
                categoryList, uidlList);

        int[] ids = {
                ViewIds.rbFO0,
                ViewIds.rbFO1,
                ViewIds.rbFO2,
                ViewIds.rbFO3,
                ViewIds.rbFO4};
        // The loop runs over the label array, not the ids. A follow-up array with more than five
        // entries makes ids[i] throw ArrayIndexOutOfBoundsException.
        String[] labels = activity.getResources().getStringArray(PrefsResourceIds.followup_options);
        RadioButton rb;

        for (int i = 0; i < labels.length; i++) {
            rb = (RadioButton) findViewById(ids[i]);
            rb.setText(labels[i]);
            // The tag is the option's index; for example, the third follow-up label gets tag 2.
            rb.setTag(i);
            rb.setOnClickListener(listener1);
            rb.setTextColor(AppUtils.getTextColor());
            // Theme 0 uses the dark radio drawable, and any other theme uses the light one.
            if (MobiMailApp.getAppTheme() == 0)
                rb.setButtonDrawable(DrawableRes.mobi_btn_radio_holo_dark);
            else
                rb.setButtonDrawable(DrawableRes.btn_radio_holo_light);
        }

        // Only one id is listed here, so clear_options can have at most one entry before ids[i]
        // throws.
        ids = new int[]{
                ViewIds.rbCLO0};
        labels = activity.getResources().getStringArray(PrefsResourceIds.clear_options);

        for (int i = 0; i < labels.length; i++) {
            rb = (RadioButton) findViewById(ids[i]);
            rb.setText(labels[i]);
            // The offset of 100 gives the first clear option tag 100, which stays apart from the
            // follow-up tags 0 to 4.
            rb.setTag(i + 100);
            rb.setOnClickListener(listener1);
            rb.setTextColor(AppUtils.getTextColor());
            if (MobiMailApp.getAppTheme() == 0)
                rb.setButtonDrawable(DrawableRes.mobi_btn_radio_holo_dark);
            else
                rb.setButtonDrawable(DrawableRes.btn_radio_holo_light);
        }

        ids = new int[]{
                ViewIds.rbCOO0};
        labels = activity.getResources().getStringArray(PrefsResourceIds.completed_options);

        for (int i = 0; i < labels.length; i++) {
            rb = (RadioButton) findViewById(ids[i]);
            rb.setText(labels[i]);
            // The offset of 1000 gives the first completed option tag 1000, apart from both the
            // follow-up and the clear tags.
            rb.setTag(i + 1000);
            rb.setOnClickListener(listener1);
            rb.setTextColor(AppUtils.getTextColor());
            if (MobiMailApp.getAppTheme() == 0)
                rb.setButtonDrawable(DrawableRes.mobi_btn_radio_holo_dark);
            else
                rb.setButtonDrawable(DrawableRes.btn_radio_holo_light);
        }
    }
}
