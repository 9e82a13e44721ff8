/*
 * Runs on the UI thread after DeleteEmailsRunnable commits. It clears the list, rebuilds the
 * options menu, closes that runnable's progress dialog and confirms with a short toast.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class DeleteDoneRunnable implements Runnable {
    final DeleteEmailsRunnable task;

    DeleteDoneRunnable(DeleteEmailsRunnable task) {
        this.task = task;
    }

    @Override
    public final void run() {
        task.outer.activity.clearListView();
        task.outer.activity.supportInvalidateOptionsMenu();

        task.progressDialog.dismiss();

        Toast.makeText(task.outer.activity, task.outer.activity.getResources().getString(ResourceIds.ListEmailsActivity_07), Toast.LENGTH_SHORT).show();
    }
}
