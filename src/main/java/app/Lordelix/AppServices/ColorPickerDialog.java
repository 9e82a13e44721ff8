package app.Lordelix.AppServices;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;

import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

/**
 * Colour picker for categories. The old panel shows the colour the dialog opened with, the new
 * panel the colour typed in the hex field. Tapping the new panel hands its colour to the callback
 * as "#RRGGBB"; tapping the old panel closes the dialog and keeps the old colour.
 */
public class ColorPickerDialog extends Dialog implements TextWatcher, View.OnClickListener
{
   private static final String TAG = ColorPickerDialog.class.getName();

   final ColorCallback listener;
   int newColor;
   private View oldColorPanel;
   private View newColorPanel;

   public ColorPickerDialog(Activity activity, ColorCallback listener, int initialColor)
   {
      super(activity, MobiMailApp.getAppThemeResId());
      this.listener = listener;
      this.newColor = initialColor;

      setContentView(LayoutResources.dialog_color_picker);
      setTitle(ResourceIds.ColorPickerDialog_01);

      oldColorPanel = findViewById(ViewIds.old_color_panel);
      newColorPanel = findViewById(ViewIds.new_color_panel);
      oldColorPanel.setBackgroundColor(initialColor);
      newColorPanel.setBackgroundColor(initialColor);
      oldColorPanel.setOnClickListener(this);
      newColorPanel.setOnClickListener(this);

      EditText hexValue = (EditText) findViewById(ViewIds.hex_val);
      hexValue.setText(toHex(initialColor));
      hexValue.addTextChangedListener(this);
   }

   static String toHex(int color)
   {
      return String.format("#%06X", color & 0xFFFFFF);
   }

   @Override
   public void afterTextChanged(Editable s)
   {
      String text = s.toString().trim();
      if (!text.startsWith("#"))
         text = "#" + text;
      // Only complete six-digit values change the colour; anything else is still being typed.
      if (text.length() != 7)
         return;
      try
      {
         newColor = Color.parseColor(text);
         newColorPanel.setBackgroundColor(newColor);
      }
      catch (IllegalArgumentException ex)
      {
         if (DebugFlags.enabled)
            AppUtils.log(TAG, "not a colour: " + text);
      }
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after)
   {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count)
   {
   }

   @Override
   public void onClick(View v)
   {
      if (v == newColorPanel)
         listener.onColorSelected(toHex(newColor));
      dismiss();
   }
}
