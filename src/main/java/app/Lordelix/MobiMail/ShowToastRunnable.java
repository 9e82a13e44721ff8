/*
 * Shows a short toast with one fixed compose-screen string, using the activity as the context.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.Toast;

final class ShowToastRunnable implements Runnable {

    final ComposeEmailActivity activity;


    ShowToastRunnable(ComposeEmailActivity activity) {

        this.activity = activity;
    }


    public final void run() {

        Toast.makeText(
                activity,
                activity.getResources().getString(
                        ResourceIds.ComposeEmailActivity_01),
                Toast.LENGTH_SHORT).show();
    }
}
