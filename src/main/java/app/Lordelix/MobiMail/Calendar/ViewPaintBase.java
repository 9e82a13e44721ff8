/*
 * Base class for the calendar paint sets. It reads the default display's metrics once, at
 * construction, so subclasses can scale sizes by density, and it provides a filled, anti-aliased
 * overlay paint.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ViewPaintBase {
    public final DisplayMetrics displayMetrics = new DisplayMetrics();
    public final Paint overlayPaint;

    public ViewPaintBase(Context context) {
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(this.displayMetrics);
        this.overlayPaint = new Paint();
        this.overlayPaint.setAntiAlias(true);
        this.overlayPaint.setStyle(Paint.Style.FILL);
        this.overlayPaint.setColor(-2009055168);
    }
}
