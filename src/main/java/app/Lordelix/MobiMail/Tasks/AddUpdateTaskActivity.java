/*
 * Lets the user create a task or edit an existing one, keeping the edit in a local database row
 * while the screen is open and sending it to the server on Save. loadData either inserts a new
 * task row keyed by the current time in milliseconds, or loads an existing task and stores a
 * snapshot copy under a second time-based id. checkDailyState then fills the form and attaches the
 * listeners and delayed updaters for each section. saveLocalTask writes the in-memory task to its
 * row, saveTaskToExchange passes it to the server with a callback, and showSaveError makes the
 * screen editable again after a failed save. On exit, finishWithResult and onDestroy delete the
 * snapshot row, or for a new task its own row.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.MobiEditText;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.CategoryUpdateDialog;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.exchange.Category;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.Toast;

public class AddUpdateTaskActivity extends MobiActivity {
	protected static String logTag10 = AddUpdateTaskActivity.class.getName();
	/**
	 * taskId is the local id of the task being edited; it starts empty for a new task and loadData
	 * replaces it with the generated id, so saved state reloads the same row. savedTaskId is the
	 * snapshot's local id and stays empty when there is none. exchangeTaskId holds the local id
	 * captured just before a server save.
	 */
	protected String taskId, savedTaskId, taskSubject, taskBody, exchangeTaskId;
	/**
	 * task is the copy the form edits; originalTask is a separately stored snapshot of an existing
	 * task under its own local id, null for a new task.
	 */
	protected Task task, originalTask = null;
	/**
	 * Read back from saved state; when true, saveLocalTask copies the server ids from the stored
	 * row before writing.
	 */
	protected Boolean savedToExchange = false;
	/**
	 * Cleared on Save and set again when a server save fails; while true, leaving the screen shows
	 * a confirm dialog instead of finishing.
	 */
	protected boolean hasUnsavedChanges;
	protected int pendingCount;
	/**
	 * Kept so showSaveError can enable Save again after a failed server save.
	 */
	protected MenuItem saveMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onCreate...started");
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.add_task);
		taskId = "";
		savedTaskId = "";
		taskSubject = "";
		taskBody = "";
		task = null;
		// Read parameters that were passed to this activity
		Bundle extras = getIntent().getExtras();
		// A missing id, subject or body becomes an empty string; an empty taskId later makes
		// loadData create a new task, and the subject and body prefill it.
		if (extras != null) {
			taskId = extras.getString("selTaskId");
			if (taskId == null) {
				taskId = "";
			}
			//Store default subject and body if editing message
			taskSubject = extras.getString("taskSubject");
			if(taskSubject==null){
				taskSubject = "";
			}
			taskBody = extras.getString("taskBody");
			if(taskBody==null){
				taskBody = "";
			}
		}
		hasUnsavedChanges = false;
		// After recreation, onRestoreInstanceState calls loadData once the ids are back, so
		// loading here as well would run it twice and store an extra row.
		if (savedInstanceState == null) {
			loadData();
		}

		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onCreate...ended");
	}

	@Override
	protected void onSaveInstanceState(Bundle state) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onSaveInstanceState...start");
		// Only a loaded task is kept: the ids and savedToExchange go into the bundle, and
		// saveLocalTask writes current edits to the row so the recreated screen reloads them from
		// the database.
		if (task != null) {
			state.putString("selTaskId", taskId);
			state.putString("savedTaskId", savedTaskId);
			state.putBoolean("savedToExchange", savedToExchange);
			saveLocalTask();
		}
		super.onSaveInstanceState(state);
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onSaveInstanceState...end");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onRestoreInstanceState...start");

		taskId = savedInstanceState.getString("selTaskId");
		if (taskId == null) {
			taskId = "";
		}
		savedTaskId = savedInstanceState.getString("savedTaskId");
		if (savedTaskId == null) {
			savedTaskId = "";
		}
		savedToExchange = savedInstanceState.getBoolean("savedToExchange",
				false);
		// wasNew means no snapshot and no server save existed, so the screen was creating a task.
		// Because taskId now holds the generated id, loadData takes the edit branch and stores a
		// snapshot, which the block below removes again.
		boolean wasNew = savedTaskId.equals("") && !savedToExchange;
		loadData();
		// A new task's kept row reloads as an edit; it stays new, so no snapshot is kept and a
		// discard removes the row itself.
		if (wasNew && originalTask != null) {
			originalTask.deleteFromTable();
			originalTask = null;
			savedTaskId = "";
			// Puts back the add-task title that the edit branch replaced.
			AppUtils.setupActionBar(this, null, getString(ResourceIds.AddUpdateTaskActivity_01), false);
		}

		super.onRestoreInstanceState(savedInstanceState);
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onRestoreInstanceState...end");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Save uses id 10000 and is the first item added, so getItem(0) returns it; Categorize
		// (10100) stays in the overflow menu.
		menu.add(Menu.NONE, 10000, Menu.NONE,
				getResources().getString(ResourceIds.global_save))
				.setIcon(DrawableRes.ic_menu_task_save)
				.setShowAsAction(
						com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
		saveMenuItem = menu.getItem(0);

		menu.add(Menu.NONE, 10100, 1,
				getString(ResourceIds.global_categorize)).setShowAsAction(
				com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_NEVER);

		if (DebugFlags.enabled) {
			AppUtils.logDebug(logTag10, "end onCreateOptionsMenu.");
		}
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// isDoubleClick filters rapid repeated taps before any action runs; true is returned
		// either way, so the event counts as handled.
		if (!isDoubleClick()) {
			switch (item.getItemId()) {
			case 10000: // Save task
				// Cleared before the server call; the failure paths in saveTaskToExchange and
				// showSaveError set it again.
				hasUnsavedChanges = false;
				saveTaskToExchange();
				break;
			case 10100:// Update categories
				// The category dialog gets the account and folder ids plus one-element lists
				// holding this task's local id and its current category string.
				ContentValues accountData = new ContentValues();
				accountData.put("account_id", task.getAccountId());
				accountData.put("folder_id", task.getFolderId());
				ArrayList<String> emailList = new ArrayList<String>();
				emailList.add(task.getLocalId());
				ArrayList<String> catList = new ArrayList<String>();
				catList.add(task.getCategories());
				// Writes pending form edits to the row before the dialog acts on it.
				saveLocalTask();
				CategoryUpdateCallback uCallback = new CategoryUpdateCallback(this);
				TaskReloadListener tReloadL = new TaskReloadListener(this);
				CategoryUpdateDialog mCatDialog = new CategoryUpdateDialog(
						4, this, null, MobiMailApp
								.getCurrAccount().getAccountKey(), accountData,
						emailList, catList, uCallback, tReloadL);
				mCatDialog.show();
				break;
			// The action bar Up button follows the same confirm-or-finish path as Back.
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				break;
			}
			if (DebugFlags.enabled) {
				AppUtils.logDebug(logTag10, "end onMenuItemSelected.");
			}
		}
		return true;
	}

	@Override
	protected void onPause() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onPause...start");
		super.onPause();
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onPause...end");
	}

	@Override
	protected void onDestroy() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onDestroy...start");

		super.onDestroy();

		// A snapshot row is deleted on every destroy, recreation included, since loadData stores a
		// new snapshot each time; a new task's own row is deleted only when the activity is truly
		// finishing, because a recreated screen reloads it by id.
		if (originalTask != null) {
			originalTask.deleteFromTable();
		} else if (task != null && isFinishing()) {
			task.deleteFromTable();
		}

		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onDestroy...end");
	}

	@Override
	public void onBackPressed() {
		// verifyExit returns true when it has shown the confirm dialog, so Back is consumed;
		// otherwise it has already cleaned up and set the result, and the default Back handling
		// runs.
		boolean returnValue = verifyExit();
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "end onBackPressed.");

		if (!returnValue) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onResume...start");
		super.onResume();
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onResume...end");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// When the activity handles a configuration change itself it is not recreated, so only the
		// description's layout pass is scheduled again.
		MobiEditText body = (MobiEditText) findViewById(ViewIds.body);
		scheduleTextLayout(body);
		if (DebugFlags.enabled) {
			AppUtils.logDebug(logTag10, "end onConfigurationChanged.");
		}
	}

	/**
	 * Load the task being edited, or create a new one, and display it.
	 */
	private void loadData() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "resetVariables...start");

		// The three fixed separators take the theme separator colour; separator0 is handled in
		// checkDailyState because its visibility depends on the categories.
		TextView separator1TV = (TextView) findViewById(ViewIds.separator1);
		separator1TV.setBackgroundColor(AppUtils
				.getSeparatorColor());
		separator1TV = (TextView) findViewById(ViewIds.separator2);
		separator1TV.setBackgroundColor(AppUtils
				.getSeparatorColor());
		separator1TV = (TextView) findViewById(ViewIds.separator3);
		separator1TV.setBackgroundColor(AppUtils
				.getSeparatorColor());

		if (taskId.equals("")) {
			AppUtils.setupActionBar(this, null,
					getString(ResourceIds.AddUpdateTaskActivity_01),
					false);
			// The local id is the current time in milliseconds as a decimal string, and taskId
			// takes it so saved state reloads this same row.
			task = new Task();
			// Set unique task ID
			task.setLocalId(String.valueOf(Calendar.getInstance()
					.getTimeInMillis()));
			// Set task account ID
			task.setAccountId(MobiMailApp.getCurrAccount()
					.getAccountId());
			// Set task email ID
			task.setFolderId(MobiMailApp.getCurrAccount().getEmailId());
			// Set task subject
			task.setSubject(taskSubject);
			// Set task body
			task.setBody(taskBody);
			// The row must exist before any later saveTask call.
			task.addTask();
			taskId = task.getLocalId();
			originalTask = null;
			checkDailyState();
		} else {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag10, "edit Task...start");
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag10, "id:" + taskId);

			MobiMailApp.getCurrAccount().getAccountKey();

			// Returns null when no stored task has this id, which leads to the message and finish
			// below.
			task = TasksFolder.getEmailIds(taskId);

			if (task != null) {
				// The snapshot copies the loaded task and is stored under a new time-based id kept
				// in savedTaskId; the edited task keeps the original id.
				originalTask = new Task(task);
				originalTask.setLocalId(String.valueOf(Calendar.getInstance().getTimeInMillis()));
				savedTaskId = originalTask.getLocalId();
				originalTask.addTask();
			} else
				originalTask = null;

			if (task != null) {
				AppUtils
						.setupActionBar(this,
								null,
								getString(ResourceIds.AddUpdateTaskActivity_02),
								false);
				checkDailyState();
			} else {
				Toast.makeText(this,
						getResources()
						.getString(ResourceIds.ComposeEmailActivity_16),
						Toast.LENGTH_LONG).show();
				// finish() does not end this method; checkDailyState is skipped because task is
				// null here.
				finish();
			}
		}

		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "resetVariables...end");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onActivityResult...started");
		super.onActivityResult(requestCode, resultCode, intent);

		// Reloads only when a result comes back OK while no task is loaded; with a task on screen
		// the result is ignored.
		if (resultCode == RESULT_OK && task == null) {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag10, "task NULL...");
			loadData();
		}

		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag10, "onActivityResult...ended");
	}

	/**
	 * Update the UI to reflect the task's current state.
	 */
	final void checkDailyState() {
		if (DebugFlags.enabled) {
			AppUtils.logDebug(logTag10, "displayOutput...started");
		}

		// Subject
		MobiEditText subj = (MobiEditText) findViewById(ViewIds.subject);
		subj.setTextColor(AppUtils.getTextColor());
		subj.setText(task.getSubject());
		subj.addTextChangedListener(new TitleTextWatcher(this));

		// Status Spinner
		updateStatusSpinner();
		Spinner statusSp = (Spinner) findViewById(ViewIds.statusSP);
		// The spinner's text colour is applied 500 ms later by SpinnerTextColorUpdater.
		statusSp.postDelayed(new SpinnerTextColorUpdater(this, statusSp), 500);
		statusSp.setOnItemSelectedListener(new StatusSelectedListener(this));

		// Attachments
		TableLayout attachmentsTable = (TableLayout) findViewById(ViewIds.attachmentsTable);
		// Emptied first so a repeated call does not duplicate attachment rows.
		if (attachmentsTable.getChildCount() > 0) {
			attachmentsTable.removeAllViews();
		}
		// Attachment rows appear only when isFlagged() is true; each map value becomes one row
		// through addAttachmentRow.
		if (task.isFlagged()) {
			Map<String, EmailAttachment> atts = task.getAttachments();
			for (Object element : atts.keySet()) {
				addAttachmentRow(atts.get(element));
			}
		}

		// Categories
		LinearLayout catLL = (LinearLayout) findViewById(ViewIds.catLL);
		TextView separator0TV = (TextView) findViewById(ViewIds.separator0);
		separator0TV.setBackgroundColor(AppUtils
				.getSeparatorColor());
		// A null or empty category string hides both the separator and the category area;
		// otherwise the area is cleared and rebuilt from the string.
		if (task.getCategories() == null
				|| task.getCategories().equals("")) {
			separator0TV.setVisibility(View.GONE);
			catLL.setVisibility(View.GONE);
		} else {
			if (catLL.getChildCount() > 0) {
				catLL.removeAllViews();
			}
			separator0TV.setVisibility(View.VISIBLE);
			catLL.setVisibility(View.VISIBLE);

			Category.createLongDisplay(this, catLL, task.getCategories());
		}

		// Due Date
		updateDueDateDisplay();
		Button dueDateButton = (Button) findViewById(ViewIds.dueDateButton);
		dueDateButton.setOnClickListener(new DueDateClickListener(this));

		// Complete Date
		scheduleDelayedUpdate();
		Button reminderDateButton = (Button) findViewById(ViewIds.completeDateButton);
		reminderDateButton.setOnClickListener(new StartDateClickListener(this));

		// Start Date
		updateStartDateDisplay();
		Button startDateButton = (Button) findViewById(ViewIds.startDateButton);
		startDateButton.setOnClickListener(new EndDateClickListener(this));

		// Description
		MobiEditText body = (MobiEditText) findViewById(ViewIds.body);
		body.disableEnterKey();
		body.setGravity(Gravity.TOP);
		body.setBackgroundColor(AppUtils
				.getBackgroundColor());
		body.setTextColor(AppUtils.getTextColor());
		body.setText(task.getBody());
		// The description's layout pass runs one second after its text is set.
		scheduleTextLayout(body);
		body.addTextChangedListener(new DescriptionWatcher(this, body));
		if (DebugFlags.enabled) {
			AppUtils.logDebug(logTag10, "displayOutput...ended");
		}
	}

	private void scheduleTextLayout(MobiEditText body) {
		body.postDelayed(new TaskBodyLinesRunnable(this, body), 1 * 1000);
	}

	final void updateDueDateDisplay() {
		TextView tDiff = (TextView) findViewById(ViewIds.dueDateTimeFrameTV);
		Button dueDateButton = (Button) findViewById(ViewIds.dueDateButton);
		// A date at or before 0 ms counts as no due date and shows the none label with an empty
		// time frame.
		if (task.getDueDate() != null
				&& task.getDueDate().getTimeInMillis() > 0) {
			dueDateButton.setText(AppUtils.formatDate(task.getDueDate()
					.getTime(), false, false));
			Calendar currentDate = CalendarUtils
					.clearTime(Calendar.getInstance());
			// difference counts whole days from today at midnight to the due date: 0 and 1 get
			// their own strings, larger values a day count, negatives an overdue count. A task due
			// three days ago gives -3 and shows 3 in red bold.
			int difference = AppUtils.daysBetween(currentDate,
					task.getDueDate());
			if (difference == 0) {
				tDiff.setText(getString(ResourceIds.ListTasksAdapter_04));
			} else if (difference == 1) {
				tDiff.setText(getString(ResourceIds.ListTasksAdapter_05));
			} else if (difference > 0) {
				tDiff.setText(String.format(getString(
						ResourceIds.ListTasksAdapter_03, difference)));
			} else {
				tDiff.setText(String.format(
						getString(ResourceIds.ListTasksAdapter_02,
								Math.abs(difference))));
				tDiff.setTextColor(Color.RED);
				tDiff.setTypeface(Typeface.DEFAULT_BOLD);
			}
		} else {
			dueDateButton.setText(getString(ResourceIds.global_none));
			tDiff.setText("");
		}
	}

	final void scheduleDelayedUpdate() {
		// new Handler() binds to the calling thread's looper; here that is the UI thread, since
		// checkDailyState runs from lifecycle callbacks.
		Handler handler = new Handler();
		handler.postDelayed(new CompleteDateUpdater(this), 1 * 500);
	}

	final void updateStatusSpinner() {
		Spinner statusSp = (Spinner) findViewById(ViewIds.statusSP);
		// Task.getStatusIndex maps the stored status to its spinner position.
		statusSp.setSelection(Task.getStatusIndex(task.getStatus()));
	}

	final void updateStartDateDisplay() {
		Button startDateButton = (Button) findViewById(ViewIds.startDateButton);
		// As with the due date, 0 ms or earlier shows the none label.
		if (task.getStartDate() != null
				&& task.getStartDate().getTimeInMillis() > 0) {
			startDateButton.setText(AppUtils.formatDate(
					task.getStartDate().getTime(), false, false));
		} else {
			startDateButton.setText(getString(ResourceIds.global_none));
		}
	}

	/**
	 * Ask the user for confirmation of exit. If the current task has changed
	 * then ask the user to confirm that changes were saved or discarded before
	 * leaving, otherwise exit.
	 */
	private boolean verifyExit() {
		if (DebugFlags.enabled) {
			AppUtils.logDebug(logTag10, "verifyExit...start");
		}
		// true means the dialog is showing and the caller must not finish; false means
		// finishWithResult has already run.
		boolean returnValue = true;

		if (hasUnsavedChanges) {
			// Display dialog
			final MessageDialog dialog = new MessageDialog(
					this,
					getString(ResourceIds.ComposeEmailActivity_03),
					getString(ResourceIds.ComposeEmailActivity_12));
			// The first button is labelled Save and the second Discard; both listeners get the
			// dialog and this activity.
			Button dialogButton = (Button) dialog.findViewById(ViewIds.dialogButton1);
			dialogButton.setText(ResourceIds.global_save);
			dialogButton.setOnClickListener(new DialogConfirmClickListener(
					this, dialog, this));
			dialogButton = (Button) dialog.findViewById(ViewIds.dialogButton2);
			dialogButton.setText(ResourceIds.global_discard);
			dialogButton.setOnClickListener(new DialogSaveClickListener(this,
					dialog, this));
			dialog.show();
			if (DebugFlags.enabled) {
				AppUtils.logDebug(logTag10, "verifyExit...end");
			}
		} else {
			finishWithResult(10200);
			if (DebugFlags.enabled) {
				AppUtils.logDebug(logTag10, "verifyExit...end");
			}
			returnValue = false;
		}
		return returnValue;
	}

	/**
	 * Finished with result
	 * 
	 * @param result
	 *            Finishing action code
	 */
	void finishWithResult(int result) {
		// Deletes the snapshot row when editing, or the new task's own row otherwise, then returns
		// RESULT_OK with the launching intent. Only code 10200 finishes here; any other code
		// leaves finishing to the caller.
		if (originalTask != null) {
			originalTask.deleteFromTable();
		} else if (task != null) {
			// Delete task
			task.deleteFromTable();
		}
		setResult(RESULT_OK, getIntent());
		// Finish activity
		if (result == 10200) {
			finish();
		}
	}

	/**
	 * Add attachment row to UI.
	 * 
	 * @param emAtt
	 *            EmailAttachment.
	 */
	private void addAttachmentRow(EmailAttachment emAtt) {
		TableLayout tbl = (TableLayout) findViewById(ViewIds.attachmentsTable);

		LinearLayout deleteRow = (LinearLayout) getLayoutInflater().inflate(
				LayoutResources.compose_attachment_line, null);
		ScrollView sv = (ScrollView) findViewById(ViewIds.scrollView);
		// Set background color of delete button
		ImageButton delButton = (ImageButton) deleteRow
				.findViewById(ViewIds.deleteAttachmentButton);
		delButton.setBackgroundColor(AppUtils
				.getBackgroundColor());
		// Set name of attachment
		TextView nameTV = (TextView) deleteRow
				.findViewById(ViewIds.attachmentName);
		nameTV.setTextColor(AppUtils.getTextColor());
		String sSizeText = "";
		// The size text decides everything below: it stays empty when neither file exists or the
		// copy fails, and then no row is added.
		File attFile = new File(emAtt.getFilePath());
		if (attFile.exists()) {
			sSizeText = AppUtils
					.formatFileSize(attFile.length());
		} else {
			// Maybe attachment temp file exists...
			attFile = new File(emAtt.getTempFilePath());
			if (attFile.exists()) {
				try {
					// Copy the temp file to the attachment path
					ToggleValue copied = AppUtils.copyFile(attFile, new File(emAtt.getFilePath()));
					if (!copied.getEnabled())
						throw new IOException(copied.getValue());
					// After a successful copy the temp file is removed and the size is read from
					// the copied file.
					attFile.delete();
					attFile = new File(emAtt.getFilePath());
					sSizeText = AppUtils
							.formatFileSize(attFile.length());
				} catch (Exception e) {
					AppUtils.logError(logTag10, e);
				}
			} else {
				sSizeText = "";
			}
		}
		if (!sSizeText.equals("")) {
			// The label is the full path followed directly by the formatted size.
			nameTV.setText(emAtt.getFilePath() + sSizeText);
			// Update item to indicate it now has an association with this view
			delButton.setTag(emAtt.getAttachmentId());
			delButton.setOnClickListener(new TagRemoveClickListener(this, tbl,
					deleteRow, sv));
			// A border row goes between rows: none before the first, one before each later row.
			if (tbl.getChildCount() > 0) {
				LinearLayout answerRow = (LinearLayout) getLayoutInflater()
						.inflate(LayoutResources.compose_attachment_border,
								null);
				tbl.addView(answerRow);
			}
			tbl.addView(deleteRow);
		}
	}

	/**
	 * Save task to Exchange
	 */
	final void saveTaskToExchange() {
		if (DebugFlags.enabled) {
			AppUtils.logDebug(logTag10, "saveTaskToExchange...started");
		}
		// The local save runs first so the stored row matches the form before the server call.
		saveLocalTask();
		// Captured before the call so the catch block can put this local id back on task.
		exchangeTaskId = task.getLocalId();
		try {
			TaskCreateCallback sCallback = new TaskCreateCallback(this);
			// Later results go through TaskCreateCallback; an exception thrown here marks the task
			// unsaved and posts MissingTaskErrorRunnable on the UI thread.
			task.saveToExchange(sCallback, this);
		} catch (Exception e) {
			AppUtils.logError(logTag10, e);
			task.setLocalId(exchangeTaskId);
			hasUnsavedChanges = true;
			runOnUiThread(new MissingTaskErrorRunnable(this));
		}
		if (DebugFlags.enabled) {
			AppUtils.logDebug(logTag10, "saveTaskToExchange...ended");
		}
	}

	/**
	 * Save task to local storage
	 */
	final void saveLocalTask() {
		// After a server save, the exchange id and change key are copied from the stored row,
		// because the in-memory task does not carry them. Without this, saveTask would
		// overwrite them.
		if (savedToExchange) {
			// Get ids from DB as those are not selected by task
			Task mT = TaskDb.findTaskById(task.getLocalId());
			task.setExchangeId(mT.getExchangeId());
			task.setExchangeChangeKey(mT.getExchangeChangeKey());
		}
		task.saveTask();
	}

	/**
	 * Display a message to the user indicating that an error occurred when
	 * saving an task to the server.
	 * 
	 * @param errorMsg
	 *            The error message to display.
	 */
	void showSaveError(final String errorMsg) {
		// Restore the task body
		task.setBody(taskBody);
		// Save is enabled again and the task marked unsaved, so the user can retry and Back asks
		// for confirmation.
		saveMenuItem.setEnabled(true);
		hasUnsavedChanges = true;
		// Skipped while finishing, as the window that would host the dialog is closing.
		if (!isFinishing()) {
			DialogHelper.showDialog(null, this, errorMsg);
		}
	}
}
