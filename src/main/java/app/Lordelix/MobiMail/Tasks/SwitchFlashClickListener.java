package app.Lordelix.MobiMail.Tasks;

import android.view.View;
import android.widget.ViewSwitcher;

import app.Lordelix.AppServices.AppUtils;

/**
 * Click listener that switches to the next view of a ViewSwitcher and briefly
 * highlights the clicked button.
 */
final class SwitchFlashClickListener implements View.OnClickListener {
    /**
     * These three fields are read by ResetFlashRunnable when the highlight is reset.
     */
    final ViewSwitcher switcher;
    final View view;
    final Task owner;

    SwitchFlashClickListener(Task task, ViewSwitcher flipper, View button) {
        super();
        this.owner = task;
        this.switcher = flipper;
        this.view = button;
    }

    /**
     * Shows the next view, sets the highlight color on the button and resets
     * it after a short delay.
     */
    @Override
    public final void onClick(View v) {

        switcher.showNext();
        view.setBackgroundColor(AppUtils.getPressedColor());
        // After 75 ms the runnable restores the normal color and refreshes the button for
        // whichever child is then displayed.
        view.postDelayed(new ResetFlashRunnable(this), 75);
    }
}
