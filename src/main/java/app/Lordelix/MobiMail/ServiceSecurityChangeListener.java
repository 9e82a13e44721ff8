/*
 * Saves a new choice from the server security list. It stores the chosen value on the account,
 * sets its test state to 1, writes both to the connection row and relabels the list. Returning
 * true lets the ListPreference keep the new value as well.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class ServiceSecurityChangeListener implements Preference.OnPreferenceChangeListener {
	
	final ListPreference securityPreference;
	final AccountSettings account;
	
	ServiceSecurityChangeListener(AccountSettings pAccount, ListPreference pSecurityPreference) {
		account = pAccount;
		securityPreference = pSecurityPreference;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference p, Object o) {
		
		// Any change sets getSuccessfulTest() to 1, which is written to the successful_test column
		// along with the new value.
		account.setSuccessfulTest(1);
        account.setServiceSecurity(String.valueOf(o));
        ContentValues values = new ContentValues();
        values.put("successful_test", account.getSuccessfulTest());
        values.put("service_security", account.getServiceSecurity());
        ConnectionDb.updateConnection(account.getAccountId(), values);
        // The new value is parsed back with Integer.valueOf, so every entry value of this list
        // must be a decimal string, or NumberFormatException is thrown after the database write.
        securityPreference.setSummary(PrefsUtils.securityTypeName(Integer.valueOf(account.getServiceSecurity())));
		return true;
	}
}
