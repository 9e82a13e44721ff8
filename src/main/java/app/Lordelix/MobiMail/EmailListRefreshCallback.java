/*
 * Refreshes the email list after an action. The scroll position is saved before the list is reset
 * and restored after it, and then the options menu is rebuilt.
 */
package app.Lordelix.MobiMail;

final class EmailListRefreshCallback implements Callback {
    final EmailActionModeCallback outer;

    EmailListRefreshCallback(EmailActionModeCallback outer) {
        this.outer = outer;
    }

    @Override
    public final void invoke() {
        outer.activity.saveListPosition();
        outer.activity.resetListView();
        outer.activity.restoreListPosition();
        outer.activity.supportInvalidateOptionsMenu();
    }
}
