package app.Lordelix.MobiMail;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.exchange.EmailSync;

/**
 * Search, filter and sort options for the email list. The current values are read from the
 * activity, and the result is sent through FilterChangedCallback.
 */
public final class SearchDialog extends Dialog {
   // Save the activity for launching a second one later   
   ListEmailsActivity activity;
   // The current folder
   String folderName;
   EmailSync folder;
   // Set the application reference
   public MobiMailApp app;
   // Filter changed listener
   FilterChangedCallback listener;
   
   // Search options controls
   EditText searchText;             // Search criteria     
   CheckBox subjectCheckBox;        // Search subject?
   CheckBox bodyCheckBox;           // Search body?
   RadioGroup filterGroup;          // Read filter radio group
   RadioButton readRadio;           // Read filter radio
   RadioButton unreadRadio;         // Unread filter radio
   RadioButton bothRadio;           // Both Read and Unread filter radio (de-selects others)
   CheckBox flaggedCheckBox;        // Flagged filter checkbox
   CheckBox completeCheckBox;       // Followed Up complete filter checkbox
   CheckBox noFlagCheckBox;         // Not Flagged filter checkbox
   RadioGroup sortGroup;            // Sort column radio group
   RadioButton sortDateRadio;       // Sort by Date radio
   RadioButton sortSubjectRadio;    // Sort by Subject radio
   RadioButton sortFromRadio;       // Sort by From radio
   RadioGroup sortDirGroup;         // Sort direction radio group
   RadioButton ascRadio;            // Sort ascending radio
   RadioButton descRadio;           // Sort descending radio
   Button goButton;                 // Button to kick off search

   /**
    * The activity's application context must be a MobiMailApp because it is cast here.
    */
   public SearchDialog(ListEmailsActivity activity, int theme, String folderName) {
	   super(activity, theme);
	   
      // Remember the activity that called us
      this.activity = activity;
      
      // Save the application reference
      this.app = (MobiMailApp)this.activity.getApplicationContext();
      
      // Remember the current folder name
      this.folderName = folderName;
   }

   /** Builds the search dialog controls */
   @Override
   public final void onCreate(Bundle savedInstanceState) {
      // The feature request must come before setContentView, since window features cannot be
      // changed once content is set.
      super.onCreate(savedInstanceState);
      
      // Display the dialog without a title
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      
      setContentView(LayoutResources.list_emails_search_dialog);
      
      // Bail if this is something the user's been through already (savedInstanceState will be non-null)
      if(savedInstanceState != null){
         // A recreated dialog closes itself instead of rebuilding its controls.
         this.dismiss();
      } else {
         // Keep the soft keyboard hidden
         getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
         
         // Initialize all of the controls
         this.searchText = (EditText)findViewById(ViewIds.searchCriteria);
         // These fields stay null when the dialog is dismissed above.
         this.subjectCheckBox = (CheckBox)findViewById(ViewIds.cbSearchSubject);
         this.bodyCheckBox = (CheckBox)findViewById(ViewIds.cbSearchBody);
         this.filterGroup = (RadioGroup)findViewById(ViewIds.rbFilter);
         this.readRadio = (RadioButton)findViewById(ViewIds.rbFilterRead);
         this.unreadRadio = (RadioButton)findViewById(ViewIds.rbFilterUnread);
         this.bothRadio = (RadioButton)findViewById(ViewIds.rbFilterBoth);
         this.flaggedCheckBox = (CheckBox)findViewById(ViewIds.cbFilterFlagged);
         this.completeCheckBox = (CheckBox)findViewById(ViewIds.cbFilterComplete);
         this.noFlagCheckBox = (CheckBox)findViewById(ViewIds.cbFilterNoFlag);
         this.sortGroup = (RadioGroup)findViewById(ViewIds.rbSort);
         this.sortDateRadio = (RadioButton)findViewById(ViewIds.rbSortDate);
         this.sortSubjectRadio = (RadioButton)findViewById(ViewIds.rbSortSubject);
         this.sortFromRadio = (RadioButton)findViewById(ViewIds.rbSortFrom);
         this.sortDirGroup = (RadioGroup)findViewById(ViewIds.rbSortDir);
         this.ascRadio = (RadioButton)findViewById(ViewIds.rbSortAsc);
         this.descRadio = (RadioButton)findViewById(ViewIds.rbSortDesc);

         
         // Set the values from the last search/filter/sort
         this.searchText.setText(this.activity.searchText);
         // Place the cursor at the end of the existing text (just in case)
         this.searchText.setSelection(this.activity.searchText.length());
         	   
	   // Manage the search action of the keyboard
       this.searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
       // Manage the enablement of the search checkboxes based on the text that's inside (or not)
       this.searchText.addTextChangedListener(new SearchTextWatcher(this));

         // If there is a blank search, disabled the filters; set enabled otherwise
         if(this.activity.searchText.equals("")){
            // A blank search has nothing to match against, so the subject and body choices are
            // disabled. SearchTextWatcher keeps this in step while typing.
            this.subjectCheckBox.setEnabled(false);
            this.bodyCheckBox.setEnabled(false);
         } else {
            this.subjectCheckBox.setEnabled(true);
            this.bodyCheckBox.setEnabled(true);
         }
         
         // Make sure the search subject/body checkboxes match the current options
         if(this.activity.searchSubject){
            this.subjectCheckBox.setChecked(true);
         } else 
         {
            this.subjectCheckBox.setChecked(false);
         }
         if(this.activity.searchBody){
            this.bodyCheckBox.setChecked(true);
         } else 
         {
            this.bodyCheckBox.setChecked(false);
         }
         
         // Manage changes to the subject search flag
         this.subjectCheckBox.setOnCheckedChangeListener(new SubjectCheckListener(this));
         
         // Manage changes to the body search flag
         this.bodyCheckBox.setOnCheckedChangeListener(new BodyCheckListener(this));
           
         // readFilter 0 selects read, 1 selects unread, and any other value selects both.
         switch(this.activity.readFilter){
            case 0:
               this.readRadio.setChecked(true);
               break;
            case 1:
               this.unreadRadio.setChecked(true);
               break;
            default:
               this.bothRadio.setChecked(true);
               break;
         }
         
         this.flaggedCheckBox.setChecked(this.activity.flaggedFilter);
         this.completeCheckBox.setChecked(this.activity.followUpFilter);
         this.noFlagCheckBox.setChecked(this.activity.notFlaggedFilter);
         
         // sortColumn 1 selects subject, 2 selects sender, and any other value selects date.
         switch(this.activity.sortColumn){
            case 1:
            	this.sortSubjectRadio.setChecked(true);
               break;
            case 2:
            	this.sortFromRadio.setChecked(true);
               break;
            default:
            	this.sortDateRadio.setChecked(true);
               break;   
         }
         
         if(this.activity.sortDescending){
            this.descRadio.setChecked(true);
         } else {
            this.ascRadio.setChecked(true);
         }
         
   		// Get the current folder record
   		this.folder = FolderTable.findFolder(MobiMailApp.getCurrAccount().getId(), this.folderName);
      
         // Resize everything
         DisplayMetrics metrics = new DisplayMetrics();
         this.activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
         // In landscape the width becomes width × height/width, which equals the screen height.
         // For example, 1280×720 gives 0.5625, and 1280 × 0.5625 = 720 px wide.
         float hwRatio = (float)metrics.heightPixels / (float)metrics.widthPixels;
         
         // Manage orientation...
         if(metrics.widthPixels > metrics.heightPixels){
        	 this.getWindow().setLayout((int)((float)metrics.widthPixels * hwRatio), LayoutParams.WRAP_CONTENT);  
         } 
         else {
        	 // In portrait the dialog wraps its content.
        	 this.getWindow().setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
         }
      
      // Assign reference to the 'Go' button
      this.goButton = (Button)findViewById(ViewIds.goButton);
      
      // Manage Go button clicks..
      this.goButton.setOnClickListener(new GoClickListener(this));
      }
   }
	
   /**
    * Method to manage back button presses
    */
   @Override
   public final void onBackPressed() {
	    // Dismisses before the default back handling runs.
	    this.dismiss();
	    super.onBackPressed();
   }
   
   /**
    * Method to handle assignment of the callback handler for when filters are changed
    * @param listener Allows the currently active list email activity to supply a handler
    */
   public final void setSearchListener(FilterChangedCallback listener){
	   // Remember the action handler
	   this.listener = listener;
   }
   
   // Method to handle invoking method to search with new semantics
   final void performSearch()
   {
      // With no listener set, the search is dropped but the dialog still closes.
      if (this.listener != null ) {
         // Get an index to the filter
         int readStatusIndex = this.filterGroup.indexOfChild(this.findViewById(this.filterGroup.getCheckedRadioButtonId()));
         
         // Get an index to the sort column
         int sortColumnIndex = this.sortGroup.indexOfChild(this.findViewById(this.sortGroup.getCheckedRadioButtonId()));
         
         // Get an index to the sort direction
         boolean sortDescending = false;
         // Position 0 in the sort direction group means ascending. Any other position, including
         // -1 when nothing is checked, means descending.
         if (this.sortDirGroup.indexOfChild(this.findViewById(this.sortDirGroup.getCheckedRadioButtonId())) != 0){
            sortDescending = true;
         }
         
         // Call back to the parent activity
         this.listener.onSearch(
        		 this.searchText.getText().toString(), 
        		 readStatusIndex, 
        		 this.flaggedCheckBox.isChecked(),
        		 this.completeCheckBox.isChecked(),
        		 this.noFlagCheckBox.isChecked(),
        		 sortColumnIndex,
        		 this.subjectCheckBox.isChecked(),
        		 this.bodyCheckBox.isChecked(),
        		 sortDescending);
      }

      // Close the dialog
      dismiss();
   }
   
   @Override
   public final boolean dispatchKeyEvent(KeyEvent event)
   {
      boolean retValue = true;

      // Both operators evaluate every operand. Enter or D-pad center on key down runs the search
      // and consumes the event, and all other keys go to the default handling.
      if(          
         event.getAction() == KeyEvent.ACTION_DOWN &
         (event.getKeyCode() == KeyEvent.KEYCODE_ENTER |
         event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER))
      {
    	  this.performSearch();
      } 
      else 
      {
         retValue = super.dispatchKeyEvent(event);
      }
      return retValue;
   }

}
