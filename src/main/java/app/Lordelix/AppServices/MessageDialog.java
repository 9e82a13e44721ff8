/*
 * All setup happens in the constructor. The dialog uses the app theme and loads the shared
 * two-button layout. It paints the outer, second and third inner panels with the background colour
 * and the first inner panel with the inner colour, then fills in title and message. No click
 * handlers are attached here, so callers wire both buttons themselves.
 */
package app.Lordelix.AppServices;

import android.view.View;
import android.view.Window;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * Titleless two-button dialog showing a title and message, coloured by the AppUtils theme
 * helpers. Its checkbox is always hidden.
 */
public class MessageDialog extends Dialog
{
   public MessageDialog(Activity ownerActivity, String title, String message)
   {
      super(ownerActivity, MobiMailApp.getAppThemeResId());

      // Must come before setContentView, because a window rejects feature requests once its
      // content is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(LayoutResources.two_button_diag);

      ((LinearLayout) findViewById(ViewIds.twoButtonLL)).setBackgroundColor(AppUtils.getBackgroundColor());
      ((LinearLayout) findViewById(ViewIds.twoButtonInnerLL1)).setBackgroundColor(AppUtils.getInnerBackgroundColor());
      ((LinearLayout) findViewById(ViewIds.twoButtonInnerLL2)).setBackgroundColor(AppUtils.getBackgroundColor());
      ((LinearLayout) findViewById(ViewIds.twoButtonInnerLL3)).setBackgroundColor(AppUtils.getBackgroundColor());

      // Applied after the content is in place; which window attributes change is decided inside
      // AppUtils.
      AppUtils.applyWindowStyle(ownerActivity, getWindow());

      ((TextView) findViewById(ViewIds.titleLine)).setText(title);

      TextView messageLine = (TextView)findViewById(ViewIds.messageLine);

      messageLine.setText(message);
      // Only the message and the two buttons take the theme text colour; the title line keeps the
      // colour from the layout.
      messageLine.setTextColor(AppUtils.getTextColor());

      ((Button) findViewById(ViewIds.dialogButton1)).setTextColor(AppUtils.getTextColor());
      ((Button) findViewById(ViewIds.dialogButton2)).setTextColor(AppUtils.getTextColor());

      ((CheckBox) findViewById(ViewIds.checkBox)).setVisibility(View.GONE);
   }
}
