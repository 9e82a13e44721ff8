/*
 * Loads the task pages for ViewTaskActivity and shows them in its pager. doInBackground calls the
 * activity's loadPages with the reload flag, looks up the pager view, sets an offscreen limit of
 * three pages and makes the activity its page-change listener. onPostExecute then attaches the
 * activity's pagerAdapter and moves to the start index that loadPages returned. Both halves read
 * and write fields of the held activity, so viewPager and pagerAdapter must stay in place until
 * onPostExecute runs.
 */
package app.Lordelix.MobiMail.Tasks;

import android.os.AsyncTask;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MobiViewPager;
import app.Lordelix.MobiMail.ViewIds;

final class SetupPagesTask extends AsyncTask<Void, Void, Integer> {

    final ViewTaskActivity activity;
    private boolean reload;

    public SetupPagesTask(ViewTaskActivity viewTaskActivity, boolean flag) {
        super();
        this.activity = viewTaskActivity;
        this.reload = flag;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Integer doInBackground(Void... noparams) {
        return setupPager();
    }

    @Override
    protected final void onPostExecute(Integer result) {
        showStartItem(result);
    }

    private Integer setupPager() {
        if (DebugFlags.enabled) {
            AppUtils.log(ViewTaskActivity.logTag, "SetupPagesTask doInBackground start...");
        }
        int startItem = this.activity.loadPages(reload);

        this.activity.viewPager = (MobiViewPager) this.activity.findViewById(ViewIds.tasksSelected);
        this.activity.viewPager.setOffscreenPageLimit(3);
        this.activity.viewPager.setOnPageChangeListener(this.activity);

        if (DebugFlags.enabled) {
            AppUtils.log(ViewTaskActivity.logTag, "SetupPagesTask doInBackground end with startItem:" + startItem);
        }

        return startItem;
    }

    private void showStartItem(Integer result) {
        if (DebugFlags.enabled) {
            AppUtils.log(ViewTaskActivity.logTag, "SetupPagesTask onPostExecute start...");
        }
        // The adapter goes on before setCurrentItem, since the index only means something once the
        // pager has pages to move to.
        this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
        this.activity.viewPager.setCurrentItem(result);
        if (DebugFlags.enabled) {
            AppUtils.log(ViewTaskActivity.logTag, "SetupPagesTask onPostExecute end...");
        }
    }
}
