package app.Lordelix.MobiMail.database;

/**
 * The three steps of a transaction that SettingsDatabase and Database run as SQL.
 */
enum TransactionAction {
	START,
	COMMIT,
	ROLLBACK
}
