/*
 * Stores AccountSettings in the connections table of the settings database and runs bulk passes
 * over all rows. Single lookups go through queryConnections and readConnection. Bulk passes walk a
 * cursor over every row, read each row into AccountSettings to get its id and current values, and
 * write any change back one row at a time with updateConnection. resetPasswordsAndTests reads
 * through queryTemp and writes through updateTemp instead. The count and list queries treat a
 * successful_test value of 3 as a passed test.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.exchange.AccountSettings;

/**
 * Maps AccountSettings to rows of the "connections" table. A few columns are held in fields with
 * different names (email_address in inboxFolder, NAME in sentFolder, service_login in domain),
 * and readConnection defines which field each column lands in.
 */
public final class ConnectionDb {

	public ConnectionDb() {
	}

	/**
	 * Projection for every connection query; readConnection finds columns by name, so the order
	 * here does not matter to it, but every column it reads must be listed.
	 */
	private static final String[] COLUMNS = { "_id", "ews_url_ae",
			"ews_url", "user_name_ae", "user_name",
			"domain_ae", "domain", "account_name",
			"password", "email_address", "NAME",
			"successful_test", "widget_id", "provider_id",
			"service_type", "service_name",
			"service_login", "service_security",
			"service_auth", "service_port",

			"smtp_url", "smtp_username",
			"smtp_password", "smtp_security",
			"smtp_require_cert", "smtp_auth",
			"smtp_port"
    };

	/**
	 * Inserts one row from the arguments and reads it back by the new id, returning null when that
	 * row cannot be read. Arguments map to columns by position, so callers must keep the order
	 * that copyConnection uses.
	 */
	private static AccountSettings insertConnection(String ewsUrlAe, String ewsUrl, String userNameAe,
													String userName, String domainAe, String domain, String accountName, String password,
													String emailAddress, String sentItemsFolder, int connectionTest, int widgetId,
													String providerId, String servicename, String serviceDisplay,
													String serviceLogin, String serviceSecurity, String serviceAuth,
													String servicePort, String smtpHost, String smtpUsername, String smtpPassword,
													String smtpSecurity, int smptRequireCert, String smtpAuth, String smtpPort) {
		ContentValues values = new ContentValues();
		values.put("ews_url_ae", ewsUrlAe);
		values.put("ews_url", ewsUrl);
		values.put("user_name_ae", userNameAe);
		values.put("user_name", userName);
		values.put("domain_ae",domainAe);
		values.put("domain", domain);
		values.put("account_name", accountName);
		values.put("password", password);
		// email_address and NAME receive the inbox and sent folders that copyConnection passes,
		// which matches the fields readConnection puts them in.
		values.put("email_address", emailAddress);
		values.put("NAME", sentItemsFolder);
		values.put("successful_test", connectionTest);
		values.put("widget_id", widgetId);
		values.put("provider_id", providerId);
		values.put("service_type", servicename);
		values.put("service_name", serviceDisplay);
		values.put("service_login", serviceLogin);
		values.put("service_security", serviceSecurity);
		values.put("service_auth", serviceAuth);
		values.put("service_port", servicePort);
		values.put("smtp_url", smtpHost);
		values.put("smtp_username", smtpUsername);
		values.put("smtp_password", smtpPassword);
		values.put("smtp_security", smtpSecurity);
		values.put("smtp_require_cert", smptRequireCert);
		values.put("smtp_auth", smtpAuth);
		values.put("smtp_port", smtpPort);
		long lAccountId = SettingsDatabase.insert2("connections", values);
		Cursor cursor = queryConnections(COLUMNS, "_id = " + lAccountId, null);
		cursor.moveToFirst();
		AccountSettings connection = null;
		if (!cursor.isAfterLast()) {
			connection = readConnection(cursor);
			cursor.close();
		}
		return connection;
	}

	/**
	 * Clears the stored password on every row and sets successful_test back to 0 when it is 2 or
	 * 3, leaving other states as they are; for example, a row at 3 ends at 0 with an empty
	 * password, while a row at 1 keeps 1.
	 */
	public static void resetPasswordsAndTests() {
		Cursor cursor = getConnectionCursor();
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AccountSettings account = readConnection(cursor);
			// A fresh ContentValues for each row keeps one row's changes from carrying into the
			// next.
			ContentValues values = new ContentValues();
			// The single | evaluates both sides but gives the same result as ||.
			if ((account.getSuccessfulTest() == 3) | (account.getSuccessfulTest() == 2))
				values.put("successful_test", 0);
			values.put("password", "");  // remove password
			// Writes through updateTemp, the same temp path as the cursor from
			// getConnectionCursor, not through update2.
			updateConnectionRow(account.getAccountId(), values);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Creates a new row from the original's values and returns it with a fresh id. getDomain feeds
	 * service_login and getLoginDomain feeds domain, which mirrors readConnection.
	 */
	public static AccountSettings copyConnection(AccountSettings original) {
		return insertConnection(original.getEnteredHost(),
				original.getHost(), original.getEnteredUserName(), original.getUserName(), original.getEnteredDomain(),
				original.getLoginDomain(), original.getAccountName(), original.getPassword(),
				original.getInboxFolder(), original.getSentFolder(), original.getSuccessfulTest(),
				original.getWidgetId(), original.getProviderId(), original.getServiceType(), original.getServiceName(),
				original.getDomain(), original.getServiceSecurity(), original.getServiceAuth(),
				original.getServicePort(), original.getSmtpUrl(), original.getSmtpUsername(),
				original.getSmtpPassword(), original.getSmtpSecurity(), original.getSmtpRequireCert(), original.getSmtpAuth(),
				original.getSmtpPort());
	}

	/**
	 * Applies only the given values to the row with this id through update2; an unknown id changes
	 * nothing.
	 */
	public static void updateConnection(long lAccountId, ContentValues values) {
		String whereClause = "_id = ? ";
		String[] whereArgs = { String.valueOf(lAccountId) };
		SettingsDatabase.update2("connections", values, whereClause, whereArgs);
	}

	/**
	 * Same as updateConnection, but goes through updateTemp; resetPasswordsAndTests uses it.
	 */
	private static void updateConnectionRow(long lAccountId, ContentValues values) {
		String whereClause = "_id = ? ";
		String[] whereArgs = { String.valueOf(lAccountId) };
		SettingsDatabase.updateTemp("connections", values, whereClause, whereArgs);
	}

	/**
	 * Deletes the row by the account's id; no other table is touched here.
	 */
	public static void deleteConnection(AccountSettings account) {
		String whereClause = "_id = ? ";
		String[] whereArgs = { String.valueOf(account.getAccountId()) };
		SettingsDatabase.delete2("connections", whereClause, whereArgs);
	}

	/**
	 * Returns a cursor over all rows; the caller must close it.
	 */
	public static Cursor getAllConnections() {
		return queryConnections(COLUMNS, null, null);
	}

	private static Cursor getConnectionCursor() {
		return queryConnectionTable(COLUMNS);
	}

	/**
	 * Counts every row by opening a full-column cursor and closing it after getCount.
	 */
	public static int countConnections() {
		Cursor cursor = queryConnections(COLUMNS, null, null);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	/**
	 * Returns rows whose successful_test is 3; the caller must close the returned cursor.
	 */
	public static Cursor getSuccessfulConnections() {
		String[] selectionArgs = { String.valueOf(3) };
		return queryConnections(COLUMNS, "successful_test = ? ", selectionArgs);
	}

	public static int countSuccessfulConnections() {
		String[] selectionArgs = { String.valueOf(3) };
		Cursor cursor = queryConnections(COLUMNS, "successful_test = ? ", selectionArgs);
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	public static AccountSettings getConnectionById(long connectionId) {
		return getConnectionByColumn("_id", String.valueOf(connectionId));
	}

	/**
	 * The column name goes into the SQL text as given, while the value is bound as an argument, so
	 * column must be a real column of the table. Returns the first match or null.
	 */
	public static AccountSettings getConnectionByColumn(String column, String value) {
		String selection = column + " = ?";
		String[] selectionArgs = { value };
		Cursor cursor = queryConnections(COLUMNS, selection, selectionArgs);
		cursor.moveToFirst();
		AccountSettings account = null;
		if (!cursor.isAfterLast()) {
			account = readConnection(cursor);
		}
		cursor.close();
		return account;
	}

	/**
	 * Gives the same count as countSuccessfulConnections: the number of rows whose successful_test
	 * is 3.
	 */
	public static int countSuccessfulTests() {
		String selection = "successful_test = ?";
		String[] selectionArgs = { String.valueOf(3) };
		Cursor cursor = queryConnections(COLUMNS, selection, selectionArgs);
		int count = cursor.getCount();
		cursor.close();
		return count;
	}

	/**
	 * Moves every row with successful_test 3 to 1, one update per row; rows in other states are
	 * left alone.
	 */
	public static void markSuccessfulTests() {
		Cursor cursor = queryConnections(COLUMNS, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AccountSettings account = readConnection(cursor);
			if (account.getSuccessfulTest() == 3) {
				ContentValues values = new ContentValues();
				values.put("successful_test", 1);
				updateConnection(account.getAccountId(), values);
			}
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Sets the same provider, service type and service name on every row, one update per row id.
	 */
	public static void setExchangeProvider() {
		ContentValues values = new ContentValues();
		values.put("provider_id", "Exchange Server");
		values.put("service_type", "ews2007");
		values.put("service_name", "Exchange Web Services");
		Cursor cursor = queryConnections(COLUMNS, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AccountSettings connection = readConnection(cursor);
			updateConnection(connection.getAccountId(), values);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * Turns security text into numeric codes, for service_security and smtp_security. For SMTP
	 * text containing "TLS", a getSmtpRequireCert of 1 gives "4" and any other value gives "3". Text without "TLS" gives
	 * "2" or "1" the same way. A value that is already converted is mapped again: "3" contains no
	 * "TLS" and becomes "1".
	 */
	public static void fixSecurityTypes() {
		Cursor cursor = queryConnections(COLUMNS, null, null);
		cursor.moveToFirst();
		while (!cursor.isAfterLast()) {
			AccountSettings connection = readConnection(cursor);
			ContentValues values = null;
			// service_security is rewritten only when its current text is non-empty according to
			// AppUtils.isEmpty; text that contains TLS becomes 3, and anything else becomes 1.
			if (!AppUtils.isEmpty(connection.getServiceSecurity())) {
				values = new ContentValues();
				if (connection.getServiceSecurity().equals(""))
					values.put("service_security", "0");
				else if (connection.getServiceSecurity().contains("TLS"))
					values.put("service_security", "3");
				else
					values.put("service_security", "1");
			}
			if (!AppUtils.isEmpty(connection.getSmtpSecurity())) {
				// values is created only when needed, so a row with neither security text set is
				// skipped without an update.
				if (values == null) values = new ContentValues();
				if (connection.getSmtpSecurity().equals(""))
					values.put("smtp_security", "0");
				else if (connection.getSmtpSecurity().contains("TLS")) {
					if (connection.getSmtpRequireCert() == 1)
						values.put("smtp_security", "4");
					else
						values.put("smtp_security", "3");
				} else {
					if (connection.getSmtpRequireCert() == 1)
						values.put("smtp_security", "2");
					else
						values.put("smtp_security", "1");
				}
			}
			if (values != null)
				updateConnection(connection.getAccountId(), values);
			cursor.moveToNext();
		}
		cursor.close();
	}

	/**
	 * provider_id and service_type feed the constructor and then setProviderId and setServiceType. Null
	 * text columns become "", and a null smtp_require_cert becomes "0".
	 */
	public static AccountSettings readConnection(Cursor cursor) {
		// Reads the row the cursor is currently on and does not move the cursor; the bulk loops
		// advance it themselves.
		AccountSettings account = new AccountSettings(cursor.getString(cursor.getColumnIndex("provider_id")),
				cursor.getString(cursor.getColumnIndex("service_type")));
		account.setAccountId(cursor.getLong(cursor.getColumnIndex("_id")));
		account.setEnteredHost(cursor.getString(cursor.getColumnIndex("ews_url_ae")));
		account.setHost(cursor.getString(cursor.getColumnIndex("ews_url")));
		account.setEnteredUserName(cursor.getString(cursor.getColumnIndex("user_name_ae")));
		account.setUserName(cursor.getString(cursor.getColumnIndex("user_name")));
		account.setEnteredDomain(cursor.getString(cursor.getColumnIndex("domain_ae")));
		account.setLoginDomain(cursor.getString(cursor.getColumnIndex("domain")));
		account.setAccountName(cursor.getString(cursor.getColumnIndex("account_name")));
		account.setPassword(cursor.getString(cursor.getColumnIndex("password")));
		account.setInboxFolder(cursor.getString(cursor.getColumnIndex("email_address")));
		account.setSentFolder(cursor.getString(cursor.getColumnIndex("NAME")));
		// successful_test is read as an int; the bulk passes compare it against 2 and 3.
		account.setSuccessfulTest(cursor.getInt(cursor.getColumnIndex("successful_test")));
		account.setWidgetId(cursor.getInt(cursor.getColumnIndex("widget_id")));
		String str =  cursor.getString(cursor.getColumnIndex("provider_id"));
		account.setProviderId(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("service_type"));
		account.setServiceType(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("service_name"));
		account.setServiceName(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("service_login"));
		account.setDomain(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("service_security"));
		account.setServiceSecurity(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("service_auth"));
		account.setServiceAuth(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("service_port"));
		account.setServicePort(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("smtp_url"));
		account.setSmtpUrl(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("smtp_username"));
		account.setSmtpUsername(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("smtp_password"));
		account.setSmtpPassword(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("smtp_security"));
		account.setSmtpSecurity(str == null ? "" : str);
		// smtp_require_cert is read as text and passed to setSmtpRequireCertFromText;
		// fixSecurityTypes later compares getSmtpRequireCert with 1.
		str =  cursor.getString(cursor.getColumnIndex("smtp_require_cert"));
		account.setSmtpRequireCertFromText(str == null ? "0" : str);
		str =  cursor.getString(cursor.getColumnIndex("smtp_auth"));
		account.setSmtpAuth(str == null ? "" : str);
		str =  cursor.getString(cursor.getColumnIndex("smtp_port"));
		account.setSmtpPort(str == null ? "" : str);
		return account;
	}

	// Cursor-related methods

	private static Cursor queryConnections(String[] projection,
											 String selection, String[] selectionArgs) {
		return SettingsDatabase.query2("connections", projection,
				selection, selectionArgs);
	}

	/**
	 * Queries through SettingsDatabase.queryTemp with no selection, instead of query2; among the
	 * methods here, only resetPasswordsAndTests reaches this path.
	 */
	private static Cursor queryConnectionTable(String[] projection) {
		return SettingsDatabase.queryTemp("connections", projection);
	}
}
