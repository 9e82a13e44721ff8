/*
 * Posted 100 ms after ToggleSelectClickListener highlights its layout. It returns the layout to
 * the action bar blue and resets the list with the cleared search and sort.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.MobiMailApp;

final class ResetBackgroundRunnable implements Runnable {

    final ToggleSelectClickListener listener;

    ResetBackgroundRunnable(final ToggleSelectClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {

        listener.layout.setBackgroundColor(MobiMailApp.getAppContext().getResources().getColor(ColorResources.ACTION_BAR_BLUE));
        listener.activity.resetListView();
    }
}
