/*
 * Activity that shows one note at a time in a swipeable pager over the current sync folder's notes
 * matched by a select statement. onCreate reads the note id and statement from the intent.
 * onResume calls loadContent, which resolves the note and starts a SetupPagesTask; setupPager
 * loads the ordered id list and picks the start page. noteId, noteIds and statement are the shared
 * state: paging moves noteId, and saved instance state keeps all three across recreation. The
 * options menu edits, deletes or re-fonts the current note, or returns to the list.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MobiViewPager;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.FontSelectionDialog;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.SyncSettings;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

public class ViewNoteActivity extends MobiActivity implements ViewPager.OnPageChangeListener {

    static final String TAG = ViewNoteActivity.class.getName();

    /**
     * Read by checkDailyState; one specific value makes the activity finish.
     */
    int resultCode;

    ActionCallback navigator;

	public MobiViewPager viewPager;

	public NoteFragmentPagerAdapter pagerAdapter;

	/**
	 * The Note for noteId, looked up again on resume, on page change and after a successful edit;
	 * null when no note matches the id.
	 */
	Note note;

    private EmailSync folder;

    /**
     * Id of the note on screen; onCreate turns a missing extra into the empty string.
     */
    private String noteId;

    /**
     * Set by onRestoreInstanceState; when true, loadContent builds the pages with fetchNotes false
     * unless it has to fall back to savedNoteId.
     */
    private boolean restored = false;

    /**
     * Select statement passed to NoteDao.getIdsByFolder and to the pager adapter, and carried
     * along when the activity restarts itself.
     */
    private String statement;

    /**
     * Ids of the pages in pager order, replaced by setupPager; entry i is the id shown on page i.
     */
    private ArrayList noteIds = new ArrayList();

    /**
     * Fallback id tried by loadContent when noteId no longer resolves; only set from saved
     * instance state.
     */
    private String savedNoteId = null;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "onCreate...start");
        }

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.viewnote);

        this.navigator = new ViewNoteCallback(this);

        this.slidingMenu = AppUtils.createSlidingMenu(this);

        // Without extras, noteId and statement keep their default null here.
        final Bundle extras = getIntent().getExtras();

        if (extras != null) {

            this.noteId = extras.getString("selNoteId");

            // A missing id or statement becomes the empty string, so the string extras and equals
            // checks later in this class get a non-null value from this path.
            if (this.noteId == null) {
                this.noteId = "";
            }

            this.statement = extras.getString("selectStatement");

            if (this.statement == null) {
                this.statement = "";
            }

        }

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "onCreate...end");
        }

	}

    /* (non-Javadoc)
         * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
         */
    @Override
    protected void onSaveInstanceState( final Bundle savedInstanceState) {

        if (this.viewPager != null) {

            // The id is taken from the current page so the note swiped to is the one saved; the
            // size check guards an index past the end of noteIds.
            final int index = this.viewPager.getCurrentItem();

            if ((this.noteIds != null) && (this.noteIds.size() > index)) {
                this.noteId = (String) this.noteIds.get(index);
            }

        }

        // Slot order matters: onRestoreInstanceState reads index 0 as noteId, 1 as savedNoteId and
        // 2 as statement.
        savedInstanceState.putStringArray("savedVars", new String[] { this.noteId, this.savedNoteId, this.statement});

        super.onSaveInstanceState(savedInstanceState);

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "onRestoreInstanceState start...");
        }

        final String[] savedVars = savedInstanceState.getStringArray("savedVars");

        // Each slot is read only if the array is long enough; absent slots fall back to the empty
        // string, null and the empty string respectively.
        if (savedVars.length > 0) {
            this.noteId = savedVars[0];
        }
        else {
            this.noteId = "";
        }

        if (savedVars.length > 1) {
            this.savedNoteId = savedVars[1];
        }
        else {
            this.savedNoteId = null;
        }

        if (savedVars.length > 2) {
            this.statement = savedVars[2];
        }
        else {
            this.statement = "";
        }

        // Marks the state as restored so the next loadContent builds pages without fetching,
        // unless it falls back to savedNoteId.
        this.restored = true;

        super.onRestoreInstanceState(savedInstanceState);

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "onRestoreInstanceState end...");
        }

    }

    /* (non-Javadoc)
         * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
         */
    @Override
    public void onConfigurationChanged( final Configuration newConfig) {

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "onConfigurationChanged start...");
        }

        // The options menu is invalidated so it is rebuilt for the new configuration.
        supportInvalidateOptionsMenu();

        super.onConfigurationChanged(newConfig);

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "onConfigurationChanged end...");
        }

    }

    @Override
	public boolean onCreateOptionsMenu(final Menu menu) {

        // Item ids 10000 edit, 10100 delete, 10400 font size and 10300 categorize are the values
        // onOptionsItemSelected switches on, and 10300 falls to its default case. The order
        // argument sets position; edit and delete always sit in the action bar, the other two only
        // in the overflow.
        menu.add( Menu.NONE, 10000, 0, this.getString(ResourceIds.global_edit))
                .setIcon(DrawableRes.ic_menu_note_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(Menu.NONE, 10100, 1, this.getString(ResourceIds.global_delete))
                .setIcon(DrawableRes.ic_menu_trash)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add( Menu.NONE, 10400, 2, getResources()
                .getString(ResourceIds.global_toggle_font_size))
                .setIcon(DrawableRes.ic_menu_font)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menu.add( Menu.NONE, 10300, 3, this.getString(ResourceIds.global_categorize))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        if (DebugFlags.enabled) {
			AppUtils.log(TAG, "end onCreateOptionsMenu.");
		}

		return true;

	}

    @Override
    public boolean onOptionsItemSelected( final MenuItem item) {

        final int itemId = item.getItemId();

        final Bundle bundle = new Bundle();

        bundle.putString("noteId", this.noteId);

        // Starts true; the edit and default cases set it to false, so only font size, delete and
        // home report the selection as handled.
        boolean handled = true;

        switch (itemId) {

            case 10400:
                final ViewNoteRefreshListener listener = new ViewNoteRefreshListener(this);
                // The dialog is given the viewNotesFontSize key and a ViewNoteRefreshListener
                // bound to this activity.
                final FontSelectionDialog dialog = new FontSelectionDialog( this, "viewNotesFontSize", listener);
                dialog.show();
                break;

            case 10100:

                final NoteTaskProgressListener result = new NoteTaskProgressListener(this);

                // Acts on the note currently on screen, with a NoteTaskProgressListener for this
                // activity passed as the listener.
                this.note.deleteNote(result, this);

                break;

            case 10000:

                final Intent intent = new Intent(this, AddUpdateNoteActivity.class);

                // The edit screen opens for the current noteId under request code 1000, which
                // onActivityResult matches to reload the note.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("selNoteId", this.noteId);

                final int requestCode = 1000;

                startActivityForResult(intent, requestCode);

                if (DebugFlags.enabled) {
                    AppUtils.log(TAG, "end onMenuItemSelected.");
                }

                // the edit item is reported as not handled
                handled = false;

                break;

            case android.R.id.home:

                // Home opens ListNotesActivity and then closes this viewer.
                Intent intent1 = new Intent(this, ListNotesActivity.class);

                startActivity(intent1);

                finish();

                break;

            default:

                if (DebugFlags.enabled) {
                    AppUtils.log(TAG, "end onMenuItemSelected.");
                }

                handled = false;

                break;

        }

        return handled;

    }

	@Override
	public boolean onPrepareOptionsMenu(final Menu menu) {
	
		final boolean result = super.onPrepareOptionsMenu(menu);						
									
		return result;
	
	}

    @Override
    public void onResume() {

        super.onResume();

        // Content is loaded on every resume, not only on create, so the note is looked up again
        // whenever the screen returns.
        loadContent();

        supportInvalidateOptionsMenu();

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "end onResume.");
        }

    }

    @Override
    protected void onPause() {

        super.onPause();

    }

    /* (non-Javadoc)
         * @see android.app.Activity#onDestroy()
         */
    @Override
    protected void onDestroy() {

        super.onDestroy();

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "end onDestroy.");
        }

    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);

        switch (requestCode) {

            case 1000:

                if (resultCode == RESULT_OK) {

                    if (DebugFlags.enabled) {
                        AppUtils.log(TAG, "return OK from Edit Note Item");
                    }

                    // Only RESULT_OK for request 1000 reloads the note for the current noteId; any
                    // other result keeps the object already held.
                    this.note = NoteDao.getById(this.noteId);

                }

                break;

            default:

                break;

        }

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "end onActivityResult.");
        }

    }

    /**
     * Moves on after a deletion. If the connection's settings show the next note after delete and
     * more than one page exists, the current id is dropped. The activity then restarts on its
     * neighbour: the next id, or the previous one when the last page was removed. For noteIds [a,
     * b, c] on page 2, c is removed, index 2 equals the new size 2, so index becomes 1 and b is
     * shown. Otherwise the activity just finishes.
     */
    protected final void loadData() {

        final SyncSettings pref = PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getConnectionId());

        if (pref.isShowNextAfterDelete() && (this.noteIds.size() > 1)) {

            final int currPage = this.viewPager.getCurrentItem();

            // Removing shifts later ids down by one, so the same index now holds the following
            // note.
            this.noteIds.remove(currPage);

            int index = currPage;

            if (index == this.noteIds.size()) {
                index--;
            }

            // The ids are cast from the raw list, so noteIds must hold only Strings.
            this.noteId = (String) this.noteIds.get(index);

            if (!this.noteId.equals("")) {

                final Intent intent = getIntent();

                // The same intent is reused with updated extras, restarting the viewer on the
                // chosen note with the same statement.
                finish();

                intent.putExtra("selNoteId", this.noteId);
                intent.putExtra("selectStatement", this.statement);

                startActivity(intent);

            }
            else {
                finish();
            }

        }
        else {
            finish();
        }

    }

    /**
     * Resolves which note to show, sets up the action bar with the folder's display name and
     * starts a SetupPagesTask. If neither noteId nor savedNoteId resolves to a note, it finishes
     * instead.
     */
    final void loadContent() {

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "displayContent start...");
        }

        this.folder = MobiMailApp.getCurrAccount().getSyncFolder();

        this.note = NoteDao.getById(this.noteId);

        // A fresh start fetches notes; after a restore the pages are built without fetching,
        // unless the fallback below is taken.
        boolean fetchNotes = !this.restored;

        boolean finished = false;

        if (this.note == null) {

            // When noteId no longer resolves, the saved id is tried instead and fetching is forced
            // on.
            if (this.savedNoteId != null) {

                this.noteId = this.savedNoteId;

                this.note = NoteDao.getById(this.noteId);

                fetchNotes = true;

            }

            // With neither id resolving, the activity finishes and no pages are set up.
            if (this.note == null) {

                if (DebugFlags.enabled) {
                    AppUtils.log(TAG, "displayContent FINISHING...");
                }

                finished = true;

                finish();

            }

        }

        if (!finished) {

            AppUtils.setupActionBar(this, this.slidingMenu, this.folder.getDisplayName(), false);

            final SetupPagesTask task = new SetupPagesTask(this, fetchNotes);

            task.execute();

        }

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "displayContent end...");
        }

    }

    /**
     * Loads the ordered id list for the folder and statement, finds the page holding noteId and
     * builds the pager adapter starting there, returning that page index. For ids [x, y, z] and
     * noteId y, the loop stops with index 1.
     */
    final int setupPager(final boolean fetchNotes) {

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "setPages start...");
        }

        this.noteIds = NoteDao.getIdsByFolder(this.folder.getAccountId(), this.folder.getFolderId(), this.statement);

        boolean finished = false;

        boolean found = false;

        int index = 0;

        for (index = 0; index < this.noteIds.size(); index++) {

            final String noteId = (String) this.noteIds.get(index);

            if (noteId.equals(this.noteId) == true) {
                found = true;
                break;
            }

        }

        // If noteId is not in the list, the loop left index at the list size, so it is reset to
        // page 0.
        if (!found) {
            index = 0;
        }

        // An empty list or a missing id finishes the activity; the adapter is built afterwards
        // either way, with start index 0 in those cases.
        finished = (this.noteIds.size() == 0) | (!found);

        if (finished) {
            finish();
        }

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "startItem..." + index);
        }

        this.pagerAdapter = new NoteFragmentPagerAdapter(getSupportFragmentManager(), this.statement, this.noteIds, index, fetchNotes);

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "setPages end...");
        }

        return index;

    }

    /**
     * Finishes the activity only when resultCode holds 12311; any other value leaves it running.
     */
    public final void checkDailyState()
    {

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "HandleOkButton start...");
        }

        switch (this.resultCode)
        {
            case 12311:

                finish();

                break;

            default:

                break;

        }

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "HandleOkButton end...");
        }

    }

    /**
     * Scroll callbacks carry no work; only page selection updates state.
     */
    @Override
    public void onPageScrollStateChanged( final int arg0) {
    }

    @Override
    public void onPageScrolled( final int arg0, final float arg1, final int arg2) {
    }

    @Override
    public void onPageSelected( final int position) {

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "onPageSelected start...");
        }

        // Positions outside noteIds are ignored, leaving noteId and note unchanged.
        if ((position >= 0) && (position < this.noteIds.size())) {

            this.noteId = (String) this.noteIds.get(position);

            this.note = NoteDao.getById(this.noteId);

            // The menu is rebuilt so its actions apply to the newly selected note.
            supportInvalidateOptionsMenu();

        }

        if (DebugFlags.enabled) {
            AppUtils.log(TAG, "onPageSelected end...");
        }

    }

}
