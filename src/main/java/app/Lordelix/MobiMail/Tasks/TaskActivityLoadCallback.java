/*
 * Adapts ViewTaskActivity to ActionCallback: each onAction call makes the activity run loadTask
 * again.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.ActionCallback;

final class TaskActivityLoadCallback implements ActionCallback {

	final ViewTaskActivity activity;

    TaskActivityLoadCallback(ViewTaskActivity viewTaskActivity) {
        this.activity = viewTaskActivity;
    }

    @Override
    public final void onAction() {
        this.activity.loadTask();
    }
}
