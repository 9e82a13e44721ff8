/*
 * Saves a new choice from the SMTP security list on the account and the connection row and sets
 * successful_test to 1. It relabels the list through PrefsUtils.securityTypeName, and returning
 * true lets the ListPreference keep the new value.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

/**
 * The SMTP counterpart of ServiceSecurityChangeListener stores the selected value through
 * setSmtpSecurity() and in the smtp_security column.
 */
final class SmtpSecurityChangeListener implements Preference.OnPreferenceChangeListener {
	
	final ListPreference securityPreference;
	final AccountSettings account;
	
	SmtpSecurityChangeListener(AccountSettings pAccount, ListPreference pSecurityPreference) {
		account = pAccount;
		securityPreference = pSecurityPreference;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference p, Object o) {
		
		account.setSuccessfulTest(1);
        account.setSmtpSecurity(String.valueOf(o));
        ContentValues values = new ContentValues();
        values.put("successful_test", account.getSuccessfulTest());
        values.put("smtp_security", account.getSmtpSecurity());
        ConnectionDb.updateConnection(account.getAccountId(), values);
        // Integer.valueOf requires each entry value of this list to be a decimal string; otherwise
        // NumberFormatException is thrown after the database write.
        securityPreference.setSummary(PrefsUtils.securityTypeName(Integer.valueOf(account.getSmtpSecurity())));
		return true;
	}
}
