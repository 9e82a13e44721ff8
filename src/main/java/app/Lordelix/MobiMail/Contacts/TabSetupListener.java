/*
 * On selection, records the tab's number as contactDB and calls checkDailyState; unselect and
 * reselect only write debug logs. Unlike TabSelectListener, it changes neither the title nor the
 * layout.
 */
package app.Lordelix.MobiMail.Contacts;

import android.support.v4.app.FragmentTransaction;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

import com.actionbarsherlock.app.ActionBar;

final class TabSetupListener implements ActionBar.TabListener {

    final ContactSearchActivity activity;

    TabSetupListener(ContactSearchActivity ContactSearchActivity) {
        this.activity = ContactSearchActivity;
    }

    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        if (DebugFlags.enabled)
            AppUtils.logDebug(ContactSearchActivity.TAG, "End OnTabUnselected");
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // contactDB is set first, so checkDailyState runs with the new tab's value already stored.
        activity.contactDB = (Integer) tab.getTag();

        activity.checkDailyState();

        if (DebugFlags.enabled)
            AppUtils.logDebug(ContactSearchActivity.TAG, "End OnTabSelected");
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        if (DebugFlags.enabled)
            AppUtils.logDebug(ContactSearchActivity.TAG, "End OnTabReselected");
    }
}
