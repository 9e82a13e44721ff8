/*
 * Builds the calendar settings screen for one account. onCreate loads the preference XML and picks
 * the account from the "connectionId" extra or the current connection. It then reads that
 * account's SyncSettings from PreferencesDb and sets each preference's summary, checked state or
 * list position from those settings before attaching the listener that handles later edits. The
 * helper methods turn stored values into labels and list positions using paired string arrays,
 * where the label at an index belongs to the value at the same index. The home button returns to
 * the account menu for the same account.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.content.res.Resources;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import org.holoeverywhere.HoloEverywhere;
import org.holoeverywhere.preference.CheckBoxPreference;
import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceCategory;
import org.holoeverywhere.preference.PreferenceManager;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.SyncSettings;

/**
 * Screen handler to setup the calendar synchronize options
 *
 */
public class PrefsCalendarActivity extends MobiPrefsActivity
{
	static final String logTag = PrefsCalendarActivity.class.getName();										// Identifies class for logging
	
	/**
	 * Chosen once in onCreate; the home button later reads its id to reopen the account menu for
	 * this same account.
	 */
	AccountSettings account;				// Current account details				
	/**
	 * Loaded by account id before any preference is set up, because every initial summary, checked
	 * state and list position below is read from it.
	 */
	SyncSettings syncSettings;				// Account sync settings
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// load the preferences from an XML resource
		PreferenceManager.setDefaultValues(getBaseContext(), XmlResourceIds.prefs_calendar, false);
		addPreferencesFromResource(XmlResourceIds.prefs_calendar);
		
		// Allow sliding menu
		if (ConnectionDb.countConnections() > 0) slidingMenu = AppUtils.createSlidingMenu(this);
		
		// Set the ActionBar title
		String sherlockTitle = MobiMailApp.getAppTitle() + " " + AppUtils.getTitleSuffix();
		// The title is the app title and the AppUtils suffix joined by a single space.
		AppUtils.setupActionBar(this, slidingMenu, sherlockTitle, false);
		
		//=========================================================================================
		// Extract parameters
		//=========================================================================================
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// -1 means no account was passed; both a missing bundle and a missing "connectionId" extra
		// leave it at -1.
		long connId = -1;
		if (bundle != null)
		{
			connId = bundle.getLong("connectionId", -1);
		}
		
		// A passed id is only used to load the account here; unlike the account menu screen, the
		// app's current connection is not changed.
		if (connId == -1)
		{
			// No account passed, current account selected
			account = MobiMailApp.getCurrConnection();
		}
		else
		{
			// Specific account requested
			account = ConnectionDb.getConnectionById(connId);
		}
		
		// Extract user settings
		syncSettings = PreferencesDb.findByConnection(account.getAccountId());
		
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "OnCreate");
		
		//=========================================================================================
		// Set the calendar past offset
		//=========================================================================================
		Preference pastOffsetPreference = findPreference("calPastOffset");
		// The change listeners must use the same SyncSettings fields.
		pastOffsetPreference.setSummary(String.valueOf(syncSettings.getCalendarPastOffset()));
		// Each click listener is given the preference it is attached to, along with this activity.
		pastOffsetPreference.setOnPreferenceClickListener(new PastOffsetClickListener(this, pastOffsetPreference));
		
		//=========================================================================================
		// Set the calendar future offset
		//=========================================================================================
		Preference futureOffsetPreference = findPreference("calFutureOffset");
		futureOffsetPreference.setSummary(String.valueOf(syncSettings.getCalendarFutureOffset()));
		futureOffsetPreference.setOnPreferenceClickListener(new FutureOffsetClickListener(this, futureOffsetPreference));
		
		//=========================================================================================
		// Set the calendar default meeting length
		//=========================================================================================
		Preference defaultMtgLengthPreference = findPreference("defaultMtgLength");
		defaultMtgLengthPreference.setSummary(String.valueOf(syncSettings.getDefaultMeetingLength()));
		defaultMtgLengthPreference.setOnPreferenceClickListener(new MeetingLengthClickListener(this, defaultMtgLengthPreference));
		
		//=========================================================================================
		// Set the calendar default reminder length
		//=========================================================================================
		ListPreference defaultReminderPreference = (ListPreference) findPreference("defaultRBS");
		// The list position and the summary come from separate lookups on the same stored minutes.
		// If the value is not in the values array, the position falls back to the entry for 15,
		// while the summary falls back to a separate default string.
		int reminderIndex = reminderIndex(syncSettings.getDefaultReminderMinutes());
		defaultReminderPreference.setValueIndex(reminderIndex);
		defaultReminderPreference.setSummary(reminderLabel(syncSettings.getDefaultReminderMinutes()));
		defaultReminderPreference.setOnPreferenceChangeListener(new DefaultReminderChangeListener(this, defaultReminderPreference));
		
		//=========================================================================================
		// Set the calendar default busy status
		//=========================================================================================
		ListPreference defaultBusyPreference = (ListPreference) findPreference("defaultBusyStatus");
		// busyStatusIndex matches the stored text exactly, including case, and falls back to the
		// position of "Busy" when nothing matches.
		int setIndex = busyStatusIndex(syncSettings.getDefaultBusyStatusText());
		defaultBusyPreference.setValueIndex(setIndex);
		defaultBusyPreference.setSummary(busyStatusLabel(syncSettings.getDefaultBusyStatusText()));
		defaultBusyPreference.setOnPreferenceChangeListener(new BusyStatusChangeListener(this, defaultBusyPreference));
		
		//=========================================================================================
		// Set the calendar refresh interval
		//=========================================================================================
		ListPreference refreshPreference = (ListPreference) findPreference("calRefreshInterval");
		// The summary and the selected position both come from the same stored alarm refresh
		// interval, so the label and the checked entry agree.
		refreshPreference.setSummary(AppUtils.getIntervalLabel(syncSettings.getAlarmRefreshInterval()));
		refreshPreference.setValueIndex(AppUtils.getIntervalIndex(syncSettings.getAlarmRefreshInterval()));
		refreshPreference.setOnPreferenceChangeListener(new RefreshIntervalChangeListener(this, refreshPreference));
		
		//=========================================================================================
		// Calendar background sync		
		//=========================================================================================
		PreferenceCategory calSettingPrefs = (PreferenceCategory) findPreference("calendar_settings");
		// Both device calendar checkboxes sit in the "calendar_settings" category, so they are
		// removed together or set up together.
		CheckBoxPreference calSyncPreference = (CheckBoxPreference) findPreference("syncWithDeviceCalendar");		
		CheckBoxPreference calNotificationPreference = (CheckBoxPreference) findPreference("deviceCalendarNotifications");
		
		boolean isUnsupported = false;		
		// The flag starts false and each check is ORed into it, so any single failing check
		// removes both device calendar options.
		isUnsupported |= Integer.valueOf(android.os.Build.VERSION.SDK_INT) < 15;		// Only Android 4.0.3 or above		
		
		if (isUnsupported)
		{
			// Remove the options
			calSettingPrefs.removePreference(calSyncPreference);
			calSettingPrefs.removePreference(calNotificationPreference);
		}
		else
		{	
			// Get the calendar state
			if (syncSettings.isDeviceCalendarSyncEnabled())
			{
				// Sync enabled
				Thread thread = new Thread(new CalendarUpdateRunnable(this));
				// isDeviceCalendarSyncEnabled() chooses which runnable starts. The thread can still be
				// running while the rest of onCreate sets up the checkboxes.
				thread.start();
			}
			else
			{
				// Sync disabled
				Thread thread = new Thread(new CalendarStateRunnable(this));
				thread.start();
			}
			
			// Set current synchronize state
			calSyncPreference.setChecked(syncSettings.isDeviceCalendarSyncEnabled());
			
			// Trap parameter change
			calSyncPreference.setOnPreferenceChangeListener(new DeviceCalendarSyncListener(this));
			
			// Set device calendar notification settings
			calNotificationPreference.setChecked(syncSettings.isDeviceCalendarNotificationsEnabled());
			
			// Trap notification change
			calNotificationPreference.setOnPreferenceChangeListener(new CalendarNotisChangeListener(this));
		}
		
		//=========================================================================================
		// Notification General Preferences		
		//=========================================================================================	
		CheckBoxPreference enableNotificationsPref = (CheckBoxPreference) findPreference("enableCalNotifications");
		// This general calendar notification switch is stored apart from the device calendar
		// notification flag set above.
		enableNotificationsPref.setChecked(syncSettings.isCalendarNotificationsEnabled());
		enableNotificationsPref.setOnPreferenceChangeListener(new EnableCalNotisChangeListener(this));
		
		Preference notisSoundPreference = findPreference("notiCalSound");
		setSoundSummary(notisSoundPreference, syncSettings.getCalendarNotiSound());
		// The account's stored sound is copied into the default shared preferences under the
		// preference's own key "notiCalSound", so the sound preference starts on this account's
		// choice; commit writes it synchronously.
		PreferenceManager.getDefaultSharedPreferences(this, HoloEverywhere.PreferenceImpl.XML).edit().putString("notiCalSound", syncSettings.getCalendarNotiSound()).commit();
		notisSoundPreference.setOnPreferenceChangeListener(new SoundPreferenceListener(this, notisSoundPreference));
		
		//=========================================================================================
		// Initialize vibrate preference
		//=========================================================================================
		CheckBoxPreference notisVibratePreference = (CheckBoxPreference) findPreference("notiEnableCalVibrate");
		notisVibratePreference.setChecked(syncSettings.isCalendarVibrateEnabled());
		notisVibratePreference.setOnPreferenceChangeListener(new VibratePreferenceListener(this));
		
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "end onCreate.");
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem menuItem)
	{	
		switch (menuItem.getItemId()) 
        {
			case android.R.id.home:
				// A non -1 "connectionId" also makes the account menu switch the app's current
				// connection to this account. FLAG_ACTIVITY_CLEAR_TOP clears any activities above
				// an existing account menu instance, and finish closes this screen.
				Intent nextPage = new Intent(this, PrefsAccountMenuActivity.class);
				nextPage.putExtra("connectionId", account.getAccountId());
				nextPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(nextPage);
				finish();
				
				break;
				
			default:
				break;
        }
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "end onMenuItemSelected.");
        // Returns true for every item, including ones the switch does not handle.
        return true;
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "end onResume.");
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "end onPause.");
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	/** 
	 * Translate sound choice to a text title for the menu 
	 * 
	 * @param savePreference
	 * @param soundTitle
	 */
	final void setSoundSummary(Preference savePreference, String soundTitle)
	{		
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "sound: " + soundTitle);
		
		// "<unset>" and "<silent>" are matched exactly; any other text is treated as a ringtone
		// URI string.
		if (soundTitle.equals("<unset>"))
		{
			// Not chosen yet
			savePreference.setSummary(getString(ResourceIds.global_15));
		}
		else if (soundTitle.equals("<silent>"))
		{
			// Silent
			savePreference.setSummary(getString(ResourceIds.global_silent));
		}
		else
		{
			// Might be a set sound title, not sure
			try
			{
				// Any exception thrown while parsing the URI, loading the ringtone or reading its
				// title is handled by the catch below.
				Uri selectUri = Uri.parse(soundTitle);
				String friendlyName = RingtoneManager.getRingtone(getApplicationContext(), selectUri).getTitle(getApplicationContext());
				
				if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "name: " + friendlyName);
				
				savePreference.setSummary(friendlyName);
			}
			catch (Exception ex)
			{
				// The exception is always logged; the extra message line is written only in debug
				// builds.
				AppUtils.logException(logTag, ex);
				if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "exception: " + ex.getMessage());
				
				// Fall back to the unset label
				savePreference.setSummary(getString(ResourceIds.global_15));
			}
		}
	}

	/** 
	 * Match to label to stored index value
	 * 
	 * @param selectedLength	Reminder time value
	 * 
	 * @return
	 */
	protected String reminderLabel(int selectedLength)
	{
		// The two arrays are parallel. For example, if values[2] is "15", reminderLabel(15)
		// returns labels[2].
		String [] labels = getResources().getStringArray(PrefsResourceIds.cal_item_add_reminder_before);
		String [] values = getResources().getStringArray(PrefsResourceIds.cal_item_add_reminder_before_values);
		
		for (int index = 0; index < values.length; index ++)
		{
			// Every entry in the values array must be a decimal integer string, or parseInt
			// throws.
			int value = Integer.parseInt(values[index]);
			
			if (value == selectedLength)
			{
				// Match found
				return labels[index];
			}
		}
		
		// No match, use the default label
		return getResources().getString(ResourceIds.PrefsCalendarActivity_02);
	}
	
	/**
	 * Return the selected interval index 
	 * 
	 * @param selectedLength	Reminder time value
	 * 
	 * @return
	 */
	private int reminderIndex(int selectedLength)
	{
		// Reads the same values array as reminderLabel, but through the application context
		// instead of this activity.
		Resources resource = MobiMailApp.getAppContext().getResources();		
		String[] values = resource.getStringArray(PrefsResourceIds.cal_item_add_reminder_before_values);
		
		for (int index = 0; index < values.length; index ++)
		{
			int value = Integer.valueOf(values[index]);
			
			if (value == selectedLength)
			{
				// Match found
				return index;
			}
		}
		
		// Default to 15
		return reminderIndex(15);
	}
	
	/** 
	 * Match busy state to label to stored index value 
	 * 
	 * @param statusText	Busy status value
	 * 
	 * @return
	 */
	protected String busyStatusLabel(String statusText)
	{
		String [] labels = getResources().getStringArray(PrefsResourceIds.cal_item_add_busy_status);
		String [] values = getResources().getStringArray(PrefsResourceIds.cal_item_add_busy_status_values);
		
		for (int index = 0; index < values.length; index ++)
		{
			// The match ignores case, so a stored "busy" and "Busy" give the same label.
			String value = values[index];
			
			if (value.equalsIgnoreCase(statusText))
			{
				// Match found
				return labels[index];
			}
		}
		
		// No match, use the default label
		return getResources().getString(ResourceIds.PrefsCalendarActivity_01);
	}
	
	/** 
	 * Return the busy status index for the selected text
	 * 
	 * @param statusText
	 * 
	 * @return
	 */
	private int busyStatusIndex(String statusText)
	{
		Resources resource = MobiMailApp.getAppContext().getResources();		
		String[] values = resource.getStringArray(PrefsResourceIds.cal_item_add_busy_status_values);
		
		for (int index = 0; index < values.length; index ++)
		{
			// Case-sensitive match, unlike busyStatusLabel.
			if (values[index].equals(statusText))
			{
				// Match found
				return index;
			}
		}
		
		// Default to busy 
		return busyStatusIndex("Busy");
	}
}
