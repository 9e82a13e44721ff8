/*
 * Moves focus to one recipient field chosen by index: 0 is To, 1 is Cc and 2 is Bcc. The work is
 * posted to the chosen field's own queue, where a helper runnable focuses the field. Any other
 * index does nothing.
 */
package app.Lordelix.MobiMail;

final class FocusFieldRunnable implements Runnable {

    final ComposeEmailActivity activity;
    final int index;


    FocusFieldRunnable(ComposeEmailActivity activity, int index) {

        this.activity = activity;
        this.index = index;
    }


    public final void run() {

        switch (index) {
            case 0:
                activity.toView.post(new FocusFirstFieldRunnable(this));
                break;
            case 1:
                activity.ccView.post(new FocusSecondFieldRunnable(this));
                break;
            case 2:
                activity.bccView.post(new FocusThirdFieldRunnable(this));
        }
    }
}
