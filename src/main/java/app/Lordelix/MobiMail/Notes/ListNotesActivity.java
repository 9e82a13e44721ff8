/*
 * Shows the notes of the current account's notes folder in a list fed by a cursor loader, with
 * add, search, multi-select, font-size and refresh actions. onResume looks up the folder through
 * resetVariables. displayOutput then either starts a download through refreshList or builds the
 * SQL query and loader in resetLoader, and the LoaderCallbacks swap the loader's cursor into
 * NotesListAdapter. Search, sort and checked-ID state live in fields that onSaveInstanceState
 * packs into one string array and onRestoreInstanceState reads back by index, so both must keep
 * the same order. The scroll position saved by checkDailyState is applied by restoreListPosition
 * after the list is rebuilt.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.DisplayMetrics;
import android.view.View;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.MobiListView;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.FontSelectionDialog;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ListFoldersActivity;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.StyleIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.EmailCursorLoader;
import app.Lordelix.MobiMail.database.SettingsStore;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONArray;
import org.json.JSONObject;

public class ListNotesActivity extends MobiActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Log tag for every AppUtils.log call here, taken from the fully qualified class name.
     */
    static final String logTag7 = ListNotesActivity.class.getName();
    public MobiListView listView;
    public Note dataSource;
    /**
     * IDs of notes checked in multi-select mode, stored as strings. The list is replaced with an
     * empty one whenever multi-select is toggled, and it survives recreation as a JSON string.
     */
    public ArrayList<String> checkedNoteIds;
    NotesFolder folder;
    NotesListAdapter cursorAdapter;
    ActionCallback okListener;
    /**
     * Connection whose notes are listed. resetVariables replaces it with the current connection's
     * ID whenever the two differ.
     */
    protected long connectionId;
    /**
     * Loader for the current selectQuery. resetLoader replaces it on every rebuild, and
     * onCreateLoader hands it to the LoaderManager.
     */
    private EmailCursorLoader notesLoader = null;
    String filterText = "";
    /**
     * First visible list position and the pixel offset of its top, written by checkDailyState and
     * applied by restoreListPosition.
     */
    private int listPosition = 0;
    private int listTop = 0;
    /**
     * When true, refreshList goes through the list's own tryRefresh or a loading task; when false
     * it only sets the refreshing text.
     */
    boolean manualRefresh = false;
    String searchText = "";
    int sortField = 0;
    boolean sortAscending = true;
    boolean searchSubject = true;
    boolean searchBody = true;
    /**
     * Derived from checkArrangement on restore. When true, configureListView shows the match count
     * and makes it clickable.
     */
    boolean showMoreMessage = false;
    /**
     * Last SQL statement built by resetLoader. While it is empty, checkDailyState treats the list
     * as never built and resets the position to zero.
     */
    String selectQuery = "";
    private MenuItem refreshMenuItem;
    private MenuItem multiSelectMenuItem;
    /**
     * Shared with every adapter that resetLoader creates, so multi-select action mode keeps one
     * callback.
     */
    private ActionMode.Callback actionModeCallback = new ActionModeCallback(this);
    LinearLayout refreshProgressLayout;
    /**
     * The text to display in the refreshing bar
     */
    TextView refreshProgressMsg;
    /**
     * Chooses what handleOkButton does. resetVariables sets 12310, which matches no case there,
     * and displayOutput sets 1 to open the folder list.
     */
    private int okAction;
    /**
     * Kept so onConfigurationChanged can tell whether the dialog is showing and reopen it.
     */
    private SearchDialog searchDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.list_notes);
        // Passed to DialogHelper.showDialog in displayOutput, so the dialog's OK button reaches
        // handleOkButton through this callback.
        this.okListener = new ListNotesRefreshCallback(this);
        slidingMenu = AppUtils.createSlidingMenu(this);
        this.checkedNoteIds = new ArrayList();
        // Defaults to the app's current connection. An intent extra below may override it.
        this.connectionId = MobiMailApp.getCurrConnection().getId();

        // check if call was initiated via intent
        Bundle b = getIntent().getExtras();
        if (b != null) {
            // -1 marks the extra as absent, which leaves the current connection in place.
            long id = b.getLong("connectionId", -1);

            if (id != -1) {
                // The app-wide current connection is switched as well. resetVariables overwrites
                // connectionId with the current connection's ID whenever they differ, so setting
                // only the field would be undone on the next resume.
                MobiMailApp.setCurrConn(id);
                this.connectionId = id;
            }
        }

        // The refresh-date column stays blank until displayRefreshDate fills it for a found
        // folder.
        TextView col = (TextView) findViewById(ViewIds.refreshCol);
        col.setText("");

        // On a fresh start the list opens at the top. After recreation, onRestoreInstanceState
        // supplies both values instead.
        if (savedInstanceState == null) {
            listPosition = 0;
            listTop = 0;
        }


        if (DebugFlags.enabled)
            AppUtils.log(ListNotesActivity.logTag7, "onCreate end...");
    } // end of onCreate

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        if (DebugFlags.enabled) {
            String message = "onSaveInstanceState start...";
            AppUtils.log(ListNotesActivity.logTag7, message);
        }

        // Produces a JSON object string, or an empty string if serialization throws.
        String data = serializeCheckedIds(checkedNoteIds);

        //..add String-Array
        bundle.putStringArray("savedVars", new String[]{

                String.valueOf(connectionId), filterText, String.valueOf(listPosition),
                String.valueOf(listTop), searchText, String.valueOf(sortField), selectQuery, data});

        //..Save the rest
        super.onSaveInstanceState(bundle);

        if (DebugFlags.enabled) {
            String message = "onSaveInstanceState end...";
            AppUtils.log(ListNotesActivity.logTag7, message);
        }

    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle) {
        if (DebugFlags.enabled) {
            String message = "onRestoreInstanceState start...";
            AppUtils.log(ListNotesActivity.logTag7, message);
        }
        //..Retrieve StringArray as "returnedData"
        String[] returnedData = bundle.getStringArray("savedVars");
        //..Retrieve back the Strings, falling back to defaults for missing indices
        if (returnedData.length > 0) connectionId = Long.valueOf(returnedData[0]);
        else connectionId = MobiMailApp.getCurrConnection().getId();

        // Each index is read only when the array is long enough. For example, an array of length 5
        // restores the fields through searchText, and sortField, selectQuery and the checked IDs
        // fall back to their defaults.
        if (returnedData.length > 1) filterText = returnedData[1];
        else filterText = "";

        if (returnedData.length > 2) listPosition = Integer.parseInt(returnedData[2]);
        else listPosition = 0;

        if (returnedData.length > 3) listTop = Integer.parseInt(returnedData[3]);
        else listTop = 0;

        if (returnedData.length > 4) searchText = returnedData[4];
        else searchText = "";

        if (returnedData.length > 5) sortField = Integer.parseInt(returnedData[5]);
        else sortField = 0;

        if (returnedData.length > 6) selectQuery = returnedData[6];
        else selectQuery = "";

        // Turns the JSON string from serializeCheckedIds back into a list of ID strings.
        if (returnedData.length > 7) checkedNoteIds = parseCheckedIds(returnedData[7]);
        else checkedNoteIds = new ArrayList();

        // Recomputed from the restored search and sort fields, so the count line reappears when a
        // search or custom sort was active.
        showMoreMessage = checkArrangement();


        //..Restore the rest
        super.onRestoreInstanceState(bundle);

        if (DebugFlags.enabled) {
            String message = "onRestoreInstanceState end...";
            AppUtils.log(ListNotesActivity.logTag7, message);
        }

    }

    /**
     * Wraps the IDs under the key "checkedNoteIds". For example, the IDs "4" and "9" become
     * {"checkedNoteIds":["4","9"]}.
     */
    private static String serializeCheckedIds(final ArrayList aList) {

        String result = "";

        try {
            JSONObject _jObject = new JSONObject();

            JSONArray _jArray = new JSONArray(aList);
            _jObject.put("checkedNoteIds", _jArray);

            result = _jObject.toString();

        } catch (final Exception e) {
            // Any exception is logged and the method returns the empty string, which
            // parseCheckedIds later turns into an empty list.
            AppUtils.logException(ListNotesActivity.logTag7, e);
        }

        return result;
    }

    /**
     * Reverses serializeCheckedIds. Any exception, whether from AppUtils.parseJsonArray or from
     * reading an element, is logged and yields an empty list rather than null.
     */
    private static ArrayList parseCheckedIds(final String aData) {

        ArrayList result = null;
        JSONArray jArray = null;

        try {

            jArray = AppUtils.parseJsonArray("checkedNoteIds", aData);

            result = new ArrayList();

            for (int i = 0; i < jArray.length(); i++) {

                // getString returns each array element as a string, matching the String IDs kept
                // in checkedNoteIds.
                String _noteId = jArray.getString(i);

                result.add(_noteId);

            }

        } catch (final Exception e) {
            AppUtils.logException(ListNotesActivity.logTag7, e);
            result = new ArrayList();
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onCreateOptionsMenu start...");

        // Item IDs 10000 add, 10100 search, 10200 multi-select, 10300 refresh and 10400 font size
        // must match the literal cases in onMenuItemSelected. The order values 0 to 4 fix each
        // item's position.
        MenuItem mnu1 = menu.add(Menu.NONE, 10000, 0, getResources().getString(ResourceIds.global_add));
        mnu1.setIcon(DrawableRes.ic_menu_note_add);
        mnu1.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem mnu5 = menu.add(Menu.NONE, 10100, 1, getResources().getString(ResourceIds.global_search));
        mnu5.setIcon(DrawableRes.ic_menu_search);
        mnu5.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        MenuItem mnu3 = menu.add(Menu.NONE, 10200, 2, getResources().getString(ResourceIds.global_multiselect));
        mnu3.setIcon(DrawableRes.ic_menu_multi_select);
        mnu3.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItem mnu6 = menu.add(Menu.NONE, 10400, 3, getResources().getString(ResourceIds.global_toggle_font_size));
        mnu6.setIcon(DrawableRes.ic_menu_font);
        mnu6.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        MenuItem mnu2 = menu.add(Menu.NONE, 10300, 4, getResources().getString(ResourceIds.global_refresh));
        mnu2.setIcon(DrawableRes.ic_menu_refresh);
        mnu2.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // getItem picks items by position, so indexes 2 and 4 rely on the order values above to
        // land on the multi-select and refresh items.
        multiSelectMenuItem = menu.getItem(2);
        refreshMenuItem = menu.getItem(4);

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onCreateOptionsMenu end...");

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onPrepareOptionsMenu start...");

        // Remove multi select checkbox if list still empty
        if (folder != null) {
            // The multi-select item is hidden and disabled while getHaveAllEmailsAsInt is below 1.
            // Before any folder has been loaded, folder is null and the item is left unchanged.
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

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onPrepareOptionsMenu end...");

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onMenuItemSelected start...");
        switch (item.getItemId()) {

            case 10000:
                Intent iAdd = new Intent(this, AddUpdateNoteActivity.class);
                // CLEAR_TOP reuses an existing AddUpdateNoteActivity on the back stack instead of
                // stacking another.
                iAdd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iAdd);
                break;

            case 10200:
                // Each action that may rebuild the list first records the scroll position.
                // Multi-select then starts with no checked IDs before the adapter toggles its
                // mode.
                checkDailyState();

                this.checkedNoteIds = new ArrayList();
                cursorAdapter.toggleMultiSupport();

                break;
            case 10300:
                checkDailyState();

                // The refresh item is disabled before the refresh starts. refreshList re-enables
                // it when the list's own tryRefresh accepts the request.
                toggleRefreshButtons(false);

                manualRefresh = true;

                refreshList();

                break;
            case 10100:
                checkDailyState();

                showSearchDialog();
                break;

            case 10400:
                checkDailyState();

                // The dialog stores the size under "listNotesFontSize", the same key
                // configureListView and displayRefreshDate read. ListNotesReloadCallback is run
                // once a size is chosen.
                final ListNotesReloadCallback fontCallback = new ListNotesReloadCallback(this);
                final FontSelectionDialog d = new FontSelectionDialog(
                        this, "listNotesFontSize", fontCallback);
                d.show();

                break;

            // The home button returns to the folder list and closes this screen.
            case android.R.id.home:

                Intent iFolders = new Intent(this, ListFoldersActivity.class);
                iFolders.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(iFolders);
                finish();
                break;
            default:
                break;
        }

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onMenuItemSelected end...");
        // Returns true for every item, including IDs not handled above.
        return true;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onConfigurationChanged start...");

        // A showing search dialog is dismissed and replaced with a new one, so it is laid out
        // again for the new configuration.
        if ((searchDialog != null) && (searchDialog.isShowing())) {

            searchDialog.dismiss();

            showSearchDialog();

        }
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onConfigurationChanged end...");
        super.onConfigurationChanged(newConfig);
    } //end of onConfigurationChanged

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onDestroy start...");
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onDestroy end...");
    }

    @Override
    public void onStop() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onStop start...");
        // Hides the refresh progress bar when the activity stops. The field is assigned in
        // onResume, which runs before any stop.
        if (refreshProgressLayout.getVisibility() == View.VISIBLE)
            refreshProgressLayout.setVisibility(View.GONE);

        super.onStop();
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onStop end...");
    }

    @Override
    public void onResume() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onResume start...");
        super.onResume();

        // These views are looked up again on every resume, and onStop relies on
        // refreshProgressLayout being set here.
        refreshProgressLayout = (LinearLayout) findViewById(ViewIds.refreshProgressLL);
        refreshProgressMsg = (TextView) findViewById(ViewIds.refreshProgressBarMsg);
        refreshProgressMsg.setTextColor(AppUtils.getTextColor());
        try {
            // Without a current account the list is not built and only a message is shown. Any
            // exception from displayFolder is logged and reported with a different message.
            if (MobiMailApp.getCurrAccount() == null) {
                Toast.makeText(this, getResources().getString(ResourceIds.global_05),
                        Toast.LENGTH_LONG).show();
            } else {
                displayFolder();
            }
        } catch (Exception e) {
            AppUtils.logException(ListNotesActivity.logTag7, e);
            Toast.makeText(this, getResources().getString(ResourceIds.global_06),
                    Toast.LENGTH_LONG).show();
        }

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onResume end...");
    }

    @Override
    public boolean onSearchRequested() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onSearchRequested start...");

        showSearchDialog();

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onSearchRequested end...");
        // Returns false after opening this screen's own search dialog instead of the platform
        // search UI.
        return false;
    }

    /**
     * Downloads the folder's notes synchronously and posts every UI change through runOnUiThread,
     * so it can run off the UI thread. It first posts ShowEmptyToastRunnable and then posts
     * DownloadResultRunnable with the outcome. If anything throws, it posts FetchNotesUiRunnable
     * instead of the result.
     */
    final void fetchNotes() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "fetchNotes start...");
        try {
            if (DebugFlags.enabled)
                AppUtils.log(logTag7, "fetchNotes start thread...");

            ListNotesActivity.this
                    .runOnUiThread(new ShowEmptyToastRunnable(ListNotesActivity.this));

            // download the notes of this folder
            final boolean success = this.folder
                    .downloadAllNotes(MobiMailApp.getCurrConnection()).getEnabled();

            ListNotesActivity.this
                    .runOnUiThread(new DownloadResultRunnable(
                            ListNotesActivity.this, success));

        } catch (final Exception e) {
            AppUtils.logException(ListNotesActivity.logTag7, e);

            ListNotesActivity.this
                    .runOnUiThread(new FetchNotesUiRunnable(ListNotesActivity.this));
        } // end try exception
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "fetchNotes end...");
    }

    private void displayFolder() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "displayFolder start...");

        // The steps run only when a folder was found. displayOutput sets the adapter, the menu is
        // invalidated so onPrepareOptionsMenu sees the folder, and the saved scroll position is
        // applied last, once the list exists.
        if (resetVariables()) {
            displayOutput();
            supportInvalidateOptionsMenu();
            restoreListPosition();
        }

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "displayFolder end...");
    }

    @Override
    protected void onPause() {

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onPause start...");

        // The scroll position must be captured before the cursor is cleared below, because an
        // emptied list has no position left to read.
        checkDailyState();

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "_listPos set to:" + listPosition);

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "list top:" + listTop);

        //Clear the ListView
        if (notesLoader != null) {
            // Stops the current loader and empties the adapter. onResume rebuilds both through
            // displayFolder.
            notesLoader.stopLoading();
        }

        if (cursorAdapter != null)
            cursorAdapter.swapCursor(null);

        if (DebugFlags.enabled) AppUtils.log(logTag7, "end onPause");
        super.onPause();
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onPause end...");
    }

    @Override
    public void onBackPressed() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onBackPressed start...");

        finish();

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "end onBackPressed.");
        super.onBackPressed();
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onBackPressed end...");
    }

    @Override
    public void finish() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "finish start...");
        super.finish();
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "finish end...");
    }

    /**
     * Saves the current scroll position of the list.
     */
    protected final void checkDailyState() {
        if (DebugFlags.enabled)
            AppUtils.log(ListNotesActivity.logTag7, "saveListPosition start...");

        // The position is kept only when the list exists and a query has been built. Otherwise
        // both values reset to zero.
        if (listView != null & !selectQuery.equals("")) {

            // A folder whose getHaveAllEmailsAsInt is zero always reopens at the top.
            listPosition = folder.getHaveAllEmailsAsInt() == 0 ? 0
                    : listView.getFirstVisiblePosition();

            View top = listView.getChildAt(0);
            // The first child's top edge is negative when that row is partly scrolled off. For
            // example, -12 means the row is shifted 12 px above the list's top.
            listTop = top == null ? 0 : top.getTop();
        } else {
            listPosition = 0;
            listTop = 0;
        }

        if (DebugFlags.enabled) AppUtils.log(logTag7, "saveListPosition end...");
    }

    protected final void restoreListPosition() {
        // Requires listView to be set. displayFolder calls this only after resetVariables has
        // assigned it.
        listView.setSelectionFromTop(listPosition, listTop);
    }

    private void showSearchDialog() {

        if (DebugFlags.enabled)
            AppUtils.log(ListNotesActivity.logTag7, "showSearchDialog start...");

        // A new dialog is built on every call. Search input reaches this activity through
        // ListNotesStateListener.
        searchDialog = new SearchDialog(this, StyleIds.MMThemeDark);
        searchDialog.setCancelable(true);

        searchDialog.setSearchListener(new ListNotesStateListener(this));

        searchDialog.show();

        if (DebugFlags.enabled) AppUtils.log(logTag7, "showSearchDialog end...");

    }

    /**
     * Returns false only for the default arrangement: empty search text, sortField 0 and
     * sortAscending true. For example, a searchText of "x" makes it return true.
     */
    final boolean checkArrangement() {
        if (DebugFlags.enabled) AppUtils.log(logTag7, "checkArrangement start...");

        if (searchText.equals("") && sortField == 0 && sortAscending) {
            if (DebugFlags.enabled)
                AppUtils.log(logTag7, "checkArrangement end false...");

            return false;

        }

        return true;

    }

    private boolean resetVariables() {
        if (DebugFlags.enabled) AppUtils.log(logTag7, "resetVariables start...");

        boolean retValue = false;

        // check if current listview is for the same connection
        if (this.connectionId != MobiMailApp.getCurrConnection().getId()) {
            // reset all connection independent variables
            this.connectionId = MobiMailApp.getCurrConnection().getId();
        }

        // get the notes folder of this account
        this.folder = AccountsTable
                .getAccount(this.connectionId)
                .getNotesFolder();

        // Without a notes folder a titled dialog is shown with OpenFoldersCallback, and the method
        // returns false so displayFolder builds nothing.
        if (folder == null) {
            DialogHelper.showTitledDialog(new OpenFoldersCallback(this), this,
                    MobiMailApp.getAppTitle(),
                    getString(ResourceIds.global_58));
            retValue = false;
        } else {

            AppUtils.setupActionBar(this, slidingMenu, folder.getDisplayName(), false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            this.okAction = 12310;

            // Listeners and the footer are attached only when listView is first found, so repeated
            // resumes do not add another footer.
            if (this.listView == null) {

                this.listView = (MobiListView) findViewById(ViewIds.notesList);

                this.listView.setOnRefreshListener(new ListNotesRefreshListener(this));

                final NoteItemClickListener onClickListener = new NoteItemClickListener(
                        this);
                this.listView.setOnItemClickListener(onClickListener);

                final NoteLongClickListener onLongClickListener = new NoteLongClickListener(this);
                this.listView.setOnItemLongClickListener(onLongClickListener);

                final View v = View.inflate(this, LayoutResources.border_grey, null);

                // Passing false for isSelectable keeps the grey border footer from being clicked
                // or selected as a note.
                this.listView.addFooterView(v, null, false);
            }

            retValue = true;
            if (DebugFlags.enabled)
                AppUtils.log(logTag7, "resetVariables end...");
        }


        return (retValue);
    }

    final void refreshList() {
        if (DebugFlags.enabled) AppUtils.log(logTag7, "refreshList start...");

        if (DebugFlags.enabled) AppUtils.log(logTag7, "Manual Refresh:" + manualRefresh);

        // For a manual refresh, if the list's own tryRefresh accepts it, the refresh item is
        // re-enabled and no load thread starts here. Otherwise a loading indicator is posted to
        // the UI thread. Automatic refreshes only set the refreshing text.
        if (this.manualRefresh) {
            if (this.listView.tryRefresh(true)) {
                toggleRefreshButtons(true);
                return;
            } else
                runOnUiThread(new ShowLoadingTask(this));
        } else
            this.listView.setTextRefreshing(getString(ResourceIds.ListNotesActivity_08));

        // Each call starts a new thread running LoadNotesTask.
        new Thread(new LoadNotesTask(this)).start();

        if (DebugFlags.enabled) AppUtils.log(logTag7, "refreshList end...");
    }

    /**
     * Enables/disables refresh buttons
     *
     * @param enable whether the refresh menu item is enabled
     */
    final void toggleRefreshButtons(final boolean enable) {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "toggleRefreshButtons start...");
        // The menu item is null until onCreateOptionsMenu runs, and then this method changes
        // nothing.
        if (this.refreshMenuItem != null) {

            this.refreshMenuItem.setEnabled(enable);
        }
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "toggleRefreshButtons end...");
    }

    /**
     * Displays the list of notes in the folder
     */
    private void displayOutput() {
        if (DebugFlags.enabled) AppUtils.log(logTag7, "displayOutput start...");

        if (folder != null) {
            // A folder that was never loaded triggers a download marked as manual. A loaded folder
            // is shown at once from the database.
            if (!folder.isLoaded()) {
                toggleRefreshButtons(false);

                manualRefresh = true;

                refreshList();
            } else {
                resetListView();
            }


        } else {
            // Setting okAction to 1 makes the dialog's OK button open the folder list through
            // handleOkButton. No dialog is shown while the activity is finishing.
            okAction = 1;
            // close activity if necessary
            if (!ListNotesActivity.this.isFinishing())
                DialogHelper
                        .showDialog(
                                this.okListener,
                                ListNotesActivity.this,
                                getString(ResourceIds.ListEmailsActivity_11));
        }
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "displayOutput end...");
    }

    final void resetListView() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "resetListView start...");

        this.configureListView();

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "resetListView end...");
    }

    /**
     * Sets the structure for output of db data
     */
    protected final void configureListView() {
        if (DebugFlags.enabled) AppUtils.log(logTag7, "resetListView start...");

        //Start with new structure
        resetLoader();

        this.listView.setAdapter(this.cursorAdapter);

        this.listView.setItemsCanFocus(true);

        // set divider color/size
        final ColorDrawable dc = new ColorDrawable(AppUtils.getDividerColor());
        this.listView.setDivider(dc);
        // The divider height is 2 pixels, drawn in the app's divider color.
        this.listView.setDividerHeight(2);

        // count the notes matching the current query
        final long moreCount = folder
                .getNoteCountWithFilter(selectQuery);

        TextView amCol = (TextView) findViewById(ViewIds.moreMessageCol);
        final String key = "listNotesFontSize";

        AppUtils.applyTextStyle(key, amCol, TextSizes.mediumTextStyles);

        String moreText = "";
        boolean moreExists = false;
        // There are three cases. A non-default arrangement shows the formatted match count and is
        // clickable; for example, 7 matches fill the format with 7. With the default arrangement
        // and no notes, the empty-folder text is shown and is not clickable. In every other case
        // the line is hidden.
        if (showMoreMessage) {
            moreExists = true;
            moreText = String.format(getString(ResourceIds.ListEmailsActivity_13), moreCount);
        } else if (moreCount == 0) {
            moreText = getString(ResourceIds.ListEmailsActivity_36);
            moreExists = false;
        } else
            moreExists = false;

        if (moreText.equals(""))
            amCol.setVisibility(View.GONE);
        else {
            amCol.setVisibility(View.VISIBLE);
            amCol.setText(moreText);
            amCol.setTextColor(Color.WHITE);
        }

        final LinearLayout ll = (LinearLayout) findViewById(ViewIds.moreClickAreaLL);

        // The same ToggleSelectClickListener is set on the click area, the count line and the
        // refresh column. The else branch sets null on all three to drop listeners left by an
        // earlier rebuild.
        if (moreExists) {
            // configure on click listener for more message dialog
            ToggleSelectClickListener click = new ToggleSelectClickListener(this, ll);
            ll.setOnClickListener(click);

            // configure on click listener for more message dialog
            amCol.setOnClickListener(click);

            this.displayRefreshDate(click);
        } else {
            ll.setOnClickListener(null);

            // configure on click listener for more message dialog
            amCol.setOnClickListener(null);

            this.displayRefreshDate((View.OnClickListener) null);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int widthpixels = dm.widthPixels;

        // Screens wider than 1000 pixels get a larger text appearance. It is applied after the
        // font-size style, so it takes effect last.
        if (widthpixels > 1000)
            amCol.setTextAppearance(MobiMailApp.getAppContext(),
                    StyleIds.MediumTextLarge);

        if (DebugFlags.enabled) AppUtils.log(logTag7, "resetListView end...");
    }

    public final void resetLoader() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "resetLoader start...");

        // Multi-select and check-all flags are copied from the old adapter so a rebuild keeps the
        // current mode. On the first build both stay false.
        boolean mSupport = false;
        boolean cAll = false;
        if (this.cursorAdapter != null) {
            mSupport = this.cursorAdapter.isMultiSupport();
            cAll = this.cursorAdapter.isCheckAll();
        }

        // add filters for search parameters
        String where = "";
        // Builds the search clause. Searching subject and body gives " AND (subject LIKE '%x%' OR
        // body LIKE '%x%')". Searching only the body gives " AND (body LIKE '%x%')". Searching
        // only the subject gives " AND (subject LIKE '%x%')".
        if (!searchText.equals("")) {
            // escape quotes so the search text stays inside the SQL string literal
            final String escapedText = searchText.replace("'", "''");
            String s1 = "";
            if (searchSubject) {
                s1 = " AND (subject LIKE '%" + escapedText + "%'";
            }

            if (searchBody) {
                if (searchSubject) {
                    where = s1 + " OR body LIKE '%" + escapedText + "%')";
                } else {
                    where = s1 + " AND (body LIKE '%" + escapedText + "%')";
                }
            } else
                where = s1 + ")";

        }

        String order = "";
        String sortText;
        // add arrangement
        if (sortField == 1) {
            // subject
            sortText = "LOWER(subject)";
        } else
            sortText = "modified_date";

        if (!sortAscending) {
            order = " ASC ";
        } else
            order = " DESC ";

        // create select for results
        selectQuery = "SELECT _id, modified_date, subject, body, has_attachments, categories FROM notes WHERE account_id = " + this.folder.getAccountId()
                + " AND folder_id = '" + this.folder.getFolderId() + "' AND delete_scheduled = '0'"
                + where + " ORDER BY " + sortText + order;

        if (DebugFlags.enabled)
            AppUtils.log(ListNotesActivity.logTag7, "Select Statement: " + selectQuery);

        // The old loader is stopped before it is replaced, so it no longer delivers results for
        // the outdated query.
        if (notesLoader != null) {
            notesLoader.stopLoading();
        }
        notesLoader = new EmailCursorLoader(selectQuery);
        // The adapter starts with the loader's cursor. restartLoader with ID 0 then discards the
        // previous loader and calls onCreateLoader, which returns the notesLoader just built.
        this.cursorAdapter = new NotesListAdapter(MobiMailApp.getAppContext(), this, this.actionModeCallback, notesLoader.getLoaderCursor());
        this.cursorAdapter.setMultiSupport(mSupport);
        this.cursorAdapter.setCheckAll(cAll);

        this.listView.setAdapter(this.cursorAdapter);
        getSupportLoaderManager().restartLoader(0, null, this);

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "resetLoader end...");
    }

    /**
     * Displays the refresh date and whether or not all notes have been downloaded
     */
    private void displayRefreshDate(View.OnClickListener onClickListener) {

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "displayRefreshDate start...");
        final TextView rdt = (TextView) findViewById(ViewIds.refreshCol);

        // The folder's refresh date is formatted with the user's date format from SettingsStore.
        String refreshDate = AppUtils.formatDate(
                this.folder.getRefreshDate(), SettingsStore
                        .getInstance().getDateFormat(), true);

        String allFor = "";
        if (folder.isHaveAllEmails())
            allFor = getString(ResourceIds.global_all);
        else
            allFor = getString(ResourceIds.global_new);

        // Produces text of the form "Refreshed: date (all)", where the label in brackets depends
        // on whether the folder holds all notes or only new ones.
        rdt.setText(String.format("%s: %s (%s)", getString(ResourceIds.global_refreshed),
                refreshDate, allFor));
        // A null listener clears any listener set by an earlier rebuild.
        rdt.setOnClickListener(onClickListener);

        AppUtils.applyTextStyle("listNotesFontSize", rdt,
                TextSizes.smallTextStyles);
        rdt.setTextColor(Color.WHITE);

        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "displayRefreshDate end...");
    }

    public final void handleOkButton() {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "HandleOkButton start...");
        // okAction 1 starts the folder list and then runs the 12311 branch as well, finishing this
        // activity. 12311 alone just finishes. Any other value does nothing.
        switch (okAction) {
            case 1:
                // reload folders screen
                final Intent intent = new Intent(this,
                        ListFoldersActivity.class);
                startActivity(intent);

            case 12311:
                finish();
                break;
            default:
                break;
        }
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "HandleOkButton end...");
    }

    @Override
    public final Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Ignores the ID and arguments and returns the loader prepared by resetLoader, so
        // resetLoader must run before restartLoader calls this.
        return notesLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onLoadFinished start...");
        // Places the loaded cursor into the current adapter, which fills the list.
        cursorAdapter.swapCursor(data);
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onLoadFinished end...");
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onLoaderReset start...");
        // Removes the cursor from the adapter when the loader is reset, so the list no longer uses
        // it.
        cursorAdapter.swapCursor(null);
        if (DebugFlags.enabled)
            AppUtils.log(logTag7, "onLoaderReset end...");

    }


}
