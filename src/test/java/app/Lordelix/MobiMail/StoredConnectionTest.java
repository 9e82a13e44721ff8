/*
 * Writes a connection and app options under the keys of the old default preferences and starts the
 * launcher. It then reads the resulting app settings, connection and sync settings back from the
 * database, and checks that a later update of one connection column persists.
 */
package app.Lordelix.MobiMail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentValues;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.holoeverywhere.HoloEverywhere;
import org.holoeverywhere.preference.PreferenceManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AppSettings;
import app.Lordelix.MobiMail.exchange.SyncSettings;

/**
 * The first start after the old preference layout: its connection, with the password the old
 * version kept encrypted, is saved to the settings database and read back with its settings.
 */
@RunWith(RobolectricTestRunner.class)
public class StoredConnectionTest {

	@Test
	public void oldPreferencesBecomeAStoredConnection() throws Exception {
		// The old version kept "length:password" AES-encrypted as hex under passwordENC.
		Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
		// NoPadding needs whole 16-byte blocks, so the plaintext below is exactly 16 characters:
		// "8:pa ss:w0" is 10 of them, plus 6 spaces of fill. The prefix 8 is the length of "pa
		// ss:w0", so reading it back must drop the fill but keep the inner space and colon, as
		// checked further down.
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("AES_KEY_16_CHARS".getBytes(StandardCharsets.US_ASCII), "AES"),
				new IvParameterSpec("fh8skd892kdj7a0o".getBytes(StandardCharsets.US_ASCII)));
		StringBuilder hex = new StringBuilder();
		// %02x formats a byte as unsigned, so -1 gives ff and each of the 16 cipher bytes gives
		// exactly two hex digits, 32 in all.
		for (byte b : cipher.doFinal("8:pa ss:w0      ".getBytes(StandardCharsets.US_ASCII)))
			hex.append(String.format("%02x", b));
		// commit writes synchronously, so the values are in place before the launcher starts.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication(), HoloEverywhere.PreferenceImpl.XML).edit()
				.putString("homeActivity", "inbox").putString("accountName", "Work").putString("webURL", "mail.example.test")
				.putString("domain", "CORP").putString("domain_final", "corp.example.test").putString("userName", "jdoe")
				.putString("passwordENC", hex.toString()).putInt("OWA_Connection", 2).putBoolean("showDescDate", false)
				.putString("notiAlarmInterval", "600000").putString("emailsToFetch", "40").putInt("maxEmailsToFetch", 500)
				.putString("calNotiAlarmRefreshInterval", "3").commit();

		Screens.startLauncher();

		AppSettings settings = SettingsStore.getSettings();
		assertEquals(600000, settings.getPollInterval());
		assertFalse(settings.getDateFormat());
		// No license preference is seeded, so the check time is expected to stay at -1.
		assertEquals(-1L, settings.getLicenseCheckMillis());
		AccountSettings connection = ConnectionDb.getConnectionById(settings.getCurrentConnectionId());
		assertEquals("Work", connection.getAccountName());
		assertEquals("mail.example.test", connection.getEnteredHost());
		assertEquals("jdoe", connection.getEnteredUserName());
		assertEquals("pa ss:w0", connection.getPassword());
		assertEquals("CORP", connection.getEnteredDomain());
		assertEquals("corp.example.test", connection.getLoginDomain());
		assertEquals(1, connection.getSuccessfulTest());
		// The seeded OWA_Connection value 2 is expected to come back as the ews2007 server type.
		assertEquals("ews2007", connection.getServerType());
		SyncSettings prefs = PreferencesDb.findByConnection(connection.getAccountId());
		assertEquals(40, prefs.getBatchSize());
		assertEquals(500, prefs.getMaxResults());
		assertEquals(1, prefs.getAlarmRefreshInterval());
		assertEquals(5, prefs.getCalendarPastOffset());

		// The connection screens store "require a certificate" as 1 or 0.
		ContentValues values = new ContentValues();
		values.put("smtp_require_cert", 1);
		ConnectionDb.updateConnection(connection.getAccountId(), values);
		assertEquals(1, ConnectionDb.getConnectionById(connection.getAccountId()).getSmtpRequireCert());
	}
}
