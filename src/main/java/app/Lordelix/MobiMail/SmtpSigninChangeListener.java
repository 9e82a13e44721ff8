/*
 * Reacts to the SMTP sign-in checkbox. Unchecking wipes the SMTP username and password from the
 * account and the connection row and resets both row summaries. Checking only lets the box change.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

final class SmtpSigninChangeListener implements Preference.OnPreferenceChangeListener {
	
	final AccountSettings account;
	final MobiPrefsActivity activity;
	
	SmtpSigninChangeListener(AccountSettings pAccount, MobiPrefsActivity pActivity) {
		account = pAccount;
		activity = pActivity;
	}
	
	@Override
	public final boolean onPreferenceChange(Preference p, Object o) {
		
		if (!((Boolean) o).booleanValue()) {
			account.setSmtpUsername("");
			account.setSmtpPassword("");
			ContentValues values = new ContentValues();
			values.put("smtp_username", "");
	      	values.put("smtp_password", "");
	      	ConnectionDb.updateConnection(account.getAccountId(), values);
	      	// The findPreference results are used without null checks, so smtpUsername and
	      	// smtpPassword must both be on the screen whenever the box is unchecked.
	      	activity.findPreference("smtpUsername").setSummary(MobiMailApp.getAppContext().getString(ResourceIds.prefs_connection_pop_imap_xml_25));
	      	activity.findPreference("smtpPassword").setSummary("");
		}
		return true;
	}
}
