/*
 * Builds the account-type picker. The providers from ProviderInfo.getProviders fill up to twelve
 * fixed rows by position, each with an icon, a display name, a separator colour and a click
 * listener chosen by service type; slots with no provider are hidden. The edited connection is
 * loaded from the intent id, or from saved state after recreation. Static helpers create or
 * convert connection rows and their linked SyncSettings rows. resetSyncOptions clears the alarm
 * refresh interval and calendar notifications when the account does not allow offline use.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.ProviderInfo;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import com.actionbarsherlock.view.MenuItem;

import java.util.List;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

public class PrefsConnectionListActivity extends MobiActivity {

    static String TAG = PrefsConnectionListActivity.class.getName();
    
    /**
     * Loaded only when a connection id other than -1 is supplied; otherwise it stays null.
     */
    AccountSettings connection;
    long connectionId = -1;
    ProviderInfo provider;
    InfoHelpDialog providerHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DebugFlags.enabled) AppUtils.log(TAG, "onCreate start...");
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.prefs_connection_list);

        Bundle b = getIntent().getExtras();
        // The "showMsg" flag is passed on to each provider's select listener.
        boolean isConnected = (b != null) ? b.getBoolean("showMsg", false) : false;
        
        // check to see if we were passed a connection id in the intent extras
        if (b != null) {
            this.connectionId = b.getLong("connectionId", -1);
            if (this.connectionId != -1) {
                this.connection = ConnectionDb.getConnectionById(this.connectionId);
            }
            isConnected = b.getBoolean("showMsg", false);
        }
        
        // The sliding menu is always built here, whatever the number of connections.
        slidingMenu = AppUtils.createSlidingMenu(this);
        AppUtils.setupActionBar(this, slidingMenu, MobiMailApp.getAppTitle() + ' ' + AppUtils.getTitleSuffix(), false);

        List<ProviderInfo> providers = ProviderInfo.getProviders();
        
        // Equals the length of each of the four id arrays below, so index n picks the same slot in
        // all of them.
        final Integer maxProviders = 12;
        
        final int providerIds[] = {ViewIds.provider01, ViewIds.provider02, ViewIds.provider03, ViewIds.provider04,
                            ViewIds.provider05, ViewIds.provider06, ViewIds.provider07, ViewIds.provider08,
                            ViewIds.provider09, ViewIds.provider10, ViewIds.provider11, ViewIds.provider12};
        
        final int iconIds[] = {ViewIds.provider01icon, ViewIds.provider02icon, ViewIds.provider03icon, ViewIds.provider04icon,
                            ViewIds.provider05icon, ViewIds.provider06icon, ViewIds.provider07icon, ViewIds.provider08icon,
                            ViewIds.provider09icon, ViewIds.provider10icon, ViewIds.provider11icon, ViewIds.provider12icon};
        
        final int textIds[] = {ViewIds.provider01text, ViewIds.provider02text, ViewIds.provider03text, ViewIds.provider04text,
                            ViewIds.provider05text, ViewIds.provider06text, ViewIds.provider07text, ViewIds.provider08text,
                            ViewIds.provider09text, ViewIds.provider10text, ViewIds.provider11text, ViewIds.provider12text};
        
        final int separatorIds[] = {ViewIds.separator01, ViewIds.separator02, ViewIds.separator03, ViewIds.separator04,
                                ViewIds.separator05, ViewIds.separator06, ViewIds.separator07, ViewIds.separator08, 
                                ViewIds.separator09, ViewIds.separator10, ViewIds.separator11, ViewIds.separator12};

        int n = 0;
        
        if (providers != null) {
            // this.provider is overwritten on every pass, so after the loop it holds the last
            // provider in the list, even one past the twelfth.
            for(ProviderInfo providerInfo: providers) {
                this.provider = providerInfo;
                // Providers beyond twelve are skipped, but n still counts them. With 15 providers
                // n ends at 15 and the hiding loop runs zero times; with 5 providers slots 5 to 11
                // are hidden.
                if (n < maxProviders) {
                    ImageView providerImg = (ImageView) findViewById(iconIds[n]);
                    // The literal comes first in each equals test, so a null iconName simply falls
                    // through to the blank icon.
                    if ("ic_provider_aolmail".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_aolmail);
                    } else if ("ic_provider_ews2007".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_ews2007);
                    } else if ("ic_provider_gmail".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_gmail);
                    } else if ("ic_provider_gmx".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_gmx);
                    } else if ("ic_provider_hotmail".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_hotmail);
                    } else if ("ic_provider_imap4".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_imap4);
                    } else if ("ic_provider_inbox".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_inbox);
                    } else if ("ic_provider_lycos".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_lycos);
                    } else if ("ic_provider_mailcom".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_mailcom);
                    } else if ("ic_provider_outlook".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_outlook);
                    } else if ("ic_provider_pop3".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_pop3);
                    } else if ("ic_provider_yahoo".equals(providerInfo.iconName)) {
                        providerImg.setBackgroundResource(DrawableRes.ic_provider_yahoo);
                    } else {
                        providerImg.setBackgroundResource(DrawableRes.ic_blank);
                    }
                    TextView providerText = (TextView) findViewById(textIds[n]);
                    providerText.setText(providerInfo.displayName);
                    providerText.setTextColor(AppUtils.getTextColor());
                    TextView separator = (TextView) findViewById(separatorIds[n]);
                    separator.setBackgroundColor(AppUtils.getSeparatorColor());
                    LinearLayout l = (LinearLayout) findViewById(providerIds[n]);
                    // The listener depends on serviceType: ews2007 rows get no ProviderInfo, while
                    // pop3 and imap4 rows get it. Any other type leaves the row without a click
                    // listener.
                    if (providerInfo.serviceType.equals("ews2007")) {
                        l.setOnClickListener(new Ews2007OpenListener(this, isConnected));
                    } else if (providerInfo.serviceType.equals("pop3")) {
                        l.setOnClickListener(new Pop3SelectListener(this, providerInfo, isConnected));
                    } else if (providerInfo.serviceType.equals("imap4")){
                            l.setOnClickListener(new Imap4SelectListener(this, providerInfo, isConnected));
                    }
                }
                n++;
            }
        }
        
        // Hides the unused slots, so only filled rows show on screen.
        for (int i = n; i < maxProviders; i++) {
            LinearLayout l = (LinearLayout) findViewById(providerIds[i]);
            l.setVisibility(View.GONE);
        }
        
        // Separators 13 and 14 sit outside the provider slots, so they are coloured separately.
        TextView y = (TextView) findViewById(ViewIds.separator13);
        y.setBackgroundColor(AppUtils.getSeparatorColor());
        y = (TextView) findViewById(ViewIds.separator14);
        y.setBackgroundColor(AppUtils.getSeparatorColor());
        
        LinearLayout helpLayout = (LinearLayout) findViewById(ViewIds.helpAcctSelectLL);
        TextView helpLabel = (TextView) findViewById(ViewIds.helpAcctSelect);
        helpLabel.setTextColor(AppUtils.getTextColor());
        helpLayout.setOnClickListener(new AccountHelpClickListener(this));
        
        helpLayout = (LinearLayout) findViewById(ViewIds.helpAcctUsageLL);
        helpLabel = (TextView) findViewById(ViewIds.helpAcctUsage);
        helpLabel.setTextColor(AppUtils.getTextColor());
        helpLayout.setOnClickListener(new HelpAccountUsageClickListener(this));
        
        if (DebugFlags.enabled) AppUtils.log(TAG, "end onCreate.");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (DebugFlags.enabled) AppUtils.log(TAG, "onSaveInstanceState start...");
        // The id is stored as a one-element string array; onRestoreInstanceState parses it back
        // into a long.
        outState.putStringArray("savedVars",
            new String[] {String.valueOf(connectionId)});
        super.onSaveInstanceState(outState);
        if (DebugFlags.enabled) AppUtils.log(TAG, "onSaveInstanceState end...");
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (DebugFlags.enabled) AppUtils.log(TAG, "onRestoreInstanceState start...");
        // Uses the saved id when the array has an entry; an empty array falls back to the current
        // connection's account id.
        String[] savedVars = savedInstanceState.getStringArray("savedVars");
        if (savedVars.length>0) {
            connectionId = Long.valueOf(savedVars[0]);
        } else {
            connectionId = MobiMailApp.getCurrConnection().getAccountId();
        }
        // A restored id of -1 leaves connection as it was.
        if (connectionId != -1L) connection = ConnectionDb.getConnectionById(connectionId);
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (DebugFlags.enabled) AppUtils.log(TAG, "onMenuItemSelected start...");
        // Home opens PrefsMenuActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes this screen.
        // Every item returns true, including ones that are not handled.
        switch (item.getItemId()) {
            case android.R.id.home:
                Intent intent = new Intent(this, PrefsMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
        if (DebugFlags.enabled) AppUtils.log(TAG, "onMenuItemSelected end...");
        return true;
    }
    
    /**
     * Creates a new Exchange Server connection, or turns a copy of the
     * given connection into one and saves it.
     */
    public static AccountSettings saveExchangeConnection(AccountSettings base) {
        AccountSettings as = null;
        SyncSettings ps = null;
        
        // A new connection gets a fresh SyncSettings that receives the account id through
        // setAccountConnectionId before PreferencesDb.copy stores it.
        if (base == null) {
            // add a new 'Exchange Server' entry
            as = ConnectionDb.copyConnection(new AccountSettings("Exchange Server", "ews2007"));
            // The new connection has just been stored by copyConnection, so its account id is
            // available for linking.
            ps = new SyncSettings();
            ps.setAccountConnectionId(as.getAccountId());
            PreferencesDb.copy(ps);
        } else {
            // update the given entry to an Exchange Server connection
            as = new AccountSettings(base);
            // The copy and the database row both get the new provider id and service type; no
            // other stored column is changed.
            as.setProviderId("Exchange Server");
            as.setServiceType("ews2007");
            ContentValues connVals = new ContentValues();
            connVals.put("provider_id", "Exchange Server");
            connVals.put("service_type", "ews2007");
            ConnectionDb.updateConnection(as.getAccountId(), connVals); 
            
            // An existing connection keeps its existing SyncSettings row, looked up by account id.
            ps = PreferencesDb.findByConnection(as.getAccountId());
        }
        
        // Runs for both new and converted connections, so either kind without offline use starts
        // with alarm refresh and calendar notifications off.
        if(!as.isOfflineAllowed()) {
            resetSyncOptions(ps);
        }
        
        return as;
    }
    
    /**
     * Creates a blank connection with empty provider and service type, plus a linked SyncSettings
     * row, using the same steps as the new-connection case above but with no offline check.
     */
    public static AccountSettings loadData() {
        AccountSettings as = ConnectionDb.copyConnection(new AccountSettings("",""));
        SyncSettings ps = new SyncSettings();
        ps.setAccountConnectionId(as.getAccountId());
        PreferencesDb.copy(ps);
        return as;
    }
    
    /**
     * The alarm refresh interval and calendar notifications change only on the object. The
     * database update is addressed by getRowId() and writes just the two listed columns.
     */
    static void resetSyncOptions(SyncSettings ps) {
        ps.setAlarmRefreshInterval(0);
        ps.setCalendarNotificationsEnabled(false);
        ContentValues prefValues = new ContentValues();
        // The column values match the two setters above, so the object and the stored row agree
        // after the update.
        prefValues.put("cal_noti_alarm_refresh_interval", 0);
        prefValues.put("enable_cal_notis", false);
        PreferencesDb.update(ps.getRowId(), prefValues);
    }
}
