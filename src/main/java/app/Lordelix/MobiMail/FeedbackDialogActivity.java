/*
 * Shows a feedback form with three parts: a sender spinner listing stored connections by email
 * address, a text box prefilled from the launching intent, and a diagnostics checkbox. The send
 * menu item hands the current form values to sendFeedback, which builds the subject and collects
 * diagnostics, then to submitFeedback, which builds the body. With no sender chosen the body goes
 * to AppUtils.sendEmail. Otherwise a draft is saved in the connection's drafts folder and a worker
 * thread saves it according to the connection type. The EmailComListener callbacks carry the chain
 * on: onEmailSaved saves attachments, onAttachmentsSaved sends the draft, and the sent or failed
 * callbacks clean up the draft and finish the activity. The fields draft, progressDialog and
 * selectedConnectionId are shared by the UI thread, the worker threads and those callbacks.
 */
package app.Lordelix.MobiMail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import app.Lordelix.AppServices.AppConfig;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.MobiEditText;
import app.Lordelix.AppServices.StoreType;
import app.Lordelix.MobiMail.data.ConnectionStore;
import app.Lordelix.MobiMail.data.MailStoreFactory;
import app.Lordelix.MobiMail.mail.Attachment;
import app.Lordelix.MobiMail.mail.Connection;
import app.Lordelix.MobiMail.mail.EmailComListener;
import app.Lordelix.MobiMail.mail.EmailMessage;
import app.Lordelix.MobiMail.mail.Folder;

import com.amazon.android.Kiwi;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own EmailComListener, so every store and draft operation started here reports back
 * to the callbacks in the region near the end.
 */
public class FeedbackDialogActivity  extends MobiActivity implements EmailComListener
{

	/**
	 * Built by submitFeedback and read by every listener callback. It stays null until Send has
	 * run with a connection chosen, so the callbacks must not be reached before that.
	 */
	EmailMessage draft;
	/**
	 * Shown just before a worker thread starts, and passed on to saveDraft, saveAttachments and
	 * sendDraft so they can report progress on it.
	 */
	protected ProgressDialog progressDialog;
	/**
	 * Assigned only in onCreateOptionsMenu and null before then, which is why the spinner listener
	 * checks it before enabling or disabling Send.
	 */
	protected MenuItem sendMenuItem;
	/**
	 * Stays "" unless the intent carries the message extra.
	 */
	private String initialMessage = "";
	/**
	 * A value of -1 means no sender. It stays -1 when no connections exist, and that sends
	 * submitFeedback down the AppUtils.sendEmail path.
	 */
	long selectedConnectionId = -1;
	
	// region Android Lifecycle Events
	
	@Override
	public void onCreate(Bundle savedInstanceState)
    {	
        if(AppConfig.debug)
        	AppUtils.log("FeedbackDialog", "onCreate start...");
		
		// The superclass runs before setContentView, and every findViewById below depends on that
		// layout.
		super.onCreate(savedInstanceState);
	 	        
		setContentView(R.layout.feedback_dialog);        
		
		Bundle params = getIntent().getExtras();
		
		// The extra key must match the caller's spelling exactly. The default "" keeps
		// initialMessage non-null when the key is absent.
		if(params != null)
			initialMessage = params.getString("messagetToDisplay", "");
       
        AppUtils.setupActionBar(this, null, this.getString(R.string.PrefsMenuActivity_09), null);
        
        // Now the rest of the details regarding the layout

        ((RelativeLayout)this.findViewById(R.id.fbDialogRL)).setBackgroundColor(AppUtils.getBackgroundColor());
    	((RelativeLayout)this.findViewById(R.id.scrollViewRL)).setBackgroundColor(AppUtils.getHeaderColor());
    	
		// Scrollbars are kept visible and drawn inside the padding, so the user can see that the
		// form scrolls.
		ScrollView sv = ((ScrollView)this.findViewById(R.id.scrollView));
		
		sv.setVerticalScrollBarEnabled(true);
		sv.setScrollbarFadingEnabled(false);
		sv.setScrollBarStyle(ScrollView.SCROLLBARS_INSIDE_INSET);
			   	
	   	View separator = this.findViewById(R.id.separator1);
	   	
	   	separator.setBackgroundColor(AppUtils.getSeparatorColor());
	   	
	   	separator = this.findViewById(R.id.separator2);
	   	
	   	separator.setBackgroundColor(AppUtils.getSeparatorColor());
	   	
	   	TextView fromTV =  ((TextView)this.findViewById(R.id.fromDescriptor));	
		   		   		
		final Spinner fromRecipient = (Spinner)this.findViewById(R.id.fromRecipient);
				   		
		// With no stored connections the sender row is hidden, so feedback can only go out through
		// AppUtils.sendEmail.
		if (ConnectionStore.getCount() <= 0)
		{			
			// *** ADJUST THE LAYOUT ***
			fromTV.setVisibility(View.GONE);
			
			fromRecipient.setVisibility(View.GONE);
		}
		else
		{			
			// *** PROVISION THE FROM CONTROL AND SET THE DEFAULT VALUE ***
		 			
			fromTV.setTextColor(AppUtils.getTextColor());
			
			fromTV.setVisibility(View.VISIBLE);
			
			fromRecipient.setVisibility(View.VISIBLE);
									
			// The two lists are filled in step, so a spinner position indexes both: spinnerArray
			// holds the addresses shown and connsList holds the matching connection ids.
			List<String> spinnerArray =  new ArrayList<String>();
					
			final List<Long> connsList =  new ArrayList<Long>();
		
			int currentCount = 0;	
			
			// If no row matches the default connection, defCon stays 0 and the first connection is
			// preselected.
			int defCon = 0;
			
	   		Cursor cur = ConnectionStore.queryConnections();
	   		
		   	cur.moveToFirst();
		   	
		   	while (cur.isAfterLast() == false) 
	   		{	     		 	   			
	     		 Connection current = ConnectionStore.fromCursor(cur);
	     		 
	     		 spinnerArray.add(current.getEmailAddress());
	     		 
	     		 connsList.add(current.getId());
	     		 
	     		 // For example, if the rows have ids 7, 3 and 9 and the default connection's id is
	     		 // 3, defCon ends as 1 and the second entry is preselected.
	     		 if(current.getId() == MobiMailApp.getDefaultConnection().getId())
	     			 defCon = currentCount;
				 
		         currentCount++;
		         
	    		 cur.moveToNext();
	    	}

		   	// The cursor is closed once the lists are filled. Each Connection built inside the
		   	// loop was read from the cursor while it was still open.
		   	cur.close();
		   		   		   		  		      		   		
			ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerArray);
			
			spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			
			fromRecipient.setAdapter(spinnerArrayAdapter);
			
			// Setting the field as well as the spinner lets Send work even if onItemSelected never
			// fires for this initial selection.
			fromRecipient.setSelection(defCon);
			
			selectedConnectionId = connsList.get(defCon);
					
			// Half a second after setup, an accessibility selection event is sent for the
			// preselected sender.
			fromRecipient.postDelayed(
					
					new Runnable() 
					{						
						@Override
						public void run() 
						{
							fromRecipient.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
						}
					}, 500);

			// The position passed to the listener indexes connsList. Picking a sender updates
			// selectedConnectionId, and Send is enabled or disabled to match.
			fromRecipient.setOnItemSelectedListener(
	
					new OnItemSelectedListener() 
					{			
						@Override
						public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
						{
					        // This debug-only lookup reads the connection again purely for
					        // logging. It has no effect on the selection.
					        if (AppConfig.debug)
					        {
					        	Connection current = ConnectionStore.getConnection(connsList.get(position));
					        	
					        	AppUtils.log("FeedbackDialog", current.getEmailAddress());
					        	
					        	AppUtils.log("FeedbackDialog", Long.toString(current.getId()));
					        }

					        selectedConnectionId = connsList.get(position);
							
							if(selectedConnectionId != -1 && sendMenuItem != null)
								sendMenuItem.setEnabled(true);
							else if(selectedConnectionId == -1 && sendMenuItem != null)
								sendMenuItem.setEnabled(false);
						}
				
						@Override
						public void onNothingSelected(AdapterView<?> parent) 
						{
							// With nothing selected the sender resets to -1 and Send is disabled,
							// if the menu already exists.
							selectedConnectionId = -1;
							
							if(selectedConnectionId == -1 && sendMenuItem != null)
								sendMenuItem.setEnabled(false);
						}
					}
			);
		}
		
		TextView messageDesc = ((TextView)this.findViewById(R.id.messageDesc));
		
		messageDesc.setTextColor(AppUtils.getTextColor());
		
		TextView title = ((TextView)this.findViewById(R.id.dialogTitle));
		
		// The title shows a localized label followed by the app's version name.
		title.setText(this.getString(R.string.FeedbackDialog_01) + " " + AppUtils.getVersionName() );
		
		title.setBackgroundColor(AppUtils.getHeaderColor());
		
		MobiEditText feedbackMessage = ((MobiEditText)this.findViewById(R.id.feedbackMessage));
		
		feedbackMessage.setTextColor(AppUtils.getTextColor());
		
		feedbackMessage.applyStyle();
		
		feedbackMessage.setGravity(Gravity.TOP);
								
		// initialMessage is never null here, so with no extra the box is simply set to empty text.
		if(initialMessage != null)
		{
			feedbackMessage.setText(initialMessage);						
		}
		
		CheckBox sendDiagnostics = ((CheckBox)this.findViewById(R.id.sendDiagnostics));
		
		sendDiagnostics.setTextColor(AppUtils.getTextColor());		
		
		// Diagnostics start checked. A saved state can override this in onRestoreInstanceState.
		sendDiagnostics.setChecked(true);
		
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "onCreate end...");
		
		// Kiwi.onCreate runs after the whole layout is set up. The other lifecycle overrides below
		// forward to Kiwi in the same way.
		Kiwi.onCreate(this, true);
	}
		
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}
		
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) 
	{
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "onConfigurationChanged start...");
				
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "onConfigurationChanged end...");
		
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		
		Kiwi.onDestroy(this);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Id 10000 is the one onMenuItemSelected matches to start sending. The item is always
		// shown in the action bar.
		menu.add(0, 10000, 0, getResources().getString(R.string.global_send)).setIcon(R.drawable.ic_menu_send)
        .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);	 	
		 				
		// getItem(0) returns the first item in the menu, which here is the send item added just
		// above. It is kept so the spinner listener can toggle it.
		sendMenuItem = menu.getItem(0); 
				
		if(AppConfig.debug)
        	AppUtils.log("FeedbackDialog", "end onCreateOptionsMenu.");
		
		return true;
    }
    
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item)
    {
    	 // The text and checkbox are read when the item is tapped, so the latest edits are sent.
    	 // Home closes the form without sending. The method returns true for any item.
    	 switch (item.getItemId()) { 

    	    	case 10000:
    	    			    	    			    	    		
					MobiEditText feedbackMessage = ((MobiEditText)this.findViewById(R.id.feedbackMessage));
					
					CheckBox sendDiagnostics = ((CheckBox)this.findViewById(R.id.sendDiagnostics));
					
					// The field selectedConnectionId is passed here. It is -1 when there are no
					// connections or nothing is selected.
					sendFeedback(selectedConnectionId, feedbackMessage.getText().toString(), sendDiagnostics.isChecked());
    	            
    	    		break;
    	    		
    	    	case android.R.id.home:
    	    		
    	    		this.finish();
    	    		
                    break; 
    	    }
    	   	 
    	if(AppConfig.debug)
    		AppUtils.log("FeedbackDialog", "end onMenuItemSelected.");
    	
    	return true;
    }
    	
// endregion
    
    

// region State Preservation
    
    

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "onSaveInstanceState...start");
		
		MobiEditText feedbackMessage = ((MobiEditText)this.findViewById(R.id.feedbackMessage));
		
		CheckBox sendDiagnostics = ((CheckBox)this.findViewById(R.id.sendDiagnostics));
				
		// The sender id, the typed text and the checkbox are saved under fixed keys, and
		// onRestoreInstanceState reads back the same keys.
		outState.putLong("selectedConnectionId", selectedConnectionId);		
					
		outState.putString("feedbackMessage", feedbackMessage.getText().toString());
		
		outState.putBoolean("sdCB", sendDiagnostics.isChecked());
						
		super.onSaveInstanceState(outState);
		
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "onSaveInstanceState...end");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) 
	{
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "onRestoreInstanceState...start");
				
		// A missing sender id falls back to -1, and a missing message falls back to "", so the
		// restore code below never sees null.
		selectedConnectionId = savedInstanceState.getLong("selectedConnectionId", -1);
		
		String feedbackMessage = savedInstanceState.getString("feedbackMessage");
				
		if(feedbackMessage ==  null)
			feedbackMessage = "";
				
		boolean sdCB = savedInstanceState.getBoolean("sdCB", false);
		
		Spinner fromRecipient = (Spinner)this.findViewById(R.id.fromRecipient);
				
		MobiEditText feedbackMessageC = ((MobiEditText)this.findViewById(R.id.feedbackMessage));
		
		CheckBox sendDiagnostics = ((CheckBox)this.findViewById(R.id.sendDiagnostics));
		
		// The spinner position is found by email address, because the adapter holds addresses and
		// not ids. If two connections share one address, the first matching entry is selected.
		if(selectedConnectionId != -1)
			fromRecipient.setSelection(((ArrayAdapter<String>) fromRecipient.getAdapter()).getPosition(ConnectionStore.getConnection(selectedConnectionId).getEmailAddress()));
					
		feedbackMessageC.setText(feedbackMessage);
		
		sendDiagnostics.setChecked(sdCB);
		
		super.onRestoreInstanceState(savedInstanceState);
		
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "onRestoreInstanceState...end");
	}

// endregion 
	      
 	private void sendFeedback(long selectedConnectionId, String message, boolean sendDiagnostics)
 	{ 		
 		// Subject example: with display name X and address Y it becomes "<label> X - Y (<time>)".
 		// With an empty display name it becomes "<label> Y (<time>)". With no connection a fixed
 		// localized word replaces the sender part.
 		StringBuilder subject = new StringBuilder();
 		
 		subject.append(MobiMailApp.getAppContext().getString(R.string.HM_SendFeedbackTask_02));
 		 
 		subject.append(" ");
 		 
 		Connection connection = null;
 		 
 		// Only a real sender id is looked up. Otherwise connection stays null, which later picks
 		// the AppUtils.sendEmail path.
 		if(selectedConnectionId != -1)
 		{ 
 			connection = ConnectionStore.getConnection(selectedConnectionId);
 		 
 			if(!connection.getDisplayName().equals(""))
 			{
 				subject.append(connection.getDisplayName());
 				 
 				if(!connection.getEmailAddress().equals(""))
 				{
 					subject.append(" - ");
 					 
 					subject.append(connection.getEmailAddress());
 				}
 			}
 			else
 				subject.append(connection.getEmailAddress());
 		}
 		else
 			subject.append(MobiMailApp.getAppContext().getString(R.string.HM_SendFeedbackTask_03));
 		 
 		subject.append(" (");
 		 
 		try
 		{
 			// Every "=" is stripped from the formatted time. If formatting throws, the subject
 			// gets the raw epoch milliseconds instead, so the parentheses are always filled.
 			subject.append(AppUtils.formatTimestamp(AppUtils.currentTime()).replace("=", ""));
 		}
 		catch(Exception ex)
 		{
 			Calendar c = Calendar.getInstance();
 			
 			subject.append(c.getTimeInMillis());  
 		}
 		 
 		subject.append(")");
  
 		// Diagnostics are collected before submitFeedback builds the body. Beta builds use their
 		// own collector.
 		if(sendDiagnostics)
 		{
 			if(AppConfig.isBeta())
 			{
 				MobiMailApp.collectBetaDiagnostics();
 			}
 			else
 			{
 				MobiMailApp.collectDiagnostics();
 			}
 		}
 		
 		this.submitFeedback(connection, sendDiagnostics, subject.toString(), message);
 	}
	
 	@SuppressLint("DefaultLocale")
	@SuppressWarnings("resource")
	private void submitFeedback(Connection connection, boolean sendDiagnostics, String subject, String message)
 	{
 		// The body begins with a block of build and device details between rows of '#'. The user's
 		// text follows, and then, if diagnostics are wanted, one log section per connection.
 		StringBuilder messageBuilder = new StringBuilder();
 		 
 		messageBuilder.append("#########################################################");
 		 
 		messageBuilder.append("\n");
 		
 		messageBuilder.append(MobiMailApp.getAppName());

 		messageBuilder.append(" ");
 		 
 		messageBuilder.append(AppUtils.getVersionName());
 		 
 		messageBuilder.append("\n");
 		 
 		messageBuilder.append("Store: ");
 		
 		// Only the two known store types get a label. Any other value is written as "Unknown".
 		messageBuilder.append((AppConfig.getStore() == StoreType.GOOGLE ? "Google" : AppConfig.getStore() == StoreType.AMAZON ? "Amazon" : "Unknown"));
 		 
 		messageBuilder.append("\n");
 		 
 		messageBuilder.append("Trial: ");
 		
 		messageBuilder.append((AppConfig.isTrial() ? "Yes" : "No"));
 		 
 		messageBuilder.append("\n");
 		 
 		messageBuilder.append("Beta: ");
 		
 		messageBuilder.append((AppConfig.isBeta() ? "Yes" : "No"));
 		 
 		messageBuilder.append("\n");
 		 
 		messageBuilder.append("Android build: ");
 		
 		messageBuilder.append(String.valueOf(Build.VERSION.SDK_INT));
 		 
 		messageBuilder.append("\n");
 		 
 		messageBuilder.append("Device Manufacturer: ");
 		
 		messageBuilder.append(String.valueOf(Build.MANUFACTURER));
 		 
 		messageBuilder.append("\n");
 		 
 		messageBuilder.append("Device Model: ");
 		
 		messageBuilder.append(String.valueOf(Build.MODEL));
 		 
 		messageBuilder.append("\n");
 		 
 		// The carrier comes from the telephony service's network operator name. That name can be
 		// empty, for example on devices without a mobile network.
 		TelephonyManager manager  = (TelephonyManager) MobiMailApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
 		 
 		String carrierName = manager.getNetworkOperatorName();
 		 
 		messageBuilder.append("Carrier: "); 
 		
 		messageBuilder.append(carrierName);
 		
 		messageBuilder.append("\n");
 		
 		messageBuilder.append("#########################################################");
 		 
 		messageBuilder.append("\n");
 		 
 		// An empty message is replaced by a fixed sentence, so the feedback block is never blank.
 		if(message.equals(""))
 		 
 			messageBuilder.append("No customer feedback provided.");
 		 
 		else
 		
 			messageBuilder.append(message);
 		
 		messageBuilder.append("\n");
 		 
 		messageBuilder.append("#########################################################");
 		 
 		messageBuilder.append("\n");
 		
 		// attachments stays null unless this is a debug build, diagnostics were requested and a
 		// connection was chosen. Only then does the log file get attached.
 		File[] attachments = null;
 		 
 		if(sendDiagnostics)
 		{
 			// Every stored connection's log is appended, each followed by a separator row, not
 			// just the chosen sender's. The cursor is closed after the loop.
 			Cursor cur = ConnectionStore.queryAllConnections();
 			
 			cur.moveToFirst();
 			
 			while (cur.isAfterLast() == false) 
 			{	     		 	   			
 				Connection current = ConnectionStore.fromCursor(cur);
 			    		 
 				AppUtils.appendLog(current, messageBuilder);
 			    		 
 				messageBuilder.append("#########################################################");
 			    		 
 				messageBuilder.append("\n");
 			    		 
 				cur.moveToNext();
 			}
 			
 			cur.close();
 			
 			if(AppConfig.debug && connection != null)
 			{
 				// The name passed to prepareLogFile must match the file name opened in the public
 				// Downloads directory on the next line.
 				AppUtils.prepareLogFile("MobiMail-log.file");
 				
 				File attachment = new File (Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + "/MobiMail-log.file");
 				
 				attachments = new File[1];
 				
 				attachments[0] = attachment;
 			}						
 		}
 		
 		// The message has a single recipient. Only to[0] is used on the draft path.
 		String[] to  = { "support@feedback.example" };

 		// With no sender connection the plain-text body and any attachments go to
 		// AppUtils.sendEmail, and none of the draft flow or listener callbacks apply.
 		if(connection == null)
 		{
 			AppUtils.sendEmail(this, subject, messageBuilder.toString(), to, attachments);			
 		}
 		else
 		{		 

 			draft = new EmailMessage();

 			draft.setSubject(subject);

 			String draftMessage = messageBuilder.toString();

 			// Every newline becomes <br/>, so the draft body keeps its line breaks when it is
 			// treated as HTML.
 			draftMessage = draftMessage.replace("\n", "<br/>");

 			draft.setBody(draftMessage);

 			draft.setTo(to[0]);

 			draft.setDisplayTo(to[0]);

 			// The id is a temporary local one: a prefix plus the current milliseconds.
 			// onEmailSaved later replaces it with the id and change key it receives.
 			draft.setId("[*DRAFT*]-" + Calendar.getInstance().getTimeInMillis());

 			draft.setDate(new Date());

 			draft.setDraft(true);

 			draft.setConnectionId(selectedConnectionId);

 			// The folder comes from the store for this connection. Its id is set before
 			// saveMessage, so the stored draft records the folder it belongs to.
 			Folder draftStore = MailStoreFactory.forConnection(draft.getConnectionId()).getDraftsFolder();

 			draft.setFolderId(draftStore.getId());

 			draftStore.saveMessage(draft);
 	 
 			// When the log file exists it is attached and the draft is saved a second time, so the
 			// stored copy lists the attachment and is flagged as having one.
 			if(attachments != null && attachments.length > 0)
 			{
 				// if there are attachments, attach them to the entry

 				Attachment dba = new Attachment(selectedConnectionId, draft.getId(), attachments[0].getAbsolutePath());

 				draft.addAttachment(dba);

 				draft.setHasAttachments(true);

 				draftStore.saveMessage(draft);

 				// The progress dialog is shown on the UI thread before the worker starts, because
 				// the worker and callbacks only receive it and never create it.
 				progressDialog = ProgressDialog.show(this, MobiMailApp.getAppContext().getString(R.string.global_04), MobiMailApp.getAppContext().getString(R.string.ComposeEmailActivity_20), true);

 				// now save and send the draft
 				new Thread(new Runnable() 
 				{
 					@Override
 					public void run() 
 					{	
 						try
 						{			
 							// The connection is read again by the field id inside the thread. The
 							// type read from it decides how the draft is saved.
 							Connection connection = ConnectionStore.getConnection(selectedConnectionId);

 							// imap and pop go straight to saveAttachments on the draft. can, ea1
 							// and ea2 fall through to one branch that saves the draft through the
 							// connection's store in draft mode.
 							switch(connection.getType())
 							{	
 								case imap:

 									draft.saveAttachments(connection, FeedbackDialogActivity.this,  FeedbackDialogActivity.this, progressDialog); 	
 									break;

 								case can:
 									
 								case ea1:
 								
 								case ea2:

 									// This branch differs from the one without attachments only in
 									// calling setHasAttachments(true) on the store before
 									// saveDraft.
 									MailStoreFactory.forConnection(draft.getConnectionId())
 										.setDraftMode(true)
 										.setHasAttachments(true)
 										.saveDraft(progressDialog, draft, connection) 
 										.execute(FeedbackDialogActivity.this, FeedbackDialogActivity.this);
 									
 									break;	

 								case pop:

 									draft.saveAttachments(connection, FeedbackDialogActivity.this,  FeedbackDialogActivity.this, progressDialog); 	

 									break;	

 							}
 						}
 						catch(final Exception ex)
 						{
 							// On any exception the error is logged. The UI thread then hides the
 							// progress dialog and shows one of two messages, depending on whether
 							// the error is a network error.
 							AppUtils.logError(ex);

 							runOnUiThread(new Runnable() 
 							{  	
 								public void run() 
 								{  	
 									AppUtils.hideProgress();

 									if(AppUtils.isNetworkError(ex))
 									{
 										AppUtils.showDialog(FeedbackDialogActivity.this, "EmailSize", FeedbackDialogActivity.this.getString(R.string.ComposeEmailActivity_18), 5, null, null);
 									}
 									else
 									{
 										AppUtils.showDialog(FeedbackDialogActivity.this, "EmailSize", FeedbackDialogActivity.this.getString(R.string.ComposeEmailActivity_17), 5, null, null);
 									}
 								}		
 							});	        
 						}
 					}
 				}).start();			
 			}
 			else
 			{
 				// Same flow as the attachment branch above, but the store is not told the draft
 				// has attachments.
 				progressDialog = ProgressDialog.show(this, MobiMailApp.getAppContext().getString(R.string.global_04), MobiMailApp.getAppContext().getString(R.string.ComposeEmailActivity_20), true);

 				// now save and send the draft
 				new Thread(new Runnable() 
 				{
 					@Override
 					public void run() 
 					{	
 						try
 						{				
 							Connection connection = ConnectionStore.getConnection(selectedConnectionId);

 							switch(connection.getType())
 							{				
 								case imap:

 									draft.saveAttachments(connection, FeedbackDialogActivity.this,  FeedbackDialogActivity.this, progressDialog); 	
 									break;

 								case can:
 									
 								case ea1:
 								
 								case ea2:


 									MailStoreFactory.forConnection(draft.getConnectionId())
 										.setDraftMode(true)
 										.saveDraft(progressDialog, draft, connection) 
 										.execute(FeedbackDialogActivity.this, FeedbackDialogActivity.this);
 								
 									break;	

 								case pop:

 									draft.saveAttachments(connection, FeedbackDialogActivity.this,  FeedbackDialogActivity.this, progressDialog); 	

 									break;	

 							}
 						}
 						catch(final Exception ex)
 						{
 							AppUtils.logError(ex);

 							runOnUiThread(new Runnable() 
 							{  	
 								public void run() 
 								{  	
 									AppUtils.hideProgress();

 									if(AppUtils.isNetworkError(ex))
 									{
 										AppUtils.showDialog(FeedbackDialogActivity.this, "EmailSize", FeedbackDialogActivity.this.getString(R.string.ComposeEmailActivity_18), 5, null, null);
 									}
 									else
 									{
 										AppUtils.showDialog(FeedbackDialogActivity.this, "EmailSize", FeedbackDialogActivity.this.getString(R.string.ComposeEmailActivity_17), 5, null, null);
 									}
 								}		
 							});	        
 						}
 					}
 				}).start();			      	
 			}
 		 } 		 
 	}
 	
 // region EmailComListener Events
 	
@Override
public final void onSendFailed(String messageOUT)
{
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didFailWithError...started");
	
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "message:" + messageOUT);

	// The draft is cleaned up first, then the error dialog is posted to the UI thread, because
	// this callback may arrive from a worker thread. finish is then called straight away.
	draft.cleanup();

	runOnUiThread(new Runnable() 
	{
		public void run() 
		{
			AppUtils.showDialog(FeedbackDialogActivity.this, "DraftErrorDialog", FeedbackDialogActivity.this.getString(R.string.emailcom_05), 0, null, null);
		}
	});
	
	FeedbackDialogActivity.this.finish();
	
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didFailWithError...ended");
}	
	
@Override
public final void onSaveFailed(String messageOUT)
{
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSaveFailWithError...started");
	
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "message:" + messageOUT);

	// This follows the same cleanup, dialog and finish order as onSendFailed, with a message for a
	// failed save.
	draft.cleanup();
	
	runOnUiThread(new Runnable() 
	{
		public void run() 
		{
			AppUtils.showDialog(FeedbackDialogActivity.this, "DraftErrorDialog", FeedbackDialogActivity.this.getString(R.string.emailcom_06), 0, null, null);
		}
	});
	
	FeedbackDialogActivity.this.finish();
	
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSaveFailWithError...ended");
}
	
@Override
public final void onAttachmentsSaveFailed(String messageOUT) 
{
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSaveAttachmentsFailWithError...started");
	
	// This follows the same cleanup, dialog and finish order, with a message for failed attachment
	// saving.
	draft.cleanup();
	
	runOnUiThread(new Runnable() 
	{
		public void run() 
		{
			AppUtils.showDialog(FeedbackDialogActivity.this, "DraftErrorDialog", FeedbackDialogActivity.this.getString(R.string.emailcom_07), 0, null, null);
		}
	});
	
	FeedbackDialogActivity.this.finish();
	
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSaveAttachmentsFailWithError...ended");
}
	
@Override
public final void onEmailSent(){

	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSendEmail...started");
	
	// On success the draft is cleaned up, a sent dialog is posted and the activity finishes.
	draft.cleanup();	
	
	runOnUiThread(new Runnable() 
	{
		public void run() {
		    	
			AppUtils.showDialog(FeedbackDialogActivity.this, "EmailSentDialog", FeedbackDialogActivity.this.getString(R.string.emailcom_03), 0, null, null);
		}			
	});		
	
	FeedbackDialogActivity.this.finish();

	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSendEmail...ended");
}
	
@Override
public final void onEmailSaved(String newIdOUT, String newChangeKeyOUT)
{
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSaveEmail...started");
	
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "newId:" + newIdOUT);
	
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "newChangeKey:" + newChangeKeyOUT);

	// The temporary "[*DRAFT*]-" id and the change key are replaced with the values received here,
	// so the later saveAttachments and sendDraft work on the saved copy.
	draft.setId(newIdOUT);

	draft.setChangeKey(newChangeKeyOUT);
	
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "CHANGED ID and CHANGEKEY");

	runOnUiThread(new Runnable() 
	{
		public void run() 
		{
			AppUtils.showDialog(FeedbackDialogActivity.this, "DraftSavedDialog", FeedbackDialogActivity.this.getString(R.string.emailcom_02), 0, null, null);
		}
	});
	
	try
	{
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "calling saveAttachments...started");
		
		// saveAttachments continues the chain. Its result comes back through onAttachmentsSaved or
		// onAttachmentsSaveFailed on this listener.
		Connection connection = ConnectionStore.getConnection(selectedConnectionId);
		
		draft.saveAttachments(connection, this, this, progressDialog);
		
		if(AppConfig.debug)
			AppUtils.log("FeedbackDialog", "calling saveAttachments...ended");
	}
	catch(Exception ex)
	{
		// If saveAttachments throws, a draft error dialog is shown and the method returns early,
		// so the final debug log is skipped.
		AppUtils.logError("FeedbackDialog", ex);
		
		runOnUiThread(new Runnable() 
		{
			public void run() 
			{
				AppUtils.showDialog(FeedbackDialogActivity.this, "DraftErrorDialog", FeedbackDialogActivity.this.getString(R.string.emailcom_09), 0, null, null);
			}
		});
		
		return;
	}

	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSaveEmail...ended");
}
	
@Override
public final void onAttachmentsSaved(String changeKeyOUT){

	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSaveAttachments...started");

	// send the message now
	// the attachments have been saved so lets send
	
	new Thread(new Runnable() 
	{
		@Override
		public void run() 
		{	
			try
			{				
				Connection connection = ConnectionStore.getConnection(selectedConnectionId);
				
				MailStoreFactory.forConnection(draft.getConnectionId())
					.sendDraft(progressDialog, draft, connection) 
					.execute(FeedbackDialogActivity.this, FeedbackDialogActivity.this);

			}
			catch(final Exception ex)
			{
				// Errors here are handled like the earlier worker threads: log, hide progress,
				// then show a network or general message.
				AppUtils.logError("FeedbackDialog", ex);

				runOnUiThread(new Runnable() 
				{  	
					public void run() 
					{  	
						AppUtils.hideProgress();
						
						if(AppUtils.isNetworkError(ex))
						{
							AppUtils.showDialog(FeedbackDialogActivity.this, "EmailSize", FeedbackDialogActivity.this.getString(R.string.ComposeEmailActivity_18), 5, null, null);
						}
						else
						{
							AppUtils.showDialog(FeedbackDialogActivity.this, "EmailSize", FeedbackDialogActivity.this.getString(R.string.ComposeEmailActivity_17), 5, null, null);
						}
					}		
				});	        
			}
		}
	}).start();	
		
	if(AppConfig.debug)
		AppUtils.log("FeedbackDialog", "didSaveAttachments...started");
}

/**
 * No work is done when a sync finishes.
 */
@Override
public final void onSyncDone()
{

}

/**
 * Info messages are ignored.
 */
@Override
public final void onInfo(String info)
{
	
}

/**
 * The draft passed to this callback is ignored. The field draft is updated in onEmailSaved
 * instead.
 */
@Override
public final void onDraftSaved(EmailMessage draft)
{
	
}

// endregion
	
	@Override
	public void onPause() {
		super.onPause();
		Kiwi.onPause(this);
	}
	@Override
	public void onResume() {
		super.onResume();
		Kiwi.onResume(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Kiwi.onStart(this);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Kiwi.onStop(this);
	}
	
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		// Kiwi gets the first chance to build a dialog for the id. Only when it returns null does
		// the default handling run.
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(id,args);
	}
	
	@Override
	public Dialog onCreateDialog(int id) {
		// Same fallback as the two-argument overload: Kiwi first, then the default.
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		if (dialog != null) {
			return dialog;
		}
		return super.onCreateDialog(id);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The superclass handles the result only when Kiwi reports that it did not consume it.
		if(!Kiwi.onActivityResult(this,requestCode,resultCode,data))
			super.onActivityResult(requestCode, resultCode, data);
	}

}
