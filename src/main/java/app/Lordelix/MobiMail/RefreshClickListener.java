/*
 * Starts a reload of the email's inline attachments when tapped. It shows an indeterminate
 * progress dialog on the fragment and runs RefreshRunnable on a new thread. The result comes back
 * through RefreshCallback2 and RefreshResultRunnable, which hide the layout on failure and close
 * the dialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.LinearLayout;

import org.holoeverywhere.app.ProgressDialog;

final class RefreshClickListener implements android.view.View.OnClickListener {
    final LinearLayout layout;
    final ViewEmailFragment fragment;

    RefreshClickListener(ViewEmailFragment fragment, LinearLayout layout) {
        this.fragment = fragment;
        this.layout = layout;
    }

    @Override
    public final void onClick(View view) {
        fragment.progressDialog = ProgressDialog.show(fragment.getActivity(), fragment.getString(app.Lordelix.MobiMail.ResourceIds.global_04), fragment.getString(app.Lordelix.MobiMail.ResourceIds.global_51), true);
        (new Thread(new RefreshRunnable(this))).start();
    }
}
