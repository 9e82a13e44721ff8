/*
 * Reports a failure from CategoryUpdateTask.onSuccess on the UI thread. It dismisses the task's
 * progress dialog and, unless the activity is finishing, shows the exception message, or the
 * string global_18 when there is none. The fragment's callback goes with the dialog, and
 * ViewNoteCallback2 routes it to handleOkButton.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.ResourceIds;

final class ShowCategoryErrorRunnable implements Runnable {
    final Exception e;
    final CategoryUpdateTask task;

    ShowCategoryErrorRunnable(CategoryUpdateTask task,
            final Exception e) {
        this.task=task;
        this.e=e;
    }

    @Override
    public final void run() {

        task.progressDialog.dismiss();
        if (!task.fragment.getActivity().isFinishing()) {
            DialogHelper
                    .showDialog(task.fragment.callback,
                            (ViewNoteActivity)task.fragment.getActivity(),
                    (e.getMessage() == null) ? (task.fragment
                                            .getString(ResourceIds.global_18))
                                    : e.getMessage());

        }

    }

}
