/*
 * Keeps the sync state of one calendar folder (folder id, sync key, synced range, flags) and
 * brings the account's calendar items into the local event table. syncDays turns day offsets into
 * a date range and hands it to syncRange. syncRange fetches raw XML pages from the account's
 * service and merges each page through processItems. It then deletes local events the server no
 * longer returned, stores the state through CalendarDb and rebuilds the widget and alarms.
 * syncPendingChanges requests stored event keys in batches and merges the replies the same way.
 * The static helpers create or delete the device calendar, fill in device event ids and reminders,
 * and build the calendar screen's rows. The status view and activity set by syncRange are shared
 * with the progress runnables and are reset to null when a sync ends.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.CalendarContract.Calendars;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.CalendarDb;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.EventTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.Credentials;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class CalendarSyncer {

	private String 		folderName;
	private long 		folderId;
	private long 		lastSyncTime;
	private String 		syncKey;
	private boolean 	synced = false;
	boolean 			complete = false;
	/**
	 * Starts at -1 and is reset to 0 by syncRange. It then grows by the TotalItemsInView attribute
	 * of each fetched page.
	 */
	int 				totalItems = -1;
	/**
	 * cachedDay and dayMarks form a one-month cache for getDayMarks; -1 and null mean nothing is
	 * cached. syncRange clears both after each page so the next call reads the updated table.
	 */
	int 				cachedDay  = -1;
	boolean				dayMarks[] = null;

	private Calendar 	lastSync = null;
	/**
	 * syncRange updates rangeStart and rangeEnd in place instead of replacing them. They must
	 * already be set through setRangeStart and setRangeEnd before a successful sync reaches that
	 * step.
	 */
	private Calendar 	rangeStart = null;
	private Calendar 	rangeEnd = null;

	static final String TAG = CalendarSyncer.class.getName();

	/**
	 * While non-null, syncRange posts "n/total" progress text to it on the activity's UI thread
	 * for each fetched page.
	 */
	TextView statusView = null;

	private Activity activity = null;

	public final long getFolderId() {
		return folderId;
	}

	public final void setFolderId(final long folderId) {
		this.folderId = folderId;
	}

	public final String getSyncKey() {
		return syncKey;
	}

	public final void setSyncKey(final String syncKey) {
		this.syncKey = syncKey;
	}

	public final long getLastSyncTime() {
		return lastSyncTime;
	}

	public final void setLastSyncTime(final long lastSyncTime) {
		this.lastSyncTime = lastSyncTime;
	}

	public final Calendar getLastSync() {
		return lastSync;
	}

	/**
	 * Each of these setters builds a fresh Calendar in the default time zone from epoch
	 * milliseconds. The caller's value is not kept.
	 */
	public final void setLastSync(final long sync) {
		this.lastSync = Calendar.getInstance();
		this.lastSync.setTimeInMillis(sync);
	}

	public final Calendar getRangeStart() {
		return rangeStart;
	}

	public final void setRangeStart(final long sync) {
		this.rangeStart = Calendar.getInstance();
		this.rangeStart.setTimeInMillis(sync);
	}

	public final Calendar getRangeEnd() {
		return rangeEnd;
	}

	public final void setRangeEnd(final long sync) {
		this.rangeEnd = Calendar.getInstance();
		this.rangeEnd.setTimeInMillis(sync);
	}

	public final String getFolderName() {
		return folderName;
	}

	public final void setFolderName(final String folderName) {
		this.folderName = folderName;
	}

	public final boolean isSynced() {
		return synced;
	}

	public final int getSyncedFlag() {
		return synced ? 1 : 0;
	}

	/**
	 * Only 1 reads as synced; 0, -1 or any other value clears the flag. This matches the 1/0 pair
	 * that getSyncedFlag writes.
	 */
	public final void setSyncedFlag(final int synced) {
		this.synced = synced == 1;
	}

	public final boolean isComplete() {
		return complete;
	}

	public final void setComplete(final boolean complete) {
		this.complete = complete;
	}

	/**
	 * Looks the item up by id alone, across all folders in the event table.
	 */
	public final static CalendarItem findItem(final String itemId) {
		return EventTable.findById(itemId);
	}

	/**
	 * Writes this syncer's fields back through CalendarDb. It is called after a full range sync
	 * and after each merged pending batch.
	 */
	private void saveState() {
		CalendarDb.updateCalendar(this);
	}

	/**
	 * Example: back 7 and forward 30 on 10 March give 3 March to 9 April, and syncRange cuts both
	 * ends to midnight. An exception thrown while syncing becomes a disabled result carrying its
	 * message, or a fixed text when the message is null.
	 */
	public final ToggleValue syncDays(final AccountSettings c, final MessageView mView, final int back, final int forward, final Activity a, final TextView tv) {
		final ToggleValue ntv = new ToggleValue();

		try {
			statusView = tv;
			activity = a;

			final Calendar start = Calendar.getInstance();
			start.add(Calendar.DATE, 0 - back);
			final Calendar end = Calendar.getInstance();
			end.add(Calendar.DATE, forward);
			return (syncRange(c, mView, activity, statusView, start, end));

		} catch (Exception ex) {
			AppUtils.logError(TAG, ex);
			statusView = null;
			ntv.setEnabled(false);
			ntv.setValue(ex.getMessage() == null ? "Error syncing calendar" : ex.getMessage());
			return (ntv);
		}
	}

	/**
	 * A background load failed: the status view is let go, as syncDays does after an error.
	 */
	final void onLoadFailed() {
		statusView = null;
	}

	/**
	 * Runs the load on a new thread through CalendarLoadRunnable and returns at once, so the
	 * caller gets no result.
	 */
	public final void syncInBackground(final AccountSettings c, final int back, final int forward) {
		(new Thread(new CalendarLoadRunnable(this, back, forward, c))).start();
	}

	/**
	 * On success the result is enabled with an empty value; on any failure it stays disabled and
	 * holds the message to show. When mView is given, it also receives the error or has its
	 * progress hidden.
	 */
	@SuppressLint("NewApi")
	ToggleValue syncRange(final AccountSettings c, final MessageView mView, final Activity a, final TextView tv, final Calendar start,
			final Calendar end) {
		statusView = tv;
		activity = a;

		final ToggleValue ntv = new ToggleValue();
		ntv.setValue("");
		ntv.setEnabled(false);

		// complete stays false until every step below succeeds, so a failed run leaves the folder
		// marked incomplete.
		complete = false;
		totalItems = 0;

		// Both ends are truncated to local midnight, so the end day starts the range's last day.
		// For example, 9 April 15:20 becomes 9 April 00:00.
		start.set(Calendar.HOUR_OF_DAY, 0);
		start.set(Calendar.MINUTE, 0);
		start.set(Calendar.SECOND, 0);
		start.set(Calendar.MILLISECOND, 0);

		end.set(Calendar.HOUR_OF_DAY, 0);
		end.set(Calendar.MINUTE, 0);
		end.set(Calendar.SECOND, 0);
		end.set(Calendar.MILLISECOND, 0);

		ArrayList<String> items = new ArrayList<String>();
		// items is filled with one raw XML response per page. The returned value is disabled on
		// failure and then holds either null or an error text.
		final ToggleValue tv2 = MobiMailApp.createService(c.getAccountId()).fetchItems(start, end, items, activity, statusView);

		if (!tv2.getEnabled()) {

			// A failure with no text maps to the generic message global_24.
			if (tv2.getValue() == null) {

				ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_24));

				if (mView != null) {
					mView.showError(MobiMailApp.getAppContext().getString(ResourceIds.global_24));
				}
			}
			else if (tv2.getValue().equals("{ERR!}REPORT-NO-NETWORK")) {
				ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));

				if (mView != null) {
					mView.showError(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
				}
			}
			else if (tv2.getValue().equals("{ERR!}REPORT-TIMEOUT")) {
				ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));

				if (mView != null) {
					mView.showError(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
				}
			}
			else if (tv2.getValue().contains("{ERR!}REPORT-BAD-CONNECTION")) {
				ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19));

				if (mView != null) {
					mView.showError(MobiMailApp.getAppContext().getString(ResourceIds.global_19) + tv2.getValue().substring(tv2.getValue().indexOf("[") + 1, tv2.getValue().indexOf("]")));
				}
			}
			else if (tv2.getValue().contains("{ERR!}REPORT-")) {
				ntv.setValue(tv2.getValue().substring(tv2.getValue().indexOf("[") + 1, tv2.getValue().indexOf("]")));

				if (mView != null) {
					mView.showError(ntv.getValue());
				}
			}
			else {
				ntv.setValue(tv2.getValue());
				if (mView != null) {
					mView.showError(ntv.getValue());
				}
			}
		}
		else {
			try {

				long deviceCalendarId = -1;
				final SyncSettings syncSettings = PreferencesDb.findByConnection(c.getAccountId());
				final Account account = AccountsTable.getAccount(c.getAccountId());

				// -1 stands for no device calendar. A device calendar id is looked up only when
				// the account's device calendar sync is on.
				if (syncSettings.isDeviceCalendarSyncEnabled()) {
					// The device calendar id is stored per account under "deviceCalId" followed by
					// the account name.
					deviceCalendarId = AppUtils.getLongSetting("deviceCalId" + account.getAccountName());
				}

				// entries starts as every local event of this folder. processItems removes each
				// entry matched by a returned item, so whatever is left after the loop is the set
				// to delete.
				final ArrayList<CalendarItem> entries = EventTable.listEvents(folderId);

				// Counts pages for the progress text and advances only while a status view is set.
				int count = 1;

				for (final String item : items) {

					if (statusView != null) {
						activity.runOnUiThread(new SetTextRunnable(this, activity.getString(ResourceIds.EmailService_64) + " " + (count++)
								+ "/" + items.size() + "..."));
					}

					// Each page must carry TotalItemsInView on RootFolder. A missing node or
					// non-numeric text throws into the catch below, which skips the deletions, the
					// range update and saveState.
					final Node ndTotal = AppUtils.parseXml("//FindItemResponseMessage/RootFolder", item).getAttributes().getNamedItem("TotalItemsInView");
					totalItems = totalItems + Integer.valueOf(ndTotal.getTextContent());

					processItems(c, item, entries, deviceCalendarId);

					dayMarks = null;
					cachedDay = -1;
				}

				// Whatever is left was not returned by the server any more
				if (entries != null) {
					for (final CalendarItem entry : entries) {
						// lastSyncTime holds the device event id that processItems stored from
						// resolveLocalId. The device event is deleted only while device sync is
						// on.
						if (deviceCalendarId != -1) {
							CalendarProvider.deleteEvent(entry.getLastSyncTime());
						}
						entry.removeLocal();
					}
				}

				// Copies values into the existing Calendar objects, so callers holding them see
				// the new range.
				rangeStart.setTimeInMillis(start.getTimeInMillis());
				rangeEnd.setTimeInMillis(end.getTimeInMillis());

				// The flags and lastSync are set before saveState so they are stored with the
				// range.
				complete = true;
				synced = true;
				lastSync = Calendar.getInstance();
				saveState();

				CalendarUtils.setupWidget(c.getAccountId(), false);
				// Alarms are cancelled and then set again, so alarms for deleted or moved events
				// are rebuilt from the current table.
				CalendarAlarmScheduler.cancelAllCalAlarms();
				CalendarAlarmScheduler.setAllCalAlarms();

				ntv.setEnabled(true);
				
				if (mView != null) {
					mView.hideProgress();
				}
				
			} catch (Exception ex) {
				// A failure after the fetch leaves ntv disabled, and the state is not saved.
				AppUtils.logError(TAG, ex);
				ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_24));
				if (mView != null) {
					mView.showError(MobiMailApp.getAppContext().getString(ResourceIds.global_24));
				}
			}
		}

		// The status view is released on every path that reaches the return.
		statusView = null;

		return (ntv);
	}

	/**
	 * Works in rounds: each round reads the folder's pending keys and sends at most 27 of them.
	 * For example, 60 pending keys go out as 27, 27 and 6 when each round merges its items. An
	 * empty key list returns enabled with "{Nothing to do}". An error reply does not stop the
	 * loop, and the result reflects the last round that set it.
	 */
	public final ToggleValue syncPendingChanges(final AccountSettings c) {
		final ToggleValue ntv = new ToggleValue();
		boolean done = false;
		// -1 cannot match a cursor count, so the first round always runs.
		int pending = -1;

		while (!done) {

			final ArrayList<Credentials> c2 = new ArrayList<Credentials>();
			int i = 0;

			final Cursor cur = CalendarDb.getEventKeys(folderId);

			// Fetched items are stored with all_data = 1 and leave this query; a round that leaves
			// as many keys pending as before (an error reply, items not returned) ends the loop.
			if (cur.getCount() == pending) {
				cur.close();
				break;
			}
			pending = cur.getCount();
			cur.moveToFirst();

			// done stays true unless the batch limit is hit, so a round that sends every remaining
			// key is the last one.
			done = true;

			while (!cur.isAfterLast()) {

				final String uniqueId = cur.getString(cur.getColumnIndex("_id"));
				final String changeKey = cur.getString(cur.getColumnIndex("change_key"));
				final Credentials c1 = new Credentials(uniqueId, changeKey);
				c2.add(c1);
				i++;

				// Send in batches; more pending keys are picked up in the next round
				if (i > 26) {
					done = false;
					break;
				}
				cur.moveToNext();
			}

			cur.close();

			// c2 is empty only when the cursor had no rows.
			if (c2.size() > 0) {

				final String results = MobiMailApp.createService(c.getAccountId()).sendItemRequest(c2);

				// A null reply maps to global_26, which is also used when merging throws.
				if (results == null) {

					ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_26));

				}
				else if (results.equals("{ERR!}REPORT-NO-NETWORK")) {

					ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));

				}
				else if (results.equals("{ERR!}REPORT-TIMEOUT")) {

					ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));

				}
				else if (results.contains("{ERR!}REPORT-BAD-CONNECTION")) {

					ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19) + results.substring(results.indexOf("[") + 1, results.indexOf("]")));

				}
				else if (results.contains("{ERR!}REPORT-")) {

					ntv.setValue(results.substring(results.indexOf("[") + 1, results.indexOf("]")));

				}
				else if (results.contains("ResponseClass=\"Success\"")) {

					try {

						long deviceCalendarId = -1;
						final SyncSettings syncSettings = PreferencesDb.findByConnection(c.getAccountId());
						final Account account = AccountsTable.getAccount(c.getAccountId());

						if (syncSettings.isDeviceCalendarSyncEnabled()) {
							deviceCalendarId = AppUtils.getLongSetting("deviceCalId" + account.getAccountName());
						}

						// entries is null here, so merging pending items never schedules local
						// deletions.
						processItems(c, results, null, deviceCalendarId);

						saveState();

						ntv.setEnabled(true);
						ntv.setValue("");

					} catch (Exception ex) {
						AppUtils.logError(TAG, ex);
						ntv.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_26));
					}
				}
			}
			else {
				ntv.setEnabled(true);
				ntv.setValue("{Nothing to do}");
			}
		}

		return (ntv);
	}

	/**
	 * Parses each CalendarItem node of the reply. A new id is stored as a non-meeting event of
	 * this folder, and a known id has its stored copy updated field by field. When
	 * deviceCalendarId is not -1, each saved event also gets its device event id.
	 */
	private void processItems(final AccountSettings c, final String results, final ArrayList<CalendarItem> entries, final long deviceCalendarId) {

		final NodeList nlItems = AppUtils.selectNodes("//Items/CalendarItem", results);

		for (int j = 0; j < nlItems.getLength(); j++) {

			final CalendarItem calItem = new CalendarItem(nlItems.item(j));

			final CalendarItem exgCalItem = EventTable.findById(calItem.getItemId());

			// A skipped item is never removed from entries. During a range sync, a local event
			// whose returned copy lacks start or end is therefore deleted afterwards.
			if (calItem.getStartTime() == null || calItem.getEndTime() == null) {
				continue;
			}

			if (exgCalItem == null) {

				// New events always start with the meeting flag false; only the update branch
				// below can set it.
				calItem.setMailboxId(getFolderId());
				calItem.setMeeting(false);

				calItem.saveLocal();

				if (deviceCalendarId != -1) {
					calItem.setLastSyncTime(calItem.resolveLocalId(deviceCalendarId, c));
					// Saved a second time so the device event id from resolveLocalId is stored
					// with the event.
					calItem.saveAndIndex();
				}

			}
			else {

				if (entries != null) {
					// Linear search that removes only the first entry with the same item id.
					for (int z = 0; z < entries.size(); z++) {
						CalendarItem item = entries.get(z);
						if (calItem.getItemId().equals(item.getItemId())) {
							entries.remove(z);
							break;
						}
					}
				}

				exgCalItem.setItemClass(calItem.getItemClass());
				exgCalItem.setSubject(calItem.getSubject());
				exgCalItem.setSensitivity(calItem.getSensitivity());
				exgCalItem.setFromMe(calItem.isFromMe());

				exgCalItem.setReminderTime(calItem.getReminderTime());
				exgCalItem.setReminderSet(calItem.isReminderSet());
				exgCalItem.setReminderMinutes(calItem.getReminderMinutes());

				exgCalItem.setRequiredNames(calItem.getRequiredNames());
				exgCalItem.setOptionalNames(calItem.getOptionalNames());

				exgCalItem.setHasAttachments(calItem.hasAttachments());
				exgCalItem.setStartTime(calItem.getStartTime());
				exgCalItem.setEndTime(calItem.getEndTime());
				exgCalItem.setAllDay(calItem.isAllDay());
				exgCalItem.setFreeBusyStatus(calItem.getFreeBusyStatus());
				exgCalItem.setLocation(calItem.getLocation());
				exgCalItem.setRecurring(calItem.isRecurring());
				exgCalItem.setMyResponseType(calItem.getMyResponseType());
				exgCalItem.setOrganizerName(calItem.getOrganizerName());

				// A meeting reply also carries the body and attendee emails, which are copied and
				// set the meeting flag. In that branch the stored change key is left as it is.
				if (calItem.isMeeting()) {

					exgCalItem.setMeeting(true);

					exgCalItem.setBody(calItem.getBody());
					exgCalItem.setRequiredEmails(calItem.getRequiredEmails());
					exgCalItem.setOptionalEmails(calItem.getOptionalEmails());
					exgCalItem.setOrganizerEmail(calItem.getOrganizerEmail());

				}
				else {

					// Otherwise the body and emails stay as stored. Only a changed change key
					// updates the key and clears the meeting flag.
					if (!calItem.getChangeKey().equals(exgCalItem.getChangeKey())) {

						// Reset meeting status to false
						exgCalItem.setChangeKey(calItem.getChangeKey());
						exgCalItem.setMeeting(false);
					}
				}

				if (deviceCalendarId != -1) {
					// -1 means no device event is linked yet, so resolveLocalId supplies one. An
					// existing id is passed on through storeLocalId instead.
					if (exgCalItem.getLastSyncTime() == -1) {
						exgCalItem.setLastSyncTime(exgCalItem.resolveLocalId(deviceCalendarId, c));
					}
					else {
						exgCalItem.storeLocalId(deviceCalendarId, c);
					}
				}

				exgCalItem.saveAndIndex();
			}
		}

		// The logged count includes items skipped for missing times.
		if (DebugFlags.debug) {
			AppUtils.logInfo(TAG, "number of calendar items: " + nlItems.getLength());
		}
	}

	/**
	 * Builds a read-level device calendar named from the app label and account name. For example,
	 * label L and account A give "L (A)", and "Unknown" is used as the label when the lookup
	 * fails. Returns the id from CalendarProvider.insertLocalCalendar, which is keyed by the
	 * stored account's name.
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	public static long createCalendar(final Activity a, final ProgressDialog pd, final AccountSettings c) {

		final ContentValues cv = new ContentValues();

		final PackageManager packageManager = MobiMailApp.getAppContext().getPackageManager();
		ApplicationInfo applicationInformation = null;
		try {
			applicationInformation = packageManager.getApplicationInfo(MobiMailApp.getAppContext().getApplicationInfo().packageName, 0);
		} catch (final PackageManager.NameNotFoundException e) {
			// the label falls back to "Unknown" below
		}
		final String tApplicationName = (String) (applicationInformation != null ? packageManager.getApplicationLabel(applicationInformation) : "Unknown");

		cv.put(Calendars.NAME, tApplicationName + " (" + c.getAccountName() + ")");
		cv.put(Calendars.CALENDAR_DISPLAY_NAME, tApplicationName + " (" + c.getAccountName() + ")");
		cv.put(Calendars.CALENDAR_COLOR, MobiMailApp.getAppContext().getResources().getColor(ColorResources.ACTION_BAR_BLUE));
		cv.put(Calendars.CALENDAR_ACCESS_LEVEL, Calendars.CAL_ACCESS_READ);
		// The owner account is set to the settings' inbox folder value.
		cv.put(Calendars.OWNER_ACCOUNT, c.getInboxFolder());
		// 1 marks the calendar's events as stored on the device.
		cv.put(Calendars.SYNC_EVENTS, 1);

		// Posting to the main looper lets this run on a background thread while the dialog is
		// shown on the UI thread.
		if (pd != null) {
			(new Handler(Looper.getMainLooper())).post(new ShowSyncProgressRunnable(pd, a));
		}

		final Account account = AccountsTable.getAccount(c.getAccountId());

		return (CalendarProvider.insertLocalCalendar(cv, account.getAccountName()));

	}

	/**
	 * Both deletes always run: one by the stored account's name as written, one by the settings'
	 * account name ignoring case.
	 */
	public static void deleteCalendar(final Activity a, final ProgressDialog pd, final AccountSettings c) {

		if (pd != null) {
			(new Handler(Looper.getMainLooper())).post(new ShowSaveProgressRunnable(pd, a));
		}

		final Account account = AccountsTable.getAccount(c.getAccountId());
		CalendarProvider.deleteCalendarsByAccount(account.getAccountName());
		CalendarProvider.deleteCalendarsByAccountIgnoreCase(c.getAccountName());
	}

	/**
	 * Links every local event of the account's folder to the device calendar calendarId, storing
	 * the id from resolveLocalId in lastSyncTime. The folder comes from the account's own syncer,
	 * since this method is static.
	 */
	public static void assignCalendarId(final long calendarId, final Activity a, final ProgressDialog pd, final AccountSettings c) {

		final Cursor emailCursor = EventTable.queryByCalendar(AccountsTable.getAccount(c.getAccountId()).getCalendarSyncer().getFolderId());

		if (emailCursor.getCount() > 0) {

			emailCursor.moveToFirst();

			while (!emailCursor.isAfterLast()) {

				final CalendarItem row = EventTable.readEvent(emailCursor);
				row.setLastSyncTime(row.resolveLocalId(calendarId, c));

				EventTable.save(row);

				emailCursor.moveToNext();
			}

			if (pd != null) {
				(new Handler(Looper.getMainLooper())).post(new DismissWaitRunnable(pd));
			}

		}
		else {
			(new Handler(Looper.getMainLooper())).post(new DismissProgressToastRunnable(pd, a));
		}

		emailCursor.close();

	}

	/**
	 * Adds device reminders for each event of the account's folder that has a device id and a
	 * reminder set. The second element of toContentValues(-1, true) is passed as the reminder
	 * values.
	 */
	public static void pushEvents(final Activity a, final ProgressDialog pd, final AccountSettings c) {

		if (pd != null) {
			a.runOnUiThread(new ShowProgressMessageRunnable(pd, a));
		}

		final Cursor emailCursor = EventTable.queryByCalendar(AccountsTable.getAccount(c.getAccountId()).getCalendarSyncer().getFolderId());

		if (emailCursor.getCount() > 0) {

			emailCursor.moveToFirst();

			while (!emailCursor.isAfterLast()) {

				final CalendarItem row = EventTable.readEvent(emailCursor);

				// -1 means the event has no device counterpart, so it is skipped.
				if (row.getLastSyncTime() != -1) {
					if (row.isReminderSet()) {
						final ContentValues[] cv = row.toContentValues(-1, true);
						CalendarProvider.insertReminders(null, row.getLastSyncTime(), cv[1]);
					}
				}

				emailCursor.moveToNext();
			}

			if (pd != null) {
				a.runOnUiThread(new DismissProgressDialogRunnable(pd));
			}

		}
		else {
			if (pd != null) {
				(new Handler(Looper.getMainLooper())).post(new DismissProgressRunnable2(pd));
			}
		}

		emailCursor.close();

	}

	/**
	 * Only reminders of linked events with a reminder set are deleted; the device events
	 * themselves remain.
	 */
	public static void removeDeviceEvents(final Activity a, final ProgressDialog pd, final AccountSettings c) {

		if (pd != null) {
			a.runOnUiThread(new ShowProgressRunnable(pd, a));
		}

		final Cursor emailCursor = EventTable.queryByCalendar(AccountsTable.getAccount(c.getAccountId()).getCalendarSyncer().getFolderId());

		if (emailCursor.getCount() > 0) {

			emailCursor.moveToFirst();

			while (!emailCursor.isAfterLast()) {

				final CalendarItem row = EventTable.readEvent(emailCursor);

				if (row.getLastSyncTime() != -1) {
					if (row.isReminderSet()) {
						CalendarProvider.deleteReminders(null, row.getLastSyncTime());
					}
				}

				emailCursor.moveToNext();
			}

			if (pd != null) {
				a.runOnUiThread(new DismissProgressRunnable(pd));
			}

		}
		else {
			if (pd != null) {
				(new Handler(Looper.getMainLooper())).post(new DismissLoadingRunnable(pd));
			}
		}

		emailCursor.close();
	}

	/**
	 * Goes through every connection returned by getSuccessfulConnections and rebuilds reminders
	 * for the accounts that pass the check below. The dialog is shown on the UI thread before the
	 * work and dismissed after it.
	 */
	public static void removeAllDeviceEvents(final Activity a, final ProgressDialog pd) {

		if (pd != null) {
			a.runOnUiThread(new ShowLoadingRunnable(pd, a));
		}

		final Cursor accountCursor = ConnectionDb.getSuccessfulConnections();

		if (accountCursor.getCount() > 0) {

			accountCursor.moveToFirst();

			while (!accountCursor.isAfterLast()) {

				final AccountSettings account = ConnectionDb.readConnection(accountCursor);

				final SyncSettings syncSettings = PreferencesDb.findByConnection(account.getAccountId());

				// Only accounts with device calendar notifications are processed. For each matching event,
				// reminders are deleted and then inserted again, not just removed.
				if (syncSettings.isDeviceCalendarNotificationsEnabled()) {

					final Cursor emailCursor = EventTable.queryByCalendar(AccountsTable.getAccount(account.getAccountId()).getCalendarSyncer().getFolderId());

					// No count check is made here; on an empty cursor moveToFirst leaves
					// isAfterLast true, so the loop body does not run.
					emailCursor.moveToFirst();

					while (!emailCursor.isAfterLast()) {

						final CalendarItem row = EventTable.readEvent(emailCursor);

						if (row.getLastSyncTime() != -1) {
							if (row.isReminderSet()) {
								CalendarProvider.deleteReminders(null, row.getLastSyncTime());

								final ContentValues[] cv = row.toContentValues(-1, true);

								CalendarProvider.insertReminders(null, row.getLastSyncTime(), cv[1]);
							}
						}

						emailCursor.moveToNext();
					}

					emailCursor.close();
				}

				accountCursor.moveToNext();
			}

			if (pd != null) {
				a.runOnUiThread(new DismissSyncRunnable(pd));
			}

		}
		else {
			if (pd != null) {
				(new Handler(Looper.getMainLooper())).post(new DismissSaveRunnable(pd));
			}
		}

		accountCursor.close();
	}

	/**
	 * Returns 31 flags where index d-1 marks day d. It compares month with Calendar.MONTH of each
	 * end time, so month must use the same 0-based numbering. A repeat call with the same month
	 * returns the same cached array until syncRange clears it.
	 */
	public final boolean[] getDayMarks(final int month) {
		if (month == cachedDay) {
			return (dayMarks);
		}
		else {
			dayMarks = new boolean[31];
			cachedDay = month;

			final ArrayList<CalendarItem> _items = EventTable.listEventSummariesByMonth(folderId, month);

			Arrays.fill(dayMarks, false);

			// Marks the start day through the end day when the event ends in the requested month.
			// For example, the 3rd to the 5th sets indices 2, 3 and 4. When the end falls in
			// another month, the do-while marks only the start day.
			for (final CalendarItem _calItem : _items) {

				final int m = _calItem.getEndTime().get(Calendar.MONTH);
				int d2 = _calItem.getEndTime().get(Calendar.DAY_OF_MONTH);
				int d1 = _calItem.getStartTime().get(Calendar.DAY_OF_MONTH);

				do {
					dayMarks[d1 - 1] = true;
					d1++;
				}
				while (((m == month) & (d1 <= d2)));
			}

			return (dayMarks);
		}
	}

	/**
	 * Shows the progress bar and loading text on the calling thread, then runs
	 * CalendarRefreshRunnable on a new thread with the same views.
	 */
	public final void startLoading(final CalActivity a, final LinearLayout _progressBar, final TextView _statusTextView) {

		_progressBar.setVisibility(View.VISIBLE);
		_statusTextView.setText(MobiMailApp.getAppContext().getString(ResourceIds.CalendarActivity_11));

		(new Thread(new CalendarRefreshRunnable(this, a, _statusTextView, _progressBar))).start();
	}

	/**
	 * Inflates one cal_event row per entry in list order and appends it to tlResult. Each row gets
	 * attachment, private and recurring icons, a start and end time or the all-day label, subject,
	 * location and organizer.
	 */
	public static void populateRows(final CalActivity a, final TableLayout tlResult, final ArrayList<CalendarItem> _entries) {

		for (int i = 0; i < _entries.size(); i++) {

			final CalendarItem _entry = _entries.get(i);

			final RelativeLayout rlRow = (RelativeLayout) a.getLayoutInflater().inflate(LayoutResources.cal_event, null);

			final ImageView ivAttach = (ImageView) rlRow.findViewById(ViewIds.attachmentRow);

			if (_entry.hasAttachments()) {
				ivAttach.setVisibility(View.VISIBLE);
				// Theme 0 selects the dark icon variants; any other theme value selects the light
				// ones.
				if (MobiMailApp.getAppTheme() == 0) {
					ivAttach.setImageDrawable(MobiMailApp.getAppContext().getResources()
							.getDrawable(DrawableRes.ic_attachment_clip_holodark));
				}
				else {
					ivAttach.setImageDrawable(MobiMailApp.getAppContext().getResources()
							.getDrawable(DrawableRes.ic_attachment_clip_hololight));
				}
			}
			else {
				ivAttach.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(
						DrawableRes.ic_blank_small_spacer));
			}

			final ImageView ivPrivate = (ImageView) rlRow.findViewById(ViewIds.privateRow);

			// Sensitivity is compared with "private" ignoring case.
			if (_entry.getSensitivity().equalsIgnoreCase("private")) {

				ivPrivate.setVisibility(View.VISIBLE);

				if (MobiMailApp.getAppTheme() == 0) {
					ivPrivate.setImageDrawable(MobiMailApp.getAppContext().getResources()
							.getDrawable(DrawableRes.ic_private_dark));
				}
				else {
					ivPrivate.setImageDrawable(MobiMailApp.getAppContext().getResources()
							.getDrawable(DrawableRes.ic_private_light));
				}
			}
			else {
				ivPrivate.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(
						DrawableRes.ic_blank_small_spacer));
			}

			final ImageView ivRecurring = (ImageView) rlRow.findViewById(ViewIds.recurringRow);

			if (_entry.isRecurring()) {

				ivRecurring.setVisibility(View.VISIBLE);

				if (MobiMailApp.getAppTheme() == 0) {
					ivRecurring.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(
							DrawableRes.ic_recurrence_dark));
				}
				else {
					ivRecurring.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(
							DrawableRes.ic_recurrence_light));
				}
			}
			else {
				ivRecurring.setImageDrawable(MobiMailApp.getAppContext().getResources().getDrawable(
						DrawableRes.ic_blank_small_spacer));
			}

			final TextView tvStartTime = (TextView) rlRow.findViewById(ViewIds.startTimeRow);
			AppUtils.setTextSize("calDayFontSize", tvStartTime, TextSizes.mediumTextStyles);
			tvStartTime.setTextColor(Color.BLACK);

			final TextView tvEndTime = (TextView) rlRow.findViewById(ViewIds.endTimeRow);
			AppUtils.setTextSize("calDayFontSize", tvEndTime, TextSizes.mediumTextStyles);
			tvEndTime.setTextColor(Color.BLACK);

			// All-day events show only the label, and the end time is left empty.
			if (_entry.isAllDay()) {

				tvStartTime.setText(MobiMailApp.getAppContext().getString(ResourceIds.CalendarWeekActivity_04));
				tvEndTime.setText("");
			}
			else {

				tvStartTime.setText(AppUtils.getTimeFormat().format(_entry.getStartTime().getTimeInMillis()));
				tvEndTime.setText(AppUtils.getTimeFormat().format(_entry.getEndTime().getTimeInMillis()));
			}

			// The sizing view holds fixed sample text at the same font size but in a transparent
			// colour. Its width is reserved in the row while nothing shows.
			final TextView tvSizing = (TextView) rlRow.findViewById(ViewIds.sizingRow);
			AppUtils.setTextSize("calDayFontSize", tvSizing, TextSizes.mediumTextStyles);
			tvSizing.setTextColor(Color.TRANSPARENT);
			tvSizing.setText("12:00 PMA");

			final TextView tvSubject = (TextView) rlRow.findViewById(ViewIds.subjRow);
			AppUtils.setTextSize("calDayFontSize", tvSubject, TextSizes.mediumTextStyles);

			String subject = _entry.getSubject();
			tvSubject.setText(subject);

			final TextView tvLocation = (TextView) rlRow.findViewById(ViewIds.locRow);
			AppUtils.setTextSize("calDayFontSize", tvLocation, TextSizes.mediumTextStyles);

			final TextView tvOrganizer = (TextView) rlRow.findViewById(ViewIds.orgRow);
			AppUtils.setTextSize("calDayFontSize", tvOrganizer, TextSizes.mediumTextStyles);

			tvLocation.setText(_entry.getLocation());
			tvOrganizer.setText(_entry.getOrganizerName());

			// Every row shares the activity as its click listener, and the tag stores the row's
			// item id.
			rlRow.setOnClickListener(a);
			rlRow.setTag(_entry.getItemId());

			// The activity colours the row after every view in it is filled.
			a.setRowColors(_entry, rlRow, 0);

			tlResult.addView(rlRow);
		}
	}
}
