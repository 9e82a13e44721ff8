/*
 * Handles a tab change on the contact search screen. It stores the tab's number as contactDB, sets
 * the title from tabTitles and rebuilds the options menu. The corporate groups layout and the
 * search button are shown only for tab 2.
 */
package app.Lordelix.MobiMail.Contacts;

import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.actionbarsherlock.app.ActionBar;

final class TabSelectListener implements ActionBar.TabListener {

    final ContactSearchActivity activity;

    TabSelectListener(ContactSearchActivity ContactSearchActivity) {
        this.activity = ContactSearchActivity;
    }

    @Override
    public final void onTabSelected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {

        // Each tab's tag must be an Integer that is a valid index into tabTitles; any other tag
        // throws here.
        activity.contactDB = (Integer) tab.getTag();
        activity.getSupportActionBar().setTitle(activity.tabTitles[activity.contactDB]);

        // Invalidating makes the options menu be rebuilt for the newly chosen tab.
        activity.supportInvalidateOptionsMenu();

        // Tab values other than 0 to 2 leave the layout and search button as they were.
        switch (activity.contactDB) {

            case 0:
                activity.corpGroupsLayout.setVisibility(View.GONE);
                activity.setSearchButtonVisible(false);
                break;

            case 1:
                activity.corpGroupsLayout.setVisibility(View.GONE);
                activity.setSearchButtonVisible(false);
                break;

            case 2:
                activity.corpGroupsLayout.setVisibility(View.VISIBLE);
                activity.setSearchButtonVisible(true);
                break;
        }
    }

    // Unused tab listeners
    @Override
    public final void onTabUnselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }

    @Override
    public final void onTabReselected(ActionBar.Tab tab, FragmentTransaction fragmentTransaction) {
    }
}
