/*
 * Page-finished hook for the email view. Once the page has loaded, it switches the fragment to its
 * content, logging the event first when debug output is on.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.PageFinishedListener;

final class ShowFinalCallback implements PageFinishedListener {
    final ViewEmailFragment fragment;

    ShowFinalCallback(ViewEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageLoaded() {
        if (DebugFlags.enabled)
            AppUtils.logDebug(ViewEmailFragment.LOG_TAG, "SHOW FINAL", new Object[0]);
        fragment.showContent();
    }
}
