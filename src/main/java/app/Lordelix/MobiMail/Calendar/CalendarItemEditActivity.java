/*
 * Edits an existing calendar event loaded by the "eventId" intent extra and saves it, optionally
 * notifying attendees. onCreate sets the mode in action: 1 when both the required and optional
 * email lists are empty, 0 otherwise. In mode 0 it also records the original To and Cc lists.
 * loadData parses the stored recipient strings into the recipient lists and rebuilds the display
 * names, and onRefreshUi fills the form. saveEvent either starts the update at once or first asks
 * whom to notify; runUpdateInBackground does the server work on a worker thread, and setMessage
 * hands the outcome back to the UI thread.
 */
package app.Lordelix.MobiMail.Calendar;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MobiEditText;
import app.Lordelix.AppServices.StringPair;
import app.Lordelix.MobiMail.PrefsResourceIds;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.StyleIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EventTable;

import com.chilkatsoft.CkHtmlToText;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.CheckBox;

public class CalendarItemEditActivity extends CalendarItemUpdateActivity 
implements View.OnClickListener, MeetingResponseView {
	static String logTag3 = CalendarItemEditActivity.class.getName();
	
	/**
	 * Snapshot of the required emails at load time, set only in mode 0; saveEvent compares it with
	 * the current list to detect recipient changes.
	 */
	private String originalTo;
	private String originalCc;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
    	Bundle extras = getIntent().getExtras();  	
		if (extras == null) {
			finish();
		} else {
			event = EventTable.findById(extras.getString("eventId"));
			
			// if to and cc are empty, assume this is a local appointment
			// not a meeting, so do not present "send to all" options
			if (event.getRequiredEmails().equals("") & event.getOptionalEmails().equals("")) {
				action = 1;
			} else {
				action = 0;
				originalTo = event.getRequiredEmails();
				originalCc = event.getOptionalEmails();
			}
			checkDailyState();			
		}
		
		if (DebugFlags.enabled) {
			AppUtils.log(logTag3, "end onCreate.");
		}
	}
	
	/**
	 * Returns RESULT_OK with an empty extras bundle to the caller before the normal back handling
	 * runs.
	 */
	@Override
	public void onBackPressed() {
		Bundle bundle = new Bundle();

		Intent data = new Intent();
		data.putExtras(bundle);
		setResult(RESULT_OK, data);
		
		if (DebugFlags.enabled) {
			AppUtils.log(logTag3, "end onBackPressed.");
		}
		super.onBackPressed();
	}
	
	@Override
	protected final void loadData() {
		initViews();
		refreshStartDisplay();
		
		LinearLayout emailAddressesLL = (LinearLayout) findViewById(ViewIds.emailAddressesLL);
		// Mode 1 events have no attendees, so the whole recipient address block is hidden.
		if (action == 1) {
			emailAddressesLL.setVisibility(View.GONE);
		} else {
			emailAddressesLL.setVisibility(View.VISIBLE);
		}
		checkDailyState();
	}

	@Override
	protected final void onRefreshUi() {
		if (action == 0) {
			requiredField.setText(AppUtils.safeString(event.getRequiredNames()));
			optionalField.setText(AppUtils.safeString(event.getOptionalNames()));
		}
				
		// subject:		
		MobiEditText mobiEditSubject = (MobiEditText) findViewById(ViewIds.subject);
		mobiEditSubject.setText(event.getSubject());
		
		// location:
		MobiEditText mobiEditLocation = (MobiEditText) findViewById(ViewIds.location);
		mobiEditLocation.setText(event.getLocation());
		
		// public/private:
		CheckBox isPrivate = (CheckBox) findViewById(ViewIds.privateCB);
		isPrivate.setChecked( event.getSensitivity().equalsIgnoreCase("private") );
		
		// body:
		MobiEditText newBody = (MobiEditText) findViewById(ViewIds.newBody);
		// The stored body is HTML; the Chilkat converter turns it into plain text for the editable
		// field.
		CkHtmlToText htmlToText = new CkHtmlToText();
		htmlToText.UnlockComponent("CHILKAT_UNLOCK_CODE");
		String text = htmlToText.toText(event.getBody());
		newBody.setText(text); 
		newBody.setBackgroundColor(AppUtils.getBackgroundColor());
		newBody.setTextColor(AppUtils.getTextColor());
		
		// date/time:
		Button startTime = (Button) findViewById(ViewIds.startTimeButton);
		Button endTime = (Button) findViewById(ViewIds.endTimeButton);
		startTime.setEnabled(true);
		endTime.setEnabled(true);	
		startTime.setVisibility(View.VISIBLE);
		endTime.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected final void checkDailyState() {
		if (action == 1) {
			AppUtils.setupActionBar(this , null, getString(ResourceIds.CalendarItemEditActivity_07), false);
		} else {
			AppUtils.setupActionBar(this , null, getString(ResourceIds.CalendarItemEditActivity_06), false);
		}		
	}
	
	private void initViews() { 
	 	// fill in Required recipients list:
	 	String emails[] = AppUtils.safeString(event.getRequiredEmails()).split(";");
	 	String names[] = AppUtils.safeString(event.getRequiredNames()).split(";");
	 	String email = "";
	 	String name = "";
	 	int i,j;
 		
 		// for each string in array, retrieve each required recipient's name, email address:
 		for (i = 0 ; i < emails.length ; i++) {
	 		email = emails[i];
	 		name = names[i];
	 		// Empty entries, such as the one between ";;", are skipped.
	 		if (!email.equals("")) {
	 			StringPair recipient = new StringPair();
	 			recipient.key = email.trim();
		 		j = name.indexOf("<");
		 		if (j == -1)
		 			recipient.label = name.trim();
		 		else
		 			recipient.label = name.substring(0, j);
	 			requiredRecipients.add(recipient);
	 		}
	 	} 
	 	
	 	// fill in Optional recipients list:
	 	emails = AppUtils.safeString(event.getOptionalEmails()).split(";");
	 	names = AppUtils.safeString(event.getOptionalNames()).split(";");
 		
 		// for each string in array, retrieve each optional recipient's name, email address:
 		for (i = 0 ; i < emails.length ; i++) {
	 		email = emails[i];
	 		name = names[i];
	 		if (!email.equals("")) {
	 			StringPair recipient = new StringPair();
	 			recipient.key = email.trim();
		 		j = name.indexOf("<");
		 		if (j == -1)
		 			recipient.label = name.trim();
		 		else
		 			recipient.label = name.substring(0, j);
	 			optionalRecipients.add(recipient);
	 		}
	 	}	
	}
	
	/**
	 * Rebuilds the event's display-name strings from the parsed lists. It writes "email;" when the
	 * label equals the email and "label<email>;" otherwise, so label "Ann " with key "a@b" gives
	 * "Ann <a@b>;". An empty list leaves the stored names untouched.
	 */
	private void refreshStartDisplay() {
		int i = 0;
		if (requiredRecipients.size() > 0) {
			event.setRequiredNames(""); // clear out old values 
			for (i = 0 ; i < requiredRecipients.size() ; i++) {
				String email = ((StringPair) requiredRecipients.get(i)).key;
				String name = ((StringPair) requiredRecipients.get(i)).label;
				if (name.equals(email)) {
		    		event.setRequiredNames(event.getRequiredNames()+email+";");
				} else {
					event.setRequiredNames(event.getRequiredNames()+name+"<"+email+">;");
				}
			}
		}

		if (optionalRecipients.size() > 0) {
			event.setOptionalNames(""); // clear out old values 
			for (i = 0 ; i < optionalRecipients.size() ; i++) {
				String email = ((StringPair) optionalRecipients.get(i)).key;
				String name = ((StringPair) optionalRecipients.get(i)).label;
				if (name.equals(email)) {
		    		event.setOptionalNames(event.getOptionalNames()+email+";");
				} else {
					event.setOptionalNames(event.getOptionalNames()+name+"<"+email+">;");
				}
			}
		}
	}
		
	/**
	 * updateState 1 saves without notifying anyone ("SendToNone"). Any other value asks the user
	 * whom to send the update to, and the dialog shown depends on whether the attendee emails
	 * changed.
	 */
	@Override
	protected final void saveEvent(int updateState) {
		if (updateState == 1) {
			runUpdateInBackground(getString(ResourceIds.CalendarItemEditActivity_04), "SendToNone");		
		} else {
			String sendAddresses = getString(ResourceIds.CalendarItemEditActivity_05);
			// The comparison ignores surrounding whitespace and every space, so the original "a@x;
			// b@y" and the current "a@x;b@y" count as unchanged. A difference in either To or Cc
			// selects the recipient-change dialog.
			boolean recipientsChanged = AppUtils.safeString(originalTo.trim().replace(" ", "")).equals(AppUtils.safeString(event.getRequiredEmails()).trim().replace(" ", "")) == false
	        | AppUtils.safeString(originalCc.trim().replace(" ", "")).equals(AppUtils.safeString(event.getOptionalEmails()).trim().replace(" ", "")) == false;	        
	        if (recipientsChanged) {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.MMThemeDark));
		        builder.setTitle(ResourceIds.CalendarItemEditActivity_01);
		        builder.setSingleChoiceItems(PrefsResourceIds.cal_update_event_recips, 0, 
		        		new SendAllAndCopyDialogClickListener(this, sendAddresses));
		        builder.setOnCancelListener( new EventEditCancelListener(this) );
		        builder.show();
	        } else {
	        	AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.MMThemeDark));
		        builder.setTitle(ResourceIds.CalendarItemEditActivity_02);
		        builder.setSingleChoiceItems(PrefsResourceIds.cal_update_event, 0, 
		        		new SendNoneDialogClickListener(this, sendAddresses));
		        // Cancelling this dialog re-enables the save menu item through EditCancelListener.
		        builder.setOnCancelListener( new EditCancelListener(this) );
		        builder.show();
	        }
		}
		
	}
	
	/**
	 * Shows an indeterminate progress dialog titled global_04 with finishMsg, then runs
	 * EventUpdateTask on a new thread. progressDialog is set before the thread starts because the
	 * result or error task later dismisses it on the UI thread.
	 */
	void runUpdateInBackground(String finishMsg, String sendAddresses) {
		progressDialog = ProgressDialog.show
				(CalendarItemEditActivity.this, getString(ResourceIds.global_04),
						finishMsg, true);
		Thread thread = new Thread( new EventUpdateTask(this, sendAddresses) );
		thread.start();		
	}
	
	@Override
	public final void confirm() {
 		saveToDatabase();
	}	

	/**
	 * Left empty: EventUpdateResultTask or EventUpdateErrorTask dismisses the progress dialog
	 * instead.
	 */
	@Override
	public final void hideProgress() { }

	/**
	 * Receives the update outcome and may be called off the UI thread. A failure to close the
	 * database is logged but does not stop EventUpdateResultTask from being posted to the UI
	 * thread to show message.
	 */
	@Override
	public final void setMessage(String message) {
		try {
			Database.close();
		}
		catch (Exception ex) {
			AppUtils.logException(logTag3, ex);
		}

		runOnUiThread( new EventUpdateResultTask(this, message) );
	}
	
}
