/*
 * Background step of the inline attachment refresh. It asks the shown email to fetch them, passing
 * the fragment's progress dialog and a RefreshCallback2 that carries the outcome back.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.app.Activity;

final class RefreshRunnable implements Runnable {
    final RefreshClickListener listener;

    RefreshRunnable(RefreshClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        RefreshCallback2 callback = new RefreshCallback2(this);
        listener.fragment.email.fetchInlineAttachments(true, (Activity) listener.fragment.getActivity(), listener.fragment.progressDialog, callback);
    }
}
