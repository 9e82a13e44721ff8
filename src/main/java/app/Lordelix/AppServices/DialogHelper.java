/*
 * Builds a modal message dialog with a single visible button. The first button reads OK and is
 * wired to the callback through DialogClickListener, and the second button is hidden. showDialog
 * is the same dialog titled with the app title.
 */
package app.Lordelix.AppServices;

import android.widget.Button;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.Toast;

public final class DialogHelper {

    public static void showDialog(final ActionCallback callback, final Activity activity, final String msg) {
        showTitledDialog(callback, activity, MobiMailApp.getAppTitle(), msg);
    }

    public static void showTitledDialog(final ActionCallback callback, final Activity activity, final String title, final String msg) {
        final MessageDialog dialog = new MessageDialog(activity, title, msg);
        Button okButton = (Button) dialog.findViewById(ViewIds.dialogButton1);
        okButton.setText(ResourceIds.global_ok);
        okButton.setOnClickListener(new DialogClickListener(dialog, callback));
        Button cancelButton = (Button) dialog.findViewById(ViewIds.dialogButton2);
        cancelButton.setVisibility(Button.GONE);
        // Not cancelable, so back presses and outside touches cannot close the dialog.
        dialog.setCancelable(false);
        // A finishing activity cannot show a window, so the text falls back to a toast on the
        // application context. In that case nothing the user can press is wired to the callback.
        if (activity.isFinishing() == false) {
            dialog.show();
        } else {
            Toast.makeText(activity.getApplication(), msg, Toast.LENGTH_SHORT).show();
        }
    }
}
