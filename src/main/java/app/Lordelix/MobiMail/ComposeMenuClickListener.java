/*
 * Sends the email being composed in the given activity whenever the menu item is clicked.
 */
package app.Lordelix.MobiMail;

import com.actionbarsherlock.view.MenuItem;

final class ComposeMenuClickListener implements MenuItem.OnMenuItemClickListener {

    final ComposeEmailActivity activity;

    ComposeMenuClickListener(ComposeEmailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {

        activity.sendEmail();
        // Returning false leaves the click unconsumed, so normal menu handling still proceeds.
        return false;
    }
}
