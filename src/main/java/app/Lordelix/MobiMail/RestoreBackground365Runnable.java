/*
 * Puts back the background drawable that HelpAccess365ClickListener saved, ending the tap
 * highlight. If the view had no background, the saved value is null and the highlight is simply
 * cleared.
 */
package app.Lordelix.MobiMail;

import android.graphics.drawable.Drawable;
import android.view.View;

final class RestoreBackground365Runnable implements Runnable {
    final HelpAccess365ClickListener owner;
    final View target;
    final Drawable background;

    RestoreBackground365Runnable(HelpAccess365ClickListener owner, View target, Drawable background) {
        this.owner = owner;
        this.target = target;
        this.background = background;
    }

    @Override
    public final void run() {
        target.setBackgroundDrawable(background);
    }
}
