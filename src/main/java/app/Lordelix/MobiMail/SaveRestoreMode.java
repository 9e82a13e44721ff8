package app.Lordelix.MobiMail;

/**
 * Enumerator for save and restore modes
 */
public enum SaveRestoreMode {
	
	/**
	 * Save mode
	 */
	SAVE,
	
	/**
	 * Restore mode
	 */
	RESTORE
}
