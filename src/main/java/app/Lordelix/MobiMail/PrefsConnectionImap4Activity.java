/*
 * Loads the connection whose id arrives in the intent and shows its POP/IMAP preference screen
 * with IMAP titles. If the connection has never been tested, the provider template's server, SMTP
 * and security values are first copied onto the account and into its database row. The footer gets
 * a button that starts a connection test and a help link. Each row is then bound to the account
 * through setupRow, and handleConnectionSuccess removes or re-adds rows according to the
 * template's lock flags. Removed preferences stay in cachedPreferences, indexed by the same row
 * numbers that setupRow uses.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.ListCallback;
import app.Lordelix.MobiMail.exchange.ProviderInfo;
import app.Lordelix.MobiMail.exchange.StepListener;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceCategory;
import org.holoeverywhere.preference.PreferenceManager;
import org.holoeverywhere.preference.SharedPreferences;
import org.holoeverywhere.widget.ListView;

/**
 * Preference activity for POP3/IMAP4 accounts.
 */
public class PrefsConnectionImap4Activity extends PrefsConnectionOtherActivity implements
        ListCallback,  StepListener, SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Log tag, used only when DebugFlags.enabled is set.
     */
    static final String TAG = PrefsConnectionImap4Activity.class.getName();

    /**
     * Array of cached preferences for IMAP4 account setup. Necessary for
     * dynamic addition and removal of preferences from the screen. (This array
     * needs to be large enough to hold the forms used.)
     */
    private Preference[] cachedPreferences = { null, null, null, null, null, null, null, null,
            null, null, null, null, null, null, null, null, null};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DebugFlags.enabled) AppUtils.log(TAG, "onCreate start...");
        super.onCreate(savedInstanceState);
        // The XML must be inflated before any findPreference call below, since those lookups
        // search this hierarchy.
        addPreferencesFromResource(XmlResourceIds.prefs_connection_pop_imap);
        // Passing false for readAgain means defaults from this XML are written only if they have
        // not been applied before, so values the user already set are kept.
        PreferenceManager.setDefaultValues(PrefsConnectionImap4Activity.this,
        		XmlResourceIds.prefs_connection_pop_imap, false);
		findPreference("title").setTitle(ResourceIds.prefs_connection_pop_imap_xml_01_imap);
        
        // Cleared before the lookup so that no template from an earlier state is carried into
        // handleConnectionSuccess.
        providerTemplate = null;

        Intent intent = getIntent();
        Bundle b = intent.getExtras();
        // With no extras, or no "connectionId" key, the id falls back to -1.
        long connectionId = (b != null) ? b.getLong("connectionId", -1) : -1;
        
        this.account = ConnectionDb.getConnectionById(connectionId);

        // The template is keyed by the stored provider id; its value fields are used only for
        // untested accounts, but its lock flags are read on every launch.
        this.providerTemplate = ProviderInfo.findByProviderId(this.account.getProviderId());
        // A successful-test value of -1 marks an account that has not been set up yet, so the
        // template's values replace the account's. Host and entered host both take ewsUrl, and the
        // domain takes serviceLogin.
        if (this.account.getSuccessfulTest() == -1) {
            // delegate setup to ProviderInfo record
            this.account.setHost(this.providerTemplate.ewsUrl);
            this.account.setEnteredHost(this.providerTemplate.ewsUrl);
            this.account.setProviderId(this.providerTemplate.providerId);
            this.account.setServiceType(this.providerTemplate.serviceType);
            this.account.setServiceName(this.providerTemplate.serviceName);
            this.account.setDomain(this.providerTemplate.serviceLogin);
            this.account.setServiceSecurity(this.providerTemplate.serviceSecurity);
            this.account.setServiceAuth(this.providerTemplate.serviceAuth);
            this.account.setServicePort(this.providerTemplate.servicePort);
            this.account.setSmtpUrl(this.providerTemplate.smtpUrl);
            this.account.setSmtpSecurity(this.providerTemplate.smtpSecurity);
            // The template flag is mapped to 1 or 0, because the account and the smtp_require_cert
            // column hold it as an integer.
            this.account.setSmtpRequireCert(ProviderInfo.isFlagSet(this.providerTemplate.smtpRequireCert) ? 1 : 0);
            this.account.setSmtpAuth(this.providerTemplate.smtpAuth);
            this.account.setSmtpPort(this.providerTemplate.smtpPort);
            
            // Column names differ from the accessors: ews_url holds the host, ews_url_ae holds the
            // entered host, and service_login holds the domain.
            ContentValues connVals = new ContentValues();
            connVals.put("ews_url", this.account.getHost());
            connVals.put("ews_url_ae", this.account.getEnteredHost());
            connVals.put("provider_id", this.account.getProviderId());
            connVals.put("service_type", this.account.getServiceType());
            connVals.put("service_name", this.account.getServiceName());
            connVals.put("service_login", this.account.getDomain());
            connVals.put("service_security", this.account.getServiceSecurity());
            connVals.put("service_auth", this.account.getServiceAuth());
            connVals.put("service_port", this.account.getServicePort());
            connVals.put("smtp_url", this.account.getSmtpUrl());
            connVals.put("smtp_security", this.account.getSmtpSecurity());
            connVals.put("smtp_require_cert", Integer.valueOf(this.account.getSmtpRequireCert()));
            connVals.put("smtp_auth", this.account.getSmtpAuth());
            connVals.put("smtp_port", this.account.getSmtpPort());
            // Writes the copied values to the row with this account id, so the next launch reads
            // them from the database.
            ConnectionDb.updateConnection(this.account.getAccountId(), connVals); 
        }

        // Only the inner LinearLayout is added to the list below, not the inflated root.
        View footer = getLayoutInflater().inflate(LayoutResources.prefs_connection_footer);
        LinearLayout ll = (LinearLayout) footer.findViewById(ViewIds.prefsFooterLL);
        
        // use this button to trigger a connection test
        Button done = (Button) footer.findViewById(ViewIds.testConnectionButton);
        done.setText(getString(ResourceIds.PrefsConnectionImap4Activity_01)); 
        done.setTextColor(Color.BLACK);
        done.setClickable(true);
        done.setEnabled(true);
        done.setBackgroundResource(DrawableRes.but_shape_blue);
        // The listener receives this activity, so the test it starts can work with this screen's
        // account.
        done.setOnClickListener(new Imap4TestClickListener(this));
        
        TextView helpLabel = (TextView) footer.findViewById(ViewIds.standardHelp);
        helpLabel.setText(getString(ResourceIds.PrefsConnectionImap4Activity_03)); 
        helpLabel.setTextColor(AppUtils.getTextColor());
        LinearLayout helpLayout = (LinearLayout) footer.findViewById(ViewIds.standardHelpLL);
        helpLayout.setOnClickListener(new Imap4HelpClickListener(this));

        // The separator and the second help block are hidden, so the footer shows only the test
        // button and the standard help link.
        footer.findViewById(ViewIds.separator4).setVisibility(View.GONE);
        footer.findViewById(ViewIds.office365HelpLL).setVisibility(View.GONE);

        ListView lv = (ListView) findViewById(android.R.id.list);
        // Added as a list footer, so it scrolls after the last preference row.
        lv.addFooterView(ll);

        // enable all applicable preferences for IMAP4 accounts
        setupRow(0); // account name
        setupRow(1); // full name
        setupRow(2); // email address
        setupRow(3); // user name
        setupRow(4); // password
        setupRow(5); // web URL
        setupRow(6); // port
        setupRow(7); // security
        setupRow(9); // smtp url
        setupRow(10); // smtp username
        setupRow(11); // smtp password
        setupRow(12); // smtp security
        setupRow(13); // smtp port
        // Runs after the rows are bound, so it can remove rows that are locked and re-bind the
        // ones it keeps.
        handleConnectionSuccess();
        
        // The sliding menu is created only when at least one connection exists; otherwise
        // slidingMenu keeps its current value when passed to setupActionBar.
        if(ConnectionDb.countConnections() > 0) slidingMenu = AppUtils.createSlidingMenu(this);
        AppUtils.setupActionBar(this, slidingMenu, MobiMailApp.getAppTitle() + ' ' + AppUtils.getTitleSuffix(), false);
        
        if (DebugFlags.enabled) AppUtils.log(TAG, "onCreate end...");
    }

    /**
     * Dispatches by row number to one PrefsUtils binder. Numbers with no case, such as 8, bind
     * nothing. For example, bindPreference with id 8 ("serviceLogin") adds the preference, but its
     * setupRow call does nothing.
     */
    private void setupRow(int i) {
        if (i == 0) PrefsUtils.bindAccountName(this, this.account);
        if (i == 1) PrefsUtils.bindFullName(this, this.account);
        if (i == 2) PrefsUtils.bindEmailAddress(this, this.account, getString(ResourceIds.PrefsConnectionImap4Activity_11),
            getString(ResourceIds.PrefsConnectionImap4Activity_12), getString(ResourceIds.PrefsConnectionImap4Activity_13));
        if (i == 3) PrefsUtils.bindUserName(this, this.account, getString(ResourceIds.PrefsConnectionImap4Activity_09),
            getString(ResourceIds.PrefsConnectionImap4Activity_10));
        if (i == 4) PrefsUtils.bindPasswordMask(this, account);
        if (i == 5) PrefsUtils.bindWebUrl(this, account, getString(ResourceIds.PrefsConnectionImap4Activity_05));
        if (i == 6) PrefsUtils.bindServicePort(this, account, getString(ResourceIds.PrefsConnectionImap4Activity_07));
        if (i == 7) PrefsUtils.bindServiceSecurity(this, account, getString(ResourceIds.PrefsConnectionImap4Activity_08));
        if (i == 9) PrefsUtils.bindSmtpUrl(this, account, getString(ResourceIds.PrefsConnectionImap4Activity_32));
        if (i == 10) PrefsUtils.bindSmtpUsername(this, account, getString(ResourceIds.PrefsConnectionImap4Activity_26),
            getString(ResourceIds.PrefsConnectionImap4Activity_27));
        if (i == 11) PrefsUtils.bindSmtpPassword(this, account);
        if (i == 12) PrefsUtils.bindSmtpSecurity(this, account, getString(ResourceIds.PrefsConnectionImap4Activity_28));
        if (i == 13) PrefsUtils.bindSmtpPort(this, account, getString(ResourceIds.PrefsConnectionImap4Activity_31));
        if (i == 14) PrefsUtils.bindSmtpRequireSignin(this, account);
    }

    /**
     * Does nothing without a template. When serviceNameLock and smtpUsernameLock are both the
     * literal "locked", the category titles are hidden through title-less layouts; otherwise
     * IMAP-specific titles are set. Row removal is decided separately, by
     * ProviderInfo.parseBoolean on each lock value.
     */
    private void handleConnectionSuccess() {
        if (this.providerTemplate != null) {
            PreferenceCategory inCategory;
            inCategory = (PreferenceCategory) findPreference("incoming_settings");
            if (this.providerTemplate.serviceNameLock.equals("locked") & 
                    this.providerTemplate.smtpUsernameLock.equals("locked")) {
            	// Theme value 1 picks the light title-less layout; any other value picks the dark
            	// one.
            	if (MobiMailApp.getAppTheme() == 1) {
            		inCategory.setLayoutResource(LayoutResources.prefs_no_cat_title_light);
            	} else {
            		inCategory.setLayoutResource(LayoutResources.prefs_no_cat_title_dark);
            	}
            } else {
            	inCategory.setTitle(ResourceIds.prefs_connection_pop_imap_xml_01_in_imap);
            }
            // Each call passes its own row index, so the cache slot and the setupRow binding stay
            // paired. For example, index 3 caches "userName" and binds it with bindUserName.
            bindPreference(inCategory, 3, "userName", this.providerTemplate.serviceNameLock);
            bindPreference(inCategory, 5, "webURL", this.providerTemplate.ewsUrlLock);
            bindPreference(inCategory, 6, "servicePort", this.providerTemplate.servicePortLock);
            bindPreference(inCategory, 7, "serviceSecurity", this.providerTemplate.serviceSecurityLock);
            bindPreference(inCategory, 8, "serviceLogin", this.providerTemplate.serviceLoginLock);
            PreferenceCategory outCategory;
            outCategory = (PreferenceCategory) findPreference("outgoing_settings");
            if (this.providerTemplate.serviceNameLock.equals("locked") & 
                	this.providerTemplate.smtpUsernameLock.equals("locked")) {
            	// The outgoing category uses one title-less layout for every theme.
            	outCategory.setLayoutResource(LayoutResources.prefs_no_cat_title_nodiv);
            } else {
            	outCategory.setTitle(ResourceIds.prefs_connection_pop_imap_xml_01_out_imap);
            }
            // Rows 14 and 10 share smtpUsernameLock, so the sign-in switch and the SMTP user name
            // are shown or removed together.
            bindPreference(outCategory, 14, "smtpRequireSignin", this.providerTemplate.smtpUsernameLock);
            bindPreference(outCategory, 9, "smtpURL", this.providerTemplate.smtpUrlLock);
            bindPreference(outCategory, 10, "smtpUsername", this.providerTemplate.smtpUsernameLock);
            bindPreference(outCategory, 11, "smtpPassword", this.providerTemplate.smtpPasswordLock);
            bindPreference(outCategory, 12, "smtpSecurity", this.providerTemplate.smtpSecurityLock);
            bindPreference(outCategory, 13, "smtpPort", this.providerTemplate.smtpPortLock);
        }
    }

    // removes the preference when the provider flag is set, otherwise shows and binds it
    private void bindPreference(PreferenceCategory category, final int preferenceId,
            final String preferenceName, final String expectedValue) {
        // The preference is cached the first time it is found by key, so a preference later
        // removed from its category is still available to add back.
        if (this.cachedPreferences[preferenceId] == null) {
            this.cachedPreferences[preferenceId] = findPreference(preferenceName);
        }
        // If the key does not exist in the XML, the call does nothing.
        if (this.cachedPreferences[preferenceId] != null) {
            // parseBoolean defaults to false, so a missing or unparsable lock value keeps the row
            // visible.
            if (ProviderInfo.parseBoolean(expectedValue, false)) {
                if (this.cachedPreferences[preferenceId] != null) {
                    category.removePreference(this.cachedPreferences[preferenceId]);
                }
            } else {
                // The row is added before setupRow binds it, so the binder works on a preference
                // that is already on screen.
                category.addPreference(this.cachedPreferences[preferenceId]);
                setupRow(preferenceId);
            }
        }
    }
}
