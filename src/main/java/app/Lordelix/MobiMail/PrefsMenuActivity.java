/*
 * Builds the top-level settings menu: links to general settings, the account list and account
 * creation, plus an actions category for backup, restore, what's-new, feedback and beta requests.
 * onCreate removes rows from the actions category when they do not apply, instead of disabling
 * them. The what's-new and beta dialogs are kept in fields, so onPause can dismiss them and
 * onConfigurationChanged can rebuild one that is showing.
 */
package app.Lordelix.MobiMail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.SettingsDialog;
import app.Lordelix.AppServices.IntentHelper;
import app.Lordelix.MobiMail.database.ConnectionDb;

import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.FilenameFilter;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceCategory;

public class PrefsMenuActivity extends MobiPrefsActivity {

	static String TAG = PrefsMenuActivity.class.getName();
	File downloadDir;
	/**
	 * Set by showWhatsNewDialog and replaced on each call; onPause clears it after dismissing a
	 * showing dialog.
	 */
	private InfoHelpDialog whatsNewDialog = null;
	private FeedbackDialog betaDialog = null;
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(XmlResourceIds.prefs_menu);
        slidingMenu = AppUtils.createSlidingMenu(this); 
        AppUtils.setupActionBar(this, slidingMenu, MobiMailApp.getAppTitle() + " " + AppUtils.getAppVersion(), null);

        final Preference generalPrefs = findPreference("prefs_general");
        generalPrefs.setOnPreferenceClickListener(new OpenGeneralPrefsClickListener(this));

        final Preference accountsPrefs = findPreference("prefs_accounts");
        // The title is the accounts label followed by the count, e.g. "<label> (3)" when
        // getAccountCount returns 3.
        accountsPrefs.setTitle(getString(ResourceIds.PrefsMenuActivity_07) + " (" + AppUtils.getAccountCount(this) + ")");
        accountsPrefs.setOnPreferenceClickListener(new ConnectionClickListener(this));
        
        final Preference addAccountPrefs = findPreference("add_account");
        addAccountPrefs.setOnPreferenceClickListener(new OpenConnectionListClickListener(this));
    	            
        PreferenceCategory pc = (PreferenceCategory) findPreference("prefs_actions_menu");
        final Preference p = findPreference("prefs_saveSettings");
        p.setOnPreferenceClickListener(new BackupClickListener(this));
        		
        // Only show restore preference if we have backup files
        final Preference p2 = findPreference("prefs_restoreSettings");
        // File.listFiles returns null when the Downloads directory cannot be listed; that is
        // handled the same as having no backups.
        File[] files = findBackupFiles();
        if (files == null || files.length == 0)
        	pc.removePreference(p2);
        else
        	p2.setOnPreferenceClickListener(new RestoreClickListener(this));
         
        // hidden unless a profile was tested successfully; the final term keeps it always hidden
        final Preference p3 = findPreference("rate_MobiMail");
        // Non-short-circuit |: both the test count and the store URL lookup run on every create.
        boolean hideRateAction = ConnectionDb.countSuccessfulTests() <= 0 | IntentHelper.getAppStoreUrl().equals("") | true;
        if (hideRateAction)
        	pc.removePreference(p3);
        else
        	p3.setOnPreferenceClickListener(new RateAppClickListener(this));
        
        final Preference p4 = findPreference("tell_friend");
        hideRateAction = ConnectionDb.countSuccessfulTests() > 0 ? false : true;
        if (hideRateAction | IntentHelper.getAppStoreUrl().equals("") | true)
        	pc.removePreference(p4);
        else
        	p4.setOnPreferenceClickListener(new TellFriendClickListener(this));
        
        final Preference p5 = findPreference("whats_new");
        p5.setOnPreferenceClickListener(new ActionClickListener(this));
        
        final Preference p6 = findPreference("send_feedback");
        p6.setOnPreferenceClickListener(new SendFeedbackClickListener(this));
        
        final Preference p8 = findPreference("request_beta");
        p8.setOnPreferenceClickListener(new RequestBetaClickListener(this));
        
        if (DebugFlags.enabled)
        	AppUtils.log(TAG, "end onCreate.");
    }
    
    final void showPasswordDialog()
    {
    	// The dialog's layout must contain settingsPassword, settingsButton1 and settingsButton2.
    	// The first button hands the typed password and the dialog to SavePasswordConfirmListener;
    	// the second only dismisses.
    	final SettingsDialog pswdDia = new SettingsDialog(this, getString(ResourceIds.PrefsMenuActivity_14), getString(ResourceIds.PrefsMenuActivity_16));
    	final EditText edPassword = (EditText) pswdDia.findViewById(ViewIds.settingsPassword);
    	Button btn = (Button) pswdDia.findViewById(ViewIds.settingsButton1);
        btn.setOnClickListener(new SavePasswordConfirmListener(this, edPassword, pswdDia));
        
        btn = (Button) pswdDia.findViewById(ViewIds.settingsButton2);
        btn.setOnClickListener(new DismissDialogClickListener (this, pswdDia));
        pswdDia.show();
    }

    /**
     * Lists the public Downloads directory through BackupFileFilter; the result may be null or
     * empty.
     */
    final File[] findBackupFiles() {
    	File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        FilenameFilter fileFilter = new BackupFileFilter(this);
        return dir.listFiles(fileFilter);
    }
    
    @Override
	public void onPause() {
		super.onPause();
		
		// A dialog that is showing is dismissed and its reference dropped; a dialog that is not
		// showing stays referenced.
		if (whatsNewDialog != null && whatsNewDialog.isShowing())
		{
			whatsNewDialog.dismiss();
			whatsNewDialog = null;
		}
		
		if (betaDialog != null && betaDialog.isShowing())
		{
			betaDialog.dismiss();
			betaDialog = null;
		}
	}
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	switch (item.getItemId()) 
    	{
	    	case android.R.id.home:
	    		// Home goes through MobiMailApp.goHome; every item is reported as consumed by
	    		// returning true.
	    		MobiMailApp.goHome(this);
	    		break;
	    	
    	}
    	
    	if (DebugFlags.enabled)
    		AppUtils.log(TAG, "end onMenuItemSelected.");
        return true;
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
	    super.onConfigurationChanged(newConfig);
	    // A showing dialog is dismissed and built again, so the new instance is created under the
	    // new configuration; the show method replaces the field with it.
	    if (whatsNewDialog != null && whatsNewDialog.isShowing()) {
	    	whatsNewDialog.dismiss();
	    	showWhatsNewDialog();
	    }
	    if (betaDialog != null && betaDialog.isShowing()) {
	    	betaDialog.dismiss();
	    	showBetaDialog();
	    }
        if (DebugFlags.enabled)
        	AppUtils.log(TAG, "end onConfigurationChanged.");
    }
    
    final void showWhatsNewDialog() {
    		whatsNewDialog = new InfoHelpDialog(this, "whatsnew", getString(ResourceIds.global_47), false, false);
            whatsNewDialog.setCancelable(true);
            whatsNewDialog.show();
    }
    
    final void showBetaDialog() {
		betaDialog = new FeedbackDialog(this, null);
        betaDialog.setCancelable(true);
        betaDialog.show();
    }    
}
