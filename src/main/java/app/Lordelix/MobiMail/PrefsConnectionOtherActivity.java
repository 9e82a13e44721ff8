/*
 * Runs a connection test for one account and follows the result through a chain of callbacks until
 * the test is judged a success or a failure. runConnectionTest makes the account current and
 * starts the test. onList or onFailure receives the result. For ews2007 a calendar sync runs next
 * and reports to hideProgress or showError, and then loadFolders starts the email sync, which
 * reports to onComplete or onEmailSent. Every path ends in handleConnectionSuccess or
 * handleConnectionFailure. These write successful_test to the database, reset alarms, commit or
 * roll back the settings transaction and post the result dialog to the UI thread. The shared
 * account, statusView and progressDialog fields are used along the way.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.preference.SharedPreferences;
import org.holoeverywhere.preference.SharedPreferences.OnSharedPreferenceChangeListener;
import org.holoeverywhere.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.Calendar.CalendarSyncer;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.Calendar.MessageView;
import app.Lordelix.MobiMail.Contacts.ContactsSync;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsDatabase;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.ListCallback;
import app.Lordelix.MobiMail.exchange.ProviderInfo;
import app.Lordelix.MobiMail.exchange.StepListener;
import app.Lordelix.MobiMail.exchange.SyncSettings;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

/**
 * Base screen for editing connection settings; a subclass must load account (and optionally
 * providerTemplate) before runConnectionTest, and this class is passed as the listener for the
 * test, calendar, contacts and email steps.
 */
public class PrefsConnectionOtherActivity extends MobiPrefsActivity
		implements MessageView, ListCallback,
		StepListener, OnSharedPreferenceChangeListener

{

	/**
	 * Log tag for every log call in this class; the subclass logs under its own tag.
	 */
	static String logTag8 = PrefsConnectionOtherActivity.class.getName();

	/**
	 * Dismissed and set to null in onPause, but only dismissed in onConfigurationChanged, which is
	 * why the checks test isShowing as well as null.
	 */
	protected FeedbackDialog waitDialog = null;
	/**
	 * Handed unchanged to the service's testConnection call.
	 */
	protected ProgressDialog progressDialog;

	/**
	 * Passed to applyTestResult, the calendar, contacts and email syncs and fetchEmails, so each
	 * step can write its progress into it.
	 */
	protected TextView statusView;
	protected InfoHelpDialog connectionState;



	/**
	 * Reloaded from the "OWA_KeyDataChanged" preference on every resume and written back as false
	 * after a successful test.
	 */
	protected boolean keyDataChanged;
	boolean credentialsButtonEnabled;	// enables the copy button of the next failure dialog

	/**
	 * The connection being edited; test results are copied into it and then written to the
	 * database row with its account id.
	 */
	AccountSettings account;
	/**
	 * Provider defaults for this account, set by the subclass; may be null.
	 */
	ProviderInfo providerTemplate;


	/**
	 * The home button goes to the account menu; true is returned for every item, so no item falls
	 * through to the superclass.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item)
	{
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onMenuItemSelected start...");
		
		switch (item.getItemId())
		{
			case android.R.id.home:
			{
				openAccountMenu();
				break;
			}
		}
		
		
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onMenuItemSelected end...");
		return true;
	}
	
	/**
	 * Does not call super, so Back opens the account menu for this account instead of only closing
	 * the screen.
	 */
	@Override
	public void onBackPressed()
	{
		openAccountMenu();
	}

	@Override
	protected void onDestroy()
	{
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onDestroy start...");
		super.onDestroy();
		
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onDestroy end...");
	}

	@Override
	protected void onResume()
	{
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onResume start...");

		super.onResume();

		keyDataChanged = AppUtils.getBooleanPref("OWA_KeyDataChanged", false);
		
		
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onResume end...");
	}

	@Override
	protected void onPause()
	{
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onPause start...");

		super.onPause();

		if ((waitDialog != null) && waitDialog.isShowing())
		{
			waitDialog.dismiss();
			waitDialog = null;
		}

		// Clears the inherited pendingFlag on every pause.
		pendingFlag = false;
		
		// restore a working connection
		if ((account.getAccountId() == MobiMailApp.getCurrConnection().getAccountId())
				&& (account.getSuccessfulTest() != 3))
		{
			// runConnectionTest makes this account the current connection; if its last result is
			// not 3 (the success value), leaving the screen switches the app back to its first
			// ready connection.
			MobiMailApp.setToFirstReadyConn();
		}

		
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onPause end...");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// The dialog is hidden but the reference is kept, so a later onPause still finds and
		// clears it.
		if (waitDialog != null && waitDialog.isShowing())
		{
			waitDialog.dismiss();
		}

		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "end onConfigurationChanged.");
	}

	/**
	 * Only logs; the callback is registered through the interface but changes are not acted on
	 * here.
	 */
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onSharedPreferenceChanged start...");

		if (DebugFlags.enabled) AppUtils.logInfo(logTag8, "onSharedPreferenceChanged end...");
	}

	/**
	 * CLEAR_TOP plus finish removes this screen from the stack, and the connectionId extra makes
	 * the menu reopen the same account.
	 */
	private void openAccountMenu()
	{
		Intent accountMenu = new Intent(this, PrefsAccountMenuActivity.class);
		accountMenu.putExtra("connectionId", account.getAccountId());
		accountMenu.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(accountMenu);
		this.finish();
	}
	
	/**
	 * Order matters: setCurrConn must run before getCurrService so the service belongs to this
	 * account. This activity is passed twice, once for each of the two listener roles.
	 */
	protected final void runConnectionTest()
	{
		AppUtils.logDebug(logTag8, "testService start...");

		// set the currConn
		MobiMailApp.setCurrConn(account.getAccountId());
		
		MobiMailApp.getCurrService().testConnection(this, this, progressDialog);

		AppUtils.logDebug(logTag8, "testService end...");
	}
	
	/**
	 * Falls back to the global_18 text when the exception or its message is null, so
	 * handleConnectionFailure always gets a non-null message.
	 */
	private void reportException(Exception e)
	{

		final String msg = (e == null) ? getString(ResourceIds.global_18)
				: ((e.getMessage() == null) ? getString(ResourceIds.global_18) : e.getMessage());
				
		handleConnectionFailure(msg);
	}


	/**
	 * Common end of every failed path (onFailure, onEmailSent, showError, a missing default folder
	 * or email sync, and exceptions in onList). It stores successful_test 1, rolls back the
	 * settings transaction instead of committing it, and closes the database.
	 */
	protected final void handleConnectionFailure(String msg)
	{
		AppUtils.logDebug(logTag8, "connectionFailed start...");

		account.setSuccessfulTest(1);
		
		// update conn with status failed_test
		ContentValues futureVals = new ContentValues();
		futureVals.put("successful_test", account.getSuccessfulTest());
		ConnectionDb.updateConnection(account.getAccountId(), futureVals);




		// Alarms are reset first and then cancelled when the network is down, so the order must
		// stay reset-then-cancel.
		EmailAlarmScheduler.setAllAlarms();
		
		if (!AppUtils.isNetworkAvailable())
		{
			EmailAlarmScheduler.cancelEmailCheckAlarms();
			EmailAlarmScheduler.cancelRefreshAlarms();
		}
		
		// Each cleanup step has its own try, so a failing rollback still lets the database close
		// and the failure dialog appear.
		try
		{
			SettingsDatabase.rollbackTransaction();
		}
		catch (Exception e)
		{
			AppUtils.logError(logTag8, e);
		}

		try
		{
			Database.closeDatabase();
		}
		catch (Exception e)
		{
			AppUtils.logError(logTag8, e);
		}
		
		// Posted to the UI thread so this method can be reached from whatever thread delivered the
		// callback.
		runOnUiThread(new ConnectionFailedRunnable2(this, msg));

		AppUtils.logDebug(logTag8, "connectionFailed end...");
	}
	
	/**
	 * Reached only from onComplete, after the email sync has finished. It stores successful_test 3
	 * and clears the key-data-changed flag. It also commits, where the failure path rolls back.
	 */
	private void handleConnectionSuccess()
	{
		AppUtils.logDebug(logTag8, "connectionSuccess start...");

		account.setSuccessfulTest(3);
		
		// update conn with status successful_test
		ContentValues futureVals = new ContentValues();
		futureVals.put("successful_test", account.getSuccessfulTest());
		ConnectionDb.updateConnection(account.getAccountId(), futureVals);
		
		// Stored as well as held in the field, so the next onResume also reads false.
		keyDataChanged = false;
		AppUtils.setBooleanPref("OWA_KeyDataChanged", keyDataChanged);
		
		if (account.getServiceType().equals("ews2007"))
		{
			// Only ews2007 accounts have the calendar widget set up.
			CalendarUtils.setupWidget(account.getAccountId(), false);
		}
		
		EmailAlarmScheduler.setAllAlarms();
		
		// if the network is down
		if (!AppUtils.isNetworkAvailable())
		{
			EmailAlarmScheduler.cancelEmailCheckAlarms();
			EmailAlarmScheduler.cancelRefreshAlarms();
		}

		try
		{
			SettingsDatabase.commitTransaction();
		}
		catch (Exception e)
		{
			AppUtils.logError(logTag8, e);
		}

		try
		{
			Database.flushChanges();
		}
		catch (Exception e)
		{
			AppUtils.logError(logTag8, e);
		}

		// The success dialog is shown from the UI thread, like the failure dialog.
		runOnUiThread(new ShowResultRunnable(this));

		AppUtils.logDebug(logTag8, "connectionSuccess end...");
	}

	/**
	 * Called when the test passes. It copies the server's discovered values into account and the
	 * database, then continues with the calendar sync (ews2007) or the folder load. Any exception
	 * in that chain turns into a failure.
	 */
	@Override
	public final void onList(ArrayList response, AccountSettings serverResponse)
	{
		AppUtils.logDebug(logTag8, "didTestPassWithResponse start...");
		AppUtils.logDebug(logTag8, "Version: " + AppUtils.getVersionCode() + " - " + AppUtils.getVersionName());

		// Host, user name, login domain and successful test are always taken from the server reply.
		// The rest is copied only when the account's service type is not "ews2007".
		account.setHost(serverResponse.getHost());
		account.setUserName(serverResponse.getUserName());
		account.setLoginDomain(serverResponse.getLoginDomain());
		account.setSuccessfulTest(3);

		// only for services other than ews2007
		if (!account.getServiceType().equals("ews2007"))
		{
			account.setEnteredHost(serverResponse.getEnteredHost());
			account.setEnteredUserName(serverResponse.getEnteredUserName());
			account.setEnteredDomain(serverResponse.getEnteredDomain());
			account.setAccountName(serverResponse.getAccountName());
			account.setPassword(serverResponse.getPassword());
			account.setInboxFolder(serverResponse.getInboxFolder());
			account.setSentFolder(serverResponse.getSentFolder());
			account.setWidgetId(serverResponse.getWidgetId());
			account.setProviderId(serverResponse.getProviderId());
			account.setServiceType(serverResponse.getServiceType());
			account.setServiceName(serverResponse.getServiceName());
			account.setDomain(serverResponse.getDomain());
			account.setServiceSecurity(serverResponse.getServiceSecurity());
			account.setServiceAuth(serverResponse.getServiceAuth());
			account.setServicePort(serverResponse.getServicePort());
			account.setSmtpUrl(serverResponse.getSmtpUrl());
			account.setSmtpUsername(serverResponse.getSmtpUsername());
			account.setSmtpPassword(serverResponse.getSmtpPassword());
			account.setSmtpSecurity(serverResponse.getSmtpSecurity());
			account.setSmtpRequireCert(serverResponse.getSmtpRequireCert());
			account.setSmtpAuth(serverResponse.getSmtpAuth());
			account.setSmtpPort(serverResponse.getSmtpPort());
		}

		// update conn with status successful_test and discovered values
		ContentValues futureVals = new ContentValues();
		// The same ews2007 test as above decides which columns go into the single update below.
		futureVals.put("ews_url", account.getHost());
		futureVals.put("user_name", account.getUserName());
		futureVals.put("domain", account.getLoginDomain());
		futureVals.put("successful_test", account.getSuccessfulTest());

		// only for services other than ews2007
		if (!account.getServiceType().equals("ews2007"))
		{
			futureVals.put("ews_url_ae", account.getHost());
			futureVals.put("user_name_ae", account.getUserName());
			futureVals.put("domain_ae", account.getEnteredDomain());
			futureVals.put("account_name", account.getAccountName());
			futureVals.put("password", account.getPassword());
			futureVals.put("email_address", account.getInboxFolder());
			futureVals.put("NAME", account.getSentFolder());
			futureVals.put("widget_id", account.getWidgetId());
			futureVals.put("provider_id", account.getProviderId());
			futureVals.put("service_type", account.getServiceType());
			futureVals.put("service_name", account.getServiceName());
			futureVals.put("service_login", account.getDomain());
			futureVals.put("service_security", account.getServiceSecurity());
			futureVals.put("service_auth", account.getServiceAuth());
			futureVals.put("service_port", account.getServicePort());
			futureVals.put("smtp_url", account.getSmtpUrl());
			futureVals.put("smtp_username", account.getSmtpUsername());
			futureVals.put("smtp_password", account.getSmtpPassword());
			futureVals.put("smtp_security", account.getSmtpSecurity());
			futureVals.put("smtp_require_cert", account.getSmtpRequireCert());
			futureVals.put("smtp_auth", account.getSmtpAuth());
			futureVals.put("smtp_port", account.getSmtpPort());
		}

		ConnectionDb.updateConnection(account.getAccountId(), futureVals);

		// Account object looked up by id; it carries the sync helpers used for the rest of the
		// chain.
		Account oppyAccount = AccountsTable.getAccount(account.getAccountId());
		try
		{
			// prepare the details of this account
			oppyAccount.applyTestResult(account, response, this, statusView);

			// check the default email folder
			if (oppyAccount.getDefaultFolder() == null)
			{
				// Without a default folder the test ends as a failure here and no sync is started.
				final String msg = getString(ResourceIds.PrefsConnectionActivity_35_1);
				handleConnectionFailure(msg);
			}
			else
			{
				// For non-ews2007 accounts the service type was just replaced from the server
				// reply, so this check reads the copied value.
				if (account.getServiceType().equals("ews2007"))
				{
					// For ews2007 the calendar sync over the configured past and future offsets
					// serves as the validity check; its result returns through hideProgress or
					// showError, and both can continue to loadFolders.
					runOnUiThread(new UpdateStatusRunnableA(this));

					// initiate a calendar sync as a service validity check
					CalendarSyncer calSync = oppyAccount.getCalendarSyncer();

					SyncSettings mySyncSettings = PreferencesDb.findByConnection(account.getAccountId());

					calSync.syncDays(account, this, mySyncSettings.getCalendarPastOffset(), mySyncSettings.getCalendarFutureOffset(), this,
							statusView);
				}
				else
				{
					loadFolders();
				}
			}
		}
		catch (Exception e)
		{
			AppUtils.logError(logTag8, e);
			// Any exception from applyTestResult or a sync call ends the test through the same
			// failure path.
			reportException(e);
		}
		
		AppUtils.logDebug(logTag8, "didTestPassWithResponse end...");
	}
	

	/**
	 * Test failure from the service. Network-related messages are only logged differently, and
	 * every message goes to handleConnectionFailure. The non-short-circuit | evaluates all three
	 * contains checks.
	 */
	@Override
	public final void onFailure(String message)
	{
		AppUtils.logDebug(logTag8, "didTestFailWithError start...");

		AppUtils.logDebug(logTag8, message);
		AppUtils.logDebug(logTag8, "didTestFailWithError...OWAService testConnection failed.");

		if (message.contains(MobiMailApp.getAppContext().getString(ResourceIds.global_20))
				| message.contains(MobiMailApp.getAppContext().getString(ResourceIds.global_21))
				| message.contains(MobiMailApp.getAppContext().getString(ResourceIds.global_19)))
		{
			AppUtils.logDebug(logTag8, "network issue, can't continue with other connection types.");
		}

		handleConnectionFailure(message);
		
		AppUtils.logDebug(logTag8, "didTestFailWithError end...");
	}

	/**
	 * For ews2007 it first runs a contacts sync. Contacts errors are kept in a local ToggleValue
	 * and not raised, so the email sync still starts. The email sync then asks for max(configured
	 * max messages, stored email count): with 50 configured and 120 stored it requests 120. Its
	 * result arrives in onComplete or onEmailSent.
	 */
	private void loadFolders()
	{
		AppUtils.logDebug(logTag8, "getFolders start...");

		Account oppyAccount = AccountsTable.getAccount(account.getAccountId());
		SyncSettings mySyncSettings = PreferencesDb.findByConnection(account.getAccountId());

		if (account.getServiceType().equals("ews2007"))
		{
			runOnUiThread(new UpdateStatusRunnableB(this));
			
			ToggleValue contacts = new ToggleValue();
			try
			{			
				oppyAccount.prepareSync();
				
				// initiate a contacts sync
				ContactsSync contactSync = FolderTable.findFolderInfo(oppyAccount);

				// A null result means no contacts folder was found; this is logged and is not a
				// failure.
				if (contactSync != null)
				{
					contactSync.sync(account, this, statusView);
				}
				else
				{
					AppUtils.logDebug(logTag8, "No contacts folders available.");
				}
			}
			catch (Exception e)
			{
				AppUtils.logError(logTag8, e);
				String msg = (e.getMessage() == null) ? getString(ResourceIds.PrefsConnectionActivity_42)
						: e.getMessage();
				contacts.setValue(msg);
			}
		}
			
		runOnUiThread(new UpdateStatusRunnableC(this));
		
		EmailSync emailSync = oppyAccount.getEmailSync();
		if (emailSync != null)
		{
			emailSync.sync(ConnectionDb.getConnectionById(account.getAccountId()), this,
					Math.max(mySyncSettings.getMaxMessages(), emailSync.countAllEmails()));
		}
		else
		{
			// With no email sync the test fails with a message naming the Inbox folder.
			final String msg = getResources().getString(ResourceIds.ListFoldersActivity_02) + " Inbox";
			handleConnectionFailure(msg);
		}
	
		AppUtils.logDebug(logTag8, "getFolders end...");
	}

	/**
	 * Email sync finished: emails are fetched into statusView before the test is marked
	 * successful.
	 */
	@Override
	public final void onComplete()
	{
		AppUtils.logDebug(logTag8, "didSyncFolderWithEmails start...");

		Account oppyAccount = AccountsTable.getAccount(account.getAccountId());
		oppyAccount.getEmailSync().fetchEmails(statusView);

		handleConnectionSuccess();
		
		AppUtils.logDebug(logTag8, "didSyncFolderWithEmails end...");
	}

	/**
	 * Reached when the email sync fails, per its log text; it ends the test as a failure.
	 */
	@Override
	public final void onEmailSent(String message)
	{
		AppUtils.logDebug(logTag8, "didFailWithError start...");
		AppUtils.logDebug(logTag8, "Failed: " + message);

		handleConnectionFailure(message);

		AppUtils.logDebug(logTag8, "didFailWithError end...");
	}

	/**
	 * Calendar sync callback: an incomplete sync dismisses the progress and alerts on the UI
	 * thread, and the chain stops there. A complete sync moves on to loadFolders.
	 */
	@Override
	public final void hideProgress()
	{
		AppUtils.logDebug(logTag8, "didSyncCalendarWithItems start...");

		Account oppyAccount = AccountsTable.getAccount(account.getAccountId());

		if (!oppyAccount.getCalendarSyncer().isComplete())
		{
			runOnUiThread(new DismissAndAlertRunnable(this));
		}
		else
		{
			loadFolders();
		}
		
		AppUtils.logDebug(logTag8, "didSyncCalendarWithItems end...");
	}
	
	/**
	 * Calendar sync failure: only messages exactly equal to one of the two network texts end the
	 * test, unlike the contains checks in onFailure. Any other error is logged and the folder load
	 * still runs.
	 */
	@Override
	public final void showError(String msg)
	{
		AppUtils.logDebug(logTag8, "didCalendarFailWithError start...");

		AppUtils.logDebug(logTag8,
				"Calendar Sync failed.  Will count on it working next time...");
		AppUtils.logDebug(logTag8, msg);

		if (msg.equals(MobiMailApp.getAppContext().getString(ResourceIds.global_20))
				| msg.equals(MobiMailApp.getAppContext().getString(ResourceIds.global_21)))
		{
			AppUtils.logDebug(logTag8, "network issue, can't continue with other connection types.");

			handleConnectionFailure(msg);
		}
		else
		{
			loadFolders();
		}
		
		AppUtils.logDebug(logTag8, "didCalendarFailWithError end...");
	}

	final protected void showConnectionSuccess(String header, String pref)
	{
		AppUtils.logDebug(logTag8, "reportConnSuccess start...");
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(header);
		builder.setMessage(pref);
		builder.setPositiveButton(getString(ResourceIds.global_ok), new ConnectionSuccessDismissListener(this));

		builder.setOnDismissListener(new ConnectionSuccessDismissedListener(this));
		
		AlertDialog dialog = builder.create();
		// The dialog is created in any case but not shown once the activity is finishing.
		if (!this.isFinishing())
		{
			dialog.show();
		}
		AppUtils.logDebug(logTag8, "reportConnSuccess end...");
	}

}
