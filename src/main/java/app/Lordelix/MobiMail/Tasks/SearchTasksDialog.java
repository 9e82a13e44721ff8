package app.Lordelix.MobiMail.Tasks;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.EditText;

//=========================================================================================
//SearchTasksDialog class...

public class SearchTasksDialog extends Dialog {

	//=========================================================================================
	//Instance property variables...
	
	static final String TAG = SearchTasksDialog.class.getName();
	
    EditText searchText;
    CheckBox subjectCheck,bodyCheck;
    RadioGroup filterGroup;
    RadioButton filterAll,filterActive,filterOverdue,filterCompleted;
    RadioGroup sortGroup;
    RadioButton sortDate,sortSubject;
    RadioGroup sortDirGroup;
    RadioButton sortAsc, sortDesc;
    Button goButton;
    TaskSaveListener searchListener;
    
    public MobiMailApp app;
	TasksFolder taskStore;
	
	//Instance reference...
	ListTasksActivity activity;
	
	
	//=========================================================================================
	//Class initialization - only called when object is initially constructed...

	public SearchTasksDialog(ListTasksActivity parentActivity, int theme) {
		super(parentActivity, theme);
		
		//Save instance reference...
		activity = parentActivity;
		
		// The application context must be the MobiMailApp instance or this cast throws.
		app = (MobiMailApp) parentActivity.getApplicationContext();
	}

	
	//=========================================================================================
	//Dialog event methods...
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
		
        super.onCreate(savedInstanceState);

        //Hide the dialog title bar...
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A window feature has to be requested before setContentView adds content.
        setContentView(LayoutResources.list_tasks_search_dialog);

        // When restored from saved state the dialog dismisses itself without wiring any views, so
        // the fields below stay null.
        if (savedInstanceState != null) {
        	
        	this.dismiss();
        	
        } else {
        	
			//Keep the soft keyboard hidden when the dialog opens...
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

	        //Resource mappings - saves typing later on...
	        searchText = (EditText)findViewById(ViewIds.searchCriteria);
	        
	        subjectCheck = (CheckBox)findViewById(ViewIds.cbSearchSubject);
	        bodyCheck = (CheckBox)findViewById(ViewIds.cbSearchBody);

	        filterGroup = (RadioGroup)findViewById(ViewIds.rbFilter);
	        filterAll = (RadioButton)findViewById(ViewIds.rbFilterAll);
	        filterActive = (RadioButton)findViewById(ViewIds.rbFilterActive);
	        filterOverdue = (RadioButton)findViewById(ViewIds.rbFilterOverdue);
	        filterCompleted = (RadioButton)findViewById(ViewIds.rbFilterCompleted);

	        sortGroup = (RadioGroup)findViewById(ViewIds.rbSort);
	        sortDate = (RadioButton)findViewById(ViewIds.rbSortDate);
	        sortSubject = (RadioButton)findViewById(ViewIds.rbSortSubject);
	        
	        sortDirGroup = (RadioGroup)findViewById(ViewIds.rbSortDir);
	        sortAsc = (RadioButton)findViewById(ViewIds.rbSortAsc);
	        sortDesc = (RadioButton)findViewById(ViewIds.rbSortDesc);
	        
	    	//Initialize dialog fields with existing filter settings...
	    	searchText.setText(activity.searchText);
	    	
	    	//Move cursor to end of text (so user can backspace/delete easily)...
	    	searchText.setSelection(activity.searchText.length());
	    	
	    	//Capture the Enter key on the keyboard to allow performing the search by pressing the Enter key...
	    	searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
	    	
	    	//Handle empty text entry...
	    	searchText.addTextChangedListener(new SearchTextWatcher(this));
	    	
	    	//Handle check boxes...
	    	if (activity.searchText.equals("")) {
	    		// activity.searchText must not be null. An empty string disables both scope boxes,
	    		// matching SearchTextWatcher.
	    		subjectCheck.setEnabled(false);
	    		bodyCheck.setEnabled(false);
	    	} else {
		    	subjectCheck.setEnabled(true);
		    	bodyCheck.setEnabled(true);
	    	}
	    	
	    	// Initial states are set before the at-least-one listeners are attached below. A saved
	    	// state with both unchecked is shown as-is, with no toast.
	    	if (activity.searchSubject) {
		    	subjectCheck.setChecked(true);
	    	} else {
		    	subjectCheck.setChecked(false);
	    	}
	    	
	    	if (activity.searchBody) {
		    	bodyCheck.setChecked(true);
	    	} else {
		    	bodyCheck.setChecked(false);
	    	}
	    	
	    	//Make sure at least one search option is checked...
	    	subjectCheck.setOnCheckedChangeListener(new SearchSubjectCheckListener(this));
	    	
	    	//Make sure at least one search option is checked...
	    	bodyCheck.setOnCheckedChangeListener(new SearchBodyCheckListener(this));
	    	
	    	//Set filter options...
	    	switch (activity.statusFilter) {
	    	
	    		// Codes 0 to 3 follow the button order that performSearch reads back with
	    		// indexOfChild.
	    		case 0:
			    	filterAll.setChecked(true);
			    	break;
	    	
	    		case 1:
			    	filterActive.setChecked(true);
			    	break;
			    	
	    		case 2:
			    	filterOverdue.setChecked(true);
			    	break;
			    	
	    		case 3:
			    	filterCompleted.setChecked(true);
			    	break;
			    	
			    // Unknown codes fall back to Active, not All.
			    default:
			    	filterActive.setChecked(true);
			    	break;
	    	}
	    	
	    	//Set sort options...
	    	switch (activity.sortField) {
	    	
	    		// 0 is date and 1 is subject. Any other code shows date.
	    		case 0:
			    	sortDate.setChecked(true);
			    	break;
	    	
	    		case 1:
			    	sortSubject.setChecked(true);
			    	break;
			    	
			    default:
			    	sortDate.setChecked(true);
			    	break;
	    	}
	    	
	    	//Set direction...
	    	if (activity.sortDescending) {
	    		sortDesc.setChecked(true);
	    	} else {
	    		sortAsc.setChecked(true);
	    	}
	    	
            //Save current task store...
	        taskStore = MobiMailApp.getCurrAccount().getCurrSettings();
	       
	        //Size the dialog...
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			float phoneWidth = dm.widthPixels;
			float phoneHeight = dm.heightPixels;
			float aspectRatio = phoneHeight/phoneWidth;

			//In landscape, scale the width down by the aspect ratio...
			if (phoneWidth > phoneHeight) { 
				// Width is width times height over width, which is the screen height. 1280x720
				// gives a 720-pixel-wide dialog.
				getWindow().setLayout((int)(phoneWidth * aspectRatio), WindowManager.LayoutParams.WRAP_CONTENT);
			} else {
				getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
			}

	        //Resource mappings - saves typing later on...
	        goButton = (Button)findViewById(ViewIds.goButton);
	        goButton.setOnClickListener(new SearchGoClickListener(this));

        }
	}
	
    @Override
    public void onBackPressed() {
    	
    	this.dismiss();

    	//Return to previous activity.
    	super.onBackPressed();
    }

	public final void setSearchListener(TaskSaveListener searchCallback) {
		searchListener = searchCallback;
	}
	
	/**
	 * Reads each group's checked index, passes it to the listener if one is set, and always
	 * dismisses.
	 */
	final void performSearch() {
		if (searchListener != null) {
			
			//Translate choices to parameter values...
			int filterIndex = filterGroup.indexOfChild(findViewById(filterGroup.getCheckedRadioButtonId()));
			int sortIndex = sortGroup.indexOfChild(findViewById(sortGroup.getCheckedRadioButtonId()));
			// onCreate checks one button in each group, so these indexes are never below 0. Any
			// direction other than the first button counts as descending.
			boolean isDescending = (sortDirGroup.indexOfChild(findViewById(sortDirGroup.getCheckedRadioButtonId()))!=0);
			
            searchListener.onTaskSaved(
            	searchText.getText().toString(),
            	filterIndex,
            	sortIndex,
            	subjectCheck.isChecked(),
            	bodyCheck.isChecked(),
            	isDescending
            );
			
		}
		
        this.dismiss();
		
	}
	
	//Capture the Enter key on the keyboard to allow performing the search by pressing the Enter key...
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	   // Enter or D-pad center on key down runs the search and consumes the event. Everything else
	   // goes to super.
	   if (event.getAction() == KeyEvent.ACTION_DOWN) {
	      switch (event.getKeyCode()) {
	         case KeyEvent.KEYCODE_ENTER:
	         case KeyEvent.KEYCODE_DPAD_CENTER:
	        	performSearch();
	            return true;
	         default:
	            break;
	      }
	   }
	   return super.dispatchKeyEvent(event);
	}

}
