/*
 * Shows the emails of one mail folder as a list built from a SQL query over the local emails
 * table, and starts refreshes of that folder from the server. refreshOptionsMenu sets up the
 * connection and views, then calls displayFolder. displayFolder runs resetVariables to resolve the
 * folder, then displayOutput, which either shows the stored rows or calls refreshList to hand a
 * fetch count to a background LoadEmailsRunnable. resetLoader turns the search, read, flag and
 * sort fields into listQuery and a new loader and adapter pair, and the loader callbacks swap
 * cursors in and out. Sync results come back through onComplete and onEmailSent, which end the
 * database transaction and post runnables to the UI thread.
 */
package app.Lordelix.MobiMail;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ViewSwitcher;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.MobiListView;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EmailCursorLoader;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.MailActionListener;
import app.Lordelix.MobiMail.exchange.StepListener;
import app.Lordelix.MobiMail.exchange.SyncTask;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Objects;

import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ListEmailsActivity displays emails contained in the database to the user.
 */
public class ListEmailsActivity extends MobiActivity implements
        android.support.v4.app.LoaderManager.LoaderCallbacks<Cursor>, MailActionListener, StepListener {

    /**
     * Log tag passed to every AppUtils.logDebug and logError call in this class.
     */
    static final String TAG = ListEmailsActivity.class.getName();
    /**
     * Id of the folder on show. It comes from the launching intent or the restored state; null or
     * empty makes resetVariables pick the account's inbox.
     */
    protected String selFolderId;
    /**
     * -1 means no connection was given. refreshOptionsMenu then fills it from the current
     * connection, and any other value makes that connection the current one.
     */
    protected long connectionId = -1;
    /**
     * Read filter used by resetLoader: 0 shows read mail only, 1 unread only, and any other value
     * both. 2 is the default that hasCustomArrangement treats as no filter.
     */
    int readFilter = 2;
    /**
     * Sort key used by resetLoader: 1 sorts by subject, 2 by sender names, and any other value by
     * received date.
     */
    int sortColumn = 0;
    /**
     * When true, onEmailSent rolls back the database transaction before showing its message. Both
     * sync callbacks set it back to false.
     */
    boolean syncPending = false;
    /**
     * Chooses how refreshList shows progress. True uses the progress bar layout and its message;
     * false writes the text into the list's pull-to-refresh header, and only then does
     * processError call onRefreshComplete.
     */
    boolean manualRefresh = false;
    /**
     * Text matched with LIKE against subject and/or body, as searchSubject and searchBody select.
     * Empty adds no search clause to the query.
     */
    String searchText = "";
    /**
     * The three flag filters are ORed into one bracketed clause. When all three are false there is
     * no flag condition at all.
     */
    boolean flaggedFilter = false;
    boolean followUpFilter = false;
    boolean notFlaggedFilter = false;
    /**
     * True sorts DESC and false sorts ASC. hasCustomArrangement counts only true as the default
     * order.
     */
    boolean sortDescending = true;
    /**
     * Choose which columns resetLoader matches searchText against. Neither is in the saved
     * instance state array, so they keep their field values across recreation.
     */
    boolean searchSubject = true, searchBody = true;
    /**
     * True when search, filters or sort differ from the defaults. resetListView then shows the
     * filtered-count message and always offers the more control; it is recomputed after a restore.
     */
    boolean customArrangement = false;
    /**
     * reloadAll picks the fetch size in refreshList: a full reload when true, or more rows when
     * false. The three folder flags are set by setFolderTypes and passed to the adapter in
     * resetLoader.
     */
    boolean reloadAll, inDraftsFolder, inLocalDraftsFolder;
    /**
     * Set to 12310 by resetVariables and processError, and to 1 when displayOutput finds no
     * folder.
     */
    int loadState;
    /**
     * Last SELECT built by resetLoader. It is also used for the row count in resetListView and
     * kept in the saved state, and while it is empty saveListPosition stores position zero.
     */
    String listQuery = "";
    /**
     * Callback given to DialogHelper for error dialogs. It starts as ActionFinishListener and is
     * replaced with NoopActionListener before a move to another folder.
     */
    ActionCallback errorHandler;
    /**
     * Current folder, looked up by resetVariables from selFolderId. refreshList, resetListView,
     * saveListPosition and the sync callbacks need it to be non-null.
     */
    EmailSync folder;
    /**
     * Email last picked by selectEmailItem. onActivityResult looks it up again from
     * selectedEmailId when it is null.
     */
    public Email selectedEmail;
    private boolean inSentFolder;
    /**
     * ResetListClickListener created once in resetVariables. It is attached to the more area, the
     * more message and the refresh date only while the more control is offered.
     */
    private View.OnClickListener moreClickListener;
    /**
     * Message inside the progress bar. refreshList sets it to the refresh type, and onComplete
     * passes it to folder.downloadEmails.
     */
    private TextView refreshProgressMsg;
    /**
     * Both dialogs are kept so onConfigurationChanged can dismiss and reopen them.
     */
    private InfoHelpDialog whatsNewDialog;
    private SearchDialog searchDialog;
    /**
     * Found and wired with its listeners and footer once, in resetVariables. restoreListPosition
     * and refreshList need it set.
     */
    public MobiListView emailList;
    /**
     * Taken from the menu by position in onCreateOptionsMenu. They stay null until the menu
     * exists, which is why every use is null-checked.
     */
    private MenuItem refreshMenuItem, multiSelectMenuItem;
    /**
     * Replaced on each resetLoader call after the old cursor is closed. onCreateLoader returns
     * this object to the loader manager.
     */
    private EmailCursorLoader cursorLoader = null;
    /**
     * Rebuilt on each resetLoader call, which carries over its multi-select and all-checked state.
     */
    EmailListAdapter adapter;
    /**
     * Email id read from the tag of the row picked last. It is saved and restored with the
     * instance state.
     */
    String selectedEmailId = "";
    /**
     * First visible row index and its pixel top offset. restoreListPosition passes them to
     * setSelectionFromTop.
     */
    private int listPosition = 0, listTop = 0;
    /**
     * Set from the "kill" extra. When true, onCreate finishes and skips all view set-up.
     */
    private boolean killRequested = false;
    /**
     * The same action mode callback is handed to every adapter that resetLoader creates.
     */
    private ActionMode.Callback actionModeCallback = new EmailActionModeCallback(this);
    /**
     * Ids of the checked rows. A move result (request 1000) acts on them; multi-select toggling
     * and selectEmailItem start a new list.
     */
    public ArrayList<String> checkedEmailIds;
    /**
     * Stays null until the first refreshOptionsMenu call finds it, so its null value marks the
     * one-time set-up in that method.
     */
    LinearLayout refreshProgressLayout = null;
    /**
     * True only after a fresh creation with no saved state. displayOutput allows an automatic full
     * refresh only while it is true, and displayFolder clears it.
     */
    private boolean firstLoad = false;

    /**
     * Wraps the ids in a JSON object under the key "checkedEmailIds" so the list fits one string
     * slot of the saved state. For example, ids a and b give {"checkedEmailIds":["a","b"]}. If
     * anything throws, the error is logged and an empty string is returned.
     */
    private static String serializeCheckedIds(final ArrayList<String> checkedEmailIds) {

        String checkedIds = "";
        try {

            JSONObject obj = new JSONObject();

            JSONArray ids = new JSONArray(checkedEmailIds);
            obj.put("checkedEmailIds", ids);

            checkedIds = obj.toString();
        } catch (Exception ex) {
            AppUtils.logError(TAG, ex);
        }

        return checkedIds;
    }

    /**
     * Reverses serializeCheckedIds, copying the array found under "checkedEmailIds" into a list in
     * the same order.
     */
    private static ArrayList<String> parseCheckedIds(final String checkedIds) {

        ArrayList<String> checked;

        try {

            JSONArray array = AppUtils.getJsonArray("checkedEmailIds", checkedIds);
            checked = new ArrayList<>();

            for (int idx = 0; idx < array.length(); idx++) {
                checked.add(array.getString(idx));
            }
        } catch (Exception ex) {
            AppUtils.logError(TAG, ex);
            // Any exception, even one partway through the loop, discards the partly filled list,
            // so the caller gets either every id or none.
            checked = new ArrayList<>();
        }

        return checked;
    }

    /**
     * Initializes the list emails activity
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.list_emails);

        Intent currIntent = getIntent();
        Bundle currExtras = currIntent.getExtras();

        // Without extras, connectionId stays -1 and selFolderId stays null. refreshOptionsMenu and
        // resetVariables later resolve both to the current connection and its inbox.
        if (currExtras != null) {
            connectionId = currExtras.getLong("connectionId", -1);
            selFolderId = currExtras.getString("selFolderId");

            boolean makeTop = currExtras.getBoolean("makeTop");

            // From the inbox notification: every other screen closes, so this one is the top.
            if (makeTop) {
                MobiMailApp.finishActivitiesBelowTop();
            }

            // A kill request finishes the activity at once, and the !killRequested guard below
            // then skips all view set-up.
            killRequested = currExtras.getBoolean("kill", false);

            if (killRequested) {
                finishAndExit();
            }
        }

        if (!killRequested) {
            errorHandler = new ActionFinishListener(this);
            checkedEmailIds = new ArrayList<>();

            TextView refreshCol = (TextView) findViewById(ViewIds.refreshCol);
            refreshCol.setText("");

            // Only a fresh creation clears the scroll position and sets firstLoad. On recreation
            // onRestoreInstanceState supplies the position and firstLoad stays false, so no
            // automatic refresh is started.
            if (null == savedInstanceState) {
                listPosition = 0;
                listTop = 0;

                firstLoad = true;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onSaveInstanceState start...", new Object[0]);
        }

        String checkedIds = serializeCheckedIds(checkedEmailIds);
        // The slots are positional and must match the indexes read in onRestoreInstanceState: 0
        // connection, 1 folder, 2 selected email, 3 and 4 position, 5 search, 6 read filter, 7 to
        // 9 flag filters, 10 sort column, 11 query, 12 checked ids. Add new values only at the
        // end.
        outState.putStringArray("savedVars", new String[]{String.valueOf(connectionId),
                selFolderId, selectedEmailId, String.valueOf(listPosition),
                String.valueOf(listTop), searchText, String.valueOf(readFilter),
                String.valueOf(flaggedFilter), String.valueOf(followUpFilter),
                String.valueOf(notFlaggedFilter), String.valueOf(sortColumn),
                listQuery, checkedIds});
        super.onSaveInstanceState(outState);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onSaveInstanceState end...", new Object[0]);
        }
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onRestoreInstanceState start...", new Object[0]);
        }

        // Each slot is read only when the array is long enough, and missing slots get defaults.
        // For example, a six-element array restores values up to searchText and leaves readFilter
        // at 2.
        String[] savedVars = savedInstanceState.getStringArray("savedVars");

        if (savedVars.length > 0) {
            connectionId = Long.valueOf(savedVars[0]);
        } else {
            // With no saved connection id, the activity falls back to the app's current
            // connection.
            connectionId = MobiMailApp.getCurrentConnection().getId();
        }

        if (savedVars.length > 1) {
            selFolderId = savedVars[1];
        } else {
            selFolderId = null;
        }

        if (savedVars.length > 2) {
            selectedEmailId = savedVars[2];
        } else {
            selectedEmailId = "";
        }

        if (savedVars.length > 3) {
            listPosition = Integer.parseInt(savedVars[3]);
        } else {
            listPosition = 0;
        }

        if (savedVars.length > 4) {
            listTop = Integer.parseInt(savedVars[4]);
        } else {
            listTop = 0;
        }

        if (savedVars.length > 5) {
            searchText = savedVars[5];
        } else {
            searchText = "";
        }

        if (savedVars.length > 6) {
            readFilter = Integer.parseInt(savedVars[6]);
        } else {
            readFilter = 2;
        }

        // Missing slots give false, and parseBoolean also gives false for any text other than
        // "true".
        flaggedFilter = savedVars.length > 7 && Boolean.parseBoolean(savedVars[7]);
        followUpFilter = savedVars.length > 8 && Boolean.parseBoolean(savedVars[8]);
        notFlaggedFilter = savedVars.length > 9 && Boolean.parseBoolean(savedVars[9]);

        if (savedVars.length > 10) {
            sortColumn = Integer.parseInt(savedVars[10]);
        } else {
            sortColumn = 0;
        }

        if (savedVars.length > 11) {
            listQuery = savedVars[11];
        } else {
            listQuery = "";
        }

        if (savedVars.length > 12) {
            checkedEmailIds = parseCheckedIds(savedVars[12]);
        } else {
            checkedEmailIds = new ArrayList<>();
        }

        // Derived from the fields just restored rather than saved. sortDescending is not in the
        // array, so its current field value is used.
        customArrangement = hasCustomArrangement();

        super.onRestoreInstanceState(savedInstanceState);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onRestoreInstanceState end...", new Object[0]);
        }
    }

    /**
     * Initializes the options menu
     *
     * @param menu Application options menu
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onCreateOptionsMenu start...", new Object[0]);
        }

        // These item ids are the cases matched in onMenuItemSelected. The order arguments 0 to 5
        // fix each item's position, which the getItem calls below depend on.
        MenuItem menuItem = menu.add(0, 10000, 0,
                getResources().getString(ResourceIds.global_compose));
        menuItem.setIcon(DrawableRes.ic_menu_compose);
        // Compose and search always show in the action bar, and every later item goes to the
        // overflow menu.
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuItem = menu.add(0, 10100, 1,
                getResources().getString(ResourceIds.global_search));
        menuItem.setIcon(DrawableRes.ic_menu_search);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menuItem = menu.add(0, 10200, 2,
                getResources().getString(ResourceIds.global_multiselect));
        menuItem.setIcon(DrawableRes.ic_menu_multi_select);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menuItem = menu.add(0, 10600, 3,
                getResources().getString(ResourceIds.global_toggle_font_size));
        menuItem.setIcon(DrawableRes.ic_menu_font);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menuItem = menu.add(0, 10300, 4,
                getResources().getString(ResourceIds.global_refresh));
        menuItem.setIcon(DrawableRes.ic_menu_refresh);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menuItem = menu.add(0, 10500, 5,
                getString(ResourceIds.PrefsAccountMenuActivity_16));
        menuItem.setIcon(DrawableRes.ic_menu_settings_dark);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // getItem works by position, so index 2 is multi-select and index 4 is refresh. If you
        // change the order of the adds above, update these indexes.
        multiSelectMenuItem = menu.getItem(2);
        refreshMenuItem = menu.getItem(4);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onCreateOptionsMenu end...", new Object[0]);
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(final Menu menu) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onPrepareOptionsMenu start...", new Object[0]);
        }

        // Enable/disable menu items in the menu
        if (folder != null) {
            // Multi-select is offered only when the folder holds at least one email. A count of
            // zero or less hides and disables it.
            if (folder.getEmailCount() <= 0) {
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

            // The local drafts folder is never fetched from the server, since refreshList only
            // rebuilds its view, so refresh is hidden there.
            if (inLocalDraftsFolder) {
                if (refreshMenuItem != null) {
                    refreshMenuItem.setVisible(false);
                    refreshMenuItem.setEnabled(false);
                }
            }
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onPrepareOptionsMenu end...", new Object[0]);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Called when a menu item is selected
     *
     * @param featureId Id of the menu being displayed
     * @param item      Menu item being selected
     */
    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onMenuItemSelected start...", new Object[0]);
        }

        Intent intent;
        switch (item.getItemId()) {
            case 10000:
                // Each action that leaves the list or changes it first saves the scroll position,
                // so the next displayFolder can restore it.
                saveListPosition();
                intent = new Intent(this, ComposeEmailActivity.class);
                startActivity(intent);
                break;
            case 10100:
                saveListPosition();
                showSearchDialog();
                break;
            case 10200:
                saveListPosition();
                // Toggling multi-select starts with no rows checked.
                checkedEmailIds = new ArrayList<>();

                adapter.toggleMultiSelect();
                break;
            case 10300:
                // A full reload with the progress bar. The refresh controls stay disabled until
                // the load or processError enables them again.
                reloadAll = true;
                setRefreshButtonsEnabled(false);
                manualRefresh = true;
                refreshList();
                break;
            case 10500:
                saveListPosition();
                setRefreshButtonsEnabled(false);

                intent = new Intent(this, PrefsEmailActivity.class);
                intent.putExtra("connectionId", MobiMailApp.getCurrentConnection().getId());
                startActivity(intent);
                break;
            case 10600:
                saveListPosition();

                // The dialog gets the same "listEmailsFontSize" key that resetListView and
                // displayRefreshDate pass to applyFontSize. The listener runs when the dialog is
                // dismissed.
                RefreshAfterSyncListener onDismissListener = new RefreshAfterSyncListener(this);
                FontSelectionDialog fontSizeDialog = new FontSelectionDialog(
                        this, "listEmailsFontSize", onDismissListener);
                fontSizeDialog.show();
                break;
            case android.R.id.home:
                // CLEAR_TOP brings back an existing folder list and removes the activities above
                // it, and finish() also closes this screen.
                intent = new Intent(this, ListFoldersActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();

                break;
            default:
                break;
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onMenuItemSelected end...", new Object[0]);
        }

        // Every item, including ones with unknown ids, is reported as handled.
        return true;
    }

    /**
     * Called when the device orientation changes
     *
     * @param newConfig New device configuration
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onConfigurationChanged start...", new Object[0]);
        }

        // Each open dialog is closed and rebuilt for the new configuration. showWhatsNew repeats
        // its version check, so that dialog reopens only while the stored code still differs.
        if (whatsNewDialog != null && whatsNewDialog.isShowing()) {
            whatsNewDialog.dismiss();
            showWhatsNew();
        }

        if (searchDialog != null && searchDialog.isShowing()) {
            searchDialog.dismiss();
            showSearchDialog();
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onConfigurationChanged end...", new Object[0]);
        }

        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(final int requestCode,
                                 final int resultCode, final Intent data) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onActivityResult start...", new Object[0]);
        }

        Bundle extras;

        super.onActivityResult(requestCode, resultCode, data);

        // After recreation, folder or selectedEmail can be null, so both are looked up again from
        // the saved ids before any result is handled.
        if (folder == null | selectedEmail == null) {
            if (DebugFlags.enabled) {
                AppUtils.logDebug(TAG, "folder NULL...", new Object[0]);
            }

            folder = MobiMailApp.getCurrentAccount().getFolder(selFolderId);
            selectedEmail = folder.getEmail(selectedEmailId);
        }

        switch (resultCode) {
            case Activity.RESULT_OK:
                switch (requestCode) {
                    // Request 1000 returns the chosen target folder id under "newFolderId". An
                    // empty id means no move.
                    case 1000:
                        extras = data.getExtras();
                        String newFolderId = extras.getString("newFolderId");

                        if (!newFolderId.equals("")) {
                            // Dialogs raised while the move runs go to NoopActionListener instead
                            // of ActionFinishListener.
                            errorHandler = new NoopActionListener(this);
                            SyncFolderTask syncFolderTask = new SyncFolderTask(
                                    this, newFolderId);

                            ArrayList<String> tempChangeIds = new ArrayList<>();
                            ArrayList<String> tempIds = new ArrayList<>();

                            // Ids that are no longer in the store are skipped. tempIds and
                            // tempChangeIds are filled together, so the same index refers to the
                            // same email in both.
                            for (String id : checkedEmailIds) {
                                Email tempEmail = EmailStore.findById(MobiMailApp.getCurrentAccount().getId(), id);

                                if (tempEmail != null) {
                                    tempIds.add(id);
                                    tempChangeIds.add(tempEmail.getChangeKey());
                                }
                            }

                            EmailSync newFolder = MobiMailApp.getCurrentAccount()
                                    .findFolder(newFolderId);
                            ContentValues ctv = new ContentValues();
                            ctv.put("newFolderId", newFolder.getId());

                            // Runs operation 1004 on the source folder with the ids, their change
                            // keys and the target id, and syncFolderTask receives the result.
                            // requireNonNull throws if folder is still null.
                            new SyncTask(Objects.requireNonNull(folder),
                                    1004,
                                    syncFolderTask, tempIds, tempChangeIds, ctv).execute();
                        }

                        break;
                    default:
                        break;
                }
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onActivityResult end...", new Object[0]);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Called when the activity stops
     */
    @Override
    public void onStop() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onStop start...", new Object[0]);
        }

        // Hides a progress bar that a refresh left visible. refreshList shows it again for the
        // next manual refresh.
        if (refreshProgressLayout != null
                && refreshProgressLayout.getVisibility() == View.VISIBLE) {
            refreshProgressLayout.setVisibility(View.GONE);
        }

        super.onStop();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onStop end...", new Object[0]);
        }
    }

    /**
     * Called when the activity resumes
     */
    @Override
    public void onResume() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onResume start...", new Object[0]);
        }

        super.onResume();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onResume end...", new Object[0]);
        }
    }

    /**
     * Sets up the current connection, the sliding menu and the list display
     */
    @Override
    public final boolean refreshOptionsMenu() {
        // Set-up runs only when the base class reports success, and the same result is returned.
        if (super.refreshOptionsMenu()) {
            // When the activity was opened for a connection other than the current one, that
            // connection becomes current, so every later getCurrentAccount call here refers to it.
            if (connectionId == -1) {
                connectionId = MobiMailApp.getCurrentConnection().getId();
            } else if (connectionId != MobiMailApp.getCurrentConnection().getId()) {
                MobiMailApp.setCurrConn(connectionId);
            }

            if (slidingMenu == null) {
                slidingMenu = AppUtils.createSlidingMenu(ListEmailsActivity.this);
            }

            // First call only: find the progress views, colour the message to match the action
            // bar, show the folder and switch the view switcher. Later calls only redisplay the
            // folder.
            if (refreshProgressLayout == null) {
                refreshProgressLayout = (LinearLayout) findViewById(ViewIds.refreshProgressLL);
                refreshProgressMsg = (TextView) findViewById(ViewIds.refreshProgressBarMsg);

                int actionBarTextColor = AppUtils.getActionBarTextColor();
                refreshProgressMsg.setTextColor(actionBarTextColor);
                try {
                    // With no current account, a toast is shown and the folder is not displayed.
                    if (MobiMailApp.getCurrentAccount() == null) {
                        Toast.makeText(this,
                                getResources().getString(ResourceIds.global_05),
                                Toast.LENGTH_LONG)
                                .show();
                    } else {
                        displayFolder();
                    }

                    ViewSwitcher viewSwitcher = (ViewSwitcher) findViewById(ViewIds.viewSwitcher);
                    viewSwitcher.setMeasureAllChildren(false);

                    // Moves to the second child only while the first is showing, so repeated calls
                    // never flip it back.
                    if (viewSwitcher.getDisplayedChild() == 0) {
                        viewSwitcher.showNext();
                    }
                } catch (Exception ex) {
                    AppUtils.logError(TAG, ex);
                    Toast.makeText(this,
                            getResources().getString(ResourceIds.global_06),
                            Toast.LENGTH_LONG).show();
                    finish();
                }
            } else {
                displayFolder();
            }

            return true;
        }

        return false;
    }

    @Override
    public boolean onSearchRequested() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onSearchRequested start...", new Object[0]);
        }

        // The app's own search dialog replaces system search, so the method returns false.
        showSearchDialog();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onSearchRequested end...", new Object[0]);
        }

        return false;
    }

    protected final void displayFolder() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "displayFolder start...", new Object[0]);
        }

        // The position is read from the current list before resetVariables can change the folder,
        // and it is applied again after displayOutput rebuilds the adapter.
        saveListPosition();

        resetVariables();

        // resetVariables leaves folder null when the lookup fails, after it has already started
        // the settings screen and finished this one.
        if (folder == null) {
            return;
        }

        setFolderTypes();
        displayOutput();

        supportInvalidateOptionsMenu();
        EmailAlarmScheduler.clearFolderNotification(folder);

        restoreListPosition();

        // Later displays in this instance no longer trigger the automatic full refresh.
        firstLoad = false;

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "displayFolder end...", new Object[0]);
        }
    }

    @Override
    protected void onPause() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onPause start...", new Object[0]);
        }

        saveListPosition();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "_listPos set to:" + listPosition, new Object[0]);
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "list top:" + listTop, new Object[0]);
        }

        // The cursor is closed and the adapter detached, so no open cursor is held while paused.
        if (cursorLoader != null) {
            cursorLoader.closeCursor();
        }

        if (adapter != null) {
            adapter.swapCursor(null);
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "end onPause", new Object[0]);
        }

        super.onPause();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onPause end...", new Object[0]);
        }
    }

    /**
     * Called when the back button is pressed
     */
    @Override
    public void onBackPressed() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onBackPressed start...", new Object[0]);
        }

        // In the inbox, back sends the whole task to the background instead of closing this
        // screen.
        if (isInbox()) {
            moveTaskToBack(true);
        } else {
            finish();
            super.onBackPressed();
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onBackPressed end...", new Object[0]);
        }
    }

    /**
     * Called to finish and destroy the activity
     */
    @Override
    public void finish() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "finish start...", new Object[0]);
        }

        super.finish();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "finish end...", new Object[0]);
        }
    }

    /**
     * Saves the list position
     */
    protected final void saveListPosition() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "saveListPosition start...", new Object[0]);
        }

        // An empty listQuery means resetLoader has not built a list yet, so the position goes back
        // to the top.
        if (emailList != null & !listQuery.equals("")) {
            // Save the current position.
            if (folder.getEmailCount() == 0) {
                listPosition = 0;
            } else {
                listPosition = emailList.getFirstVisiblePosition();
            }

            // get the position of the first item in the list for scroll back.
            View v = emailList.getChildAt(0);
            listTop = (v == null) ? 0 : v.getTop();
        } else {
            listPosition = 0;
            listTop = 0;
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "saveListPosition end...", new Object[0]);
        }
    }

    /**
     * Restores the list position
     */
    protected final void restoreListPosition() {
        // Needs emailList to be set. displayFolder calls this only after resetVariables has found
        // it.
        emailList.setSelectionFromTop(listPosition, listTop);
    }

    private boolean showWhatsNew() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "showWhatsNew start...", new Object[0]);
        }

        // The stored code defaults to -1, so the first run always differs from the app version
        // code and shows the dialog. Returns true when the dialog is shown.
        int prevVerCode = AppUtils.getIntPref("showwhatsnew", -1);
        int currVerCode = AppUtils.getVersionCode();

        if (prevVerCode != currVerCode) {
            whatsNewDialog = new InfoHelpDialog(
                    this, "whatsnew", getString(ResourceIds.global_47), true, true, AppUtils.getVersionCode());
            whatsNewDialog.setCancelable(true);
            whatsNewDialog.show();

            if (DebugFlags.enabled) {
                AppUtils.logDebug(TAG, "showWhatsNew end true...", new Object[0]);
            }

            return true;
        } else {
            if (DebugFlags.enabled) {
                AppUtils.logDebug(TAG, "showWhatsNew end false...", new Object[0]);
            }

            return false;
        }
    }

    private void showSearchDialog() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "showSearchDialog start...", new Object[0]);
        }

        searchDialog = new SearchDialog(this,
                StyleIds.MMThemeDark, selFolderId);
        searchDialog.setCancelable(true);
        // FilterChangedListener is set as the dialog's search listener for the filters chosen.
        searchDialog.setSearchListener(new FilterChangedListener(this));
        searchDialog.show();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "showSearchDialog end...", new Object[0]);
        }
    }

    final boolean hasCustomArrangement() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "checkArrangement start...", new Object[0]);
        }

        // The defaults are: empty search, readFilter 2, no flag filter, sortColumn 0 and
        // descending order. For example, readFilter 1 alone makes the arrangement custom.
        if (searchText.equals("") && readFilter == 2 &&
                !(flaggedFilter | followUpFilter | notFlaggedFilter) && sortColumn == 0 && sortDescending) {
            if (DebugFlags.enabled) {
                AppUtils.logDebug(TAG, "checkArrangement end false...", new Object[0]);
            }

            return false;
        }

        return true;
    }

    /**
     * Also run by a pull-to-refresh (RefreshRequestListener), so the folder is read afresh first.
     */
    void resetVariables() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "resetVariables start...", new Object[0]);
        }

        // The dialog is created at most once per activity instance, because the field stays set
        // afterwards.
        if (whatsNewDialog == null) {
            showWhatsNew();
        }

        // If the current connection has changed since this screen last ran, the folder id is
        // cleared so the new account's inbox is shown.
        if (connectionId != MobiMailApp.getCurrentConnection().getId()) {
            selFolderId = "";
            connectionId = MobiMailApp.getCurrentConnection().getId();
        }

        if (selFolderId == null || selFolderId.equals("")) {
            selFolderId = MobiMailApp.getCurrentAccount().getInboxFolderId();
        }

        folder = MobiMailApp.getCurrentAccount().getFolder(selFolderId);

        // An unknown folder shows a toast, opens the settings menu on top of a cleared stack and
        // finishes. folder stays null, so displayFolder stops.
        if (folder == null) {
            Toast.makeText(this,
                    getResources().getString(ResourceIds.ListEmailsActivity_06), Toast.LENGTH_LONG).show();
            Intent intent = new Intent(this, PrefsMenuActivity.class);

            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // Disable the back button if in Inbox...
        if (selFolderId.equals(MobiMailApp.getCurrentAccount().getInboxFolderId())) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setHomeButtonEnabled(false);
            setIsInbox();
        } else {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Set the title for the row...
        AppUtils.setupActionBar(this, slidingMenu, folder.getName(), false);

        // Repeated after setupActionBar, so the inbox always ends with home and up disabled,
        // whatever that call set.
        if (folder.getId().equals(MobiMailApp.getCurrentAccount().getInboxFolderId())) {
            getSupportActionBar().setHomeButtonEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

        // A folder with a pending notification (id other than -1) has the notification cancelled
        // and the id reset both in memory and under "noti_id". Its new-email count is cleared only
        // if the folder holds emails.
        if (folder.getNotificationId() != -1) {
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE))
                    .cancel(folder.getNotificationId());
            folder.setNotificationId(-1);

            ContentValues ctv = new ContentValues();
            ctv.put("noti_id", -1);

            folder.update(ctv);

            if (folder.getEmailCount() != 0) {
                folder.clearNewEmailCount();
            }
        }

        loadState = 12310;

        // Initialize the email list...
        if (emailList == null) {
            emailList = (MobiListView) findViewById(ViewIds.emailList);
            emailList.setOnRefreshListener(new RefreshRequestListener(this));

            ItemClickListener lstClickListener = new ItemClickListener(this);
            emailList.setOnItemClickListener(lstClickListener);

            ItemLongClickListener lstLongClickListener = new ItemLongClickListener(this);
            emailList.setOnItemLongClickListener(lstLongClickListener);

            View footerView = View.inflate(this, LayoutResources.border_grey, null);
            emailList.addFooterView(footerView, null, false);
        }

        if (moreClickListener == null) {
            moreClickListener = new ResetListClickListener(this);
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "resetVariables end...", new Object[0]);
        }
    }

    protected final void selectEmailItem(final View rowContainer, final boolean wiggle) {
        // The row's tag holds the email id. Selecting a row replaces the checked list with that
        // single id before multi-select is toggled.
        selectedEmailId = (String) rowContainer.getTag();
        checkedEmailIds = new ArrayList<>();
        checkedEmailIds.add(selectedEmailId);

        selectedEmail = folder.getEmail(selectedEmailId);

        // A long press gives a 50 ms vibration.
        if (wiggle) {
            Vibrator v = (Vibrator) MobiMailApp.getAppContext().getSystemService(
                    Context.VIBRATOR_SERVICE);
            v.vibrate(50);
        }

        adapter.toggleMultiSelect();
    }

    private void setFolderTypes() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "setFolderTypes start...", new Object[0]);
        }

        // The folder's id comes first: an account may have no drafts, local drafts or sent id (null).
        inDraftsFolder = folder.getId().equals(MobiMailApp.getCurrentAccount().getDraftsFolderId());
        inLocalDraftsFolder = folder.getId().equals(MobiMailApp.getCurrentAccount().getLocalDraftsFolderId());
        inSentFolder = folder.getId().equals(MobiMailApp.getCurrentAccount().getSentFolderId());

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "setFolderTypes end...", new Object[0]);
        }
    }

    final void flashMoreRows() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "flashMoreRows start...", new Object[0]);
        }

        final LinearLayout moreClickAreaLL =
                (LinearLayout) findViewById(ViewIds.moreClickAreaLL);

        // The highlight colour is set now, and BackgroundColorRunnable runs 500 ms later on the
        // view's thread to change it back.
        moreClickAreaLL.setBackgroundColor(AppUtils.getHighlightColor());
        moreClickAreaLL.postDelayed(new BackgroundColorRunnable(
                this, moreClickAreaLL), 500);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "flashMoreRows end...", new Object[0]);
        }
    }

    final void addMoreRows() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "addMoreRows start...", new Object[0]);
        }

        // reloadAll false makes refreshList ask for the fetch count on top of the rows already
        // held.
        reloadAll = false;
        setRefreshButtonsEnabled(false);
        manualRefresh = true;
        refreshList();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "addMoreRows end...", new Object[0]);
        }
    }

    final void refreshList() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "refreshList start...", new Object[0]);
        }

        String refreshType;
        int refreshParam;
        int listPos = -1;

        // Local drafts are only queried again from the database; no load thread is started.
        if (inLocalDraftsFolder) {
            clearListView();

            supportInvalidateOptionsMenu();

            listPosition = 0;
            listTop = 0;
        } else {
            int countRows = folder.getEmailCount();

            // A full reload asks for the fetch count but never fewer rows than the folder holds.
            // With a fetch count of 25 and 40 rows, it asks for 40.
            if (reloadAll) {
                refreshType = getString(ResourceIds.ListEmailsActivity_08);
                refreshParam = MobiMailApp.getSettings().getFetchCount();
                refreshParam = Math.max(refreshParam, countRows);
            } else {
                // Loading more adds the fetch count to the rows held: 25 + 40 gives 65. The saved
                // list position is passed on as well, whereas a full reload passes -1.
                refreshType = getString(ResourceIds.ListEmailsActivity_09);
                refreshParam = MobiMailApp.getSettings().getFetchCount() + countRows;
                listPos = listPosition;
            }

            if (DebugFlags.enabled) {
                AppUtils.logDebug(TAG, "Manual Refresh:" + manualRefresh, new Object[0]);
            }

            // Make sure we're not trying to manually refresh
            // at the same time automatic refresh is running...
            if (manualRefresh) {
                // If a pull-to-refresh is already running, the buttons are enabled again and no
                // second load starts.
                if (emailList.isRefreshing(true)) {
                    setRefreshButtonsEnabled(true);

                    return;
                }

                // Show the refresh progress bar with the refresh type...
                if (DebugFlags.enabled) {
                    AppUtils.logDebug(TAG, "refreshList start UI Thread...", new Object[0]);
                }

                refreshProgressLayout.setVisibility(View.VISIBLE);
                refreshProgressMsg.setText(refreshType);

                if (DebugFlags.enabled) {
                    AppUtils.logDebug(TAG, "refreshList end UI Thread...", new Object[0]);
                }
            } else {
                // An automatic refresh shows its text in the list's refresh header instead of the
                // progress bar.
                emailList.setTextRefreshing(refreshType);
            }

            // The load runs on a new thread with the row count and the list position worked out
            // above.
            new Thread(new LoadEmailsRunnable(this, refreshParam, listPos)).start();
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "refreshList end...", new Object[0]);
        }
    }

    final void setRefreshButtonsEnabled(final boolean enabled) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "toggleRefreshButtons start...", new Object[0]);
        }

        TextView refreshCol = (TextView) findViewById(ViewIds.refreshCol);

        // Disabling removes the refresh date's click listener. Enabling does not put it back;
        // displayRefreshDate sets it again according to showMore.
        if (!enabled) {
            refreshCol.setOnClickListener(null);
        }

        if (refreshMenuItem != null) {
            refreshMenuItem.setEnabled(enabled);
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "toggleRefreshButtons end...", new Object[0]);
        }
    }

    private void displayOutput() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "displayOutput start...", new Object[0]);
        }

        // Make sure the folder isn't null, then we know everything is good to go...
        if (folder != null) {
            // The local drafts folder is always shown fresh; a synced folder is shown
            // from the table unless a full reload is due on the first load, any other
            // folder is reloaded completely.
            if (inLocalDraftsFolder) {
                clearListView();

                supportInvalidateOptionsMenu();

                listPosition = 0;
                listTop = 0;
            } else if (folder.isSynced()) {
                // An automatic full refresh happens only on the first load, when auto refresh is
                // on and AppUtils allows a refresh. Otherwise the stored rows are shown.
                if ((MobiMailApp.getSettings().isAutoRefreshEnabled()) & firstLoad &
                        AppUtils.isRefreshAllowed()) {
                    reloadAll = true;
                    setRefreshButtonsEnabled(false);
                    manualRefresh = true;

                    refreshList();
                } else {
                    clearListView();
                }
            } else {
                reloadAll = true;
                setRefreshButtonsEnabled(false);
                manualRefresh = true;

                refreshList();
            }
        } else {
            // With no folder, the screen shows an error dialog through errorHandler unless it is
            // already finishing.
            loadState = 1;

            if (!isFinishing()) {
                DialogHelper.showDialog(
                        errorHandler, this,
                        getString(ResourceIds.ListEmailsActivity_11));
            }
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "displayOutput end...", new Object[0]);
        }
    }

    final void clearListView() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "resetListView start...", new Object[0]);
        }

        resetListView();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "resetListView end...", new Object[0]);
        }
    }

    protected final void resetListView() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "resetListView start...", new Object[0]);
        }

        boolean showMore;
        // resetLoader runs first, so listQuery and the adapter are new before the count below is
        // taken.
        resetLoader();

        // Set the view of the list
        emailList.setAdapter(adapter);

        emailList.setItemsCanFocus(true);

        ColorDrawable divColor = new ColorDrawable(AppUtils.getDividerColor());
        emailList.setDivider(divColor);
        // A 2-pixel divider in the theme's divider colour.
        emailList.setDividerHeight(2);

        int recCount = folder.getQueryCount(listQuery);

        TextView moreMessageCol = (TextView) findViewById(ViewIds.moreMessageCol);
        AppUtils.applyFontSize("listEmailsFontSize", moreMessageCol, TextSizes.mediumTextStyles);

        String moreMessageText;

        // The message is chosen in this order: custom arrangement, the max-emails cap, an empty
        // folder, a fully loaded folder, and otherwise the count with an offer of more. For
        // example, 40 rows with a cap of 500, not fully loaded and a fetch count of 25 gives the
        // last message with 40 and 25, and showMore is true.
        if (customArrangement) {
            moreMessageText = String.format(getString(ResourceIds.ListEmailsActivity_13), recCount);
            showMore = true;
        } else if (recCount >= MobiMailApp.getSettings().getMaxEmails()) {
            moreMessageText = String.format(getString(ResourceIds.ListEmailsActivity_14), MobiMailApp.getSettings().getMaxEmails());
            showMore = false;
        } else if (recCount == 0) {
            moreMessageText = getString(ResourceIds.ListEmailsActivity_36);
            showMore = false;
        } else if (folder.isFullyLoaded()) {
            moreMessageText = String.format(getResources().getString(ResourceIds.ListEmailsActivity_15), recCount);
            showMore = false;
        } else {
            moreMessageText =
                    String.format(getResources().getString(ResourceIds.ListEmailsActivity_16), recCount, MobiMailApp.getSettings().getFetchCount());
            showMore = true;
        }

        moreMessageCol.setText(moreMessageText);

        moreMessageCol.setTextColor(Color.WHITE);

        displayRefreshDate(showMore);

        LinearLayout moreClickAreaLL = (LinearLayout) findViewById(ViewIds.moreClickAreaLL);

        // The more area and message become clickable only when more rows can be fetched, or when a
        // custom arrangement is active.
        if (showMore) {
            moreClickAreaLL.setOnClickListener(moreClickListener);
            moreMessageCol.setOnClickListener(moreClickListener);
        } else {
            moreClickAreaLL.setOnClickListener(null);
            moreMessageCol.setOnClickListener(null);
        }

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;

        // Screens wider than 1000 pixels use the larger text style for the message.
        if (width > 1000) {
            moreMessageCol.setTextAppearance(MobiMailApp.getAppContext(),
                    StyleIds.MediumTextLarge);
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "resetListView end...", new Object[0]);
        }
    }

    public final void resetLoader() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "resetLoader start...", new Object[0]);
        }

        Bundle extraData = new Bundle();
        extraData.putString("selFolderId", selFolderId);
        extraData.putBoolean("inDraftsFolder", inDraftsFolder);
        extraData.putBoolean("inSentFolder", inSentFolder);
        extraData.putBoolean("inLocalDraftsFolder", inLocalDraftsFolder);

        String andClause, readClause, orderClause;
        boolean multiSelect = false;
        boolean allChecked = false;

        // Multi-select and all-checked are read from the old adapter before it is replaced, so
        // rebuilding the query keeps the selection mode.
        if (adapter != null) {
            multiSelect = adapter.getMultiSelect();
            allChecked = adapter.getAllChecked();
        }

        // Quotes in the search text are doubled so they stay inside the SQL literal
        String escapedSearchText = searchText.replace("'", "''");

        // Subject and body together give " AND (subject LIKE '%x%' OR body LIKE '%x%')". Subject
        // alone ends with ")" and body alone opens with " AND (".
        if (searchText.equals("")) {
            andClause = "";
        } else {
            if (searchSubject) {
                andClause = " AND (subject LIKE '%" + escapedSearchText + "%'";
            } else {
                andClause = "";
            }

            if (searchBody) {
                if (searchSubject) {
                    andClause += " OR ";
                } else {
                    andClause += " AND (";
                }

                andClause += "body LIKE '%" + escapedSearchText + "%')";
            } else {
                andClause += ")";
            }
        }

        if (!(readFilter == 0)) {
            if (readFilter == 1) {
                // Only Unread
                readClause = " AND is_read = 0";
            } else {
                // Both Read and Unread
                readClause = "";
            }
        } else {
            // Read Only
            readClause = " AND is_read = 1";
        }

        // Add in the logic for the flag icons...make sure there is a delimiter
        // between each...
        int flagCount = 0;
        // The parentheses keep the ORs inside the AND chain. For example, flagged plus not-flagged
        // gives " AND ( flag_state = 2  OR flag_state = 0 OR flag_state = -1 ) ".
        String flagClause = " AND ( ";

        if (flaggedFilter) {
            flagClause += "flag_state = 2 ";
            flagCount++;
        }

        if (followUpFilter) {
            if (flagCount > 0) {
                flagClause += " OR ";
            }

            flagClause += "flag_state = 1 ";
            flagCount++;
        }

        if (notFlaggedFilter) {
            if (flagCount > 0) {
                flagClause += " OR ";
            }

            flagClause += "flag_state = 0 OR flag_state = -1";
            flagCount++;
        }

        if (flagCount == 0) {
            flagClause = "";
        } else {
            flagClause += " ) ";
        }

        // The WHERE additions are joined in the order read filter, flag filter, search.
        andClause = readClause + flagClause + andClause;

        // Determine the sort to apply to the query.
        if (sortColumn == 2) {
            // LOWER makes the sender and subject sorts ignore case.
            orderClause = "LOWER(from_names)";
        } else if (sortColumn == 1) {
            orderClause = "LOWER(subject)";
        } else { // Default to date received.
            orderClause = "received_date";
        }

        if (!sortDescending) {
            orderClause += " ASC ";
        } else {
            orderClause += " DESC ";
        }

        // The account id is a number placed straight into the query, and the folder id is quoted
        // with sqlEscapeString. The string is kept for the row count, position saving and the
        // saved state.
        listQuery = "SELECT _id, folder_id, received_date, to_names, " +
                "from_names, subject, has_attachments, is_read, item_class, last_verb, " +
                "all_data, flag_state, flag_icon, categories, conv_index, conv_topic " +
                "FROM emails WHERE account_id = " + folder.getAccountId() +
                " AND folder_id = " + DatabaseUtils.sqlEscapeString(folder.getId()) +
                andClause + " ORDER BY " + orderClause;

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "Select Statement: " + listQuery, new Object[0]);
        }

        // The previous loader's cursor is closed before that loader is replaced.
        if (cursorLoader != null) {
            cursorLoader.closeCursor();
        }

        cursorLoader = new EmailCursorLoader(listQuery);

        // loadCursor is called here, so the new adapter has rows before any loader callback
        // arrives.
        adapter = new EmailListAdapter(MobiMailApp.getAppContext(), this, actionModeCallback, extraData, cursorLoader.loadCursor());

        adapter.setMultiSelect(multiSelect);
        adapter.setAllChecked(allChecked);

        emailList.setAdapter(adapter);

        // The loader callbacks below then keep the adapter's cursor current across pause and
        // resume.
        getSupportLoaderManager().restartLoader(0, null, this);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "resetLoader end...", new Object[0]);
        }
    }

    private void displayRefreshDate(final boolean showMore) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "displayRefreshDate start...", new Object[0]);
        }

        TextView refreshCol = (TextView) findViewById(ViewIds.refreshCol);
        // The text reads "label: date (all or new)". The date uses the format from the settings,
        // and isFullRefresh chooses between the all and new strings.
        String month = AppUtils.formatDate(folder.getLastRefreshDate(), SettingsStore.getInstance().getDateFormat(), true);
        refreshCol.setText(String.format("%s: %s (%s)",
                getString(ResourceIds.global_refreshed),
                month, ((folder.isFullRefresh()) ? getString(ResourceIds.global_all)
                        : getString(ResourceIds.global_new))));

        if (showMore) {
            refreshCol.setOnClickListener(moreClickListener);
        } else {
            refreshCol.setOnClickListener(null);
        }

        AppUtils.applyFontSize("listEmailsFontSize", refreshCol, TextSizes.smallTextStyles);
        refreshCol.setTextColor(Color.WHITE);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "displayRefreshDate end...", new Object[0]);
        }
    }

    @Override
    public final void onComplete() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSyncFolderWithEmails start...", new Object[0]);
        }

        // The newest received date in the store is kept on the folder and written under
        // "noti_received_date" before the transaction is committed.
        long latestReceived = EmailStore.getLatestReceivedDate(
                folder.getAccountId(), folder.getId());

        // Save the latest received date within the received folder.
        folder.setLatestReceivedDate(latestReceived);
        ContentValues cValue = new ContentValues();
        cValue.put("noti_received_date", latestReceived);
        folder.update(cValue);

        try {
            Database.commitTransaction();
        } catch (Exception ex) {
            AppUtils.logError(TAG, ex);
        }

        syncPending = false;

        // While the store still has unfetched emails for this folder, they are downloaded, with
        // progress written to the progress message.
        if (EmailStore.countUnfetched(folder.getAccountId(), folder.getId()) > 0) {
            if (DebugFlags.enabled) {
                AppUtils.logDebug(TAG, "Downloading emails...", new Object[0]);
            }

            folder.downloadEmails(refreshProgressMsg);
        }

        // The finishing UI work goes through runOnUiThread, so it runs on the UI thread whichever
        // thread calls this method.
        runOnUiThread(new SyncFolderFinishedRunnable(this));

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSyncFolderWithEmails end...", new Object[0]);
        }
    }

    @Override
    public final void onEmailSent(final String message) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didFailWithError start...", new Object[0]);
        }

        // The transaction is rolled back only when a sync is marked pending. The message is then
        // shown through ShowFolderRunnable on the UI thread.
        if (syncPending) {
            try {
                Database.rollbackTransaction();
            } catch (Exception ex) {
                AppUtils.logError(TAG, ex);
            }
        }

        syncPending = false;
        runOnUiThread(new ShowFolderRunnable(this, message));

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didFailWithError start...", new Object[0]);
        }
    }

    final void processError(final String error) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "processError start...", new Object[0]);
        }

        // Resets the refresh UI: hides the bar, enables the buttons and closes the pull header for
        // automatic refreshes. A null error falls back to the default message, and no dialog is
        // shown while finishing.
        loadState = 12310;

        refreshProgressLayout.setVisibility(View.GONE);
        setRefreshButtonsEnabled(true);

        if (!manualRefresh) {
            emailList.onRefreshComplete();
        }

        if (!isFinishing()) {
            DialogHelper
                    .showDialog(
                            errorHandler,
                            this,
                            (error == null) ? getString(ResourceIds.ListEmailsActivity_18)
                                    : error);
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "processError end...", new Object[0]);
        }
    }

    /**
     * The interface callbacks from here to onMoved do nothing on this screen.
     */
    @Override
    public final void onFolderSelected(final Email folder) {
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void checkDailyState() {
    }

    @Override
    public final void onDeleted(final String returnVal) {
    }

    @Override
    public final void onItemUpdated(final String returnVal,
                                    final String returnChangeKey) {
    }

    @Override
    public final void onDraftSaved(final String returnVal) {
    }

    @Override
    public final void onError(final String error) {
    }

    @Override
    public final void onMoved(final String returnVal) {
    }

    @Override
    public final android.support.v4.content.Loader<Cursor> onCreateLoader(final int id, final Bundle args) {
        // Returns the loader built by the last resetLoader call, whatever the id and arguments.
        // That call's restartLoader(0, ...) leads here, so cursorLoader must already be set.
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(final android.support.v4.content.Loader<Cursor> loader, final Cursor data) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onLoadFinished start...", new Object[0]);
        }

        // The loaded cursor goes into the adapter the list is showing.
        adapter.swapCursor(data);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onLoadFinished end...", new Object[0]);
        }
    }

    @Override
    public void onLoaderReset(final android.support.v4.content.Loader<Cursor> loader) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onLoaderReset start...", new Object[0]);
        }

        // The adapter is left without a cursor when the loader is reset.
        adapter.swapCursor(null);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onLoaderReset end...", new Object[0]);
        }
    }
}
