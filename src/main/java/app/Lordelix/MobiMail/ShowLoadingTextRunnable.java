/*
 * Queued by RefreshFoldersRunnable before its transaction starts; it puts the
 * ListFoldersActivity_01 string into the activity's message view.
 */
package app.Lordelix.MobiMail;

final class ShowLoadingTextRunnable implements Runnable {
    final RefreshFoldersRunnable parent;

    ShowLoadingTextRunnable(RefreshFoldersRunnable parent) {
        this.parent = parent;
    }

    public final void run() {
        this.parent.activity.messageView.setText(this.parent.activity.getString(ResourceIds.ListFoldersActivity_01));
    }
}
