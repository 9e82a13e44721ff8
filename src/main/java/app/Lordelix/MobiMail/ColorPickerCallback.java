/*
 * Applies a picked color by painting the given view with it and storing the same hex string on the
 * host's category settings.
 */
package app.Lordelix.MobiMail;

import android.graphics.Color;
import android.view.View;

import app.Lordelix.AppServices.ColorCallback;

final class ColorPickerCallback implements ColorCallback {
    final ColorPickerOnClick host;
    final View view;

    ColorPickerCallback(ColorPickerOnClick host, View view) {
        this.host = host;
        this.view = view;
    }

    @Override
    public void onColorSelected(String colorHex) {
        // Color.parseColor throws IllegalArgumentException on an unparseable string, and it does
        // so before the category is updated.
        view.setBackgroundColor(Color.parseColor(colorHex));
        host.settings.category.setColorHex(colorHex);
    }
}
