package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.actionbarsherlock.view.MenuItem;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceCategory;
import org.holoeverywhere.widget.Toast;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

/**
 * Settings menu for one account. It links to the connection, email, calendar, out of office and
 * remove pages, and hides or disables the items the account does not support.
 */
public class PrefsAccountMenuActivity extends MobiPrefsActivity
{
	static String logTag = PrefsAccountMenuActivity.class.getName();	// Identifies class for logging
	
	AccountSettings account;							// Selected account
	ProgressDialog progressDialog;						// Progress dialog
	ActionCallback actionCallback;						// Action bar callback
	
	/**
	 * Starts true so the first onResume builds the screen. It is set again after each refresh and
	 * cleared once displayOutput has run.
	 */
	private boolean needsDisplay = true;				// Screen needs to be built

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onCreate start...");
		
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(XmlResourceIds.prefs_account_menu);
		
        // Create the action callback
        actionCallback = new AccountMenuActionListener(this);

        // Process any passed parameters
		Bundle bundle = getIntent().getExtras();
		// -1 means no account was passed, and the current connection is used below.
		long connectionId = -1;
		
		// The sliding menu is created only when at least one connection exists.
		if (ConnectionDb.countConnections() > 0) slidingMenu = AppUtils.createSlidingMenu(this);
		
		if (bundle != null)
		{
			// Check if switching accounts
			connectionId = bundle.getLong("connectionId", -1);
				
			// Check for a password reset request
			if (connectionId != -1) if (bundle.getBoolean("resetPassword", false))
			{
				// A reset is handled here only when an account id was passed.
				EmailAlarmScheduler.cancelNotificationById(connectionId);
			}
			
			// Check for message to display
			if (bundle.getBoolean("showMsg", false))
			{
				// Notify the user
				Context context = MobiMailApp.getAppContext();
				String text = context.getResources().getString(ResourceIds.PrefsAccountMenuActivity_08);
				
				Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
				toast.show();
			}
			
			// Check if to toss the activity stack
			if (bundle.getBoolean("closeAll", false))
			{
				MobiMailApp.finishActivitiesBelowTop();
			}
			
			if (bundle.getBoolean("clearNoti", false))
			{
				 EmailAlarmScheduler.cancelDefaultNotification();
			}
		}
							
		// Select the account
		if (connectionId == -1)
		{
			// Get current connection
			account = MobiMailApp.getCurrConnection();
		}
		else
		{
			// Get selected connection and set as current
			account = ConnectionDb.getConnectionById(connectionId);
			// Makes the passed account current, so screens opened later without a connectionId
			// show the same account.
			MobiMailApp.setCurrConn(connectionId);
		}
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onCreate start...");
	}
	
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem menuItem)
	{	
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onMenuItemSelected start...");
		
		switch (menuItem.getItemId()) 
        {
			case android.R.id.home:
				gotoMenuActivity();
				break;
				
			default:
				break;
        }
		
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onMenuItemSelected end...");
        return true;
	}
        
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onConfigurationChanged start...");
		super.onConfigurationChanged(newConfig);
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onConfigurationChanged end...");
	}

	@Override
	protected void onDestroy()
	{
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onDestroy start...");
		super.onDestroy();
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onDestroy end...");
	}

	@Override
	public void onBackPressed()
	{
		gotoMenuActivity();
	}

	@Override
	protected void onResume()
	{
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onResume start...");
		super.onResume();
		
		// With no extras, or no "refresh" key, the screen refreshes on every resume. The refresh
		// is skipped while the lock is active.
		boolean needRefresh = true;
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		// These are the same extras read in onCreate. A resetPassword request is therefore handled
		// again on every resume, for the account chosen in onCreate.
		if (extras != null)
		{
			// Trap for password reset request
			if (extras.getBoolean("resetPassword", false)) EmailAlarmScheduler.cancelNotificationById(account.getAccountId());
			
				// Get any requested refresh flag
			needRefresh = extras.getBoolean("refresh", true);
		}
		
		// See if screen needs refreshing
		if (needRefresh & !MobiMailApp.isLockActive())
		{
			AppUtils.refreshActivity(this);
			needsDisplay = true;
		}
		
		// Display the results in ActionBar and screen
		if (needsDisplay)
		{
			displayOutput();
			needsDisplay = false;
		}

		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "onResume end...");
	}
	
	/** 
	 * Build the activity standard output
	 */
	private void displayOutput()
	{
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "displayOutput start...");
		
		// Set the ActionBar title
		String sherlockTitle = MobiMailApp.getAppTitle() + " " + AppUtils.getTitleSuffix();
		AppUtils.setupActionBar(this, slidingMenu, sherlockTitle, false);
		
		PreferenceCategory category = (PreferenceCategory) findPreference("account_settings");
		
		// Account id for the click listeners
		final long CONNECTIONID = account.getAccountId();
		
		// Trap connection settings click
		Preference connectionPreference = findPreference("conn_settings");
		// The connection page is chosen by the value from getServiceType(). "ews2007", "imap4" and
		// "pop3" each get their own listener, and any other value opens the connection list.
		if (account.getServiceType().equals("ews2007"))
		{
			connectionPreference.setOnPreferenceClickListener(new EwsConnectionClickListener(this, CONNECTIONID));
		}
		else if (account.getServiceType().equals("imap4"))
		{
			connectionPreference.setOnPreferenceClickListener(new Imap4ConnectionClickListener(this, CONNECTIONID));
		}
		else if (account.getServiceType().equals("pop3"))
		{
			connectionPreference.setOnPreferenceClickListener(new Pop3ConnectionClickListener(this, CONNECTIONID));
		}
		else
		{
			connectionPreference.setOnPreferenceClickListener(new ConnectionListClickListener(this, CONNECTIONID));
		}
		
		PrefsUtils.bindPasswordMask(this, account);

		//==========================================================
		// Trap email settings
		//==========================================================
		Preference emailPreference = findPreference("email_settings");
		emailPreference.setOnPreferenceClickListener(new EmailClickListener(this, CONNECTIONID));
		
		//==========================================================
		// Trap calendar settings
		//==========================================================
		Preference calPreference = findPreference("cal_settings");
		// The calendar item stays only when isOfflineAllowed() is true. findPreference returns
		// null once the item has been removed, as on a later displayOutput pass, hence the null
		// check.
		if (account.isOfflineAllowed())
		{
			calPreference.setOnPreferenceClickListener(new CalendarClickListener(this, CONNECTIONID));
		}
		else
		{
			// Calendar not supported, remove menu item
			if (calPreference != null)
			{
				category.removePreference(calPreference);
			}
		}
		
		//==========================================================
		// Test for Out of Office settings
		//========================================================== 
		Preference oofPreference = findPreference("oof_settings");
		// The out of office item stays only when isCalendarSync() is true.
		if (account.isCalendarSync())
		{
			oofPreference.setOnPreferenceClickListener(new OofClickListener(this, CONNECTIONID));
		}
		else
		{
			// Not supported - Remove item
			if (oofPreference != null)
			{
				category.removePreference(oofPreference);
			}
		}

		//==========================================================
		// Build the Remove account click menu option
		//==========================================================
		Preference deletePreference = findPreference("remove_account");
		deletePreference.setOnPreferenceClickListener(new DeleteAccountClickListener(this));

		//==========================================================
		// Check the account test state and optionally disable settings
		//========================================================== 
		if (account.getSuccessfulTest() == 3 | account.getSuccessfulTest() == 2)
		{
			PrefsUtils.bindPasswordMask(this, account);
		}
		else
		{
			// Disable advanced settings
			if (oofPreference != null)
			{
				oofPreference.setEnabled(false);
			}
			
			// Disable password access
			if (findPreference("password") != null)
			{
				findPreference("password").setEnabled(false);
			}
		
			// Disable email page
			if (emailPreference != null)
			{
				emailPreference.setEnabled(false);
			}
			
			// Disable calendar page
			if (calPreference != null)
			{
				calPreference.setEnabled(false);
			}
		}
		
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "displayOutput end...");
	}
	
    /**
     * Refresh the activity display
     */
    public final void refreshMenu()
    {
		AppUtils.refreshActivity(this);
    } 

	/** 
	 * Return to the main menu activity
	 */
	final void gotoMenuActivity()
	{
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "gotoMenuActivity start...");
		
    	// Switch activities and kill the current one
		Intent nextPage = new Intent(PrefsAccountMenuActivity.this, PrefsMenuActivity.class);
		// CLEAR_TOP removes the activities above an existing PrefsMenuActivity, and finish()
		// removes this screen either way. Back and home both come here, so back never just pops to
		// the previous screen.
		nextPage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(nextPage);
		
		finish();
		
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "gotoMenuActivity end...");
	}
	
	//========================================================
	 /**
	  * Test the account settings
	  */
	protected final void testPasswordChange()
	{	
		// Progress is posted before the test thread starts. The connection test runs on its own
		// thread so the UI thread is not blocked.
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "testPasswordChange start...");
		
		// Show progress on the UI thread
		runOnUiThread(new AccountMenuProgressTask(this));

		// Run the connection test in the background
		Thread callback = new Thread(new ConnectionTestTask(this));
		callback.start();
		
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "testPasswordChange end...");
	}
	
	//==================================================================
	/** 
	 * Trap and notify user if password needs to be changed
	 * 
	 * @param errorMessage
	 */
	final void reportPswdChangeError(String errorMessage)
	{
		// The dialog is posted with runOnUiThread so this can be called from any thread. It is
		// skipped once the activity is finishing, because a dialog cannot be shown on a window
		// being torn down.
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "reportPswdChangeError start...");
		
		// The flag is written only when it changes, so repeated errors do not rewrite the
		// connection row. The in-memory account and the "successful_test" column get the same
		// value.
		if (account.getSuccessfulTest() != 2)
		{
			// Flag account to force password update
			account.setSuccessfulTest(2);
			
			// Update the database
			ContentValues values = new ContentValues();
			values.put("successful_test", account.getSuccessfulTest());
			
			ConnectionDb.updateConnection(account.getAccountId(), values);
		}
		
		// Report the problem
		if (!isFinishing())
		{
			// Make sure not exiting
			runOnUiThread(new ErrorDialogTask(this, errorMessage));
		}
		if (DebugFlags.DEBUG) AppUtils.logDebug(logTag, "reportPswdChangeError end...");
	}
}
