package app.Lordelix.MobiMail.Tasks;

import android.content.Intent;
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
import app.Lordelix.MobiMail.exchange.SyncSettings;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

/**
 * Pages through the tasks that match the select statement, keeping taskId and currentTask in step
 * with the visible page so menu actions act on that task. Started from ListTasksActivity with the
 * extras selTaskId and selectStatement.
 */
public class ViewTaskActivity extends MobiActivity implements ViewPager.OnPageChangeListener {

    static final String logTag = ViewTaskActivity.class.getName();

    /** OK callback of this screen's error dialogs: it reloads the task. */
    ActionCallback dialogTheme;

    public MobiViewPager viewPager;

    public TaskPagerAdapter pagerAdapter;

    Task currentTask;

    private TasksFolder folder;

    private String taskId;

    private String statement;

    private boolean restored = false;

    /** Task ids in page order: pager position n is index n here. */
    private ArrayList taskIds = new ArrayList();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "onCreate...start");
        }

        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.viewtask);

        this.dialogTheme = new TaskActivityLoadCallback(this);

        this.slidingMenu = AppUtils.createSlidingMenu(this);

        // Missing extras become "" so the lookups below never see null.
        this.taskId = "";
        this.statement = "";
        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("selTaskId") != null) {
                this.taskId = extras.getString("selTaskId");
            }
            if (extras.getString("selectStatement") != null) {
                this.statement = extras.getString("selectStatement");
            }
        }

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "onCreate...end");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle savedInstanceState) {
        // The task on screen is saved, not the one the screen opened with.
        if (this.viewPager != null) {
            final int index = this.viewPager.getCurrentItem();
            if (this.taskIds.size() > index) {
                this.taskId = (String) this.taskIds.get(index);
            }
        }
        savedInstanceState.putString("selTaskId", this.taskId);
        savedInstanceState.putString("selectStatement", this.statement);

        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onRestoreInstanceState(final Bundle savedInstanceState) {
        this.taskId = savedInstanceState.getString("selTaskId");
        if (this.taskId == null) {
            this.taskId = "";
        }
        this.statement = savedInstanceState.getString("selectStatement");
        if (this.statement == null) {
            this.statement = "";
        }
        // A restored screen reuses the stored tasks instead of fetching them again.
        this.restored = true;

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // These ids must match the cases in onOptionsItemSelected.
        menu.add(Menu.NONE, 10000, 0, getString(ResourceIds.global_edit))
                .setIcon(DrawableRes.ic_menu_task_edit)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(Menu.NONE, 10100, 1, getString(ResourceIds.global_delete))
                .setIcon(DrawableRes.ic_menu_trash)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        menu.add(Menu.NONE, 10400, 2, getString(ResourceIds.global_toggle_font_size))
                .setIcon(DrawableRes.ic_menu_font)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        menu.add(Menu.NONE, 10300, 3, getString(ResourceIds.global_categorize))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case 10400:
                final FontSelectionDialog dialog = new FontSelectionDialog(this, "viewTasksFontSize", new TaskActivityRefreshCallback(this));
                dialog.show();
                break;

            case 10100:
                // Acts on currentTask, which onPageSelected keeps matched to the visible page.
                this.currentTask.deleteTask(new TaskDownloadListener(this), this);
                break;

            case 10000:
                final Intent intent = new Intent(this, AddUpdateTaskActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("selTaskId", this.taskId);
                // Must equal the case in onActivityResult.
                startActivityForResult(intent, 1000);
                break;

            case android.R.id.home:
                // Up opens the list screen and closes this one.
                startActivity(new Intent(this, ListTasksActivity.class));
                finish();
                break;

            default:
                // 10300 (categorize) is handled by the visible ViewTaskFragment.
                handled = false;
                break;
        }

        return handled;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from an edit rebuilds the pager from the database.
        loadTask();

        supportInvalidateOptionsMenu();

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "end onResume.");
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (DebugFlags.enabled) {
                AppUtils.log(logTag, "return OK from Edit Task Item");
            }
            this.currentTask = TaskDb.findTaskById(this.taskId);
        }
    }

    /**
     * Looks the task up and builds the pages in the background. If the task is gone, the screen
     * closes.
     */
    final void loadTask() {
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "loadTask start...");
        }

        this.folder = MobiMailApp.getCurrAccount().getTasksFolder();

        this.currentTask = TaskDb.findTaskById(this.taskId);

        if (this.currentTask == null) {
            if (DebugFlags.enabled) {
                AppUtils.log(logTag, "loadTask FINISHING...");
            }
            finish();
        } else {
            AppUtils.setupActionBar(this, this.slidingMenu, this.folder.getDisplayName(), false);

            new SetupPagesTask(this, !this.restored).execute();
        }

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "loadTask end...");
        }
    }

    /**
     * Loads the ids for the folder and statement, builds the adapter and returns the start page:
     * the page of taskId, or 0 (and the screen closes) when it is not among them.
     */
    final int loadPages(final boolean reload) {
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "loadPages start...");
        }

        this.taskIds = TaskDb.listTaskIds(this.folder.getAccountId(), this.folder.getFolderId(), this.statement);

        int index = this.taskIds.indexOf(this.taskId);
        if (index < 0) {
            index = 0;
            finish();
        }

        this.pagerAdapter = new TaskPagerAdapter(getSupportFragmentManager(), this.statement, this.taskIds, index, reload);

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "loadPages end with startItem:" + index);
        }

        return index;
    }

    /**
     * Redraws the pages, after the font size has changed.
     */
    final void refreshTask() {
        loadTask();
    }

    /**
     * Leaves the deleted task. With show-next-after-delete and more than one id, it drops the
     * current id and restarts on a neighbour; otherwise it just finishes.
     */
    final void showCurrentTask() {
        final SyncSettings pref = PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getConnectionId());

        if (pref.isShowNextAfterDelete() && (this.taskIds.size() > 1) && (this.viewPager != null)) {
            final int currPage = this.viewPager.getCurrentItem();
            this.taskIds.remove(currPage);
            int index = currPage;
            if (index == this.taskIds.size()) {
                index--;
            }
            this.taskId = (String) this.taskIds.get(index);

            // Reuses this activity's own intent, so a fresh instance opens on the new id.
            final Intent intent = getIntent();
            finish();
            intent.putExtra("selTaskId", this.taskId);
            intent.putExtra("selectStatement", this.statement);
            startActivity(intent);
        } else {
            finish();
        }
    }

    /**
     * A failed delete leaves the stored copy of the task on screen.
     */
    final void onDownloadError() {
        loadTask();
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    @Override
    public void onPageScrolled(final int position, final float offset, final int offsetPixels) {
    }

    @Override
    public void onPageSelected(final int position) {
        // Ignores a position outside the id list, for example when the adapter and a reloaded
        // taskIds disagree.
        if ((position >= 0) && (position < this.taskIds.size())) {
            this.taskId = (String) this.taskIds.get(position);
            this.currentTask = TaskDb.findTaskById(this.taskId);
            supportInvalidateOptionsMenu();
        }
    }
}
