/*
 * Dialog that shows help HTML for a setting key in a web view, with an optional checkbox for not
 * showing it again, and that can check the current connection when closed. The constructor stores
 * the options and an optional integer from params. onCreate builds and styles the views and wires
 * OK to InfoHelpOkListener. verifyExit runs on OK and on back press, and can send the user to an
 * account or connection screen and finish the activity.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.exchange.AccountSettings;

public class InfoHelpDialog extends Dialog
{
    private static final String TAG = InfoHelpDialog.class.getName();
    Activity activity;
    public MobiMailApp app;
    public WebView webView;
    /**
     * Text put in the header view during onCreate.
     */
    String title;
    /**
     * Selects the help HTML; prefixed with "show", it also names the preference that the OK
     * listener writes.
     */
    String settingKey;
    public Button okButton;
    public CheckBox showAgainCheckBox;
    /**
     * When false, the checkbox is set to GONE and takes no space.
     */
    boolean showAgainEnabled;
    /**
     * -1 means no integer was given, and the OK listener then saves a boolean false instead.
     */
    int showAgainValue = -1;
    /**
     * Controls whether verifyExit checks the connection.
     */
    boolean verifyOnExit = true;
    
    public InfoHelpDialog(Activity activity, String settingKey, String title, boolean showAgainBox, boolean verifyConnection, Object... params)
    {
        super(activity, MobiMailApp.getAppTheme());
        this.activity = activity;
        this.settingKey = settingKey;
        this.title = title;
        app = (MobiMailApp) this.activity.getApplicationContext();
        showAgainEnabled = showAgainBox;
        verifyOnExit = verifyConnection;
        // Only the first extra argument is used, and it must be an Integer or the cast throws
        // ClassCastException.
        if ((params != null) && (params.length > 0)) {
            showAgainValue = (Integer) params[0];
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onCreate start...", new Object[0]);
        }
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.info_and_help_dialog);

        //-- Get the screen dimensions
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        float screenWidth = (float) displayMetrics.widthPixels;
        float screenHeight = (float) displayMetrics.heightPixels;
        // Below 1 in landscape, where it scales the width down.
        float ratio = screenHeight / screenWidth;
        
        // Set the size of the dialog window appropriate for the orientation.
        if (screenWidth > screenHeight) {
            // Landscape width becomes screenWidth times the ratio, which equals the screen height;
            // portrait uses the full parent width.
            getWindow().setLayout((int) (screenWidth * ratio), LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        }
        
        TextView headerTitle = (TextView) findViewById(ViewIds.dialogTitle);
        headerTitle.setText(title);
        
        LinearLayout topLayout = (LinearLayout) findViewById(ViewIds.dialogBorder);
        topLayout.setBackgroundColor(AppUtils.getBorderColor());
        LinearLayout mainContent = (LinearLayout) findViewById(ViewIds.dialogBackground);
        mainContent.setBackgroundColor(AppUtils.getBackgroundColor());
        RelativeLayout helpTextLayout = (RelativeLayout) findViewById(ViewIds.textBorder);
        helpTextLayout.setBackgroundColor(AppUtils.getBorderColor());
        mainContent = (LinearLayout) findViewById(ViewIds.helpTextLL);
        mainContent.setBackgroundColor(AppUtils.getBackgroundColor());
        mainContent = (LinearLayout) findViewById(ViewIds.showAgainLL);
        mainContent.setBackgroundColor(AppUtils.getBackgroundColor());

        webView = (WebView) findViewById(ViewIds.helpText);
        String html = AppUtils.getHelpHtml(settingKey, true);
        webView.loadDataWithBaseURL("about:blank", html, "text/html", "UTF-8", null);
        webView.setBackgroundColor(AppUtils.getBackgroundColor());

        showAgainCheckBox = (CheckBox) findViewById(ViewIds.showAgain);
        // Index 0, the first style set, is used whatever font size the user picked.
        showAgainCheckBox.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.largeTextStyles[0]);
        showAgainCheckBox.setTextColor(AppUtils.getTextColor());
        if (!showAgainEnabled) {
            showAgainCheckBox.setVisibility(View.GONE);
        }
        
        okButton = (Button) findViewById(ViewIds.okButton);
        okButton.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.largeTextStyles[0]);
        okButton.setTextColor(AppUtils.getTextColor());
        okButton.setOnClickListener(new InfoHelpOkListener(this));
        
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onCreate end...", new Object[0]);
        }
    }

    /**
     * Back runs the same connection check as OK, but it never saves the show-again choice.
     */
    @Override
    public void onBackPressed()
    {
        verifyExit();
        dismiss();
        super.onBackPressed();
    }
    
    /**
     * Does nothing when verifyOnExit is false or getSuccessfulTest returns 3. A value of 2 opens
     * PrefsAccountMenuActivity, and any other value opens PrefsConnectionListActivity. Both are
     * started with the account id and showMsg set to true, and the current activity is then
     * finished.
     */
    public final void verifyExit()
    {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "verifyExit start...", new Object[0]);
        }
        
        if (verifyOnExit) {
            // Check for a valid connection
            AccountSettings connection = MobiMailApp.getCurrConnection();
            if (connection.getSuccessfulTest() != 3) {
                if (connection.getSuccessfulTest() == 2) {
                    Intent intent = new Intent(activity,
                            PrefsAccountMenuActivity.class);
                    // CLEAR_TOP reuses an existing instance of the target in the task and removes
                    // the activities above it.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("connectionId", connection.getAccountId());
                    intent.putExtra("showMsg", true);
                    activity.startActivity(intent);
                    // finish comes after startActivity, so the new screen replaces this one.
                    activity.finish();
                } else {
                    Intent intent = new Intent(activity,
                            PrefsConnectionListActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("connectionId", connection.getAccountId());
                    intent.putExtra("showMsg", true);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        }
        
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "verifyExit end...", new Object[0]);
        }
    }
}
