/*
 * Prepares the activity's note pager in two steps: the worker thread asks the activity for its
 * start page and wires the view pager, then the UI thread sets the adapter and moves to that page.
 * loadPages must assign activity.viewPager before showPages reads it along with pagerAdapter.
 */
package app.Lordelix.MobiMail.Notes;

import android.os.AsyncTask;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MobiViewPager;
import app.Lordelix.MobiMail.ViewIds;

final class SetupPagesTask extends AsyncTask<Void, Void, Integer> {
    final ViewNoteActivity activity;
    private boolean refresh;

    @Override
    protected final Integer doInBackground(final Void[] params)
    {
        return loadPages();
    }

    @Override
    protected final void onPostExecute(final Integer result)
    {
    	showPages(result);
    }

    public SetupPagesTask(ViewNoteActivity viewNoteActivity, boolean refresh)
    {
        this.activity = viewNoteActivity;
        this.refresh = refresh;
    }
    
    @Override
    protected final void onPreExecute()
    {
    }

    private Integer loadPages()
    {
        if (DebugFlags.enabled)
            AppUtils.log(ViewNoteActivity.TAG, "SetupPagesTask doInBackground start...", new Object[0]);
        // setupPager returns the index the pager opens on; it travels as the task result to
        // onPostExecute.
        int startItem = this.activity.setupPager(this.refresh);
        this.activity.viewPager = (MobiViewPager)this.activity.findViewById(ViewIds.notesSelected);
        this.activity.viewPager.setOffscreenPageLimit(3);
        this.activity.viewPager.setOnPageChangeListener(this.activity);
        if (DebugFlags.enabled)
            AppUtils.log(ViewNoteActivity.TAG, "SetupPagesTask doInBackground end with startItem:" + startItem, new Object[0]);
        return startItem;
    }

    private void showPages(int startItem)
    {
        if (DebugFlags.enabled)
            AppUtils.log(ViewNoteActivity.TAG, "SetupPagesTask onPostExecute start...", new Object[0]);
        // The adapter is set on the UI thread after setupPager has run, and only then is the start
        // index selected.
        this.activity.viewPager.setAdapter(this.activity.pagerAdapter);
        this.activity.viewPager.setCurrentItem(startItem);
        if (DebugFlags.enabled)
            AppUtils.log(ViewNoteActivity.TAG, "SetupPagesTask onPostExecute end...", new Object[0]);
    }
}
