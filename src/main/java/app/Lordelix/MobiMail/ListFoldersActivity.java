/*
 * Shows the current mail account's folders one level at a time. From the list the user can drill
 * into sub-folders, step back up, switch the top level between all folders and favorites, open a
 * folder's emails, and refresh the folder list on a background thread. The shown level is kept in
 * currentLevelId as "{depth}parentId". showFolder or showFavorites turns that level into a SQL
 * query, an EmailCursorLoader and a FolderListAdapter, and the loader manager fills the adapter
 * through onCreateLoader and onLoadFinished. The title view's tag holds the level that Back
 * returns to, and the favorites button's tag (1000 all, 1001 favorites) picks the top-level view.
 * Paired stacks of scroll positions, one entry per opened level, let the list return to where it
 * was.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EmailCursorLoader;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.MessageCallback;

/**
 * This class displays a list of the Exchange account's folders. When a folder
 * is selected, emails in that folder are displayed.
 */
public class ListFoldersActivity extends MobiActivity
                                 implements LoaderManager.LoaderCallbacks<Cursor>,
                                            View.OnClickListener,
                                            MessageCallback{
    
	final static String logTag4 = ListFoldersActivity.class.getName();

	/**
	 * Title text of the shown level, captured in onPause and restored from saved state so the
	 * title bundle can be rebuilt when the level is shown again.
	 */
	protected String adapterTitle;
    /**
     * Shown level as "{depth}folderId", for example "{0}toplevel" or "{2}X"; an empty string means
     * no level is set yet, and onResume and onConfigurationChanged then show the top level.
     */
    protected String currentLevelId;
	ProgressDialog progressDialog;
    ActionCallback syncListener;
    protected ListView folderList;
    protected FolderListAdapter folderAdapter;
    TextView messageView;
    InfoHelpDialog helpDialog;
    /**
     * Paired stacks of first visible item and its top pixel offset, one entry per level from the
     * top down; resetListState leaves one entry so the last one can always be overwritten.
     */
    private ArrayList<Integer> listPositions, listTops;
    protected int depth;
    /**
     * Tag 1000 means the top level lists all folders and 1001 means it lists favorites; the button
     * is looked up lazily in onResume or isFavoritesFilterActive.
     */
    protected Button favButton = null;
    /**
     * Loader for the last built query; onCreateLoader hands back this exact object, so it must be
     * replaced before restartLoader is called.
     */
    protected EmailCursorLoader folderLoader = null;

    /**
     * Kept from onCreateOptionsMenu so its visibility and enabled state can be changed later;
     * stays null until a menu has been built.
     */
    private MenuItem refreshMenuItem;

	/* (non-Javadoc)
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// The theme is set before super.onCreate so that it applies to the layout inflated next.
    	setTheme(MobiMailApp.getAppThemeResId());
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.list_folders);

    	this.slidingMenu = AppUtils.createSlidingMenu(this);

    	AppUtils.setupActionBar(this, this.slidingMenu, getString(ResourceIds.global_folders), false);
    	
    	// Starts with no level and a one-entry position stack, so onResume shows the top level
    	// scrolled to the start.
    	adapterTitle = "";
    	this.currentLevelId = "";
    	this.resetListState();
    	
        syncListener = new FolderBackCallback(this);
        if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "end onCreate.");
        }
    }

    /* (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Ids 10000, 10200 and 10100 are matched in onMenuItemSelected; refresh is added third,
        // with order 2.
        menu.add(0, 10000, 0, getString(ResourceIds.global_compose)).setIcon(DrawableRes.ic_menu_compose).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        menu.add(0, 10200, 1, getString(ResourceIds.global_help)).setIcon(DrawableRes.ic_menu_help).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        menu.add(0, 10100, 2, getString(ResourceIds.global_refresh)).setIcon(DrawableRes.ic_menu_refresh).setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

        // Index 2 is the refresh item, the third one added.
        refreshMenuItem = menu.getItem(2);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "end onCreateOptionsMenu.");
        }
        return true;
    }

    /* (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockActivity#onPrepareOptionsMenu(com.actionbarsherlock.view.Menu)
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
    	// The depth is the number between the braces, so "{2}X" gives 2; an empty level counts as
    	// depth 0.
    	int currentDepth = 0;
    	if (!this.currentLevelId.equals("")) {
    		int endChar = this.currentLevelId.indexOf("}");
	        currentDepth = Integer.valueOf(this.currentLevelId.substring(1,endChar));
    	}

        if (refreshMenuItem != null) {
	        // Refresh is shown only at the top level while all folders are listed; the
	        // non-short-circuit & always calls isFavoritesFilterActive, which may create the
	        // favorites button.
	        if ((currentDepth==0) & this.isFavoritesFilterActive()) {
	        	refreshMenuItem.setVisible(true);
	        	refreshMenuItem.setEnabled(true);            		
	        } else {
	        	refreshMenuItem.setVisible(false);
	        	refreshMenuItem.setEnabled(false);            		
	        }
        }
    	return super.onPrepareOptionsMenu(menu);
    }
    
	/* (non-Javadoc)
	 * @see com.actionbarsherlock.app.SherlockActivity#onMenuItemSelected(int, com.actionbarsherlock.view.MenuItem)
	 */
	@Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
    	if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "onMenuItemSelected starting...");
    	}
    	
        switch (item.getItemId()) {
        case 10000:
       	    Intent composeIntent = new Intent(this, ComposeEmailActivity.class);
       	    startActivity(composeIntent);
       		break;
        case 10100:
        	refreshList();
            break;
        case 10200:
            showHelpDialog(false);
            break;
        // The action bar's home icon goes to the app's home screen.
        case android.R.id.home:
        	MobiMailApp.goHome(this);
            break;
        }
    	
    	if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "onMenuItemSelected ending...");
    	}

        // Returns true for every item, including ids not handled above.
        return true;
    }
    
    /* (non-Javadoc)
     * @see org.holoeverywhere.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
    @Override
    public void onConfigurationChanged(android.content.res.Configuration newConfig) {
    	// Rebuilds the same level with action 1001 and the stored title, so the adapter and loader
    	// are recreated for the new configuration.
    	if (this.currentLevelId.equals("")) {
    		this.showTopLevel();
    	} else {
    		Bundle b = new Bundle();
	    	b.putString("title", this.adapterTitle);
	    	b.putInt("action", 1001);
        	this.showFolder(this.currentLevelId, b);    		
    	}
		this.setupListView();
    	
		// A help dialog that was showing is closed and opened again; its showAgain flag follows
		// the stored "showhelpfolders" preference.
		if ((this.helpDialog!=null) && this.helpDialog.isShowing()) {
    		this.helpDialog.dismiss();

    		if (AppUtils.getBooleanPref("showhelpfolders", true)) {
    			this.showHelpDialog(true);
    		} else {
                this.showHelpDialog(false);
    		}
    	}
    	
    	super.onConfigurationChanged(newConfig);
    }

    /**
     * @param showAgain
     */
    private void showHelpDialog(boolean showAgain) {
        // Builds a new dialog on each call and keeps it in helpDialog, so onConfigurationChanged
        // can find it and reopen it.
        this.helpDialog = new InfoHelpDialog(this, "helpfolders", getString(ResourceIds.ListFoldersActivity_100), showAgain, true);
        this.helpDialog.setCancelable(true);
        this.helpDialog.show();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
    	// The title view's tag holds the parent folder id to go back to, or "exit" after
    	// showTopLevel; a null tag or "exit" leaves the activity.
    	TextView titleCol = (TextView)findViewById(ViewIds.titleCol);
        String levelId = (String)titleCol.getTag();
        
    	if ((levelId!=null) && !levelId.equals("exit")) {
    		// 1000 marks a backward move, so onClickTitle drops the position entry of the level
    		// being left.
    		this.onClickTitle(levelId, 1000);
    		this.supportInvalidateOptionsMenu();
    	} else {
    		super.onBackPressed();    		    		
    	}
    }

    /* (non-Javadoc)
	 * @see org.holoeverywhere.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
	}

	/* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v){
        // Only the favorites button is handled here.
        if (v.getId()==ViewIds.favButton) {
        	if (DebugFlags.enabled) {
                AppUtils.logDebug(logTag4, "Fav button pressed");
        	}
        	
        	// Flips the tag between 1000 (all) and 1001 (favorites). showTopLevel then reads the
        	// new tag through isFavoritesFilterActive and rebuilds the top level, which also
        	// resets the button text and saves the choice.
        	if (((Integer)this.favButton.getTag())==1000) {
        		this.favButton.setTag(1001);
        	} else {
        		this.favButton.setTag(1000);
        	}

        	this.showTopLevel();
        	
        	// The refresh item's visibility depends on the new tag, so the menu is prepared again.
        	this.supportInvalidateOptionsMenu();
        }
    }

    /**
     * Called when a folder title button is clicked.
     * @param level the tag to determine the new level
     * @param direction the animation direction
     */
    public void onClickTitle(String level, int direction) {
    	// An empty level id means the top level.
    	if (!level.equals("")) {
    		TextView titleCol = (TextView)findViewById(ViewIds.titleCol);

            Bundle b = new Bundle();
            b.putString("title", titleCol.getText().toString());
            b.putInt("action", direction);
            // The clicked level is a folder id, and the folder's sub folder level is its depth.
            // Example: level 1 and id "X" give "{2}X".
            EmailSync folderSync = MobiMailApp.getCurrAccount().getFolderById(level);
            int parentDepth = folderSync.getSubFolderLevel();
            String folderId = String.format("{%d}%s", parentDepth + 1, folderSync.getFolderId());            
            this.showFolder(folderId, b);
    	} else {
    		this.showTopLevel();
    	}

    	// Direction 1000 (Back) pops the entry of the level being left; any other direction
    	// applies the last saved position.
    	if (direction == 1000) {
    		this.restoreListPosition(2000);    		
    	} else {
    		this.restoreListPosition(-1);
    	}
    	
        this.supportInvalidateOptionsMenu();
    }
    
    /**
     * Called when a folder item is clicked.
     * @param view the item view
     */
    protected void onClickItem(View view) {
        int viewId = view.getId();
        // The forward arrow drills into a sub-folder; its tag already holds a "{depth}folderId"
        // level for showFolder.
        if (viewId==ViewIds.forwardImg) {
            // Stores the current scroll in the top stack entry before the list is replaced.
            this.saveListPosition(-1);

            TextView titleCol = (TextView)findViewById(ViewIds.titleCol);

            Bundle b = new Bundle();
            b.putString("title", titleCol.getText().toString());
            this.showFolder((String)view.getTag(), b);
            
            this.supportInvalidateOptionsMenu();
            
            view.postDelayed(new FolderOpenRunnable(this), 750L);
        } else if (viewId==ViewIds.listFoldersRL) {
            String titleCol = (String)view.getTag();
        	// Turns the row blue and hands its original background to a runnable posted 500 ms
        	// later.
        	this.highlightView(view, view.getBackground());

            String inboxId = MobiMailApp.getCurrAccount().getInboxFolderId();
            Intent emailIntent;
            // For the Inbox, CLEAR_TOP and the finish() below return to an existing email list
            // instead of stacking another one above this screen.
            if (titleCol.equals(inboxId)) {
        	    // This is the Inbox so forward to the inbox screen
        	    emailIntent = new Intent(this, ListEmailsActivity.class);
        	    emailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            } else {
                emailIntent = new Intent(this, ListEmailsActivity.class);
            }

            emailIntent.putExtra("selFolderId", titleCol);
            this.startActivity(emailIntent);
        	
            if (titleCol.equals(inboxId)) {
                // In this case, just close this activity
        	    finish();
            }
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onSaveInstanceState(android.os.Bundle)
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	// The title is read straight from the view rather than from adapterTitle.
    	outState.putString("adapterTitle", ((TextView)findViewById(ViewIds.titleCol)).getText().toString());
    	outState.putString("currentLevelId", this.currentLevelId);
    	// Both stacks are saved, so the nesting depth and the scroll positions survive recreation.
    	outState.putIntegerArrayList("listPos", this.listPositions);
    	outState.putIntegerArrayList("listTop", this.listTops);

    	super.onSaveInstanceState(outState);
    }
    
    /* (non-Javadoc)
     * @see android.app.Activity#onRestoreInstanceState(android.os.Bundle)
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	// Missing keys fall back to empty strings, which onResume treats as the top level.
    	this.adapterTitle = savedInstanceState.getString("adapterTitle");
    	if (this.adapterTitle == null) {
        	this.adapterTitle = "";    		
    	}
    	this.currentLevelId = savedInstanceState.getString("currentLevelId");
    	if (this.currentLevelId == null) {
        	this.currentLevelId = "";    		
    	}
    	this.listPositions = savedInstanceState.getIntegerArrayList("listPos");
    	this.listTops = savedInstanceState.getIntegerArrayList("listTop");
    	// If either stack is missing, both are reset, so they stay the same length.
    	if ((this.listPositions==null) | (this.listTops==null)) {
    		// This should never happen but if does, reset list position
    		this.resetListState();
    	}

    	super.onRestoreInstanceState(savedInstanceState);
    }

	@Override
    protected void onPause() {
        // Stores the scroll of the shown level in the top entry; onResume applies it again.
        this.saveListPosition(-1);
    	this.adapterTitle = ((TextView)findViewById(ViewIds.titleCol)).getText().toString();

		// Releases the loader and detaches the cursor; onResume builds a new loader and adapter
		// through showFolder.
		if (this.folderLoader!=null) {
			this.folderLoader.release();
		}
		if (this.folderAdapter!=null) {
			this.folderAdapter.swapCursor(null);
		}
		
		super.onPause();
	}
	
	/**
	 * Action 2001 pushes a new entry; any other value overwrites the last entry, which needs the
	 * stack to be non-empty. With no list or no child views, 0 and 0 are stored.
	 */
	protected final void saveListPosition(int action) {
		int currFirstItem = 0, listTop = 0;
        if (this.folderList != null) {
            currFirstItem = this.folderList.getFirstVisiblePosition();
            
            // The first child's top is negative when that row is partly scrolled off;
            // setSelectionFromTop reuses it to restore the exact pixel position.
            View topView = this.folderList.getChildAt(0);
            if (topView != null) {
            	listTop = topView.getTop();
            }
        }

        if (action == 2001) {
        	this.listPositions.add(currFirstItem);
        	this.listTops.add(listTop);
        } else {
	        this.listPositions.set(this.listPositions.size()-1, currFirstItem);
	        this.listTops.set(this.listTops.size()-1, listTop);
        }
    }
	
	/**
	 * Does nothing on an empty stack. Action 2000 pops the last entry without scrolling; any other
	 * value scrolls to the last entry's item and offset.
	 */
	protected final void restoreListPosition(int action) {
    	if (listPositions.size() > 0) {
	    	if (action == 2000) {
	            // remove list state for current parent 
	            this.removeLastListState();
	    	} else {
	            // restore list state to old position 
		        int oldPosition = listPositions.get(listPositions.size()-1);
		        int listTop = listTops.get(listTops.size()-1);
		        this.folderList.setSelectionFromTop(oldPosition, listTop);
	    	}
    	}
    }

	/**
	 * Pops both stacks together so that their entries stay paired.
	 */
	private void removeLastListState() {
        this.listPositions.remove(this.listPositions.size()-1);
        this.listTops.remove(this.listTops.size()-1);
	}
	
	private void resetListState() {
    	// initialize lists so that at least one entry is always in list
    	this.listPositions = new ArrayList<Integer>();
    	this.listPositions.add(0);
    	this.listTops = new ArrayList<Integer>();
    	this.listTops.add(0);

    }

    @Override
    public void onResume() {
	    if (DebugFlags.enabled) {
	        AppUtils.logDebug(logTag4, "onResume starting...");
	    }

	    super.onResume();

		try {                      
			// Without a current account nothing can be queried, so the screen closes with a
			// message.
			if (MobiMailApp.getCurrAccount()==null) {
                Toast.makeText(this, this.getResources().getString(ResourceIds.global_05),
                               Toast.LENGTH_LONG).show();
                this.finish();
                            	
			} else {
	    		// Show help if the help preference is set
	    		if (AppUtils.getBooleanPref("showhelpfolders", true)) {
	    			this.showHelpDialog(true);
	    		}
	
	    		// Created once: with no favorites, or when the account isn't favorites-only, the
	    		// tag starts at 1000 (all folders), otherwise at 1001.
	    		if (this.favButton == null) {
	        		this.favButton = (Button)findViewById(ViewIds.favButton);
	        		this.favButton.setOnClickListener(this);
	        		this.favButton.setClickable(true);
	        		this.favButton.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.largeTextStyles[3]);
	        		this.favButton.setTextColor(Color.WHITE);
	        		
	        		int favs = FolderTable.countFavorites(MobiMailApp.getCurrAccount().getAccountId());
	        		if ((favs==0) || !MobiMailApp.getCurrAccount().isFavoritesOnly()) {
	        			this.favButton.setTag(1000);
	        		} else {
	            		this.favButton.setTag(1001);
	        		}
	    		}
	            
	    		// The footer is added only on the first lookup, so repeated resumes don't add it
	    		// again.
	    		if (this.folderList == null) {
	        		this.folderList = (ListView)findViewById(ViewIds.folderList);
	                View borderView = View.inflate(this, LayoutResources.border_grey, null);
	                folderList.addFooterView(borderView, null, false);
	    		}
	
	    		// Rebuilds the level left at pause, or the top level when none is set; showFolder
	    		// uses folderList and favButton, which is why both are prepared first.
	    		if (currentLevelId.equals("")) {
	    	    	this.showTopLevel();
	    		} else {
		    		Bundle b = new Bundle();
			    	b.putString("title", this.adapterTitle);
			    	b.putInt("action", 1001);
		        	this.showFolder(this.currentLevelId, b);    		
	    		}
	    		
	    		// setupListView sets the adapter again and updates the refresh date;
	    		// restoreListPosition then scrolls to the last saved entry.
	    		this.setupListView();
	    		this.restoreListPosition(-1);
			}
		} catch (Exception ex) {
			// Any failure during setup is logged and closes the screen with a message.
			AppUtils.logError(logTag4, ex);
            Toast.makeText(this, this.getResources().getString(ResourceIds.global_06),
                       Toast.LENGTH_LONG).show();
            this.finish();				
		}

        if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "onResume ending...");
        }
    }

    void setRefreshEnabled(boolean enabled) {
        // The null check covers the case where no menu has been built yet.
        if (refreshMenuItem!=null) {
            refreshMenuItem.setEnabled(enabled);        	
        }    	
    }
    
    final protected void highlightView(View view, Drawable background) {
    	// Set new background colors
        view.setBackgroundResource(ColorResources.BLUE);
		// The Handler is bound to the calling thread's looper, so the background is restored on
		// that thread.
		Handler handler = new Handler();
		handler.postDelayed(new FolderBackgroundRunnable(this, view, background), 500L);
    }
    
    private void refreshList() {
    	if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "refreshList started...");
    	}

    	// Disabled while the background refresh runs.
    	this.setRefreshEnabled(false);
    	
    	// Clears the position stack and the level, so the next rebuild starts at the top level
    	// with a single entry.
    	this.resetListState();
    	
		this.adapterTitle = "";
		this.currentLevelId = "";

    	progressDialog = ProgressDialog.show(
                this, getString(ResourceIds.global_04), 
                getString(ResourceIds.ListFoldersActivity_01), true);
        progressDialog.setContentView(LayoutResources.progress_dialog);
        // Kept so the progress text can be changed while the sync runs.
        messageView = (TextView)progressDialog.findViewById(ViewIds.message);

        // Size the dialog to 90% of the smaller screen dimension
        Rect windowSize = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(windowSize);
        // The width is 90% of the smaller side of the visible frame, so 720x1280 gives 648 px; -2
        // is WRAP_CONTENT for the height.
        progressDialog.getWindow().setLayout((int)(0.9F * Math.min(windowSize.width(), windowSize.height())), -2);
		
		// The sync runs off the UI thread; checkDailyState and onMessage post their UI work back
		// with runOnUiThread.
		Thread syncThread = new Thread(new RefreshFoldersRunnable(this));
		syncThread.start();
    }
    
    /**
     * Applies the adapter, 2 px dark grey dividers and the refresh date; folderAdapter must
     * already have been built by showFolder.
     */
    final void setupListView() {
        this.folderList.setAdapter(this.folderAdapter);
        this.folderList.setItemsCanFocus(true);

        ColorDrawable lineColor = new ColorDrawable(getResources().getColor(ColorResources.DARK_GREY));
        this.folderList.setDivider(lineColor);
        this.folderList.setDividerHeight(2);

        int theme = MobiMailApp.getAppContext().getApplicationInfo().theme;
        this.displayRefreshDate();
    }

    public final void showTopLevel() {
        TextView titleCol = (TextView)findViewById(ViewIds.titleCol);
    	// The "exit" tag makes the next Back leave the activity; depth 0 makes showFolder choose
    	// between all folders and favorites.
    	titleCol.setTag("exit");
		this.showFolder("{0}toplevel", null);
    }

	/**
	 * This method shows folders for a given level id and sub folder depth.
	 * @param levelId the folder id of the current parent folder
	 * @param b the bundle containing the parent folder details
	 */
	public void showFolder(String levelId, Bundle b) {
    	this.currentLevelId = levelId;
    	
		String query;
		// For example, "{2}X" gives depthEnd 2, depth 2 and parent id "X", while "{0}toplevel"
		// gives depth 0.
		int depthEnd = this.currentLevelId.indexOf("}");
		int subFolderDepth = Integer.valueOf(this.currentLevelId.substring(1,depthEnd));
		if (b==null) {
			b = new Bundle();
		}

		// By default, show Drafts
		if (!b.containsKey("showDrafts")) {
			b.putBoolean("showDrafts", true);
		}
		
		if (subFolderDepth == 0) {
			
			// A tag of 1000, or no tag with an account that isn't favorites-only, lists every
			// 'IPF.Note' folder at depth 0; otherwise showFavorites builds the view and this
			// method returns early.
			if (this.isFavoritesFilterActive()) {
				if (DebugFlags.enabled) {
			        AppUtils.logDebug(logTag4, "Showing all...");
				}

				// Puts the button in the all-folders state (tag 1000); it is hidden when the
				// account has no favorites.
				favButton.setText(this.getString(ResourceIds.ListFoldersActivity_101));
				favButton.setTag(1000);
				favButton.setEnabled(true);

				// If no favorites, don't show Fav button at all
				if (FolderTable.countFavorites(MobiMailApp.getCurrAccount().getAccountId())==0) {
					this.favButton.setVisibility(View.GONE);
			    } else {
			    	this.favButton.setVisibility(View.VISIBLE);
				}
				
				// Remember favs flag in account
				MobiMailApp.getCurrAccount().setFavoritesFilter(false);
				AccountsTable.setShowFavView(MobiMailApp.getCurrAccount());
				
				// Single quotes in values are doubled so they stay inside the SQL string literal;
				// rows follow display_pos_level.
				query = "SELECT account_id, _id, name, display_pos_level, "
			    	    + "child_count, sub_folder_level, name FROM folders " + 
				    	"WHERE account_id = '" + String.valueOf(MobiMailApp.getCurrAccount().getAccountId()).replace("'", "''") + "' AND type = 'IPF.Note' AND sub_folder_level= "
						+ subFolderDepth + " " +
						"ORDER BY display_pos_level ASC ";
			} else {
				if (DebugFlags.enabled) {
			        AppUtils.logDebug(logTag4, "Showing favorites...");
				}

				// Display favorites only
				this.showFavorites();
				return;
			}

		} else {
			// Hide favorites button and show all folders regardless of its favorites flag.
			this.favButton.setVisibility(View.GONE);
			this.favButton.setEnabled(false);
			
			// The parent id is the text after '}' and is passed to the adapter in the bundle.
			String parentFolderId = this.currentLevelId.substring(depthEnd + 1);
			b.putString("parentFolderId", parentFolderId);
			
			query = "SELECT account_id, _id, name, display_pos_level, "
		    	    + "child_count, sub_folder_level, name FROM folders " + 
		    	        "WHERE account_id = '" + String.valueOf(MobiMailApp.getCurrAccount().getAccountId()).replace("'", "''") + "' AND parent_id = '"
		    			+ parentFolderId.replace("'", "''") + "' AND sub_folder_level= " + subFolderDepth + " " +
		    			"ORDER BY display_pos_level ASC ";
		}
					
		// The old loader is released before it is replaced; onCreateLoader returns folderLoader,
		// so restartLoader(0) must come after the assignment for the new query to load.
		if (this.folderLoader != null) {
			this.folderLoader.release();
		}
		this.folderLoader = new EmailCursorLoader(query);
        // The adapter starts with the loader's current cursor; onLoadFinished swaps in the loaded
        // one.
        this.folderAdapter = new FolderListAdapter(MobiMailApp.getAppContext(), this, b, this.folderLoader.getCursor());
        this.folderList.setAdapter(this.folderAdapter);
        getSupportLoaderManager().restartLoader(0, null, this);
    }

	/**
	 * This method shows the favorite folders of the current email account.
	 */
	private void showFavorites() {
		// Starts from a fresh bundle, so keys put into showFolder's bundle by a caller or subclass
		// don't reach this view.
		Bundle b = new Bundle();
		// By default, show Drafts
		if (!b.containsKey("showDrafts")) {
			b.putBoolean("showDrafts", true);
		}
		// showForward false is passed to the adapter for this flat list.
		b.putBoolean("showForward", false);
		
		// If no favorites, don't show Fav button at all
		int favCount = FolderTable.countFavorites(MobiMailApp.getCurrAccount().getAccountId());
		// With no favorites the button is hidden, and only the visibility differs between the two
		// branches.
		if (favCount==0) {
			favButton.setVisibility(View.GONE);
			if (DebugFlags.enabled) {
		        AppUtils.logDebug(logTag4, "no favs found");
			}
	    } else {
	    	favButton.setVisibility(View.VISIBLE);
			if (DebugFlags.enabled) {
		        AppUtils.logDebug(logTag4, favCount + " favs found");
			}
		}

		// Puts the button in the favorites state (tag 1001), offering the way back to all folders.
		favButton.setText(this.getString(ResourceIds.global_all));
		favButton.setTag(1001);
		favButton.setEnabled(true);

		// Remember favs flag in account
		MobiMailApp.getCurrAccount().setFavoritesFilter(true);
		AccountsTable.setShowFavView(MobiMailApp.getCurrAccount());

		// Favorites from every depth are listed together in one list, ordered by name.
		String query = "SELECT account_id, _id, name, display_pos_level, "
	    	    + "child_count, sub_folder_level, name FROM folders " + 
	    	        "WHERE account_id = '" + String.valueOf(MobiMailApp.getCurrAccount().getAccountId()).replace("'", "''") + "' AND fav = 1 ORDER BY name ASC ";

		if (this.folderLoader != null) {
			this.folderLoader.release();
		}
		this.folderLoader = new EmailCursorLoader(query);
        this.folderAdapter = new FolderListAdapter(MobiMailApp.getAppContext(), this, b, this.folderLoader.getCursor());
        this.folderList.setAdapter(this.folderAdapter);
        getSupportLoaderManager().restartLoader(0, null, this);
	}

	/**
	 * Returns true when the top level should list all folders: the tag is 1000, or no tag is set
	 * and the account isn't favorites-only. The button is created here on first use, so callers
	 * such as onPrepareOptionsMenu don't depend on onResume having run.
	 */
	private boolean isFavoritesFilterActive() {
		boolean filterActive = false;;

		if (this.favButton == null) {
    		this.favButton = (Button)findViewById(ViewIds.favButton);
    		this.favButton.setOnClickListener(this);
    		this.favButton.setClickable(true);
    		this.favButton.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.largeTextStyles[3]);
    		this.favButton.setTextColor(Color.WHITE);
		}
		
		if (this.favButton.getTag()==null) {
			filterActive = !MobiMailApp.getCurrAccount().isFavoritesOnly();
		} else {
			filterActive = ((Integer)this.favButton.getTag()).intValue()==1000;
		}
		
		return filterActive;
	}
	
	/* (non-Javadoc)
	 * @see app.Lordelix.MobiMail.exchange.MessageCallback#onMessage(java.lang.String)
	 */
	@Override
	public final void onMessage(String message) {
		// Closes the database, ignoring any failure, then shows the message through runOnUiThread,
		// so this may be called from a background thread.
		try {
			Database.closeDatabase();
		} catch (Exception ex) {
		}

        this.runOnUiThread(new ShowErrorRunnable(this, message));
	}
	
	/**
	 * Called when the folder sync has finished.
	 */
    @Override
    public final void checkDailyState(){
    	if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "didSyncAccountWithFolders started...");
    	}

		try {
			// Reopens the database, ignoring any failure, before the UI update is posted.
			Database.openDatabase();
		} catch (Exception ex) {
		}

		// Skips the UI update when the activity is finishing.
		if (!this.isFinishing()) {
			this.runOnUiThread(new SyncCompleteRunnable(this));
		}

    	if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "didSyncAccountWithFolders ended...");
    	}
    }

	public final void displayRefreshDate() {
	    if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag4, "displayRefreshDate start...");
	    }

	    TextView refreshCol = (TextView)findViewById(ViewIds.refreshCol);
	    // Formats the account's last refresh time with the stored date format and shows it as
	    // "label: date".
	    String refreshDate = AppUtils.formatDateTime(MobiMailApp.getCurrAccount().getRefreshDate(),
	    SettingsStore.getInstance().getDateFormat(), true);
	    refreshCol.setText(String.format("%s: %s", getString(ResourceIds.global_refreshed), refreshDate));
	    AppUtils.applyTextStyle("listEmailsFontSize", refreshCol, TextSizes.smallTextStyles);
	    refreshCol.setTextColor(Color.WHITE);

	    if (DebugFlags.enabled) {
	        AppUtils.logDebug(logTag4, "displayRefreshDate end...");
	    }
	}

    /**
     * Returns the current folder cursor loader, made by the last folder query.
     * @return A CursorLoader object for database queries 
     */
	@Override
    public final Loader<Cursor> onCreateLoader(int id, Bundle args) {
		// Ignores id and args and returns the loader built by the last showFolder or showFavorites
		// call.
		return this.folderLoader;
	}
    
    /**
     * Accept the result on the UI thread.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor){
        // Loader results replace the adapter's cursor on the UI thread.
        this.folderAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> arg0) {
        // Detaches the cursor on reset, so the adapter stops reading from it.
        this.folderAdapter.swapCursor(null);
    }
}
