/*
 * Edits or creates one calendar item held in event and either saves it or, when action is 0, sends
 * it to required and optional attendees. Each onResume inflates the layout again, resets shared
 * state in resetCommonVariables, calls the loadData hook, binds every view to event in initViews
 * and calls onRefreshUi. The Save or Send menu item leads through onSavePressed or sendEvent, then
 * a confirm dialog when subject or location is empty, then applyEventFields and saveEvent, which
 * starts a worker thread. The MeetingResponseView callbacks cancel and confirm lead to
 * saveToDatabase and finishWithResult, while setNote and showError reopen the database and report
 * on the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.MobiAutoComplete;
import app.Lordelix.AppServices.MobiEditText;
import app.Lordelix.AppServices.SemicolonTokenizer;
import app.Lordelix.AppServices.StringPair;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.Contacts.ContactSuggestionAdapter;
import app.Lordelix.MobiMail.Contacts.ContactsComposeActivity;
import app.Lordelix.MobiMail.Contacts.ExchangeSearchDialog;
import app.Lordelix.MobiMail.GetAttachmentActivity;
import app.Lordelix.MobiMail.InfoHelpDialog;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsResourceIds;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.Toast;

/**
 * loadData and onRefreshUi are empty hooks here, yet initViews, applyEventFields and the save
 * methods all dereference event, so event must be non-null before onResume reaches initViews.
 */
public class CalendarItemUpdateActivity extends ContactsComposeActivity implements View.OnClickListener,
		MeetingResponseView {

	static String TAG = CalendarItemUpdateActivity.class.getName();
	protected InfoHelpDialog helpDialog;
	protected CalendarItem event;
	/**
	 * Starts at -1 and falls back to -1 on restore. The value 0 selects the send path: attendee
	 * fields, the Send item, recipient validation and the send-style discard dialog. The value 1
	 * only moves focus to the subject, and any value other than 0 takes the save path.
	 */
	protected int action;
	/**
	 * The value -1 means there is no saved start. For any other value, resetCommonVariables keeps
	 * only its date, because it replaces the hour and minute with the current time.
	 */
	protected long savedStartMillis;
	protected Calendar startCalendar;
	protected ProgressDialog progressDialog;

	protected CalendarSyncer eventProvider;
	protected ContactSuggestionAdapter contactsAdapter;
	protected int bodyLines;
	protected MobiAutoComplete requiredField, optionalField;
	/**
	 * Both lists hold StringPair entries (key is the address, label the display part). setEntry
	 * adds to them, setRange removes from them by position, and resetCommonVariables recreates
	 * them empty on every resume.
	 */
	protected List requiredRecipients;
	protected List optionalRecipients;
	/**
	 * Set by an added attachment, setEntry and setRange. While it is true, going back shows the
	 * discard dialog instead of closing the screen.
	 */
	protected boolean modified;
	/**
	 * reminderValues holds minute counts as strings that indexOfReminder parses. busyStatusValues
	 * is compared case-insensitively with the event's free/busy string.
	 */
	protected String[] reminderValues;
	protected String[] busyStatusValues;
	/**
	 * The first menu item, either Send or Save. It is disabled when pressed, and within this class
	 * only a failure in validateRecipients enables it again.
	 */
	protected MenuItem saveMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.cal_item_add_event);
		action = -1;
		savedStartMillis = -1L;
		startCalendar = null;
		eventProvider = null;
		contactsAdapter = null;
		// These references go stale after onResume inflates the layout again, so
		// resetCommonVariables looks both fields up a second time.
		requiredField = (MobiAutoComplete) findViewById(ViewIds.requiredAttendees);
		requiredField.setTextColor(AppUtils.getTextColor());
		optionalField = (MobiAutoComplete) findViewById(ViewIds.optionalAttendees);
		optionalField.setTextColor(AppUtils.getTextColor());
		modified = false;

		boolean showHelp = AppUtils.getBooleanPref("showhelpcontactsearch", true);
		if (action == 0 & showHelp) {
			showContactSearchHelp(true);
		}
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end onCreate.");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 11000 (Send) is added for action 0 and id 10000 (Save) otherwise. onMenuItemSelected
		// and showConfirmDialog use the same codes.
		if (action == 0) {
			menu.add(Menu.NONE, 11000, 0, getString(ResourceIds.global_send))
					.setIcon(DrawableRes.ic_menu_cal_send)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		} else {
			menu.add(Menu.NONE, 10000, 0, getString(ResourceIds.global_save))
					.setIcon(DrawableRes.ic_menu_cal_save)
					.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		}
		// getItem(0) returns the Send or Save item, because it is the first item this method adds.
		// The help item is added after it.
		saveMenuItem = menu.getItem(0);
		MenuItem helpItem = menu
				.add(Menu.NONE, 10300, 0, getString(ResourceIds.global_help))
				.setIcon(DrawableRes.ic_menu_help)
				.setOnMenuItemClickListener(new UpdateMenuItemListener(this));
		helpItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end onCreateOptionsMenu.");
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		switch (item.getItemId()) {
		case 10000: {
			// The item stays disabled while the save runs, so a second tap cannot start a second
			// save. sendEvent's validation failures enable it again.
			saveMenuItem.setEnabled(false);
			onSavePressed();
		}
			break;
		case 11000: {
			saveMenuItem.setEnabled(false);
			sendEvent();
		}
			break;
		// Id 10100 opens the file picker in the public Downloads folder. The chosen path comes
		// back in onActivityResult under request code 2000.
		case 10100:
			Intent attachIntent = new Intent(getBaseContext(), GetAttachmentActivity.class);
			attachIntent.putExtra("START_PATH", Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
			startActivityForResult(attachIntent, 2000);
			break;
		case android.R.id.home:
			// The home button goes through onBackPressed so that unsaved changes still bring up
			// the discard prompt.
			onBackPressed();
			break;
		}
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end onMenuItemSelected.");
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration nc) {
		super.onConfigurationChanged(nc);
		if (requiredField != null) {
			requiredField.commitLastToken();
		}
		if (optionalField != null) {
			optionalField.commitLastToken();
		}
		// The help dialog is rebuilt after the configuration change. Its "show again" flag comes
		// from the current showhelpcontactsearch preference, which defaults to true.
		if (helpDialog != null && helpDialog.isShowing()) {
			helpDialog.dismiss();
			if (AppUtils.getBooleanPref("showhelpcontactsearch", true)) {
				showContactSearchHelp(true);
			} else {
				showContactSearchHelp(false);
			}
		}
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end onConfigurationChanged.");
		}
	}

	private void showContactSearchHelp(boolean showAgain) {
		helpDialog = new InfoHelpDialog(CalendarItemUpdateActivity.this, "helpcontactsearch",
				getString(ResourceIds.ContactSearchHelpDialog_01), showAgain, true);
		helpDialog.setCancelable(true);
		helpDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The text still pending in the field is the search query. Type 3 (required) and type 4
		// (optional) match the type codes used by setEntry and setRange. An empty query only shows
		// a short toast.
		int id = v.getId();
		if (id == ViewIds.searchRAButton) {
			String searchQuery = requiredField.getPendingAddress();
			if (!searchQuery.equals("")) {
				ExchangeSearchDialog exchangeSearchDialog = new ExchangeSearchDialog(
						CalendarItemUpdateActivity.this, MobiMailApp.getAppContext(),
						3, searchQuery);
				exchangeSearchDialog.setItemClickListener(new ContactPickListener(
						CalendarItemUpdateActivity.this, exchangeSearchDialog));
				exchangeSearchDialog.setCancelable(true);
				exchangeSearchDialog.show();
			} else {
				Toast.makeText(CalendarItemUpdateActivity.this,
						getString(ResourceIds.global_09), Toast.LENGTH_SHORT).show();
			}
		} else if (id == ViewIds.searchOAButton) {
			String searchQuery = optionalField.getPendingAddress();
			if (!searchQuery.equals("")) {
				ExchangeSearchDialog exchangeSearchDialog = new ExchangeSearchDialog(
						CalendarItemUpdateActivity.this, MobiMailApp.getAppContext(),
						4, searchQuery);
				exchangeSearchDialog.setItemClickListener(new LocationContactPickListener(
						CalendarItemUpdateActivity.this, exchangeSearchDialog));
				exchangeSearchDialog.setCancelable(true);
				exchangeSearchDialog.show();
			} else {
				Toast.makeText(CalendarItemUpdateActivity.this,
						getString(ResourceIds.global_09), Toast.LENGTH_SHORT).show();
			}
		}
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end onClick.");
		}
	}

	@Override
	public void onBackPressed() {
		// confirmDiscardChanges returns true only when it showed the dialog, and then the back
		// press is consumed so the dialog buttons decide. When it returns false it has already
		// called finish, before super.onBackPressed runs.
		boolean doDelete = confirmDiscardChanges();
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end onBackPressed.");
		}
		if (!doDelete) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the suggestion cursor that resetCommonVariables opened for the last resume.
		if (contactsAdapter != null && contactsAdapter.getCursor() != null) {
			contactsAdapter.getCursor().close();
			contactsAdapter = null;
		}
	}

	void closeOnCode(int code) {
		// Only code 10200 closes the screen. Any other code is ignored.
		if (code == 10200) {
			finish();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both values are stored as strings in one array. onRestoreInstanceState parses them back
		// by position and uses -1 for any entry that is missing.
		String[] vars = { String.valueOf(action), String.valueOf(savedStartMillis) };
		outState.putStringArray("savedVars", vars);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		String[] vars = savedInstanceState.getStringArray("savedVars");
		if (vars.length > 0)
			action = Integer.parseInt(vars[0]);
		else
			action = -1;
		if (vars.length > 1)
			savedStartMillis = Long.parseLong(vars[1]);
		else
			savedStartMillis = -1L;
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The order matters. resetCommonVariables builds startCalendar, the lists and the adapter,
		// loadData may fill event, and initViews then reads event and binds listeners to the newly
		// inflated views.
		setContentView(LayoutResources.cal_item_add_event);
		resetCommonVariables();
		loadData();
		initViews();
		onRefreshUi();
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end onResume.");
		}
	}

	protected void loadData() {
	}

	protected void onRefreshUi() {
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 2000 is the attachment picker. Nothing happens unless the result is
			// RESULT_OK and the extras are present.
			Bundle extras = data.getExtras();
			switch (requestCode) {
			case 2000:
				if (extras != null) {
					modified = true;
					String resultPath = extras.getString("RESULT_PATH");
					event.setHasAttachments(true);
					EmailAttachment attachment = new EmailAttachment(MobiMailApp
							.getCurrConnection().getConnectionId(), event.getItemId(), resultPath);
					event.addAttachment(attachment);
					showAttachment(attachment);
					// This extra notice applies only to the send path and is skipped while the
					// activity is finishing.
					if (action == 0 && !isFinishing()) {
						DialogHelper.showDialog(null, CalendarItemUpdateActivity.this,
								getString(ResourceIds.CalendarItemUpdateActivity_15));
					}
				}
				break;
			}
		}
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end onActivityResult.");
		}
	}

	private void resetCommonVariables() {
		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "resetCommonVariables.");
		}
		// saveEvent later reads the folder id from this syncer and stores it as the event's
		// mailbox id.
		eventProvider = MobiMailApp.getCurrAccount().getCalendarSyncer();

		reminderValues = getResources().getStringArray(PrefsResourceIds.cal_item_add_reminder_before_values);
		busyStatusValues = getResources().getStringArray(PrefsResourceIds.cal_item_add_busy_status_values);

		requiredField = (MobiAutoComplete) findViewById(ViewIds.requiredAttendees);
		optionalField = (MobiAutoComplete) findViewById(ViewIds.optionalAttendees);

		requiredRecipients = new LinkedList();
		optionalRecipients = new LinkedList();

		// The previous adapter's cursor is closed before the adapter is replaced, so repeated
		// resumes do not leave cursors open.
		if (contactsAdapter != null && contactsAdapter.getCursor() != null) {
			contactsAdapter.getCursor().close();
			contactsAdapter = null;
		}
		contactsAdapter = new ContactSuggestionAdapter(MobiMailApp.getAppContext());

		Calendar firstActiveTime = Calendar.getInstance();

		// With savedStartMillis at -1 and the time 14:47, the result is today at 14:30:00.000.
		// With a saved value on another day and the time 09:12, the result is that saved day at
		// 09:00:00.000.
		startCalendar = Calendar.getInstance();
		if (savedStartMillis == -1L) {
			startCalendar.setTimeInMillis(firstActiveTime.getTimeInMillis());
		} else {
			startCalendar.setTimeInMillis(savedStartMillis);
		}
		// Start at the current hour, rounded down to the full or half hour
		startCalendar.set(Calendar.HOUR_OF_DAY, firstActiveTime.get(Calendar.HOUR_OF_DAY));
		int firstHour = 0;
		if (firstActiveTime.get(Calendar.MINUTE) >= 30) {
			firstHour = 30;
		}

		startCalendar.set(Calendar.MINUTE, firstHour);
		startCalendar.set(Calendar.SECOND, 0);
		startCalendar.set(Calendar.MILLISECOND, 0);

		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "end resetCommonVariables.");
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		// The attendee fields, their tokenizers and the search buttons are set up only for action
		// 0. For other actions they keep only the text color set in onCreate.
		if (action == 0) {
			ContactSuggestionAdapter cAdapter = contactsAdapter;
			requiredField.setGravity(Gravity.TOP);
			requiredField.setAdapter(cAdapter);
			requiredField.setTokenizer(new SemicolonTokenizer());
			requiredField.setSeperator(";");
			// Type 3 for required and type 4 for optional attendees must match the cases in
			// setEntry, setRange and onClick.
			requiredField.setComposeValues(3, this);
			requiredField.setOnFocusChangeListener(new FocusSaveListener(this));

			ContactSuggestionAdapter cAdapter2 = contactsAdapter;

			optionalField.setGravity(Gravity.TOP);
			optionalField.setAdapter(cAdapter2);
			optionalField.setTokenizer(new SemicolonTokenizer());
			optionalField.setSeperator(";");
			optionalField.setComposeValues(4, this);
			optionalField.setOnFocusChangeListener(new SecondaryFocusSaveListener(this));

			ImageView searchRABtn = (ImageView) findViewById(ViewIds.searchRAButton);
			ImageView searchOABtn = (ImageView) findViewById(ViewIds.searchOAButton);

			// The search buttons are shown and clickable only when the current connection reports
			// search support. Otherwise they are hidden and their listeners removed.
			if (MobiMailApp.getCurrConnection().supportsSearch()) {
				searchRABtn.setVisibility(View.VISIBLE);
				searchOABtn.setVisibility(View.VISIBLE);
				searchRABtn.setOnClickListener(this);
				searchOABtn.setOnClickListener(this);
			} else {
				searchRABtn.setVisibility(View.GONE);
				searchOABtn.setVisibility(View.GONE);
				searchRABtn.setOnClickListener(null);
				searchOABtn.setOnClickListener(null);
			}

			// Posted to the view's queue, so the focus request runs after this setup method
			// returns.
			requiredField.post(new RequestFocusRunnable(this));
		}

		MobiEditText subjectEdit = (MobiEditText) findViewById(ViewIds.subject);
		subjectEdit.setGravity(Gravity.TOP);
		subjectEdit.addTextChangedListener(new CalendarEditTextWatcher(this, subjectEdit));
		if (action == 1) {
			subjectEdit.post(new FocusEditTextRunnable(this, subjectEdit));
		}

		MobiEditText locationEdit = (MobiEditText) findViewById(ViewIds.location);
		locationEdit.setGravity(Gravity.TOP);
		locationEdit.addTextChangedListener(new CalendarFieldWatcher(this));

		CheckBox privateCB = (CheckBox) findViewById(ViewIds.privateCB);
		privateCB.setOnCheckedChangeListener(new PrivacyToggleListener(this));

		Button startDateBtn = (Button) findViewById(ViewIds.startDateButton);
		Button startTimeBtn = (Button) findViewById(ViewIds.startTimeButton);

		// The start and end buttons show event's current times and are always enabled and visible
		// here.
		startDateBtn.setText(AppUtils.formatDate(event.getStartTime().getTime(), false, false));
		startTimeBtn.setText(AppUtils.getTimeFormat().format(
				Long.valueOf(event.getStartTime().getTimeInMillis())));
		startTimeBtn.setEnabled(true);
		startTimeBtn.setVisibility(View.VISIBLE);

		startDateBtn.setOnClickListener(new DateClickListener(this));
		startTimeBtn.setOnClickListener(new TimeClickListener(this));

		Button endDateBtn = (Button) findViewById(ViewIds.endDateButton);
		Button endTimeBtn = (Button) findViewById(ViewIds.endTimeButton);

		endDateBtn.setText(AppUtils.formatDate(event.getEndTime().getTime(), false, false));
		endTimeBtn.setText(AppUtils.getTimeFormat().format(
				Long.valueOf(event.getEndTime().getTimeInMillis())));
		endTimeBtn.setEnabled(true);
		endTimeBtn.setVisibility(View.VISIBLE);

		endDateBtn.setOnClickListener(new EndDateClickListener(this));

		endTimeBtn.setOnClickListener(new EndTimeClickListener(this));

		Spinner reminderBeforeStart = (Spinner) findViewById(ViewIds.reminderBeforeStart);
		// indexOfReminder returns 0 when no reminder is set or when no entry matches, so the
		// spinner then shows its first entry.
		reminderBeforeStart.setSelection(
				indexOfReminder(event.isReminderSet(), event.getReminderMinutes()));
		// A 500 ms delay lets the spinner finish its own setup before SpinnerTextColorRunnable is
		// applied. The busy spinner below does the same.
		reminderBeforeStart.postDelayed(new SpinnerTextColorRunnable(this, reminderBeforeStart),
				500);
		reminderBeforeStart.setOnItemSelectedListener(new AlarmSelectListener(this));

		Spinner busyStatus = (Spinner) findViewById(ViewIds.busyStatus);
		// A status that matches nothing in busyStatusValues selects index 0.
		busyStatus.setSelection(indexOfBusyStatus(event.getFreeBusyStatus()), true);
		busyStatus.postDelayed(new SpinnerTextColorRunnable2(this, busyStatus), 500);
		busyStatus.setOnItemSelectedListener(new ChoiceSelectListener(this));

		MobiEditText newBody = (MobiEditText) findViewById(ViewIds.newBody);
		newBody.disableEnterKey();
		newBody.setGravity(Gravity.TOP);
		newBody.setBackgroundColor(AppUtils.getEditBackgroundColor());
		newBody.setTextColor(AppUtils.getTextColor());

		bodyLines = 15;
		newBody.addTextChangedListener(new BodyTextWatcher(this));
		if (action == 0) {
			// Only on the send path, a runnable is posted 200 ms later through a new Handler on
			// the UI thread.
			new Handler().postDelayed(new FocusSelectionRunnable(this), 200);
		}
	}

	protected final void applyDefaultDuration() {
		// Both ends start at startCalendar. The end is then copied into a new Calendar before the
		// default duration is added, so startCalendar itself is never advanced. For example, 14:30
		// plus 60 minutes gives 15:30, and Calendar.add moves to the next day when the sum passes
		// midnight.
		event.setStartTime(startCalendar);
		event.setEndTime(startCalendar);
		Calendar endTime = Calendar.getInstance();
		endTime.setTimeInMillis(event.getEndTime().getTimeInMillis());
		endTime.add(Calendar.MINUTE, MobiMailApp.getCurrSettings().getDefaultDurationMinutes());
		event.setEndTime(endTime);
	}

	/**
	 * Used after the start changes. If the start now lies after the end, the end becomes start
	 * plus the default duration. For example, a start moved to 16:00 with the end at 15:00 and a
	 * duration of 60 gives an end of 17:00.
	 */
	final void updateAllDayOverrideState() {
		Button startDateBtn = (Button) findViewById(ViewIds.startDateButton);
		Button startTimeBtn = (Button) findViewById(ViewIds.startTimeButton);
		startDateBtn.setText(AppUtils.formatDate(event.getStartTime().getTime(), false, false));
		startTimeBtn.setText(AppUtils.getTimeFormat().format(
				Long.valueOf(event.getStartTime().getTimeInMillis())));
		Button endDateBtn = (Button) findViewById(ViewIds.endDateButton);
		Button endTimeBtn = (Button) findViewById(ViewIds.endTimeButton);
		// The end buttons are redrawn only when the end was pushed. Otherwise they keep their
		// text.
		if (event.getStartTime().compareTo(event.getEndTime()) > 0) {
			Calendar endTime = Calendar.getInstance();
			endTime.setTimeInMillis(event.getStartTime().getTimeInMillis());
			endTime.add(Calendar.MINUTE, MobiMailApp.getCurrSettings().getDefaultDurationMinutes());
			event.setEndTime(endTime);

			endDateBtn.setText(AppUtils.formatDate(event.getEndTime().getTime(), false, false));
			endTimeBtn.setText(AppUtils.getTimeFormat().format(
					Long.valueOf(event.getEndTime().getTimeInMillis())));
		}

	}

	/**
	 * Mirrors updateAllDayOverrideState for an end change. If the end now lies before the start,
	 * the start becomes end minus the default duration. For example, an end of 10:00 with the
	 * start at 14:30 and a duration of 30 gives a start of 09:30.
	 */
	final void refreshEndDisplay() {
		Button endDateBtn = (Button) findViewById(ViewIds.endDateButton);
		Button endTimeBtn = (Button) findViewById(ViewIds.endTimeButton);
		endDateBtn.setText(AppUtils.formatDate(event.getEndTime().getTime(), false, false));
		endTimeBtn.setText(AppUtils.getTimeFormat().format(
				Long.valueOf(event.getEndTime().getTimeInMillis())));
		Button startDateBtn = (Button) findViewById(ViewIds.startDateButton);
		Button startTimeBtn = (Button) findViewById(ViewIds.startTimeButton);
		if (event.getEndTime().compareTo(event.getStartTime()) < 0) {
			Calendar startTime = Calendar.getInstance();
			startTime.setTimeInMillis(event.getStartTime().getTimeInMillis());
			startTime.setTimeInMillis(event.getEndTime().getTimeInMillis());

			startTime.add(Calendar.MINUTE, -1 * MobiMailApp.getCurrSettings()
					.getDefaultDurationMinutes());
			event.setStartTime(startTime);

			startDateBtn.setText(AppUtils.formatDate(event.getStartTime().getTime(), false, false));
			startTimeBtn.setText(AppUtils.getTimeFormat().format(
					Long.valueOf(event.getStartTime().getTimeInMillis())));

		}

	}

	/**
	 * Returns the first position whose parsed value equals minutes. If the values hold "15" at
	 * index 2, a 15-minute reminder returns 2. A reminder that is not set returns 0 without
	 * scanning, and a non-numeric entry makes parseInt throw NumberFormatException.
	 */
	private int indexOfReminder(boolean reminderSet, int minutes) {
		String[] values = reminderValues;
		if (reminderSet) {
			for (int a = 0; a < values.length; a++) {
				if (Integer.parseInt(values[a]) == minutes) {
					return a;
				}
			}
		}
		return 0;
	}

	private int indexOfBusyStatus(String event) {

		String[] values = busyStatusValues;
		for (int a = 0; a < values.length; a++) {
			// equalsIgnoreCase returns false for a null status, so a null status ends at index 0.
			if (values[a].equalsIgnoreCase(event)) {
				return a;
			}
		}
		return 0;
	}

	@Override
	public final void setEntry(int type, String recipient) {
		// "Label <key>" gives key "key" and label "Label ", which keeps the trailing space. The
		// pair takes the bracket branch only when ">" comes after "<".
		StringPair newPair = new StringPair();
		if (recipient.contains("<") && recipient.indexOf(">") > recipient.indexOf("<")) {
			int startIndex = recipient.indexOf("<");
			newPair.key = recipient.substring(startIndex + 1, recipient.indexOf(">"));
			newPair.label = recipient.substring(0, startIndex);
		} else {
			// Without brackets the whole string becomes the key after trimming, and the label
			// keeps whatever StringPair starts with.
			newPair.key = recipient.trim();
		}

		// Only an empty string is skipped. A string of spaces is still added, with an empty key,
		// and still sets modified.
		if (!recipient.equals("")) {
			switch (type) {
			case 3:
				requiredRecipients.add(newPair);
				break;
			case 4:
				optionalRecipients.add(newPair);
				break;
			}
			modified = true;
		}
	}

	@Override
	public final void setRange(int type, int remove) {
		// Removes by position through List.remove(int). A position outside the list throws
		// IndexOutOfBoundsException, and modified is set even for a type other than 3 or 4.
		switch (type) {
		case 3:
			requiredRecipients.remove(remove);
			break;
		case 4:
			optionalRecipients.remove(remove);
			break;
		}
		modified = true;
	}

	void addRecipientFromText(int type, String recipientStr) {
		// When both brackets are present, only the text between them is passed on. "Label <key>"
		// therefore reaches setEntry as "key" and the label is lost. If ">" comes before "<",
		// substring throws StringIndexOutOfBoundsException.
		boolean A = recipientStr.indexOf("<") >= 0;
		boolean B = recipientStr.indexOf(">") >= 0;
		if (A & B) {
			setEntry(type,
					recipientStr.substring(recipientStr.indexOf("<") + 1,
							recipientStr.indexOf(">")));
		} else {
			setEntry(type, recipientStr);
		}
		setSelection(type);
	}

	@Override
	public void setSelection(int type) {
		// Keeps the soft keyboard visible, then asks for focus 200 ms later through
		// FocusRequestRunnable with the same type.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		Handler mHandler = new Handler();
		mHandler.postDelayed(new FocusRequestRunnable(this, type), 200);
	}

	private boolean confirmDiscardChanges() {
		boolean showDiscard = false;
		// When there are unsaved changes, the first button is Send for action 0 and Save
		// otherwise, and the second button is Discard. The screen stays open until one of them is
		// handled.
		if (modified) {
			MessageDialog discardDiag = new MessageDialog(CalendarItemUpdateActivity.this,
					getString(ResourceIds.CalendarItemUpdateActivity_18), "");
			TextView discardMessage = (TextView) discardDiag.findViewById(ViewIds.messageLine);
			if (action == 0) {
				discardMessage.setText(getString(ResourceIds.CalendarItemUpdateActivity_07));
				Button Btn = (Button) discardDiag.findViewById(ViewIds.dialogButton1);
				Btn.setText(ResourceIds.global_send);
				Btn.setOnClickListener(new DismissConfirmListener(this, discardDiag));
			} else {
				discardMessage.setText(getString(ResourceIds.CalendarItemUpdateActivity_08));
				Button Btn = (Button) discardDiag.findViewById(ViewIds.dialogButton1);

				Btn.setText(ResourceIds.global_save);
				Btn.setOnClickListener(new DismissActionListener(this, discardDiag));
			}
			Button sendBtn = (Button) discardDiag.findViewById(ViewIds.dialogButton2);
			sendBtn.setText(ResourceIds.global_discard);
			sendBtn.setOnClickListener(new DismissCodeListener(this, discardDiag));

			discardDiag.show();
			showDiscard = true;
		} else {
			// Nothing has changed, so the screen closes at once and the method returns false.
			closeOnCode(10200);
		}
		return showDiscard;
	}

	// type: 1 = subject missing, 2 = location missing, 3 = both missing
	private void showConfirmDialog(int type, int action) {
		// For type 3 both field names are joined with "/". Type 1 names the subject string, and
		// type 2 or any other value names the location string.
		String fieldStr;
		if (type == 3) {
			fieldStr = getString(ResourceIds.CalendarItemUpdateActivity_21) + "/"
					+ getString(ResourceIds.CalendarItemUpdateActivity_20);
		} else if (type == 1) {
			fieldStr = getString(ResourceIds.CalendarItemUpdateActivity_21);
		} else {
			fieldStr = getString(ResourceIds.CalendarItemUpdateActivity_20);
		}

		String optionStr;
		String confirmStr;
		// This parameter hides the action field. 11000 means Send, and any other code, 10000 in
		// practice, means Save.
		if (action == 11000) {
			optionStr = getString(ResourceIds.global_send);
			confirmStr = getString(ResourceIds.CalendarItemUpdateActivity_05);
		} else {
			optionStr = getString(ResourceIds.global_save);
			confirmStr = getString(ResourceIds.CalendarItemUpdateActivity_06);
		}

		MessageDialog optionalDiag = new MessageDialog(CalendarItemUpdateActivity.this,
				getString(ResourceIds.CalendarItemUpdateActivity_19) + " " + fieldStr,
				String.format(getString(ResourceIds.CalendarItemUpdateActivity_14), fieldStr,
						optionStr, confirmStr));

		Button confirmBtn = (Button) optionalDiag.findViewById(ViewIds.dialogButton1);
		confirmBtn.setText(optionStr);
		// The confirm button receives the menu code so it can carry on with the same save or send.
		// The cancel button receives the missing-field type.
		confirmBtn.setOnClickListener(new DismissSwitchListener(this, optionalDiag, action));
		Button cancelBtn = (Button) optionalDiag.findViewById(ViewIds.dialogButton2);
		cancelBtn.setText(ResourceIds.global_cancel);
		cancelBtn.setOnClickListener(new DismissFocusListener(this, optionalDiag, type));

		optionalDiag.show();
	}

	@SuppressWarnings("deprecation")
	private void showAttachment(EmailAttachment attachment) {
		TableLayout attachTable = (TableLayout) findViewById(ViewIds.attachmentsTable);
		RelativeLayout mainView = (RelativeLayout) findViewById(ViewIds.mainRL);
		LinearLayout attachmentLayout = (LinearLayout) getLayoutInflater().inflate(
				LayoutResources.compose_attachment_line, null);

		ImageButton removeButton = (ImageButton) attachmentLayout
				.findViewById(ViewIds.deleteAttachmentButton);
		TextView fileName = (TextView) attachmentLayout.findViewById(ViewIds.attachmentName);
		fileName.setText(attachment.getFileName());

		// The attachment id is stored on the remove button so its listener can tell which
		// attachment this row belongs to.
		removeButton.setTag(attachment.getAttachmentId());
		removeButton.setOnClickListener(new RemoveAttendeeListener(this, attachTable,
				attachmentLayout, mainView));

		attachTable.addView(attachmentLayout);
	}

	private Boolean validateRecipients() {
		if (action == 0) {
			// Both fields commit any pending text before the lists are checked, so an address that
			// is typed but not yet finished is counted.
			requiredField.commitLastToken();
			optionalField.commitLastToken();
			// The rules are: every required key must be a valid email; if there are no required
			// attendees, there must be at least one optional attendee; and every optional key must
			// be valid. The first failure enables Send again, shows a message and returns false.
			if (requiredRecipients.size() > 0) {
				for (int a = 0; a < requiredRecipients.size(); a++) {
					if (!AppUtils.isValidEmail(((StringPair) requiredRecipients.get(a)).key)) {
						saveMenuItem.setEnabled(true);
						if (!isFinishing()) {
							DialogHelper.showDialog(null, CalendarItemUpdateActivity.this,
									getString(ResourceIds.CalendarItemUpdateActivity_09));
						}
						return false;
					}
				}
			} else if (optionalRecipients.size() == 0) {
				saveMenuItem.setEnabled(true);
				if (!isFinishing()) {
					DialogHelper.showDialog(null, CalendarItemUpdateActivity.this,
							getString(ResourceIds.CalendarItemUpdateActivity_13));
				}
				return false;
			}
			if (optionalRecipients.size() > 0) {
				for (int a = 0; a < optionalRecipients.size(); a++) {
					if (!AppUtils.isValidEmail(((StringPair) optionalRecipients.get(a)).key)) {
						saveMenuItem.setEnabled(true);
						if (!isFinishing()) {
							DialogHelper.showDialog(null, CalendarItemUpdateActivity.this,
									getString(ResourceIds.CalendarItemUpdateActivity_10));
						}
						return false;
					}
				}
			}
		}
		// Any action other than 0 skips all checks and returns true.
		return true;
	}

	final void applyEventFields() {
		// The raw field text is stored as the names. On the send path, saveRecipientsToEvent then
		// overwrites these names.
		event.setRequiredNames(requiredField.getText().toString());
		event.setOptionalNames(optionalField.getText().toString());

		// The reminder time is the start minus the reminder minutes, so a start of 14:30 with a
		// 15-minute reminder gives 14:15.
		Calendar reminderCal = Calendar.getInstance();
		reminderCal.setTimeInMillis(event.getStartTime().getTimeInMillis());
		reminderCal.add(Calendar.MINUTE, -event.getReminderMinutes());

		event.setReminderTime(reminderCal);
	}

	@SuppressWarnings("unchecked")
	final void saveRecipientsToEvent() {
		String req_recips = "";
		String req_names = "";
		// Pairs ("a", "") and ("b", "B ") give the emails "a;b;" and the names "a;B <b>;". An
		// empty key is left out of the emails but still adds a separator to the names.
		for (StringPair pair : (List<StringPair>) requiredRecipients) {
			if (!pair.key.equals("")) {
				req_recips += pair.key + ";";
			}
			if (pair.label.equals("") | pair.label.equals(pair.key)) {
				req_names += pair.key + ";";
			} else {
				req_names += pair.label + "<" + pair.key + ">;";
			}
		}

		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "TO RECIPS:" + req_recips);
		}
		String optional_recips = "";
		String optional_names = "";
		for (StringPair pair : (List<StringPair>) optionalRecipients) {
			if (!pair.key.equals("")) {
				optional_recips += pair.key + ";";
			}
			if (pair.label.equals("") | pair.label.equals(pair.key)) {
				optional_names += pair.key + ";";
			} else {
				optional_names += pair.label + "<" + pair.key + ">;";
			}
		}

		if (DebugFlags.enabled) {
			AppUtils.logDebug(TAG, "CC RECIPS:" + optional_recips);
		}
		event.setRequiredEmails(req_recips);
		event.setRequiredNames(req_names);
		event.setOptionalEmails(optional_recips);
		event.setOptionalNames(optional_names);
	}

	protected final void onSavePressed() {
		// When both fields are empty the dialog type is 3, so the user sees one dialog naming both
		// fields.
		if (event.getSubject().equals("") & event.getLocation().equals("")) {
			showConfirmDialog(3, 10000);
		} else if (event.getSubject().equals("")) {
			showConfirmDialog(1, 10000);
		} else if (event.getLocation().equals("")) {
			showConfirmDialog(2, 10000);
		} else {
			// The save path neither validates attendees nor rebuilds the recipient strings. It
			// stores only the raw field text through applyEventFields.
			applyEventFields();
			saveEvent(1);
		}
	}

	final void sendEvent() {
		if (validateRecipients()) {
			if (event.getSubject().equals("") & event.getLocation().equals("")) {
				showConfirmDialog(3, 11000);
			} else if (event.getSubject().equals("")) {
				showConfirmDialog(1, 11000);
			} else if (event.getLocation().equals("")) {
				showConfirmDialog(2, 11000);
			} else {
				applyEventFields();
				saveRecipientsToEvent();
				// Two worker threads start here: SaveEventsRunnable, and the one saveEvent starts.
				// Nothing in this method orders them against each other.
				Thread postThread = (new Thread(new SaveEventsRunnable(this)));
				postThread.start();
				saveEvent(0);

			}
		}
	}

	// saveCode: 1 = save, otherwise send
	protected void saveEvent(int saveCode) {
		// The event goes into the folder of the syncer chosen in resetCommonVariables.
		event.setMailboxId(eventProvider.getFolderId());
		String message;
		if (saveCode == 1) {
			message = getString(ResourceIds.CalendarItemUpdateActivity_35);
		} else {
			message = getString(ResourceIds.CalendarItemUpdateActivity_38);
		}
		// The indeterminate dialog is kept in progressDialog so that code running after the worker
		// thread can reach it.
		progressDialog = ProgressDialog.show(CalendarItemUpdateActivity.this,
				getString(ResourceIds.global_04), message, true);
		new Thread(new SaveEventRunnable(this)).start();
	}

	/**
	 * UI updates go through runOnUiThread because the rest of this method does its work directly
	 * on the calling thread. The device calendar id is stored under "deviceCalId" plus the account
	 * name. A last sync time of -1 takes the resolve-and-index path, and any other value takes
	 * the store path.
	 */
	protected final void saveToDatabase() {
		runOnUiThread(new ProgressMessageRunnable(this));
		event.sendResponse(MobiMailApp.getCurrConnection(), null);
		// Local storage happens only when calendar sync is enabled for the current connection.
		// Otherwise the method goes straight to finishWithResult.
		if (PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getConnectionId())
				.isCalendarSyncEnabled()) {
			long id = AppUtils.getLongPref("deviceCalId"
					+ AccountsTable.getAccount(MobiMailApp.getCurrConnection().getConnectionId())
							.getEmailAddress());

			if (event.getLastSyncTime() != -1L) {
				event.storeLocalId(Long.valueOf(id), MobiMailApp.getCurrConnection());
				finishWithResult();
				return;
			} else {
				long local_id = event.resolveLocalId(Long.valueOf(id),
						MobiMailApp.getCurrConnection());
				// The resolved local id is stored through setLastSyncTime before saveAndIndex
				// runs.
				event.setLastSyncTime(local_id);
				event.saveAndIndex();
			}
		}
		finishWithResult();
	}

	void finishWithResult() {
		try {
			// Failures while closing are ignored. setNote and showError open the database again.
			Database.close();
		} catch (Exception exception) {
		}
		runOnUiThread(new SavedToastRunnable(this));
		// The intent that started this activity is returned unchanged as the result data.
		setResult(RESULT_OK, getIntent());
		finish();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean isDone;
		View focused = getCurrentFocus();
		// Key events go first to whichever attendee field has focus. The activity's default
		// handling runs only when that field does not consume the event.
		if (focused != null && focused.getId() == ViewIds.requiredAttendees) {
			isDone = requiredField.handleKeyEvent(event);
			if (!isDone) {
				isDone = super.dispatchKeyEvent(event);
			}
		} else if (focused != null && focused.getId() == ViewIds.optionalAttendees) {
			isDone = optionalField.handleKeyEvent(event);
			if (!isDone) {
				isDone = super.dispatchKeyEvent(event);
			}
		} else {
			isDone = super.dispatchKeyEvent(event);
		}
		return isDone;
	}

	/**
	 * An empty hook in this class.
	 */
	protected void checkDailyState() {
	}

	@Override
	public final void cancel() {
		// With attachments, the progress text is updated on the UI thread and
		// CalendarItemUpdateTask runs on a new thread. Without them, saveToDatabase runs on the
		// calling thread.
		if (event.hasAttachments()) {
			runOnUiThread(new UpdateProgressMessageRunnable(this));
			new Thread(new CalendarItemUpdateTask(this)).start();
		} else {
			saveToDatabase();
		}
	}

	@Override
	public void confirm() {
		// A new item was created on the server: store it locally and close, as an edit does.
		saveToDatabase();
	}

	@Override
	public void hideProgress() {
	}

	@Override
	public void setMessage(String note) {
	}

	@Override
	public final void setNote(String note) {
		try {
			// The database is opened again, since finishWithResult may have closed it. A failure
			// is only logged, and the note is still shown on the UI thread.
			Database.open();
		} catch (Exception exception) {
			AppUtils.logError(TAG, exception);
		}
		runOnUiThread(new UpdateErrorRunnable(this, note));
	}

	@Override
	public final void showError(String error) {
		try {
			// Same reopen as in setNote, followed by a failure toast that carries the error text.
			Database.open();
		} catch (Exception exception) {
			AppUtils.logError(TAG, exception);
		}
		runOnUiThread(new CalendarFailToastRunnable(this, error));
	}
}
