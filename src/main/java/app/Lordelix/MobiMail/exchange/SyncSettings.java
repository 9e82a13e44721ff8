package app.Lordelix.MobiMail.exchange;

/**
 * Plain holder of settings with defaults. No setter checks its argument, so zero, negative or null
 * values are stored as given.
 */
public final class SyncSettings {	
	/**
	 * Start and end both default to -1L.
	 */
	private long startTime = -1L;
	private long endTime = -1L;
	/**
	 * batchSize 25 and maxResults 250 are independent, and nothing here keeps one below the other.
	 */
	private int batchSize = 25;
	private int maxResults = 250;
	private boolean enabled = true;
	private boolean verbose = false;
	/**
	 * String defaults are non-null, "", "<unset>" and "Busy", so getters return null only if a
	 * caller sets null.
	 */
	private String signature = "";
	private boolean keepCopy = true;
	private boolean markRead = false;
	private boolean deleteAfterSend = false;
	private boolean showNotifications = false;
	private String label = "<unset>";
	private boolean playSound = true;
	/**
	 * The units of the numeric defaults below are not fixed by this class.
	 */
	private int priority = 1;
	private int retryCount = 5;
	private int timeout = 25;
	private boolean autoSync = true;
	private String autoReplyTitle = "<unset>";
	private boolean vibrate = true;
	private int intervalMinutes = 60;
	private int retryDelay = 15;
	private String statusText = "Busy";
	private boolean compressed = false;
	private boolean secure = false;
	private boolean debug = false;
	private boolean offline = false;
	
	/**
	 * Defaults to true, unlike showNotifications, which defaults to false.
	 */
	private boolean notify = true;
	
	public final long getStartTime() {
		return startTime;
	}
	public final void setStartTime(long startTime) {
		this.startTime = startTime;
	}
	public final long getEndTime() {
		return endTime;
	}
	public final void setEndTime(long endTime) {
		this.endTime = endTime;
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
	public final boolean isEnabled() {
		return enabled;
	}
	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public final String getSignature() {
		return signature;
	}
	public final void setSignature(String signature) {
		this.signature = signature;
	}
	public final boolean isVerbose() {
		return verbose;
	}
	public final void setVerbose(boolean verbose) {
		this.verbose = verbose;
	}
	public final int getRetryCount() {
		return retryCount;
	}
	public final void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}
	public final int getTimeout() {
		return timeout;
	}
	public final void setTimeout(int timeout) {
		this.timeout = timeout;
	}
	public final boolean isAutoSync() {
		return autoSync;
	}
	public final void setAutoSync(boolean autoSync) {
		this.autoSync = autoSync;
	}
	public final String getAutoReplyTitle() {
		return autoReplyTitle;
	}
	public final void setAutoReplyTitle(String autoReplyTitle) {
		this.autoReplyTitle = autoReplyTitle;
	}
	public final boolean isVibrate() {
		return vibrate;
	}
	public final void setVibrate(boolean vibrate) {
		this.vibrate = vibrate;
	}
	public final int getIntervalMinutes() {
		return intervalMinutes;
	}
	public final void setIntervalMinutes(int intervalMinutes) {
		this.intervalMinutes = intervalMinutes;
	}
	public final int getRetryDelay() {
		return retryDelay;
	}
	public final void setRetryDelay(int retryDelay) {
		this.retryDelay = retryDelay;
	}
	public final String getStatusText() {
		return statusText;
	}
	public final void setStatusText(String statusText) {
		this.statusText = statusText;
	}
	public final boolean isKeepCopy() {
		return keepCopy;
	}
	public final void setKeepCopy(boolean keepCopy) {
		this.keepCopy = keepCopy;
	}
	public final boolean isMarkRead() {
		return markRead;
	}
	public final void setMarkRead(boolean markRead) {
		this.markRead = markRead;
	}
	public final boolean isDeleteAfterSend() {
		return deleteAfterSend;
	}
	public final void setDeleteAfterSend(boolean deleteAfterSend) {
		this.deleteAfterSend = deleteAfterSend;
	}
	public final boolean isShowNotifications() {
		return showNotifications;
	}
	public final void setShowNotifications(boolean showNotifications) {
		this.showNotifications = showNotifications;
	}
	public final String getLabel() {
		return label;
	}
	public final void setLabel(String label) {
		this.label = label;
	}
	public final boolean isPlaySound() {
		return playSound;
	}
	public final void setPlaySound(boolean playSound) {
		this.playSound = playSound;
	}
	public final int getPriority() {
		return priority;
	}
	public final void setPriority(int priority) {
		this.priority = priority;
	}
	public final boolean isCompressed() {
		return compressed;
	}
	public final void setCompressed(boolean compressed) {
		this.compressed = compressed;
	}
	public final boolean isSecure() {
		return secure;
	}
	public final void setSecure(boolean secure) {
		this.secure = secure;
	}
	public final boolean isDebug() {
		return debug;
	}
	public final void setDebug(boolean debug) {
		this.debug = debug;
	}
	public final boolean isOffline() {
		return offline;
	}
	public final void setOffline(boolean offline) {
		this.offline = offline;
	}
	public final boolean isNotify() {
		return notify;
	}
	public final void setNotify(boolean notify) {
		this.notify = notify;
	}
	

	/*
	 * Names after the preferences columns. Each uses the field PreferencesDb.copy writes to that
	 * column: startTime = _id, endTime = connection_id, batchSize = emails_to_fetch, maxResults =
	 * max_emails_to_fetch, enabled = get_next_email, signature = signature_line, verbose =
	 * auto_refresh_folder, retryCount = cal_past_offset, timeout = cal_future_offset, autoSync =
	 * enable_cal_notis, autoReplyTitle = noti_cal_sound, vibrate = not_enable_cal_vibrate,
	 * intervalMinutes = default_mtg_length, retryDelay = default_rbs, statusText =
	 * default_busy_status, keepCopy = enable_email_notis, markRead = warn_email_notis_fail,
	 * deleteAfterSend = prefetch_emails_always, showNotifications = enable_fav_folder_notis, label
	 * = noti_email_sound, playSound = noti_enable_email_vibrate, priority =
	 * cal_noti_alarm_refresh_interval, compressed = email_confirm_delete, secure =
	 * email_confirm_move, debug = email_confirm_send, offline = sync_device_cal, notify =
	 * device_cal_notis.
	 */

	public final long getId() {
		return startTime;
	}

	public final long getAccountId() {
		return endTime;
	}

	public final int getEmailsToFetch() {
		return batchSize;
	}

	public final int getMinEmails() {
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
		return maxResults;
	}

	public final String getNotiEmailSound() {
		return label;
	}

	public final boolean isAutoRefresh() {
		return verbose;
	}

	public final boolean isConfirmDelete() {
		return compressed;
	}

	public final boolean confirmDelete() {
		return compressed;
	}

	public final boolean isConfirmMove() {
		return secure;
	}

	public final boolean isConfirmMoveEnabled() {
		return secure;
	}

	public final boolean isConfirmSend() {
		return debug;
	}

	public final boolean shouldConfirmSend() {
		return debug;
	}

	public final boolean isEmailNotisEnabled() {
		return keepCopy;
	}

	public final boolean isFavFolderNotisEnabled() {
		return showNotifications;
	}

	public final boolean isGetNextEmail() {
		return enabled;
	}

	public final boolean isShowNextAfterDelete() {
		return enabled;
	}

	public final boolean isVibrateEnabled() {
		return playSound;
	}

	public final boolean isWarnEmailNotisFail() {
		return markRead;
	}

	public final int getCalSyncOption() {
		return priority;
	}

	public final int getRefreshOnOpen() {
		return priority;
	}

	public final int getDefaultDurationMinutes() {
		return intervalMinutes;
	}

	public final String getDefaultFreeBusyStatus() {
		return statusText;
	}

	public final int getSyncStartDays() {
		return retryCount;
	}

	public final int getSyncEndDays() {
		return timeout;
	}

	public final boolean isCalendarSyncEnabled() {
		return offline;
	}

	public final boolean shouldDeleteOnServer() {
		return offline;
	}

	public final boolean isLoadDataEnabled() {
		return autoSync;
	}

	public final void setId(long value) {
		startTime = value;
	}

	public final void setConnectionId(long value) {
		endTime = value;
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
		enabled = value;
	}

	public final void setSignatureLine(String value) {
		signature = value;
	}

	public final void setAutoRefreshFolder(boolean value) {
		verbose = value;
	}

	public final void setAutoRefresh(boolean value) {
		verbose = value;
	}

	public final void setCalPastOffset(int value) {
		retryCount = value;
	}

	public final void setCalFutureOffset(int value) {
		timeout = value;
	}

	public final void setEnableCalNotis(boolean value) {
		autoSync = value;
	}

	public final void setNotiCalSound(String value) {
		autoReplyTitle = value;
	}

	public final void setNotiEnableCalVibrate(boolean value) {
		vibrate = value;
	}

	public final void setDefaultMtgLength(int value) {
		intervalMinutes = value;
	}

	public final void setDefaultRbs(int value) {
		retryDelay = value;
	}

	public final void setDefaultBusyStatus(String value) {
		statusText = value;
	}

	public final void setEnableEmailNotis(boolean value) {
		keepCopy = value;
	}

	public final void setEmailNotisEnabled(boolean value) {
		keepCopy = value;
	}

	public final void setWarnEmailNotisFail(boolean value) {
		markRead = value;
	}

	public final void setPrefetchEmailsAlways(boolean value) {
		deleteAfterSend = value;
	}

	public final void setEnableFavFolderNotis(boolean value) {
		showNotifications = value;
	}

	public final void setFavFolderNotisEnabled(boolean value) {
		showNotifications = value;
	}

	public final void setNotiEmailSound(String value) {
		label = value;
	}

	public final void setNotiEnableEmailVibrate(boolean value) {
		playSound = value;
	}

	public final void setVibrateEnabled(boolean value) {
		playSound = value;
	}

	public final void setCalNotiAlarmRefreshInterval(int value) {
		priority = value;
	}

	public final void setEmailConfirmDelete(boolean value) {
		compressed = value;
	}

	public final void setConfirmDelete(boolean value) {
		compressed = value;
	}

	public final void setEmailConfirmMove(boolean value) {
		secure = value;
	}

	public final void setConfirmMove(boolean value) {
		secure = value;
	}

	public final void setEmailConfirmSend(boolean value) {
		debug = value;
	}

	public final void setConfirmSend(boolean value) {
		debug = value;
	}

	public final void setSyncDeviceCal(boolean value) {
		offline = value;
	}

	public final void setDeviceCalNotis(boolean value) {
		notify = value;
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
		return getEmailsToFetch();
	}

	public final boolean isAutoRefreshEnabled() {
		return isAutoRefresh();
	}
}
