/*
 * Reuses the folder list as a picker that returns the folder chosen for moving one or more emails
 * to the calling activity. The caller passes a title, the folder to hide and an email count as
 * extras. The result starts as cancelled and becomes RESULT_OK with a "newFolderId" extra once a
 * folder row is picked, either directly or after a confirmation dialog when the account's
 * preference asks for one. showFolder adds the dialog flags to the bundle it passes up, and the
 * menu is left empty.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.EmailSync;

/**
 * This class shows the user a list of folders in which an email or group of emails
 * can be moved. 
 */
public class ListFoldersGetDialog extends ListFoldersActivity {
    private static final String logTag5 = ListFoldersGetDialog.class.getName();
    
    /**
     * The dialog title, and the folder the emails are in, which is hidden from the list.
     */
    String folderTitle, hideFolderId;
    /**
     * The count shown in the confirmation text; it defaults to 1 when no extras or no count are
     * passed.
     */
    int numEmailsToMove;

	/* (non-Javadoc)
	 * @see app.Lordelix.MobiMail.ListFoldersActivity#onCreate(android.os.Bundle)
	 */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set first, so finishing without a pick (for example via Back) reports RESULT_CANCELED.
        this.setResult(RESULT_CANCELED, getIntent());

        Bundle b = getIntent().getExtras();
        this.folderTitle = "";
        this.hideFolderId = "";
        this.numEmailsToMove = 1;
        if (b != null) {
            this.folderTitle = b.getString("title");
            this.hideFolderId = b.getString("selFolderId");
            this.numEmailsToMove = b.getInt("numEmailsToMove", 1);
        }
        
        // The action bar is hidden and the dialog title row is shown in its place.
        getSupportActionBar().hide();
        ((TextView)findViewById(ViewIds.dialogTitleCol)).setText(this.folderTitle);
        LinearLayout dialogTitleLL = (LinearLayout)findViewById(ViewIds.dialogTitleLL);
        dialogTitleLL.setVisibility(View.VISIBLE);
        
        if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag5, "end onCreate.");
        }
    }

    /* (non-Javadoc)
     * @see com.actionbarsherlock.app.SherlockActivity#onCreateOptionsMenu(com.actionbarsherlock.view.Menu)
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // An empty menu drops compose, help and refresh; refreshMenuItem stays null, which
        // setRefreshEnabled and onPrepareOptionsMenu check for.
        menu.clear();

        return true;
    }
    
	/* (non-Javadoc)
	 * @see app.Lordelix.MobiMail.ListFoldersActivity#onClickItem(android.view.View)
	 */
    @Override
	public void onClickItem(View view) {
		int viewId = view.getId();
		
	    // Row taps pick the move target; other views, such as the forward arrow, keep the parent
	    // behaviour of drilling into sub-folders.
	    if (viewId==ViewIds.listFoldersRL) {
	        this.highlightView(view, view.getBackground());
	            	
	    	String moveFolderId = (String)view.getTag();
			EmailSync folderSync = FolderTable.findFolder(MobiMailApp.getCurrAccount().getAccountId(), moveFolderId);
			// When confirmation is on, Yes gets DialogSelectClickListener with the chosen id and
			// No gets DialogDismissClickListener; otherwise the result is returned at once.
			if (PreferencesDb.findByConnection(MobiMailApp.getCurrAccount().getAccountId()).isConfirmMoveEnabled()) {
		    	MessageDialog dlg = new MessageDialog(this,
		    		getString(ResourceIds.Email_06),
		    		String.format(getString(ResourceIds.Email_07), this.numEmailsToMove,
		    		folderSync.getDisplayName()));
		    	Button yesBtn = (Button)dlg.findViewById(ViewIds.dialogButton1);
		    	yesBtn.setOnClickListener(new DialogSelectClickListener(this, dlg, moveFolderId));
		    	Button noBtn = (Button)dlg.findViewById(ViewIds.dialogButton2);
		    	noBtn.setOnClickListener(new DialogDismissClickListener(this, dlg));
		    	dlg.show();
			} else {
				this.returnFolderResult(moveFolderId);
			}
			
	    } else {
	    	super.onClickItem(view);
	    }
	}

	/**
	 * @param folderId
	 */
	final void returnFolderResult(String folderId) {
		// Carries the chosen id as "newFolderId" with RESULT_OK and closes the picker.
		Intent intent = new Intent();

		intent.putExtra("newFolderId", folderId);
	    setResult(RESULT_OK, intent);
		this.finish();	    	            		
	}

	@Override
	public final void showFolder(String levelId, Bundle b) {
    	if (b==null) {
    		b = new Bundle();
    	}    	
    	// showDrafts is forced to false, which wins over the parent's default because the parent
    	// sets it only when absent; at the top level in favorites view the parent builds its own
    	// bundle without these keys.
    	b.putBoolean("inDialog", true);
    	// Don't show Drafts folder
    	b.putBoolean("showDrafts", false);
    	// Hide the current folder from which emails are being moved
    	b.putString("hideFolderId", this.hideFolderId);

    	super.showFolder(levelId, b);
    }
}
