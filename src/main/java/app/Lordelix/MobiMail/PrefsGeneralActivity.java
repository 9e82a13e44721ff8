/*
 * Shows and edits app-wide preferences held in an AppSettings object that is loaded in onCreate.
 * Binding rows to values waits for onResume. bindPreferences runs on the first resume, and again
 * after AppUtils.reload whenever the "refresh" extra (true by default) is set while the app lock
 * is not active. The helper methods turn stored numbers into labels and list indexes by matching
 * them against parallel value and label string arrays, so each pair of arrays must keep the same
 * length and order. refreshNotiRunDays pushes the stored run-days JSON into the list row and then
 * triggers a click on that row through the preference screen.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.database.Cursor;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MobiListPrefMultiSelect;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;

import com.actionbarsherlock.view.MenuItem;

import org.holoeverywhere.HoloEverywhere;
import org.holoeverywhere.preference.CheckBoxPreference;
import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceManager;
import org.holoeverywhere.preference.PreferenceScreen;
import org.json.JSONArray;

public class PrefsGeneralActivity extends MobiPrefsActivity {
	static final String TAG = PrefsGeneralActivity.class.getName();
	/**
	 * App-wide settings loaded once in onCreate; bindPreferences reads every row's value from this
	 * object.
	 */
	AppSettings settings;
	ActionCallback changeListener;
	/**
	 * Starts true, so the first onResume always binds. It is set true again after each reload and
	 * cleared once binding is done.
	 */
	private boolean needsBind = true;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(XmlResourceIds.prefs_general);
        if (DebugFlags.enabled)
        	AppUtils.log(TAG, "OnCreate");
        
        if(ConnectionDb.countConnections() > 0)
        	slidingMenu = AppUtils.createSlidingMenu(this);
        AppUtils.setupActionBar(this, slidingMenu, MobiMailApp.getAppTitle() + " " + AppUtils.getAppVersion(), true);
        settings = SettingsStore.load();
        
      changeListener = new RunDaysRefreshCallback(this);
      if (DebugFlags.enabled)
        	AppUtils.log(TAG, "end onCreate.");
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	switch (item.getItemId()) 
    	{
	    	case android.R.id.home:
	    		Intent intent = new Intent(this, PrefsMenuActivity.class);
	    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    		startActivity(intent);
	    		finish();
	    		break;
    	}
    	
    	if (DebugFlags.enabled) 
    		AppUtils.log(TAG, "end onMenuItemSelected.");
        return true;
    }

	@Override
	protected void onResume() {
		super.onResume();
		
     // re-bind preferences if needed
        boolean refresh = true;
        // A missing extras bundle and a missing "refresh" key both count as true, so a plain
        // launch reloads.
        Bundle extras = getIntent().getExtras();
        if (extras != null)
            refresh = extras.getBoolean("refresh", true);
        
        // Non-short-circuit &: isLockActive() is called even when refresh is false. While the lock
        // is active there is no reload, and the rows are rebound only if they were never bound.
        if (refresh & !MobiMailApp.isLockActive())
        {
        	AppUtils.reload(this);
        	needsBind = true;
        }

        if (needsBind)
        {
	        bindPreferences();
	        // Clearing the flag keeps later resumes that do not reload from setting values and
	        // listeners a second time.
	        needsBind = false;
        }
	}
	
	 @Override
	protected void onPause() {
		super.onPause();
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "end onPause.");
	}
	 
	 private void bindPreferences()
	 {
		ListPreference uiTheme = (ListPreference)findPreference("appTheme");
	    uiTheme.setSummary(getThemeName(MobiMailApp.getAppTheme()));
	    // The theme number is used directly as the list index, while the summary comes from
	    // matching it in app_themes_values. The two agree only when each value equals its
	    // position.
	    uiTheme.setValueIndex(MobiMailApp.getAppTheme());
	    uiTheme.setOnPreferenceChangeListener(new ThemeChangeListener(this, uiTheme));   
	 
	    CheckBoxPreference showDescDate = (CheckBoxPreference) findPreference("showDescDate");
	    showDescDate.setChecked(settings.isShowDescDate());
	    showDescDate.setOnPreferenceChangeListener(new ShowDescDateListener(this));
	    
	    CheckBoxPreference warnPswdFail = (CheckBoxPreference) findPreference("warnPswdFail");
	    warnPswdFail.setChecked(settings.isWarnPasswordFail());
	    warnPswdFail.setOnPreferenceChangeListener(new WarnPasswordFailListener(this));
	    
	    CheckBoxPreference pRequired = (CheckBoxPreference) findPreference("pRequired");
	    pRequired.setChecked(settings.isPinRequired());
	    pRequired.setOnPreferenceChangeListener(new PasswordRequiredListener(this));
		
	    final Preference updatePassword = findPreference("pC");   
	    updatePassword.setOnPreferenceClickListener(new PasswordClickListener(this));
		
	    final Preference pTO = findPreference("pTO");   
	    pTO.setSummary(String.valueOf(settings.getPinTimeoutMinutes()));	// passwordTimeout
	    pTO.setOnPreferenceClickListener(new PasswordTimeoutClickListener(this));
		    
		final Preference sendSound = findPreference("sendSound");
		setSendSoundSummary(sendSound, settings.getSendSoundUri());
		// Copies the send-sound URI into the row's own shared-preference key, written
		// synchronously by commit(), in the same way as the email sound row.
		PreferenceManager.getDefaultSharedPreferences(this, HoloEverywhere.PreferenceImpl.XML)
		.edit().putString("sendSound", settings.getSendSoundUri()).commit();
		sendSound.setOnPreferenceChangeListener(new SendSoundChangeListener(this, sendSound));
	    
	    final ListPreference notiAlarmInterval = (ListPreference)findPreference("notiAlarmInterval");
	    notiAlarmInterval.setSummary(getAlarmIntervalLabel(settings.getPollInterval()));
	    // If the poll interval matches no listed value, the index falls back to 0 while the
	    // summary falls back to a separate string.
	    notiAlarmInterval.setValueIndex(getAlarmIntervalIndex());
	    notiAlarmInterval.setOnPreferenceChangeListener(new AlarmIntervalChangeListener(this, notiAlarmInterval ));
	    
	    final ListPreference additionalCalNotiType = (ListPreference)findPreference("additionalCalNotiType");
	    additionalCalNotiType.setSummary(getAdditionalCalNotiLabel(settings.getAdditionalCalendarReminder()));
	    // getAdditionalCalNotiIndex gives -1 when no listed value matches the stored reminder.
	    additionalCalNotiType.setValueIndex(getAdditionalCalNotiIndex());
	    additionalCalNotiType.setOnPreferenceChangeListener(new NotiCalendarChangeListener(this, additionalCalNotiType));
        {
		    Cursor servers = ConnectionDb.getAllConnections();
		    // For an empty cursor isAfterLast() is true at once, so with no accounts the loop is
		    // skipped and the row below is disabled.
		    servers.moveToFirst();
		    AccountSettings settings = null;
		    boolean hasCalendarAccounts = false;        
	    	while(!servers.isAfterLast()) {
	    		settings = ConnectionDb.readConnection(servers);
	    		// An account whose getSuccessfulTest() is 3 counts as a calendar account. Scanning
	    		// continues after a match.
	    		if (settings.getSuccessfulTest() == 3) {
	    			hasCalendarAccounts = true;
	    		}
	    		servers.moveToNext();
	    	}
	    	servers.close();
	    	if (!hasCalendarAccounts)
	    		additionalCalNotiType.setEnabled(false);
        }	    
	    
	    final CheckBoxPreference notiEnableSchedule = (CheckBoxPreference)findPreference("notiEnableSchedule");
	    notiEnableSchedule.setChecked(settings.isNotiScheduleEnabled());	//scheduleNotifications
	    notiEnableSchedule.setOnPreferenceChangeListener(new NotiScheduleChangeListener(this));
	    
	    final TimePreference notiStartTime = (TimePreference)findPreference("notiStartTime");
	    notiStartTime.setTimeMillis(settings.getDayStartMillis());
	    notiStartTime.setOnPreferenceChangeListener(new NotiStartTimeListener(this));

	    final TimePreference notiEndTime = (TimePreference)findPreference("notiEndTime");
	    notiEndTime.setTimeMillis(settings.getDayEndMillis());
	    notiEndTime.setOnPreferenceChangeListener(new NotiEndTimeListener(this));
	    
	    final MobiListPrefMultiSelect lp = (MobiListPrefMultiSelect)findPreference("notiRunDays");
	    lp.setSummary(getNotiRunDaysText(settings.getNotiRunDaysJson()));
	    // The same JSON string feeds both the readable summary and the multi-select's initial
	    // checked values.
	    lp.initValues("notiRunDays", settings.getNotiRunDaysJson());
	    lp.setOnPreferenceChangeListener(new RunDaysChangeListener(this, lp));
	 }
	
	/**
	 * Returns the label whose numeric value equals value, with the minutes word appended. For
	 * example, a values entry "15" at index 2 gives labels[2] + " " + the minutes string. No match
	 * returns PrefsGeneralActivity_03. Each entry must parse as an int, or parseInt throws.
	 */
	String getAlarmIntervalLabel(int value) {
		  String res = getResources().getString(ResourceIds.PrefsGeneralActivity_03);
		  String[] labels = getResources().getStringArray(PrefsResourceIds.alarm_intervals);
		  String[] values = getResources().getStringArray(PrefsResourceIds.alarm_intervals_values);
		  for (int i = 0; i < values.length; ++i) {
		    if (Integer.parseInt(values[i]) == value) {
		      res = labels[i] + " " + getResources().getString(ResourceIds.global_minutes);
		      break;
		    }
		  }
		  return res;
	}
	
	private int getAlarmIntervalIndex() {
		  int res = 0;
		  String[] values = getResources().getStringArray(PrefsResourceIds.alarm_intervals_values);
		  for (int i = 0; i < values.length; ++i)
		    if (Integer.parseInt(values[i]) == settings.getPollInterval()) {
		      res = i;
		      break;
		    }
		  return res;		
	}
	
    /**
     * Returns the first label whose value parses equal to value; unknown values fall back to the
     * first label.
     */
    final String getThemeName(int value) {
    	String[] values = getResources().getStringArray(PrefsResourceIds.app_themes_values);
    	String[] labels = getResources().getStringArray(PrefsResourceIds.app_themes);
    	for (int i = 0; i < values.length; i++)
    		if (Integer.parseInt(values[i]) == value)
    			return labels[i];
    	return labels[0];
    }
    
    /**
     * Uses the same matching as getAlarmIntervalLabel but adds no unit suffix; no match returns
     * prefs_general_xml_103.
     */
    final String getAdditionalCalNotiLabel(int value) {
    	String res = getResources().getString(ResourceIds.prefs_general_xml_103);
        String[] values = getResources().getStringArray(PrefsResourceIds.alarm_additional_cal_noti_values);
        String[] labels = getResources().getStringArray(PrefsResourceIds.alarm_additional_cal_noti);
        for (int i = 0; i < values.length; ++i) {
          if (Integer.parseInt(values[i]) == value) {
            res = labels[i];
            break;
          }
        }
        return res;
    }
    
    private int getAdditionalCalNotiIndex() {
    	int res = -1;
      String[] values = getResources().getStringArray(PrefsResourceIds.alarm_additional_cal_noti_values);
      for (int i = 0; i < values.length; ++i) {
          if (Integer.parseInt(values[i]) == settings.getAdditionalCalendarReminder()) {
              res = i;
              break;
            }
      }  
      return res;
    }
    
	/**
	 * Builds a comma-separated list of day labels in the order of the JSON array. For example, if
	 * the values array were "1".."7" and the stored JSON were [2,5], the matches would fall at
	 * indexes 1 and 4, giving labels[1] + ", " + labels[4].
	 */
	String getNotiRunDaysText(String sJsonValues) {
	    StringBuilder sb = new StringBuilder();
	    try {
	    	 JSONArray jaVal = AppUtils.parseJsonArray("notiRunDays", sJsonValues);
	    	 String[] labels = getResources().getStringArray(PrefsResourceIds.alarm_noti_days);
	    	 String[] values = getResources().getStringArray(PrefsResourceIds.alarm_noti_days_values);
	    	 for (int i = 0; i < jaVal.length(); i++)
	    		 for (int j = 0; j < values.length; j++)
	    			 if (Integer.valueOf(values[j]) == jaVal.getInt(i)) {
	    				 // Whether a separator is added depends on the position in the JSON array,
	    				 // not on how many labels were already appended.
	    				 if (i != 0)
	    					 sb.append(", ");
	    				 sb.append(labels[j]);
	    			 }
	    }
	    catch(Exception  err) {
	    	// Any parse or lookup failure replaces the whole text with prefs_general_xml_101.
	    	AppUtils.logError(TAG, err);
	    	return getResources().getString(ResourceIds.prefs_general_xml_101);
	    }
	    return sb.toString();
	}
	   
	/**
	 * Unlike the email sound summary, there is no "<silent>" case. "<unset>" and any failure show
	 * PrefsGeneralActivity_01, and an empty string shows PrefsGeneralActivity_02 without a
	 * ringtone lookup.
	 */
	final void setSendSoundSummary(Preference p, String label) {
	    	if (DebugFlags.enabled)
	    		AppUtils.log(TAG, "send sound: " + label);
			if (label.equals("<unset>"))
				p.setSummary(getString(ResourceIds.PrefsGeneralActivity_01));
			else {
				try {
					Uri ringtoneUri = Uri.parse(label);
					if (label.equals(""))
						p.setSummary(getString(ResourceIds.PrefsGeneralActivity_02));
					else {
						Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), ringtoneUri);
						String name = ringtone.getTitle(getApplicationContext());
						if (DebugFlags.enabled)
							AppUtils.log(TAG, "send sound name: " + name);
						p.setSummary(name);
					}
				}
				catch(Exception err)
				{
					AppUtils.logError(TAG, err);
					if (DebugFlags.enabled)
						AppUtils.log(TAG, "exception: " + err.getMessage());
					p.setSummary(getString(ResourceIds.PrefsGeneralActivity_01));
				}
			}
	}

	public final void refreshNotiRunDays() {
		final ListPreference lp = (ListPreference)findPreference("notiRunDays");
		// Puts the stored run-days JSON into the list row before the simulated click, so the row
		// opens with the current value.
		lp.setValue(settings.getNotiRunDaysJson());
		int offset = 2;
		
		// simulate a click on the run-days row of the preference list
		PreferenceScreen ps = (PreferenceScreen)findPreference("general_prefs");
		// The clicked position is the row's order plus the offset, so changing the row order in
		// the XML or the offset changes which row gets the click.
		ps.onItemClick(null, null, lp.getOrder()+offset, 0);
    } 
}
