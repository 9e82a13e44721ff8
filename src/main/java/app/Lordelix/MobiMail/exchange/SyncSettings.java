/*
 * Mutable set of per-account mail and calendar preferences, with the defaults given in the field
 * initialisers. Many fields can be reached under several accessor names, and each alias reads or
 * writes the same single field, so a value set through one name is seen through all the others. No
 * setter checks its argument, so a batch size, offset or reminder value holds whatever a caller
 * stores, including zero or a negative number. The class has no synchronisation.
 */
package app.Lordelix.MobiMail.exchange;

public final class SyncSettings {	
	/**
	 * The row id and the connection id both default to -1L.
	 */
	private long rowId = -1L;
	private long accountConnectionId = -1L;
	/**
	 * Read by getBatchSize, getEmailsToFetch, getMinEmails and getFetchCount. With the default,
	 * all four return 25, and after setEmailsToFetch(10) all four return 10.
	 */
	private int batchSize = 25;
	/**
	 * Read by getMaxResults, getMaxEmails, getMaxEmailsToFetch, getMaxMessages and getSyncWindow,
	 * and written by setMaxResults, setMaxEmails and setMaxEmailsToFetch. After setMaxEmails(100),
	 * each of the five getters returns 100 instead of 250.
	 */
	private int maxResults = 250;
	/**
	 * Also read by isGetNextEmail and isShowNextAfterDelete, and written by setGetNextEmail.
	 */
	private boolean showNextEmail = true;
	/**
	 * Written by setFolderAutoRefresh, setAutoRefreshFolder and setAutoRefresh, and read by
	 * isFolderAutoRefresh, isAutoRefresh and isAutoRefreshEnabled.
	 */
	private boolean folderAutoRefresh = false;
	/**
	 * Also written by setSignatureLine; it starts as an empty string, not null.
	 */
	private String signature = "";
	/**
	 * Written by both setEnableEmailNotis and setEmailNotisEnabled, and also read by
	 * isEmailNotisEnabled.
	 */
	private boolean emailNotificationsEnabled = true;
	private boolean warnEmailNotificationFail = false;
	/**
	 * Written by setPrefetchEmailsAlways too; there is no alias getter.
	 */
	private boolean alwaysPrefetchEmails = false;
	private boolean favFolderNotificationsEnabled = false;
	/**
	 * Both sound fields start as the literal text <unset>, not null or empty. This one is also
	 * read by getNotiEmailSound and written by setNotiEmailSound.
	 */
	private String emailNotiSound = "<unset>";
	/**
	 * Read by isVibrateEnabled too, and written by setVibrateEnabled and
	 * setNotiEnableEmailVibrate.
	 */
	private boolean emailVibrateEnabled = true;
	/**
	 * Also read by getCalSyncOption and getRefreshOnOpen, and written by
	 * setCalNotiAlarmRefreshInterval, so all of these names share one int.
	 */
	private int alarmRefreshInterval = 1;
	/**
	 * getSyncStartDays and getSyncEndDays return these two offsets, and setCalPastOffset and
	 * setCalFutureOffset write them.
	 */
	private int calendarPastOffset = 5;
	private int calendarFutureOffset = 25;
	/**
	 * Also returned by isLoadDataEnabled, so turning calendar notifications off makes that method
	 * return false as well.
	 */
	private boolean calendarNotificationsEnabled = true;
	private String calendarNotiSound = "<unset>";
	private boolean calendarVibrateEnabled = true;
	/**
	 * Also returned by getDefaultDurationMinutes and written by setDefaultMtgLength.
	 */
	private int defaultMeetingLength = 60;
	/**
	 * Written by setDefaultRbs as well; getDefaultReminderMinutes is the only getter.
	 */
	private int defaultReminderMinutes = 15;
	/**
	 * Also returned by getDefaultFreeBusyStatus and written by setDefaultBusyStatus.
	 */
	private String defaultBusyStatusText = "Busy";
	/**
	 * Each confirm flag has extra names: delete through isConfirmDelete, confirmDelete,
	 * setConfirmDelete and setEmailConfirmDelete, with the same pattern for move and send.
	 */
	private boolean confirmDeleteEmail = false;
	private boolean confirmMoveEmail = false;
	private boolean confirmSendEmail = false;
	/**
	 * Also read by isCalendarSyncEnabled and written by setSyncDeviceCal.
	 */
	private boolean deviceCalendarSyncEnabled = false;
	
	/**
	 * Defaults to true, unlike favFolderNotificationsEnabled, which defaults to false.
	 */
	private boolean deviceCalendarNotificationsEnabled = true;
	
	public final long getRowId() {
		return rowId;
	}
	public final void setRowId(long rowId) {
		this.rowId = rowId;
	}
	public final long getAccountConnectionId() {
		return accountConnectionId;
	}
	public final void setAccountConnectionId(long accountConnectionId) {
		this.accountConnectionId = accountConnectionId;
	}
	public final int getBatchSize() {
		return batchSize;
	}
	public final void setBatchSize(int batchSize) {
		this.batchSize = batchSize;
	}
	public final int getMaxResults() {
		return maxResults;
	}
	public final void setMaxResults(int maxResults) {
		this.maxResults = maxResults;
	}
	public final boolean isShowNextEmail() {
		return showNextEmail;
	}
	public final void setShowNextEmail(boolean showNextEmail) {
		this.showNextEmail = showNextEmail;
	}
	public final String getSignature() {
		return signature;
	}
	public final void setSignature(String signature) {
		this.signature = signature;
	}
	public final boolean isFolderAutoRefresh() {
		return folderAutoRefresh;
	}
	public final void setFolderAutoRefresh(boolean folderAutoRefresh) {
		this.folderAutoRefresh = folderAutoRefresh;
	}
	public final int getCalendarPastOffset() {
		return calendarPastOffset;
	}
	public final void setCalendarPastOffset(int calendarPastOffset) {
		this.calendarPastOffset = calendarPastOffset;
	}
	public final int getCalendarFutureOffset() {
		return calendarFutureOffset;
	}
	public final void setCalendarFutureOffset(int calendarFutureOffset) {
		this.calendarFutureOffset = calendarFutureOffset;
	}
	public final boolean isCalendarNotificationsEnabled() {
		return calendarNotificationsEnabled;
	}
	public final void setCalendarNotificationsEnabled(boolean calendarNotificationsEnabled) {
		this.calendarNotificationsEnabled = calendarNotificationsEnabled;
	}
	public final String getCalendarNotiSound() {
		return calendarNotiSound;
	}
	public final void setCalendarNotiSound(String calendarNotiSound) {
		this.calendarNotiSound = calendarNotiSound;
	}
	public final boolean isCalendarVibrateEnabled() {
		return calendarVibrateEnabled;
	}
	public final void setCalendarVibrateEnabled(boolean calendarVibrateEnabled) {
		this.calendarVibrateEnabled = calendarVibrateEnabled;
	}
	public final int getDefaultMeetingLength() {
		return defaultMeetingLength;
	}
	public final void setDefaultMeetingLength(int defaultMeetingLength) {
		this.defaultMeetingLength = defaultMeetingLength;
	}
	public final int getDefaultReminderMinutes() {
		return defaultReminderMinutes;
	}
	public final void setDefaultReminderMinutes(int defaultReminderMinutes) {
		this.defaultReminderMinutes = defaultReminderMinutes;
	}
	public final String getDefaultBusyStatusText() {
		return defaultBusyStatusText;
	}
	public final void setDefaultBusyStatusText(String defaultBusyStatusText) {
		this.defaultBusyStatusText = defaultBusyStatusText;
	}
	public final boolean isEmailNotificationsEnabled() {
		return emailNotificationsEnabled;
	}
	public final void setEmailNotificationsEnabled(boolean emailNotificationsEnabled) {
		this.emailNotificationsEnabled = emailNotificationsEnabled;
	}
	public final boolean isWarnEmailNotificationFail() {
		return warnEmailNotificationFail;
	}
	public final void setWarnEmailNotificationFail(boolean warnEmailNotificationFail) {
		this.warnEmailNotificationFail = warnEmailNotificationFail;
	}
	public final boolean isAlwaysPrefetchEmails() {
		return alwaysPrefetchEmails;
	}
	public final void setAlwaysPrefetchEmails(boolean alwaysPrefetchEmails) {
		this.alwaysPrefetchEmails = alwaysPrefetchEmails;
	}
	public final boolean isFavFolderNotificationsEnabled() {
		return favFolderNotificationsEnabled;
	}
	public final void setFavFolderNotificationsEnabled(boolean favFolderNotificationsEnabled) {
		this.favFolderNotificationsEnabled = favFolderNotificationsEnabled;
	}
	public final String getEmailNotiSound() {
		return emailNotiSound;
	}
	public final void setEmailNotiSound(String emailNotiSound) {
		this.emailNotiSound = emailNotiSound;
	}
	public final boolean isEmailVibrateEnabled() {
		return emailVibrateEnabled;
	}
	public final void setEmailVibrateEnabled(boolean emailVibrateEnabled) {
		this.emailVibrateEnabled = emailVibrateEnabled;
	}
	public final int getAlarmRefreshInterval() {
		return alarmRefreshInterval;
	}
	public final void setAlarmRefreshInterval(int alarmRefreshInterval) {
		this.alarmRefreshInterval = alarmRefreshInterval;
	}
	public final boolean isConfirmDeleteEmail() {
		return confirmDeleteEmail;
	}
	public final void setConfirmDeleteEmail(boolean confirmDeleteEmail) {
		this.confirmDeleteEmail = confirmDeleteEmail;
	}
	public final boolean isConfirmMoveEmail() {
		return confirmMoveEmail;
	}
	public final void setConfirmMoveEmail(boolean confirmMoveEmail) {
		this.confirmMoveEmail = confirmMoveEmail;
	}
	public final boolean isConfirmSendEmail() {
		return confirmSendEmail;
	}
	public final void setConfirmSendEmail(boolean confirmSendEmail) {
		this.confirmSendEmail = confirmSendEmail;
	}
	public final boolean isDeviceCalendarSyncEnabled() {
		return deviceCalendarSyncEnabled;
	}
	public final void setDeviceCalendarSyncEnabled(boolean deviceCalendarSyncEnabled) {
		this.deviceCalendarSyncEnabled = deviceCalendarSyncEnabled;
	}
	public final boolean isDeviceCalendarNotificationsEnabled() {
		return deviceCalendarNotificationsEnabled;
	}
	public final void setDeviceCalendarNotificationsEnabled(boolean deviceCalendarNotificationsEnabled) {
		this.deviceCalendarNotificationsEnabled = deviceCalendarNotificationsEnabled;
	}
	

	/*
	 * Names after the preferences columns. PreferencesDb.copy writes batchSize to emails_to_fetch,
	 * maxResults to max_emails_to_fetch and signature to signature_line; the other fields carry
	 * their column's name.
	 */

	public final long getId() {
		// Same value as getRowId, so it is -1 until a row id is set through setRowId or setId.
		return rowId;
	}

	public final long getAccountId() {
		// Same field as getAccountConnectionId, which setConnectionId also writes.
		return accountConnectionId;
	}

	public final int getEmailsToFetch() {
		return batchSize;
	}

	public final int getMinEmails() {
		// Returns batchSize, the same number as getEmailsToFetch, not a separate minimum.
		return batchSize;
	}

	public final int getMaxEmails() {
		return maxResults;
	}

	public final int getMaxEmailsToFetch() {
		return maxResults;
	}

	public final int getMaxMessages() {
		return maxResults;
	}

	public final int getSyncWindow() {
		// Returns the maxResults count, so it changes with every max-emails setter.
		return maxResults;
	}

	public final String getNotiEmailSound() {
		return emailNotiSound;
	}

	public final boolean isAutoRefresh() {
		return folderAutoRefresh;
	}

	public final boolean isConfirmDelete() {
		return confirmDeleteEmail;
	}

	public final boolean confirmDelete() {
		return confirmDeleteEmail;
	}

	public final boolean isConfirmMove() {
		return confirmMoveEmail;
	}

	public final boolean isConfirmMoveEnabled() {
		return confirmMoveEmail;
	}

	public final boolean isConfirmSend() {
		return confirmSendEmail;
	}

	public final boolean shouldConfirmSend() {
		return confirmSendEmail;
	}

	public final boolean isEmailNotisEnabled() {
		return emailNotificationsEnabled;
	}

	public final boolean isFavFolderNotisEnabled() {
		return favFolderNotificationsEnabled;
	}

	public final boolean isGetNextEmail() {
		return showNextEmail;
	}

	public final boolean isShowNextAfterDelete() {
		return showNextEmail;
	}

	public final boolean isVibrateEnabled() {
		return emailVibrateEnabled;
	}

	public final boolean isWarnEmailNotisFail() {
		return warnEmailNotificationFail;
	}

	public final int getCalSyncOption() {
		// Returns alarmRefreshInterval, so getRefreshOnOpen always gives the same number.
		return alarmRefreshInterval;
	}

	public final int getRefreshOnOpen() {
		return alarmRefreshInterval;
	}

	public final int getDefaultDurationMinutes() {
		return defaultMeetingLength;
	}

	public final String getDefaultFreeBusyStatus() {
		return defaultBusyStatusText;
	}

	public final int getSyncStartDays() {
		return calendarPastOffset;
	}

	public final int getSyncEndDays() {
		return calendarFutureOffset;
	}

	public final boolean isCalendarSyncEnabled() {
		return deviceCalendarSyncEnabled;
	}

	public final boolean isLoadDataEnabled() {
		// Reads calendarNotificationsEnabled, so setEnableCalNotis(false) also makes this return
		// false.
		return calendarNotificationsEnabled;
	}

	public final void setId(long value) {
		// Does the same as setRowId.
		rowId = value;
	}

	public final void setConnectionId(long value) {
		accountConnectionId = value;
	}

	public final void setEmailsToFetch(int value) {
		batchSize = value;
	}

	public final void setMaxEmailsToFetch(int value) {
		maxResults = value;
	}

	public final void setMaxEmails(int value) {
		maxResults = value;
	}

	public final void setGetNextEmail(boolean value) {
		showNextEmail = value;
	}

	public final void setSignatureLine(String value) {
		signature = value;
	}

	public final void setAutoRefreshFolder(boolean value) {
		folderAutoRefresh = value;
	}

	public final void setAutoRefresh(boolean value) {
		folderAutoRefresh = value;
	}

	public final void setCalPastOffset(int value) {
		calendarPastOffset = value;
	}

	public final void setCalFutureOffset(int value) {
		calendarFutureOffset = value;
	}

	public final void setEnableCalNotis(boolean value) {
		calendarNotificationsEnabled = value;
	}

	public final void setNotiCalSound(String value) {
		calendarNotiSound = value;
	}

	public final void setNotiEnableCalVibrate(boolean value) {
		calendarVibrateEnabled = value;
	}

	public final void setDefaultMtgLength(int value) {
		defaultMeetingLength = value;
	}

	/**
	 * Writes defaultReminderMinutes, the same field as setDefaultReminderMinutes.
	 */
	public final void setDefaultRbs(int value) {
		defaultReminderMinutes = value;
	}

	public final void setDefaultBusyStatus(String value) {
		defaultBusyStatusText = value;
	}

	public final void setEnableEmailNotis(boolean value) {
		emailNotificationsEnabled = value;
	}

	public final void setEmailNotisEnabled(boolean value) {
		emailNotificationsEnabled = value;
	}

	public final void setWarnEmailNotisFail(boolean value) {
		warnEmailNotificationFail = value;
	}

	public final void setPrefetchEmailsAlways(boolean value) {
		alwaysPrefetchEmails = value;
	}

	public final void setEnableFavFolderNotis(boolean value) {
		favFolderNotificationsEnabled = value;
	}

	public final void setFavFolderNotisEnabled(boolean value) {
		favFolderNotificationsEnabled = value;
	}

	public final void setNotiEmailSound(String value) {
		emailNotiSound = value;
	}

	public final void setNotiEnableEmailVibrate(boolean value) {
		emailVibrateEnabled = value;
	}

	public final void setVibrateEnabled(boolean value) {
		emailVibrateEnabled = value;
	}

	public final void setCalNotiAlarmRefreshInterval(int value) {
		// Changes what getAlarmRefreshInterval, getCalSyncOption and getRefreshOnOpen all return.
		alarmRefreshInterval = value;
	}

	public final void setEmailConfirmDelete(boolean value) {
		confirmDeleteEmail = value;
	}

	public final void setConfirmDelete(boolean value) {
		confirmDeleteEmail = value;
	}

	public final void setEmailConfirmMove(boolean value) {
		confirmMoveEmail = value;
	}

	public final void setConfirmMove(boolean value) {
		confirmMoveEmail = value;
	}

	public final void setEmailConfirmSend(boolean value) {
		confirmSendEmail = value;
	}

	public final void setConfirmSend(boolean value) {
		confirmSendEmail = value;
	}

	public final void setSyncDeviceCal(boolean value) {
		deviceCalendarSyncEnabled = value;
	}

	public final void setDeviceCalNotis(boolean value) {
		// Writes the same field as setDeviceCalendarNotificationsEnabled.
		deviceCalendarNotificationsEnabled = value;
	}

	/**
	 * The settings hold no item id: a new item has none until the server gives it one.
	 */
	public final String getDefaultItemId() {
		return null;
	}

	/*
	 * Other names the email list uses.
	 */

	public final int getFetchCount() {
		// Delegates to getEmailsToFetch, so it follows batchSize and is 25 by default.
		return getEmailsToFetch();
	}

	public final boolean isAutoRefreshEnabled() {
		// Delegates to isAutoRefresh, so it reflects any of the three auto-refresh setters.
		return isAutoRefresh();
	}
}
