/*
 * Runs one second after a connection switch. It refreshes the compose screen's search buttons and
 * reapplies its saved title.
 */
package app.Lordelix.MobiMail;

final class DelayedRefreshRunnable implements Runnable {
    final ConnectionSpinnerListener parent;

    DelayedRefreshRunnable(ConnectionSpinnerListener parent) {
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.activity.updateSearchButtons();
        parent.activity.setSavedTitle(parent.activity.savedTitle);
    }
}
