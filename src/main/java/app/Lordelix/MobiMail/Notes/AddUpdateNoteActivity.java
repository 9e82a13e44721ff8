/*
 * Edits a single note on an add-or-update screen. loadData either builds and stores a new note
 * from the launching intent's extras, or loads an existing note by id and stores a duplicate row
 * under a fresh time-based id. checkDailyState then fills the subject, attachment, category and
 * body views from the in-memory note. Saving goes through prepareSave, which writes the note row,
 * and then passes the note to its Exchange save. Leaving runs through verifyExit, which either
 * shows a save/discard dialog while dirty is set or calls finishEditing; finishEditing and
 * onDestroy remove the working row, which is the duplicate when one exists and otherwise the note
 * itself.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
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
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.exchange.Category;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import org.holoeverywhere.widget.Toast;

public class AddUpdateNoteActivity extends MobiActivity {
	protected static String TAG = AddUpdateNoteActivity.class.getName();
	/**
	 * note is the object the screen edits. noteCopy is set only when an existing note is loaded;
	 * whether it is present decides which row finishEditing and onDestroy delete.
	 */
	protected Note note, noteCopy = null;
	/**
	 * These are kept as empty strings rather than null because loadData and onRestoreInstanceState
	 * call equals on them. savedNoteId holds the id of noteCopy's row, or is empty when there is
	 * none.
	 */
	protected String noteId, savedNoteId, noteSubject, noteBody, errorMessage;
	/**
	 * When true, leaving shows the save/discard dialog instead of finishing. It is cleared on save
	 * and set again in showMessage.
	 */
	protected boolean dirty;
	protected MenuItem saveMenuItem;
	protected int retryCount;
	/**
	 * Only when this is true does prepareSave take the Exchange id and change key from the stored
	 * row.
	 */
	protected Boolean savedToExchange = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onCreate...started");

		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.add_note);
		noteId = "";
		savedNoteId = "";
		noteSubject = "";
		noteBody = "";
		note = null;
		// A missing extra or key leaves an empty string, so an empty selNoteId makes loadData
		// create a new note from the subject and body extras.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			noteId = extras.getString("selNoteId");
			if (noteId == null)
				noteId = "";
			noteSubject = extras.getString("noteSubject");
			if (noteSubject == null)
				noteSubject = "";
			noteBody = extras.getString("noteBody");
			if (noteBody == null)
				noteBody = "";
		}
		dirty = false;
		// On recreation the note is instead rebuilt in onRestoreInstanceState, once the saved ids
		// are back.
		if (savedInstanceState == null) {
			loadData();
		}
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onCreate...ended");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onSaveInstanceState...start");
		// Nothing is stored when loading failed and note is null. prepareSave writes the current
		// note row, so the restore path, which reloads by selNoteId, finds the row as written
		// here.
		if (note != null) {
			outState.putString("selNoteId", noteId);
			outState.putString("savedNoteId", savedNoteId);
			outState.putBoolean("savedToExchange", savedToExchange);
			prepareSave();
		}
		super.onSaveInstanceState(outState);
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onSaveInstanceState...end");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onRestoreInstanceState...start");
		noteId = savedInstanceState.getString("selNoteId");
		if (noteId == null)
			noteId = "";
		savedNoteId = savedInstanceState.getString("savedNoteId");
		if (savedNoteId == null)
			savedNoteId = "";
		savedToExchange = savedInstanceState.getBoolean("savedToExchange", false);
		// This is computed before loadData, because the edit path of loadData overwrites
		// savedNoteId with the new duplicate's id.
		boolean wasNew = savedNoteId.equals("") && !savedToExchange;
		loadData();
		// A new note's kept row reloads as an edit; it stays new, so no copy is kept and a discard
		// removes the row itself.
		if (wasNew && noteCopy != null) {
			noteCopy.deleteNoteFromTable();
			noteCopy = null;
			savedNoteId = "";
			AppUtils.setupActionBar(this, null, getString(ResourceIds.AddUpdateNoteActivity_01), false);
		}
		super.onRestoreInstanceState(savedInstanceState);
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onRestoreInstanceState...end");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem aItem;
		aItem = menu.add(0, 10000, 0, getResources().getString(ResourceIds.global_save));
		aItem.setIcon(DrawableRes.ic_menu_note_save);
		aItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		saveMenuItem = menu.getItem(0);
		aItem = menu.add(0, 10100, 1, getString(ResourceIds.global_categorize));
		aItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "end onCreateOptionsMenu.");
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Quick repeated taps are ignored, and true is returned either way.
		if (!isDoubleClick()) {
			switch (item.getItemId()) {
			case 10000:
				// dirty is cleared before saving so a later back press does not ask again;
				// showMessage sets it again if the save throws.
				dirty = false;
				saveNoteToExchange();
				break;
			case android.R.id.home:
				onBackPressed();
				break;
			case 10100:
				// The category dialog takes lists of ids and categories, each holding only the
				// current note here. prepareSave runs first so the stored row holds the current
				// note before the dialog opens.
				ContentValues emailIds = new ContentValues();
				emailIds.put("account_id", note.getAccountId());
				emailIds.put("folder_id", note.getFolderId());
				ArrayList<String> eMailIdArr = new ArrayList<String>();
				eMailIdArr.add(note.getNoteId());
				ArrayList<String> noteCategoryArr = new ArrayList<String>();
				noteCategoryArr.add(note.getCategories());
				prepareSave();
				AddUpdateNoteCallback addUpdateNoteCallback = new AddUpdateNoteCallback(this);
				NoteLoadCallback noteLoadCallback = new NoteLoadCallback(this);
				CategoryUpdateDialog dialog = new CategoryUpdateDialog(2, this, null, MobiMailApp.getCurrAccount().getAccountAddress(), emailIds,
						eMailIdArr, noteCategoryArr, addUpdateNoteCallback, noteLoadCallback);
				dialog.show();
				break;
			}
			if (DebugFlags.enabled)
				AppUtils.log(TAG, "end onMenuItemSelected.");
		}
		return true;
	}

	@Override
	protected void onPause() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onPause...start");
		super.onPause();
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onPause...end");
	}

	@Override
	protected void onDestroy() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onDestroy...start");
		super.onDestroy();
		// This runs on every destroy, including recreation. The duplicate row is always removed,
		// but the note's own row is removed only when the activity is really finishing, so a new
		// note's row survives a rotation and is reloaded by id.
		if (noteCopy != null) {
			noteCopy.deleteNoteFromTable();
		} else if (note != null && isFinishing()) {
			note.deleteNoteFromTable();
		}
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onDestroy...end");
	}

	@Override
	public void onBackPressed() {
		boolean isDirty = verifyExit();

		if (DebugFlags.enabled)
			AppUtils.log(TAG, "end onBackPressed.");
		// verifyExit returns true only when it showed the dialog, and in that case the back press
		// waits for the user's answer.
		if (!isDirty) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onResume() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onResume...start");
		super.onResume();
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onResume...end");
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		focusBodyLater((MobiEditText) findViewById(ViewIds.body));

		if (DebugFlags.enabled)
			AppUtils.log(TAG, "end onConfigurationChanged.");

	}

	private void loadData() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "resetVariables...start");

		TextView separator1 = (TextView) findViewById(ViewIds.separator1);
		separator1.setBackgroundColor(AppUtils.getSeparatorColor());

		TextView separator2 = (TextView) findViewById(ViewIds.separator2);
		separator2.setBackgroundColor(AppUtils.getSeparatorColor());

		// An empty id means a new note. Its id is the current time in milliseconds, it is stored
		// at once by saveNote, and noteId takes that id so that state saving and restoring refer
		// to the same row.
		if (noteId.equals("")) {
			AppUtils.setupActionBar(this, null, getString(ResourceIds.AddUpdateNoteActivity_01), false);
			note = new Note();
			note.setNoteId(String.valueOf(Calendar.getInstance().getTimeInMillis()));
			note.setFolderId(MobiMailApp.getCurrAccount().getFolderId());
			note.setAccountId(MobiMailApp.getCurrAccount().getAccountId());
			note.setSubject(noteSubject);
			note.setBody(noteBody);

			note.setCreated(new Date());

			note.saveNote();
			noteId = note.getNoteId();
			noteCopy = null;
			checkDailyState();
		} else {
			if (DebugFlags.enabled)
				AppUtils.log(TAG, "edit Note...start");
			if (DebugFlags.enabled)
				AppUtils.log(TAG, "id:" + noteId);

			MobiMailApp.getCurrAccount().getAccountAddress();

			// populate note to edit...
			note = NotesFolder.getEmailIds(noteId);
			if (note != null) {
				noteCopy = new Note(note);
				// give the copy its own id so it doesn't overwrite the original note
				noteCopy.setNoteId(String.valueOf(Calendar.getInstance().getTimeInMillis()));
				savedNoteId = noteCopy.getNoteId();
				noteCopy.saveNote();
			} else {
				note = null;
			}

			if (note != null) {
				AppUtils.setupActionBar(this, null, getString(ResourceIds.AddUpdateNoteActivity_02), false);
				checkDailyState();
			} else {
				// An unknown id shows a message and finishes, leaving note null, which
				// onSaveInstanceState and onActivityResult both check.
				Toast.makeText(this, getResources().getString(ResourceIds.ComposeEmailActivity_16), Toast.LENGTH_LONG).show();
				this.finish();
			}
		}
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "resetVariables...end");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onActivityResult...started");
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// The note is only reloaded when an earlier load found nothing.
			if (note == null) {
				if (DebugFlags.enabled)
					AppUtils.log(TAG, "note NULL...");
				loadData();
			}
		}
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "onActivityResult...ended");
	}

	final void checkDailyState() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "displayOutput...started");

		// Each text watcher is added after its setText, so filling the views from the note does
		// not go through the watchers.
		MobiEditText editText = (MobiEditText) findViewById(ViewIds.subject);
		editText.setTextColor(AppUtils.getTextColor());
		editText.setText(note.getSubject());
		editText.addTextChangedListener(new SubjectTextWatcher(this));

		// The table is emptied before the attachments are added, so rows from an earlier fill are
		// not repeated.
		TableLayout attTL = (TableLayout) findViewById(ViewIds.attachmentsTable);
		if (attTL.getChildCount() > 0) {
			attTL.removeAllViews();
		}

		// Attachments are read only when the note is flagged; otherwise the table stays empty.
		if (note.isFlagged()) {
			Map<String, EmailAttachment> attachments = note.getAttachments();
			for (String key : attachments.keySet()) {
				addAttachmentRow(attachments.get(key));
			}
		}

		LinearLayout catLL = (LinearLayout) findViewById(ViewIds.catLL);
		TextView separator0 = (TextView) findViewById(ViewIds.separator0);
		separator0.setBackgroundColor(AppUtils.getSeparatorColor());
		// A null or empty category string hides both the category strip and its separator;
		// otherwise the strip is cleared and rebuilt.
		if (note.getCategories() == null || note.getCategories().equals("")) {
			separator0.setVisibility(TextView.GONE);
			catLL.setVisibility(LinearLayout.GONE);
		} else {
			if (catLL.getChildCount() > 0) {
				catLL.removeAllViews();
			}
			separator0.setVisibility(TextView.VISIBLE);
			catLL.setVisibility(LinearLayout.VISIBLE);
			Category.createLongDisplay(this, catLL, note.getCategories());
		}

		MobiEditText bodyEditText = (MobiEditText) findViewById(ViewIds.body);
		bodyEditText.disableEnterKey();
		bodyEditText.setGravity(Gravity.TOP);
		bodyEditText.setBackgroundColor(AppUtils.getBackgroundColor());
		bodyEditText.setTextColor(AppUtils.getTextColor());
		bodyEditText.setText(note.getBody());
		focusBodyLater(bodyEditText);
		bodyEditText.addTextChangedListener(new BodyTextWatcher(this, bodyEditText));

		if (DebugFlags.enabled)
			AppUtils.log(TAG, "displayOutput...ended");
	}

	private void focusBodyLater(MobiEditText bodyEditText) {
		// ResizeBodyRunnable runs on the view's queue 1000 ms later. onConfigurationChanged
		// schedules it again.
		bodyEditText.postDelayed(new ResizeBodyRunnable(this, bodyEditText), 1000);
	}

	// returns true when a save/discard dialog was shown instead of leaving
	private boolean verifyExit() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "verifyExit...start");
		boolean isDirty = false;
		if (dirty) {
			isDirty = true;
			// The first button is labelled save and the second discard. Each listener receives the
			// dialog and this activity and decides what runs.
			MessageDialog discardDialog = new MessageDialog(this, getString(ResourceIds.ComposeEmailActivity_03), getString(ResourceIds.ComposeEmailActivity_12));
			Button b1 = (Button) discardDialog.findViewById(ViewIds.dialogButton1);
			b1.setText(ResourceIds.global_save);
			b1.setOnClickListener(new ConfirmCancelClickListener(this, discardDialog, this));
			Button b2 = (Button) discardDialog.findViewById(ViewIds.dialogButton2);
			b2.setText(ResourceIds.global_discard);
			b2.setOnClickListener(new ConfirmSaveClickListener(this, discardDialog, this));
			discardDialog.show();
			if (DebugFlags.enabled)
				AppUtils.log(TAG, "verifyExit...end");
		} else {
			// With no pending change, the id 10200 makes finishEditing finish the activity as
			// well.
			finishEditing(10200);
			if (DebugFlags.enabled)
				AppUtils.log(TAG, "verifyExit...end");
		}
		return isDirty;
	}

	void finishEditing(int buttonId) {
		// This removes the working row, and the launching intent is returned as the result with
		// RESULT_OK.
		if (noteCopy != null) {
			noteCopy.deleteNoteFromTable();
		} else if (note != null) {
			note.deleteNoteFromTable();
		}
		Intent data = getIntent();
		this.setResult(RESULT_OK, data);

		// Only 10200 finishes here; any other id leaves the activity running.
		if (buttonId == 10200) {
			this.finish();
		}
	}

	private void addAttachmentRow(EmailAttachment attachment) {
		TableLayout attTL = (TableLayout) findViewById(ViewIds.attachmentsTable);

		LinearLayout attLL = (LinearLayout) getLayoutInflater().inflate(LayoutResources.compose_attachment_line, null);
		ScrollView sv = (ScrollView) findViewById(ViewIds.scrollView);
		ImageButton button = (ImageButton) attLL.findViewById(ViewIds.deleteAttachmentButton);
		button.setBackgroundColor(AppUtils.getBackgroundColor());
		TextView tv = (TextView) attLL.findViewById(ViewIds.attachmentName);
		tv.setTextColor(AppUtils.getTextColor());

		String fileSize = "";

		// The size comes from the file at the attachment's path. If that file is missing, the temp
		// file is copied there and then deleted.
		File file = new File(attachment.getFilePath());
		if (file.exists()) {
			fileSize = AppUtils.formatSize(file.length());
		} else {
			file = new File(attachment.getTempFilePath());
			if (file.exists())
				try {
					ToggleValue copied = AppUtils.copyFile(file, new File(attachment.getFilePath()));
					// A failed copy becomes an IOException carrying the copy's message, so the
					// same catch logs it and fileSize stays empty.
					if (!copied.getEnabled())
						throw new IOException(copied.getValue());
					file.delete();
					fileSize = AppUtils.formatSize(new File(attachment.getFilePath()).length());
				} catch (Exception e) {
					AppUtils.logError(TAG, e);
				}
		}

		// An empty fileSize means no file was found or the copy failed, and then no row is added.
		if (!fileSize.equals("")) {
			tv.setText(attachment.getFilePath() + fileSize);
			// The attachment id is kept as the delete button's tag. Its listener also gets the
			// table, the row and the scroll view.
			button.setTag(attachment.getAttachmentId());
			button.setOnClickListener(new RemoveCategoryClickListener(this, attTL, attLL, sv));

			// A border goes before every row except the first. When adding a second attachment,
			// for example, the table ends up as row, border, row.
			if (attTL.getChildCount() > 0) {
				LinearLayout attLLLine = (LinearLayout) getLayoutInflater().inflate(LayoutResources.compose_attachment_border, null);
				attTL.addView(attLLLine);
			}

			attTL.addView(attLL);
		}
	}

	final void saveNoteToExchange() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "saveNoteToExchange...started");

		// The row is written first, and then the note is passed to its Exchange save with a
		// SaveNoteTask3 bound to this activity.
		prepareSave();
		try {
			SaveNoteTask3 task = new SaveNoteTask3(this);
			note.saveNoteToExchange(task, this);

		} catch (Exception e) {
			AppUtils.logError(TAG, e);
			// The message is stored in errorMessage because ShowMessageRunnable receives only the
			// activity. The runnable is posted to the UI thread.
			errorMessage = e.getMessage();
			runOnUiThread(new ShowMessageRunnable(this));
		}
		if (DebugFlags.enabled)
			AppUtils.log(TAG, "saveNoteToExchange...ended");
	}

	final void prepareSave() {
		// The Exchange id and change key are copied from the row stored under the same id, so the
		// row written by addNote carries those stored values.
		if (savedToExchange) {
			Note oldNote = NoteDao.getById(note.getNoteId());
			note.setExchangeId(oldNote.getExchangeId());
			note.setExchangeChangeKey(oldNote.getExchangeChangeKey());
		}
		note.addNote();
	}

	void showMessage(String text) {
		// This puts the body back to noteBody, which is the text from the launching extras or
		// empty. It then re-enables save and marks the note dirty so leaving asks again; the
		// dialog is skipped once the activity is finishing.
		note.setBody(noteBody);
		saveMenuItem.setEnabled(true);
		dirty = true;
		if (!isFinishing()) {
			DialogHelper.showDialog(null, this, text);
		}
	}
}
