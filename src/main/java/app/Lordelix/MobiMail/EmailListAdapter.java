package app.Lordelix.MobiMail;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.ActionMode;

import java.util.Date;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.Category;

/**
 * Cursor-backed adapter for the email list rows. Column indexes and icons are resolved once in the
 * constructor, so bindView, which runs for every row shown or recycled, only reads them. Checked
 * ids live on the activity in checkedEmailIds, so they outlive loader resets.
 */
@SuppressWarnings("deprecation")
public class EmailListAdapter extends android.support.v4.widget.CursorAdapter {

	private static final String TAG = EmailListAdapter.class.getName();
   
   // Activity controlling this view
   final ListEmailsActivity listActivity;
   // LayoutInflator variable  
   private LayoutInflater inflater;
   // Action mode callback handler
   ActionMode.Callback actionModeCallback;
   // Action mode
   ActionMode actionMode;
   
   // Column names
   int idColumn;
   int isReadColumn;
   int itemClassColumn;
   int lastVerbColumn;
   int toNamesColumn;
   int fromNamesColumn;
   int subjectColumn;
   int hasAttachmentsColumn;
   int flagStateColumn;
   int receivedDateColumn;
   int allDataColumn;
   int categoriesColumn;
   
   // Private folder type settings
   private boolean inDraftsFolder; // in drafts folder
   private boolean inSentFolder; // in sent items folder
   private boolean inLocalDraftsFolder; // viewing local drafts
   private boolean multiSelect; // support for multiSelect
   private boolean allChecked; // support for checking all emails
   
   // Drawables to manage..
   Drawable meetingIcon;
   Drawable replyIcon;
   Drawable forwardIcon;
   Drawable readIcon;
   Drawable unreadIcon;
   Drawable attachmentDarkIcon;
   Drawable attachmentLightIcon;
   Drawable flagIcon;
   Drawable checkIcon;
   Drawable blankIcon;
  
   // Check box change handler (for multiselect)
   CompoundButton.OnCheckedChangeListener checkChangeListener;
   
   // For long-press detections
   View pressedView;
   boolean longPressPending;

   /**
    * The cursor and folderData must be non-null because both are read directly here, and activity
    * must be a ListEmailsActivity. Folder keys missing from folderData read as false, which means
    * a normal folder that shows sender names.
    */
   public EmailListAdapter(Context context, Activity activity, ActionMode.Callback atMode, Bundle folderData, Cursor cursor) {
      super(context, cursor, 0);
      // Remember the list activity
      this.listActivity = (ListEmailsActivity)activity;
      // Prepare the inflator
      this.inflater = LayoutInflater.from(context);
      // Remember the action mode callback handler
      this.actionModeCallback = atMode;
      // Get the necessary column references
      this.idColumn = cursor.getColumnIndex("_id");
      // Indexes come from this first cursor only. Any cursor swapped in later must expose the same
      // column names in the same positions.
      this.isReadColumn = cursor.getColumnIndex("is_read");
      this.itemClassColumn = cursor.getColumnIndex("item_class");
      this.lastVerbColumn = cursor.getColumnIndex("last_verb");
      this.toNamesColumn = cursor.getColumnIndex("to_names");
      this.fromNamesColumn = cursor.getColumnIndex("from_names");
      this.subjectColumn = cursor.getColumnIndex("subject");
      this.hasAttachmentsColumn = cursor.getColumnIndex("has_attachments");
      this.flagStateColumn = cursor.getColumnIndex("flag_state");
      this.receivedDateColumn = cursor.getColumnIndex("received_date");
      this.allDataColumn = cursor.getColumnIndex("all_data");
      this.categoriesColumn = cursor.getColumnIndex("categories");
      
      // Remember the folder type
      this.inDraftsFolder = folderData.getBoolean("inDraftsFolder");
      this.inSentFolder = folderData.getBoolean("inSentFolder");
      this.inLocalDraftsFolder = folderData.getBoolean("inLocalDraftsFolder");
      
      // Multi-select and check-all both start off. The toggle methods flip them and trigger a
      // redraw.
      this.multiSelect = false;
      this.allChecked = false;
      
      // Get references to the necessary drawables
      this.meetingIcon = MobiMailApp.getAppContext().getResources()
            .getDrawable(DrawableRes.ic_calendar_unread); 
      // Each icon is loaded once, and the same instance is set on every row that needs it.
      this.replyIcon = MobiMailApp.getAppContext().getResources()
            .getDrawable(DrawableRes.ic_email_read_reply);
      this.forwardIcon = MobiMailApp.getAppContext().getResources()
            .getDrawable(DrawableRes.ic_email_read_forward);
      this.readIcon = MobiMailApp.getAppContext().getResources()
            .getDrawable(DrawableRes.ic_email_read); 
      this.unreadIcon = MobiMailApp.getAppContext().getResources()
            .getDrawable(DrawableRes.ic_email_unread); 
      this.attachmentDarkIcon = MobiMailApp.getAppContext().getResources()
	         .getDrawable(DrawableRes.ic_attachment_clip_holodark);
      this.attachmentLightIcon = MobiMailApp.getAppContext().getResources()
	         .getDrawable(DrawableRes.ic_attachment_clip_hololight);
      this.flagIcon = MobiMailApp.getAppContext().getResources() 
			   .getDrawable(DrawableRes.ic_flag_red); 
      this.checkIcon = MobiMailApp.getAppContext().getResources()
			   .getDrawable(DrawableRes.ic_check_green); 
      this.blankIcon = MobiMailApp.getAppContext().getResources()
			   .getDrawable(DrawableRes.ic_blank_small_spacer); 
      
      // Manage check change handling
      this.checkChangeListener = new CheckChangeListener(this);
   }
   
   // Handler for check changed
   protected final void onCheckedChange(android.widget.CompoundButton buttonView, boolean boxChecked)
   {
      // Get the buttons contained value (email id)
      String itemId = (String)buttonView.getTag();
      
      // Bail if something is wrong
      if (this.listActivity == null || itemId == null)
      {
         // A null tag means the box was never bound in multi-select mode, because bindView sets
         // the id tag only there.
         return;
      }
      
      // Depending on how it's said, take appropriate action
      if(boxChecked){
         // If the list of checked items does not already
         // contain this item, insert it
         if(itemId.length() > 0 & this.listActivity.checkedEmailIds.contains(itemId) == false){
            // Add this item to the list of checked items
            this.listActivity.checkedEmailIds.add(itemId);
            // Set the cell to the check background color
            RelativeLayout cellLayout = (RelativeLayout)buttonView.getParent();
            // The checkbox's parent is assumed to be the row's RelativeLayout. Nesting the box
            // deeper in the layout breaks this cast.
            cellLayout.setBackgroundColor(AppUtils.getCheckedBackgroundColor());
         }
      }
      else {
         // bindView calls setChecked after attaching this listener, so this method runs during
         // binding too. The contains guards turn those calls into no-ops when the state already
         // matches. Unchecking looks up read state in the store, not the cursor.
         if(itemId.length() > 0 & this.listActivity.checkedEmailIds.contains(itemId)){
            // Remove this item from the list of checked items
            this.listActivity.checkedEmailIds.remove(itemId);
            // Restore the read or unread background of the email
            if(!EmailStore.findById(MobiMailApp.getCurrAccount().getId(), itemId).isRead()){
               RelativeLayout cellLayout = (RelativeLayout)buttonView.getParent();
               cellLayout.setBackgroundColor(AppUtils.getUnreadBackgroundColor());
            }
            else {
               RelativeLayout cellLayout = (RelativeLayout)buttonView.getParent();
               cellLayout.setBackgroundColor(AppUtils.getReadBackgroundColor());
            }
         }
      }
   }

 

	/**
    * Method to inflate a new list item layout
    * @param context      Application context of the calling activity
    * @param cursor    Database data cursor
    * @param parent If supplied, the view that the inflated layout will eventually be attached to.
    */
   @Override
   public View newView(Context context, Cursor cursor, ViewGroup parent) {
      // Views are only inflated here. All per-item state is applied in bindView because rows are
      // recycled.
      View view;
      
      view = this.inflater.inflate(LayoutResources.list_emails_row_layout1, parent, false);
      return view;
   }

   // This is a heavily-used method!!
   @Override
   public void bindView(View view, Context context, Cursor cursor) {
      
      // Get the columns of data from the cursor
      String id = cursor.getString(this.idColumn);
      // Booleans are stored as integers, and only exactly 1 counts as true.
      boolean isRead = cursor.getInt(this.isReadColumn) == 1;
      String itemClass = cursor.getString(this.itemClassColumn);
      int lastVerb = cursor.getInt(this.lastVerbColumn);
      String toName = cursor.getString(this.toNamesColumn);
      String fromName = cursor.getString(this.fromNamesColumn); 
      String subject = cursor.getString(this.subjectColumn);
      String categories = cursor.getString(this.categoriesColumn);
      boolean hasAttachments = cursor.getInt(this.hasAttachmentsColumn) == 1;
      int flagState = cursor.getInt(this.flagStateColumn);
      // The stored value is milliseconds since the epoch, as Date(long) expects.
      Date receivedDate = new Date(cursor.getLong(this.receivedDateColumn));

      // Get references for the various UI elements
      // NOTE: These methods are relatively expensive, so minimize them as much as possible
      CheckBox check = (CheckBox)view.findViewById(ViewIds.selectCheckBox);
      TextView tvFrom = (TextView)view.findViewById(ViewIds.fromCol);
      TextView tvSubject = (TextView)view.findViewById(ViewIds.subjectCol);
      TextView tvReceived = (TextView)view.findViewById(ViewIds.dateCol);
      ImageView ivEmailType = (ImageView)view.findViewById(ViewIds.emailTypeCol);
      ImageView ivAttachment = (ImageView)view.findViewById(ViewIds.attachmentCol);
      ImageView ivFlag = (ImageView)view.findViewById(ViewIds.flagCol);
      LinearLayout llCategories = (LinearLayout)view.findViewById(ViewIds.categoryCol);
      
      // Are we in the drafts or sent folder?
      if (this.inDraftsFolder || this.inLocalDraftsFolder || this.inSentFolder)
      {
    	  // Place the to field
          tvFrom.setText(toName);
      }
      else 
      {
         // Set the from name
         tvFrom.setText(fromName);
      }
      
      // Format the from label
      tvFrom.setSingleLine(true);
      tvFrom.setEllipsize(TextUtils.TruncateAt.END);
      
      // Format the from and received date items based on whether the email is read or not
      if(!isRead){
         // Both branches set typeface and background because a recycled row may still carry the
         // other read state. In multi-select, a checked row's background is overwritten further
         // down.
         tvFrom.setTypeface(Typeface.DEFAULT_BOLD);
         tvReceived.setTypeface(Typeface.DEFAULT_BOLD);
         // Set the row to the unread background color
         view.setBackgroundColor(AppUtils.getUnreadBackgroundColor());
      }
      else {
         tvFrom.setTypeface(Typeface.DEFAULT);
         tvReceived.setTypeface(Typeface.DEFAULT);
         // Set the row to the read background color
         view.setBackgroundColor(AppUtils.getReadBackgroundColor());
      }
      
      // Format Text Sizes Based on Options
      AppUtils.applyFontSize("listEmailsFontSize", tvFrom, TextSizes.largeTextStyles);
      // Font sizes are reapplied on every bind so a changed setting shows without new views.
      AppUtils.applyFontSize("listEmailsFontSize", tvSubject, TextSizes.largeTextStyles);
      AppUtils.applyFontSize("listEmailsFontSize", tvReceived, TextSizes.smallTextStyles);
      
      // Evaluate any multiSelect support
      if(this.multiSelect){
         // Show the selection check box
         check.setVisibility(View.VISIBLE);
         // Set the email id to the checkbox's tag
         check.setTag(id);
         // Set the change handler
         check.setOnCheckedChangeListener(this.checkChangeListener);
         // Take any further action based on whether or not the item has already been checked
         if(this.listActivity.checkedEmailIds.contains(id)){
            // Set the box to checked
        	check.setChecked(true);
            // Set the layout to the checked background color
            view.setBackgroundColor(AppUtils.getCheckedBackgroundColor());
         }
         else {
             // Set the box to un-checked
             check.setChecked(false);
             // NOTE: Skip setting the background because we already handled it above
         }
      }
      else {
         // Hide the selection check box
         check.setVisibility(View.GONE);
      }
      
      // Select the correct drawable to use for the email type display 
      Drawable drawable;
      // The item class must be non-null. A class containing "Meeting" takes precedence over the
      // last verb and the read state.
      if(itemClass.contains("Meeting")){
         // Use the meeting icon
         drawable = this.meetingIcon;
      } 
      else {
         // Last verbs 102 and 103 show the reply icon and 104 shows the forward icon. Any other
         // value falls back to the read or unread icon.
         switch(lastVerb){
            case 102:
            case 103:
               // Use the replied icon
               drawable = this.replyIcon;
               break;
           case 104:
               // Use the forwarded icon
               drawable = this.forwardIcon;
               break;
           default:
               if(isRead){
                  // Use the read icon
                  drawable = this.readIcon;
               }
               else {
                  // Use the unread icon
                  drawable = this.unreadIcon;
               }
         }
      }
      //And draw the formatted icon
      ivEmailType.setImageDrawable(drawable);
      // Set the email id into the property of this control
      ivEmailType.setTag(id);
      // Set up an on-long-tap task so we can handle multi-selection
      Handler handler = new Handler();     
      // A new handler, task and touch listener are made on each bind, and the handler is tied to
      // the thread running bindView. The press state is kept on the adapter (pressedView,
      // longPressPending), so only one press is tracked at a time across all rows.
      Runnable longPressTask = new LongPressRunnable(this);
      ivEmailType.setOnTouchListener(new LongPressTouchListener(this , handler, longPressTask));
      
      // Place the formatted elements
      tvReceived.setText(AppUtils.formatDate(receivedDate, SettingsStore.getInstance().getDateFormat(), true));
      // The subject wraps to at most two lines and is ellipsized after that.
      tvSubject.setSingleLine(false);
      tvSubject.setMaxLines(2);
      tvSubject.setEllipsize(TextUtils.TruncateAt.END);
      tvSubject.setText(subject);
      
      // Initialize visibility flags
      boolean hasContent = false;
      // These flags only drive the visibility block below. Icons are always set so recycled rows
      // never show stale images.
      boolean isFlagIn = false;
      boolean hasCategories = false;
      
      // Deal with attachments...
      if(hasAttachments){
         // Pick the attachment icon matching the app theme
         if(MobiMailApp.getAppTheme() == 0){
            // Theme value 0 selects the dark clip, and any other value selects the light one.
            ivAttachment.setImageDrawable(this.attachmentDarkIcon);
         }
         else {
        		 ivAttachment.setImageDrawable(this.attachmentLightIcon);
         }
         
         // hasContent only decides visibility when the row has neither a flag nor categories.
         hasContent = true;
      }
      else {
         // Set the attachment icon to a blank (invisible)
         ivAttachment.setImageDrawable(this.blankIcon);
      }
      
      // Deal with email flag state
      switch(flagState){
		case 1: // Complete
			ivFlag.setImageDrawable(this.checkIcon);
			isFlagIn = true;
			break;
		case 2: // Active
			ivFlag.setImageDrawable(this.flagIcon);
			isFlagIn = true;
			break;
		default:
			// None, or unknown
			ivFlag.setImageDrawable(this.blankIcon);			
			break;
      }
      
      // Deal with email categories
      if(categories != null){
    	  // An empty but non-null string still counts as having categories and shows the holder.
    	  // The holder is cleared first because a recycled row may hold another email's
    	  // categories.
    	  hasCategories = true;
    	  
    	  // Clear any existing items
    	  llCategories.removeAllViews();
    	  
    	  // Add all of the categories
          Category.createShortDisplay(this.listActivity, llCategories, categories);
      } 
      
      // Set the visibility of the flag and category holders, if present
      if (hasCategories){
        // Make sure the holder and flag are both visible
        llCategories.setVisibility(View.VISIBLE);
        // With categories shown, the flag and attachment slots stay visible even when they hold
        // the blank spacer, so they keep their space.
        ivFlag.setVisibility(View.VISIBLE);
        
        // Keep the attachment holder visible as well
        ivAttachment.setVisibility(View.VISIBLE);
      }
      else
      {
    	  // Explicitly hide the category holder
    	  llCategories.setVisibility(View.GONE);
    	  
    	  // A flag keeps the attachment slot visible too, blank or not.
    	  if(isFlagIn)
    	  {
    		// Manage flag and attachment visibility
            ivFlag.setVisibility(View.VISIBLE);
            ivAttachment.setVisibility(View.VISIBLE);
    	  }
    	  else
    	  {
    		  // Only manage attachment visibility
              ivFlag.setVisibility(View.GONE);
              
              // With no flag and no categories, the attachment slot collapses unless there is an
              // attachment.
              if(hasContent)
              {
                 ivAttachment.setVisibility(View.VISIBLE);
              }
              else
              {
                 ivAttachment.setVisibility(View.GONE);
              }
    	  }
    	  
      }
      
      // Set the tag of the layout so we'll find it later
      view.setTag(id);
   }
   
   // Handler for multiselection mode
   public final void setMultiSelect(boolean multiSelect){
      // This only sets the flag. Use toggleMultiSelect to also redraw the list and start the
      // action mode.
      this.multiSelect = multiSelect;
   }
   
   // Getter for multiselection mode
   public final boolean getMultiSelect(){
      return this.multiSelect;
   }
   
   // Mulitselect toggler
   public final void toggleMultiSelect(){
	   // The list position is saved before resetLoader and restored after it, so the redraw does
	   // not scroll the list.
	   if (DebugFlags.enabled) {
		   AppUtils.log(TAG,"toggleMultiSupport start...");
	   }
      
      // Save current position
      this.listActivity.saveListPosition();
      
      // Turn off multiselect and any check-all status, or start the action mode
      if(this.multiSelect){
         // Uncheck any existing, but don't clear the saved list of checked item ids
         this.multiSelect = false;
         // Leaving multi-select also clears check-all, but checkedEmailIds is kept.
         this.allChecked = false;
         this.listActivity.resetLoader(); // Redraw
      }
      else {
         // Prepare the action mode
         this.actionMode = this.listActivity.startActionMode(this.actionModeCallback);
         // The action mode is started before the flag is set, and the redraw comes last so rows
         // bind with checkboxes shown.
         this.multiSelect = true;
         this.listActivity.resetLoader(); // Redraw
      }
      
      // Restore list position
      this.listActivity.restoreListPosition();
      
	   if (DebugFlags.enabled) {
		   AppUtils.log(TAG,"toggleMultiSupport end...");
	   }
   }
   
   // Handler for all checked mode
   public final void setAllChecked(boolean allChecked){
      // This only sets the flag. Use toggleCheckAll to also redraw.
      this.allChecked = allChecked;
   }
   
   // Getter for all checked mode
   public final boolean getAllChecked(){
      return this.allChecked;
   }
   
   // All check toggler
   public final void toggleCheckAll(){
	   // This only flips the flag and reloads. Ids already in checkedEmailIds are not touched
	   // here.
	   if (DebugFlags.enabled) {
		   AppUtils.log(TAG,"toggleCheckAll start...");
	   }
      
      // Clear any existing check selections
      if(this.allChecked){
         // Reset the view (don't clear the checks
         // because of the listener)
         this.allChecked = false;
         this.listActivity.resetLoader(); // Redraw
      }
      else {
         this.allChecked = true;
         this.listActivity.resetLoader(); // Redraw
      }
      
	   if (DebugFlags.enabled) {
		   AppUtils.log(TAG,"toggleCheckAll end...");
	   }
   }
}
