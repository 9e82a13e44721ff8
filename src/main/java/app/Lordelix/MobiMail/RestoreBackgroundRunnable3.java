/*
 * Puts back the background drawable that HelpAccessClickListener saved, ending the tap highlight.
 * If the view had no background, the saved value is null and the highlight is cleared.
 */
package app.Lordelix.MobiMail;

import android.graphics.drawable.Drawable;
import android.view.View;

final class RestoreBackgroundRunnable3 implements Runnable {
    final HelpAccessClickListener owner;
    final View target;
    final Drawable background;

    RestoreBackgroundRunnable3(HelpAccessClickListener owner, View target, Drawable background) {
        this.owner = owner;
        this.target = target;
        this.background = background;
    }

    @Override
    public final void run() {
        target.setBackgroundDrawable(background);
    }
}
