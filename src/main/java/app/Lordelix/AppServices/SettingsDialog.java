/*
 * All setup happens in the constructor. The dialog uses the app theme and loads the settings
 * layout. It paints the outer and second inner panels with the background colour and the first and
 * third inner panels with the inner colour, then sets title and message. It attaches no click
 * handlers, and unlike MessageDialog it has no checkbox to hide.
 */
package app.Lordelix.AppServices;

import android.view.Window;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

/**
 * Titleless settings dialog showing a title and message, coloured by the AppUtils theme helpers.
 */
public final class SettingsDialog extends Dialog
{
   public SettingsDialog(Activity ownerActivity, String title, String message)
   {
      super(ownerActivity, MobiMailApp.getAppThemeResId());

      // Must come before setContentView, because a window rejects feature requests once its
      // content is set.
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(LayoutResources.settings_diag);

      ((LinearLayout) findViewById(ViewIds.settingsDialogLL)).setBackgroundColor(AppUtils.getBackgroundColor());
      ((LinearLayout) findViewById(ViewIds.settingsDialogInnerLL1)).setBackgroundColor(AppUtils.getInnerBackgroundColor());
      ((LinearLayout) findViewById(ViewIds.settingsDialogInnerLL2)).setBackgroundColor(AppUtils.getBackgroundColor());
      ((LinearLayout) findViewById(ViewIds.settingsDialogInnerLL3)).setBackgroundColor(AppUtils.getInnerBackgroundColor());

      AppUtils.applyWindowStyle(ownerActivity, getWindow());

      ((TextView)findViewById(ViewIds.titleLine)).setText(title);

      TextView messageLine = (TextView)findViewById(ViewIds.messageLine);

      messageLine.setText(message);
      // Only the message and the two buttons take the theme text colour; the title keeps the
      // colour from the layout.
      messageLine.setTextColor(AppUtils.getTextColor());

      findViewById(ViewIds.settingsPassword);

      ((Button)findViewById(ViewIds.settingsButton1)).setTextColor(AppUtils.getTextColor());
      ((Button)findViewById(ViewIds.settingsButton2)).setTextColor(AppUtils.getTextColor());
   }
}
