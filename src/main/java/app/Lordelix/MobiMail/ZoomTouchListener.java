/*
 * Switches the email view to wide-viewport zoom on the first three-finger touch. It turns on the
 * wide viewport in the settings and replaces the layout's children with the zoom web view.
 */
package app.Lordelix.MobiMail;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.LinearLayout;

import app.Lordelix.AppServices.MobiZoomWebView;

final class ZoomTouchListener implements android.view.View.OnTouchListener {
    final ViewEmailFragment fragment;
    final WebSettings settings;
    final LinearLayout layout;
    final MobiZoomWebView zoomView;

    ZoomTouchListener(ViewEmailFragment fragment, WebSettings settings, LinearLayout layout, MobiZoomWebView zoomView) {
        this.fragment = fragment;
        this.settings = settings;
        this.layout = layout;
        this.zoomView = zoomView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // The wide-viewport flag also works as a once-only guard, so later three-finger touches do
        // nothing.
        if (event.getPointerCount() == 3 && !settings.getUseWideViewPort()) {
            settings.setUseWideViewPort(true);
            layout.removeAllViews();
            layout.addView(zoomView);
        }
        // Returns false in every case, so the touch still reaches the view's own handling.
        return false;
    }
}
