/*
 * Opens a color picker when the category color button is clicked, starting from the category's
 * current color. The choice comes back through a ColorPickerCallback that holds this listener and
 * the clicked button.
 */
package app.Lordelix.MobiMail;

import android.graphics.Color;
import android.view.View;

import org.holoeverywhere.app.Activity;

import app.Lordelix.AppServices.ColorPickerDialog;

final class ColorPickerOnClick implements View.OnClickListener {

    final CategoryAddDialog settings;
    final Activity activity;


    ColorPickerOnClick(CategoryAddDialog settings, Activity activity) {

        this.settings = settings;
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {

        final View btnColor = view;
        final ColorPickerCallback listener = new ColorPickerCallback(this, btnColor);

        // Color.parseColor throws IllegalArgumentException if the stored hex string is not a color
        // form it accepts, such as "#RRGGBB".
        final int currColor = Color.parseColor(settings.category.getColorHex());
        ColorPickerDialog cpDialog = new ColorPickerDialog(activity, listener, currColor);
        cpDialog.show();
    }
}
