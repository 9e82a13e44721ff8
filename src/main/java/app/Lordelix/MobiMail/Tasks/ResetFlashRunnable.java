package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.AppUtils;

/**
 * Restores the button color and updates the button for the switcher's
 * currently displayed child.
 */
final class ResetFlashRunnable implements Runnable {
    /**
     * This gives access to the switcher, the button and the owning task.
     */
    private final SwitchFlashClickListener parent;

    ResetFlashRunnable(SwitchFlashClickListener parent) {
        super();
        this.parent = parent;
    }

    @Override
    public final void run() {
        parent.view.setBackgroundColor(AppUtils.getNormalColor());
        // Child 0 displayed passes true to updateClickMe; any other child passes false.
        if (parent.switcher.getDisplayedChild() == 0) {
            Task.updateClickMe(parent.view, true);
        }
        else Task.updateClickMe(parent.view, false);
    }
}
