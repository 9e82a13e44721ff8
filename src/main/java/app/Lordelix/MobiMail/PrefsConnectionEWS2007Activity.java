/*
 * Edits one Exchange connection's settings and runs a staged connection test whose result is
 * stored on that connection. onCreate loads the connection, fills each preference summary from it,
 * and hooks click listeners plus a footer holding the test button and two help links; the listener
 * classes hold the editing work. The test starts in testService and then moves through callbacks:
 * onList checks the required folders and starts the calendar sync, hideProgress or showError lead
 * to getFolders, and the email sync ends in onComplete or onEmailSent. Most paths finish in
 * connectionSuccess or connectionFailed, which record the test state, settle the settings
 * transaction and post dialog work to the UI thread. The account field is the state that all of
 * these steps share.
 */
package app.Lordelix.MobiMail;

import static app.Lordelix.AppServices.DebugFlags.debugEnabled;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceManager;
import org.holoeverywhere.preference.SharedPreferences;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.Calendar.CalendarSyncer;
import app.Lordelix.MobiMail.Calendar.MessageView;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.Contacts.ContactsSync;
import app.Lordelix.MobiMail.Notes.NoteDao;
import app.Lordelix.MobiMail.Notes.NotesFolder;
import app.Lordelix.MobiMail.Tasks.TaskDb;
import app.Lordelix.MobiMail.Tasks.TasksFolder;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.ListCallback;
import app.Lordelix.MobiMail.exchange.StepListener;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

/**
 * This activity displays the settings to edit for a connection.
 */

public class PrefsConnectionEWS2007Activity extends MobiPrefsActivity implements MessageView, ListCallback, StepListener, SharedPreferences.OnSharedPreferenceChangeListener {

	/**
	 * Log tag for every verbose, debug and error call here, taken from the fully qualified class
	 * name.
	 */
	static String TAG = PrefsConnectionEWS2007Activity.class.getName();

    /**
     * Cleared by both connectionSuccess and connectionFailed; handleOkButton starts its background
     * thread only while this is true.
     */
    Boolean okPending = false;
	/**
	 * Dismissed and dropped in onPause, and dismissed on configuration change, so it does not stay
	 * up once the screen is left.
	 */
	FeedbackDialog feedbackDialog = null;
    /**
     * Handed to the service's testConnection call as its progress display.
     */
    ProgressDialog progressDialog;
    /**
     * Passed to each sync step (account, calendar, contacts, notes, tasks, email fetch) so each
     * can report its progress.
     */
    TextView statusText;
	InfoHelpDialog helpDialog;
    /**
     * Built in onCreate around this activity.
     */
    ActionCallback actionCallback;

    /**
     * The connection being edited; the test callbacks read its id and write results into it before
     * saving to ConnectionDb, and refresh replaces it with a freshly loaded copy.
     */
    AccountSettings account;
    /**
     * Mirrors the "OWA_KeyDataChanged" preference: reloaded in onResume, set by
     * invalidateConnectionTest, and cleared only by connectionSuccess, so a failed test leaves it
     * set.
     */
    boolean keyDataChanged;
    boolean testFailed;		// set when the last test failed
    boolean canRetry;		// enables the copy button of the next failure dialog

    @Override
	public void onCreate(Bundle savedInstanceState) {

		if (debugEnabled) {
			AppUtils.logVerbose(TAG, "onCreate start...");
		}

		super.onCreate(savedInstanceState);

		addPreferencesFromResource(XmlResourceIds.prefs_connection_ews2007);

		// With readAgain false, the XML defaults are written only if defaults have not been
		// applied before, so values the user already saved are kept.
		PreferenceManager.setDefaultValues(this, XmlResourceIds.prefs_connection_ews2007, false);

		Bundle extras = getIntent().getExtras();
		
		// -1 means no id was passed in the intent; it selects the app's current connection below.
		long rowId = -1;
		
		if ( extras != null ) {
			rowId = extras.getLong("connectionId", -1);
			// showMsg asks for a one-off toast as the screen opens.
			if (extras.getBoolean("showMsg", false))
				Toast.makeText(MobiMailApp.getAppContext(), MobiMailApp.getAppContext().getResources().getString(ResourceIds.PrefsConnectionActivity_10), Toast.LENGTH_LONG).show();
		}

		// The callback object wraps this activity.
		actionCallback = new EwsConnectionCallback(this);

		// Either way account must be non-null, because every summary below dereferences it.
		if (rowId == -1)
			account = MobiMailApp.getCurrConnection();
		else
			account = ConnectionDb.getConnectionById(rowId);

		pendingFlag = false;
		
		// Only the inner layout of the inflated footer is added to the list, carrying the test
		// button and both help links.
		View footerView = getLayoutInflater().inflate(LayoutResources.prefs_connection_footer);
		
		LinearLayout prefsFooterLL = (LinearLayout) footerView.findViewById(ViewIds.prefsFooterLL);
		
		Button testConnectionButton = (Button) footerView.findViewById(ViewIds.testConnectionButton);
		testConnectionButton.setText(getString(ResourceIds.PrefsConnectionActivity_13));
        testConnectionButton.setTextColor(AppUtils.getAccentColor());
		testConnectionButton.setClickable(true);
		testConnectionButton.setEnabled(true);
		testConnectionButton.setBackgroundResource(DrawableRes.but_shape_blue);
		// Click handling for the test lives in TestConnectionClickListener.
		testConnectionButton.setOnClickListener(new TestConnectionClickListener(this));
		
		LinearLayout standardHelpLL = (LinearLayout) footerView.findViewById(ViewIds.standardHelpLL);
		TextView standardHelp =  (TextView) footerView.findViewById(ViewIds.standardHelp);
        standardHelp.setTextColor(AppUtils.getAccentColor());
		// The standard and Office 365 help rows each get their own listener, which is also given
		// the label view.
		standardHelpLL.setOnClickListener(new HelpAccessClickListener(this, standardHelp));

		LinearLayout office365HelpLL = (LinearLayout) footerView.findViewById(ViewIds.office365HelpLL);
		TextView office365Help =  (TextView) footerView.findViewById(ViewIds.office365Help);
        office365Help.setTextColor(AppUtils.getAccentColor());
		office365HelpLL.setOnClickListener(new HelpAccess365ClickListener(this, office365Help));

		((ListView) findViewById(android.R.id.list)).addFooterView(prefsFooterLL);
		
		// init the displayed information
		Preference accountName = this.findPreference("accountName");
        // An empty name keeps the summary defined in the XML.
        if(!account.getAccountName().equalsIgnoreCase(""))
            accountName.setSummary(account.getAccountName());
		accountName.setOnPreferenceClickListener(new AccountNamePreferenceClickListener(this, accountName));
		
		Preference webURL = this.findPreference("webURL");
		if (account.getEnteredHost().equalsIgnoreCase("") | account.getEnteredHost().equalsIgnoreCase("https://"))
			webURL.setSummary(getResources().getString(ResourceIds.PrefsConnectionActivity_02));
		else
			webURL.setSummary(account.getEnteredHost());
        webURL.setOnPreferenceClickListener(new WebUrlPreferenceClickListener(this, webURL));

		Preference domain = this.findPreference("domain");
		// Each row below follows the same rule: an empty stored value shows a placeholder string,
		// otherwise the value itself.
		if (account.getLoginDomain().equalsIgnoreCase(""))
			domain.setSummary(getResources().getString(ResourceIds.PrefsConnectionActivity_03));
		else
			domain.setSummary(account.getLoginDomain());
		domain.setOnPreferenceClickListener(new DomainPreferenceClickListener(this, domain));

		Preference userName = this.findPreference("userName");
		Preference emailAddress = this.findPreference("emailAddress");
		if (account.getEnteredUserName().equalsIgnoreCase(""))
			userName.setSummary(getResources().getString(ResourceIds.PrefsConnectionActivity_04));
		else
			userName.setSummary(account.getEnteredUserName());
		// The user name listener also receives the email address row.
		userName.setOnPreferenceClickListener(new UserNamePreferenceClickListener(this, emailAddress, userName));
		
		PrefsUtils.bindPassword(this, account);

		if (account.getInboxFolder().equalsIgnoreCase(""))
			emailAddress.setSummary(getResources().getString(ResourceIds.PrefsConnectionActivity_49));
		else
			emailAddress.setSummary(account.getInboxFolder());
		emailAddress.setOnPreferenceClickListener(new EmailPreferenceClickListener(this, emailAddress));

		// The sliding menu is only created when at least one connection is stored.
		if (ConnectionDb.countConnections() > 0) {
            slidingMenu = AppUtils.createSlidingMenu(this);
		}

        AppUtils.setupActionBar(this, slidingMenu, MobiMailApp.getAppTitle() + " " + AppUtils.getAppVersion(), false);
		
		if (debugEnabled) {
			AppUtils.logVerbose(TAG, "onCreate end...");
		}
	}

    @Override
    public boolean onMenuItemSelected(
            int featureId, MenuItem item) {

        if (debugEnabled) {
            AppUtils.logVerbose(TAG, "onMenuItemSelected start...");
        }

        // Only Home is handled, yet true is returned for every item, so each selection counts as
        // consumed.
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                goToAccountMenu();
                break;
        }

        if (debugEnabled) {
            AppUtils.logVerbose(TAG, "onMenuItemSelected end...");
        }
        return true;
    }

	@Override
	public void onBackPressed () {

		// Back goes to the account menu, the same as Home, instead of just closing this screen.
		goToAccountMenu();

	}

    @Override
    protected void onDestroy() {

        if (debugEnabled) {
            AppUtils.logVerbose(TAG, "onDestroy start...");
        }
        super.onDestroy();

        if (debugEnabled) {
            AppUtils.logVerbose(TAG, "onDestroy end...");
        }
    }

	// ------------------------------------------------------ UI operation -------------------------------

	@Override
	protected void onResume() {

		if (debugEnabled) {
			AppUtils.logVerbose(TAG, "onResume start...");
		}

		super.onResume();

        // Reloaded on each resume so a change flagged before a pause or restart is still known.
        keyDataChanged = AppUtils.getBoolPref("OWA_KeyDataChanged", false);

        if (debugEnabled) {
            AppUtils.logVerbose(TAG, "onResume end...");
        }
	}

	@Override
	protected void onPause() {

		if (debugEnabled) {
			AppUtils.logVerbose(TAG, "onPause start...");
		}

		super.onPause();

		if (feedbackDialog != null && feedbackDialog.isShowing()) {
			feedbackDialog.dismiss();
			feedbackDialog = null;
		}

		pendingFlag = false;

		// state 3 marks a successfully tested connection
		if (account.getAccountId() == MobiMailApp.getCurrConnection().getAccountId() && account.getSuccessfulTest() != 3) {
			MobiMailApp.setToFirstReadyConn();
		}

		if (debugEnabled) {
			AppUtils.logVerbose(TAG, "onPause end...");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		if ( feedbackDialog != null && feedbackDialog.isShowing() )
			feedbackDialog.dismiss();
		if ( debugEnabled ) {
			AppUtils.logVerbose(TAG, "end onConfigurationChanged.");
		}
	}

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {

        if ( debugEnabled ) {
            AppUtils.logVerbose(TAG, "onSharedPreferenceChanged start...");
        }

        if ( debugEnabled ) {
            AppUtils.logVerbose(TAG, "onSharedPreferenceChanged end...");
        }
    }

	// returns to the Account Menu

	private void goToAccountMenu() {

		// The id lets the menu open on this connection; CLEAR_TOP removes the activities above an
		// existing menu instance instead of stacking a new one, and finish closes this screen.
		Intent goToMenuIntent = new Intent(this, PrefsAccountMenuActivity.class);
		goToMenuIntent.putExtra("connectionId", account.getAccountId());
		goToMenuIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(goToMenuIntent);
		finish();
	}
	
	// ---------------------------------------------------------- Connection Test ---------------------------------------------------

	/**
	 * A key setting (server, user name, domain) changed, so the stored test no longer holds.
	 */
	final void invalidateConnectionTest() {
		keyDataChanged = true;
		// Persisted so onResume can restore the flag after the activity is recreated.
		AppUtils.setBoolPref("OWA_KeyDataChanged", keyDataChanged);
	}

	/**
	 * Runs the pending connection test behind the progress dialog; called off the UI thread.
	 */
	final void runProgressTask() {
		testService();
	}

	/**
	 * Reloads the connection from the database after a message was acknowledged.
	 */
	final void refresh() {
		if (debugEnabled) AppUtils.logVerbose(TAG, "refresh start...");
		// The connection's own id is reused to load the current database row, discarding unsaved
		// in-memory changes.
		account = ConnectionDb.getConnectionById(account.getAccountId());
	}
	
	final void testService() {
		
    	AppUtils.logDebug(TAG, "testService start...");

    	// This connection is made current first; the current service is then asked to test it,
    	// with this activity passed as both callback targets along with the progress dialog.
    	MobiMailApp.setCurrConn(account.getAccountId());
    	
		MobiMailApp.getCurrService().testConnection(this, this, progressDialog);

    	AppUtils.logDebug(TAG, "testService end...");
	}

	//-------------------------------------------------------being called back--------------------------

	private void reportException(final Exception ex) {

		// Falls back to the global_18 text when either the exception or its message is null, so
		// connectionFailed always receives a non-null message.
		String msg = ex == null ?
				getString(ResourceIds.global_18) :
					ex.getMessage() == null ?
							getString(ResourceIds.global_18) :
								ex.getMessage();

						connectionFailed(msg);
	}

	final void connectionFailed(String errorMsg) {

		AppUtils.logDebug(TAG, "connectionFailed start...");
		// State 1 records the failed test and is written straight to the connection row.
		account.setSuccessfulTest(1);
		ContentValues values = new ContentValues();
		values.put("successful_test", account.getSuccessfulTest());
		ConnectionDb.updateConnection(account.getAccountId(), values);
		okPending = false;

		// Both outcomes run the same alarm steps: all alarms are set, then the email-check and
		// refresh alarms are cancelled unless sync is disabled.
		EmailAlarmScheduler.setAllAlarms();

		if (!AppUtils.isSyncDisabled()) {
			EmailAlarmScheduler.cancelEmailCheckAlarms();
			EmailAlarmScheduler.cancelRefreshAlarms();
		}

		// Rollback and close are wrapped separately, so an error in one is only logged and never
		// stops the other or the failure dialog.
		try {
			SettingsDatabase.rollbackTransaction();
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}
		
		try {
			Database.closeDatabase();
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}

		// The dialog is posted to the UI thread, since this method can be reached from the test's
		// background work.
		PrefsConnectionEWS2007Activity.this.runOnUiThread(new ConnectionFailedDialogRunnable(this, errorMsg));

		AppUtils.logDebug(TAG, "connectionFailed end...");
	}

	private void connectionSuccess() {

		AppUtils.logDebug(TAG, "connectionSuccess start...");

		account.setSuccessfulTest(3);

		ContentValues values = new ContentValues();
		values.put("successful_test", account.getSuccessfulTest());
		ConnectionDb.updateConnection(account.getAccountId(), values);

        // A passing test matches the stored key settings again, so the changed-key flag is cleared
        // in both the field and the preference.
        keyDataChanged = false;
        AppUtils.setBoolPref("OWA_KeyDataChanged", keyDataChanged);

		okPending = false;

		CalendarUtils.setupWidget(account.getAccountId(), false);		
		
		EmailAlarmScheduler.setAllAlarms();
		
		if (!AppUtils.isSyncDisabled()) {
			EmailAlarmScheduler.cancelEmailCheckAlarms();
			EmailAlarmScheduler.cancelRefreshAlarms();
		}

		// Unlike the failure path, the settings transaction is committed and the database flushed
		// rather than closed.
		try {
			SettingsDatabase.commitTransaction();
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}
		
		try {
			Database.flushDatabase();
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}

		// Dismissing the progress display happens on the UI thread.
		PrefsConnectionEWS2007Activity.this.runOnUiThread(new DismissProgressRunnable3(this));

		AppUtils.logDebug(TAG, "connectionSuccess end...");
	}

    @Override
	public final void onList(ArrayList list, AccountSettings settings) {

		AppUtils.logDebug(TAG, "didTestPassWithResponse start...");

		AppUtils.logDebug(TAG, "Version: " + AppUtils.getOsVersion() + " - " + AppUtils.getAppVersion());

		// Values returned by the test are written back under these columns: host to "ews_url",
		// userName to "user_name", domain to "domain".
		account.setHost(settings.getHost());
		account.setUserName(settings.getUserName());
		account.setDomain(settings.getDomain());
		// Marked passed before the folder checks; a failed check below calls connectionFailed,
		// which overwrites this with 1.
		account.setSuccessfulTest(3);

		ContentValues values = new ContentValues();
		values.put("ews_url", account.getHost());
		values.put("user_name", account.getUserName());
		values.put("domain", account.getDomain());
		values.put("successful_test", account.getSuccessfulTest());
		ConnectionDb.updateConnection(account.getAccountId(), values);

		try {
			// After syncAccount runs, the folder ids are checked in a fixed order: inbox,
			// calendar, contacts, drafts, tasks, sent. The first null id fails the test with its
			// own message and later ids are not checked; for example, a found inbox with a missing
			// calendar fails with message 35_2.
			Account accountService = AccountsTable.getAccount(account.getAccountId());
			accountService.syncAccount(account, list, this, statusText);
			if (accountService.getInboxId() == null)
				connectionFailed(getString(ResourceIds.PrefsConnectionActivity_35_1));
			else if (accountService.getCalendarId() == null)
				connectionFailed(getString(ResourceIds.PrefsConnectionActivity_35_2));
			else if (accountService.getContactsId() == null)
				connectionFailed(getString(ResourceIds.PrefsConnectionActivity_35_3));
			else if (accountService.getDraftsId() == null)
				connectionFailed(getString(ResourceIds.PrefsConnectionActivity_35_4));
            else if (accountService.getTasksId() == null)
				connectionFailed(getString(ResourceIds.PrefsConnectionActivity_35_5));
			else if (accountService.getSentId() == null)
				connectionFailed(getString(ResourceIds.PrefsConnectionActivity_35_6));
			else {
				// Reached only when all six ids exist: a status line is posted, then the calendar
				// is synced over the past and future day offsets stored in this connection's sync
				// settings, with this activity as listener.
				PrefsConnectionEWS2007Activity.this.runOnUiThread(new ShowStatus36Runnable(this));
				CalendarSyncer calendarSyncer = accountService.getCalendarSyncer();
				SyncSettings prefs = PreferencesDb.findByConnection(account.getAccountId());
				calendarSyncer.syncDays(account, this, prefs.getCalendarPastOffset(), prefs.getCalendarFutureOffset(), this, statusText);
			}
		} catch (Exception e) {
			// Any exception in this chain, including from starting the calendar sync, goes through
			// reportException to connectionFailed.
			AppUtils.logError(TAG, e);
			reportException(e);
		}

		AppUtils.logDebug(TAG, "didTestPassWithResponse end...");

	}

	@Override
	public final void onFailure(String errorMsg) {

		AppUtils.logDebug(TAG, "didTestFailWithError start...");
		AppUtils.logDebug(TAG, errorMsg);

        AppUtils.logDebug(TAG, "didTestFailWithError...OWAService testConnection failed.");

        // The three network strings are matched as substrings here, unlike showError, which needs
        // exact equality; a match only adds a log line, and every failure ends in
        // connectionFailed.
        if ( (errorMsg.contains(MobiMailApp.getAppContext().getString(ResourceIds.global_20))) |
                (errorMsg.contains(MobiMailApp.getAppContext().getString(ResourceIds.global_21))) |
                (errorMsg.contains(MobiMailApp.getAppContext().getString(ResourceIds.global_19))) ) {
            AppUtils.logDebug(TAG, "network issue, can't continue with other connection types.");
        }

        connectionFailed(errorMsg);

		AppUtils.logDebug(TAG, "didTestFailWithError end...");
	}

	//---------------------------------------------------------------------------------------------------------------------

	final void getFolders() {

		AppUtils.logDebug(TAG, "getFolders start...");

		// Fetched once and used for every step; syncSettings supplies the email batch size.
		Account accountService = AccountsTable.getAccount(account.getAccountId());

		SyncSettings syncSettings = PreferencesDb.findByConnection(account.getAccountId());

		runOnUiThread(new ShowStatus41Runnable(this));

		// Only the contacts step is inside this try, so an exception there is logged and the
		// notes, tasks and email steps still run.
		try {

			AccountSettings accountSettings = account;

			accountService.clearNotifications();

            ContactsSync contactsSync = FolderTable.findFolderInfo(accountService);

			// A null contactsSync means no contacts folder was found; a sync result that is not
			// enabled is only logged.
			if (contactsSync != null) {

				ToggleValue result = contactsSync.sync(account, this, statusText);
			
				if (!result.getEnabled())
					AppUtils.logDebug(TAG, "Personal Contacts could not be synced: " + result.getValue());		
				
			} else
				AppUtils.logDebug(TAG, "No contacts folders available.");

			} catch (Exception ex) {
				AppUtils.logError(TAG, ex);
				new ToggleValue().setValue(ex.getMessage() == null ? getString(ResourceIds.PrefsConnectionActivity_42) : ex.getMessage());
			}

			// Notes sync runs only when isDeleteOnServer is true and a notes folder exists; on
			// success every note is downloaded, otherwise the failure text is logged and the chain
			// goes on. These calls reload the connection from ConnectionDb instead of using the
			// in-memory account.
			if (account.isDeleteOnServer()) {

				runOnUiThread(new ShowStatus54Runnable(this));

				NotesFolder notesFolder = accountService.getNotesFolder();

				if (notesFolder != null) {

					ToggleValue result = notesFolder.syncNotes(ConnectionDb.getConnectionById(account.getAccountId()), this, statusText, "");
					
					if (result.getEnabled()) {
						AppUtils.logDebug(TAG, "Success syncing Notes.  Total Notes:" + NoteDao.countInFolder(accountService.getAccountId(), accountService.getNotesFolderId()));
						notesFolder.downloadAllNotes(ConnectionDb.getConnectionById(account.getAccountId()));
					} else
						AppUtils.logDebug(TAG, "Notes folder sync failed with:" + result.getValue());						
				}
			}
            // Tasks follow the same pattern as notes, run only when isSmimeEnabled is true and a
            // tasks folder exists.
            if (account.isSmimeEnabled()) {

                runOnUiThread(new ShowStatus55Runnable(this));

                TasksFolder tasksFolder = accountService.getTasksFolder();

                if (tasksFolder != null) {

                    ToggleValue result = tasksFolder.syncTasks(ConnectionDb.getConnectionById(account.getAccountId()), this, statusText, "");

                    if (result.getEnabled()) {
                        AppUtils.logDebug(TAG, "Success syncing Tasks.  Total Tasks:" + TaskDb.countTasksInFolder(accountService.getAccountId(), accountService.getTasksFolderId()));
                        tasksFolder.downloadAllTasks(ConnectionDb.getConnectionById(account.getAccountId()));
                    } else
                        AppUtils.logDebug(TAG, "Tasks folder sync failed with:" + result.getValue());
                }
            }

			runOnUiThread(new ShowStatus43Runnable(this));

			EmailSync emailSync = accountService.getEmailSync();

			// Without an email sync the test fails with the folder-missing text followed by "
			// Inbox".
			if (emailSync != null) {

				// The requested count is the larger of the batch size and the emails already
				// stored: batch 50 with 120 stored asks for 120, with 0 stored asks for 50.
				emailSync.sync(ConnectionDb.getConnectionById(account.getAccountId()), this, Math.max(syncSettings.getBatchSize(), emailSync.countAllEmails()));

				AppUtils.logDebug(TAG, "getFolders end...");
			} else
				connectionFailed(getResources().getString(ResourceIds.ListFoldersActivity_02) + " Inbox");
	}

    @Override
	public final void onComplete() {

		AppUtils.logDebug(TAG, "didSyncFolderWithEmails start...");

		// Holds the Account, not an email sync; its email sync fetches messages before the test is
		// marked successful.
		Account emailSync = AccountsTable.getAccount(account.getAccountId());
		
		emailSync.getEmailSync().fetchEmails(statusText);

		// connectionSuccess runs only after fetchEmails returns.
		connectionSuccess();
		
		AppUtils.logDebug(TAG, "didSyncFolderWithEmails end...");
	}

	@Override
	public final void onEmailSent(String errorMsg) {

		AppUtils.logDebug(TAG, "didFailWithError start...");
		// Logged at error level as well, then treated as a failed test.
		Log.e(TAG, errorMsg);
	    AppUtils.logDebug(TAG, "Failed: " + errorMsg);
        connectionFailed(errorMsg);

		AppUtils.logDebug(TAG, "didFailWithError end...");
	}
	
	@Override
	public final void hideProgress() {
		
			AppUtils.logDebug(TAG, "didSyncCalendarWithItems start...");
			
			Account accountService = AccountsTable.getAccount(account.getAccountId());

			CalendarSyncer calendarSyncer = accountService.getCalendarSyncer();

			// An incomplete calendar sync stops here: a failure runnable is posted and getFolders
			// is not called.
			if (!calendarSyncer.isComplete()) {
                runOnUiThread(new ConnectionFailedRunnable(this));
			} else {

				runOnUiThread(new ShowStatus56Runnable(this));

				// Pending calendar changes are synced before any device calendar rebuild.
				calendarSyncer.syncPendingChanges(account);

				SyncSettings syncSettings = PreferencesDb.findByConnection(account.getAccountId());

				// When device calendar sync is on, the device calendar is deleted, then recreated, and
				// its new id is stored under "deviceCalId" plus the account's calendar name before being
				// assigned.
				if (syncSettings.isDeviceCalendarSyncEnabled()) {

					runOnUiThread(new ShowStatus57Runnable(this));

					CalendarSyncer.deleteCalendar(PrefsConnectionEWS2007Activity.this, null, account);

					Account acct = AccountsTable.getAccount(account.getAccountId());
					AppUtils.logInfo("deviceCalId" + acct.getCalendarName());
					long deviceCalId = CalendarSyncer.createCalendar(PrefsConnectionEWS2007Activity.this, null, account);
					// For a calendar named "Work" the key is "deviceCalIdWork".
					AppUtils.setLongPref("deviceCalId" + acct.getCalendarName(), deviceCalId);
					CalendarSyncer.assignCalendarId(deviceCalId, PrefsConnectionEWS2007Activity.this, null, account);

				}

				// Every complete calendar sync continues to the contacts, notes, tasks and email
				// steps.
				getFolders();
			}
			
			AppUtils.logDebug(TAG, "didSyncCalendarWithItems end...");
	}
	
	/**
	 * Error condition for the calendar sync: network errors fail the connection,
	 * anything else goes on with the folder sync.
	 * @param errorMsg: The error message.
	 */
	@Override
	public final void showError(String errorMsg) {

		AppUtils.logDebug(TAG, "didCalendarFailWithError start...");

		AppUtils.logDebug(TAG, "Calendar Sync failed.  Will count on it working next time...");
		AppUtils.logDebug(TAG, errorMsg);

        // Only exact matches with global_20 or global_21 stop the test; any other calendar error,
        // including global_19 text, falls through to getFolders, so a calendar problem does not
        // block the folder and email sync.
        if ( (errorMsg.equals(MobiMailApp.getAppContext().getString(ResourceIds.global_20))) |
                (errorMsg.equals(MobiMailApp.getAppContext().getString(ResourceIds.global_21))) ) {
            AppUtils.logDebug(TAG, "network issue, can't continue with other connection types.");
            connectionFailed(errorMsg);
        } else getFolders();

		AppUtils.logDebug(TAG, "didCalendarFailWithError end...");
	}

	//--------------------------------------------------- Misc UI Support ----------------------------------------------
	
	final void reportConnSuccess(String title, String message) {

		AppUtils.logDebug(TAG, "reportConnSuccess start...");

		// The follow-up actions for the OK button and for dismissal are held in separate listener
		// classes.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		
		builder.setTitle(title);
		builder.setMessage(message);

		//@formatter:off
		builder.setPositiveButton(
		getString(ResourceIds.global_ok),
				new ConnSuccessOkListener(this));
		
		builder.setOnDismissListener(new ConnSuccessDismissListener(this));
		//@formatter:on

		builder.create().show();

		AppUtils.logDebug(TAG, "reportConnSuccess end...");
	}

	final public void handleOkButton() {

		if (debugEnabled) {
			AppUtils.logVerbose(TAG, "HandleOkButton start...");
		}
		
		// The runnable is started on its own thread rather than the UI thread; nothing happens
		// while okPending is false.
		if ( okPending ) {
			new Thread (new ShowProgressThreadRunnable(this)).start();
		}
		if (debugEnabled) {
			AppUtils.logVerbose(TAG, "HandleOkButton end...");
		}
	}

}
