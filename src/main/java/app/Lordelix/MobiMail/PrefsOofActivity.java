/*
 * Lets the user view and edit the current account's out-of-office auto-reply settings, which are
 * kept as serialized XML in oofXml. The XML is read from the account on first creation or from the
 * saved instance state after recreation, then decoded by loadSettings into the checkboxes, radio
 * buttons, date/time buttons and two message boxes. Listener and runnable classes created here
 * receive this activity and call back into its package-visible methods to enable sections, adjust
 * dates, resize message boxes, save or exit. Saving is only offered after validateSettings accepts
 * the state, and leaving with modified set goes through a save-or-discard dialog.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager.LayoutParams;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.MobiEditText;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.OofSettings;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.chilkatsoft.CkHtmlToText;

import java.util.Calendar;

import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.RadioButton;
import org.holoeverywhere.widget.TextView;

public class PrefsOofActivity extends MobiActivity {

	/**
	 * Tag passed to AppUtils.log by every debug message in this activity.
	 */
	static final String logTag9 = PrefsOofActivity.class.getName();

	MobiEditText insideMessage;
	MobiEditText outsideMessage;
	TextView timePeriodText;
	TextView startDescriptor;
	TextView endDescriptor;
	TextView insideText;
	TextView sendOutsideText;
	TextView outsideText;
	RadioButton dontSendRadio;
	RadioButton sendRadio;
	CheckBox timePeriodCheck;
	Button startDateButton;
	Button startTimeButton;
	Button endDateButton;
	Button endTimeButton;
	CheckBox sendOutsideCheck;
	RadioButton allSendersRadio;
	RadioButton onlyContactsRadio;

	/**
	 * Working copy of the settings as XML. validateSettings reads it and onSaveInstanceState
	 * persists it, so it must be rewritten whenever loadSettings fills in defaults or converts the
	 * messages.
	 */
	String oofXml = null;

	/**
	 * Most recent line counts applied to the two message boxes by updateInsideLines and
	 * updateOutsideLines. Both stay at -1 until first measured.
	 */
	int insideLineCount = -1;
	int outsideLineCount = -1;
	/**
	 * Read to decide whether Back and Home need the save-or-discard prompt, and whether
	 * validateSettings allows a save at all. Nothing in this class sets it to true.
	 */
	boolean modified = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate and setContentView so the inflated views
		// pick it up.
		setTheme(MobiMailApp.getAppThemeResId());
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.edit_oof);
		AppUtils.setupActionBar(this, null, MobiMailApp.getAppTitle() + " " + AppUtils.getSubtitle(),
				false);

		// Keeps the soft keyboard closed when the screen opens, even though the message boxes can
		// take focus.
		getWindow().setSoftInputMode(
				LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		RelativeLayout layout = (RelativeLayout) findViewById(ViewIds.edit_oof_RL);
		layout.setBackgroundColor(AppUtils.getBackgroundColor());

		ScrollView sv = (ScrollView) findViewById(ViewIds.edit_oofSV);
		// The cast assumes the layout gives the scroll view a GradientDrawable background.
		// setColor then tints that drawable rather than replacing it.
		GradientDrawable sd = (GradientDrawable) sv.getBackground();
		sd.setColor(AppUtils.getPanelColor());

		TextView tv = (TextView) findViewById(ViewIds.oofTitle);
		GradientDrawable d = (GradientDrawable) tv.getBackground();
		d.setColor(AppUtils.getPanelColor());

		tv.setTextColor(AppUtils.getTextColor());

		tv = (TextView) findViewById(ViewIds.separator0);
		tv.setBackgroundColor(AppUtils.getPanelColor());

		tv = (TextView) findViewById(ViewIds.separator1);
		tv.setBackgroundColor(AppUtils.getBackgroundColor());

		timePeriodText = (TextView) findViewById(ViewIds.timePeriodTV);
		timePeriodText.setTextColor(AppUtils.getTextColor());

		startDescriptor = (TextView) findViewById(ViewIds.startDescriptor);
		startDescriptor.setTextColor(AppUtils.getTextColor());

		endDescriptor = (TextView) findViewById(ViewIds.endDescriptor);
		endDescriptor.setTextColor(AppUtils.getTextColor());

		insideText = (TextView) findViewById(ViewIds.insideTV);
		insideText.setTextColor(AppUtils.getTextColor());

		sendOutsideText = (TextView) findViewById(ViewIds.sendOutsideTV);
		sendOutsideText.setTextColor(AppUtils.getTextColor());

		outsideText = (TextView) findViewById(ViewIds.outsideTV);
		outsideText.setTextColor(AppUtils.getTextColor());

		LinearLayout ll = (LinearLayout) findViewById(ViewIds.oofRG_LL);
		ll.setBackgroundColor(AppUtils.getBackgroundColor());

		RadioGroup rg = (RadioGroup) findViewById(ViewIds.oofSendRG);
		rg.setBackgroundColor(AppUtils.getPanelColor());

		ll = (LinearLayout) findViewById(ViewIds.timePeriodLL);
		ll.setBackgroundColor(AppUtils.getBackgroundColor());

		RelativeLayout rl = (RelativeLayout) findViewById(ViewIds.timePeriodRL);
		rl.setBackgroundColor(AppUtils.getPanelColor());

		ll = (LinearLayout) findViewById(ViewIds.insideLL1);
		ll.setBackgroundColor(AppUtils.getBackgroundColor());

		ll = (LinearLayout) findViewById(ViewIds.insideLL2);
		ll.setBackgroundColor(AppUtils.getPanelColor());

		ll = (LinearLayout) findViewById(ViewIds.outsideLL1);
		ll.setBackgroundColor(AppUtils.getBackgroundColor());

		ll = (LinearLayout) findViewById(ViewIds.outsideLL2);
		ll.setBackgroundColor(AppUtils.getPanelColor());

		// Global Stuff
		dontSendRadio = (RadioButton) findViewById(ViewIds.dontSendRB);
		sendRadio = (RadioButton) findViewById(ViewIds.sendRB);
		timePeriodCheck = (CheckBox) findViewById(ViewIds.timePeriodCB);
		startDateButton = (Button) findViewById(ViewIds.startDateButton);
		startTimeButton = (Button) findViewById(ViewIds.startTimeButton);
		endDateButton = (Button) findViewById(ViewIds.endDateButton);
		endTimeButton = (Button) findViewById(ViewIds.endTimeButton);
		insideMessage = (MobiEditText) findViewById(ViewIds.insideMsgET);
		sendOutsideCheck = (CheckBox) findViewById(ViewIds.sendOutsideCB);
		onlyContactsRadio = (RadioButton) findViewById(ViewIds.onlyContactListRB);
		allSendersRadio = (RadioButton) findViewById(ViewIds.allSendersRB);
		outsideMessage = (MobiEditText) findViewById(ViewIds.outsideMsgET);

		// Set Button Radio Listeners
		sendRadio.setOnCheckedChangeListener(new OofEnabledCheckListener(this));
		timePeriodCheck
				.setOnCheckedChangeListener(new OofSecondaryCheckListener(this));
		startDateButton.setOnClickListener(new StartDateClickListener(this));
		startTimeButton.setOnClickListener(new StartTimeClickListener(this));
		endDateButton.setOnClickListener(new EndDateClickListener(this));
		endTimeButton.setOnClickListener(new EndTimeClickListener(this));
		sendOutsideCheck
				.setOnCheckedChangeListener(new OofTertiaryCheckListener(this));

		insideMessage.addTextChangedListener(new MessageTextWatcher(this));
		outsideMessage.addTextChangedListener(new SubjectTextWatcher(this));

		// Fetch current Out of Office Settings

		if (savedInstanceState == null) {

			oofXml = MobiMailApp.getCurrAccount().getOofXml();

			loadSettings();

			// The first button dismisses the prompt and refreshes from the server via its
			// listener. The second only dismisses it.
			MessageDialog dialog = new MessageDialog(this,
					getString(ResourceIds.PrefsOofActivity_01),
					getString(ResourceIds.PrefsOofActivity_02));

			Button button = (Button) dialog.findViewById(ViewIds.dialogButton1);
			button.setOnClickListener(new DialogDismissRefreshListener(this,
					dialog));
			button = (Button) dialog.findViewById(ViewIds.dialogButton2);
			button.setOnClickListener(new DialogDismissListener(this, dialog));

			dialog.show();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "onSaveInstanceState start...");
		}
		// The key "oofXML" must match the one read back in onRestoreInstanceState.
		outState.putString("oofXML", oofXml);
		super.onSaveInstanceState(outState);
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "onSaveInstanceState end...");
		}
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "onRestoreInstanceState start...");
		}
		super.onRestoreInstanceState(savedInstanceState);
		// If nothing was stored under the key, the state falls back to the XML of a
		// default-constructed OofSettings. loadSettings then fills in default dates as needed.
		oofXml = savedInstanceState.getString("oofXML");
		if (oofXml == null) {
			oofXml = (new OofSettings()).toXml();
		}
		loadSettings();
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "onRestoreInstanceState end...");
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "onCreateOptionsMenu start...");
		}
		// Item ids 10000 (save) and 10100 (refresh) are matched literally in onMenuItemSelected,
		// so the two places must stay in step.
		menu.add(0, 10000, 0, getResources().getString(ResourceIds.global_save))
				.setIcon(DrawableRes.ic_menu_save)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		menu.add(0, 10100, 1,
				getResources().getString(ResourceIds.global_refresh))
				.setIcon(DrawableRes.ic_menu_refresh)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "onCreateOptionsMenu end...");
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "onMenuItemSelected start...");
		}
		switch (item.getItemId()) {
		case 10000:
			// A menu save passes false for both flags to SaveWithProgressClickListener.
			saveWithConfirm(false, false);
			break;
		case 10100:
			fetchSettings();
			break;
		// Home passes true to verifyExit, so a confirmed exit goes to the account menu through
		// checkDailyState. Back passes false, so it only closes this screen.
		case android.R.id.home:
			if (modified) {
				verifyExit(true);
			} else {
				checkDailyState();
			}
			break;
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "onMenuItemSelected end...");
		}
		return true;
	}

	@Override
	public void onBackPressed() {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "start onBackPressed.");
		}
		if (modified) {
			verifyExit(false);
		} else {
			super.onBackPressed();
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "end onBackPressed.");
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Wrapping depends on the available width, so both message boxes are measured and resized
		// again after a rotation or other configuration change.
		updateInsideLines();
		updateOutsideLines();

		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "end onConfigurationChanged.");
		}
	}

	private void checkDailyState() {
		// FLAG_ACTIVITY_CLEAR_TOP returns to an existing PrefsAccountMenuActivity in the task,
		// removing the screens above it. This activity is also finished explicitly.
		Intent i = new Intent(this, PrefsAccountMenuActivity.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		finish();
	}

	/**
	 * Pushes the settings parsed from oofXml into every widget, then writes the normalized
	 * settings back to oofXml. When auto-replies are off, every field is disabled. When they are
	 * on, the nested sections follow their own flags.
	 */
	final void loadSettings() {

		// Read saved account settings
		OofSettings settings = new OofSettings(oofXml);

		// Set global widgets
		if (settings.getSendAutoReplies()) {
			sendRadio.setChecked(true);
			dontSendRadio.setChecked(false);

			enableSettings(settings);
		} else {
			sendRadio.setChecked(false);
			dontSendRadio.setChecked(true);

			disableAllFields();
		}

		timePeriodCheck.setChecked(settings.getTimeConstraint());

		Calendar calendar;

		// A missing start defaults to the top of the current hour. For example, 14:37:12.500
		// becomes 14:00:00.000 today. The default is written back to oofXml right away.
		if (settings.getStartDateTime() == null) {

			calendar = Calendar.getInstance();
			calendar.set(Calendar.MINUTE, 0);
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);
			settings.setStartDateTime(calendar);

			oofXml = settings.toXml();

		} else {

			calendar = settings.getStartDateTime();
		}

		startDateButton.setText(AppUtils.formatDate(calendar.getTime(), false, false));
		startTimeButton.setText(AppUtils.getTimeFormat().format(
				calendar.getTimeInMillis()));

		Calendar cal;

		// A missing end defaults to exactly one day after the start. For example, a start of 14:00
		// today gives an end of 14:00 tomorrow.
		if (settings.getEndDateTime() == null) {

			cal = Calendar.getInstance();
			cal.setTimeInMillis(calendar.getTimeInMillis());
			cal.add(Calendar.DAY_OF_MONTH, 1);
			settings.setEndDateTime(cal);

			oofXml = settings.toXml();

		} else {
			cal = settings.getEndDateTime();
		}

		endDateButton.setText(AppUtils.formatDate(cal.getTime(), false, false));
		endTimeButton.setText(AppUtils.getTimeFormat().format(
				cal.getTimeInMillis()));

		CkHtmlToText cv = new CkHtmlToText();

		cv.UnlockComponent("YOUR_CHILKAT_UNLOCK_CODE");

		insideMessage.disableEnterKey();
		insideMessage.setGravity(Gravity.TOP);

		// The stored message is converted from HTML to plain text for editing. The plain text is
		// then stored back, so oofXml holds text rather than HTML from here on.
		String message = cv.toText(settings.getInsideMessage());
		insideMessage.setText(message);

		settings.setInsideMessage(cv.toText(settings.getInsideMessage()));
		oofXml = settings.toXml();

		Runnable refreshActivity = new ActivityRefreshRunnable(this);
		// The runnable runs about 250 ms later on the view's thread, after this method and the
		// current layout pass have returned.
		insideMessage.postDelayed(refreshActivity, 250);

		sendOutsideCheck.setChecked(settings.getSendOutside());

		if (settings.getSendToAll()) {
			allSendersRadio.setChecked(true);
		} else {
			onlyContactsRadio.setChecked(true);
		}

		outsideMessage.disableEnterKey();
		outsideMessage.setGravity(Gravity.TOP);

		message = cv.toText(settings.getOutsideMessage());
		outsideMessage.setText(message);

		settings.setOutsideMessage(cv.toText(settings.getOutsideMessage()));
		oofXml = settings.toXml();

		refreshActivity = new ActivityReloadRunnable(this);
		outsideMessage.postDelayed(refreshActivity, 250);
	}

	/**
	 * Fixes the box height at however many lines its text wraps to right now. For example, text
	 * wrapping to 3 lines gives a box of exactly 3 lines.
	 */
	final void updateInsideLines() {
		int lines = insideMessage.getLineCount();
		AppUtils.log(logTag9, String.valueOf(lines));
		insideLineCount = lines;
		insideMessage.setLines(insideLineCount);
	}

	final void updateOutsideLines() {
		int lines = outsideMessage.getLineCount();
		AppUtils.log(logTag9, String.valueOf(lines));
		outsideLineCount = lines;
		outsideMessage.setLines(outsideLineCount);
	}

	/**
	 * Turns on the controls that depend only on auto-replies being enabled. The time-period fields
	 * and the outside-sender fields still follow their own flags, so a section whose own box is
	 * unchecked stays disabled.
	 */
	void enableSettings(OofSettings settings) {

		// Enable primary settings
		timePeriodCheck.setEnabled(true);
		timePeriodText.setEnabled(true);
		timePeriodText.setTextColor(AppUtils.getTextColor());
		setTimePeriodEnabled(settings.getTimeConstraint());

		insideMessage.setEnabled(true);
		insideMessage.setEnabled(true);
		insideMessage.setTextColor(AppUtils.getTextColor());

		insideText.setEnabled(true);
		insideText.setTextColor(AppUtils.getTextColor());

		sendOutsideCheck.setEnabled(true);
		sendOutsideText.setEnabled(true);
		sendOutsideText.setTextColor(AppUtils.getTextColor());

		setOutsideEnabled(settings.getSendOutside());
	}

	/**
	 * Enables or disables the four date/time buttons together with their labels. Label colours
	 * switch between the normal and disabled text colours to match.
	 */
	void setTimePeriodEnabled(boolean enabled) {

		if (enabled) {
			startDateButton.setEnabled(true);
			startTimeButton.setEnabled(true);

			endDateButton.setEnabled(true);
			endTimeButton.setEnabled(true);

			startDescriptor.setEnabled(true);
			startDescriptor.setTextColor(AppUtils.getTextColor());

			endDescriptor.setEnabled(true);
			endDescriptor.setTextColor(AppUtils.getTextColor());
		} else {

			startDateButton.setEnabled(false);
			startTimeButton.setEnabled(false);

			endDateButton.setEnabled(false);
			endTimeButton.setEnabled(false);

			startDescriptor.setEnabled(false);
			startDescriptor.setTextColor(AppUtils.getDisabledTextColor());

			endDescriptor.setEnabled(false);
			endDescriptor.setTextColor(AppUtils.getDisabledTextColor());
		}
	}

	/**
	 * Controls the scope radios and the outside message, which apply only when replies to outside
	 * senders are switched on.
	 */
	void setOutsideEnabled(boolean enabled) {

		if (enabled) {
			onlyContactsRadio.setEnabled(true);
			allSendersRadio.setEnabled(true);

			outsideMessage.setEnabled(true);

			outsideMessage.setTextColor(AppUtils.getTextColor());

			outsideText.setEnabled(true);
			outsideText.setTextColor(AppUtils.getTextColor());
		} else {
			onlyContactsRadio.setEnabled(false);
			allSendersRadio.setEnabled(false);

			outsideMessage.setEnabled(false);

			outsideMessage.setTextColor(AppUtils.getDisabledTextColor());

			outsideText.setEnabled(false);
			outsideText.setTextColor(AppUtils.getDisabledTextColor());
		}
	}

	/**
	 * Used when auto-replies are off. It disables every dependent field regardless of the
	 * time-period and outside-sender flags.
	 */
	final void disableAllFields() {

		// Disable primary settings
		timePeriodCheck.setEnabled(false);
		timePeriodText.setEnabled(false);
		timePeriodText.setTextColor(AppUtils.getDisabledTextColor());

		startDateButton.setEnabled(false);
		startTimeButton.setEnabled(false);

		startDescriptor.setEnabled(false);
		startDescriptor.setTextColor(AppUtils.getDisabledTextColor());

		endDateButton.setEnabled(false);
		endTimeButton.setEnabled(false);

		endDescriptor.setEnabled(false);
		endDescriptor.setTextColor(AppUtils.getDisabledTextColor());

		insideMessage.setEnabled(false);
		insideMessage.setEnabled(false);
		insideMessage.setTextColor(AppUtils.getDisabledTextColor());

		insideText.setEnabled(false);
		insideText.setTextColor(AppUtils.getDisabledTextColor());

		sendOutsideCheck.setEnabled(false);
		sendOutsideText.setEnabled(false);
		sendOutsideText.setTextColor(AppUtils.getDisabledTextColor());

		onlyContactsRadio.setEnabled(false);
		allSendersRadio.setEnabled(false);

		outsideMessage.setEnabled(false);

		onlyContactsRadio.setEnabled(false);
		allSendersRadio.setEnabled(false);

		outsideMessage.setEnabled(false);

		outsideMessage.setTextColor(AppUtils.getDisabledTextColor());

		outsideText.setEnabled(false);
		outsideText.setTextColor(AppUtils.getDisabledTextColor());
	}

	/**
	 * Called after the start changes: shows the new start, then pushes the end forward if the
	 * start is now after it. For example, a start of 12 Mar 09:00 with an end of 11 Mar 17:00
	 * gives an end of 13 Mar 09:00. Only the passed settings object is changed, not oofXml.
	 */
	void adjustEndDate(OofSettings settings) {
		startDateButton.setText(AppUtils.formatDate(settings
				.getStartDateTime().getTime(), false, false));
		startTimeButton
				.setText(AppUtils
						.getTimeFormat()
						.format(settings.getStartDateTime()
								.getTimeInMillis()));

		// Calendar.compareTo compares instants in milliseconds, so equal start and end leave the
		// end alone.
		if (settings.getStartDateTime().compareTo(
				settings.getEndDateTime()) > 0) {

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(settings.getStartDateTime()
					.getTimeInMillis());
			c.add(Calendar.DAY_OF_MONTH, 1);
			settings.setEndDateTime(c);

			endDateButton.setText(AppUtils.formatDate(settings
					.getEndDateTime().getTime(), false, false));

			endTimeButton
					.setText(AppUtils
							.getTimeFormat()
							.format(settings
									.getEndDateTime()
									.getTimeInMillis()));
		}
	}

	/**
	 * Mirror of adjustEndDate for a changed end. If the end is now before the start, the start
	 * becomes one day before the end. For example, an end of 5 Mar 10:00 with a start of 6 Mar
	 * 08:00 gives a start of 4 Mar 10:00.
	 */
	void adjustStartDate(OofSettings settings) {
		endDateButton.setText(AppUtils.formatDate(settings
				.getEndDateTime().getTime(), false, false));
		endTimeButton
				.setText(AppUtils
						.getTimeFormat()
						.format(settings.getEndDateTime()
								.getTimeInMillis()));

		if (settings.getEndDateTime().compareTo(
				settings.getStartDateTime()) < 0) {

			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(settings.getStartDateTime()
					.getTimeInMillis());
			c.setTimeInMillis(settings.getEndDateTime()
					.getTimeInMillis());
			c.add(Calendar.DAY_OF_MONTH, -1);
			// The new start is taken from the end's milliseconds minus one day. The start's
			// earlier value does not survive.
			settings.setStartDateTime(c);

			startDateButton.setText(AppUtils.formatDate(settings
					.getStartDateTime().getTime(), false, false));

			startTimeButton
					.setText(AppUtils
							.getTimeFormat()
							.format(settings
									.getStartDateTime()
									.getTimeInMillis()));
		}
	}

	/**
	 * The confirmation dialog appears only when validateSettings reports no error. The flags are
	 * passed unchanged to SaveWithProgressClickListener, which handles the actual save.
	 */
	final void saveWithConfirm(boolean createThread, boolean finish) {

		if (!validateSettings()) {

			final MessageDialog dialog = new MessageDialog(this,
					getString(ResourceIds.PrefsOofActivity_07),
					getString(ResourceIds.PrefsOofActivity_08));

			// The dialog is not cancelable, so it can only be closed with its save or cancel
			// button.
			dialog.setCancelable(false);

			Button button = (Button) dialog.findViewById(ViewIds.dialogButton1);
			button.setText(getString(ResourceIds.global_save));
			button.setOnClickListener(new SaveWithProgressClickListener(this,
					dialog, createThread, finish));

			button = (Button) dialog.findViewById(ViewIds.dialogButton2);
			button.setVisibility(TextView.VISIBLE);
			button.setText(getString(ResourceIds.global_cancel));
			button.setOnClickListener(new CancelDialogClickListener(this, dialog));

			dialog.show();
		}
	}

	// Returns true when the settings must not be saved
	private boolean validateSettings() {

		// The result starts as an error and is cleared only on the accepted paths. Each rejected
		// path also shows its own error dialog.
		boolean bError = true;

		OofSettings settings = new OofSettings(oofXml);

		// An unmodified screen is always rejected, so saving does nothing until an edit sets
		// modified.
		if (!modified) {

			DialogHelper.showTitledDialog(null, this,
					getString(ResourceIds.global_error),
					getString(ResourceIds.PrefsOofActivity_05));

		} else if (settings.getTimeConstraint()) {

			// The cutoff is today with its time cleared and moved back one day. For example, on 10
			// Mar the cutoff is 9 Mar 00:00: a start of 8 Mar 23:00 is rejected, while 9 Mar 08:00
			// passes.
			Calendar midnight = Calendar.getInstance();
			CalendarUtils.clearTime(midnight);
			midnight.add(Calendar.DAY_OF_MONTH, -1);

			if (settings.getStartDateTime().compareTo(midnight) < 0) {

				DialogHelper.showTitledDialog(null, this,
						getString(ResourceIds.global_error),
						getString(ResourceIds.PrefsOofActivity_04));

			} else {

				bError = false;
			}

		} else {
			// With no time constraint, the dates are not checked at all.
			bError = false;
		}

		return bError;
	}

	/**
	 * Parses the account's stored XML rather than the edited oofXml, then starts a sync for the
	 * account's id. The RefreshProgressCallback receives the activity, the account and the
	 * settings, so results are handled there and not in this method.
	 */
	final void fetchSettings() {
		// Fetch current Out of Office Settings
		Account account = MobiMailApp.getCurrAccount();
		OofSettings settings = new OofSettings(account.getOofXml());
		RefreshProgressCallback progressCallback = new RefreshProgressCallback(
				this, account, settings);
		settings.sync(account.getId(), progressCallback);
	}

	private void verifyExit(boolean finish) {
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "verifyExit...start");
		}
		if (modified) {
			// Captured as a final copy and handed to the discard-side listener. The save-side
			// listener gets the same value through the plain parameter.
			final boolean finishMe = finish;
			MessageDialog alert = new MessageDialog(this,
					getString(ResourceIds.ComposeEmailActivity_03),
					getString(ResourceIds.ComposeEmailActivity_12));

			Button button1 = (Button) alert.findViewById(ViewIds.dialogButton1);
			// The Save button goes to FinishClickListener and the Discard button to
			// ConfirmClickListener. Both receive the finish flag and the dialog.
			button1.setText(ResourceIds.global_save);
			button1.setOnClickListener(new FinishClickListener(this, finish,
					alert));

			Button button2 = (Button) alert.findViewById(ViewIds.dialogButton2);
			button2.setText(ResourceIds.global_discard);
			button2.setOnClickListener(new ConfirmClickListener(this, alert,
					finishMe));

			alert.show();
		}
		if (DebugFlags.enabled) {
			AppUtils.log(logTag9, "verifyExit...end");
		}
	}

	/**
	 * true navigates to the account menu through checkDailyState. false just finishes this screen,
	 * returning to whatever was beneath it.
	 */
	final void exitActivity(boolean finish) {

		if (finish) {
			checkDailyState();
		} else {
			finish();
		}
	}
}
