/*
 * Shows one note read-only inside the note pager. The note id and SELECT statement arrive as
 * arguments from newInstance; onCreateView loads the note through NoteDao and builds the header
 * and the scrolling body. onSaveInstanceState keeps the two strings for recreation. Menu item
 * 10300 opens a category dialog wired to CategoryUpdateTask, and HeaderRefreshListener redraws the
 * header when the dialog finishes. headerLayout, note and callback are package-visible because
 * those helper classes read or replace them.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.Callback;
import app.Lordelix.MobiMail.CategoryUpdateDialog;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.exchange.EmailSync;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.widget.TextView;

public class ViewNoteFragment extends Fragment {
	static final String LOG_TAG = ViewNoteFragment.class.getName();
	/**
	 * Set from saved state or arguments in onCreateView; the pager adapter matches pages by it
	 * through getNoteId.
	 */
	private String noteId;
	private String selectStatement;
	private View rootView;
	/**
	 * Loaded in onCreateView; CategoryUpdateTask.onCancel replaces it with a fresh read.
	 */
	Note note;
	private int savedIndex;
	/**
	 * Created in onCreate and handed to error dialogs, so their action reaches handleOkButton.
	 */
	ActionCallback callback;
	private EmailSync prefs;
	/**
	 * Assigned by displayHeader; CategoryUpdateTask looks up the subject view inside it.
	 */
	LinearLayout headerLayout;

	public ViewNoteFragment() {

	}

	/**
	 * Uses arguments rather than constructor fields, so a fragment the framework rebuilds with the
	 * no-argument constructor still finds both strings.
	 */
	public static ViewNoteFragment newInstance(final String selNoteId,
			final String selectStatement) {
		final Bundle args = new Bundle();
		args.putString("selNoteId", selNoteId);
		args.putString("selectStatement", selectStatement);
		final ViewNoteFragment fragment = new ViewNoteFragment();
		fragment.setArguments(args);
		fragment.setRetainInstance(false);
		return fragment;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "start onCreate");
		}

		super.onCreate(savedInstanceState);
		callback = new ViewNoteCallback2(this);
		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "end onCreate");
		}
	}

	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "start onCreateView.");
		}

		// Saved values take priority over arguments; a missing array entry is set to null so the
		// argument fallback below fills it.
		if (savedInstanceState != null) {
			final String[] results = savedInstanceState
					.getStringArray("savedVars");
			if (results.length > 0) {
				noteId = results[0];
			} else {
				noteId = null;
			}
			if (results.length > 1) {
				selectStatement = results[1];
			} else {
				selectStatement = null;
			}

		}
		// A view kept from an earlier onCreateView is detached from its old parent, because a view
		// can have only one parent; the note is not reloaded in this case.
		if (rootView != null) {
			if (rootView.getParent() != null) {
				((ViewGroup) rootView.getParent()).removeView(rootView);
			}

		} else {
			if (noteId == null) {
				noteId = getArguments().getString("selNoteId");
				// Missing arguments become empty strings, and the note is then looked up with an
				// empty id.
				if (noteId == null) {
					noteId = "";
				}
			}
			if (selectStatement == null) {
				selectStatement = getArguments().getString("selectStatement");
				if (selectStatement == null) {
					selectStatement = "";
				}
			}

			// prefs is later handed to the category dialog in onOptionsItemSelected.
			prefs = MobiMailApp.getCurrAccount().getEmailSync();
			note = NoteDao.getById(noteId);
			// attachToRoot is false because the fragment manager adds the returned view to
			// container itself.
			rootView = inflater.inflate(LayoutResources.viewnote_fragment,
					container, false);

			setHasOptionsMenu(true);
			// displayHeader needs both rootView and note, so it runs only after both are set.
			displayHeader();

			displayContent();

		}

		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "end onCreateView.");
		}

		return rootView;
	}

	@Override
	public void onActivityCreated(final Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		boolean retval = true;
		switch (item.getItemId()) {
		case 10300: {

			final ContentValues values = new ContentValues();
			// Carries the note's account and folder. CategoryUpdateTask reads its "categories"
			// entry from this same object in onSuccess, so a value placed under that key before
			// then is what gets applied.
			values.put("account_id",
					Long.valueOf(note.getAccountId()));
			values.put("folder_id", note.getFolderId());
			final ArrayList<String> noteIds = new ArrayList<String>();
			noteIds.add(note.getNoteId());
			final ArrayList<String> cats = new ArrayList<String>();
			// Holds the current categories, one entry per note in noteIds.
			cats.add(note.getCategories());
			final CategoryUpdateTask onStart = new CategoryUpdateTask(this,
					noteIds, values);
			final Callback onFinish = new HeaderRefreshListener(this);
			new CategoryUpdateDialog(1, (ViewNoteActivity) getActivity(),
					onStart, prefs, values, noteIds, cats, onFinish, null)
					.show();
			break;
		}

		default: {
			if (DebugFlags.enabled) {
				AppUtils.log(LOG_TAG, "end onMenuItemSelected.");
			}
			// Other items go to the superclass, and its result is returned.
			retval = super.onOptionsItemSelected(item);
		}
		}
		return retval;

	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Only the header is rebuilt for the new configuration; the body is left as it is.
		displayHeader();

	}

	@Override
	public void onSaveInstanceState(final Bundle outState) {
		// Order matters: onCreateView reads index 0 as the note id and index 1 as the SELECT
		// statement.
		outState.putStringArray("savedVars", new String[] { noteId,
				selectStatement });
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "end onResume.");
		}

	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "end onDestroy.");
		}
	}

	public final String getNoteId() {
		return noteId;
	}

	private void displayContent() {
		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "displayContent start...");
		}

		final TextView tv = (TextView) rootView
				.findViewById(ViewIds.noteBodyTV);
		// Starts the body at the top.
		tv.scrollTo(0, 0);

		tv.setBackgroundColor(AppUtils.getBackgroundColor());
		tv.setTextColor(AppUtils.getTextColor());
		tv.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		tv.setScrollbarFadingEnabled(false);
		tv.setText(this.note.getBody());
		AppUtils.applyTextSize("viewNotesFontSize", tv,
				TextSizes.largeTextStyles);
		// Lets the TextView scroll its own text, with the scroll bar kept visible by the settings
		// above.
		tv.setMovementMethod(new ScrollingMovementMethod());

		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "displayContent end...");
		}

	}

	@SuppressWarnings("deprecation")
	final void displayHeader() {

		((LinearLayout) rootView.findViewById(ViewIds.noteHeaderLL))
				.setBackgroundColor(AppUtils.getHeaderColor());
		((RelativeLayout) rootView.findViewById(ViewIds.noteHeaderRL))
				.setBackgroundColor(AppUtils.getBackgroundColor());
		((TextView) rootView.findViewById(ViewIds.separator1))
				.setBackgroundColor(AppUtils.getSeparatorColor());

		headerLayout = (LinearLayout) rootView
				.findViewById(ViewIds.noteHeader);
		headerLayout.setBackgroundColor(AppUtils.getBackgroundColor());

		// Old header views are cleared so that repeated calls, from a configuration change,
		// HeaderRefreshListener or CategoryUpdateTask.onCancel, show only one header.
		if (headerLayout.getChildCount() > 0) {
			headerLayout.removeAllViews();
		}

		// The header view is built by the note and needs the hosting ViewNoteActivity, so this
		// works only while the fragment is attached to one.
		headerLayout.addView(note
				.formatHeaderForView((ViewNoteActivity) getActivity()));

	}

	/**
	 * Handles the OK button of a dialog shown for this fragment.
	 */
	public final void handleOkButton() {
		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "HandleOkButton start...");
		}
		final int currentIndex = savedIndex;

		if (DebugFlags.enabled) {
			AppUtils.log(LOG_TAG, "HandleOkButton end...");
		}
	}
}
