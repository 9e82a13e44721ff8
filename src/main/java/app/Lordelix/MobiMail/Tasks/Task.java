/*
 * Holds one Exchange task. A Task can be filled field by field, copied from another Task, or read
 * from the child elements of a SOAP XML task node, and every start, due, complete and reminder
 * date it stores passes through CalendarUtils.clearTime. Local storage goes through TaskDb and
 * TaskAttachmentDb. deleteTask and saveToExchange pack the fields into ContentValues and then
 * either start a TaskOperationTask at once or post a confirmation runnable to the caller's UI
 * thread, depending on the account's SyncSettings and on recurrence. formatHeaderForView inflates
 * the task header and fills it, turning the subject, due date and status red when the due day has
 * passed and the task is under 100 percent. saveAttachments uploads the stored attachments one at
 * a time, and after each reply the new change key is parsed into this object and saved before the
 * next upload uses it.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsResourceIds;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.Category;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.exchange.ExchangeSyncHandler;
import app.Lordelix.MobiMail.exchange.StateListener;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import java.io.ByteArrayInputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.LinearLayout;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

/**
 * Mutable holder with no synchronization. The default status "NotStarted" is the same value that
 * getStatusLabel and getStatusIndex fall back to when a status is not recognised.
 */
public class Task {

	private static final String TAG = Task.class.getName();

	/**
	 * Written to ContentValues as "_id" and used, together with accountId, to look up this task's
	 * attachments; it stays empty until a caller sets it.
	 */
	private String localId = "";
	/**
	 * Stays -1 until set. It selects the SyncSettings in deleteTask and saveToExchange and the
	 * handler that parses attachment replies.
	 */
	private long accountId = -1;
	private String folderId = "";
	private String subject = "";
	/**
	 * Unlike most string fields this starts as null. parseTaskData sets it only when a Body
	 * element is present.
	 */
	private String body = null;

	private boolean flagged = false;
	/**
	 * -1 is both the initial value and the value used when a Size element does not parse as an
	 * integer.
	 */
	private int size = -1;
	private String itemClass = "";
	/**
	 * Either null or a JSON string shaped like {"categories":["A","B"]}, as built in
	 * parseTaskData; populateHeader passes it to Category.createLongDisplay.
	 */
	private String categories = null;

	private String exchangeId = "";
	/**
	 * Sent with every attachment upload and replaced by the change key parsed from each successful
	 * reply.
	 */
	private String exchangeChangeKey = "";

	private boolean updated = false;

	private boolean reminderSet = false;
	private Calendar reminderDate = null;

	private boolean complete = false;
	private Calendar completeDate = null;
	private boolean recurring = false;
	private Calendar startDate = null;
	private Calendar dueDate = null;
	private String status = "NotStarted";
	/**
	 * No code here clamps this to 0..100. The header treats exactly 100 as finished and anything
	 * below 100 as still open.
	 */
	private int percentComplete = 0;
	private int totalWork = 0;
	private int actualWork = 0;
	private String mileage = "";
	private String sensitivity = "";
	private String importance = "";

	public Task() {

	}

	/**
	 * Copy constructor. The Calendar fields are assigned by reference, so the copy and the source
	 * share the same Calendar objects, and changing a date in place on one changes it on the
	 * other.
	 */
	public Task(final Task taskData) {
		this.localId = taskData.localId;
		this.accountId = taskData.accountId;
		this.folderId = taskData.folderId;
		this.subject = taskData.subject;
		this.body = taskData.body;
		this.flagged = taskData.flagged;
		this.size = taskData.size;
		this.itemClass = taskData.itemClass;
		this.categories = taskData.categories;
		this.exchangeId = taskData.exchangeId;
		this.exchangeChangeKey = taskData.exchangeChangeKey;
		this.updated = taskData.updated;
		this.reminderSet = taskData.reminderSet;
		this.reminderDate = taskData.reminderDate;
		this.complete = taskData.complete;
		this.completeDate = taskData.completeDate;
		this.recurring = taskData.recurring;
		this.startDate = taskData.startDate;
		this.dueDate = taskData.dueDate;
		this.status = taskData.status;
		this.percentComplete = taskData.percentComplete;
		this.totalWork = taskData.totalWork;
		this.actualWork = taskData.actualWork;
		this.mileage = taskData.mileage;
		this.sensitivity = taskData.sensitivity;
		this.importance = taskData.importance;
	}

	/**
	 * construct from a node of SOAP xml.
	 */
	public Task(final long accountId, final String folderId, final Node taskNode) {
		// accountId and folderId are set before parsing, so they survive a parse failure. Any
		// exception thrown inside parseTaskData ends its loop early and is only logged, which
		// leaves the fields read so far set and every other field at its default.
		final NodeList childNodes = taskNode.getChildNodes();

		this.accountId = accountId;
		this.folderId = folderId;

		try {
			this.parseTaskData(childNodes);
		} catch (final Exception ex) {
			AppUtils.logException(Task.TAG, ex);
		}
	}

	public final String getLocalId() {
		return this.localId;
	}

	public final void setLocalId(final String localId) {
		this.localId = localId;
	}

	public final long getAccountId() {
		return this.accountId;
	}

	public final void setAccountId(final long accountId) {
		this.accountId = accountId;
	}

	public final String getFolderId() {
		return this.folderId;
	}

	public final void setFolderId(final String folderId) {
		this.folderId = folderId;
	}

	public final String getSubject() {
		return this.subject;
	}

	public final void setSubject(final String subject) {
		this.subject = subject;
	}

	public final String getBody() {
		return this.body;
	}

	public final void setBody(final String body) {
		this.body = body;
	}

	public final boolean isFlagged() {
		return this.flagged;
	}

	/**
	 * Converts the flag to 1 or 0 for integer storage. It is the inverse of setFlaggedValue.
	 */
	public final int getFlaggedValue() {
		return this.flagged ? 1 : 0;
	}

	public final void setFlaggedValue(final int flagged) {
		// Only the value 1 means flagged. For example, 2 or -1 both clear the flag.
		this.flagged = flagged == 1;
	}

	public final void setSize(final int size) {
		this.size = size;
	}

	public final int getSize() {
		return this.size;
	}

	public final String getItemClass() {
		return this.itemClass;
	}

	public final void setItemClass(final String itemClass) {
		this.itemClass = itemClass;
	}

	public final String getCategories() {
		return this.categories;
	}

	public final void setCategories(final String categories) {
		this.categories = categories;
	}

	/*
	 * EXCHANGE PROPERTIES
	 */
	public final String getExchangeId() {
		return this.exchangeId;
	}

	public final void setExchangeId(final String exchangeId) {
		this.exchangeId = exchangeId;
	}

	public final String getExchangeChangeKey() {
		return this.exchangeChangeKey;
	}

	public final void setExchangeChangeKey(final String exchangeChangeKey) {
		this.exchangeChangeKey = exchangeChangeKey;

	}

	public final boolean isUpdated() {
		return this.updated;
	}

	public final void setUpdated(final int updated) {
		// Same rule as setFlaggedValue: only 1 sets the flag, and any other integer clears it.
		this.updated = updated == 1;
	}

	public final boolean isReminderSet() {
		return this.reminderSet;
	}

	public final void setReminderSet(final boolean reminderSet) {
		this.reminderSet = reminderSet;
	}

	public final Calendar getReminderDate() {
		return this.reminderDate;
	}

	/**
	 * A null argument clears the reminder. Otherwise the millisecond value is placed in a Calendar
	 * in the device's default time zone before its time is cleared.
	 */
	public final void setReminderDate(final Long reminderDate) {
		// set the reminder date and clear the time.
		if (reminderDate != null) {
			final Calendar reminder = Calendar.getInstance();
			reminder.setTimeInMillis(reminderDate);
			this.reminderDate = CalendarUtils.clearTime(reminder);
		} else {
			this.reminderDate = null;
		}
	}

	/**
	 * Date overload used only by parseTaskData. It has the same null handling as the Long
	 * overload.
	 */
	private void setReminderDate(final Date reminderDate) {
		// set the reminder date and clear the time.
		if (reminderDate != null) {
			final Calendar reminder = Calendar.getInstance();
			reminder.setTime(reminderDate);
			this.reminderDate = CalendarUtils.clearTime(reminder);
		} else {
			this.reminderDate = null;
		}
	}

	public final boolean isComplete() {
		return this.complete;
	}

	public final void setComplete(final boolean complete) {
		this.complete = complete;
	}

	public final Calendar getCompleteDate() {
		return this.completeDate;
	}

	/**
	 * The caller's own Calendar object is handed to CalendarUtils.clearTime, whereas the Long and
	 * Date overloads build a fresh Calendar first.
	 */
	public final void setCompleteDate(final Calendar completeDate) {
		// set the complete date and clear the time.
		if (completeDate != null) {
			this.completeDate = CalendarUtils.clearTime(completeDate);
		} else {
			this.completeDate = null;
		}

	}

	public final void setCompleteDate(final Long completeDate) {
		// set the complete date and clear the time.
		if (completeDate != null) {
			final Calendar complete = Calendar.getInstance();
			complete.setTimeInMillis(completeDate);
			this.completeDate = CalendarUtils.clearTime(complete);
		} else {
			this.completeDate = null;
		}
	}

	private void setCompleteDate(final Date completeDate) {
		// set the complete date and clear the time.
		if (completeDate != null) {
			final Calendar complete = Calendar.getInstance();
			complete.setTime(completeDate);
			this.completeDate = CalendarUtils.clearTime(complete);
		} else {
			this.completeDate = null;
		}
	}

	public final boolean isRecurring() {
		return this.recurring;
	}

	public final void setRecurring(final boolean recurring) {
		this.recurring = recurring;
	}

	public final Calendar getStartDate() {
		return this.startDate;
	}

	public final void setStartDate(final Calendar start) {
		if (start != null) {
			this.startDate = CalendarUtils.clearTime(start);
		} else {
			this.startDate = null;
		}
	}

	public final void setStartDate(final Long start) {
		// set the start date and clear the time.
		if (start != null) {
			final Calendar startDate = Calendar.getInstance();
			startDate.setTimeInMillis(start);
			this.startDate = CalendarUtils.clearTime(startDate);
		} else {
			this.startDate = null;
		}
	}

	private void setStartDate(final Date start) {
		// set the start date and clear the time.
		if (start != null) {
			final Calendar startDate = Calendar.getInstance();
			startDate.setTime(start);
			this.startDate = CalendarUtils.clearTime(startDate);
		} else {
			this.startDate = null;
		}
	}

	public final Calendar getDueDate() {
		return this.dueDate;
	}

	public final void setDueDate(final Calendar dueDate) {
		// set the due date and clear the time.
		if (dueDate != null) {
			this.dueDate = CalendarUtils.clearTime(dueDate);
		} else {
			this.dueDate = null;
		}
	}

	public final void setDueDate(final Long dueDate) {
		// set the due date and clear the time.
		if (dueDate != null) {
			final Calendar due = Calendar.getInstance();
			due.setTimeInMillis(dueDate);
			this.dueDate = CalendarUtils.clearTime(due);
		} else {
			this.dueDate = null;
		}
	}

	private void setDueDate(final Date dueDate) {
		// set the due date and clear the time.
		if (dueDate != null) {
			final Calendar due = Calendar.getInstance();
			due.setTime(dueDate);
			this.dueDate = CalendarUtils.clearTime(due);
		} else {
			this.dueDate = null;
		}
	}

	public final String getStatus() {
		return this.status;
	}

	public final void setStatus(final String status) {
		this.status = status;
	}

	/**
	 * Looks up the display label by index. The two resource arrays must be parallel, with label i
	 * belonging to value i. Matching ignores case, so "notstarted" matches "NotStarted". A null or
	 * unknown value falls back to the label of "NotStarted".
	 */
	private static String getStatusLabel(final String statusValue) {
		final String[] statusLabels = MobiMailApp.getAppContext().getResources().getStringArray(PrefsResourceIds.add_task_status);
		final String[] statusValues = MobiMailApp.getAppContext().getResources().getStringArray(PrefsResourceIds.add_task_status_values);
		for (int i = 0; i < statusValues.length; i++) {
			if (statusValues[i].equalsIgnoreCase(statusValue)) {
				return statusLabels[i];
			}
		}

		// default
		return Task.getStatusLabel("NotStarted");
	}

	/**
	 * Unlike getStatusLabel, this match is case-sensitive. For example, "notstarted" finds nothing
	 * and returns the index of "NotStarted" through the fallback, and a null status does the same.
	 */
	public static int getStatusIndex(final String statusValue) {
		final String[] statusValues = MobiMailApp.getAppContext().getResources().getStringArray(PrefsResourceIds.add_task_status_values);
		for (int i = 0; i < statusValues.length; i++) {
			if (statusValues[i].equals(statusValue)) {
				return i;
			}
		}

		// default
		return Task.getStatusIndex("NotStarted");
	}

	public final int getPercentComplete() {
		return this.percentComplete;
	}

	public final void setPercentComplete(final int percentComplete) {
		this.percentComplete = percentComplete;
	}

	public final int getTotalWork() {
		return this.totalWork;
	}

	public final void setTotalWork(final int totalWork) {
		this.totalWork = totalWork;
	}

	public final int getActualWork() {
		return this.actualWork;
	}

	public final void setActualWork(final int actualWork) {
		this.actualWork = actualWork;
	}

	public final String getMileage() {
		return this.mileage;
	}

	public final void setMileage(final String mileage) {
		this.mileage = mileage;
	}

	public final String getSensitivity() {
		return this.sensitivity;
	}

	public final void setSensitivity(final String sensitivity) {
		this.sensitivity = sensitivity;
	}

	public final String getImportance() {
		return this.importance;
	}

	public final void setImportance(final String importance) {
		this.importance = importance;
	}

	/**
	 * Method to save updated tasks to the database using a ContentValues object. This method will save only the specified values to the DB.
	 * 
	 * @param values
	 *            ContentValues object to use for the save operation.
	 */
	public final void saveWithValues(final ContentValues values) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "saveTask start...");
		}

		// This task identifies the row to update, and values holds the column names and new data
		// to write for it.
		TaskDb.updateTaskValues(this, values);

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "saveTask end...");
		}
	}

	/**
	 * Method to save updated tasks to the database (in the event the Task is already in the database).
	 */
	public final void saveTask() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "saveTask start...");
		}

		TaskDb.updateTask(this);

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "saveTask end...");
		}
	}

	/**
	 * Method to add new tasks to the database for the current Task object.
	 */
	public final void addTask() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "addTask start...");
		}

		TaskDb.saveTask(this);

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "addTask end...");
		}
	}

	/**
	 * Method to delete a task from the database.
	 */
	public final void deleteFromTable() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "deleteTaskFromTable start...");
		}

		TaskDb.deleteTask(this);

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "deleteTaskFromTable end...");
		}
	}

	/**
	 * Method to schedule a Task for deletion.
	 */
	public final void deleteScheduled() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "deleteTaskScheduled start...");
		}

		// Goes through TaskDb.scheduleDelete instead of removing the row directly as
		// deleteFromTable does.
		TaskDb.scheduleDelete(this);

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "deleteTaskScheduled end...");
		}
	}

	public final Map getAttachments() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "getAttachments start...");
		}

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "getAttachments end...");
		}
		// Returns the attachments stored for this task's account id and local id, keyed as
		// TaskAttachmentDb builds the map. saveAttachments reads the same map.
		return TaskAttachmentDb.getAttachmentsByTask(this.getAccountId(), this.getLocalId());
	}

	public static void deleteAttachment(final String attachmentLocalId) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "deleteAttachment start...");
		}

		// The attachment is first found by its "_id" column, and the record found is then passed
		// to deleteAttachment.
		TaskAttachmentDb.deleteAttachment(TaskAttachmentDb.findAttachment("_id", attachmentLocalId));

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "deleteAttachment end...");
		}
	}

	public final View formatHeaderForView(final ViewTaskActivity caller) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "formatHeaderForView start...");
		}

		// Inflated with no parent and attachToRoot false, so the returned view is detached and the
		// caller decides where to add it.
		final LayoutInflater vi = (LayoutInflater) MobiMailApp.getAppContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View headerView = vi.inflate(LayoutResources.viewtask_header, null, false);

		this.populateHeader(caller, headerView);

		return headerView;
	}

	private void populateHeader(final ViewTaskActivity caller, final View headerView) {
		boolean overdue = false;

		// The click indicator starts with its down image. updateClickMe can switch it back when
		// the header is clicked.
		Task.updateClickMe(headerView, true);

		// Midnight today, used as the cut-off for overdue and as the start point for the day
		// counts below.
		final Calendar today = Calendar.getInstance();
		today.set(Calendar.HOUR_OF_DAY, 0);
		today.set(Calendar.MINUTE, 0);
		today.set(Calendar.SECOND, 0);
		today.set(Calendar.MILLISECOND, 0);

		final Long dueDate;
		if (this.getDueDate() == null) {
			// A missing due date becomes 0, so both "dueDate > 0" checks treat it as no due date.
			// A due date at or before the epoch is treated the same way.
			dueDate = (long) 0;
		} else {
			dueDate = this.getDueDate().getTimeInMillis();
		}
		if (dueDate > 0) {
			final Calendar due = Calendar.getInstance();
			due.setTimeInMillis(dueDate);
			due.set(Calendar.HOUR_OF_DAY, 0);
			due.set(Calendar.MINUTE, 0);
			due.set(Calendar.SECOND, 0);
			due.set(Calendar.MILLISECOND, 0);
			// Overdue only when the due day is strictly before today. A task due yesterday at
			// midnight counts as overdue, while one due today equals today's midnight and does
			// not.
			overdue = due.before(today);
		}

		final TextView taskSubject = (TextView) headerView.findViewById(ViewIds.taskSubjectTV);
		taskSubject.setText(this.getSubject());
		taskSubject.setTypeface(Typeface.DEFAULT_BOLD);
		// A task at 100 percent is never shown as overdue. For example, 100 percent with a due
		// date of last week gives false here.
		final boolean isOverdueYet = (this.getPercentComplete() < 100) & overdue;
		if (isOverdueYet) {
			taskSubject.setTextColor(Color.RED);
		} else {
			taskSubject.setTextColor(AppUtils.getTextColor());
		}

		final TextView taskDueDateTitle = (TextView) headerView.findViewById(ViewIds.taskDueDate);
		taskDueDateTitle.setTextColor(AppUtils.getTextColor());
		final TextView taskDueDate = (TextView) headerView.findViewById(ViewIds.taskDueDateTV);
		if (dueDate > 0) {
			taskDueDate.setText(AppUtils.formatDate(new Date(dueDate), false, true));
		} else {
			taskDueDate.setText(caller.getResources().getString(ResourceIds.global_none));
		}

		final TextView taskOverdueByTV = (TextView) headerView.findViewById(ViewIds.taskOverdueByTV);
		if (isOverdueYet) {
			taskDueDateTitle.setTextColor(Color.RED);
			taskDueDate.setTextColor(Color.RED);
			taskOverdueByTV.setVisibility(View.VISIBLE);
			taskOverdueByTV.setTextColor(Color.RED);
			// For the overdue count the arguments go as due date then today, which is the reverse
			// of the upcoming count further down.
			taskOverdueByTV.setText(String.format(caller.getString(ResourceIds.ListTasksAdapter_02,
					AppUtils.daysBetween(this.getDueDate(), today))));
			taskOverdueByTV.setTypeface(Typeface.DEFAULT_BOLD);
		} else {
			taskDueDateTitle.setTextColor(AppUtils.getTextColor());
			taskDueDate.setTextColor(AppUtils.getTextColor());
			final boolean isComplete = this.getPercentComplete() == 100;
			boolean hasDue = true;
			if (dueDate == 0) {
				hasDue = false;
			}

			// The "overdue by" row is hidden when there is no due date or the task is at exactly
			// 100 percent, and shown otherwise.
			if (!hasDue | isComplete) {
				taskOverdueByTV.setVisibility(View.GONE);
			} else {
				taskOverdueByTV.setVisibility(View.VISIBLE);
				taskOverdueByTV.setTextColor(AppUtils.getTextColor());
				taskOverdueByTV.setTypeface(Typeface.DEFAULT_BOLD);

				// Days from today to the due date. A result of 0 selects ListTasksAdapter_04, 1
				// selects ListTasksAdapter_05, and any other count is formatted into
				// ListTasksAdapter_03.
				final int daysBetween = AppUtils.daysBetween(today, this.getDueDate());
				if (daysBetween == 0) {
					taskOverdueByTV.setText(caller.getString(ResourceIds.ListTasksAdapter_04));
				} else if (daysBetween == 1) {
					taskOverdueByTV.setText(caller.getString(ResourceIds.ListTasksAdapter_05));
				} else {
					taskOverdueByTV.setText(String.format(caller.getString(ResourceIds.ListTasksAdapter_03, daysBetween)));
				}
			}
		}

		final TextView taskStatusTitle = (TextView) headerView.findViewById(ViewIds.taskStatus);
		final TextView taskStatus = (TextView) headerView.findViewById(ViewIds.taskStatusTV);
		// The completion date is added to the status text only when percentComplete is exactly 100
		// and a complete date is stored. Otherwise only the status label is shown.
		if (this.getPercentComplete() == 100 && this.getCompleteDate() != null) {
			taskStatus.setText(String.format(caller.getString(ResourceIds.viewtask_header_xml_03),
					Task.getStatusLabel(this.getStatus()),
					AppUtils.formatDate(this.getCompleteDate().getTime(),
							false, true)));
		} else {
			taskStatus.setText(Task.getStatusLabel(this.getStatus()));
		}
		if (isOverdueYet) {
			taskStatusTitle.setTextColor(Color.RED);
			taskStatus.setTextColor(Color.RED);
		} else {
			taskStatusTitle.setTextColor(AppUtils.getTextColor());
			taskStatus.setTextColor(AppUtils.getTextColor());
		}

		final ImageView recurringIV = (ImageView) headerView.findViewById(ViewIds.recurringIV);
		if (this.isRecurring()) {
			recurringIV.setVisibility(View.VISIBLE);
			// Theme value 1 selects the _light recurrence drawable, and any other theme value
			// selects the _dark one.
			if (MobiMailApp.getAppTheme() == 1) {
				recurringIV.setImageDrawable(caller.getResources().getDrawable(DrawableRes.ic_recurrence_light));
			} else {
				recurringIV.setImageDrawable(caller.getResources().getDrawable(DrawableRes.ic_recurrence_dark));
			}
		} else {
			recurringIV.setVisibility(View.GONE);
		}

		// assign the colors.
		final TextView separator1 = (TextView) headerView.findViewById(ViewIds.separator1);
		separator1.setBackgroundColor(AppUtils.getSeparatorColor());
		final TextView separator2 = (TextView) headerView.findViewById(ViewIds.separator2);
		separator2.setBackgroundColor(AppUtils.getSeparatorColor());
		final TextView separator3 = (TextView) headerView.findViewById(ViewIds.separator3);
		separator3.setBackgroundColor(AppUtils.getSeparatorColor());

		final TextView taskPercentCompleteTitle = (TextView) headerView.findViewById(ViewIds.taskPercentComplete);
		taskPercentCompleteTitle.setTextColor(AppUtils.getTextColor());
		final TextView taskPercentComplete = (TextView) headerView.findViewById(ViewIds.taskPercentCompleteTV);
		taskPercentComplete.setTextColor(AppUtils.getTextColor());
		taskPercentComplete.setText(String.valueOf(this.getPercentComplete()));

		final TextView taskStartDateTitle = (TextView) headerView.findViewById(ViewIds.taskStartDate);
		taskStartDateTitle.setTextColor(AppUtils.getTextColor());
		final TextView taskStartDate = (TextView) headerView.findViewById(ViewIds.taskStartDateTV);
		taskStartDate.setTextColor(AppUtils.getTextColor());
		// A null start date or one at or before the epoch is shown as the global "none" string.
		if (this.getStartDate() != null && this.getStartDate().getTimeInMillis() > 0) {
			taskStartDate.setText(AppUtils.formatDate(this.getStartDate().getTime(), false, true));
		} else {
			taskStartDate.setText(caller.getResources().getString(ResourceIds.global_none));
		}

		final TextView taskPriorityTitle = (TextView) headerView.findViewById(ViewIds.taskPriority);
		taskPriorityTitle.setTextColor(AppUtils.getTextColor());
		final TextView taskPriority = (TextView) headerView.findViewById(ViewIds.taskPriorityTV);
		taskPriority.setTextColor(AppUtils.getTextColor());
		// Importance is shown exactly as stored, for example the raw text read from the Importance
		// element.
		taskPriority.setText(String.valueOf(this.getImportance()));

		final TextView taskPrivateTitle = (TextView) headerView.findViewById(ViewIds.taskPrivate);
		taskPrivateTitle.setTextColor(AppUtils.getTextColor());
		final TextView taskPrivate = (TextView) headerView.findViewById(ViewIds.taskPrivateTV);
		taskPrivate.setTextColor(AppUtils.getTextColor());
		// Case-sensitive comparison: only exactly "Private" shows the yes string, and any other
		// value, including "", shows no.
		final boolean sensitivityPrivate = this.getSensitivity().equals("Private");
		taskPrivate.setText(sensitivityPrivate ? caller.getString(ResourceIds.global_yes) : caller.getString(ResourceIds.global_no));

		final TextView taskReminderTitle = (TextView) headerView.findViewById(ViewIds.taskReminder);
		final TextView taskReminder = (TextView) headerView.findViewById(ViewIds.taskReminderTV);
		final boolean reminderSet = this.isReminderSet();
		// The reminder row appears only when the flag is set and a date is stored. Either one
		// alone hides both the title and the value.
		if (reminderSet && this.getReminderDate() != null) {
			taskReminderTitle.setVisibility(View.VISIBLE);
			taskReminder.setVisibility(View.VISIBLE);
			taskReminderTitle.setTextColor(AppUtils.getTextColor());
			taskReminder.setTextColor(AppUtils.getTextColor());
			taskReminder.setText(AppUtils.formatDate(this.getReminderDate().getTime(), false, true));
		} else {
			taskReminderTitle.setVisibility(View.GONE);
			taskReminder.setVisibility(View.GONE);
		}

		// populate the categories.
		final LinearLayout catsLayout = (LinearLayout) headerView.findViewById(ViewIds.catLL);
		// Null and "" both hide the categories area together with separator3.
		if (this.getCategories() != null && !this.getCategories().equals("")) {
			// Existing children are removed first so that filling the same header again does not
			// add the category views twice.
			if (catsLayout.getChildCount() > 0) {
				catsLayout.removeAllViews();
			}
			separator3.setVisibility(View.VISIBLE);
			catsLayout.setVisibility(View.VISIBLE);
			Category.createLongDisplay(caller, catsLayout, this.categories);
		} else {
			separator3.setVisibility(View.GONE);
			catsLayout.setVisibility(View.GONE);
		}

		final ViewSwitcher profileSwitcher = (ViewSwitcher) headerView.findViewById(ViewIds.profileSwitcher);
		// The switcher is measured by its shown child only, not by the larger of its children.
		profileSwitcher.setMeasureAllChildren(false);

		// a click on the header drives the profile switcher.
		headerView.setOnClickListener(new SwitchFlashClickListener(this, profileSwitcher, headerView));
	}

	/**
	 * Package-private, so other classes in this package can flip the indicator. isDown picks the
	 * down or up image, and theme value 1 picks the hololight variant over the holodark one.
	 */
	static void updateClickMe(final View headerView, final boolean isDown) {
		final ImageView clickMeImage = (ImageView) headerView.findViewById(ViewIds.clickMe);

		Drawable newImage;
		if (isDown) {
			if (MobiMailApp.getAppTheme() == 1) {
				newImage = MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.clickme_down_hololight);
			} else {
				newImage = MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.clickme_down_holodark);
			}
		} else {
			if (MobiMailApp.getAppTheme() == 1) {
				newImage = MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.clickme_up_hololight);
			} else {
				newImage = MobiMailApp.getAppContext().getResources().getDrawable(DrawableRes.clickme_up_holodark);
			}
		}

		clickMeImage.setImageDrawable(newImage);
	}

	/**
	 * Method that will delete a task and notify the appropriate state listener. For recurring tasks, or when the account settings
	 * ask for it, the delete is handed to the UI thread of the caller.
	 * 
	 * @param listener
	 *            StateListener activity to update on status change.
	 * @param caller
	 *            Activity on whose UI thread the delete is handled when needed.
	 */
	public final void deleteTask(final StateListener listener, final Activity caller) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "deleteTask start...");
		}

		// These settings decide below whether the delete asks for confirmation.
		final SyncSettings settings = PreferencesDb.findByConnection(this.accountId);

		final ContentValues values = new ContentValues();
		values.put("account_id", this.getAccountId());
		values.put("folder_id", this.getFolderId());
		values.put("_id", this.getLocalId());
		values.put("exchange_id", this.getExchangeId());
		values.put("exchange_change_key", this.getExchangeChangeKey());
		// The same ContentValues go to both the confirmation runnable and the direct
		// TaskOperationTask.
		values.put("AllOccurrences", true);

		// Accounts that confirm deletes and recurring tasks go through a confirmation dialog on the caller's
		// UI thread. Otherwise operation 1013 starts at once. AllOccurrences is true on both
		// paths.
		if (settings.isConfirmDeleteEmail() | this.isRecurring()) {
			caller.runOnUiThread(new ConfirmTaskDialogRunnable(this, caller, listener, values));
		} else {
			new TaskOperationTask(1013, listener, values).execute();
		}

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "deleteTask end...");
		}
	}

	/**
	 * Method that will save a task to Exchange and notify the appropriate state listener. When the account settings ask for it, the save
	 * is handed to the UI thread of the caller.
	 * 
	 * @param listener
	 *            StateListener activity to update on status change.
	 * @param caller
	 *            Activity on whose UI thread the save is handled when needed.
	 */
	public final void saveToExchange(final StateListener listener, final Activity caller) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "saveTask (To Exchange) start...");
		}

		final SyncSettings settings = PreferencesDb.findByConnection(this.accountId);

		final ContentValues values = new ContentValues();
		values.put("_id", this.getLocalId());
		values.put("subject", this.getSubject());
		values.put("body", this.getBody());
		values.put("status", this.getStatus());
		values.put("percent_complete", this.getPercentComplete());
		// A missing date is stored as a null value under its key, and a set date as epoch
		// milliseconds of its cleared Calendar.
		values.put("due_date", this.getDueDate() == null ? null : this.getDueDate().getTimeInMillis());
		values.put("start_date", this.getStartDate() == null ? null : this.getStartDate().getTimeInMillis());
		values.put("complete_date", this.getCompleteDate() == null ? null : this.getCompleteDate().getTimeInMillis());
		// Without categories the key is left out entirely rather than stored as null.
		if (this.getCategories() != null) {
			values.put("categories", this.getCategories());
		}
		values.put("account_id", this.getAccountId());
		values.put("folder_id", this.getFolderId());

		// Only the send-confirmation setting is checked here, and recurrence plays no part, unlike
		// in deleteTask.
		final boolean confirmSend = settings.isConfirmSendEmail();
		// When the account's send confirmation is on, the save goes through a dialog on the UI thread.
		// Otherwise operation 1014 runs directly.
		if (confirmSend) {
			caller.runOnUiThread(new FormattedConfirmDialogRunnable(this, caller, listener, values));
		} else {
			new TaskOperationTask(1014, listener, values).execute();
		}

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "saveTask (To Exchange) end...");
		}
	}

	public final ToggleValue saveAttachments(final AccountSettings settings) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "saveAttachments start...");
		}

		// Holds the raw reply of the most recent upload. It is checked against the "{ERR!}REPORT-"
		// markers below.
		String result = "";
		final ToggleValue returnValue = new ToggleValue();
		// Becomes true after the first failed upload and stays true, so a later success cannot
		// re-enable the result.
		boolean failed = false;

		try {
			final Map attachments = TaskAttachmentDb.getAttachmentsByTask(this.getAccountId(), this.getLocalId());
			// The keys are copied to an array so the loop can index them. With no attachments the
			// loop does not run and returnValue is returned as it was constructed.
			final Object[] keys = attachments.keySet().toArray();

			for (int i = 0; i < attachments.size(); i++) {

				final EmailAttachment attachment = (EmailAttachment) attachments.get(keys[i]);

				// Each upload passes this.exchangeChangeKey, and a successful response replaces
				// that key below before the next pass, so the uploads have to run one after
				// another in this order. returnValue keeps the last failure message, and a later
				// success does not clear an earlier failure. The loop never stops early
				// after a failure.
				result = MobiMailApp.createService(settings.getAccountId()).createAttachment(this.exchangeId, this.exchangeChangeKey,
						attachment.getFileName(),
						attachment.getMimeType(),
						attachment.getFilePath(),
						(Activity) null, (ProgressDialog) null);

				if (result == null) {
					returnValue.setEnabled(false);
					// A null reply counts as a failure and carries the global_32 message.
					returnValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_32));
				} else if (result.equals("{ERR!}REPORT-NO-NETWORK")) {
					returnValue.setEnabled(false);
					returnValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
				} else if (result.equals("{ERR!}REPORT-TIMEOUT")) {
					returnValue.setEnabled(false);
					returnValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
				} else if (result.contains("{ERR!}REPORT-BAD-CONNECTION")) {
					returnValue.setEnabled(false);
					returnValue.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19) +
							result.substring(result.indexOf("[") + 1, result.indexOf("]")));
				} else if (result.contains("{ERR!}REPORT-")) {
					// server error: the message between the brackets is passed back to the caller.
					returnValue.setEnabled(false);
					returnValue.setValue(result.substring(result.indexOf("[") + 1, result.indexOf("]")));
				} else {
					// Updates exchangeChangeKey from the reply, and the line after stores it, so
					// the next loop pass uploads with the new key.
					parseAttachmentXml(result);

					final ContentValues values = new ContentValues();
					values.put("exchange_change_key", this.getExchangeChangeKey());

					TaskDb.updateTaskValues(this, values);

					// Uses failed as it stood before this pass. If the first upload fails and the
					// second succeeds, this sets false and the first failure's message remains.
					returnValue.setEnabled(!failed);
				}
				// Updated after the branches so that the success branch above sees only earlier
				// results.
				failed = failed || result == null || result.contains("{ERR!}REPORT-");
			}
		} catch (final Exception ex) {
			AppUtils.logException(Task.TAG, ex);
			returnValue.setEnabled(false);
			// Any exception ends the whole loop. The message is used when present, otherwise a
			// fixed fallback text.
			returnValue.setValue(ex.getMessage() == null ? "Error saving attachments." : ex.getMessage());
		}

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "saveAttachments end...");
		}

		return returnValue;
	}

	private void parseAttachmentXml(final String xml) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "_parseXmlFromSaveAttachments start...");
		}

		try {
			final SAXParserFactory spf = SAXParserFactory.newInstance();
			// The namespace-aware parser passes element names to ExchangeSyncHandler in that form.
			spf.setNamespaceAware(true);
			final SAXParser sp = spf.newSAXParser();
			final XMLReader xr = sp.getXMLReader();
			// do not resolve external entities in the server response.
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (final SAXException ex) {
				// the parser does not know these features.
			}
			final ExchangeSyncHandler handler = new ExchangeSyncHandler(this.accountId);
			xr.setContentHandler(handler);

			// The reply is encoded as UTF-8 bytes before it is given to the SAX parser.
			final ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes("utf-8"));
			final InputSource inputSource = new InputSource(stream);
			xr.parse(inputSource);

			// Only the first parsed item is read, and its change key replaces this task's. If no
			// item was parsed, get(0) throws, the exception is logged, and the old key is kept.
			final Email emailData = (Email) handler.messages.get(0);
			this.exchangeChangeKey = emailData.getChangeKey();
		} catch (final Exception ex) {
			AppUtils.logException(Task.TAG, ex);
		}

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "_parseXmlFromSaveAttachments end...");
		}
	}

	private void parseTaskData(final NodeList taskParts) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "parseTaskData start...");
		}

		// Only direct children are visited. Unknown element names are ignored, and if an element
		// repeats, the later one wins.
		for (int i = 0; i < taskParts.getLength(); i++) {
			final Node currentNode = taskParts.item(i);
			final String nodeName = currentNode.getNodeName();

			// Each name is checked both with and without the "t:" prefix so that prefixed and
			// unprefixed replies both parse.
			if (nodeName.equals("t:ItemId") | nodeName.equals("ItemId")) {
				final NamedNodeMap attributes = currentNode.getAttributes();
				// getNamedItem returns null when an attribute is absent. The resulting exception
				// propagates to the constructor and stops parsing of all remaining children.
				this.exchangeId = attributes.getNamedItem("Id").getTextContent();
				this.exchangeChangeKey = attributes.getNamedItem("ChangeKey").getTextContent();
			} else if (nodeName.equals("t:Subject") | nodeName.equals("Subject")) {
				this.subject = currentNode.getTextContent();
			} else if (nodeName.equals("t:ItemClass") | nodeName.equals("ItemClass")) {
				this.itemClass = currentNode.getTextContent();
			} else if (nodeName.equals("t:ReminderIsSet") | nodeName.equals("ReminderIsSet")) {
				try {
					// Boolean.valueOf gives true only for "true" in any letter case. Any other
					// text, including null, gives false.
					this.reminderSet = Boolean.valueOf(currentNode.getTextContent());
				} catch (final Exception ex) {
					AppUtils.logException(Task.TAG, ex);
					this.reminderSet = false;
				}
			} else if (nodeName.equals("t:ReminderDueBy") | nodeName.equals("ReminderDueBy")) {
				// The 'Z' is matched as a literal character and no time zone is set on the format,
				// so the timestamp is read in the device's default zone and then has its time
				// cleared.
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				try {
					this.setReminderDate(sdf.parse(currentNode.getTextContent()));
				} catch (final ParseException ex) {
					// The cast picks the Long overload, since a bare null would be ambiguous
					// between the Long and Date overloads. A parse failure clears the reminder.
					this.setReminderDate((Long) null);
					AppUtils.logException(Task.TAG, ex);
				}
			} else if (nodeName.equals("t:IsComplete")
					| nodeName.equals("IsComplete")) {
				try {
					this.complete = Boolean.valueOf(currentNode.getTextContent());
				} catch (final Exception ex) {
					AppUtils.logException(Task.TAG, ex);
					this.complete = false;
				}
			} else if (nodeName.equals("t:CompleteDate")
					| nodeName.equals("CompleteDate")) {
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				try {
					this.setCompleteDate(sdf.parse(currentNode.getTextContent()));
				} catch (final ParseException ex) {
					// The cast selects the Long overload among the Calendar, Long and Date
					// overloads. A malformed date clears the completion date.
					this.setCompleteDate((Long) null);
					AppUtils.logException(Task.TAG, ex);
				}
			} else if (nodeName.equals("t:IsRecurring")
					| nodeName.equals("IsRecurring")) {
				try {
					this.recurring = Boolean.valueOf(currentNode.getTextContent());
				} catch (final Exception ex) {
					AppUtils.logException(Task.TAG, ex);
					this.recurring = false;
				}
			} else if (nodeName.equals("t:StartDate")
					| nodeName.equals("StartDate")) {
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				try {
					this.setStartDate(sdf.parse(currentNode.getTextContent()));
				} catch (final ParseException ex) {
					// Same overload choice as for the complete date: a malformed start date leaves
					// startDate null.
					this.setStartDate((Long) null);
					AppUtils.logException(Task.TAG, ex);
				}
			} else if (nodeName.equals("t:DueDate")
					| nodeName.equals("DueDate")) {
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
				try {
					this.setDueDate(sdf.parse(currentNode.getTextContent()));
				} catch (final ParseException ex) {
					// A malformed due date leaves dueDate null, which the header then shows as no
					// due date.
					this.setDueDate((Long) null);
					AppUtils.logException(Task.TAG, ex);
				}
			} else if (nodeName.equals("t:Status") | nodeName.equals("Status")) {
				// Stored as written. Conversion to a display label happens in getStatusLabel.
				this.setStatus(currentNode.getTextContent());
			} else if (nodeName.equals("t:PercentComplete")
					| nodeName.equals("PercentComplete")) {
				try {
					// Integer.valueOf throws NumberFormatException for non-numeric or empty text,
					// and the value then falls back to 0.
					this.percentComplete = Integer.valueOf(currentNode.getTextContent());
				} catch (final Exception ex) {
					AppUtils.logException(Task.TAG, ex);
					this.percentComplete = 0;
				}
			} else if (nodeName.equals("t:TotalWork")
					| nodeName.equals("TotalWork")) {
				try {
					// Same fallback as PercentComplete: text that does not parse gives 0.
					this.totalWork = Integer.valueOf(currentNode.getTextContent());
				} catch (final Exception ex) {
					AppUtils.logException(Task.TAG, ex);
					this.totalWork = 0;
				}
			} else if (nodeName.equals("t:ActualWork")
					| nodeName.equals("ActualWork")) {
				try {
					// Same fallback as PercentComplete: text that does not parse gives 0.
					this.actualWork = Integer.valueOf(currentNode.getTextContent());
				} catch (final Exception ex) {
					AppUtils.logException(Task.TAG, ex);
					this.actualWork = 0;
				}
			} else if (nodeName.equals("t:Mileage") | nodeName.equals("Mileage")) {
				this.mileage = currentNode.getTextContent();
			} else if (nodeName.equals("t:Sensitivity")
					| nodeName.equals("Sensitivity")) {
				this.sensitivity = currentNode.getTextContent();
			} else if (nodeName.equals("t:Importance")
					| nodeName.equals("Importance")) {
				this.setImportance(currentNode.getTextContent());
			} else if (nodeName.equals("t:Body") | nodeName.equals("Body")) {
				final String rawBody = currentNode.getTextContent();
				// Only one trailing "\n" is removed, and only when the text is longer than one
				// character. For example, "abc\n" becomes "abc", while "\n" stays as it is.
				final int length = currentNode.getTextContent().length();

				// remove a single trailing line feed.
				if (length > 1 && rawBody.substring(length - 1).equals("\n")) {
					this.body = rawBody.substring(0, length - 1);
				} else {
					this.body = rawBody;
				}
			} else if (nodeName.equals("t:Size") | nodeName.equals("Size")) {
				try {
					// Text that does not parse restores the -1 default.
					this.size = Integer.valueOf(currentNode.getTextContent());
				} catch (final Exception ex) {
					AppUtils.logException(Task.TAG, ex);
					this.size = -1;
				}
			} else if (nodeName.equals("t:Categories")
					| nodeName.equals("Categories")) {
				try {
					final List cats = new ArrayList();

					// fill the list with the categories
					final NodeList catsList = currentNode.getChildNodes();
					for (int ii = 0; ii < catsList.getLength(); ii++) {
						final Node catNode = catsList.item(ii);
						// Only String children are collected. Whitespace text nodes and any other
						// elements inside Categories are skipped.
						if (catNode.getNodeName().equals("t:String") | catNode.getNodeName().equals("String")) {
							cats.add(catNode.getTextContent());
						}
					}

					final JSONObject catJson = new JSONObject();
					catJson.put("categories", new JSONArray(cats));
					// For example, children "Red" and "Work" give {"categories":["Red","Work"]},
					// and an empty Categories element gives {"categories":[]}.
					this.categories = catJson.toString();
				} catch (final Exception ex) {
					// If building the JSON fails, categories keeps its earlier value instead of
					// being cleared.
					AppUtils.logException(Task.TAG, ex);
				}
			}
		}

		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(Task.TAG, "parseTaskData end...");
		}
	}
}
