/*
 * Shows the emails of one folder as swipeable pages and acts on the email in view. displayContent
 * reads the folder, email id and select statement, looks up the email and starts SetupPagesTask.
 * setPages lists the folder's ids and finds the start position. onPageSelected keeps emailId and
 * email in step with the page in view, marks the email read and rebuilds the menu. The menu's
 * items start the compose activity, a folder picker whose answer returns through onActivityResult,
 * a server delete, an attachment chooser, meeting responses and read-state work. Across
 * recreation, the state is carried as a five-string array.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.ContextThemeWrapper;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MobiViewPager;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.SyncTask;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.holoeverywhere.app.AlertDialog;

public class ViewEmailActivity extends MobiActivity implements ViewPager.OnPageChangeListener{
	
	static final String TAG = ViewEmailActivity.class.getName();
	
	/**
	 * Read by checkDailyState, where the value 12311 makes the activity finish.
	 */
	int pendingAction;
	
	/**
	 * The same statement is passed to listIdsInFolder, findNextEmailId and the relaunch extras, so
	 * paging and the next-email choice use one query.
	 */
	private String selectStatement;
	
	public MobiViewPager pager;
	/**
	 * Replaced by setPages each time the id list is reloaded.
	 */
	public EmailPagerAdapter pagerAdapter;
	
	private String emailId;
	private String folderId;
	
	private MenuItem attachmentItem;
	private MenuItem setReadItem;
	private MenuItem respondItem;
	
	/**
	 * Set only by onRestoreInstanceState. While it is true, displayContent asks SetupPagesTask for
	 * no reload unless it had to fall back to pendingEmailId.
	 */
	boolean restoring = false;
		
	//flag for situation where going to another screen and coming back
	boolean awaitingFolderResult = false;

	/**
	 * Ids in pager order, replaced wholesale by setPages. onSaveInstanceState, onPageSelected and
	 * loadData index it by pager position, so it must stay aligned with the adapter's pages.
	 */
	private ArrayList emailIds = new ArrayList();
	/**
	 * Set from findNextEmailId before the folder picker opens. displayContent uses it when the
	 * current email is gone from the store, then clears it.
	 */
	private String pendingEmailId = null;
	
	EmailSync folder;
	Email email;
	/**
	 * Starts as a ViewEmailListener and becomes a FinishActivityCallback once a destination folder
	 * comes back from the picker.
	 */
	ActionCallback loader;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onCreate...start", new Object[]{});
		
        super.onCreate(savedInstanceState);
        
        setContentView(LayoutResources.viewemail);

        loader = new ViewEmailListener(this);
        		
		// The sliding menu is built before displayContent, which hands slidingMenu to
		// setupActionBar. On recreation, the content is instead shown from onRestoreInstanceState
		// with the saved fields.
		slidingMenu = AppUtils.createSlidingMenu(this);
		        
        //only call once
        if (savedInstanceState == null)
        	displayContent(getIntent().getExtras());
        
        if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onCreate...end", new Object[]{});
        
    }
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		//add relevant arguments
		if (pager != null) {
			// Takes the id of the page in view, so a restore reopens that page. The size check
			// skips this when the list is too short for the position, for example an empty list
			// with item 0.
			int currentItem = pager.getCurrentItem();
			if (emailIds != null && emailIds.size() > currentItem)
				emailId = (String) emailIds.get(currentItem);
		}

		// The slot order is what onRestoreInstanceState reads back: 0 folderId, 1 emailId, 2
		// pendingEmailId, 3 the flag as text, 4 selectStatement.
		String[] stateVars = {folderId, emailId, pendingEmailId, String.valueOf(awaitingFolderResult), selectStatement};
		outState.putStringArray("savedVars", stateVars);
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onRestoreInstanceState start...", new Object[]{});
		
		String[] stateVars = savedInstanceState.getStringArray("savedVars");
		// Each slot falls back on a default when the array is shorter: strings become empty,
		// pendingEmailId becomes null and the flag becomes false.
		if (stateVars.length > 0)
			folderId = stateVars[0];
		else 
			folderId = "";
		
		if (stateVars.length > 1)
			emailId = stateVars[1];
		else 
			emailId = "";
		
		if (stateVars.length > 2)
			pendingEmailId = stateVars[2];
		else 
			pendingEmailId = null;
		
		// Boolean.valueOf gives true only for the text true, ignoring case, and gives false for a
		// null slot.
		if (stateVars.length > 3)
			awaitingFolderResult = Boolean.valueOf(stateVars[3]);
		else 
			awaitingFolderResult = false;
		
		if (stateVars.length > 4)
			selectStatement = stateVars[4];
		else 
			selectStatement = "";
		
		// restoring is set before the call so that pages are set up without a reload. The null
		// bundle makes displayContent keep the fields just read.
		restoring = true;
		displayContent(null);
		
		super.onRestoreInstanceState(savedInstanceState);
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onRestoreInstanceState end...", new Object[]{});
		
	}
	
	@Override 
	public void onConfigurationChanged(final Configuration newConfig) { 
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onConfigurationChanged start...", new Object[]{});
		
		// Invalidating makes the framework rebuild the menu, so onPrepareOptionsMenu applies the
		// current email's item states again.
		this.supportInvalidateOptionsMenu();
        super.onConfigurationChanged(newConfig);
        
        if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onConfigurationChanged end...", new Object[]{});
        
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		// onOptionsItemSelected switches on these ids. The submenu headers 10300, 10010 and 10400
		// have no case there, so they fall to its default.
		SubMenu attachmentSubMenu = menu.addSubMenu(0, 10300, 0, getString(ResourceIds.global_attachment));
		attachmentSubMenu.add(0, 10310, 0, getString(ResourceIds.global_open));
		attachmentSubMenu.add(0, 10311, 1, getString(ResourceIds.global_save));
		attachmentItem = attachmentSubMenu.getItem();
		attachmentItem.setIcon(DrawableRes.ic_menu_attachment);
		attachmentItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Index 0 is the first item added, the attachment submenu header, so this is the same item
		// taken just above.
		attachmentItem = menu.getItem(0);
		
		 MenuItem item = menu.add(0, 10200, 1, getString(ResourceIds.global_delete)).setIcon(DrawableRes.ic_menu_trash);
	       item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		
	       // Connections whose server type is exactly pop3 get no 10000 item. The comparison is
	       // case sensitive.
	       if (!MobiMailApp.getCurrConnection().getServerType().equals("pop3")) {
				item = menu.add(0, 10000, 2, getString(ResourceIds.global_move)).setIcon(DrawableRes.ic_menu_file);
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	       }
	       
			SubMenu actionSubMenu = menu.addSubMenu(0, 10010, 3, getString(ResourceIds.global_action));

	        actionSubMenu.add(0, 10011,0, getString(ResourceIds.global_reply));
	        actionSubMenu.add(0, 10012, 1, getString(ResourceIds.global_replyall));
	        actionSubMenu.add(0, 10100, 2,getString(ResourceIds.global_forward));
	        item = actionSubMenu.getItem();
	       
	       	item.setIcon(DrawableRes.ic_menu_reply);
	       	item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	       
	       final SubMenu respondSubMenu = menu.addSubMenu(0, 10400, 4, getString(ResourceIds.global_respond));
	       respondSubMenu.add(0,90101,0, getString(ResourceIds.global_accept));
	       respondSubMenu.add(0,90102,1, getString(ResourceIds.global_decline));
	       respondSubMenu.add(0,90103,2, getString(ResourceIds.ViewEmailActivity_02));
	       // respondItem, attachmentItem and setReadItem are kept so onPrepareOptionsMenu can
	       // show, hide or retitle them for each email.
	       respondItem = respondSubMenu.getItem();
	       respondItem.setIcon(DrawableRes.ic_menu_calendar);
	       respondItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	       
	       item = menu.add(0, 10500,5, getString(ResourceIds.ViewEmailActivity_11)).setIcon(DrawableRes.ic_menu_set_read);
	       item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	       // By position 5 only when the move item was added; a POP3 menu has one item fewer.
	       setReadItem = item;
	       
	       if (MobiMailApp.getCurrConnection().isCategoriesEnabled()) {
		       item = menu.add(0, 10600, 6, getString(ResourceIds.global_categorize));
		       item.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
	       }
	       
	       
	       if (DebugFlags.enabled) 
				AppUtils.log(TAG, "end onCreateOptionsMenu.", new Object[]{});
	       
	       return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		int itemId = item.getItemId();

		// Only the three meeting response cases use this bundle.
		Bundle b = new Bundle();
		b.putString("emailId", emailId);
        b.putString("folderId", folderId);
        
        Intent i;
       
        switch(itemId) {
        
		case android.R.id.home:
			i = new Intent(this, ListEmailsActivity.class);
			i.putExtra("selFolderId", folderId);
			// CLEAR_TOP reuses an existing list activity below this one and drops what sits above
			// it, and finish closes this activity as well.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			finish();
			break;
        case 10011:
        case 10012:
        case 10100:
        	i = new Intent(this, ComposeEmailActivity.class);
        	i.putExtra("actionFolderId", folderId);
        	i.putExtra("actionEmailId", emailId);
        	
        	// composeType 2, 3 and 4 follow ids 10011, 10012 and 10100 in that order. Only 10100
        	// can reach the default here.
        	switch(itemId) {
	        	case 10011:
	        		i.putExtra("composeType", 2);
	        		break;
	        	case 10012:
	        		i.putExtra("composeType", 3);
	        		break;
	        	default:
	        		i.putExtra("composeType", 4);
        	}
        	startActivity(i);
        	break;
        case 10000:
        	// The next id is saved before the picker opens, so displayContent can fall back on it
        	// if this email has left the store. awaitingFolderResult makes displayContent skip its
        	// page setup while the picker is open, including on a restore.
        	pendingEmailId = folder.findNextEmailId(emailId, selectStatement);
        	awaitingFolderResult = true;
        	
        	//do the move using the activity
        	Intent moveI = new Intent(this, ListFoldersGetDialog.class);
			moveI.putExtra("title", this.getString(ResourceIds.ViewEmailActivity_03) + email.getSubject());
			moveI.putExtra("selFolderId", folderId);
			moveI.putExtra("selEmailId", email.getItemId());
        	// Request code 1001 is the one onActivityResult checks.
        	startActivityForResult(moveI, 1001);
        	
        	break;
        case 10200:
        	// The delete reaches the server only when the account counts this folder as a server
        	// folder. The callback is given this activity.
        	boolean affectServer = MobiMailApp.getCurrAccount().isServerFolder(folder.getFolderId());
        	ViewEmailLoadCallback callback = new ViewEmailLoadCallback(this);
        	email.deleteEmailOnServer(callback, this, affectServer);
        	break;
        case 10310:
        	showAttachmentDialog(10310);
        	break;
        case 10311:
        	showAttachmentDialog(10311);
        	break;
        case 90101:
        	// The second argument is 0, 1 or 2 for items 90101, 90102 and 90103.
        	CalendarUtils.showResponseDialog(this, 0, ViewEmailFragment.getHandler(), b);
        	break;
        case 90102:
        	CalendarUtils.showResponseDialog(this, 1, ViewEmailFragment.getHandler(), b);
        	break;
        case 90103:
        	CalendarUtils.showResponseDialog(this, 2, ViewEmailFragment.getHandler(), b);
        	break;
        case 10500:
        	// This acts only when the email is already read, running ReloadEmailRunnable on a new
        	// thread. For an unread email the item does nothing but still returns true.
        	if (email.getIsRead()) {
        		
        		ReloadEmailRunnable runner = new ReloadEmailRunnable(this);
        		Thread thread = new Thread(runner);
        		thread.start();
        	}
        	break;
            	
        // Unhandled ids, submenu headers included, return false so the framework's default
        // handling applies.
        default:
        	if (DebugFlags.enabled) 
    			AppUtils.log(TAG, "end onMenuItemSelected.", new Object[]{});
        	return false;
        
        }
        return true;
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		
		// With no email loaded, the items keep whatever state they had. The three item fields are
		// filled by onCreateOptionsMenu, which the framework runs before this.
		if (email != null) {
			if (email.getItemClass().contains("Meeting.Request")) {
				respondItem.setEnabled(true);
				respondItem.setVisible(true);
			} else {
				respondItem.setEnabled(false);
				respondItem.setVisible(false);
			}
			
			if (email.getHasAttachments()) {
				attachmentItem.setEnabled(true);
				attachmentItem.setVisible(true);
			} else {
				attachmentItem.setEnabled(false);
				attachmentItem.setVisible(false);
			}
			
			// A read email gets the unread icon and the title first given when the item was added.
			// An unread email gets the read icon and the other title.
			if (email.getIsRead()) {
				setReadItem.setIcon(DrawableRes.ic_menu_set_unread);
				setReadItem.setTitle(this.getString(ResourceIds.ViewEmailActivity_11));
			} else {
				setReadItem.setIcon(DrawableRes.ic_menu_set_read);
				setReadItem.setTitle(this.getString(ResourceIds.ViewEmailActivity_12));
			}

		}
		
		return super.onPrepareOptionsMenu(menu);
		
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onActivityResult start...", new Object[]{});
    	
    	super.onActivityResult(requestCode, resultCode, data);
        switch(requestCode) {
            case 1001 :
            	// Cleared whatever the result, so later displayContent calls go ahead even after a
            	// cancelled picker.
            	awaitingFolderResult = false;
            	if(resultCode == android.app.Activity.RESULT_OK){
            		Bundle extras = data.getExtras();
            		String newFolderId = extras.getString("newFolderId");

            		// An empty folder id leaves the email where it is.
            		if (!newFolderId.equals("")) {
            			
            			ArrayList<String> emailIds = new ArrayList<String>();
            			ArrayList<String> changeKeys = new ArrayList<String>();
            		
            			// BatchEmailCallback holds the same emailIds list that the id is added to
            			// just after, so it sees that id when the task reports back.
            			loader = new FinishActivityCallback(this);
            			BatchEmailCallback bac = new BatchEmailCallback(this, newFolderId, emailIds);

            			emailIds.add(email.getItemId());
            			changeKeys.add(email.getChangeKey());
            			EmailSync destFolder;
        		
        				destFolder = MobiMailApp.getCurrAccount().getFolderById(newFolderId);
         		
        				ContentValues changes = new ContentValues();
        				changes.put("newFolderId", destFolder.getFolderId());
        				// The task runs on the source folder with one id, its change key and the
        				// destination folder id stored under newFolderId.
        				SyncTask task = new SyncTask(folder, 1004, bac, emailIds, changeKeys, changes);
        				task.execute();
            			
            		}
            
                }
            	break;
            }
        
        if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onActivityResult end", new Object[]{});
	}
    
   
	@Override
	public void onResume() {
	
		super.onResume();

		// Rebuilds the menu on every return to this screen, for example after the compose activity
		// or the picker closes.
		this.supportInvalidateOptionsMenu();
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "end onResume.", new Object[]{});
		
	}
	
	@Override
	protected void onPause() {  
	
		super.onPause();
		
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "end onDestroy.", new Object[]{});
        
	}

	
	protected final void loadData() {
		
		// Closes instead of moving on when the connection's isShowNextEmail preference is off or
		// at most one email is paged.
		if (!PreferencesDb.findByConnection(MobiMailApp.getCurrConnection().getAccountId()).isShowNextEmail() || emailIds.size() <= 1)
			finish();
		else {
			
			//optimistically remove the email
			int currentItem = pager.getCurrentItem();
			// At least two ids were listed, so one or more remain after the current id is removed.
			emailIds.remove(currentItem);

			//pick the next index.  if above size, choose previous one
			int nextIndex = currentItem;
			// Example: with ids a, b, c on page 2, removal leaves a, b, and size 2 equals the
			// page, so index 1 (b) is chosen. From page 0, the old index 1 has shifted to 0.
			if (currentItem == emailIds.size())
				nextIndex--;
			
			emailId = (String) emailIds.get(nextIndex);//next one
			
			if (!emailId.equals("")) {

				// The launch intent is reused with updated extras and started again, so a new
				// instance opens on the chosen email with the same folder and statement.
				Intent i = getIntent();
				finish();
				
				i.putExtra("selFolderId", folderId);
				i.putExtra("selEmailId", emailId);
				i.putExtra("selectStatement", selectStatement);

				startActivity(i);
			} else
				//empty folder
				finish();
		
		}
		
	}

	void displayContent(final Bundle b) {
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "displayContent start...", new Object[]{});
				
		// A null bundle keeps the current fields, which is how the restore path reuses saved
		// values. Missing extras become empty strings.
		if (b != null) {
			emailId = b.getString("selEmailId");
			if (emailId == null)
				emailId = "";
			
			folderId = b.getString("selFolderId");
			if (folderId == null)
				folderId = "";
			
			selectStatement = b.getString("selectStatement");
			if (selectStatement == null)
				selectStatement = "";
		}
		
		// folder and email are looked up even while awaitingFolderResult holds, but nothing after
		// this runs in that case.
		folder = MobiMailApp.getCurrAccount().getFolder(folderId);
		email = EmailStore.findById(folder.getAccountId(), emailId);

		if (!awaitingFolderResult) {
			// A restore sets up pages without reload unless the fallback below supplies a
			// different email.
			boolean reload = !restoring;

			//email is no longer stored
			if (email == null) {

				//fall back to the email queued before a move
				if (pendingEmailId != null) {
					emailId = pendingEmailId;
					email = EmailStore.findById(folder.getAccountId(), emailId);
					// Cleared after one try, so a later call cannot reuse a stale id.
					pendingEmailId = null;
					reload = true;
				} 
				
				//if email still null, finish
				if (email == null) {
					if (DebugFlags.enabled) 
						AppUtils.log(TAG, "displayContent FINISHING...", new Object[]{});
					// finish does not return, so the null check below is what keeps page setup
					// from starting.
					finish();
				}

			}
			
			if (email != null) {
				AppUtils.setupActionBar(this, slidingMenu, folder.getDisplayName(), false);
				
				//setup pages on a background task
				SetupPagesTask setupTask = new SetupPagesTask(this, reload);
				setupTask.execute();
			}
		}

		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "displayContent end...", new Object[]{});

		
	}
	
	int setPages(final boolean selectLatest) {
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "setPages start...", new Object[]{});
			
		// The start page is the first position whose id equals emailId. Example: ids x, y, z with
		// emailId y gives 1.
		emailIds = EmailStore.listIdsInFolder(folder.getAccountId(), folderId , selectStatement);
		int startItem = 0;
		boolean found = false;
		
		for (int i = 0; i < emailIds.size(); i++) {
			if (((String)emailIds.get(i)).equals(emailId)) {
				found = true;
				startItem = i;
				break;
			}
		}
		
		//could be empty or could have no matches
		if (emailIds.size() == 0 | !found)
			finish();
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "startItem..." + startItem, new Object[]{});
		
		// selectLatest only reaches the adapter. The returned start position is left for the
		// pager.
		pagerAdapter = new EmailPagerAdapter(getSupportFragmentManager(), folderId, selectStatement, emailIds, startItem, selectLatest);

		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "setPages end...", new Object[]{});

		return startItem;
		
	}
	
	public final void checkDailyState() {
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "HandleOkButton start...", new Object[]{});
		
		// Any value other than 12311 leaves the activity open.
		if (pendingAction == 12311) 
			finish();
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "HandleOkButton end...", new Object[]{});
		
	}

	
	@Override
	public void onPageScrollStateChanged(int arg0) { 
	
		//for implements
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
		//for implements
	}

	@Override
	public void onPageSelected(int page) {
		
        if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onPageSelected start...", new Object[]{});

		// Positions outside the id list are ignored. For a valid page, emailId and email follow
		// the page before the read marking and the menu rebuild.
		if (page >= 0 && page < emailIds.size()) {
			emailId = (String)emailIds.get(page);
			email = EmailStore.findById(folder.getAccountId(), emailId);

			markAsRead();
			supportInvalidateOptionsMenu();
		}
		
		if (DebugFlags.enabled) 
			AppUtils.log(TAG, "onPageSelected end...", new Object[]{});

	}
	
	private void markAsRead() {
		
		// A missing or already read email starts no thread. Otherwise ReloadEmailFlaggedRunnable
		// runs on a new thread, off the UI thread.
		if (email != null  && !email.getIsRead()) {
			
			if (DebugFlags.enabled) 
				AppUtils.log(TAG, "SETTING TO READ..." + email.getSubject(), new Object[]{});
			
        	ReloadEmailFlaggedRunnable runner = new ReloadEmailFlaggedRunnable(this);
    		Thread thread = new Thread(runner);
    		thread.start();
    		
		} 
		
	}
	

	
	private void showAttachmentDialog(final int action) {
		
		// The dark theme wrapper styles only this dialog, not the activity.
		ContextThemeWrapper cw = new ContextThemeWrapper( this, StyleIds.MMThemeDark );
        AlertDialog.Builder builder = new AlertDialog.Builder(cw);

        Map attachments = email.getAttachments();
        Object attId;
        Iterator it = attachments.keySet().iterator();
        EmailAttachment att;
        
        // Both arrays are filled in the map's key iteration order, so index x refers to the same
        // attachment in each. Two attachments fill positions 0 and 1.
        CharSequence[] attachNames = new CharSequence[attachments.size()];
        String[] attachIds = new String[attachments.size()];
        
        int x = 0;
        
        while (it.hasNext()) {
        	attId = it.next();
        	att = (EmailAttachment) attachments.get(attId);
        	attachNames[x] = att.getFileName();
        	attachIds[x] = att.getAttachmentId();
        	x++;
        	if (DebugFlags.enabled) 
    			AppUtils.log(TAG, "attachment:" + att.getFileName(), new Object[]{});
        	if (DebugFlags.enabled) 
    			AppUtils.log(TAG, "attachment content ID:" + att.getContentId(), new Object[]{});
        }

	    
		builder.setItems(attachNames, new ActionClickListener2(this, attachments, attachIds, action));

		String message;
		// 10310 picks one title, and any other action picks the other.
		if (action == 10310)
			message = this.getString(ResourceIds.ViewEmailActivity_06);
		else
			message = this.getString(ResourceIds.ViewEmailActivity_07);
		
		builder.setTitle(message);
		builder.create().show();
	
	}

}
