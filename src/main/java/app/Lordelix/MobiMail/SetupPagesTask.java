/*
 * Sets up the email pager for ViewEmailActivity. doInBackground calls setPages with selectLatest
 * and finds the pager view. It then sets the offscreen page limit to 2, registers the activity as
 * page listener and returns the start index. onPostExecute attaches the activity's pagerAdapter
 * and selects that index, so the adapter is set only after setPages has run.
 */
package app.Lordelix.MobiMail;

import android.os.AsyncTask;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MobiViewPager;

final class SetupPagesTask extends AsyncTask {

    final ViewEmailActivity activity;

    @Override
    protected final Object doInBackground(Object[] params) {

        return loadPagesInBackground();
    }

    @Override
    protected final void onPostExecute(Object result) {

        // The result is the Integer boxed from setPages in loadPagesInBackground, so the cast
        // holds.
        applyPages((Integer) result);

    }

    /**
     * Handed to setPages unchanged on each execution.
     */
    private boolean selectLatest;

    public SetupPagesTask(ViewEmailActivity activity, boolean selectLatest) {

        super();
        this.activity = activity;
        this.selectLatest = selectLatest;
    }

    @Override
    protected final void onPreExecute() {

        // No-op
    }

    private Integer loadPagesInBackground() {

        if (DebugFlags.enabled)
            AppUtils.logDebug(ViewEmailActivity.TAG,
                    "SetupPagesTask doInBackground start...");

        // iFairItem is the index the pager will open on, returned to onPostExecute.
        int iFairItem = activity.setPages(selectLatest);

        activity.pager = (MobiViewPager) activity.findViewById(ViewIds.emailsSelected);

        activity.pager.setOffscreenPageLimit(2);
        activity.pager.setOnPageChangeListener(activity);

        if (DebugFlags.enabled)
            AppUtils.logDebug(ViewEmailActivity.TAG,
                    "SetupPagesTask doInBackground end with startItem:"
                            + iFairItem
            );

        return iFairItem;
    }

    private void applyPages(Integer result) {

        if (DebugFlags.enabled)
            AppUtils.logDebug(ViewEmailActivity.TAG,
                    "SetupPagesTask onPostExecute start...");

        activity.pager.setAdapter(activity.pagerAdapter);

        // Selection comes after setAdapter because the pager has no pages to select before an
        // adapter is set.
        activity.pager.setCurrentItem(result.intValue());

        if (DebugFlags.enabled)
            AppUtils.logDebug(ViewEmailActivity.TAG,
                    "SetupPagesTask onPostExecute end...");
    }
}
