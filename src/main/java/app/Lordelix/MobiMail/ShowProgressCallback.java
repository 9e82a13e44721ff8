/*
 * Load-start hook for the email view. When loading begins, it switches the fragment to its empty
 * view, logging the event first when debug output is on.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.LoadStartListener;

final class ShowProgressCallback implements LoadStartListener {
    final ViewEmailFragment fragment;

    ShowProgressCallback(ViewEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadStart() {
        if (DebugFlags.enabled)
            AppUtils.logDebug(ViewEmailFragment.LOG_TAG, "SHOW PROGRESS", new Object[0]);
        fragment.showEmptyView();
    }
}
