/*
 * Lets the user browse the device file system and pick a file. The chosen path is returned in the
 * RESULT_PATH extra of the launching intent with RESULT_OK. onCreate reads the FORMAT_FILTER,
 * CAN_SELECT_DIR and START_PATH extras and calls openDirectory, which hands off to loadDirectory.
 * loadDirectory rebuilds two parallel lists, rows for display and entries for full paths, so
 * onListItemClick can map a tapped row back to a File. A readable directory is handed to
 * AttachmentSelectRunnable after a delay, an unreadable one shows an alert, and a file ends the
 * activity.
 */
package app.Lordelix.MobiMail;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ListActivity;
import org.holoeverywhere.widget.ListView;

import app.Lordelix.AppServices.AppUtils;

public class GetAttachmentActivity extends ListActivity {

    private TextView pathView;
    /**
     * Path currently listed; loadDirectory resets it to the root when the requested path cannot be
     * listed, and it is the key used in scrollPositions.
     */
    private String currentPath = "/";
    
    /**
     * File name suffixes matched case-insensitively; null shows every file with its size appended.
     */
    private String[] formatFilter = null;

    File selectedFile;
    /**
     * When true, selectedFile is preset to the start path in onCreate, before any tap.
     */
    boolean canSelectDir = false;
    private InputMethodManager inputManager;
	
	/**
	 * Row position last tapped in each directory, keyed by the path that was shown when the tap
	 * happened.
	 */
	private HashMap scrollPositions = new HashMap();

    @SuppressWarnings("rawtypes")
	private ArrayList rows;
    /**
     * Full paths aligned index by index with rows; adapter row i opens entries.get(i).
     */
    List entries = null;
    
	@Override
    public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
        
		// Preset so that any exit other than a file tap reports cancellation along with the
		// original intent.
		setResult(RESULT_CANCELED, getIntent());
        setContentView(LayoutResources.get_attachment);

        getSupportActionBar().hide();
        
        pathView = (TextView) findViewById(ViewIds.path);
        inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        
        formatFilter = getIntent().getStringArrayExtra("FORMAT_FILTER");
        canSelectDir = getIntent().getBooleanExtra("CAN_SELECT_DIR", false);
        String startFrom = getIntent().getStringExtra("START_PATH");
        
        // no custom start point specified, start from root folder
        if (startFrom == null) {
        	startFrom = "/";
        }
        
        // if can select any folder path, preset selected item
        // otherwise path selection needs an explicit user action
        if (canSelectDir) {
        	selectedFile = new File(startFrom);
        }
        
        ListView listView = getListView();
        
        View headerView = getLayoutInflater().inflate(LayoutResources.border);
        LinearLayout hb = (LinearLayout) headerView.findViewById(ViewIds.borderLayout);
        hb.setBackgroundColor(getResources().getColor(ColorResources.LIGHT_RED));
        // The header is a coloured border; it shifts every list position by one, which
        // onListItemClick undoes.
        listView.addHeaderView(hb);
        listView.setScrollbarFadingEnabled(false);
        openDirectory(startFrom);
        
        // set formatting
        listView.setBackgroundColor(AppUtils.listBackgroundColor());
        

    }
    
    /**
     * This function browses to the directory specified component
     * 
     * @param startFrom
     *            The directory where the browser should go to
     */
    @SuppressWarnings("deprecation")
	void openDirectory(String startFrom) {
        ListView listView = getListView();
        
		loadDirectory(startFrom);
        
        listView.setDivider(new ColorDrawable(AppUtils.dividerColor()));
        listView.setDividerHeight(1);
	}

    /**
     * Loads a directory and fills the ArrayList items with its content.
     * 
     * @param Directory
     *            The path of the directory which the user wants to browse.
     */
    private void loadDirectory(final String Directory) {
        this.currentPath = Directory;
        File theDirectory;
        File[] theFilesOfDirectory;
        ArrayList directories = new ArrayList();
        entries = new ArrayList();
        rows = new ArrayList();
        
        final String ROOT_FOLDER = "../Root Folder";
		String PARENT_FOLDER = "..Parent Folder";
        
        theDirectory = new File(this.currentPath);
        theFilesOfDirectory = theDirectory.listFiles();

        // listFiles returns null when the path is not a listable directory; the list then falls
        // back to the root folder.
        if (theFilesOfDirectory == null) {
            this.currentPath = "/";
            theDirectory = new File(this.currentPath);
            theFilesOfDirectory = theDirectory.listFiles();
        }

        pathView.setText(this.currentPath);

        // Outside the root, two navigation rows come first, the root folder and the parent of the
        // current directory, each with a matching entry so indexes stay aligned.
        if (!this.currentPath.equals("/")) {
            directories.add(ROOT_FOLDER);
            addRow(ROOT_FOLDER, DrawableRes.ic_ga_folder);
            entries.add("/");
            directories.add(PARENT_FOLDER);
            addRow(PARENT_FOLDER, DrawableRes.ic_ga_folder);
            entries.add(theDirectory.getParent());
        }

        // Keys are upper-cased names, so each TreeMap sorts case-insensitively; names differing
        // only in case share a key and only the last one listed stays.
        TreeMap sortedDirectories = new TreeMap();
        TreeMap sortedDirectoryEntries = new TreeMap();
        TreeMap sortedFiles = new TreeMap();
        TreeMap sortedFileEntries = new TreeMap();
        

        for (File file : theFilesOfDirectory) {
            if (file.isDirectory()) {   // Directory
                String dirName = file.getName();
                sortedDirectories.put(dirName.toUpperCase(), dirName);
                sortedDirectoryEntries.put(dirName.toUpperCase(), file.getPath());
            }
            else {  // *.* file
            	String fullName = file.getName();
            	String name = fullName.toLowerCase();
            	
            	if (formatFilter != null) {
                	boolean couldAdd = false;
                	int j = 0;
                	
                	// Example: filter ".PDF" matches "Report.pdf" because both sides are
                	// lower-cased before endsWith; the first match ends the loop.
                	while (j < formatFilter.length) {
                		if (name.endsWith(formatFilter[j].toLowerCase())) {
                			couldAdd = true;
                			break;
                		}
                		
                		j++;
                	}
                	
                	if (couldAdd) {
                		sortedFiles.put(fullName.toUpperCase(), fullName);
                		sortedFileEntries.put(fullName.toUpperCase(), file.getPath());
                	}
            	}
            	else {
            		// Without a filter the shown label is the name followed by AppUtils.formatSize
            		// of the file length.
            		sortedFiles.put(fullName.toUpperCase(), fullName + AppUtils.formatSize(file.length()));
            		sortedFileEntries.put(fullName.toUpperCase(), file.getPath());
            	}
            }
        }
        
        // Folders come before files, each group in ascending key order; entries are appended in
        // the same order, so their indexes match the rows added below.
        directories.addAll(sortedDirectories.tailMap("").values());
        directories.addAll(sortedFiles.tailMap("").values());
		entries.addAll(sortedDirectoryEntries.tailMap("").values());
		entries.addAll(sortedFileEntries.tailMap("").values());
		
		@SuppressWarnings("rawtypes")
		SimpleAdapter ad = new SimpleAdapter(this, rows, LayoutResources.get_attachment_row, new String[] { "key", "image" }, new int[] { ViewIds.garowtext, ViewIds.garowimage });

		for (Object value : sortedDirectories.tailMap("").values()) {
			addRow((String)value, DrawableRes.ic_ga_folder);
		}
		
		for (Object value : sortedFiles.tailMap("").values()) {
			addRow((String)value, DrawableRes.ic_ga_file);
		}
		
		ad.notifyDataSetChanged();
        this.setListAdapter(ad);
    }

	/**
	 * Each row is a map read by the adapter: "key" fills the text view and "image" the icon.
	 */
	private void addRow(String key, int resId) {
		HashMap item = new HashMap();
		item.put("key", key);
		item.put("image", resId);
		rows.add(item);
	}

    @Override
    protected void onListItemClick(ListView l, final View v, int position, long id) {
    	// Removes the header's offset so that position indexes entries directly.
    	position--;
    	
    	// the header border has no entry
    	if (position < 0) {
    		return;
    	}
    	
    	AppUtils.highlightView(v, AppUtils.clickHighlight());
    	
        File selectedItem = new File((String) entries.get(position));
        hideKeyboard(v);

        // deal with click selection file or directory
        if (selectedItem.isDirectory()) {
        	if (selectedItem.canRead()) {
        		scrollPositions.put(currentPath, Integer.valueOf(position));
        		
        		// The row position, the selected directory and the view go to
        		// AttachmentSelectRunnable, posted to run 500 ms later.
        		v.postDelayed(new AttachmentSelectRunnable(this, position, selectedItem, v), 500);
        	}
        	else {
        		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.MMThemeDark));
        		builder.setIcon(DrawableRes.ic_menu_mobimail)
					.setTitle("[" + selectedItem.getName() + "] " + getText(ResourceIds.GetAttachmentActivity_01))
					.setPositiveButton(getText(ResourceIds.global_ok), new NoOpDialogListener(this))
					.show();
        	}
        }
        else {
        	// file selected, set result and finish this Activity
            selectedFile = selectedItem;

            v.setSelected(true);
            // The path travels back in the same intent that started the activity.
            getIntent().putExtra("RESULT_PATH", selectedFile.getPath());
            setResult(Activity.RESULT_OK, getIntent());
            finish();
        }
    }

    /**
     * Deal with short press of the back button. The selection is cancelled.
     */
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
        // Sets the cancellation result with the unchanged intent before finishing.
        setResult(Activity.RESULT_CANCELED, getIntent());
        finish();
    }
    
    /**
     * Hide the soft keyboard.
     */
    private void hideKeyboard(View praefScreenView) {
        // Flag 0 hides the keyboard with no extra conditions; the token ties the request to this
        // view's window.
        inputManager.hideSoftInputFromWindow(praefScreenView.getWindowToken(), 0);
    }
    
}
