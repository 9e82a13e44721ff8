/*
 * Dialog that lets the user pick one of four font sizes for a stored setting and previews the
 * choice on three example lines. The constructor reads the current size for settingKey, and
 * onCreate styles the layout, sizes the window, and wires four size buttons plus OK and Cancel to
 * small listener classes. Each size button calls selectFontSize, which stores fontSize, shows the
 * chosen button as pressed and restyles the examples. settingKey, fontSize and callback are
 * package-visible so FontSelectionOkListener can save the size and then call onDone.
 */
package app.Lordelix.MobiMail;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;

public class FontSelectionDialog extends Dialog
{
    private static final String TAG = FontSelectionDialog.class.getName();
    /**
     * Used to read the screen size when sizing the window.
     */
    private Activity activity;
    public MobiMailApp app;
    private ImageView fontStandardView;
    private ImageView fontLargeView;
    private ImageView fontLargerView;
    private ImageView fontLargestView;
    /**
     * Key of the integer setting read at construction; the OK listener writes the chosen size back
     * under it.
     */
    String settingKey;
    /**
     * The chosen size; the four buttons set it to 1, 2, 3 or 4 through selectFontSize.
     */
    int fontSize;
    /**
     * Called by the OK listener through onDone after the size is saved.
     */
    RefreshCallback callback = null;
    public Button okButton;
    public Button cancelButton;
    
    public FontSelectionDialog(Activity activity, String settingKey, RefreshCallback callback)
    {
        super(activity, MobiMailApp.getAppThemeResId());
        this.activity = activity;
        app = (MobiMailApp) this.activity.getApplicationContext();
        this.settingKey = settingKey;
        // The saved size is read here; the value 1 passed with the key is the one selectFontSize
        // maps to the standard button.
        fontSize = AppUtils.readIntSetting(this.settingKey, 1);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onCreate start...", new Object[0]);
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.font_selection_diag);
        
        // Check and apply any user display preferences.
        LinearLayout topLayout = (LinearLayout) findViewById(ViewIds.oppLL1);
        topLayout.setBackgroundColor(AppUtils.getBorderColor());
        LinearLayout mainContent = (LinearLayout) findViewById(ViewIds.themeLL1);
        mainContent.setBackgroundColor(AppUtils.getBackgroundColor());
        View divider = findViewById(ViewIds.sep1);
        divider.setBackgroundColor(AppUtils.getSeparatorColor());
        divider = findViewById(ViewIds.sep2);
        divider.setBackgroundColor(AppUtils.getSeparatorColor());
        
        // Assign the ImageView variables for the font size buttons.
        fontStandardView = (ImageView) findViewById(ViewIds.fontStandard);
        fontLargeView = (ImageView) findViewById(ViewIds.fontLarge);
        fontLargerView = (ImageView) findViewById(ViewIds.fontLarger);
        fontLargestView = (ImageView) findViewById(ViewIds.fontLargest);
        
        // Must come after the four image views are found, because selectFontSize resets every one
        // of them and restyles the example views.
        selectFontSize(fontSize);

        //-- Get the screen dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float screenWidth = (float) displayMetrics.widthPixels;
        float screenHeight = (float) displayMetrics.heightPixels;
        // Height divided by width; in landscape it is below 1 and scales the width down.
        float ratio = screenHeight / screenWidth;
        
        // Set the size of the dialog window appropriate for the orientation.
        if (screenWidth > screenHeight) {
            // Width times height over width equals the screen height, so on a 1920x1080 landscape
            // screen the dialog is 1080 pixels wide.
            getWindow().setLayout((int) (screenWidth * ratio), LayoutParams.WRAP_CONTENT);
        } else {
            // Portrait uses 90% of the width, e.g. 1080 pixels gives 972.
            getWindow().setLayout((int) (screenWidth * .9), LayoutParams.WRAP_CONTENT);
        }

        // Add the button click listeners
        fontStandardView.setOnClickListener(new FontStandardClickListener(this));
        fontLargeView.setOnClickListener(new FontLargeClickListener(this));
        fontLargerView.setOnClickListener(new FontLargerClickListener(this));
        fontLargestView.setOnClickListener(new FontLargestClickListener(this));

        // Add the OK and Cancel button click listeners.
        okButton = (Button) findViewById(ViewIds.okButton);
        okButton.setTextColor(AppUtils.getTextColor());
        okButton.setOnClickListener(new FontSelectionOkListener(this));
        cancelButton = (Button) findViewById(ViewIds.cancelButton);
        cancelButton.setTextColor(AppUtils.getTextColor());
        cancelButton.setOnClickListener(new FontSelectionCancelListener(this));

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onCreate end...", new Object[0]);
        }
    }

    /**
     * Closes without saving, so a back press acts like Cancel.
     */
    @Override
    public void onBackPressed()
    {
        dismiss();
        super.onBackPressed();
    }
    
    /**
     * Highlights the button for the given font size and updates the example text.
     * Sizes other than 1 to 3 select the largest font button.
     * 
     * @param size The font size to select.
     */
    final void selectFontSize(int size)
    {
        ImageView btn;
        fontSize = size;
        switch (fontSize) {
            case 1:
                btn = fontStandardView;
                break;
            case 2:
                btn = fontLargeView;
                break;
            case 3:
                btn = fontLargerView;
                break;
            default:
                btn = fontLargestView;
                break;
        }
        
        // Every button is first reset to the normal image and made clickable, so only the chosen
        // one ends up pressed.
        fontStandardView.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_font_button));
        fontStandardView.setClickable(true);
        fontLargeView.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_font_button));
        fontLargeView.setClickable(true);
        fontLargerView.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_font_button));
        fontLargerView.setClickable(true);
        fontLargestView.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_font_button));
        fontLargestView.setClickable(true);
        
        btn.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.ic_font_button_pressed));
        // The chosen button is made unclickable, so pressing the current size again does nothing.
        btn.setClickable(false);
        
        updateExampleText();
    }
    
    /**
     * Sets the font style for the example text on the selection dialog.
     * If the user changes the selected font size, this method is called by the selectFontSize() method.
     */
    private void updateExampleText()
    {
        TextView exampleText = (TextView) findViewById(ViewIds.exampleLargeLine);
        // Size 1 to 4 maps to style indexes 0 to 3; e.g. size 3 uses index 2 for the large, medium
        // and small lines.
        exampleText.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.largeTextStyles[fontSize - 1]);
        // The color is set after setTextAppearance because a style that defines a text color would
        // otherwise replace it.
        exampleText.setTextColor(AppUtils.getTextColor());
        exampleText = (TextView) findViewById(ViewIds.exampleMediumLine);
        exampleText.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.mediumTextStyles[fontSize - 1]);
        exampleText.setTextColor(AppUtils.getTextColor());
        exampleText = (TextView) findViewById(ViewIds.exampleSmallLine);
        exampleText.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.smallTextStyles[fontSize - 1]);
        exampleText.setTextColor(AppUtils.getTextColor());
    }
}
