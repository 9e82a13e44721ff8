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
	
}
