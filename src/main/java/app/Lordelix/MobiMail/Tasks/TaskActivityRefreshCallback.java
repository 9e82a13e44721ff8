/*
 * Adapts ViewTaskActivity to RefreshCallback: each onDone call makes the activity run refreshTask.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.RefreshCallback;

final class TaskActivityRefreshCallback implements RefreshCallback {

	final ViewTaskActivity activity;

    TaskActivityRefreshCallback(ViewTaskActivity viewTaskActivity) {
        this.activity = viewTaskActivity;
    }

    @Override
    public final void onDone() {
        this.activity.refreshTask();
    }
}
