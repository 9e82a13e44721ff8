/*
 * Applies the outcome of an inline attachment refresh on the UI thread.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class RefreshResultRunnable implements Runnable {
    final boolean success;
    final RefreshCallback2 parent;

    RefreshResultRunnable(RefreshCallback2 parent, boolean flag) {
        this.parent = parent;
        success = flag;
    }

    @Override
    public final void run() {
        // On failure the refresh layout is hidden. Either way, the content is shown again and the
        // dialog is closed.
        if (!success)
            parent.parent.listener.layout.setVisibility(View.GONE);
        parent.parent.listener.fragment.displayContent();
        parent.parent.listener.fragment.progressDialog.dismiss();
    }
}
