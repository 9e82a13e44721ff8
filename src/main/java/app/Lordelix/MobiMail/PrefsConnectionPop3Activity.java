/*
 * Connection settings screen for POP3 accounts, built on the shared test flow of
 * PrefsConnectionOtherActivity. onCreate loads the account from the connectionId extra. When
 * successfulTest is -1 it seeds the account from its provider template and saves those values. It
 * then adds a footer with test and help actions and binds each preference slot to the account.
 * setupCategories then uses the template to remove or re-add single preferences and to choose the
 * category headers. preferenceSlots caches the Preference objects by slot number so the same
 * object is reused on later calls.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceCategory;
import org.holoeverywhere.preference.PreferenceManager;
import org.holoeverywhere.preference.SharedPreferences.OnSharedPreferenceChangeListener;
import org.holoeverywhere.widget.ListView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.ListCallback;
import app.Lordelix.MobiMail.exchange.ProviderInfo;
import app.Lordelix.MobiMail.exchange.StepListener;

/**
 * Fills account and providerTemplate in onCreate so the inherited test flow can run.
 */
public class PrefsConnectionPop3Activity extends PrefsConnectionOtherActivity
		implements ListCallback, StepListener, OnSharedPreferenceChangeListener
{

	static final String activityTag = PrefsConnectionPop3Activity.class.getName();
	/**
	 * Seventeen slots, indexed by the same slot numbers as setupPreference; updatePreference fills
	 * them lazily by key and reuses the stored object afterwards.
	 */
	private final Preference[] preferenceSlots = { null, null, null, null, null, null, null, null, null, null,
			null, null, null, null, null, null, null };

	@Override
	public void onCreate(Bundle savedInstance)
	{

		if (DebugFlags.enabled) AppUtils.logInfo(activityTag, "onCreate start...");
		super.onCreate(savedInstance);

		addPreferencesFromResource(XmlResourceIds.prefs_connection_pop_imap);

		PreferenceManager.setDefaultValues(this, XmlResourceIds.prefs_connection_pop_imap,
				false);

		providerTemplate = null;

		// Stays -1 when there are no extras or the key is missing.
		long connectionId = -1;
		Bundle extras = getIntent().getExtras();
		if (extras != null)
		{
			connectionId = extras.getLong("connectionId", -1);
		}
		account = ConnectionDb.getConnectionById(connectionId);

		// The template found here is used both for seeding and by setupCategories.
		providerTemplate = ProviderInfo.findByProviderId(account.getProviderId());
		// if default 1st pass prefs, copy the provider settings
		if (account.getSuccessfulTest() == -1)
		{

			account.setHost(providerTemplate.host);
			account.setEnteredHost(providerTemplate.host);
			account.setProviderId(providerTemplate.username);
			account.setServiceType(providerTemplate.password);
			account.setServiceName(providerTemplate.authType);
			account.setDomain(providerTemplate.domain);
			account.setServiceSecurity(providerTemplate.syncEnabled);
			account.setServiceAuth(providerTemplate.serverVersion);
			account.setServicePort(providerTemplate.calendarUrl);
			account.setSmtpUrl(providerTemplate.contactsUrl);
			account.setSmtpSecurity(providerTemplate.maxItems);

			// The template's flag text is stored as the integer 1 or 0.
			account.setSmtpRequireCert(ProviderInfo.parseFlag(providerTemplate.syncModeFlag) ? 1 : 0);
			account.setSmtpAuth(providerTemplate.lastSyncTime);
			account.setSmtpPort(providerTemplate.extra);

			// store the provider settings
			ContentValues futureVals = new ContentValues();
			futureVals.put("ews_url", account.getHost());
			futureVals.put("ews_url_ae", account.getEnteredHost());
			futureVals.put("provider_id", account.getProviderId());
			futureVals.put("service_type", account.getServiceType());
			futureVals.put("service_name", account.getServiceName());
			futureVals.put("service_login", account.getDomain());
			futureVals.put("service_security", account.getServiceSecurity());
			futureVals.put("service_auth", account.getServiceAuth());
			futureVals.put("service_port", account.getServicePort());
			futureVals.put("smtp_url", account.getSmtpUrl());
			futureVals.put("smtp_security", account.getSmtpSecurity());
			futureVals.put("smtp_require_cert", account.getSmtpRequireCert());
			futureVals.put("smtp_auth", account.getSmtpAuth());
			futureVals.put("smtp_port", account.getSmtpPort());

			// The seeded values are written in one update so the database row matches the account
			// object.
			ConnectionDb.updateConnection(account.getAccountId(), futureVals);
		}

		// Only the buttons LinearLayout from the inflated footer is added to the list below.
		View footerView = getLayoutInflater().inflate(LayoutResources.prefs_connection_footer);
		LinearLayout buttons = (LinearLayout) footerView.findViewById(ViewIds.prefsFooterLL);

		Button testButton = (Button) footerView.findViewById(ViewIds.testConnectionButton);
		testButton.setText(getString(ResourceIds.PrefsConnectionPop3Activity_01));
		testButton.setTextColor(Color.BLACK);
		testButton.setClickable(true);
		testButton.setEnabled(true);
		testButton
				.setBackgroundResource(DrawableRes.but_shape_blue);
		testButton.setOnClickListener(new Pop3TestClickListener(this));

		TextView helpButton = (TextView) footerView.findViewById(ViewIds.standardHelp);
		helpButton.setText(getString(ResourceIds.PrefsConnectionPop3Activity_03));
		helpButton.setTextColor(AppUtils.getTextColor());
		footerView.findViewById(ViewIds.standardHelpLL).setOnClickListener(new Pop3HelpClickListener(this));

		// hide the divider above the o365 link
		footerView.findViewById(ViewIds.separator4).setVisibility(View.GONE);
		
		// hide the o365 link
		footerView.findViewById(ViewIds.office365HelpLL).setVisibility(View.GONE);

		ListView listView = (ListView) findViewById(android.R.id.list);
		listView.addFooterView(buttons);


		// Slots 8 and 14 are not bound here; setupPreference has no branch for 8, and 14 is bound
		// only when updatePreference shows it.
		setupPreference(0);
		setupPreference(1);
		setupPreference(2);
		setupPreference(3);
		setupPreference(4);
		setupPreference(5);
		setupPreference(6);
		setupPreference(7);
		setupPreference(9);
		setupPreference(10);
		setupPreference(11);
		setupPreference(12);
		setupPreference(13);

		// Runs after binding, so preferences that the template removes have already been bound.
		setupCategories();

		// A sliding menu is created only when at least one connection exists.
		if (ConnectionDb.countConnections() > 0)
		{
			this.slidingMenu = AppUtils.createSlidingMenu(this);
		}

		String mainTitle = MobiMailApp.getAppTitle() + " " + AppUtils.getVersionName();
		AppUtils.setupActionBar(PrefsConnectionPop3Activity.this, slidingMenu, mainTitle, false);

		if (DebugFlags.enabled) AppUtils.logInfo(activityTag, "onCreate end...");
	}

	/**
	 * Dispatches on the slot number to the matching PrefsUtils binder; any number without a branch
	 * (8, 15, 16) does nothing.
	 */
	private void setupPreference(int prefSlotNumber)
	{
		if (prefSlotNumber == 0)
		{
			PrefsUtils.bindAccountName(this, account);
		}

		if (prefSlotNumber == 1)
		{
			PrefsUtils.bindFullName(this, account);
		}

		if (prefSlotNumber == 2)
		{
			PrefsUtils.bindEmailAddress(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_13),
					getString(ResourceIds.prefs_connection_pop_imap_xml_13),
					getString(ResourceIds.PrefsConnectionPop3Activity_100));
		}

		if (prefSlotNumber == 3)
		{
			PrefsUtils.bindUserName(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_07),
					getString(ResourceIds.PrefsConnectionPop3Activity_10));
		}

		if (prefSlotNumber == 4)
		{
			PrefsUtils.bindPasswordMask(this, account);
		}

		if (prefSlotNumber == 5)
		{
			PrefsUtils.bindWebUrl(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_05));
		}

		if (prefSlotNumber == 6)
		{
			PrefsUtils.bindServicePort(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_15));
		}

		if (prefSlotNumber == 7)
		{
			PrefsUtils.bindServiceSecurity(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_17));
		}

		if (prefSlotNumber == 9)
		{
			PrefsUtils.bindSmtpUrl(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_23));
		}

		if (prefSlotNumber == 10)
		{
			PrefsUtils.bindSmtpUsername(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_25),
					getString(ResourceIds.prefs_connection_pop_imap_xml_25));
		}

		if (prefSlotNumber == 11)
		{
			PrefsUtils.bindSmtpPassword(this, account);
		}

		if (prefSlotNumber == 12)
		{
			PrefsUtils.bindSmtpSecurity(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_29));
		}

		if (prefSlotNumber == 13)
		{
			PrefsUtils.bindSmtpPort(this, account,
					getString(ResourceIds.prefs_connection_pop_imap_xml_35));
		}

		if (prefSlotNumber == 14)
		{
			PrefsUtils.bindSmtpRequireSignin(this, account);
		}

	}

	/**
	 * Does nothing when there is no template. When both userName and smtpUsername equal "locked",
	 * the category headers use title-less layouts, with the light or dark variant picked for
	 * incoming by app theme 1. Otherwise the POP titles are set. The single & evaluates both
	 * comparisons.
	 */
	private void setupCategories()
	{

		if (providerTemplate != null)
		{
			PreferenceCategory incoming = (PreferenceCategory) findPreference("incoming_settings");
			if (providerTemplate.userName.equals("locked")
					& providerTemplate.smtpUsername.equals("locked"))
			{
				if (MobiMailApp.getAppTheme() == 1)
				{
					incoming.setLayoutResource(LayoutResources.prefs_no_cat_title_light);
				}
				else
				{
					incoming.setLayoutResource(LayoutResources.prefs_no_cat_title_dark);
				}
			}
			else
			{
				incoming.setTitle(ResourceIds.prefs_connection_pop_imap_xml_01_in_pop);
			}

			// Each call removes the slot's preference when the template value parses as true, and
			// otherwise adds it back and rebinds it.
			updatePreference(incoming, 3, "userName", providerTemplate.userName);
			updatePreference(incoming, 5, "webURL", providerTemplate.webUrl);
			updatePreference(incoming, 6, "servicePort", providerTemplate.servicePort);
			updatePreference(incoming, 7, "serviceSecurity", providerTemplate.serviceSecurity);
			updatePreference(incoming, 8, "serviceLogin", providerTemplate.serviceLogin);

			PreferenceCategory outgoing = (PreferenceCategory) findPreference("outgoing_settings");
			if (providerTemplate.userName.equals("locked")
					& providerTemplate.smtpUsername.equals("locked"))
			{
				outgoing.setLayoutResource(LayoutResources.prefs_no_cat_title_nodiv);
			}
			else
			{
				outgoing.setTitle(ResourceIds.prefs_connection_pop_imap_xml_01_out_pop);
			}

			updatePreference(outgoing, 9, "smtpURL", providerTemplate.smtpUrl);
			updatePreference(outgoing, 14, "smtpRequireSignin", providerTemplate.smtpUsername);
			updatePreference(outgoing, 10, "smtpUsername", providerTemplate.smtpUsername);
			updatePreference(outgoing, 11, "smtpPassword", providerTemplate.smtpPassword);
			updatePreference(outgoing, 12, "smtpSecurity", providerTemplate.smtpSecurity);
			updatePreference(outgoing, 13, "smtpPort", providerTemplate.smtpPort);
		}

	}

	/**
	 * Looks up the preference by key only while the slot is empty, so later calls reuse the cached
	 * object. If the key is not found, nothing happens. A value that parses true (default false)
	 * removes the preference from the category. Any other value adds it and runs setupPreference
	 * for the slot.
	 */
	private void updatePreference(PreferenceCategory preferenceCategory, int prefSlotNumber,
			String prefKey, String prefVal)
	{
		if (preferenceSlots[prefSlotNumber] == null)
		{
			preferenceSlots[prefSlotNumber] = findPreference(prefKey);
		}

		if (preferenceSlots[prefSlotNumber] != null)
		{
			boolean isLocked = ProviderInfo.parseFlagOr(prefVal, false);

			if (isLocked)
			{
				if (preferenceSlots[prefSlotNumber] != null)
				{
					preferenceCategory.removePreference(preferenceSlots[prefSlotNumber]);
				}
			}
			else
			{
				// Rebinding after adding fills the preference from the current account values, and
				// this is the only place slot 14 is bound.
				preferenceCategory.addPreference(preferenceSlots[prefSlotNumber]);
				setupPreference(prefSlotNumber);
			}
		}
	}
}
