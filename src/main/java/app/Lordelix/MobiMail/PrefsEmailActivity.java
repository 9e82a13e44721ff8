/*
 * Shows and edits the email preferences of one mail account. onCreate picks the account from the
 * "connectionId" extra, or the current connection when that extra is missing or -1. It loads that
 * account's SyncSettings from PreferencesDb, fills each preference row from those settings and
 * then attaches a listener object that receives this activity. The notification sound row gets a
 * readable summary from setSoundSummary, and its own persisted key is overwritten with the
 * account's sound URI. The home button returns to the account menu for the same account.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import com.actionbarsherlock.view.MenuItem;

import org.holoeverywhere.HoloEverywhere;
import org.holoeverywhere.preference.CheckBoxPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceManager;

public class PrefsEmailActivity extends MobiPrefsActivity {
	static final String TAG = PrefsEmailActivity.class.getName();
	/**
	 * Account whose settings are edited. It is set once in onCreate and read again by the home
	 * button to reopen the same account's menu.
	 */
	private AccountSettings account;
    /**
     * Per-account settings loaded in onCreate; every row's initial value is read from this object.
     */
    SyncSettings emailSettings;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(XmlResourceIds.prefs_email);
        // With readAgain false, XML defaults are written into shared preferences only the first
        // time, so values already stored are kept.
        PreferenceManager.setDefaultValues(this, XmlResourceIds.prefs_email, false);
        
        // The sliding menu is built only when at least one connection exists; otherwise
        // setupActionBar gets the slidingMenu field as it already is.
        if(ConnectionDb.countConnections() > 0)
        	slidingMenu = AppUtils.createSlidingMenu(this);
        AppUtils.setupActionBar(this, slidingMenu, MobiMailApp.getAppTitle() + " " + AppUtils.getAppVersion(), false);
        
        Bundle extras = getIntent().getExtras();
        // -1 means no account was given. It is also the default when the extra is absent, so both
        // cases select the current connection below.
        long connectionId = -1;
        if (extras != null) {
        	connectionId = extras.getLong("connectionId", -1);
        }   
        
        if (connectionId==-1)
	        account = MobiMailApp.getCurrConnection();
        else
	        account = ConnectionDb.getConnectionById(connectionId);
        // Dereferences account, so the lookup above must have produced an account for this id.
        emailSettings = PreferencesDb.findByConnection(account.getAccountId());
        if (DebugFlags.enabled)
        	AppUtils.log(TAG, "OnCreate");
        
        final Preference p2 = findPreference("emailsToFetch");
		// The summary is the batch size as plain digits, e.g. a batch size of 25 shows "25".
		p2.setSummary(String.valueOf(emailSettings.getBatchSize()));	// emailsToFetch
		p2.setOnPreferenceClickListener(new EmailsToFetchPreferenceClickListener(this, p2));
        
        final Preference maxEmailsToFetch = findPreference("maxEmailsToFetch");
        maxEmailsToFetch.setSummary(String.valueOf(emailSettings.getMaxResults())); // maxEmailsToFetch
        maxEmailsToFetch.setOnPreferenceClickListener(new MaxEmailsClickListener(this, maxEmailsToFetch));
        
        final CheckBoxPreference getNextEmail = (CheckBoxPreference)findPreference("getNextEmail");
        getNextEmail.setChecked(emailSettings.isShowNextEmail());
        getNextEmail.setOnPreferenceChangeListener(new GetNextEmailListener(this));
        
        final CheckBoxPreference autoRefreshFolder = (CheckBoxPreference)findPreference("autoRefreshFolder");
        autoRefreshFolder.setChecked(emailSettings.isFolderAutoRefresh());
        autoRefreshFolder.setOnPreferenceChangeListener(new AutoRefreshListener(this));
        
        final Preference signatureLine = findPreference("signatureLine");
        // An empty signature leaves the summary from the XML; any other text replaces it with a
        // fixed resource string, not with the signature itself.
        if(!emailSettings.getSignature().equals(""))
        	signatureLine.setSummary(ResourceIds.PrefsEmailActivity_01);

        signatureLine.setOnPreferenceClickListener(new SignatureClickListener(this));

        // This row has both a click listener and a change listener; only the change listener is
        // given the row itself.
        signatureLine.setOnPreferenceChangeListener(new SignatureChangeListener(this, signatureLine));
        
        CheckBoxPreference emailConfirmDelete = (CheckBoxPreference) findPreference("emailConfirmDelete");
        emailConfirmDelete.setChecked(emailSettings.isConfirmDeleteEmail());
        emailConfirmDelete.setOnPreferenceChangeListener(new ConfirmDeleteListener(this));
        
        CheckBoxPreference emailConfirmMove = (CheckBoxPreference) findPreference("emailConfirmMove");
        emailConfirmMove.setChecked(emailSettings.isConfirmMoveEmail());
        emailConfirmMove.setOnPreferenceChangeListener(new ConfirmMoveListener(this));

        CheckBoxPreference emailConfirmSend = (CheckBoxPreference) findPreference("emailConfirmSend");
        emailConfirmSend.setChecked(emailSettings.isConfirmSendEmail());
        emailConfirmSend.setOnPreferenceChangeListener(new ConfirmSendListener(this));
        
        final CheckBoxPreference enableNotifications = (CheckBoxPreference) findPreference("enableNotifications");
        enableNotifications.setChecked(emailSettings.isEmailNotificationsEnabled());	// notifications
        enableNotifications.setOnPreferenceChangeListener(new NotiEnableChangeListener(this));
        
        CheckBoxPreference warnEmailNotisFail = (CheckBoxPreference) findPreference("warnEmailNotisFail");
        warnEmailNotisFail.setChecked(emailSettings.isWarnEmailNotificationFail());	// showNotiFail
     	warnEmailNotisFail.setOnPreferenceChangeListener(new WarnFailChangeListener(this));
     	
        CheckBoxPreference enableFavFolderNotis = (CheckBoxPreference) findPreference("enableFavFolderNotis");
        enableFavFolderNotis.setChecked(emailSettings.isFavFolderNotificationsEnabled());	// favFolderNotis
        enableFavFolderNotis.setOnPreferenceChangeListener(new FavFolderNotiChangeListener(this));
        
        final Preference notiSound = findPreference("notiSound");
   		// The summary is computed from the account's stored URI before the shared-preference copy
   		// below is written.
   		setSoundSummary(notiSound, emailSettings.getEmailNotiSound());
   		// Copies the account's email sound into the shared-preferences key "notiSound" so the
   		// preference's own persisted value matches the account setting. commit() writes
   		// synchronously.
   		PreferenceManager.getDefaultSharedPreferences(this, HoloEverywhere.PreferenceImpl.XML)
   		.edit().putString("notiSound", emailSettings.getEmailNotiSound()).commit();

   		notiSound.setOnPreferenceChangeListener(new SoundChangeListener(this, notiSound));
        
        CheckBoxPreference notiEnableVibrate = (CheckBoxPreference) findPreference("notiEnableVibrate");
        notiEnableVibrate.setChecked(emailSettings.isEmailVibrateEnabled());
        notiEnableVibrate.setOnPreferenceChangeListener(new EmailVibrateListener(this));

        if (DebugFlags.enabled)
        	AppUtils.log(TAG, "end onCreate.");
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	// Only the home item is handled; every item, handled or not, is reported as consumed by
    	// returning true.
    	switch (item.getItemId()) 
    	{
	    	case android.R.id.home:
	    		Intent intent = new Intent(this, PrefsAccountMenuActivity.class);
	    		intent.putExtra("connectionId", account.getAccountId());
	    		// CLEAR_TOP removes activities above an existing account menu instead of stacking
	    		// a new copy; finish() then closes this screen.
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    		finish();
	    		break;
    	}
    	
    	 if (DebugFlags.enabled) 
    		 AppUtils.log(TAG, "end onMenuItemSelected.");
         return true;
    }
    
    /**
     * Maps a stored sound value to a summary. The markers "<unset>" and "<silent>" get fixed
     * strings; anything else is parsed as a ringtone URI and shown by its title.
     */
    final void setSoundSummary(Preference p, String label) {
    	if (DebugFlags.enabled)
    		AppUtils.log(TAG, "sound: " + label);
		if (label.equals("<unset>"))
			p.setSummary(getString(ResourceIds.global_15));
		else if (label.equals("<silent>"))
			p.setSummary(getString(ResourceIds.global_silent));
		else {
			try {
				Uri ringtoneUri = Uri.parse(label);
				Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
				String name = ringtone.getTitle(getApplicationContext());
				if (DebugFlags.enabled)
					AppUtils.log(TAG, "name: " + name);
				p.setSummary(name);
			}
			catch(Exception err) {
				// Any failure while parsing the URI or reading the title, including a null
				// ringtone, shows the same summary as "<unset>".
				AppUtils.logError(TAG, err);
				if (DebugFlags.enabled)
					AppUtils.log(TAG, "exception: " + err.getMessage());
				p.setSummary(getString(ResourceIds.global_15));
			}
		}
    }
    
    @Override
	protected void onResume() {
		super.onResume(); 
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "end onPause.");
	}
}
