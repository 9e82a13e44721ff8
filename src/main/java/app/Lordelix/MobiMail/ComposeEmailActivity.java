/*
 * Android screen for writing, saving and sending one email draft, working on a single Email object
 * held in draft. onResume calls resetVariables each time: it builds or reloads the draft according
 * to composeType and the launching intent, turns its recipient strings into toList, ccList and
 * bccList, and shows it through displayDraft. setEntry and setRange edit those lists, and
 * rebuildRecipientFields writes them back into the draft. saveDraft stores the draft in a local
 * Drafts folder after most steps, and onDestroy saves it once more while draft is not null.
 * Sending runs on a worker thread, and the MailActionListener callbacks either move each server
 * step on or restore the draft's item id and report the error on the UI thread.
 */
package app.Lordelix.MobiMail;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.MailTo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.MobiAutoComplete;
import app.Lordelix.AppServices.MobiEditText;
import app.Lordelix.AppServices.NoLinkWebViewClient;
import app.Lordelix.AppServices.SemicolonTokenizer;
import app.Lordelix.AppServices.StringPair;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.Contacts.ContactSuggestionAdapter;
import app.Lordelix.MobiMail.Contacts.ContactsComposeActivity;
import app.Lordelix.MobiMail.Contacts.ExchangeSearchDialog;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.CalendarSync;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.EmailAttachmentStore;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.MailActionListener;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.chilkatsoft.CkHtmlToText;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.Toast;

/**
 * Extends ContactsComposeActivity and passes itself as the listener argument to the draft's save
 * and send calls, so the callbacks at the end of the class run as part of those calls.
 */
public class ComposeEmailActivity extends ContactsComposeActivity implements View.OnClickListener, MailActionListener{

	protected static String logTag = ComposeEmailActivity.class.getName();
	
	/**
	 * Shown while a send runs, by sendEmail or sendWithProgress; showSendError dismisses it, and
	 * onItemUpdated and onFolderSelected pass it on to the draft's attachment calls.
	 */
	protected ProgressDialog progressDialog;
	protected String savedTitle;
	/**
	 * Id of the current draft. It is empty until resetVariables creates or restores one, and that
	 * emptiness decides whether resetVariables builds a new draft or reloads an existing one.
	 */
	protected String draftId;
	/**
	 * Item id written back into the draft whenever a send or save step fails, both in the
	 * exception handlers and in the failure callbacks.
	 */
	protected String draftChangeKey;
	protected String emailTo;
	protected String emailToRecipients;
	protected String emailCc;
	protected String emailCcRecipients;
	protected String composeFromEmailId;
	protected String emailSubject;
	protected String emailBody;
	protected String actionFolderId;
	protected String actionEmailId;
	/**
	 * How the draft started: -1 for none, 1 and 5 for a compose filled from extras, 6 and 7 for
	 * reopening a stored message, and 2, 3 and 4 for the types titled reply, reply to all and
	 * forward, which get RE: or FW: subject prefixes.
	 */
	protected int composeType;
	/**
	 * Working lists of StringPair entries, with key as the address and label as the display name;
	 * rebuildRecipientFields turns them into the draft's name and address strings.
	 */
	protected List toList;
	protected List ccList;
	protected List bccList;
	/**
	 * Both flags are set by sendWithProgress and read by onFolderSelected: whether to carry
	 * attachments over, and whether to delete the server copy afterwards.
	 */
	protected boolean saveAttachments;
	protected boolean sendOnSuccess;
	protected MobiAutoComplete toView;
	protected MobiAutoComplete ccView;
	protected MobiAutoComplete bccView;
	protected Email draft;
	protected Email sourceEmail;
	/**
	 * A non-null sourceFolder is what sendExchangeEmail checks to decide whether to pass the
	 * source message's id and change key to the server.
	 */
	protected EmailSync sourceFolder;
	protected MenuItem sendMenuItem;
	protected ContactSuggestionAdapter contactsAdapter;
	protected InfoHelpDialog helpDialog;
	protected int pendingCount;
	/**
	 * Body that showSendError puts back into the draft after a failed send.
	 */
	protected String bodyBackup;
	/**
	 * Both watchers are kept so that displayDraft can remove the previous listener before adding a
	 * new one.
	 */
	private SubjectTextWatcher2 subjectWatcher;
	private BodyTextWatcher bodyWatcher;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onCreate...started");
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.compose_email);
		// -1 means no compose type was given. resetVariables then skips its switch and builds a
		// fresh draft in the fallback at its end.
		composeType = -1;
		emailTo = "";
		emailToRecipients = "";
		emailCc = "";
		emailCcRecipients = "";
		draftId = "";
		composeFromEmailId = "";
		emailSubject = "";
		emailBody = "";
		actionEmailId = "";
		actionFolderId = "";
		draft = null;
		contactsAdapter = null;
		Bundle extras = getIntent().getExtras();
		// Each string extra becomes "" when it is missing, because the rest of the class tests
		// these fields with equals("") and would throw on null.
		if (extras != null) {
			composeType = extras.getInt("composeType", -1);
			emailTo = extras.getString("emailTo");
			if (emailTo == null) emailTo = "";
			emailToRecipients = extras.getString("emailToRecipients");
			if (emailToRecipients == null) emailToRecipients = "";
			emailCc = extras.getString("emailCc");
			if (emailCc == null) emailCc = "";
			emailCcRecipients = extras.getString("emailCcRecipients");
			if (emailCcRecipients == null) emailCcRecipients = "";
			composeFromEmailId = extras.getString("composeFromEmailId");
			if (composeFromEmailId == null) composeFromEmailId = "";
			emailSubject = extras.getString("emailSubject");
			if (emailSubject == null) emailSubject = "";
			emailBody = extras.getString("emailBody");
			if (emailBody == null) emailBody = "";
			actionFolderId = extras.getString("actionFolderId");
			if (actionFolderId == null) actionFolderId = "";
			actionEmailId = extras.getString("actionEmailId");
			if (actionEmailId == null) actionEmailId = "";
		}
		// The contact search help appears on each creation until the showhelpcontactsearch
		// preference is false. showContactSearchHelp(true) creates the dialog with its next-page
		// flag set.
		if(AppUtils.getBooleanPref("showhelpcontactsearch", true))
			showContactSearchHelp(true);
		
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onCreate...ended");
	}

	
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		 if (DebugFlags.enabled)
			 AppUtils.logDebug(logTag, "onSaveInstanceState...start");
		 // Only the compose type, the draft id and the title are kept. A recreated instance has no
		 // draft object, so resetVariables reloads it by draftId from the account's email sync.
		 savedInstanceState.putInt("composeType", composeType);
		 savedInstanceState.putString("savedEmailId", draftId);
		 savedInstanceState.putString("savedTitle", savedTitle);
		 super.onSaveInstanceState(savedInstanceState);
		 if (DebugFlags.enabled)
			 AppUtils.logDebug(logTag, "onSaveInstanceState...end");
	 }
	
	
	
	@Override
	protected void onRestoreInstanceState(Bundle restoreInstanceState) {
		 if (DebugFlags.enabled)
			 AppUtils.logDebug(logTag, "onRestoreInstanceState...start");
		 // Defaults to 0 here, not to the -1 used in onCreate, when the key is absent.
		 composeType = restoreInstanceState.getInt("composeType", 0);
		 draftId = restoreInstanceState.getString("savedEmailId");
		 if (draftId == null) draftId = "";
		 savedTitle = restoreInstanceState.getString("savedTitle");
		 if (savedTitle == null) savedTitle = "";
		 ((MobiAutoComplete)findViewById(ViewIds.toRecipients)).setSeperator(";");
		 ((MobiAutoComplete)findViewById(ViewIds.ccRecipients)).setSeperator(";");
		 ((MobiAutoComplete)findViewById(ViewIds.bccRecipients)).setSeperator(";");
         // The ';' separators are set on the three recipient fields before super restores their
         // view state.
         super.onRestoreInstanceState(restoreInstanceState);
		 if (DebugFlags.enabled)
			 AppUtils.logDebug(logTag, "onRestoreInstanceState...end");
	}
	

	
	 @Override
		public boolean onCreateOptionsMenu(Menu menu) {
		 	// Menu ids read by onMenuItemSelected are 10100 for attach, 10000 for save and 10200
		 	// for send. Send is always shown in the action bar; the other two are shown only if
		 	// there is room.
		 	menu.add(0, 10100, 0, getResources().getString(ResourceIds.ComposeEmailActivity_24)).setIcon(DrawableRes.ic_menu_attachment_add).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		 	menu.add(0, 10000, 1, getResources().getString(ResourceIds.global_save)).setIcon(DrawableRes.ic_menu_save).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		 	menu.add(0, 10200, 2, getResources().getString(ResourceIds.global_send)).setIcon(DrawableRes.ic_menu_send).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		 	// With three items added so far, index 2 is the send item. Holding it lets the send
		 	// path disable the button while a send runs and turn it back on in the failure
		 	// branches.
		 	sendMenuItem = menu.getItem(2);
	        // The help item has its own click listener, so onMenuItemSelected has no case for
	        // 10400.
	        MenuItem item5 = menu.add(0, 10400, 0, getString(ResourceIds.global_help)).setIcon(DrawableRes.ic_menu_help);
    		item5.setOnMenuItemClickListener(new ComposeMenuClickListener(this));
    		item5.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "end onCreateOptionsMenu.");
			return true;
		}

	 
	 
	  @Override
		public boolean onMenuItemSelected(int featureId, MenuItem item) {
		  	// A selection is ignored while isDoubleClick() returns true. The method still returns
		  	// true, so the event counts as handled either way.
		  	if (!isDoubleClick()) {
		  		switch (item.getItemId()) {
				case android.R.id.home:
					// Allow using action-bar as up navigation.
					confirmExit();
					if (DebugFlags.enabled)
						AppUtils.logDebug(logTag, "end onBackPressed.");
		            break;
				// Asks any app that can open a document to supply a file. The result comes back to
				// onActivityResult with request code 1000.
				case 10100:
					// attachment button was clicked 
	        		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("*/*");
	    		    intent.addCategory(Intent.CATEGORY_OPENABLE);
	    		    try {
	    	            startActivityForResult(Intent.createChooser(intent, getString(ResourceIds.ComposeEmailActivity_101)), 1000);
	                } catch (ActivityNotFoundException ex) {
	                	AppUtils.logError(logTag, ex);
	                	// no system file picker, fall back to the built-in one
	                	Intent pickIntent = new Intent(getBaseContext(), GetAttachmentActivity.class).putExtra("START_PATH", Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).toString());
	        			// Without a chooser target, the built-in GetAttachmentActivity is started
	        			// in the public Downloads directory. It answers with request code 1001 and
	        			// a RESULT_PATH extra.
	        			startActivityForResult(pickIntent, 1001);
	                }
					break;
				case 10200:
					// The item can still be tapped while disabled, so a send that is already in
					// progress stops here.
					if(!sendMenuItem.isEnabled()) {
						 if (DebugFlags.enabled)
							AppUtils.logDebug(logTag, "PAST DOUBLE, BUT DISABLED");
						return true;
					}
					if (DebugFlags.enabled)
						AppUtils.logDebug(logTag, "MENU_SEND...start");
					// Disabled at once so a second tap cannot start another send. The failure
					// branches below and showSendError turn it back on.
					sendMenuItem.setEnabled(false);
					clearAutoCompletes();
					// Text still being typed is committed and the draft is stored locally first.
					// The subject and body are then copied from the views into the draft object,
					// so validation and sending see the current text.
					saveDraft(false);
					final EditText newSubject = (EditText)findViewById(ViewIds.subject);
					final EditText newMessage = (EditText)findViewById(ViewIds.newBody);
					draft.setSubject(newSubject.getText().toString());
					draft.setBody(newMessage.getText().toString());
					//validate recipients
					if (validateRecipients()) {
						if (DebugFlags.enabled)
							AppUtils.logDebug(logTag, "past edit test");
						// Reached only when every address is valid. If all three address strings
						// are empty there is nothing to send, so the button is enabled again and a
						// dialog explains why.
						if ((draft.getToRecips().equals("")) & (draft.getBccRecips().equals("")) & (draft.getCcRecips().equals(""))) {
							sendMenuItem.setEnabled(true);
							DialogHelper.showDialog(null, ComposeEmailActivity.this, getResources().getString(ResourceIds.ComposeEmailActivity_05));
						} else {
							
							// When the preference for the draft's local id asks for confirmation,
							// the send waits for the dialog: button 1 goes to
							// DismissAndSaveClickListener and button 2 to EnableAndDismissClick.
							// Otherwise sendEmail starts right away.
							if (PreferencesDb.findByConnection(draft.getLocalId()).shouldConfirmSend()) {
								MessageDialog overwriteDialog = new MessageDialog(ComposeEmailActivity.this, getString(ResourceIds.Email_08),getString(ResourceIds.Email_09));
								((Button)overwriteDialog.findViewById(ViewIds.dialogButton1)).setOnClickListener(new DismissAndSaveClickListener(this, overwriteDialog));
								((Button)overwriteDialog.findViewById(ViewIds.dialogButton2)).setOnClickListener(new EnableAndDismissClick(this, overwriteDialog));
								overwriteDialog.show();
							} else
								sendEmail();
						}
					}
					if (DebugFlags.enabled)
						AppUtils.logDebug(logTag, "MENU_SEND...end");
					break;
				// This is the only path that passes true to saveDraft, which adds a confirmation
				// toast.
				case 10000:
					clearAutoCompletes();
					saveDraft(true);
					break;
				default:
					break;
			}
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "end onMenuItemSelected.");
		  	}
			return true;
		}
		
	

	
	@Override
	protected void onPause() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onPause...start");
		super.onPause();
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onPause...end");
	}

	
	@Override
	protected void onDestroy() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onDestroy...start");
		// A draft still held at destroy time is saved once more. handleAction with DELETE and
		// loadData after a successful send both set draft to null first, which keeps a discarded
		// or sent draft from being written back here.
		if (draft != null) {
			clearAutoCompletes();
			saveDraft(false);
		}
		// The cursor is closed before the adapter is dropped; an adapter without a cursor is left
		// in place.
		if (contactsAdapter != null) {
			if (contactsAdapter.getCursor() != null) {
				contactsAdapter.getCursor().close();
				contactsAdapter = null;
			}
		}
		progressDialog = null;
		super.onDestroy();
		if (DebugFlags.enabled) 
			AppUtils.logDebug(logTag,"onDestroy...end");
	}

	
	@Override
	public void onClick(View v) {
    	onSearchClick(v);
	}
	
	
	private void onSearchClick(View v) {
		// Each search button opens an ExchangeSearchDialog for its own field, seeded with the text
		// still being typed there. Modes 0, 1 and 2 match the To, Cc and Bcc types used by
		// setEntry. With nothing typed, only a toast is shown.
		int id = v.getId();
    	if (id == ViewIds.searchToButton) {
    		if (!toView.getPendingAddress().equals("")) {
        		ExchangeSearchDialog dialog = new ExchangeSearchDialog(this, MobiMailApp.getAppContext(), 0, toView.getPendingAddress());
				dialog.setItemClickListener(new ContactPickOnItemClick(this, dialog));
				dialog.setCancelable(true);
				dialog.show();
        	} else
        		Toast.makeText(this, this.getResources().getString(ResourceIds.global_09), Toast.LENGTH_SHORT).show();
    	}
    	else if (id == ViewIds.searchCcButton) {
    		if (!ccView.getPendingAddress().equals("")) {
        		ExchangeSearchDialog dialog = new ExchangeSearchDialog(this, MobiMailApp.getAppContext(), 1, ccView.getPendingAddress());
				dialog.setItemClickListener(new ContactPickOnItemClick2(this, dialog));
				dialog.setCancelable(true);
				dialog.show();
        	} else
        		Toast.makeText(this, this.getResources().getString(ResourceIds.global_09), Toast.LENGTH_SHORT).show();
    	}
    	else if (id == ViewIds.searchBccButton) {
    		if (!bccView.getPendingAddress().equals("")) {
        		ExchangeSearchDialog dialog = new ExchangeSearchDialog(this, MobiMailApp.getAppContext(), 2, bccView.getPendingAddress());
        		dialog.setCancelable(true);
				dialog.setItemClickListener(new ContactPickOnItemClick3(this, dialog));
				dialog.show();
        	} else
        		Toast.makeText(this, this.getResources().getString(ResourceIds.global_09), Toast.LENGTH_SHORT).show();
    	}
	}

	
	@Override
	public void onBackPressed() {
			// Back always asks whether to keep or discard the draft instead of leaving straight
			// away. The keep and discard buttons set up in confirmExit decide what happens.
			confirmExit();
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "end onBackPressed.");
	}
	  
	  
	  
	@Override
	protected void onResume() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onResume...start");
		super.onResume();     
		// resetVariables runs on every resume, not only after creation. It rebuilds the recipient
		// lists and the contact adapter each time, and once draftId is set it reloads the existing
		// draft instead of creating a new one.
		resetVariables();
		requestInitialFocus();
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onResume...end");
	}
		
	
	@Override 
	public void onConfigurationChanged(Configuration config ) {
		super.onConfigurationChanged(config);
		 
		//capture any outstanding text
		toView.commitLastToken();
		ccView.commitLastToken();
		bccView.commitLastToken();
		
		// requestFocusDelayed posts an EditLinesAdjuster for the body again, one second after the
		// new configuration is applied.
		requestFocusDelayed((MobiEditText)findViewById(ViewIds.newBody));	
	
		// A help dialog that is open during the change is dismissed and built again. Its next-page
		// flag is taken from the showhelpcontactsearch preference.
		if (helpDialog != null) {
			if (helpDialog.isShowing()) {
				helpDialog.dismiss();
				//display appropriate help dialog with contents
				if(AppUtils.getBooleanPref("showhelpcontactsearch", true)) {
					showContactSearchHelp(true);
				} else {
					showContactSearchHelp(false);
				}
			}
		}
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "end onConfigurationChanged.");
		 
	}
	
	
	final void sendEmail() {
        	// Only the progress message differs between the two branches. Drafts with attachments
        	// on a connection whose service type is the string ews2007 get
        	// ComposeEmailActivity_18; all others get ComposeEmailActivity_20.
        	if (draft.getHasAttachments() & MobiMailApp.getCurrConnection().getServiceType().equals("ews2007")) {
        		if (DebugFlags.enabled)
        			AppUtils.logDebug(logTag, "has attachments");
        		progressDialog = ProgressDialog.show(ComposeEmailActivity.this, getResources().getString(ResourceIds.global_04),
        				getResources().getString(ResourceIds.ComposeEmailActivity_18), true);
    		} else {
    			progressDialog = ProgressDialog.show(ComposeEmailActivity.this, getResources().getString(ResourceIds.global_04),
    					getResources().getString(ResourceIds.ComposeEmailActivity_20), true);
    		}			
			// The work runs in SendMailRunnable on a new thread, so this method returns at once
			// while the progress dialog stays up.
			Thread t = new Thread(new SendMailRunnable(this));
			t.start();
	}
	
	
	/**
	 * The dialog is kept in helpDialog so that onConfigurationChanged can find it and rebuild it
	 * while it is showing.
	 */
	private void showContactSearchHelp(boolean bShowNext) {
		//display appropriate help dialog with contents
		helpDialog = new InfoHelpDialog(this, "helpcontactsearch", getString(ResourceIds.ContactSearchHelpDialog_01), bShowNext, true);
		helpDialog.setCancelable(true);
		helpDialog.show();
		
	}
	
	
	/**
	 * Sets the action bar title and keeps it in savedTitle. onSaveInstanceState saves that value,
	 * and the draft-reload branch of resetVariables shows it again.
	 */
	protected final void setSavedTitle(String title)
	{
		AppUtils.setupActionBar(ComposeEmailActivity.this, null, title, false); 
		savedTitle = title;
	}

	
	/**
	 * Called from onResume, and from onActivityResult when draft is null. It restyles the header
	 * views and looks up the three recipient fields. It then builds a draft for the compose type
	 * when draftId is empty, or reloads the draft named by draftId. If no draft exists after that,
	 * it falls back to a fresh draft filled from a share or mailto intent. Most branches end in
	 * displayDraft, which puts the draft on screen.
	 */
	private void resetVariables() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "resetVariables...start");
		// Fresh lists on every call; the branches below refill them from the draft's strings
		// wherever they call loadRecipients.
		toList = new LinkedList();
		ccList = new LinkedList();
		bccList = new LinkedList();
		
		// The old adapter's cursor is closed before a new ContactSuggestionAdapter replaces it, so
		// repeated resumes do not leave cursors open.
		if (contactsAdapter != null) {
			if (contactsAdapter.getCursor() != null) {
				contactsAdapter.getCursor().close();
				contactsAdapter = null;
			}
		}
		contactsAdapter = new ContactSuggestionAdapter(MobiMailApp.getAppContext());
		TextView activityBackground = (TextView)findViewById(ViewIds.fromDescriptor);
        activityBackground.setTextColor(AppUtils.getTextColor());
        TextView activityShading = (TextView)findViewById(ViewIds.toDescriptor);
        activityShading.setTextColor(AppUtils.getTextColor());
        activityShading = (TextView)findViewById(ViewIds.ccDescriptor);
        activityShading.setTextColor(AppUtils.getTextColor());
        activityShading = (TextView)findViewById(ViewIds.bccDescriptor);
        activityShading.setTextColor(AppUtils.getTextColor());
        activityShading = (TextView)findViewById(ViewIds.separator1);
        activityShading.setBackgroundColor(AppUtils.getSeparatorColor());
		activityShading = (TextView)findViewById(ViewIds.separator2);
        activityShading.setBackgroundColor(AppUtils.getSeparatorColor());
		// toView, ccView and bccView are first assigned here. Every method that uses them depends
		// on resetVariables having run at least once.
		toView = (MobiAutoComplete)findViewById(ViewIds.toRecipients);
		toView.setTextColor(AppUtils.getTextColor());
		toView.setHint(getString(ResourceIds.global_07));
		ccView = (MobiAutoComplete)findViewById(ViewIds.ccRecipients);
		ccView.setTextColor(AppUtils.getTextColor());
		bccView = (MobiAutoComplete)findViewById(ViewIds.bccRecipients);
		bccView.setTextColor(AppUtils.getTextColor());
		//only continue to get this info if the activity is new or destroyed
		if (draftId.equals("")) {
			//check if we are doing a regular compose, or a draft
			if (composeType != -1) {
				// composeType chooses how the draft starts. Any value other than 1, 5, 6 and 7,
				// including 2, 3 and 4, reaches the default branch, which builds the draft from
				// the message named by actionFolderId and actionEmailId.
				switch (composeType) {
					// Type 1 starts a new draft holding only the subject and body from the extras;
					// no signature is added.
					case 1:
						setSavedTitle(getResources().getString(ResourceIds.global_compose));
						draft = new Email();
						// A local draft id is "[*DRAFT*]-" followed by the current time in
						// milliseconds, for example "[*DRAFT*]-123456". draftId takes the same
						// value, so later resumes take the reload branch.
						draft.setItemId("[*DRAFT*]-" + String.valueOf(Calendar.getInstance().getTimeInMillis()));
						draft.setLocalId(MobiMailApp.getCurrAccount().getAccountId());
						draftId = draft.getItemId();
						draft.setReceivedDate(new Date());
						draft.setIsRead(true);
						draft.setSubject(emailSubject);
						draft.setBody(emailBody);
						saveDraft(false);
						displayDraft("");
						break;
					// Type 5 also takes the To and Cc names and addresses from the extras, and
					// appends the signature after a blank line. The recipients pass through
					// loadRecipients and rebuildRecipientFields, so they are stored in the same
					// form that setEntry produces.
					case 5:
				    	setSavedTitle(getResources().getString(ResourceIds.global_compose));
						draft = new Email();
						draft.setItemId("[*DRAFT*]-" + String.valueOf(Calendar.getInstance().getTimeInMillis()));
						draft.setLocalId(MobiMailApp.getCurrAccount().getAccountId());
						draftId = draft.getItemId();
						draft.setReceivedDate(new Date());
						draft.setIsRead(true);
						draft.setToNames(emailTo);
						draft.setToRecips(emailToRecipients);
						draft.setCcNames(emailCc);
						draft.setCcRecips(emailCcRecipients);
						draft.setSubject(emailSubject);
						draft.setBody(emailBody + "\n\n" + MobiMailApp.getCurrSettings().getSignature());
				        loadRecipients(false);
				        rebuildRecipientFields(false);
						saveDraft(false);
						displayDraft("");
						break;
					// Type 6 copies the draft named by composeFromEmailId out of the account's
					// Drafts folder and leaves draftId empty. Nothing is displayed here; what
					// happens next depends on the dialog opened by showRefreshDialog.
					case 6:
						setSavedTitle(getResources().getString(ResourceIds.ComposeEmailActivity_22));
						//let's find our email locally
						final Email tempDraft = MobiMailApp.getCurrAccount().getDrafts().findEmail(composeFromEmailId);
						draft = new Email(tempDraft);
						draftId = "";
						showRefreshDialog();
						break;
					// Type 7 reopens a message from the account's email sync. If the message has a
					// reply-to id and that message is still in its mailbox, composeType is read
					// back from the draft's importance, where the default branch stored it. A
					// reply saved with importance 2 therefore reopens as type 2, with its prefix
					// handling and the quoted message. Otherwise the message is shown as a plain
					// draft.
					case 7:
						setSavedTitle(getResources().getString(ResourceIds.ComposeEmailActivity_23));
						if (!composeFromEmailId.equals("")) {
							final EmailSync localInbox = MobiMailApp.getCurrAccount().getEmailSync();
							//let's find our email locally
							final Email tempEmailc = localInbox.findEmail(composeFromEmailId);
							draft = new Email(tempEmailc);
							draftId = draft.getItemId();
							loadRecipients(false);
							boolean doesNotContinue = false;
							//if the draft email has a original email ID, find the email from that, or don't worry the contents of the original email
							if (!draft.getReplyToId().equals("")) {
								sourceFolder = MobiMailApp.getCurrAccount().getEmailSyncFor(draft.getMailboxName());
								if (sourceFolder != null)
									sourceEmail = sourceFolder.findEmail(draft.getReplyToId());
								doesNotContinue |= (sourceFolder == null);
								doesNotContinue |= (sourceEmail == null);
								if (!doesNotContinue) {
									composeType = draft.getImportance();
									displayDraft(sourceEmail.formatBodyForView());
								} else {
									sourceFolder = null;
									displayDraft("");
								}
							} else
								displayDraft("");
						}
						break;
		    		// The source message is looked up by actionFolderId and actionEmailId. If the
		    		// folder or the message is missing, no draft is built here and the fresh-draft
		    		// fallback below takes over.
		    		default:
		    			sourceFolder = MobiMailApp.getCurrAccount().getEmailSyncFor(actionFolderId);
		    			if (sourceFolder != null)
		    				sourceEmail = sourceFolder.findEmail(actionEmailId);
		    			boolean badContinue = false;
		    			badContinue |= (sourceFolder == null);
						badContinue |= (sourceEmail == null);
		    			if (!badContinue) {
		    				draft = new Email();
							draft.setItemId("[*DRAFT*]-" + String.valueOf(Calendar.getInstance().getTimeInMillis()));
							draft.setLocalId(MobiMailApp.getCurrAccount().getAccountId());
							draftId = draft.getItemId();
							draft.setReceivedDate(new Date());
							draft.setIsRead(true);
							// The reply-to id, the source change key and the mailbox name are what
							// the reload branch and sendExchangeEmail use later to find the source
							// message again.
							draft.setReplyToId(actionEmailId);
							draft.setReplyToChangeKey(sourceEmail.getChangeKey());
							draft.setMailboxName(actionFolderId);
							// composeType is kept in the importance field, and type 7 reads it
							// back when this draft is reopened.
							draft.setImportance(composeType);
							draft.setToNames(sourceEmail.getToNames());
							draft.setToRecips(sourceEmail.getToRecips());
							draft.setCcNames(sourceEmail.getCcNames());
							draft.setCcRecips(sourceEmail.getCcRecips());
							draft.setBccNames(sourceEmail.getBccNames());
							draft.setBccRecips(sourceEmail.getBccRecips());
							draft.setFromNames(sourceEmail.getFromNames());
							draft.setFromRecips(sourceEmail.getFromRecips());
							draft.setSubject(sourceEmail.getSubject());
							draft.setBody("\n\n" + MobiMailApp.getCurrSettings().getSignature());
							draft.setReceivedDate(sourceEmail.getReceivedDate());
							// The draft starts with all of the source's recipients, and each type
							// then clears what it does not keep. Forward and unknown types clear
							// everything. Reply keeps only the sender. Reply-all keeps To and Cc
							// plus the sender and clears Bcc.
							if (composeType == 4) {
								setSavedTitle(getResources().getString(ResourceIds.global_forward));
					    		draft.setToNames("");
								draft.setToRecips("");
								draft.setCcNames("");
								draft.setCcRecips("");
								draft.setBccNames("");
								draft.setBccRecips("");
					    	} else if (composeType == 2) {
					    		setSavedTitle("Reply");
					    		draft.setToNames("");
								draft.setToRecips("");
								draft.setCcNames("");
								draft.setCcRecips("");
								draft.setBccNames("");
								draft.setBccRecips("");
								//is the from ourselves?
								if (!draft.getFromRecips().toLowerCase(Locale.getDefault()).contains(MobiMailApp.getCurrConnection().getInboxFolder()))
								{
									// A reply goes to the source's sender unless the From address
									// contains the current connection's getInboxFolder() value,
									// which this class also lists as the account's own address.
									// When the user sent the message, To stays empty.
									draft.setToRecips(draft.getFromRecips());
									draft.setToNames(draft.getFromNames());
									if (DebugFlags.enabled)
										AppUtils.logDebug(logTag,"Adding from to To Recipients:" + draft.getToNames() + " with " + draft.getToRecips());
								}
								// Passing true drops entries equal to the account's own address,
								// both while building the lists and while writing them back.
								loadRecipients(true);
						        rebuildRecipientFields(true);
					    	} else if (composeType == 3) {
					    	    setSavedTitle("Reply To All");
					    	    draft.setBccNames("");
								draft.setBccRecips("");
					    	    //add the FROM to the TO List unless it's from the user anyways
					    	    if (!draft.getFromRecips().toLowerCase(Locale.getDefault()).contains(MobiMailApp.getCurrConnection().getInboxFolder()))
					    	    {
					    	    	draft.setToRecips(draft.getFromRecips().replace(";","") + ";" + draft.getToRecips());
					    	    	draft.setToNames(draft.getFromNames().replace(";","") + ";" + draft.getToNames());
					    	    	if (DebugFlags.enabled)
										AppUtils.logDebug(logTag,"Adding from to To Recipients:" + draft.getToNames() + " with " + draft.getToRecips());
					    	    }
					    	    loadRecipients(true);
						        rebuildRecipientFields(true);
					    	} else {
					    		// Types other than 2, 3 and 4 keep the source's subject and date
					    		// but no recipients, and get the compose title.
					    		setSavedTitle(getResources().getString(ResourceIds.global_compose));
					    		draft.setToNames("");
								draft.setToRecips("");
								draft.setCcNames("");
								draft.setCcRecips("");
								draft.setBccNames("");
								draft.setBccRecips("");
					    	}
							// Saved before display, so the new draft exists in the local Drafts
							// folder even if the screen is left at once. The source's formatted
							// body is passed on for the read-only view below the editor.
							saveDraft(false);
							displayDraft(sourceEmail.formatBodyForView());
		    			} else {
		    				// sourceFolder is cleared so that sendExchangeEmail later saves
		    				// without a source item.
		    				sourceFolder = null;
		    			}
		    			break;
				}
			}
		} else {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "get Email from LocalDraftsFolder...start");
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "id:" + draftId);
	    	// Reload branch: draftId was set by an earlier resume or restored from saved state. A
	    	// draft object that is already held is kept as it is; otherwise it is looked up by id
	    	// in the account's email sync. With no draft found, a toast is shown and the screen
	    	// finishes.
	    	final EmailSync inbox = MobiMailApp.getCurrAccount().getEmailSync();
	    	if (draft == null) {
	    		draft = inbox.findEmail(draftId);
	    	}
	    	if (draft != null) {
	    		setSavedTitle(savedTitle);
				loadRecipients(false);
				// The source message is shown only when the draft's mailbox and the reply-to
				// message in it are both found. If either lookup fails, sourceFolder is cleared
				// and the draft is shown alone.
				if (draft.getMailboxName() != null) { 
					if (!draft.getMailboxName().equals("")) {
						sourceFolder = MobiMailApp.getCurrAccount().getEmailSyncFor(draft.getMailboxName());
						if (sourceFolder != null) {
							if ((draft.getReplyToId() != null) || (!draft.getReplyToId().equals("")))
								sourceEmail = sourceFolder.findEmail(draft.getReplyToId());
						}
						if ((sourceFolder == null) || (sourceEmail == null)) {
							sourceFolder = null;
							displayDraft("");
						} else
							displayDraft(sourceEmail.formatBodyForView());
					} else 
						displayDraft("");
				} else
					displayDraft("");
			} else {
				Toast.makeText(this, getResources().getString(ResourceIds.ComposeEmailActivity_16), Toast.LENGTH_LONG).show();
			    finish();
			}
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "get Email from LocalDraftsFolder...end");
		}
		
		// Fallback when no branch produced a draft. It makes a new draft with the signature after
		// a blank line, or an empty body if there is no signature, and then fills it from the
		// launching intent's action.
		if (draft == null) {
			setSavedTitle(getResources().getString(ResourceIds.global_compose));
	    	draft = new Email();
	    	composeType = 0;
			draft.setItemId("[*DRAFT*]-" + String.valueOf(Calendar.getInstance().getTimeInMillis()));
			draft.setLocalId(MobiMailApp.getCurrAccount().getAccountId());
			draftId = draft.getItemId();
			draft.setReceivedDate(new Date());
			draft.setIsRead(true);
			if (!MobiMailApp.getCurrSettings().getSignature().equals(""))
		    	draft.setBody("\n\n" + MobiMailApp.getCurrSettings().getSignature());
			else
				draft.setBody("");
			
			
			Intent sharingIntent = getIntent();
			Bundle sharingInfo = sharingIntent.getExtras();
			String action = sharingIntent.getAction(); 

			if(action != null) {
				// contains() matches both ACTION_SEND and ACTION_SEND_MULTIPLE, because the second
				// action string begins with the first. The attachment step below tells the two
				// apart with equals().
				if (action.contains(Intent.ACTION_SEND)){
					//Pull Extras from Intent 
					String body = null;
					if (sharingInfo.get(Intent.EXTRA_TEXT) == null)
						body = null;
					else
						body = sharingInfo.get(Intent.EXTRA_TEXT).toString();
					// Shared text goes before the signature. With text "Hi" and signature "Bob",
					// the body becomes "Hi\n\n\n\nBob".
					if (body != null) {
						if (draft.getBody().equals(""))
							draft.setBody(body);
						else
							draft.setBody(body + "\n\n" + draft.getBody());
					}
					String subject = null;
					if (sharingInfo.get(Intent.EXTRA_SUBJECT) == null)
						subject = null;
					else
						subject = sharingInfo.get(Intent.EXTRA_SUBJECT).toString();
					if (subject != null)
						draft.setSubject(subject);
					
					String recips = "";
					String[] recipsSpec = sharingInfo.getStringArray(Intent.EXTRA_EMAIL);
					if (recipsSpec != null) {
						int len = recipsSpec.length;
						for(int i=0; i<len; ++i) {
							recips+=recipsSpec[i] + ";";
						}
						draft.setToNames(recips);
				        draft.setToRecips(recips);
					}
					
					recips = "";
					recipsSpec = sharingInfo.getStringArray(Intent.EXTRA_CC);
					if (recipsSpec != null) {
						int len = recipsSpec.length;
						for(int i=0; i<len; ++i) {
							recips+=recipsSpec[i] + ";";
						}
						draft.setCcNames(recips);
				        draft.setCcRecips(recips);
					}
					
					//check for attachments
					if (Intent.ACTION_SEND.equals(action)) {
					    // A single stream becomes one attachment; addAttachmentFromUri skips it if
					    // its path cannot be resolved or it fails the checks.
					    Uri imageUri = (Uri) sharingIntent.getParcelableExtra(Intent.EXTRA_STREAM);
					       if (imageUri != null) {
					    	   addAttachmentFromUri(imageUri);
					        }
					    } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)) {
					        // Each shared stream is added in turn. One failure does not stop the
					        // rest, because addAttachmentFromUri catches its own errors.
					        ArrayList<Uri> imageUris = sharingIntent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
					        if (imageUris != null) {
					        	for( final Uri imageUri: imageUris) {
					        		addAttachmentFromUri(imageUri);
					            }
					        	
					        }
					    }
				} else if (action.contains(Intent.ACTION_VIEW)){
					// A view intent is read as a mailto link taken from the intent's data.
					Uri type = null; 
					if(getIntent() != null) 
						type = getIntent().getData();
	 				if(type != null) { 
	 					MailTo mailTo = MailTo.parse(type.toString());
	 					
	 					String to = mailTo.getTo();
	 					String cc = mailTo.getCc();
	 					
	 					if (to != null) {
	 						if (!to.equals(""))
	 							to = to.replace(",", ";");
	 					}
	 					if (cc != null) 
	 						if (!cc.equals(""))
	 							cc = cc.replace(",", ";");
						
						if ( (to != null) && (!to.equals("") )) {
							draft.setToNames( to + ";");
							draft.setToRecips( to + ";");
						}
						
						if ( (cc != null) && (!cc.equals("") )) {
							draft.setCcNames( cc + ";");
							draft.setCcRecips( cc + ";");
						}
						// A plain mailto link carries no extras (sharingInfo is null); extras that
						// come with it are appended to the link's subject and body.
						if (mailTo.getSubject() != null) {
							draft.setSubject( mailTo.getSubject() );
						}
						if (getIntent().hasExtra(Intent.EXTRA_SUBJECT)) {
							draft.setSubject( draft.getSubject() + sharingInfo.getString(Intent.EXTRA_SUBJECT));
						}
						
						if (mailTo.getBody() != null) {
							draft.setBody( mailTo.getBody() );
						}
						if (getIntent().hasExtra(Intent.EXTRA_TEXT)) {
							draft.setBody( draft.getBody() + sharingInfo.getString(Intent.EXTRA_TEXT) );
						}

	 				}
				}
			}
			// Saved so the new draft id exists locally before the draft is shown.
			saveDraft(false);
		    displayDraft("");
		}
		
			
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "resetVariables...end");
	}
	
	
	/**
	 * Resolves a shared URI to a file path and attaches the file only when the path lies outside
	 * the app's own data directory and passes validateAttachment. Any exception is logged and the
	 * URI is skipped.
	 */
	private void addAttachmentFromUri(Uri fileUri) {
		 try {
			 final String filePath = AppUtils.getPathFromUri(fileUri);
	        	if (filePath != null) {
	        		if (!isAppDataPath(filePath) && validateAttachment(filePath)) {
		        		if (DebugFlags.enabled)
							AppUtils.logDebug(logTag, "Found single attachment: " + filePath);
	        			addAttachment(filePath);
	        		}
	        	} 
		 } catch (Exception ex) {
			 AppUtils.logError(logTag, ex);
		 }
	}
	
	private boolean isAppDataPath(String filePath) {
		try {
			// Both paths are made canonical, so "..", "." and symbolic links cannot hide a path
			// that lies inside the data directory.
			final String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
			final String target = new File(filePath).getCanonicalPath();
			// Matches the directory itself or anything below it. The separator keeps a sibling
			// such as "/data/data/app2" from matching "/data/data/app". For example,
			// "/data/data/app/files/../x" becomes "/data/data/app/x" and is rejected.
			return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
		} catch (IOException ex) {
			AppUtils.logError(logTag, ex);
			// A path that cannot be resolved is treated as lying inside the data directory, so the
			// file is not attached.
			return true;
		}
	}
	
	/**
	 * The draft is flagged and saved before the EmailAttachment is created from its local id and
	 * item id and then added to it. No row is added here: displayDraft rebuilds the attachment
	 * table, and it runs again from onResume after a picker returns.
	 */
	private void addAttachment(String filePath) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "addAttachmentToEmail...start");
	    draft.setHasAttachments(true);
	    clearAutoCompletes();
	    saveDraft(false);
	    EmailAttachment attachment = new EmailAttachment(draft.getLocalId(), draft.getItemId(), filePath);
		draft.addAttachment(attachment);
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "addAttachmentToEmail...end");
	}
	
	
	/**
	 * Adds an address chosen for field type 0, 1 or 2, then returns focus to that field.
	 */
	final void insertRecipient(int type, String email)
	{
		setEntry(type, email);
		setSelection(type);
	}
	
	
	@Override
	public void setSelection(int type)
	{
		// Keeps the soft keyboard visible, and after 200 ms posts a FocusFieldRunnable for the
		// given field type.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		Handler h = new Handler();
		h.postDelayed(new FocusFieldRunnable(this, type), 200);
	}
	
	
	/**
	 * Handles the results of the two attachment pickers started from the menu; any result other
	 * than RESULT_OK is ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onActivityResult...started");
		super.onActivityResult(requestCode, resultCode, data); 
        if (resultCode == RESULT_OK) {
			// If the draft is gone by now, resetVariables builds or reloads one first, so that
			// addAttachment has a draft to attach to.
			if (draft == null) {
				if (DebugFlags.enabled)
					AppUtils.logDebug(logTag, "email NULL...");
				resetVariables();
			}
            Bundle extras = data.getExtras();  
            switch (requestCode) {
            	case 1000:
        			// The document selected by the user won't be returned in the intent. 
        			// Instead, a URI to that document will be contained in the return intent.
			    	Uri uri = data.getData();
    			    if (DebugFlags.enabled) {
    			        AppUtils.logDebug(logTag, "File Uri: " + uri.toString());
    			    }
        			try { 
        			        // The system picker answers with a content URI, which
        			        // AppUtils.getPathFromUri turns into a path. A null path is skipped
        			        // without a message, while an exception shows the
        			        // ComposeEmailActivity_100 toast.
        			        final String filePath = AppUtils.getPathFromUri(uri);
        			        if (filePath != null) {
        			        	
        		        		if (DebugFlags.enabled)
        		        			AppUtils.logDebug(logTag, "File Path: " + filePath);
        			        		
        			        		if (!isAppDataPath(filePath) && validateAttachment(filePath)) {
        				        		addAttachment(filePath);
        			        		}
        		       	} 
        			} catch (Exception ex) {
        				AppUtils.logError(logTag, ex);
            			Toast.makeText(ComposeEmailActivity.this, this.getResources().getString(ResourceIds.ComposeEmailActivity_100), Toast.LENGTH_SHORT).show();
            		}

                	
        			break;
            	case 1001:
    	        	
                	if (extras != null) {
                		// The built-in picker returns the chosen path in its RESULT_PATH extra.
                		final String filePath = extras.getString("RESULT_PATH");
                		if (validateAttachment(filePath)) {
                        addAttachment(filePath);
                		}
                	}
                	break;	
        	}
            	
        }
        if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "onActivityResult...ended");
    }
	
	
	/**
	 * Accepts a file only if it exists and is between 1 and 5242879 bytes, just under 5 MiB. A
	 * missing or empty file shows ComposeEmailActivity_100 and a larger one shows
	 * ComposeEmailActivity_25, each as three toasts in a row. A 6,000,000-byte file fails the
	 * outer size test, passes the inner exists-and-not-empty test, so the size message is shown
	 * and false is returned.
	 */
	private boolean validateAttachment(String filePath) {
		File file = new File(filePath);
		boolean isValid = true;
    	if ((!file.exists() ) || !((file.length() > 0) & (file.length() < 5242880))) { 
    		//file does not exist or size criteria not met
    		if ( (!file.exists()) || (file.length() <= 0) ) {
            	//file does not exist or length is zero
				if (!file.exists()) 
					AppUtils.logMessage(logTag, "File does not exist");
				else {
					if (file.length() <= 0) 
						AppUtils.logMessage(logTag, "File length zero");
				}
    			//show error file does not exist
				for (int i = 0; i < 3; i++)
		    		Toast.makeText(this, this.getResources().getString(ResourceIds.ComposeEmailActivity_100), Toast.LENGTH_SHORT).show(); 
    		} else //file length was exceeded
    			for (int i = 0; i < 3; i++)
		    		Toast.makeText(this, this.getResources().getString(ResourceIds.ComposeEmailActivity_25), Toast.LENGTH_SHORT).show();
    		isValid = false;
    	} 
    	return isValid;
	}
	
	
	/**
	 * Puts the draft on screen and wires up the editors; it runs again on most resumes. currEmail
	 * holds the HTML of the source message and is shown only for types 2, 3 and 4.
	 */
	final void displayDraft(String currEmail) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag,"displayOutput...started");
		TextView fromDescriptor = (TextView)findViewById(ViewIds.fromDescriptor);
		Spinner fromRecipient = (Spinner)findViewById(ViewIds.fromRecipient);
		// With no successful connection the screen closes. With one, the From row is hidden and
		// the To and Cc fields are aligned with Bcc. With two or more, a From spinner lists each
		// connection.
		if (ConnectionDb.countSuccessfulConnections() <= 0) {
			Toast.makeText(MobiMailApp.getAppContext(), "No accounts available." , Toast.LENGTH_LONG).show();
			finish();
			return;
		} else if (ConnectionDb.countSuccessfulConnections() < 2) {
			fromDescriptor.setVisibility(View.GONE);
			fromRecipient.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)toView.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_LEFT,bccView.getId());
		    RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams)ccView.getLayoutParams();
		    params2.addRule(RelativeLayout.ALIGN_LEFT,bccView.getId());
		} else {
			fromDescriptor.setVisibility(View.VISIBLE);
			fromRecipient.setVisibility(View.VISIBLE);
			final List<String> fromAccounts = new ArrayList<String>();
			final List<Long> accountIds = new ArrayList<Long>();
    				
	    	final Cursor accountCursor = ConnectionDb.getSuccessfulConnections();
	    	
	    	// startpos ends at the index of the current connection: for accounts A, B and C with B
	    	// current, it is 1. It stays 0 if the current connection is not in the list.
	    	int startpos=0;
	    	for (accountCursor.moveToFirst(); !accountCursor.isAfterLast(); accountCursor.moveToNext()) {
	    		final AccountSettings connection = ConnectionDb.readConnection(accountCursor);
				fromAccounts.add(connection.getInboxFolder());
				accountIds.add(connection.getAccountId());
				if (connection.getAccountId() == MobiMailApp.getCurrConnection().getAccountId())
					startpos = fromAccounts.size()-1;
	    	}
	    	
	    	accountCursor.close();
	    	final ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, 
	    			android.R.layout.simple_spinner_item, fromAccounts);
	    	adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	    	fromRecipient.setAdapter(adapter1);
	    	
	    	//pick the user's account as the default
	    	fromRecipient.setSelection(startpos);
	    	// The spinner's text color is applied 500 ms later by SpinnerTextColorRunnable.
	    	fromRecipient.postDelayed(new SpinnerTextColorRunnable(this, fromRecipient), 500);
	    	
	    	//event listener for when a spinner event is fired
	    	fromRecipient.setOnItemSelectedListener(new ConnectionSpinnerListener(this, accountIds));
		}
        // All three fields share the one contactsAdapter built in resetVariables and split entries
        // on ';'. They report to this activity as types 0, 1 and 2, the same numbers that setEntry
        // and setRange switch on.
        ContactSuggestionAdapter adapter2 = contactsAdapter;
        toView.setAdapter(adapter2);
        toView.setTokenizer (new SemicolonTokenizer());
        toView.setSeperator(";");
        toView.setComposeValues(0, this);
        toView.setText(draft.getToNames());
        toView.setGravity(Gravity.TOP);
        toView.setOnFocusChangeListener(new ToFieldFocusListener(this));
        
        ContactSuggestionAdapter adapter3 = contactsAdapter;
        ccView.setAdapter(adapter3);
        ccView.setTokenizer (new SemicolonTokenizer());
        ccView.setSeperator(";");
        ccView.setComposeValues(1, this);
        ccView.setText(draft.getCcNames());
        ccView.setGravity(Gravity.TOP);
        ccView.setOnFocusChangeListener(new CcFieldFocusListener(this));
        
        ContactSuggestionAdapter adapter4 = contactsAdapter;
        bccView.setAdapter(adapter4);
        bccView.setTokenizer (new SemicolonTokenizer());
        bccView.setSeperator(";");
        bccView.setComposeValues(2, this);
        bccView.setText(draft.getBccNames());
        bccView.setGravity(Gravity.TOP);
        bccView.setOnFocusChangeListener(new BccFieldFocusListener(this));
        MobiEditText subjectView = ((MobiEditText)findViewById(ViewIds.subject));
        subjectView.setTextColor(AppUtils.getTextColor());
        String subject = draft.getSubject();
        // For reply, reply-all and forward, one leading "RE: " or "FW: " (4 characters, any case)
        // is removed before the prefix for the compose type is added. "Re: Lunch" replied becomes
        // "RE: Lunch", and "RE: Lunch" forwarded becomes "FW: Lunch".
        if (((composeType==2) | (composeType==3) | (composeType==4)) & ((subject.toUpperCase(getResources().getConfiguration().locale).indexOf("RE: ")==0) | (subject.toUpperCase(getResources().getConfiguration().locale).indexOf("FW: ")==0)))
        {
        	subject = subject.substring(4);
        }
		//use composetype to find out if we replying or forwarding an email
		switch (composeType) {
		case 2: 
			subject = "RE: " + subject;
			break;
		case 3: 
			subject = "RE: " + subject;
			break;
		case 4: 
			subject = "FW: " + subject;
			break;
		}
		// The prefixed subject is written back into the draft, so saving and sending use it. On
		// later resumes the stripping above keeps it at one prefix: "RE: Lunch" becomes "Lunch"
		// and then "RE: Lunch" again.
		draft.setSubject(subject);
        subjectView.setText(subject);
        // The previous watcher is removed first. Because displayDraft runs on every resume, adding
        // without removing would stack one more listener each time.
        if (subjectWatcher != null)
        	subjectView.removeTextChangedListener(subjectWatcher);
        subjectWatcher = new SubjectTextWatcher2(this);
        subjectView.addTextChangedListener(subjectWatcher);
        
        // The attachment table is emptied and rebuilt from the draft's attachment map, so
        // attachments added since the last display appear here.
        final TableLayout attachmentList = ((TableLayout)findViewById(ViewIds.attachmentsTable));
        if (attachmentList.getChildCount() > 0) 
        	attachmentList.removeAllViews();
        if (draft.getHasAttachments()) {
        	Map<String, EmailAttachment> attachments = draft.getAttachments();
	        Set<String> keys = attachments.keySet();
	        Iterator<String> it = keys.iterator();
	        while (it.hasNext()) {
	        	final EmailAttachment attachment = attachments.get(it.next());
	        	addAttachmentRow(attachment);
	        }
        }
        
        final MobiEditText newBody = ((MobiEditText)findViewById(ViewIds.newBody));
        newBody.disableEnterKey();
        newBody.setGravity(Gravity.TOP);
        newBody.setBackgroundColor(AppUtils.getBackgroundColor());
        newBody.setTextColor(AppUtils.getTextColor());
        newBody.setText(draft.getBody());
        // requestFocusDelayed posts an EditLinesAdjuster for the body after one second.
        requestFocusDelayed(newBody);
        
        // Same reason as for the subject watcher: only one body watcher may stay attached.
        if (bodyWatcher != null)
        	newBody.removeTextChangedListener(bodyWatcher);
        bodyWatcher = new BodyTextWatcher(this, newBody);
        newBody.addTextChangedListener(bodyWatcher);
                   	
        if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "compose type:" + composeType);
        final ScrollView scrollView = (ScrollView)findViewById(ViewIds.scrollView );
        final TextView separatorView = (TextView)findViewById(ViewIds.viewSep);
        // Reply, reply-all and forward show the source message below the editor, in a WebView
        // whose link handling is given to NoLinkWebViewClient. Other types remove that WebView and
        // its separator from the layout.
        if ( (composeType==4) | (composeType==2) | (composeType==3) ) {
            separatorView.setBackgroundColor(AppUtils.getSeparatorColor());
            scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            scrollView.setScrollbarFadingEnabled(false);
        	final WebView currEmailBodyWV = (WebView)findViewById(ViewIds.currEmailBodyWV);
        	
        	currEmailBodyWV.setWebViewClient(new NoLinkWebViewClient(this));
        	// Loaded as HTML in UTF-8 with no base URL.
        	currEmailBodyWV.loadDataWithBaseURL(null, currEmail, "text/html", "UTF-8", null);
        	
        	currEmailBodyWV.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        	currEmailBodyWV.setScrollbarFadingEnabled(false);
        } else {
        	final WebView currEmailBodyWV = (WebView)findViewById(ViewIds.currEmailBodyWV);
            // Once these views are removed, findViewById returns null for them on later calls, so
            // both are checked before removal.
            if (currEmailBodyWV != null) {
            	((ViewGroup)currEmailBodyWV.getParent()).removeView(currEmailBodyWV);
        	}
            if (separatorView != null) {
            	((ViewGroup)separatorView.getParent()).removeView(separatorView);
            }
            scrollView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
            scrollView.setScrollbarFadingEnabled(false);
        }   
        
        updateSearchButtons();
        
        Handler h = new Handler();
        // Handler.post queues InitialFocusRunnable behind the work already waiting on the main
        // thread.
        h.post(new InitialFocusRunnable(this, newBody));
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag,"displayOutput...ended");
	}
	
	
	/**
	 * The search buttons beside the recipient fields are shown and bound to onClick only when the
	 * current connection's isReadReceipt() is true. Otherwise they are hidden and unbound, so
	 * onSearchClick cannot be reached.
	 */
	final void updateSearchButtons() {
		ImageView searchTo = (ImageView)findViewById(ViewIds.searchToButton);
        ImageView searchCC = (ImageView)findViewById(ViewIds.searchCcButton);
        ImageView searchBCC = (ImageView)findViewById(ViewIds.searchBccButton);
        
        AccountSettings currConnection = MobiMailApp.getCurrConnection();
        
        searchTo.setBackgroundColor(Color.TRANSPARENT);
        searchCC.setBackgroundColor(Color.TRANSPARENT);
		searchBCC.setBackgroundColor(Color.TRANSPARENT); 
        
		if(currConnection.isReadReceipt())
		{
			searchTo.setVisibility(View.VISIBLE);
			searchCC.setVisibility(View.VISIBLE);
			searchBCC.setVisibility(View.VISIBLE);
			searchTo.setOnClickListener(this);
			searchCC.setOnClickListener(this);
			searchBCC.setOnClickListener(this);
					    }
		else
		{
			searchTo.setVisibility(View.GONE);
			searchCC.setVisibility(View.GONE);
			searchBCC.setVisibility(View.GONE);
			searchTo.setOnClickListener(null);
			searchCC.setOnClickListener(null);
			searchBCC.setOnClickListener(null);
		}
	}
	
	
	private void requestFocusDelayed(MobiEditText editView) {
		editView.postDelayed(new EditLinesAdjuster(this, editView), 1000);
	}
	
	 
	 /**
	  * Shows a keep-or-discard dialog: keep goes to SaveClickListener and discard to
	  * DeleteClickListener, each given the dialog and this activity. It always returns true, and
	  * neither caller uses the result.
	  */
	 private boolean confirmExit()
	 {
		 if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "verifyExit...start");
		  	MessageDialog overwriteDialog = new MessageDialog(this, getString(ResourceIds.ComposeEmailActivity_03),getString(ResourceIds.ComposeEmailActivity_12));
			Button button1 = (Button)overwriteDialog.findViewById(ViewIds.dialogButton1);
			button1.setText(ResourceIds.global_keep);
			button1.setOnClickListener(new SaveClickListener(this, overwriteDialog, ComposeEmailActivity.this));
			Button button2 = (Button)overwriteDialog.findViewById(ViewIds.dialogButton2);
			button2.setText(ResourceIds.global_discard);
			button2.setOnClickListener(new DeleteClickListener(this, overwriteDialog, ComposeEmailActivity.this));
			overwriteDialog.show();
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "verifyExit...end");
			
			return true;
	}
	 
	 
	 /**
	  * Carries out a dialog choice. SAVE stores the draft locally. DELETE removes it and sets
	  * draft to null, so onDestroy will not save it again. Action 10300 then closes the screen.
	  * With a null draft, only the finish step can run.
	  */
	 void handleAction(int action, DraftAction saveOption)
	 {
		 	if ((saveOption == DraftAction.SAVE)&&(draft != null)) {
				saveToLocalDrafts();
			} else if ((saveOption == DraftAction.DELETE)&&(draft != null)) {
				draft.deleteDraft();
				draft = null;
			}
			if (action == 10300) finish();
			
	 }
	
	 
	/**
	 * Adds one row for an attachment. The size comes from the file at the attachment's path. If
	 * that file is missing but a temporary file exists, the temporary file is copied into place
	 * and deleted first. With neither file, or a failed copy, fileSize stays empty and no row is
	 * added.
	 */
	private void addAttachmentRow(EmailAttachment attachment) {
		final TableLayout attachmentList = ((TableLayout)findViewById(ViewIds.attachmentsTable));
		final LinearLayout attachmentRow = (LinearLayout)getLayoutInflater().inflate(LayoutResources.compose_attachment_line, null);
	    final ScrollView scrollView = (ScrollView)findViewById(ViewIds.scrollView);
	    ImageButton deleteAttachment = (ImageButton)attachmentRow.findViewById(ViewIds.deleteAttachmentButton);
	    deleteAttachment.setBackgroundColor(AppUtils.getBackgroundColor());
	    TextView filename = (TextView)attachmentRow.findViewById(ViewIds.attachmentName);
	    filename.setTextColor(AppUtils.getTextColor());
	    String fileSize = "";
     	File localAttachment = new File(attachment.getFilePath());
     	if (localAttachment.exists()) {
     		fileSize = AppUtils.formatFileSize(localAttachment.length());
     	} else {
     		File partialAttachment = new File(attachment.getTempFilePath());
     		if (partialAttachment.exists()) {
     			try {
	     			AppUtils.copyFile(partialAttachment, localAttachment);
	     			partialAttachment.delete();
	     			fileSize = AppUtils.formatFileSize((new File(attachment.getFilePath())).length());
     			} catch(Exception ex) {
     				AppUtils.logError(logTag, ex);
	         	}
     		} else {
     			fileSize = "";
     		}
     	}
     	if (!fileSize.equals("")) {
		    // The row text is the path followed directly by the formatted size.
		    filename.setText(attachment.getFilePath() + fileSize);
		    // The delete button carries the attachment id as its tag for
		    // RemoveAttachmentClickListener.
		    deleteAttachment.setTag(attachment.getAttachmentId());
		    deleteAttachment.setOnClickListener(new RemoveAttachmentClickListener(this, attachmentList, attachmentRow, scrollView));
		
		    //separate the row from any rows already shown
		    if (attachmentList.getChildCount() > 0) {
		    	final LinearLayout attachmentBorder = (LinearLayout)getLayoutInflater().inflate(LayoutResources.compose_attachment_border, null);
		    	attachmentList.addView(attachmentBorder);
		    }
		    attachmentList.addView(attachmentRow);
		}
	}

	
	 private Boolean validateRecipients() {
		if (!draft.getToRecips().equals("")) {
			final String allRecipients = AppUtils.cleanAddressList(draft.getToRecips());
			final String[] recipArray = allRecipients.split(";");
			for (int i = 0; i < recipArray.length; i++) { 
					if (!recipArray[i].equals("")) {
						if (!AppUtils.isValidAddress(recipArray[i])) {
							sendMenuItem.setEnabled(true);
							if (!isFinishing())
								DialogHelper.showDialog(null, ComposeEmailActivity.this, getResources().getString(ResourceIds.ComposeEmailActivity_06)); 
							return false;
						}
					}
			}
		}
		
		if (!draft.getCcRecips().equals("")) {
			final String allRecipients = AppUtils.cleanAddressList(draft.getCcRecips());
			final String[] recipArray = allRecipients.split(";");
			for (int i = 0; i < recipArray.length; i++) { 
					if (!recipArray[i].equals("")) {
						if (!AppUtils.isValidAddress(recipArray[i])) {
							sendMenuItem.setEnabled(true);
							if (!isFinishing()) 
								DialogHelper.showDialog(null, ComposeEmailActivity.this, getResources().getString(ResourceIds.ComposeEmailActivity_07));
							return false;
						}
					}
			}
		}
				
		if (!draft.getBccRecips().equals("")) {
			final String allRecipients = AppUtils.cleanAddressList(draft.getBccRecips());
			final String[] recipArray = allRecipients.split(";");
			for (int i = 0; i < recipArray.length; i++) { 
					if (!recipArray[i].equals("")) {
						if (!AppUtils.isValidAddress(recipArray[i])) {
							sendMenuItem.setEnabled(true);
							if (!isFinishing()) 
								DialogHelper.showDialog(null, ComposeEmailActivity.this, getResources().getString(ResourceIds.ComposeEmailActivity_08));
							return false;
						}
					}					
			}

		}
		return true;
	}
	
		
	 /**
	  * Saves the draft locally; only the menu Save path asks for the toast.
	  */
	 private void saveDraft(boolean wantToast) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "saveEmail...start");
		saveToLocalDrafts();
		if (wantToast)
			Toast.makeText(this, getResources().getString(ResourceIds.ComposeEmailActivity_11), Toast.LENGTH_SHORT).show();
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "saveEmail...end");	
	  }
	
	 
	 /**
	  * Writes the draft into the Drafts folder of the account found by its local id, adding it or
	  * updating the stored copy.
	  */
	 void saveToLocalDrafts() {
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "saveToLocalDrafts...start");
		// Stored in the Local Drafts folder of the account given by draft.getLocalId(), not
		// necessarily the current account.
		AccountsTable.findById(draft.getLocalId()).getDrafts().addOrSaveEmail(draft);
		if (DebugFlags.enabled)
			AppUtils.logDebug(logTag, "saveToLocalDrafts...end");
	 }
	
	 
	 /**
	  * Commits any text still being typed in each recipient field. It is called before the saves
	  * from the menu, from attachments and from onDestroy, so unfinished entries reach the draft.
	  */
	 final void clearAutoCompletes()
	 { 
		 toView.commitLastToken();
		 ccView.commitLastToken();
		 bccView.commitLastToken();
	 }

	 /**
	  * Empties the attachment rows on screen; the draft keeps its attachment records.
	  */
	 final void clearAttachments()
	 {
		 TableLayout attachmentList = (TableLayout) findViewById(ViewIds.attachmentsTable);
		 if (attachmentList != null)
			 attachmentList.removeAllViews();
	 }
	 
	 
	 /**
	  * Sends the draft and its attachments through the current connection, with this activity as
	  * the listener, after passing the recipient lists to CalendarSync.saveRecipients. On an
	  * exception the item id falls back to draftChangeKey and ShowGlobal32Runnable is posted with
	  * runOnUiThread, so this method can be called off the main thread.
	  */
	 final void sendViaOtherAccount() { 
    	if (DebugFlags.enabled)
    		AppUtils.logDebug(logTag, "sendOtherEmailWithAttachments...started");
    	try { 
	    	if (DebugFlags.enabled)
	    		AppUtils.logDebug(logTag, "calling sendEmail...started");
	    	//use call back
	    	saveRecipientLists();
	    	draft.sendEmailWithAttachments(MobiMailApp.getCurrConnection(), this);
	    	if (DebugFlags.enabled)
	    		AppUtils.logDebug(logTag, "calling sendEmail...ended");
    	} catch (Exception ex) { 
    		AppUtils.logError(logTag, ex);
    		//copy the old ID back
    		draft.setItemId(draftChangeKey);
    		draftId = draft.getItemId();
    		runOnUiThread(new ShowGlobal32Runnable(this));
    		if (DebugFlags.enabled)
    			AppUtils.logDebug(logTag, "sendOtherEmailWithAttachments...ended");
    	}
	 }
	 
	 
	 /**
	  * Saves the draft to the server, passing the compose type. When sourceFolder is set it also
	  * passes the source message's item id and change key; otherwise both are empty strings. On
	  * failure the item id is reset and ShowGlobal30Runnable is posted to the UI thread.
	  */
	 final void sendExchangeEmail() { 
    	if (DebugFlags.enabled)
    		AppUtils.logDebug(logTag, "sendExchangeEmailWithAttachments...started");
    	try { 
	    	if (DebugFlags.enabled)
	    		AppUtils.logDebug(logTag, "calling saveEmail...started");
	    	//use call back
	    	if (sourceFolder == null) 
	    		draft.saveEmailToServer(MobiMailApp.getCurrConnection(), this, composeType,"","");
	    	else
	    		draft.saveEmailToServer(MobiMailApp.getCurrConnection(), this, composeType,sourceEmail.getItemId(),sourceEmail.getChangeKey());
	    	if (DebugFlags.enabled)
	    		AppUtils.logDebug(logTag, "calling saveEmail...ended");
    	} catch (Exception ex) { 
    		AppUtils.logError(logTag, ex);
    		//copy the old ID back
    		draft.setItemId(draftChangeKey);
    		draftId = draft.getItemId();
    		runOnUiThread(new ShowGlobal30Runnable(this));
    	}
		if (DebugFlags.enabled)
    		AppUtils.logDebug(logTag, "sendExchangeEmailWithAttachments...ended");
	 }

	 
	 
	 /**
	  * Sends the draft through the current connection after saving the recipient lists. It first
	  * posts the progress text when asked. onError calls it with true.
	  */
	 void sendInBackground(boolean sendProgress) {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "sendToExchange...started");
			if (sendProgress)
				runOnUiThread(new SetProgressMessageRunnable(this));
			      	try {
			    		if (DebugFlags.enabled)
		                   	AppUtils.logDebug(logTag, "calling sendEmail...started");
			    		//use call back
			    		saveRecipientLists();
			    		draft.sendEmail(MobiMailApp.getCurrConnection(), this, composeType);
            			if (DebugFlags.enabled)
            				AppUtils.logDebug(logTag, "calling sendEmail...ended");
				    } catch (Exception ex) {
				    	AppUtils.logError(logTag,ex);
				    	//copy the old ID back
				    	draft.setItemId(draftChangeKey);
						draftId = draft.getItemId();
				    	runOnUiThread(new ShowGlobal32OnceRunnable(this));
				    }
		}
	 
	 
	 private void showRefreshDialog() {
		  	if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "refreshContent...started");
		  	ConfirmDraftDeleteDialog overwriteDialog = new ConfirmDraftDeleteDialog(this, getString(ResourceIds.ComposeEmailActivity_04),getString(ResourceIds.ComposeEmailActivity_13),draft.getHasAttachments());
			Button button1 = (Button)overwriteDialog.findViewById(ViewIds.dialogButton1);
			button1.setText(ResourceIds.global_keep);
			button1.setOnClickListener(new ConfirmDialogNoClick(this, overwriteDialog));
			Button button2 = (Button)overwriteDialog.findViewById(ViewIds.dialogButton2);
			button2.setText(ResourceIds.global_delete);
			button2.setOnClickListener(new ConfirmDialogYesClick(this, overwriteDialog));
			overwriteDialog.setOnCancelListener(new ComposeCancelListener(this));
			overwriteDialog.show();
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "refreshContent...ended");
		}
	 
	 
		
		
		/**
		 * Shows a progress dialog, stores the two flags that onFolderSelected reads, then starts
		 * SendEmailRunnable on a new thread. The flags are set before start(), so the thread sees
		 * them.
		 */
		void sendWithProgress(boolean onSuccess, boolean repeat) {
			progressDialog = ProgressDialog.show(this, getResources().getString(ResourceIds.global_04),
					getResources().getString(ResourceIds.ComposeEmailActivity_17), true);
	    		
			sendOnSuccess = onSuccess;
			saveAttachments = repeat;
			Thread t = new Thread(new SendEmailRunnable(this));
			t.start();
	        
		}
		
		
		private void rebuildRecipientFields(boolean removeSelf)
		{
			int remove = -1;
			// Build the To
			draft.setToNames("");
			draft.setToRecips("");
			for (int i=0; i < toList.size(); i++)
			{
				String recip = ((StringPair)toList.get(i)).key;
				String name = ((StringPair)toList.get(i)).label;
				// With removeSelf, the account's own address is left out of the strings, and its
				// index is noted so the entry also leaves the list.
				if ( (removeSelf & !recip.equalsIgnoreCase(MobiMailApp.getCurrConnection().getInboxFolder()) ) | !removeSelf) {
					if (name.equals(recip))
						draft.setToNames(draft.getToNames()+recip+";");
					else
						draft.setToNames(draft.getToNames()+name+"<"+recip+">"+";");
					draft.setToRecips(draft.getToRecips()+recip+";");
				} else
					remove = i;
			}
			// Only the last noted index is removed, so each list loses at most one entry per call.
			if (remove != -1)
				toList.remove(remove);
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag,"To:" + draft.getToNames() + " with " + draft.getToRecips());
			
			// Build the CC
			remove = -1;
			draft.setCcNames("");
			draft.setCcRecips("");
			for (int i=0; i < ccList.size(); i++)
			{
				String recip = ((StringPair)ccList.get(i)).key;
				String name = ((StringPair)ccList.get(i)).label;
				if ( (removeSelf & !recip.equalsIgnoreCase(MobiMailApp.getCurrConnection().getInboxFolder()) ) | !removeSelf) {
					if (name.equals(recip))
						draft.setCcNames(draft.getCcNames()+recip+";");
					else
						draft.setCcNames(draft.getCcNames()+name+"<"+recip+">"+";");
					draft.setCcRecips(draft.getCcRecips()+recip+";");
				} else
					remove = i;
			}
			if (remove != -1)
				ccList.remove(remove);
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag,"Cc:" + draft.getCcNames() + " with " + draft.getCcRecips());
	
			// Build the BCC
			draft.setBccNames("");
			draft.setBccRecips("");
			// Bcc is rebuilt without the own-address filter.
			for (int i=0; i < bccList.size(); i++)
			{
				String recip = ((StringPair)bccList.get(i)).key;
				String name = ((StringPair)bccList.get(i)).label;
				if (name.equals(recip))
					draft.setBccNames(draft.getBccNames()+recip+";");
				else
					draft.setBccNames(draft.getBccNames()+name+"<"+recip+">"+";");
				draft.setBccRecips(draft.getBccRecips()+recip+";");
			}	
		}
		
		
		private void loadRecipients(boolean removeSelf)
		{	
			//To 
			toList = new LinkedList();
			ccList = new LinkedList();
			bccList = new LinkedList();
			if (!draft.getToRecips().equals("")) {
				String recips = AppUtils.cleanAddressList(draft.getToRecips());
				String[] recipsSplit = recips.split(";");
				String names = AppUtils.cleanAddressList(draft.getToNames());
				String[] namesSplit = names.split(";");
				for (int i=0; i < recipsSplit.length; i++) 
				{
					if ( (removeSelf && !recipsSplit[i].equalsIgnoreCase(MobiMailApp.getCurrConnection().getInboxFolder()) ) || !removeSelf ) {	
						StringPair strPair = new StringPair();
						strPair.key = recipsSplit[i].trim();
						strPair.label = namesSplit[i].trim();
						if (strPair.label.contains("<")) {
							int ptr = strPair.label.indexOf("<");
							strPair.label = strPair.label.substring(0, ptr);
							strPair.label = strPair.label.trim();
						}
						toList.add(strPair);
					}
				}
			}
	
			//CC
			if (!draft.getCcRecips().equals("")) {
				String recips = AppUtils.cleanAddressList(draft.getCcRecips());
				String[] recipsSplit = recips.split(";");
				String names = AppUtils.cleanAddressList(draft.getCcNames());
				String[] namesSplit = names.split(";");
				for (int i=0; i < recipsSplit.length; i++)
				{
					if ( (removeSelf && !recipsSplit[i].equalsIgnoreCase(MobiMailApp.getCurrConnection().getInboxFolder()) ) || !removeSelf ) {
						StringPair strPair = new StringPair();
						strPair.key = recipsSplit[i].trim();
						strPair.label = namesSplit[i].trim();
						if (strPair.label.contains("<")) {
							int ptr = strPair.label.indexOf("<");
							strPair.label = strPair.label.substring(0, ptr);
							strPair.label = strPair.label.trim();
						}
						ccList.add(strPair);
					}
				}
			}
	
			//BCC
			if (!draft.getBccRecips().equals("")) {
				String recips = AppUtils.cleanAddressList(draft.getBccRecips());
				String[] recipsSplit = recips.split(";");
				String names = AppUtils.cleanAddressList(draft.getBccNames());
				String[] namesSplit = names.split(";");
				for (int i=0; i < recipsSplit.length; i++)
				{
					StringPair strPair = new StringPair();
					strPair.key = recipsSplit[i].trim();
					strPair.label = namesSplit[i].trim();
					if (strPair.label.contains("<")) {
						int ptr = strPair.label.indexOf("<");
						strPair.label = strPair.label.substring(0, ptr);
						strPair.label = strPair.label.trim();
					}
					bccList.add(strPair);
				}
			}
		}
		
		
		/**
		 * Posts RestoreFieldSelectionRunnable 200 ms later. onResume calls this after
		 * resetVariables, so it runs after the immediate post made in displayDraft.
		 */
		final void requestInitialFocus() {
			Handler h = new Handler();
	        h.postDelayed(new RestoreFieldSelectionRunnable(this), 200);
	    } 
		
		
		@Override 
		public final void setEntry(int type, String entry) {
			StringPair strPair = new StringPair();

			if (entry.contains("<") && entry.contains(">")) {
				final int start = entry.indexOf("<") ;
				final int end = entry.indexOf(">");
				strPair.key = entry.substring(start+1,end).toLowerCase(getResources().getConfiguration().locale).trim();
				strPair.label = entry.substring(0, start).trim();
			} else {
				strPair.key = entry.toLowerCase(getResources().getConfiguration().locale).trim();
				strPair.label = entry.toLowerCase(getResources().getConfiguration().locale).trim();
			}
			if (!entry.equals("")) {
			switch (type) {
				case 0: //0 = TO,
					toList.add(strPair);
					if (DebugFlags.enabled)
						AppUtils.logDebug(logTag,"email address added to TO RECIP:" + entry);
					break;					
				case 1: //1 = CC,
					ccList.add(strPair);
					if (DebugFlags.enabled)
						AppUtils.logDebug(logTag,"email address added to CC RECIP:" + entry);
					break;
				case 2: //2 = BCC
					bccList.add(strPair);
					if (DebugFlags.enabled)
						AppUtils.logDebug(logTag,"email address added to BCC RECIP:" + entry);
					break;
				}
			}	
			rebuildRecipientFields(false);
		}
		
		
		/**
		 * Removes the entry at index start from the list for the type, then rebuilds the draft
		 * strings. An index outside the list makes LinkedList.remove throw.
		 */
		@Override 
		public final void setRange(int type, int start) {
			switch (type) {
				case 0: //0 = TO,
					toList.remove(start);
					break;					
				case 1: //1 = CC,
					ccList.remove(start);
					break;
				case 2: //2 = BCC
					bccList.remove(start);
					break;
			}
			rebuildRecipientFields(false);
		}
		
		
		/**
		 * Passes each list to CalendarSync.saveRecipients; a failure is only logged, and the send
		 * carries on.
		 */
		private void saveRecipientLists() {
			// Save these entries out
			try 
			{
				CalendarSync.saveRecipients(toList);
				CalendarSync.saveRecipients(ccList);
				CalendarSync.saveRecipients(bccList);
			} 
			catch (Exception ex) 
			{
				AppUtils.logError(logTag,ex);			
			}
		}
	
		
		/**
		 * A key event goes first to the recipient field that has focus, through its
		 * handleKeyEvent, and reaches the normal dispatch only if that field does not handle it.
		 */
		@Override
		public boolean dispatchKeyEvent (KeyEvent event) {
			boolean handled; 
			if (getCurrentFocus().getId()== ViewIds.toRecipients) {
			     handled = toView.handleKeyEvent(event);
			     if (!handled) {
			        handled = super.dispatchKeyEvent(event);
			     }
			} else if (getCurrentFocus().getId() == ViewIds.ccRecipients) {
			    handled = ccView.handleKeyEvent(event);
			    if (!handled) {
			        handled =  super.dispatchKeyEvent(event);
			    }
			} else if (getCurrentFocus().getId() == ViewIds.bccRecipients) {
				handled = bccView.handleKeyEvent(event);
			    if (!handled) {
			        handled =  super.dispatchKeyEvent(event);
			    }
			} else {
			    handled = super.dispatchKeyEvent(event);
			}
			return handled;
		}
		
	
		/**
		 * Builds a new local draft from an email. A copy that keeps the email's ids is held for
		 * the server delete. The new draft gets a fresh local id, an empty change key, the
		 * account's default folder and a plain-text body. Attachments are carried over only when
		 * sendWithProgress set saveAttachments. sendOnSuccess then chooses between deleting the
		 * copy on the server and just updating the progress text.
		 */
		@Override
		public final void onFolderSelected(Email email) {
			draft = new Email(email);
			// The attachment map is read before the id changes, so it still holds the records of
			// the email passed in.
			Map<String, EmailAttachment> currAttachments = draft.getAttachments();
			Email copiedDraft = new Email(draft); 
			draft.setItemId("[*DRAFT*]-" + String.valueOf(Calendar.getInstance().getTimeInMillis()));
			draft.setChangeKey("");
	    	draft.setFolderId(MobiMailApp.getCurrAccount().getDefaultFolderId());
	    	// The body is converted from HTML to plain text with CkHtmlToText.
	    	CkHtmlToText htmlToText = new CkHtmlToText();
            htmlToText.UnlockComponent("YOUR_CHILKAT_UNLOCK_CODE");
	    	draft.setBody(htmlToText.toText(draft.getBody()));
	    	draftId = draft.getItemId();
			draft.setReceivedDate(new Date());
			draft.setIsRead(true);
			if (saveAttachments) {
				if (draft.getHasAttachments())
				{
					// Saved first, so the draft exists locally before its attachments are added
					// back and its inline attachments are fetched.
					saveDraft(false);
				    //copy the old attachments
			        saveAttachmentMap(currAttachments);
					runOnUiThread(new ShowGlobalMessageRunnable(this));
					draft.fetchInlineAttachments(false, this, progressDialog, null);
				} else
					draft.setHasAttachments(false);
			} else
				draft.setHasAttachments(false);
	        // The recipient strings are put into the same form through the lists, as in type 5 of
	        // resetVariables.
	        loadRecipients(false);
	        rebuildRecipientFields(false);
			saveDraft(false);
			if (sendOnSuccess) 
				copiedDraft.deleteEmailOnServer(new MailOperationListener(this, copiedDraft), this, false);
			else
				runOnUiThread(new ShowProgressMessageRunnable(this));
		}
		
		
		/**
		 * Moves attachment records to the current draft: each record is deleted from
		 * EmailAttachmentStore and the same object is added to draft.
		 */
		void saveAttachmentMap(Map<String, EmailAttachment> currAttachments) {
			Set<String> itemKeys = currAttachments.keySet();
			Iterator<String> itemIt = itemKeys.iterator();
			while (itemIt.hasNext()) {
				final EmailAttachment newAttachment = currAttachments.get(itemIt.next());
				EmailAttachmentStore.delete(newAttachment);

	       		draft.addAttachment(newAttachment);
			}
		}
		
		
		/**
		 * Runs after a successful send. It plays the user's notification, records the reply or
		 * forward on the source message, deletes the local draft and closes the screen.
		 */
		@Override
		public final void loadData() {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "didSendEmail...started");
	    	try {
	    		AudioManager manager = (AudioManager)MobiMailApp.getAppContext().getSystemService(Context.AUDIO_SERVICE);
	    		// The notification follows the ringer mode: silent does nothing, vibrate buzzes
	    		// for 125 ms, and normal plays a sound.
	    		switch (manager.getRingerMode()) {
	    			case AudioManager.RINGER_MODE_SILENT:
	    				//is Silent
	    		    	break;
	    			case AudioManager.RINGER_MODE_VIBRATE:
	    				((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(125);
	    		    	break;
	    			// In normal mode the ringtone setting "<unset>" plays the built-in swoosh
	    			// sound. Any other non-empty setting is parsed as a ringtone URI, and an empty
	    			// one shows a toast instead. A failure while playing falls back to a 125 ms
	    			// vibration.
	    			case AudioManager.RINGER_MODE_NORMAL:
	    				//is On
	     		    	if (SettingsStore.getSettings().getRingtone().equals("<unset>")) {
	     		    		//try play the swoop sound instead
	     		    		MediaPlayer mp = MediaPlayer.create(this, RawResourceIds.swoosh_hard1);
	    		    		try {
			     		    	// The player is released in its completion listener, so the sound
			     		    	// is not cut off; after an exception it is released at once.
			     		    	if (mp != null) {
			     		    		// release only once the sound has finished playing
			     		    		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			     		    			@Override
			     		    			public void onCompletion(MediaPlayer player) {
			     		    				player.release();
			     		    			}
			     		    		});
			     		    		mp.start();
			     		    	}
	     		    	    } catch (Exception ex) {
		    	            	AppUtils.logError(logTag,ex);
		    		    		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(125);
	     		    	    	if (mp != null)
	     		    	    		mp.release();
	     		    	    }
	     		    	} else {
	     		    		if (!SettingsStore.getSettings().getRingtone().equals("")) {
	    		    			try {
		     		    			Uri notification = Uri.parse(SettingsStore.getSettings().getRingtone()); 
		     		    			Ringtone r = RingtoneManager.getRingtone(this, notification); 
		     		    			r.play();
	    		    	    	} catch (Exception ex) {
	    		    	    		AppUtils.logError(logTag,ex);
	    		    	    		((Vibrator) getSystemService(Context.VIBRATOR_SERVICE)).vibrate(125);
	    		    	    	}
	    		    		} else
	    		    			runOnUiThread(new ShowToastRunnable(this));
	     		    	}
	    		    	break;	
	    		}
    	 	} catch (Exception ex) {
    	 	    AppUtils.logError(logTag,ex);
    	 	}
	    	// For types 2, 3 and 4 the source message's last verb becomes 102, 103 or 104, and
	    	// only the last_verb column is updated in EmailStore.
	    	if ((composeType==2) | (composeType==3) | (composeType==4)) {
		    	switch (composeType) {
					case 2:
						sourceEmail.setLastVerb(102);
						break;
					case 3:
						sourceEmail.setLastVerb(103);
						break;
					case 4:
						sourceEmail.setLastVerb(104);
						break;
		    	} 
		    	ContentValues values = new ContentValues();
				values.put("last_verb", sourceEmail.getLastVerb());
				EmailStore.updateWithValues(sourceEmail, values);
			} 
	    	// The local draft saved under draftId is deleted. draft is set to null so onDestroy
	    	// does not save it again before FinishActivityRunnable closes the screen.
	    	Email oldDraft = MobiMailApp.getCurrAccount().getEmailSync().findEmail(draftId);
	    	if (oldDraft != null)
	    		oldDraft.deleteDraft();
	    	draft = null;
	    	runOnUiThread(new FinishActivityRunnable(this));
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "didSendEmail...ended");
	    }
		
		
		/**
		 * The server save step has finished. The returned id and change key replace the local
		 * ones, the draft is saved locally under the new id, and the attachments are saved with
		 * this activity as the listener. If that call throws, the id falls back to draftChangeKey
		 * and ClearAndDismissRunnable runs on the UI thread.
		 */
		@Override
		public final void onItemUpdated(String newId, String changeKey) {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "didSaveEmail...started");
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "newId:" + newId);
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "newChangeKey:" + changeKey);
			draft.setItemId(newId);
			draft.setChangeKey(changeKey);
			draftId = draft.getItemId();
			saveDraft(false);
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "CHANGED ID and CHANGEKEY");
			runOnUiThread(new SetSavingMessageRunnable(this));	    	
			try {
				if (DebugFlags.enabled)
					AppUtils.logDebug(logTag, "calling saveAttachments...started");
				draft.saveAttachments(MobiMailApp.getCurrConnection(), this, this, progressDialog);
				if (DebugFlags.enabled)
					AppUtils.logDebug(logTag, "calling saveAttachments...ended");
			} catch (Exception ex) {
				AppUtils.logError(logTag,ex);	    	
				//copy the old ID back
				draft.setItemId(draftChangeKey);
				draftId = draft.getItemId();
				runOnUiThread(new ClearAndDismissRunnable(this));
				return;
			}
			if (DebugFlags.enabled)
	    			AppUtils.logDebug(logTag, "didSaveEmail...ended");
	    }
		
		
		/**
		 * Next step after the attachments: the string argument is stored as the draft's change key
		 * and saved locally, then the send starts with sendInBackground(true).
		 */
		@Override
		public final void onError(String error) {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "didSaveAttachments...started");
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "id:" + draft.getItemId());
			draft.setChangeKey(error);
			saveDraft(false);
    		if (DebugFlags.enabled)
    			AppUtils.logDebug(logTag, "CHANGED ID and CHANGEKEY");
    		runOnUiThread(new SetSendingMessageRunnable(this));
			sendInBackground(true);	    
			if (DebugFlags.enabled)
			    	AppUtils.logDebug(logTag, "didSaveAttachments...started");
		}
		
		
		/**
		 * Failure path: the item id is set back to draftChangeKey, and PostTextRunnable shows the
		 * message on the UI thread.
		 */
		@Override
		public final void onEmailSent(String error) {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "didFailWithError...started");
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "message:" + error);
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "id:" + draft.getItemId());
			//copy the old ID back
			draft.setItemId(draftChangeKey);
			draftId = draft.getItemId();
			runOnUiThread(new PostTextRunnable(this, error)); 	    	
			if (DebugFlags.enabled)
	    			AppUtils.logDebug(logTag, "didFailWithError...ended");
	    }
		
		
		/**
		 * Returns the screen to an editable state after a failed send. The body is restored from
		 * bodyBackup, send is enabled again, the progress dialog is closed, and the message is
		 * shown unless the screen is finishing.
		 */
		final void showSendError(String error) {
			draft.setBody(bodyBackup);
			sendMenuItem.setEnabled(true);
			if (progressDialog != null)
	    		progressDialog.dismiss();
    		if (!isFinishing())
    			DialogHelper.showDialog(null, ComposeEmailActivity.this, error);
		}
		
		
		/**
		 * Failure path like onEmailSent: the item id is restored and AppendTextRunnable shows the
		 * message on the UI thread.
		 */
		@Override
		public final void onDraftSaved(String error) {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "didSaveFailWithError...started");
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "id:" + draft.getItemId());
			//copy the old ID back
			draft.setItemId(draftChangeKey);
			draftId = draft.getItemId();
			runOnUiThread(new AppendTextRunnable(this, error)); 		
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "didSaveFailWithError...ended");
	    }
		
		
		/**
		 * Failure path like onEmailSent: the item id is restored and AppendTextRunnable2 shows the
		 * message on the UI thread.
		 */
		@Override
		public final void onMoved(String error) {
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "didSaveAttachmentsFailWithError...started");
			if (DebugFlags.enabled)
				AppUtils.logDebug(logTag, "id:" + draft.getItemId());
			//copy the old ID back
			draft.setItemId(draftChangeKey);
			draftId = draft.getItemId();
			runOnUiThread(new AppendTextRunnable2(this, error)); 		
			if (DebugFlags.enabled)
	    			AppUtils.logDebug(logTag, "didSaveAttachmentsFailWithError...ended");
	    }
		
		
		/**
		 * Left empty: this screen takes no action for this callback.
		 */
		@Override
		public final void checkDailyState() {
		}
		
		
		/**
		 * Left empty: a delete reported with a change key needs no action on this screen.
		 */
		@Override
		public final void onDeleted(String changeKey) {
	    }
}
