/*
 * Shows the tasks folder of the current mail connection as a list backed by a SQL query against
 * the local tasks table. onResume calls displayFolder, which runs resetVariables to load the
 * folder and wire the list view once. displayOutput then either binds the stored rows through
 * resetLoader or starts a background refresh thread. resetLoader builds the query from the search
 * text, status filter and sort fields, replaces the cursor loader and adapter, and restarts loader
 * 0; the LoaderCallbacks methods hand back that loader and swap its cursor into the adapter. The
 * list position, the filters and the checked ids survive recreation as one string array whose slot
 * order must match in onSaveInstanceState and onRestoreInstanceState.
 */
package app.Lordelix.MobiMail.Tasks;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.MobiListView;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.FontSelectionDialog;
import app.Lordelix.MobiMail.ListFoldersActivity;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.StyleIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.EmailCursorLoader;
import app.Lordelix.MobiMail.database.SettingsStore;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Calendar;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListTasksActivity extends MobiActivity implements android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor> {

	static final String TAG = ListTasksActivity.class.getName();
	
	/**
	 * Null until the first resetLoader, which replaces it on every call; onPause detaches its
	 * cursor.
	 */
	TaskListAdapter adapter;

	/**
	 * Closed and replaced by resetLoader and closed in onPause; onCreateLoader returns this same
	 * instance, so it must be set before restartLoader runs.
	 */
	private EmailCursorLoader listLoader = null;

	String savedFolder = "";
	/**
	 * Index of the first visible row and the pixel offset of that row's top, written by
	 * saveListPosition and applied by restoreListPosition through setSelectionFromTop.
	 */
	private int listPosition = 0, listTop = 0;

	/**
	 * Set to true by the refresh menu item and by displayOutput just before refreshList, which
	 * reads it to choose between the pull-to-refresh check and the text-only path.
	 */
	boolean manualRefresh = false;
	
	String searchText = "";
	TasksFolder folder;

	/**
	 * Default 1 is one of the four values checkArrangement treats as the unchanged arrangement;
	 * restore falls back to it when the slot is absent.
	 */
	int statusFilter = 1;
	/**
	 * Value 1 sorts by lowercased subject; any other value sorts by due_date.
	 */
	int sortField = 0;
	boolean sortDescending = false;
	/**
	 * Pick which columns resetLoader matches the search text against; both start true.
	 */
	boolean searchSubject = true, searchBody = true;
	/**
	 * Set from checkArrangement on restore; when true, resetListView shows the filtered count as a
	 * clickable message.
	 */
	boolean showMoreCount = false;
	/**
	 * Id of the connection whose tasks are shown; resetVariables realigns it with the app's
	 * current connection before loading the folder.
	 */
	protected long connectionId;
	
	/**
	 * Chooses what handleOkButton does: 1 opens the folders list and closes this screen, 12311
	 * only closes it, and the 12310 set by resetVariables does nothing there.
	 */
	private int pendingAction;

	/**
	 * Last query built by resetLoader, empty until then; saveListPosition treats empty as no list
	 * yet, and resetListView counts rows with it.
	 */
	String selectQuery = "";
	
	public MobiListView listView;

	ActionCallback dialogCallback;

	LinearLayout refreshProgressLayout;

	TextView refreshProgressMessage;

	/**
	 * Captured by position in onCreateOptionsMenu and null until the menu exists, which is why
	 * every use checks for null.
	 */
	private MenuItem refreshMenuItem, multiSelectMenuItem;

	/**
	 * Kept so onConfigurationChanged can tell whether a search dialog is open and rebuild it.
	 */
	private SearchTasksDialog searchDialog;
	
	public Task dataHolder;
	/**
	 * Ids of checked rows, emptied whenever multi-select is toggled; after a restore the entries
	 * are strings because decodeCheckedIds reads each element as a string.
	 */
	public ArrayList checkedTaskIds;
	
	/**
	 * Handed to every TaskListAdapter that resetLoader creates.
	 */
	private ActionMode.Callback actionModeCallback = new ListActionModeCallback(this);
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before the findViewById calls below.
		setContentView(LayoutResources.list_tasks);
		
		dialogCallback = new ListRefreshListener(ListTasksActivity.this);
		
		slidingMenu = AppUtils.createSlidingMenu(ListTasksActivity.this);
		
		checkedTaskIds = new ArrayList();
		
		connectionId = MobiMailApp.getCurrConnection().getId();
		
		// A "connectionId" extra other than -1 switches both this screen and the app's current
		// connection; for example, an extra of 42 calls setCurrConn(42) and shows connection 42.
		// When the key is missing, getLong returns the default -1 and the current connection
		// stays.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			long intentConnId = extras.getLong("connectionId", -1);
			if(intentConnId != -1) {			
				MobiMailApp.setCurrConn(intentConnId);
				connectionId = intentConnId;
    		}
		}

		final TextView temp = (TextView) findViewById(ViewIds.refreshCol);
		// Cleared until displayRefreshDate fills it once a folder is shown.
		temp.setText("");
		
		// On recreation these stay unset here and onRestoreInstanceState fills them from the saved
		// array.
		if (savedInstanceState == null) {
			listPosition = 0;
			listTop = 0;
		}

		if (DebugFlags.enabled) AppUtils.log(TAG, "onCreate end...", new Object[0]);
	}

	@Override
	protected void onSaveInstanceState(final Bundle toSave) {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onSaveInstanceState start...", new Object[0]);
		
		final String checkedIdsString = encodeCheckedIds(checkedTaskIds);
		// Slot order is fixed: 0 connection, 1 folder, 2 position, 3 top, 4 search, 5 status, 6
		// sort field, 7 descending, 8 query, 9 checked ids as JSON. onRestoreInstanceState reads
		// by these indexes, so both must change together.
		final String[] savedVars = { String.valueOf(connectionId), savedFolder, String.valueOf(listPosition), String.valueOf(listTop), searchText, String.valueOf(statusFilter),
				String.valueOf(sortField), String.valueOf(sortDescending), selectQuery,
				checkedIdsString };
		
		toSave.putStringArray("savedVars", savedVars);
		super.onSaveInstanceState(toSave);
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "onSaveInstanceState end...", new Object[0]);

	}

	@Override
	protected void onRestoreInstanceState(final Bundle toSave) {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onRestoreInstanceState start...", new Object[0]);
		
		final String[] savedVars = toSave.getStringArray("savedVars");
		
		// Each slot is read only when the array is long enough, otherwise its default is used;
		// with a nine-entry array, for example, the checked ids come back as an empty list.
		if(savedVars.length > 0)
			connectionId = Long.valueOf(savedVars[0]);
		else
			connectionId = MobiMailApp.getCurrConnection().getId();
		
		if(savedVars.length > 1) savedFolder = savedVars[1];
		else savedFolder = "";
		
		if (savedVars.length > 2)
			listPosition = Integer.parseInt(savedVars[2]);
		else
			listPosition = 0;

		if (savedVars.length > 3)
			listTop = Integer.parseInt(savedVars[3]);
		else
			listTop = 0;
		
		if (savedVars.length > 4)
			searchText = savedVars[4];
		else
			searchText = "";
		
		if (savedVars.length > 5)
			statusFilter = Integer.parseInt(savedVars[5]);
		else
			statusFilter = 1;
		
		if (savedVars.length > 6)
			sortField = Integer.parseInt(savedVars[6]);
		else
			sortField = 0;
		
		if (savedVars.length > 7)
			sortDescending = Boolean.valueOf(savedVars[7]);
		else
			sortDescending = false;

		if (savedVars.length > 8)
			selectQuery = savedVars[8];
		else
			selectQuery = "";
		
		
		if(savedVars.length > 9)
			checkedTaskIds = decodeCheckedIds(savedVars[9]);
		else
			checkedTaskIds = new ArrayList();
		
		
		// Recomputed from the restored filter and sort values because it is not itself saved.
		showMoreCount = checkArrangement();

		super.onRestoreInstanceState(toSave);
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "onRestoreInstanceState end...", new Object[0]);

	}
	
	
	/**
	 * Wraps the list as an object with a "checkedTaskIds" array; if JSON building throws, it logs
	 * and returns an empty string.
	 */
	private static String encodeCheckedIds(ArrayList checkedIds) {
		String result = "";
		
		try {
			final JSONObject jsonData = new JSONObject();
			
			jsonData.put("checkedTaskIds", new JSONArray(checkedIds));
			
			result = jsonData.toString();
		} catch(Exception e) { AppUtils.logError(TAG, e); }
		
		return result;
	}
	
	
	/**
	 * Reads the "checkedTaskIds" array and copies each element as a string; any exception is
	 * logged and yields an empty list, so callers never get null.
	 */
	private static ArrayList decodeCheckedIds(String jsonString) {
		ArrayList result = null;
		
		try {
			final JSONArray checkedJsonData = AppUtils.getJsonArray("checkedTaskIds", jsonString);
			
			result = new ArrayList();
			for(int counter = 0; counter < checkedJsonData.length(); counter++) {
				result.add(checkedJsonData.getString(counter));
			}
		} catch(Exception e) { 
			AppUtils.logError(TAG, e);
			result = new ArrayList();
		}
		
		return result;
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menuVal) {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onCreateOptionsMenu start...", new Object[0]);
		
		// Five items with ids 10000 to 10400 are handled in onMenuItemSelected; the fourth
		// argument fixes each item's order.
		menuVal.add(0, 10000, 0, getResources().getString(ResourceIds.global_add)).setIcon(DrawableRes.ic_menu_task_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menuVal.add(0, 10100, 1, getResources().getString(ResourceIds.global_search)).setIcon(DrawableRes.ic_menu_search).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		menuVal.add(0, 10200, 2, getResources().getString(ResourceIds.global_multiselect)).setIcon(DrawableRes.ic_menu_multi_select).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
		
		menuVal.add(0, 10400, 3, getResources().getString(ResourceIds.global_toggle_font_size)).setIcon(DrawableRes.ic_menu_font).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		menuVal.add(0, 10300, 4, getResources().getString(ResourceIds.global_refresh)).setIcon(DrawableRes.ic_menu_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		// getItem uses insertion index, not id: index 2 is multi-select and index 4 is refresh (id
		// 10300). Reordering the add calls changes which items these fields hold.
		multiSelectMenuItem = menuVal.getItem(2);
		refreshMenuItem = menuVal.getItem(4);

		if (DebugFlags.enabled) AppUtils.log(TAG, "onCreateOptionsMenu end...", new Object[0]);
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onPrepareOptionsMenu start...", new Object[0]);
		
		// Multi-select is offered only when the folder reports getHaveAllEmailsAsInt of 1 or more;
		// before a folder is loaded the item keeps its earlier state.
		if (folder != null) {
			if (folder.getHaveAllEmailsAsInt() < 1) {
				if (multiSelectMenuItem != null) {
					multiSelectMenuItem.setVisible(false);
					multiSelectMenuItem.setEnabled(false);
				}
			} else {
				if (multiSelectMenuItem != null) {
					multiSelectMenuItem.setVisible(true);
					multiSelectMenuItem.setEnabled(true);
				}
			}
		}

		if (DebugFlags.enabled) AppUtils.log(TAG, "onPrepareOptionsMenu end...", new Object[0]);
		
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onMenuItemSelected start...", new Object[0]);
		
		// Every id, known or not, reports the event as handled.
		boolean result = true;
		switch (item.getItemId()) {
		case android.R.id.home: // Try to go back to folders screen
			Intent intent = new Intent(this, ListFoldersActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			break;
		case 10000:
			// Opens the task editor with no extras.
			final Intent addUpdateTaskIntent = new Intent(this, AddUpdateTaskActivity.class);
	        addUpdateTaskIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        startActivity(addUpdateTaskIntent);			
			
	        break;
		case 10100: // User clicks MAGNIFYING GLASS Button at top, same as onSearchRequested() method below
			// Position is saved before each action that can rebuild the list, so a later restore
			// lands on the same row.
			saveListPosition();
			showSearchDialog();
			break;
		case 10200:
			saveListPosition();
			// Checked ids are cleared before the adapter switches mode, so no stale selections
			// carry over.
			checkedTaskIds = new ArrayList();
			adapter.toggleMultiSelect();
			break;
		case 10300: // Event when user clicks REFRESH button
			saveListPosition();
			
			// Refresh is disabled before the refresh starts; refreshList enables it again if a
			// refresh is already running.
			toggleRefreshButtons(false);
			manualRefresh = true;
			refreshList();
			break;
		case 10400:
			saveListPosition();
			FontSizeCallback fontSizeCallback = new FontSizeCallback(ListTasksActivity.this);
			// Uses the same "listTasksFontSize" key that resetListView and displayRefreshDate pass
			// to applyFontSize.
			FontSelectionDialog fontSelDialog = new FontSelectionDialog(ListTasksActivity.this, "listTasksFontSize", fontSizeCallback);
			
			fontSelDialog.show();
			break;
		default:
			result = true;
			break;
		}

		if (DebugFlags.enabled) AppUtils.log(TAG, "onMenuItemSelected end...", new Object[0]);

		return result;
	}

	// Closes the search and recreates it so the view properly rotates
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onConfigurationChanged start...", new Object[0]);
		
		if ((searchDialog != null) && searchDialog.isShowing()) {
			searchDialog.dismiss();
			showSearchDialog();
		}
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "onConfigurationChanged end...", new Object[0]);

		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onStop() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onStop start...", new Object[0]);
		
		// Hides any refresh progress left visible when the screen stops.
		if (refreshProgressLayout.getVisibility() == LinearLayout.VISIBLE) {
			refreshProgressLayout.setVisibility(LinearLayout.GONE);
		}
		
		super.onStop();
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "onStop end...", new Object[0]);

	}

	@Override
	public void onResume() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onResume start...", new Object[0]);
		
		super.onResume();

		// Views are looked up again on every resume before displayFolder uses them.
		refreshProgressLayout = (LinearLayout) findViewById(ViewIds.refreshProgressLL);
		refreshProgressMessage = (TextView) findViewById(ViewIds.refreshProgressBarMsg);
		refreshProgressMessage.setTextColor(AppUtils.getTextColor());

		try {
			// With no current account, only a message is shown and the list is not built; any
			// exception while displaying also ends in a message.
			if (MobiMailApp.getCurrAccount() == null) {
				Toast.makeText(ListTasksActivity.this, getResources().getString(ResourceIds.global_05), Toast.LENGTH_LONG).show();
			} else {
				displayFolder();
			}
		} catch (final Exception e) {
			AppUtils.logError(TAG, e);
			Toast.makeText(ListTasksActivity.this, getResources().getString(ResourceIds.global_06), Toast.LENGTH_LONG).show();
		}
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "onResume end...", new Object[0]);
	}

	@Override
	public boolean onSearchRequested() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onSearchRequested start...", new Object[0]);
		
		showSearchDialog();
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "onSearchRequested end...", new Object[0]);
		// Returns false after opening this screen's own search dialog.
		return false;
	}

	/**
	 * Runs the folder download on whichever thread calls it and posts each UI step through
	 * runOnUiThread: progress first, then the result of getEnabled() on the download status, or
	 * the fetch-failure runnable if anything throws.
	 */
	final void fetchTasks() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "fetchTasks start...", new Object[0]);
		
		try {
			if (DebugFlags.enabled) AppUtils.log(TAG, "fetchTasks start thread...", new Object[0]);
			
			runOnUiThread(new ListTasksShowProgressRunnable(ListTasksActivity.this));
			
			boolean success = folder.downloadAllTasks(MobiMailApp.getCurrConnection()).getEnabled();
			
			runOnUiThread(new ListTasksDownloadRunnable(ListTasksActivity.this, success));
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
			runOnUiThread(new ListTasksFetchRunnable(ListTasksActivity.this));
		}
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "fetchTasks end...", new Object[0]);
	}

	private void displayFolder() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "displayFolder start...", new Object[0]);

		// The position is captured before the folder is reloaded, but only while the list still
		// holds rows, and applied again only if the reload succeeded.
		if (adapter != null && adapter.getCount() > 0) saveListPosition();
		
		// A false result means no tasks folder exists; resetVariables has already shown its
		// dialog, so nothing else runs.
		if (resetVariables()) {
			displayOutput();
			// Rebuilds the menu so onPrepareOptionsMenu rechecks multi-select against the newly
			// loaded folder.
			supportInvalidateOptionsMenu();
			
			restoreListPosition();
		}
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "displayFolder end...", new Object[0]);
	}

	@Override
	protected void onPause() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onPause start...", new Object[0]);
		
		saveListPosition();
		if(DebugFlags.enabled) AppUtils.log(TAG, "_listPos set to:"+listPosition, new Object[0]);
		if(DebugFlags.enabled) AppUtils.log(TAG, "list top:" + listTop, new Object[0]);
		
		// The loader is closed and the adapter's cursor dropped while paused; the next onResume
		// builds them again through displayFolder.
		if(listLoader != null) listLoader.close();
		if(adapter != null) adapter.swapCursor(null);
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "end onPause", new Object[0]);
		
		super.onPause();		

		if (DebugFlags.enabled) AppUtils.log(TAG, "onPause end...", new Object[0]);

	}
	
	@Override
	public void onBackPressed() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "onBackPressed start...", new Object[0]);
		
		finish();

		if(DebugFlags.enabled) {
			AppUtils.log(TAG, "end onBackPressed.", new Object[0]);
		}
		
		super.onBackPressed();
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "onBackPressed end...", new Object[0]);
	}

	@Override
	public void finish() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "finish start...", new Object[0]);
		
		super.finish();
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "finish end...", new Object[0]);
	}

	protected final void saveListPosition() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "saveListPosition start...", new Object[0]);
		
		// With no list view or no query yet, both values reset to 0.
		if (listView == null | selectQuery.equals("")) {
			listPosition = 0;
			listTop = 0;
		} else {
			// When the folder reports getHaveAllEmailsAsInt of 0, the row index is forced to 0 but
			// the pixel offset is still taken from the first visible child.
			if(folder.getHaveAllEmailsAsInt() == 0) {
				listPosition = 0;
			} else {
				listPosition = listView.getFirstVisiblePosition();
			}
			final View v = listView.getChildAt(0);
			// Child 0 is the first visible row; its top is negative when partly scrolled off, for
			// example row 12 with -30 restores as setSelectionFromTop(12, -30).
			listTop = v == null ? 0 : v.getTop();
		}		
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "saveListPosition end...", new Object[0]);		
	}


	protected final void restoreListPosition() {
		// Requires listView to be set; displayFolder calls this only after resetVariables
		// succeeds.
		listView.setSelectionFromTop(listPosition, listTop); 
	}

	private void showSearchDialog() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "showSearchDialog start...", new Object[0]);

		// A new dialog is created on each call and replaces the stored reference; results go to
		// SearchDialogCallback.
		searchDialog = new SearchTasksDialog(this, StyleIds.MMThemeDark);
		searchDialog.setCancelable(true);
		searchDialog.setSearchListener(new SearchDialogCallback(ListTasksActivity.this));
		searchDialog.show();
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "showSearchDialog end...", new Object[0]);
	}

	final boolean checkArrangement() {
		if (DebugFlags.enabled) AppUtils.log(TAG, "checkArrangement start...", new Object[0]);
	
		// Returns false only when all four values are at their defaults; for example, statusFilter
		// 3 alone makes it true.
		if (searchText.equals("") && (statusFilter == 1) && (sortField == 0) && (sortDescending == false)) {

			if (DebugFlags.enabled) AppUtils.log(TAG, "checkArrangement end false...", new Object[0]);
			
			return false;
		}
		else {
			return true;
		}

	}

	private boolean resetVariables() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "resetVariables start...", new Object[0]);
		
		// Adopts the app's current connection, which may have changed while this screen was in the
		// background.
		if(connectionId != MobiMailApp.getCurrConnection().getId()) {
			connectionId = MobiMailApp.getCurrConnection().getId();
		}
		
		folder = AccountsTable.getAccount(connectionId).getTasksFolder();

		if (folder == null) {
			// With no tasks folder, a dialog whose OK goes to OpenFoldersListener is shown and the
			// caller skips display.
			DialogHelper.showTitledDialog(new OpenFoldersListener(ListTasksActivity.this), ListTasksActivity.this, MobiMailApp.getAppTitle(), getString(ResourceIds.global_58));

			return false;

		}

		AppUtils.setupActionBar(ListTasksActivity.this, slidingMenu, folder.getDisplayName(), false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(true);
		
		pendingAction = 12310;
		
		// Listeners and the footer are attached only the first time, since listView stays set
		// afterwards; repeating this would add a second footer.
		if (listView == null) {

			listView = (MobiListView) findViewById(ViewIds.tasksList);
			listView.setOnRefreshListener(new ListTasksRefreshListener(ListTasksActivity.this));
			
			 TaskItemClickListener itemClickListener = new TaskItemClickListener(ListTasksActivity.this);
			 listView.setOnItemClickListener(itemClickListener);
			
			 TaskLongClickListener longClickListener = new TaskLongClickListener(ListTasksActivity.this);			 
			 listView.setOnItemLongClickListener(longClickListener);
			
			final View view = View.inflate(ListTasksActivity.this, LayoutResources.border_grey, null);
	    	
			// The footer is added with isSelectable false, so it gets no row clicks.
			listView.addFooterView(view, null, false);
		}

		if(DebugFlags.enabled) AppUtils.log(TAG, "resetVariables end...", new Object[0]);
		
		return true;
	}

	final void refreshList() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "refreshList start...", new Object[0]);
		if(DebugFlags.enabled) AppUtils.log(TAG, "Manual Refresh:"+manualRefresh, new Object[0]);
		
		// For a manual refresh, isRefreshing(true) decides the path: false shows the empty message
		// and continues, true re-enables refresh and returns without starting another thread. A
		// non-manual refresh only sets the refreshing text.
		if(manualRefresh) {
			final boolean refreshNow = listView.isRefreshing(true);
			if (refreshNow == false) {
				runOnUiThread(new EmptyMessageRunnable(ListTasksActivity.this));
			} else {
				toggleRefreshButtons(true);
				return;
			}
		}
		else {
			listView.setTextRefreshing(getString(ResourceIds.ListTasksActivity_08));
		}
		// The refresh itself runs on a new thread through RefreshRunnable.
		new Thread(new RefreshRunnable(ListTasksActivity.this)).start();
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "refreshList end...", new Object[0]);
	}

	final void toggleRefreshButtons(boolean enabled) {
		if(DebugFlags.enabled) AppUtils.log(TAG, "toggleRefreshButtons start...", new Object[0]);
		
		// Only the refresh menu item is affected, and nothing happens before the menu is created.
		if (refreshMenuItem != null) refreshMenuItem.setEnabled(enabled);
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "toggleRefreshButtons end...", new Object[0]);
	}

	private void displayOutput() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "displayOutput start...", new Object[0]);
		
		if (folder != null) {
			// A downloaded folder is shown from stored rows; otherwise a refresh starts with the
			// same steps as the refresh menu item.
			if (folder.isDownloaded()) {
				displayListView();
			} else {
				toggleRefreshButtons(false);
				manualRefresh = true;
				refreshList();
			}
		} else {
			// pendingAction 1 makes the dialog's OK open the folders list; no dialog is shown
			// while the activity is finishing.
			pendingAction = 1;
			if (!isFinishing()) {
				DialogHelper.showDialog(dialogCallback, ListTasksActivity.this, getString(ResourceIds.ListEmailsActivity_11));
			}
		}
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "displayOutput end...", new Object[0]);
	}

	final void displayListView() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "resetListView start...", new Object[0]);
		
		resetListView();
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "resetListView end...", new Object[0]);
	}

	protected final void resetListView() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "resetListView start...", new Object[0]);
		
		// resetLoader runs first because it creates the adapter and the query that the count below
		// uses.
		resetLoader();
		
		listView.setAdapter(adapter);
		
		listView.setItemsCanFocus(true);
		
		final ColorDrawable divider = new ColorDrawable(AppUtils.getDividerColor());
		listView.setDivider(divider);
		listView.setDividerHeight(2);

		final long emailCount = folder.getFilteredTaskCount(selectQuery);
		String messageString = "";
		boolean enableOnClick = true;
		final TextView moreCol = (TextView) findViewById(ViewIds.moreMessageCol);
		
		AppUtils.applyFontSize("listTasksFontSize", moreCol, TextSizes.mediumTextStyles);
		
		// With a changed arrangement, the formatted count is shown and is clickable. Otherwise an
		// empty folder shows the empty-list text without a click, and a non-empty one shows
		// nothing, which hides the column. For example, a search with 7 matches shows the count 7
		// and attaches the listener to the area, the column and the refresh date.
		if (showMoreCount) {
			messageString = String.format(getString(ResourceIds.ListEmailsActivity_13), emailCount);
		} else {
			if (emailCount == 0) {
				messageString = getString(ResourceIds.ListEmailsActivity_36);
				enableOnClick = false;
			} else {
				enableOnClick = false;
			}
		}

		if (messageString.equals("")) {

			moreCol.setVisibility(TextView.GONE);

		} else {
			moreCol.setVisibility(TextView.VISIBLE);
			moreCol.setText(messageString);
			moreCol.setTextColor(Color.WHITE);
		}

		final LinearLayout moreListClickArea = (LinearLayout) findViewById(ViewIds.moreClickAreaLL);
		if (enableOnClick) {
			final MoreClickListener moreListener = new MoreClickListener(ListTasksActivity.this, moreListClickArea);
			moreListClickArea.setOnClickListener(moreListener);
			moreCol.setOnClickListener(moreListener);
			displayRefreshDate(moreListener);
		} else {
			moreListClickArea.setOnClickListener(null);
			moreCol.setOnClickListener(null);
			displayRefreshDate(null);
		}

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Screens wider than 1000 pixels get the larger text style, applied after the font-size
		// setting.
		if (metrics.widthPixels > 1000) {
			moreCol.setTextAppearance(MobiMailApp.getAppContext(), StyleIds.MediumTextLarge);
		}

		if(DebugFlags.enabled) AppUtils.log(TAG, "resetListView end...", new Object[0]);
	}

	public final void resetLoader() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "resetLoader start...", new Object[0]);
		
		// Multi-select and check-all flags are read from the old adapter so the new adapter keeps
		// them.
		boolean isMultiSelect = false;
		boolean isCheckAll = false;
		
		if(adapter != null) {
			isMultiSelect = adapter.isMultiSelect();
			isCheckAll = adapter.isCheckAll();
		}
		
		String searchExpression = "";

		// For searchText Bob's with both columns, this builds " AND (subject LIKE '%Bob''s%' OR
		// body LIKE '%Bob''s%')"; with only body it opens the bracket itself, and with only
		// subject it closes it.
		if (!searchText.equals("")) {
			// Single quotes are doubled so the search text stays inside the SQL string literals
			final String escapedText = searchText.replace("'", "''");

			if (searchSubject) searchExpression += " AND (subject LIKE '%" + escapedText + "%'";

			if (searchBody) {
				if (searchSubject) searchExpression += " OR ";
				else searchExpression += " AND (";
				searchExpression += "body LIKE '%" + escapedText + "%')";
			}
			else searchExpression += ")";
		}
		
		// Status filter: 1 = not completed, 2 = overdue, 3 = completed, anything else = all
		String filterExpression = "";
		switch(statusFilter) {
		case 1:			
			filterExpression = " AND percent_complete < '100'";			
			break;
		case 2:
			// Overdue means not complete and a due_date below the current time in milliseconds.
			long currentTimeInMillis = Calendar.getInstance().getTimeInMillis();
			filterExpression = " AND (percent_complete < '100' AND due_date < '" + String.valueOf(currentTimeInMillis) + "' )"; 
			break;
		case 3:		
			filterExpression = " AND percent_complete = '100'";
			break;
		}
		
		// Default order is due_date ascending; for example, sortField 1 with sortDescending gives
		// "ORDER BY LOWER(subject) DESC".
		String sortColumn = "due_date";
		if (sortField == 1) {
			sortColumn = "LOWER(subject)";
		}
		
		String sortedString = " ASC ";
		if (sortDescending == true) {
			sortedString = " DESC ";
		}

		// Rows are limited to this folder's account and id, and rows with delete_scheduled other
		// than '0' are excluded.
		selectQuery = "SELECT _id, due_date, subject, body, has_attachments, percent_complete, categories FROM tasks WHERE account_id = " + folder.getAccountId() + " AND folder_id = '" + folder.getId() + "' AND delete_scheduled = '0'" + filterExpression + searchExpression + " ORDER BY " + sortColumn + sortedString;

		if (DebugFlags.enabled) AppUtils.log(TAG, "Select Statement: " + selectQuery, new Object[0]);
		
		// The old loader is closed before the reference is replaced, so it is not left open.
		if(listLoader != null) {
			listLoader.close();
		}
		
		listLoader = new EmailCursorLoader(selectQuery);

		// The adapter starts on the loader's current cursor, so the list can fill before
		// onLoadFinished.
		adapter = new TaskListAdapter(MobiMailApp.getAppContext(), ListTasksActivity.this, actionModeCallback, listLoader.getCursor());
		
		
		adapter.setMultiSelect(isMultiSelect);
		adapter.setCheckAll(isCheckAll);		
		
		listView.setAdapter(adapter);
		// Restarting loader 0 makes the LoaderManager call onCreateLoader, which returns the
		// loader built above.
		getSupportLoaderManager().restartLoader(0, null, this);
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "resetLoader end...", new Object[0]);
	}

	private void displayRefreshDate(final View.OnClickListener moreListener) {
		if(DebugFlags.enabled) AppUtils.log(TAG, "displayRefreshDate start...", new Object[0]);
		
		TextView tv = (TextView) findViewById(ViewIds.refreshCol);
		
		String formattedDate = AppUtils.formatDate(folder.getRefreshDate(), SettingsStore.getInstance().getDateFormat(), true);
		// Text reads "<refreshed>: <date> (<all or new>)", with the choice made by isFullRefresh.
		tv.setText(String.format("%s: %s (%s)", getString(ResourceIds.global_refreshed), formattedDate, folder.isFullRefresh() ? getString(ResourceIds.global_all) : getString(ResourceIds.global_new)));
		
		// A null listener removes any earlier click handler from the date.
		tv.setOnClickListener(moreListener);
		
		AppUtils.applyFontSize("listTasksFontSize", tv, TextSizes.smallTextStyles);
		
		tv.setTextColor(Color.WHITE);
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "displayRefreshDate end...", new Object[0]);
	}

	public final void handleOkButton() {
		if(DebugFlags.enabled) AppUtils.log(TAG, "HandleOkButton start...", new Object[0]);
		
		// Any other value, including 12310, leaves the screen open.
		switch (pendingAction) {
		case 1:
			
			Intent myIntent = new Intent(ListTasksActivity.this, ListFoldersActivity.class);
			startActivity(myIntent);
			// falls through so this screen is closed as well

		case 12311:

			ListTasksActivity.this.finish();
			break;
		}
		
		if (DebugFlags.enabled) AppUtils.log(TAG, "HandleOkButton end...", new Object[0]);
	}

	@Override
	public final android.support.v4.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
		// Ignores id and args and returns the loader prepared by resetLoader.
		return listLoader;
	}

	@Override
	public void onLoadFinished(android.support.v4.content.Loader<Cursor> loader, Cursor cursor) {
		if(DebugFlags.enabled) AppUtils.log(TAG, "onLoadFinished start...", new Object[0]);
		
		adapter.swapCursor(cursor);
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "onLoadFinished end...", new Object[0]);
	}

	@Override
	public void onLoaderReset(android.support.v4.content.Loader<Cursor> loader) {
		if(DebugFlags.enabled) AppUtils.log(TAG, "onLoaderReset start...", new Object[0]);
		
		// Detaches the cursor so the adapter stops reading from the reset loader's data.
		adapter.swapCursor(null);
		
		if(DebugFlags.enabled) AppUtils.log(TAG, "onLoaderReset end...", new Object[0]);
	}

}
