/*
 * Receives the outcome of the inline attachment fetch and posts it to the UI thread as a
 * RefreshResultRunnable.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.MobiMail.exchange.ResultCallback;

final class RefreshCallback2 implements ResultCallback {
    final RefreshRunnable parent;

    RefreshCallback2(RefreshRunnable parent) {
        this.parent = parent;
    }

    @Override
    public final void onResult(boolean success) {
        parent.listener.fragment.getActivity().runOnUiThread(new RefreshResultRunnable(this, success));
    }
}
