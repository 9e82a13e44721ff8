/*
 * Gives a POP3 account the mail-service members of EwsMailBase: it reads and deletes mail on a
 * POP3 server and sends mail through SMTP. Each instance holds one lazily created Chilkat
 * CkMailMan, and the sending helpers go through a fresh instance for the same account. Read
 * results are EWS-style SOAP text built by inherited helpers (beginSoapResponse, formatToXml,
 * endSoapResponse). Most public builders pass that text through one status check: success and
 * {ERR!}REPORT- text is kept, error text goes through formatParseError, and anything else becomes
 * null. Server paths call openPop3Connection or openSmtpConnection, which reuse a live session and
 * otherwise configure it from the AccountSettings loaded in the constructor. The folder list is
 * fixed text naming only INBOX, and calendar, contact, note, task and move members answer with a
 * warning, an error string, a disabled ToggleValue or null.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;
import android.content.Context;
import android.text.format.DateFormat;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.database.EmailAttachmentStore;
import app.Lordelix.MobiMail.database.EmailStore;

import com.chilkatsoft.CkEmail;
import com.chilkatsoft.CkHtmlToText;
import com.chilkatsoft.CkMailMan;
import com.chilkatsoft.CkString;
import com.chilkatsoft.CkStringArray;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;

//=====================================================================================================================================================
// Pop3Service: pop3 service actions for the MobiMail application
//=====================================================================================================================================================
public class Pop3Service extends EwsMailBase
	{
	private final static String TAG4 = Pop3Service.class.getName();		// used with logger to identify messages coming from this code file

	//=====================================================================================================================================================
	// private data members
	//=====================================================================================================================================================
	private AccountSettings							account       = null;				// reference to the connection to be used
	/**
	 * Chilkat mail manager shared by the POP3 session and the SMTP connection of this instance. It
	 * stays null until getMailMan creates it, so code that may run first must go through
	 * getMailMan rather than the field.
	 */
	private CkMailMan							mailMan       = null;
	/**
	 * Application context captured when the object is built. It supplies the localized error texts
	 * from ResourceIds and the cache directory used by runAsyncRequest when no directory is given.
	 */
	private Context 							context       = MobiMailApp.getAppContext();

	//=====================================================================================================================================================
	// constructor
	//=====================================================================================================================================================
	public Pop3Service (long conId)
		{
		// get the connection
		account = ConnectionDb.getConnectionById(conId);
		}

	//=====================================================================================================================================================
	// folder list for the POP3 account
	//=====================================================================================================================================================
	@Override
	public final ArrayList loadFolderList (Activity forDialog, TextView statusView)
		{
		// No server is contacted here, and the activity and status view go unused. The list always
		// holds the same two fixed XML documents that runSync also returns after a successful
		// connection test.
		ArrayList folderList = new ArrayList<>();
		addDistinguishedFolders(folderList);
		return folderList;
		}

	//=====================================================================================================================================================
	// members used or rejected for POP3
	//=====================================================================================================================================================
	@Override
	public final String escapeXml (String message)										{ AppUtils.warn(TAG4, "Pop3Service.searchGALContacts was called, but never should be"); return null; }
	/**
	 * Fetches the newest messages by header only. The lookbackDays argument is handed to
	 * getLatestEmails as a message count, not a span of days.
	 */
	@Override
	public final String buildFolderRequest (String folderId, String runType, int lookbackDays)
																						{ String response = getLatestEmails(folderId, lookbackDays);
																						  // Status check shared by most builders below.
																						  // Success text and {ERR!}REPORT- text pass through
																						  // unchanged, ResponseClass="Error" text (or, here
																						  // only, text holding {MME) is rewritten by
																						  // formatParseError, and any other text becomes null.
																						  // For example "{ERR!}REPORT-BAD-CONNECTION[...]" is
																						  // returned as it is, while
																						  // "ResponseClass=\"Error\"[...]" is reformatted.
																						  // getLatestEmails never returns null, so contains
																						  // cannot fail on a null reference.
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"") | response.contains("{MME")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Returns every message received at or after the given millisecond timestamp, newest first.
	 * The second argument is ignored, and unlike buildFolderRequest this check has no {MME case.
	 */
	@Override
	public final String buildTimeRangeRequest (String folderId, String whatever, long after)
	 																					{ String response = getEmailsSince(folderId, after);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Fetches one full message by the UIDL held in its item id. The second argument is passed on
	 * to buildEmailResponse, where it is used as the body format for formatToXml rather than as a
	 * folder.
	 */
	@Override
	public final String buildRequestXml (Email thisEmail, String whichFolderId)				
																						{ String response = buildEmailResponse(thisEmail, whichFolderId);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Fetches several full messages. Each list element must be a Credentials whose user name holds
	 * the UIDL and whose folder id names the folder written into the response.
	 */
	@Override
	public final String buildIdsRequest (ArrayList listPairs)									
																						{ String response = buildEmailsResponse(listPairs);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Not supported for POP3: logs a warning and returns null, so callers get no error string to
	 * test.
	 */
	@Override
	public final String getFolderPath (String oldFolder, String uniqueOldFolderId)		{ AppUtils.warn(TAG4, "Pop3Service.getMtgReq was called, but never should be"); return null; }
	/**
	 * Flag requests always fail with a bare error string. That string is returned directly, so
	 * formatParseError is never applied to it.
	 */
	@Override
	public final String buildFlagRequest (String folderId, String folderName, String messageClass, boolean beenSent) { return "ResponseClass=\"Error\""; }
	@Override
	public final String buildBatchRequestFlag (String oneFolderId, ArrayList moreFolderIds, ArrayList someIds, boolean beenSent) { return "ResponseClass=\"Error\""; }
	/**
	 * Deletes one message on the server: the UIDL in overwrite is wrapped in a one-element list so
	 * that it can share deleteEmailsFromServer with the batch path.
	 */
	@Override
	public final String buildUpdateRequest (String whichFolder, String overwrite, String pop3Key, int overwriteCount) 
																						{ ArrayList<String> singleDead = new ArrayList<String>();
																						  ArrayList<String> singleEmail = new ArrayList<String>();
																						  singleDead.add(overwrite);
																						  singleEmail.add(pop3Key);
																						  String response = deleteEmailsFromServer(singleDead);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Deletes every UIDL in dead during a single POP3 session. The result reports how many
	 * deletions failed, with the deletions committed only when the session ends.
	 */
	@Override
	public final String buildBatchRequest (String whichFolder, ArrayList dead, ArrayList batch, int overwriteCount)			
																						{ String response = deleteEmailsFromServer(dead);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Moving is not possible on a POP3 server; these members log and return a plain error string.
	 */
	@Override
	public final String buildMoveRequest (String id, String changeKey, String historyFolder, String text) 
																						{ AppUtils.warn(TAG4, "Pop3Service.moveEmail was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildRecipientsRequest (String oldFolder, String battPath, ArrayList newFolderIds, ArrayList allModRequest) 	
																						{ AppUtils.warn(TAG4, "Pop3Service.moveManyEmails was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildMoveItemsRequest (ArrayList nextRequest, ArrayList fixMoves, ContentValues cv)
																						{ return "ResponseClass=\"Error\""; }
	
	//=====================================================================================================================================================
	// sending members (supported for POP3 through SMTP)
	//=====================================================================================================================================================
	@Override
	public final String buildCopyRequest (String whichFolderId, String whichItemId, String whichTxn, String shouldBeReminderTime, String whichFrom)
																						{ String response = sendEmailMessage(whichFolderId, whichItemId, whichTxn, shouldBeReminderTime, whichFrom);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Sends a stored draft Email through SMTP, with its attachments. A non-empty second argument
	 * is treated as the id of an email whose body is appended to the draft body.
	 */
	@Override
	public final String buildResponseXml (Email whichEmail, String whichFolder)
																						{ String response = sendDraftMessage(whichEmail, whichFolder);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Pairing requests have no POP3 form, so this always returns the bare error string.
	 */
	@Override
	public final String buildPairRequest (String someFolderId, String originalResponse)
																						{ return "ResponseClass=\"Error\""; }
	/**
	 * Reply, reply-all and forward all take the same path: sendQuotedEmail appends the stored body
	 * of historyId to emailBody and sends the result. folderId is not used.
	 */
	@Override
	public final String sendReply (String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
																						{ String response = sendQuotedEmail(historyId, toAddresses, ccAddresses, bccAddresses, emailSubject, emailBody);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Same path as sendReply; reply-all and reply differ only in the recipient lists the caller
	 * passes.
	 */
	@Override
	public final String sendReplyAll (String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
																						{ String response = sendQuotedEmail(historyId, toAddresses, ccAddresses, bccAddresses, emailSubject, emailBody);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Same path as sendReply; the forward text and recipients come entirely from the caller.
	 */
	@Override
	public final String sendForward (String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
																						{ String response = sendQuotedEmail(historyId, toAddresses, ccAddresses, bccAddresses, emailSubject, emailBody);
																						  if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
																						  else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}        
																						  else {response = null;}
																						  return response;
																						}
	/**
	 * Drafts cannot be stored on a POP3 server, so saving always reports an error.
	 */
	@Override
	public final String saveEmail (String folderId, String itemId, Integer flags, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody, String attachments, String messageClass)
																						{ AppUtils.warn(TAG4, "Pop3Service.saveEmail was called, but never should be"); return "ResponseClass=\"Error\""; }
	/**
	 * Writes one embedded item or attachment of a POP3 message to a file and reports the outcome
	 * through success. The enabled flag tells whether it worked, and the value holds the status or
	 * error text. Embedded (related) items are searched first by content id, then attachments by
	 * their rebuilt attachment id.
	 */
	@Override
	public final void runAsyncRequest (String saveTo, String filenameToSave, Activity whichActivity, ProgressDialog progress, ToggleValue success) 
		{
		// Works only when external storage is mounted and writable. Otherwise only the value is
		// set, to the global_35 text, and the enabled state is left as the caller gave it.
		if (AppUtils.isStorageAvailable() && !AppUtils.isStorageReadOnly())
			{
			// Success is assumed up front, and any failure below overwrites both the flag and the
			// value. If no item matches saveTo, nothing is written and success stays enabled.
			success.setEnabled(true); success.setValue("ResponseClass=\"Success\"");
			// extract the embedded content or attachment as a file
			try {
				String filePath;
				String fileName;
				// Splits the target at its last slash, for example "/sdcard/Download/a.pdf" gives
				// path "/sdcard/Download/" and name "a.pdf". A bare name such as "a.pdf" is saved
				// under the app cache directory plus "/MobiMail/".
				int    fileLoc  = filenameToSave.lastIndexOf('/');
				if (fileLoc < 0)
				{	filePath = context.getCacheDir().toString() + "/MobiMail/";
					fileName = filenameToSave; 
				}
				else
				{	filePath = filenameToSave.substring(0,fileLoc+1);
					fileName = filenameToSave.substring(fileLoc+1);
				}
				// saveTo is looked up as the attachment row's _id. The same string is then
				// compared with embedded content ids and with rebuilt attachment ids to find the
				// part to save.
				EmailAttachment target = EmailAttachmentStore.findByColumn("_id", saveTo);
				// The folder id of the stored parent email is needed because makeAttachmentId
				// includes it when rebuilding attachment ids.
				String historyId  = EmailStore.findById(account.getAccountId(), target.getItemId()).getFolderId();
				// The message is fetched again from the server by the UIDL stored as the item id.
				// If extractAngleAddress returns null, the next line throws and the catch below
				// reports the EmailService_39 failure. Messages over the size limit come back with
				// their attachments dropped, so no attachment can match.
				CkEmail message = extractAngleAddress(target.getItemId());
				// accountId holds the message's UIDL; it is one of the inputs that
				// makeAttachmentId combines.
				String accountId  = message.uidl();
				Integer items      = message.get_NumAttachments();
				Integer pics       = message.get_NumRelatedItems();
				CkString thisPic   = new CkString();
				boolean  saved     = false;
				// Stops at the first embedded item whose content id equals saveTo. The file name
				// is set on the item before saving so that the file is written under fileName
				// inside filePath.
				for (int i=0; !saved && i<pics.intValue(); i++)
				{	if (message.GetRelatedContentID(i, thisPic))
					{	if (thisPic.equals(saveTo))
						{	saved = true;
							message.SetRelatedFilename(i, fileName);
							if (!message.SaveRelatedItem(i,filePath)) {success.setEnabled(false); success.setValue("ResponseClass=\"Error\"[failed to save POP3 embedded content to file]");}
						}
					}
				}
				// Runs only when no embedded item matched. Each attachment's id is rebuilt from
				// its content id, folder, UIDL and index, and the first one equal to saveTo is
				// saved and ends the loop.
				if (!saved) 
				{	for (int i=0; i<items.intValue(); i++)
					{	String attId = getAttachmentContentId(getMailMan(), null, message, i);
						if (makeAttachmentId(attId, historyId, accountId, i).equals(saveTo))
						{	message.SetAttachmentFilename(i, fileName);
							if (!message.SaveAttachedFile(i,filePath)) {success.setEnabled(false); success.setValue("ResponseClass=\"Error\"[failed to save IMAP attachment to file]");}
							break;
						}
					}
				}
			} catch (Exception e) { AppUtils.logException(TAG4, e); success.setEnabled(false); success.setValue(context.getString(ResourceIds.EmailService_39)); }
			}
		else success.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_35));
		}
	/**
	 * Not supported for POP3: returns the bare error string after a warning.
	 */
	@Override
	public final String sendWithProgress (String fromAddressShouldBeInbox, String toAddresses, String ccAddresses, String bccAddresses, String oldText, Activity forDialog, ProgressDialog oofMessage) 
																						{ AppUtils.warn(TAG4, "Pop3Service.saveAnAttachment was called, but is not supported..."); return "ResponseClass=\"Error\""; }	
	/**
	 * Calendars do not exist on POP3. The ToggleValue comes back disabled, with an error value
	 * that callers can show.
	 */
	@Override
	public final ToggleValue loadCalendarView (Calendar itemStartDate, Calendar itemStopDate, ArrayList singlePrm, Activity mCalendarItems, TextView mFiller)
																						{ AppUtils.warn(TAG4, "Pop3Service.getCalendarCollection was called, but never should be"); 
																						  ToggleValue retval = new ToggleValue();
																						  retval.setValue("ResponseClass=\"Error\"Pop3Service.getCalendarCollection was called, but never should be");
																						  retval.setEnabled(false);
																						  return retval;
																						}
	/**
	 * This and the calendar members below have no POP3 form; each logs a warning and returns the
	 * bare error string.
	 */
	@Override
	public final String getCalendarItem (String calendarId, String changeKey)
																						{ AppUtils.warn(TAG4, "Pop3Service.getCalItem was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String downloadEvents (ArrayList eventIds)
																						{ AppUtils.warn(TAG4, "Pop3Service.downloadEvents was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String getRecurringMaster (String calendarId, String occurrenceId)
																						{ AppUtils.warn(TAG4, "Pop3Service.getRecurringMaster was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildSimpleRequest (String whichFolder, String calendarId, String substitutes)
																						{ AppUtils.warn(TAG4, "Pop3Service.deleteCalItem was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildFindItemRequest (String someFolder, String someIds, int mtgForwardDate, int mtgBackDate, String mtgDate)
																						{ AppUtils.warn(TAG4, "Pop3Service.respondCalItem was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildPagedRequest (String someFolder, String oldIds, int mtgForwardDate, int mtgBackDate, String mtgDate)
				 																		{ AppUtils.warn(TAG4, "Pop3Service.respondToMtgReq was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildDateRangeRequest (Calendar singleStartDate, Calendar noDateCompare, String singleLocation)
																						{ AppUtils.warn(TAG4, "Pop3Service.searchForMtgReq was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildAppointmentRequest (String uniqueId, String singleStartDate, String noDateCompare, boolean something, Calendar singleLocation, Calendar somethingElse, int itemEndDate, String anything, String anywhereElse, String inbox, String sent, int singleChoice)
																						{ AppUtils.warn(TAG4, "Pop3Service.createEvent was called, but never should be");	return "ResponseClass=\"Error\""; }
	@Override
	public final String buildCalendarEventRequest (String calendarId, String calendarPrm, String folderId, String reminderString, String sourceFolder, boolean singleDate, Calendar singleStartDate, Calendar singleEndDate, int impactedCount, String location, String reminderIds, String singlePrm, String calLoc, int allMatches, String biggestString)
																						{ AppUtils.warn(TAG4, "Pop3Service.updateEvent was called, but never should be"); return "ResponseClass=\"Error\""; }
	/**
	 * Contacts do not exist on POP3. As with the calendar view, a disabled ToggleValue carrying
	 * the error text is returned.
	 */
	@Override
	public final ToggleValue loadContactsView (ArrayList singlePrm, Activity mContactsItems, TextView mFiller)
																						{ AppUtils.warn(TAG4, "Pop3Service.syncPersonalContacts was called, but never should be"); 
																						  ToggleValue retval = new ToggleValue();
																						  retval.setValue("ResponseClass=\"Error\"Pop3Service.syncPersonalContacts was called, but never should be");
																						  retval.setEnabled(false);
																						  return retval;
																						}

	//=====================================================================================================================================================
	// connection test for this POP3 account
	//=====================================================================================================================================================
	@Override
	public final void runSync (ListCallback response, Activity forDialog, ProgressDialog message)
		{
		// Connection test: opens POP3, reads headers, then verifies SMTP login. It reports exactly
		// once through the callback, onList with the fixed folder list when success ends enabled
		// and onFailure with the collected fail text otherwise. The progress dialog text is
		// updated on the UI thread, since this method may run elsewhere.
		if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service testConnection begin...");

		// log the fact that we attempting to setup this account connection
		AppUtils.info(TAG4, "Account Name: [" + account.getAccountName() + "]");
		AppUtils.info(TAG4, "Provider: [" + account.getProviderId() + "]");
		AppUtils.info(TAG4, "Service Type: [" + account.getServiceType() + "]");
		AppUtils.info(TAG4, "Email Address: [" + account.getInboxFolder() + "]");

		// the server and user name as entered are the ones to connect with; the caller stores them
		if (!account.getEnteredHost().equals("")) account.setHost(account.getEnteredHost());
		// Non-empty entered values replace the stored host and user name on the in-memory account
		// before any connection is opened, so openPop3Connection uses what the user just typed.
		if (!account.getEnteredUserName().equals("")) account.setUserName(account.getEnteredUserName());

		// initialize
		StringBuilder 			 fail 			   = new StringBuilder();
		ArrayList    			folderList 		   = null;
		ToggleValue				success			   = new ToggleValue();
		// Starts disabled, and only openSmtpConnection(true, ...) can enable it. A POP3-only
		// success therefore still ends in onFailure.
		success.setEnabled(false);
		
		// now try to connect to POP3 server, get folder list, and connect SMTP server for sending
		try
		{
			// log the fact that we attempting to setup this account connection
			fail.append(describeConnectionAttempt("POP3",account));
			// The same attempt description is both logged and placed at the start of fail, so
			// every failure message sent back begins with it.
			AppUtils.info(TAG4, describeConnectionAttempt("POP3 testConnection",account));

			// update the progress dialog text
			String status = "";
			// Posts an empty status to the progress dialog through the UI thread.
			forDialog.runOnUiThread( new DialogMessageSetter(this, message, status) );

			// first, we will open a connection to test
			if (openPop3Connection())
			{	
				folderList = new ArrayList();
				
				// verify by fetching the headers
				if ( getMailMan().GetAllHeaders(1) == null )
				{
					// GetAllHeaders(1) reads every header with one body line, to prove that the
					// login can read the mailbox. A null result marks the test as failed with the
					// Pop3Service_04 text in success's value.
					success.setEnabled(false);
					success.setValue(MobiMailApp.getAppContext().getString(ResourceIds.Pop3Service_04));
					AppUtils.info(TAG4, getMailMan().lastErrorText());
					if ( DebugFlags.DEBUG ) fail.append(getMailMan().lastErrorText());
				}
				else
				{
					AppUtils.info(TAG4, "POP3 testConnection successfully opened POP3 connection");

					// now open the SMTP connection to see if it will verify
					if (openSmtpConnection(true,success))
					{
						AppUtils.info(TAG4, "POP3 testConnection successfully opened SMTP connection");
						
						// make IMAP-style response folder list from the distinguished folder names
						addDistinguishedFolders(folderList);
						if (folderList.equals(""))
						{
							success.setEnabled(false);
							fail.append(MobiMailApp.getAppContext().getString(ResourceIds.Pop3Service_05));	
						}
					}
					else 
					{
						AppUtils.info(TAG4, "POP3 testConnection failed to open SMTP connection\n" + getMailMan().lastErrorText());		
						// openSmtpConnection has already put the reason (Pop3Service_02 or
						// Pop3Service_03) into success's value, so it is copied into the failure
						// text.
						fail.append(success.getValue());
						if ( DebugFlags.DEBUG ) fail.append(getMailMan().lastErrorText());
					}
				}
			}
			else 
			{
				AppUtils.info(TAG4, "POP3 testConnection failed to open POP3 connection\n" + getMailMan().lastErrorText());		
				fail.append(success.getValue());
				if ( DebugFlags.DEBUG ) fail.append(getMailMan().lastErrorText());
				folderList = null;
			}
		} catch (Exception cause) 
		{ 
			// Any exception is logged and its message, or EmailService_13 when it has none, goes
			// into the failure text. success is not re-enabled here.
			AppUtils.logException(TAG4, cause);
			AppUtils.info(TAG4, "Exception ocurred accessing POP3 server: " + (cause.getMessage() == null ? "Unknown error" : cause.getMessage()) );
			fail.append( cause.getMessage() == null ? context.getString(ResourceIds.EmailService_13) : cause.getMessage() );
			fail.append("\n\n");
		}
		
		// deliver the final response
		if ( success.getEnabled() ) 
			{ AppUtils.info(TAG4, "Connection works. Calling PassWithResponse"); 
			  // Receives the two-document list from addDistinguishedFolders together with the
			  // account, which now carries the entered host and user name.
			  response.onList(folderList, account); 
			} 
		else 
			{ AppUtils.info(TAG4, "Problem.  Calling didTestFailWithError. Message:" + fail.toString()); 
			  response.onFailure(fail.toString()); 
			} 

		if ( DebugFlags.DEBUG ) AppUtils.trace(TAG4, "Pop3Service testConnection end...");
		}

	//=====================================================================================================================================================
	// helper methods
	//=====================================================================================================================================================
	// make IMAP-style response folder list from the distinguished folder names
	private static void addDistinguishedFolders (ArrayList folderList)
		{
		// inboxes
		folderList.add(folderListXml());
		// The list gets exactly two strings in this order: the FindFolder document listing INBOX
		// at index 0, then the eight-entry GetFolder document at index 1.
		AppUtils.info(TAG4, "success from getFolderList");

		// distinguished folder list
		AppUtils.info(TAG4, "get distinguished folder list");
		folderList.add(distinguishedFoldersXml());
		AppUtils.info(TAG4, "success getting distinquished folders");
		}
	
	// retrieve a list of the latest emails from the POP3 server
	private String getLatestEmails (String requestFolder, int numberRequested)
		{
		// initialize
		int i = 0;
		// numberRequested caps how many messages are returned. The caller buildFolderRequest
		// passes its lookbackDays here, so it counts messages, not days.
		int numberOfEmails = 0;
		int numberReturned = 0;
		Boolean isLastSet = false;
		String body = "";
		
		try 
		{	
			// open the connection to the POP3 server using the account mailhost, username, and password
			if (!openPop3Connection()) {return "{ERR!}REPORT-BAD-CONNECTION[" + getMailMan().lastErrorText() + "]";}

			// limit the number of messages fetched
			getMailMan().put_MaxCount(250);
	
			// first we will get all of the unique IDs from the POP3 server
			CkStringArray uniqueIds = getMailMan().GetUidls();
			// A null UIDL list means the server command failed; its error text is returned inside
			// a ResponseClass="Error" string.
			if (uniqueIds == null) {return "ResponseClass=\"Error\"[" + getMailMan().lastErrorText() + "]";}
			
			// now start creating the response and count how many will be added
			numberOfEmails = uniqueIds.get_Count();
			// Takes the last numberReturned UIDLs. For example, 300 UIDLs and 50 requested give
			// numberReturned 50 and i0 250, so indexes 299 down to 250 are fetched. isLastSet is
			// false because older messages remain. With 30 UIDLs, all 30 are taken and isLastSet
			// is true.
			numberReturned = numberOfEmails > numberRequested ? numberRequested : numberOfEmails;
			int i0 = numberOfEmails-numberReturned;
			isLastSet = i0==0;
			// The opening tells the parser how many items follow and whether the set reaches the
			// oldest message; the counts must match the loop below and endSoapResponse.
			body = body.concat(beginSoapResponse(1, numberReturned, numberOfEmails, isLastSet));
	    	for (i=numberOfEmails-1; i>=i0; i--)
			{
    			// get the uid for this email
    			String uid = uniqueIds.getString(i);
    			
    			// fetch only the header for this uid
    			CkEmail email = getMailMan().FetchSingleHeaderByUidl(100,uid);
    			// Only the header and 100 body lines are fetched per message. One failed fetch
    			// discards the partly built body and returns an error for the whole request.
    			if (email == null) {return "ResponseClass=\"Error\"[" + getMailMan().lastErrorText() + "]";}
    					    			
    			// append this email to the response
    			body = body.concat(formatToXml(getMailMan(), null, requestFolder, email, 1, "HTML"));
    		}
			body = body.concat(endSoapResponse(1, numberReturned));
    	}
    	catch (Exception failed) { AppUtils.logException(TAG4, failed); return "ResponseClass=\"Error\"" + context.getString(ResourceIds.EmailService_25); }
	
		// empty strings not allowed
		if (body.equals("")) {				 			    		
			// body is empty only if the SOAP builders returned empty text. It is then turned into
			// an error so callers never receive an empty string.
			body = "ResponseClass=\"Error\", getEmailList[no email to return - message count = " + numberOfEmails + "]";
		}
		
		// return any created response
		return body;
		}

	// retrieve the emails from the POP3 server that are newer than the given time
	private String getEmailsSince(String requestFolder, long lastDatestamp)
		{
		// initialize
		int numberOfEmails = 0;
		// Holds the response being built; numberOfEmails is kept outside the try so that the
		// empty-body error can report it.
		String body = "";
		
		try 
		{	
			// open the connection to the POP3 server using the account mailhost, username, and password
			if (!openPop3Connection()) {return "{ERR!}REPORT-BAD-CONNECTION[" + getMailMan().lastErrorText() + "]";}

			// limit the number of messages fetched
			getMailMan().put_MaxCount(250);
	
			// first we will get all of the unique IDs from the POP3 server
			CkStringArray uniqueIds = getMailMan().GetUidls();
			if (uniqueIds == null) {return "ResponseClass=\"Error\"[" + getMailMan().lastErrorText() + "]";}
			
			//  get latest returned date from server
			String lastDate = (String) DateFormat.format("yyyy-MM-ddTkk:mm:ssZ", lastDatestamp);
			
			// binary search for the first email not older than the last sync
			numberOfEmails = uniqueIds.get_Count();
			// Binary search over UIDL indexes, comparing each probed message's formatted receive
			// date as a string with lastDate. Older probes move beginNotFound up and others move
			// finishNotFound down. The search stops on an exact date match, or when the probe
			// repeats or the bounds meet, with firstIndex set to the last probe. Each probe
			// downloads a full message, so the search costs about log2(n) fetches.
			int previous = numberOfEmails-1;
			int finishNotFound = previous;
			int beginNotFound = -1;
			int current = 0;
			int firstIndex;
			while (true)
			{	
				// Stop test: it is true when the probe index did not change or the window is
				// empty. With n = 0 or 1 it is true at once, giving firstIndex 0, so a single
				// message is returned without a date check.
				if (((current != previous ? 1 : 0) & (beginNotFound < finishNotFound ? 1 : 0)) == 0) {firstIndex = current; break;}
				// Midpoint rounded up. Trace with 8 messages where only indexes 6 and 7 are newer:
				// probes 3 (older), 5 (older), 6 (newer), 6 again, after which current equals
				// previous and firstIndex is 6.
				firstIndex = (int)((beginNotFound + finishNotFound)/2.0F + 0.5);
				String uid = uniqueIds.getString(firstIndex);
				int checkDate = formatDateTimeReceived(getMailMan().FetchEmail(uid)).compareTo(lastDate);
				if (checkDate == 0) break;
				previous = current;
				if (checkDate < 0) beginNotFound = firstIndex;
				else finishNotFound = firstIndex;
				current = firstIndex;
			}
			
			// Count is numberOfEmails - firstIndex, for example 8 - 6 = 2 messages. The set is
			// marked last only when the search reached index 0.
			body = body.concat(beginSoapResponse(1, numberOfEmails-firstIndex, numberOfEmails, firstIndex==0));
	    	for (int i=numberOfEmails-1; i>=firstIndex; i--)
			{
    			// get the uid for this email and open it
    			String uid = uniqueIds.getString(i);
    			// Unlike getLatestEmails, each message here is fetched in full, not header-only.
    			// Any failure aborts the whole response.
    			CkEmail email = getMailMan().FetchEmail(uid);
    			if (email == null) {return "ResponseClass=\"Error\"[" + getMailMan().lastErrorText() + "]";}
    					    			
    			// append this email to the response
    			body = body.concat(formatToXml(getMailMan(), null, requestFolder, email, 1, "HTML"));
    		}
			body = body.concat(endSoapResponse(1, numberOfEmails-firstIndex));
    	}
    	catch (Exception failed) { AppUtils.logException(TAG4, failed); return "ResponseClass=\"Error\"" + context.getString(ResourceIds.EmailService_25); }
	
		// empty strings not allowed
		if (body.equals("")) {				 			    		
			body = "ResponseClass=\"Error\", fetchTheNewEmails[no email to return - message count = " + numberOfEmails + "]";
		}
		
		// return any created response
		return body;
		}

	// get the requested email from the POP3 server
	private String buildEmailResponse (Email thisEmail, String allowHtml)
		{
		// full email for only the requested id
		String body = "";
		
		// No connection is opened here; extractAngleAddress opens or reuses the POP3 session.
		// allowHtml is forwarded as the body format, and the message is written under the email's
		// own folder id.
		try 
		{	
			// the folder is not needed - the email is fetched by uid
			thisEmail.getFolderId();
						
			// fetch and build string - note: the item id holds the UID for POP3
			CkEmail message = extractAngleAddress(thisEmail.getItemId());
			// A null message covers a failed connection, a failed fetch or an exception inside
			// extractAngleAddress; the folder and item ids are echoed to help trace it.
			if (message == null) {return "ResponseClass=\"Error\", getTheEmail: no email from getPop3Email(" + thisEmail.getFolderId() + "," + thisEmail.getItemId() + ")";}
			// Kind 2 with one item. The mailbox count comes from the session that
			// extractAngleAddress just opened.
			body = body.concat(beginSoapResponse(2, 1, getMailMan().GetMailboxCount(), true));
			body = body.concat(formatToXml(getMailMan(), null, thisEmail.getFolderId(), message, 2, allowHtml));
			body = body.concat(endSoapResponse(2, 1));
    	}
    	catch (Exception failed) { AppUtils.logException(TAG4, failed); return context.getString(ResourceIds.Pop3Service_25); }
		
		// empty strings not allowed
		if (body.equals("")) {				 			    		
			body = "ResponseClass=\"Error\"[no email to return - reason unknown]";
		}
		
		// return any created response
		return body;
		}

	// get the requested emails from the POP3 server
	private String buildEmailsResponse (ArrayList fetchThese)
		{
		// The response starts empty; on every path it ends as a built SOAP body, an error string
		// or a resource text.
		String body = "";
		
		// The unchecked cast below throws ClassCastException for non-Credentials elements, which
		// this catch turns into the Pop3Service_25 text.
		try {
			// open the connection to the POP3 server using the account mailhost, username, and password
			if (!openPop3Connection()) {return "{ERR!}REPORT-BAD-CONNECTION[" + getMailMan().lastErrorText() + "]";}

			// now start creating the response using all emails requested
			body = body.concat(beginSoapResponse(2, fetchThese.size(), getMailMan().GetMailboxCount(), true));
			for (Credentials thisEmail : (ArrayList<Credentials>) fetchThese)
			{
				// the folder is not needed for fetching - the email is fetched by uid
				String uniqueId   = thisEmail.getUsername();
				String folderName = thisEmail.getFolderId();
				
				// fetch and build string
				CkEmail message = getMailMan().FetchEmail(uniqueId);
				// One missing message fails the whole batch; messages already built into body are
				// discarded.
				if (message == null) {return "ResponseClass=\"Error\"[" + getMailMan().lastErrorText() + "]";}
				body = body.concat(formatToXml(getMailMan(), null, folderName, message, 2, "HTML"));
			}
			body = body.concat(endSoapResponse(2, fetchThese.size()));
    	}
    	catch (Exception failed) { AppUtils.logException(TAG4, failed); return context.getString(ResourceIds.Pop3Service_25); }
		
		// empty strings not allowed
		if (body.equals("")) {				 			    		
			body = "ResponseClass=\"Error\"[no email to return - number of requested emails = " + fetchThese.size() + "]";
		}
		
		// return any response that has been formatted
		return body;
		}

	/**
	 * Marks each UIDL for deletion and then ends the session, which commits them. The result is an
	 * error if ending the session fails or if any single deletion failed. For 3 UIDLs with one
	 * failing it reads "failed to delete 1 of 3".
	 */
	private String deleteEmailsFromServer (ArrayList uniqueIds)
		{
		String body;

		try {	
			// open the connection and start deleting
			if (!openPop3Connection()) 
				{
				body = "{ERR!}REPORT-BAD-CONNECTION[" + getMailMan().lastErrorText() + "]";
				}
			else
			{	
				// deletions are committed when the session ends
				getMailMan().put_ImmediateDelete(false);
				// Counts UIDLs that the server refused. The loop keeps going after a failure, so
				// the remaining deletions are still attempted.
				int err = 0;
				for (int i=0; i<uniqueIds.size(); i++)
				{	
					// mark this email for deletion and count failures
					if (!getMailMan().DeleteByUidl((String)uniqueIds.get(i))) err++;
				}
				// Ending the session is checked first: if the commit fails, the per-message count
				// is not reported.
				if (!getMailMan().Pop3EndSession()) body = "ResponseClass=\"Error\"[" + getMailMan().lastErrorText() + "]";
				else if (err > 0) body = "ResponseClass=\"Error\"[failed to delete " + err + " of " + uniqueIds.size() + "][" + getMailMan().lastErrorText() + "]";
				else body = "ResponseClass=\"Success\"[deleted " + uniqueIds.size() + "]";
			}
    	}
		catch (Exception failed) 
		{
			AppUtils.logException(TAG4, failed);
			body = context.getString(ResourceIds.EmailService_28);
		}
		
		// return any response that has been formatted
		return body;
		}
	
	/**
	 * Builds an HTML message from the account, using its sent-folder value as the sender name and
	 * its inbox-folder value as the sender address, and sends it through SMTP. Null arguments
	 * throw and become the EmailService_31 text.
	 */
	private String sendEmailMessage (String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
		{
		String returnable = "";
		
		try
		{	
			CkEmail sendThis = new CkEmail();

			sendThis.put_FromName(account.getSentFolder());
			sendThis.put_FromAddress(account.getInboxFolder());
			sendThis.put_Subject(emailSubject);
			sendThis.SetHtmlBody(emailBody);
			// An empty list is skipped. Each list that fails to parse appends its own error, and
			// any error stops the send below.
			if (!toAddresses.equals("") && !sendThis.AddMultipleTo(toAddresses))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			if (!ccAddresses.equals("") && !sendThis.AddMultipleCC(ccAddresses))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			if (!bccAddresses.equals("") && !sendThis.AddMultipleBcc(bccAddresses))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			
			// send via SMTP
			Pop3Service thisService = new Pop3Service(account.getAccountId());
			// Sending goes through a new Pop3Service for the same account, so it uses its own mail
			// manager and SMTP connection rather than this instance's.
			if (returnable.equals("")) returnable = thisService.sendEmailSmtp(sendThis);
		}
		catch (Exception failed)
		{ 
		AppUtils.logException(TAG4, failed);
		returnable = context.getString(ResourceIds.EmailService_31);
		}
	
		return returnable;
		}

	/**
	 * Like sendEmailMessage, but subject, body and recipients come from the draft. Attachment
	 * files recorded for it are attached, and a non-empty originalFolderName makes pickDisplayName
	 * append that email's stored body.
	 */
	private String sendDraftMessage (Email toResponse, String originalFolderName)
		{
		String fullReply;
		
		try {	
			String returnable = ""; 
			CkEmail sendThis = new CkEmail();

			sendThis.put_FromName(account.getSentFolder());
			sendThis.put_FromAddress(account.getInboxFolder());
			sendThis.put_Subject(toResponse.getSubject());
			if (originalFolderName.equals("")) 
					sendThis.SetHtmlBody(toResponse.getBody());
			else	sendThis.SetHtmlBody(pickDisplayName(originalFolderName, toResponse.getBody()));
			if (!toResponse.getToRecips().equals("") && !sendThis.AddMultipleTo(toResponse.getToRecips()))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			if (!toResponse.getCcRecips().equals("") && !sendThis.AddMultipleCC(toResponse.getCcRecips()))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			if (!toResponse.getBccRecips().equals("") && !sendThis.AddMultipleBcc(toResponse.getBccRecips()))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			
			// add any attachments for this email being sent
			if (toResponse.getHasAttachments())
			{
				// Attachments are read from the attachment store for this draft's local and item
				// ids. Each entry's file path is attached from local storage.
				Map attachments = EmailAttachmentStore.getAllForEmail(toResponse.getLocalId(), toResponse.getItemId());
				for( Object key: attachments.keySet() ) {
					EmailAttachment mimePart = (EmailAttachment)attachments.get(key);
					sendThis.AddFileAttachment(mimePart.getFilePath(), new CkString());
					}
				}
			
			// send via SMTP
			Pop3Service thisService = new Pop3Service(account.getAccountId());
			if (returnable.equals("")) returnable = thisService.sendEmailSmtp(sendThis);
			// On a bad SMTP connection the message's last error text is appended to the report
			// that sendEmailSmtp returned.
			if (returnable.contains("{ERR!}REPORT-BAD-CONNECTION")) {returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			fullReply = returnable;
		}
		catch (Exception failed)
		{ 
		AppUtils.logException(TAG4, failed);
		fullReply = context.getString(ResourceIds.EmailService_31);
		}
		
		return fullReply;
		}

	/**
	 * Appends the original message's stored body to the reply text, then sends it as a normal SMTP
	 * message.
	 */
	private String sendQuotedEmail (String historyId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
		{
		String returnable;
		
		try
		{	
			// send as an SMTP message
			returnable = sendEmailMessage(toAddresses, ccAddresses, bccAddresses, emailSubject, pickDisplayName(historyId, emailBody));
		}
		catch (Exception failed)
		{ 
		AppUtils.logException(TAG4, failed);
		returnable = context.getString(ResourceIds.EmailService_31);
		}
		return returnable;
		}
	
	// append the body of the original email to the reply text
	private String pickDisplayName (String historyId, String replyableMessage)
		{
		String originalEmail;
		
		// Looks up the stored email for this account by historyId. When none is found the reply
		// text is returned unchanged, so sending still goes ahead.
		Email fetchEmail = EmailStore.findById(account.getAccountId(), historyId);
		if (fetchEmail == null) {AppUtils.warn(TAG4, "Failed to get original email"); return replyableMessage;}
		// Plain concatenation without a separator, for example "Thanks" + "<p>Hi</p>" gives
		// "Thanks<p>Hi</p>".
		originalEmail = replyableMessage + fetchEmail.getBody();
		return originalEmail;
		}
	
	private static String folderListXml ()
		{
    	// a fixed folder list holding only the INBOX
    	String xmlBody = "";
    	// Fixed FindFolder reply describing a single root-level INBOX folder with no children. Its
    	// Id "INBOX" is the folder id later passed back into the read builders.
    	xmlBody = xmlBody.concat("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
	   	xmlBody = xmlBody.concat("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">");
    	xmlBody = xmlBody.concat("<s:Header>");
    	xmlBody = xmlBody.concat("<h:ServerVersionInfo xmlns:h=\"http://schemas.microsoft.com/exchange/services/2006/types\" xmlns=\"http://schemas.microsoft.com/exchange/services/2006/types\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" MajorVersion=\"15\" MinorVersion=\"0\" MajorBuildNumber=\"815\" MinorBuildNumber=\"6\"/>");
    	xmlBody = xmlBody.concat("</s:Header>");
    	xmlBody = xmlBody.concat("<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
    	xmlBody = xmlBody.concat("<m:FindFolderResponse xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">");
    	xmlBody = xmlBody.concat("<m:ResponseMessages>");
  		// The message carries ResponseClass="Success", so status checks on this text treat it as a
  		// success.
  		xmlBody = xmlBody.concat("<m:FindFolderResponseMessage ResponseClass=\"Success\">");
		xmlBody = xmlBody.concat("<m:ResponseCode>NoError</m:ResponseCode>");
		xmlBody = xmlBody.concat("<m:RootFolder TotalItemsInView=\"1\" IncludesLastItemInRange=\"true\">");
		xmlBody = xmlBody.concat("<t:Folders>");
		xmlBody = xmlBody.concat("<t:Folder>");
		xmlBody = xmlBody.concat("<t:FolderId Id=\"INBOX\" ChangeKey=\"\"/>");
		xmlBody = xmlBody.concat("<t:ParentFolderId Id=\"\" ChangeKey=\"\"/>");
		xmlBody = xmlBody.concat("<t:FolderClass>IPF.Note</t:FolderClass>");
		xmlBody = xmlBody.concat("<t:DisplayName>INBOX</t:DisplayName>");
		xmlBody = xmlBody.concat("<t:ChildFolderCount>0</t:ChildFolderCount>");
		xmlBody = xmlBody.concat("</t:Folder>");
		xmlBody = xmlBody.concat("</t:Folders>");
		xmlBody = xmlBody.concat("</m:RootFolder>");
  		xmlBody = xmlBody.concat("</m:FindFolderResponseMessage>");
    	xmlBody = xmlBody.concat("</m:ResponseMessages>");
    	xmlBody = xmlBody.concat("</m:FindFolderResponse>");
    	xmlBody = xmlBody.concat("</s:Body>");
    	xmlBody = xmlBody.concat("</s:Envelope>");
    	return xmlBody;
		}
    
	private static String distinguishedFoldersXml ()
		{
    	String xmlBody = "";
    	// Eight GetFolder entries are written. Only index 0 is named INBOX, and the rest have
    	// empty ids and names. Both arrays must hold at least eight items, because the loop runs
    	// from 0 to 7.
    	String [] folderNames = {"INBOX", "", "", "", "", "", "", ""};
    	Integer [] childFolderCount = {0,0,0,0,0,0,0,0};
    	
    	// only the first distinguished folder is named (INBOX); the others are left empty
    	xmlBody = xmlBody.concat("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    	xmlBody = xmlBody.concat("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">");
    	xmlBody = xmlBody.concat("<s:Header>");
    	xmlBody = xmlBody.concat("<h:ServerVersionInfo xmlns:h=\"http://schemas.microsoft.com/exchange/services/2006/types\" xmlns=\"http://schemas.microsoft.com/exchange/services/2006/types\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" MajorVersion=\"15\" MinorVersion=\"0\" MajorBuildNumber=\"815\" MinorBuildNumber=\"6\"/>");
    	xmlBody = xmlBody.concat("</s:Header>");
    	xmlBody = xmlBody.concat("<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
    	xmlBody = xmlBody.concat("<m:GetFolderResponse xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">");
    	xmlBody = xmlBody.concat("<m:ResponseMessages>");
    	for (int i=0; i<=7; i++)	
    		{
			String folderName = folderNames[i];
			Integer childCount  = childFolderCount[i];
			xmlBody = xmlBody.concat("<m:GetFolderResponseMessage ResponseClass=\"Success\">");
			xmlBody = xmlBody.concat("<m:ResponseCode>NoError</m:ResponseCode>");
			xmlBody = xmlBody.concat("<m:Folders>");
			// The folder element type depends on the index: 1 is a calendar folder, 4 a contacts
			// folder, 6 a tasks folder, and the rest plain folders. The closing tags below must
			// follow the same mapping.
			if (i == 1)  xmlBody = xmlBody.concat("<t:CalendarFolder>");
		    else if (i == 4) xmlBody = xmlBody.concat("<t:ContactsFolder>");
			else if (i == 6) xmlBody = xmlBody.concat("<t:TasksFolder>");
			else xmlBody = xmlBody.concat("<t:Folder>");
			xmlBody = xmlBody.concat("<t:FolderId Id=\"" + folderName + "\" ChangeKey=\"" + "" + "\"/>");
			xmlBody = xmlBody.concat("<t:ParentFolderId Id=\"" + "" + "\" ChangeKey=\"" + "" + "\"/>");
			xmlBody = xmlBody.concat("<t:FolderClass>IPF.Note</t:FolderClass>");
			xmlBody = xmlBody.concat("<t:DisplayName>" + folderName + "</t:DisplayName>");
			xmlBody = xmlBody.concat("<t:ChildFolderCount>" + childCount.toString() + "</t:ChildFolderCount>");
			if (i == 1)  xmlBody = xmlBody.concat("</t:CalendarFolder>");
		    else if (i == 4) xmlBody = xmlBody.concat("</t:ContactsFolder>");
			else if (i == 6) xmlBody = xmlBody.concat("</t:TasksFolder>");
			else xmlBody = xmlBody.concat("</t:Folder>");
			xmlBody = xmlBody.concat("</m:Folders>");
			xmlBody = xmlBody.concat("</m:GetFolderResponseMessage>");
    		}
    	xmlBody = xmlBody.concat("</m:ResponseMessages>");
    	xmlBody = xmlBody.concat("</m:GetFolderResponse>");
    	xmlBody = xmlBody.concat("</s:Body>");
    	xmlBody = xmlBody.concat("</s:Envelope>");
    	return xmlBody;
		}
    
	//=====================================================================================================================================================
	// support methods  for Pop3 server connections
	//=====================================================================================================================================================	
	private CkEmail extractAngleAddress (String uniqueId)
	{
		// Returns the message, or null if the connection, a fetch or any step throws.
		CkEmail message = null;
		try {	
			if (openPop3Connection()) 
				{
				// check the size first; large messages are reduced to their text body
				message = getMailMan().FetchSingleHeaderByUidl(100,uniqueId);
				if (message == null) {AppUtils.info(TAG4, "Pop3Service.getPop3Email(): " + getMailMan().lastErrorText());}
				else if (message.get_Size() > 1024*1000)
					{	
					CkString contents = new CkString();
					message.DropAttachments();
					if (message.HasPlainTextBody()) message.GetPlainTextBody(contents);
					else if (message.HasHtmlBody()) {message.GetHtmlBody(contents); CkHtmlToText h2t = new CkHtmlToText(); contents.setString(h2t.toText(contents.toString()));}
					contents.append("\n\n" + context.getString(ResourceIds.Pop3Service_06) + "\n\n");
					if (message.HasHtmlBody()) message.RemoveHtmlAlternative();
					message.put_Body(contents.toString());
					}
				else
					{
					// Smaller messages are fetched again in full, replacing the header-only copy.
					message = getMailMan().FetchEmail(uniqueId);
					if (message == null) {AppUtils.info(TAG4, "ResponseClass=\"Error\"Pop3Service.getPop3Email(): [" + getMailMan().lastErrorText() + "]");}
					}
				}
    	} 
		
		catch (Exception cause) { AppUtils.logException(TAG4, cause); AppUtils.info(TAG4, "Pop3Service.getPop3Email(): " + getMailMan().lastErrorText()); }
				        
		return message;
	}

    /**
     * Creates the mail manager on first use. closeSmtpConnection reads the field directly instead,
     * so closing never creates a manager.
     */
    private CkMailMan getMailMan() 
    	{
    	// create the mail manager on first use
    	if (mailMan == null) {mailMan = new CkMailMan();}
    	return mailMan;
    	}

	private boolean unlockMailman () 
		{
		// unlock the mail library if not yet unlocked
		if (!getMailMan().IsUnlocked()) 
		{	
			// The unlock is tried only while the component reports locked. The state is then read
			// back, so repeated calls cost nothing once unlocked.
			if (getMailMan().UnlockComponent("YOUR_CHILKAT_UNLOCK_CODE"))
				{AppUtils.info(TAG4, "unlockMailmanLibrary: Successfully Unlocked Email Library");}
			else {AppUtils.info(TAG4, "unlockMailmanLibrary: Failed to Unlock Email Library: " + getMailMan().lastErrorText());}
		}
		return getMailMan().IsUnlocked();
		}
   
    private boolean openPop3Connection () 
    {
		// Starts true. It stays true when a session already exists and answers a NOOP, in which
		// case nothing is reconfigured.
		boolean connected = true; 
		
		// only POP3 accounts are opened here; an open session is reused
		if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service openPop3Connection begin...");

		// Only accounts whose service type is exactly "pop3" are opened; any other type returns
		// false without touching the server.
		if (!account.getServiceType().equals("pop3")) connected = false;
		else if (!unlockMailman()) connected = false;
		else if (!(getMailMan().get_Pop3SessionId() > 0 && getMailMan().Pop3Noop()))
		{
			try {	
				getMailMan().put_MailHost(account.getHost()); 
				getMailMan().put_PopUsername(account.getUserName());
				getMailMan().put_PopPassword(account.getPassword());		
				// An empty port keeps the manager's current port. A non-numeric value throws
				// NumberFormatException, which the catch turns into a failed connection.
				if (!account.getServicePort().equals(""))	getMailMan().put_MailPort(Integer.valueOf(account.getServicePort()));
				// Security codes: "1" and "2" use implicit SSL, "3" and "4" use STLS, and any
				// other value connects in plain text. "2" and "4" also turn off certificate
				// checking.
				if (account.getServiceSecurity().equals("1") | account.getServiceSecurity().equals("2")) {getMailMan().put_PopSsl(true); getMailMan().put_Pop3Stls(false);} 
				else if (account.getServiceSecurity().equals("3") | account.getServiceSecurity().equals("4")) {getMailMan().put_PopSsl(false); getMailMan().put_Pop3Stls(true);} 
				else {getMailMan().put_PopSsl(false); getMailMan().put_Pop3Stls(false);}
				if (account.getServiceSecurity().equals("2") | account.getServiceSecurity().equals("4")) 
						getMailMan().put_RequireSslCertVerify(false);
				else	getMailMan().put_RequireSslCertVerify(true);
				// Sets the receive buffer to 16384 per started 4096 bytes of the current size,
				// with at least one block. For example, 8192 gives 2 blocks and 32768, and 0 gives
				// 1 block and 16384.
				int blocks = getMailMan().get_SoRcvBuf() / 4096; if (blocks <= 0) blocks = 1; getMailMan().put_SoRcvBuf(16384 * blocks);
				
				// Limits are set after a successful begin: at most 250 messages per fetch and a
				// 1,024,000-byte size limit.
				if (getMailMan().Pop3BeginSession())
				{	if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service openPop3Connection end after open...");
					getMailMan().put_MaxCount(250);
					getMailMan().put_SizeLimit(1024*1000);
					return connected;
				}
				AppUtils.info(TAG4, "Failed to open POP3 connection " + getMailMan().lastErrorText());
				} 
			catch (Exception cause) { AppUtils.logException(TAG4, cause); AppUtils.info(TAG4, "Exception ocurred while opening POP3 connection: " + (cause.getMessage() == null ? "Unknown error" : cause.getMessage()) ); }
			if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service openPop3Connection end with failure...");
			// Reached after a failed begin or an exception; the failure text is only logged, so
			// callers read lastErrorText themselves.
			connected = false;
    	}	
		return connected;
    }

	/**
	 * Sends one message and always closes the SMTP connection afterwards. It returns
	 * ResponseClass="Success", an error string holding the last error text, or a
	 * {ERR!}REPORT-BAD-CONNECTION report when setup fails.
	 */
	public final String sendEmailSmtp (CkEmail sendThis) 
	{ 
		String msg = "";
		
		ToggleValue success = new ToggleValue();
		if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service sendEmailSMTP begin...");

		success.setEnabled(false);
		// verify is false, so this only configures the manager: it fails only for a wrong service
		// type or a locked component. Network errors appear later, when sending.
		if ( !openSmtpConnection (false,success) )
		{	
			msg = "{ERR!}REPORT-BAD-CONNECTION[" + getMailMan().lastErrorText() + "]";
		}
		else
		{	
			if ( success.getEnabled() ) msg = msg.concat(success.getValue());
			try {
				// try sending up to three times
				Integer loop=0;
				while (true)
			    {
					// Up to three attempts. Attempt 1 sends directly, attempts 2 and 3 close the
					// SMTP connection first through prepareRetry, and on the fourth pass loop is
					// 3, so the error is recorded and the loop ends.
					Integer next = loop.intValue()+1;
					if (loop.intValue() < 3)
					{	if (next.intValue()>1) prepareRetry();
						if (getMailMan().SendEmail(sendThis))
							{	msg = "ResponseClass=\"Success\"";
								closeSmtpConnection();
								if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service sendEmailSMTP end (succeeded)...");
								return msg;
							}
					}
					else
					{	msg = "ResponseClass=\"Error\"[" + getMailMan().lastErrorText() + "]";
						break;
					}
					loop = next;
				}
				
			} catch (Exception cause) 
						{ AppUtils.logException(TAG4, cause);
						  AppUtils.info(TAG4, "sendEmailSMTP:" + (cause.getMessage() == null ? "Unknown error" : cause.getMessage()));
						  msg = "ResponseClass=\"Error\"";
						}
			// Reached after all attempts fail or an exception occurs; the connection is closed so
			// that a later send starts fresh.
			closeSmtpConnection();
			if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service sendEmailSMTP end (failed)...");
		}
		return msg;
    }

	/**
	 * Configures SMTP for "pop3" or "imap4" accounts. When verify is true it also tests the
	 * connection and login. success must be passed in and is reset here: it ends enabled only when
	 * configuration (and verification, if asked) worked, and its value holds the failure text.
	 */
	public final boolean openSmtpConnection (boolean verify, ToggleValue success) 
		{
		// When an SMTP connection is already live and answers a NOOP, nothing below runs: the
		// method returns true while success keeps the disabled, empty state set just after.
		boolean isVerified = true;
		if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service openSMTPConnection begin...");

		success.setEnabled(false);
		success.setValue("");
		if (!account.getServiceType().equals("pop3") && !account.getServiceType().equals("imap4")) isVerified = false;
		else if (!unlockMailman()) { success.setValue(context.getString(ResourceIds.Pop3Service_02)); isVerified = false; }
		else if (!(getMailMan().get_IsSmtpConnected() && getMailMan().SmtpNoop()))
		{
			try {// configure the outgoing SMTP connection
				getMailMan().put_SmtpHost(account.getSmtpUrl());
				getMailMan().put_AutoFix(true);
				if (!account.getSmtpPort().equals("")) getMailMan().put_SmtpPort(Integer.parseInt(account.getSmtpPort()));
				// SMTP security codes: "3" and "4" use STARTTLS, "1" and "2" use implicit SSL, and
				// others are plain. "2" and "4" turn off certificate checking, matching the POP3
				// mapping.
				if (account.getSmtpSecurity().equals("3") | account.getSmtpSecurity().equals("4")) {getMailMan().put_StartTLS(true); getMailMan().put_SmtpSsl(false);} 
				else if (account.getSmtpSecurity().equals("1") | account.getSmtpSecurity().equals("2")) {getMailMan().put_StartTLS(false); getMailMan().put_SmtpSsl(true);} 
				else {getMailMan().put_StartTLS(false); getMailMan().put_SmtpSsl(false);} 
				// Credentials are set only when a user name is present, so servers that need no
				// login are used without authentication.
				if (!account.getSmtpUsername().equals("")) {getMailMan().put_SmtpUsername(account.getSmtpUsername()); getMailMan().put_SmtpPassword(account.getSmtpPassword());}
				if (account.getSmtpSecurity().equals("2") | account.getSmtpSecurity().equals("4")) 
						getMailMan().put_RequireSslCertVerify(false);
				else	getMailMan().put_RequireSslCertVerify(true);
				// Without verify, configuring is enough to enable success. No network contact
				// happens until the first send.
				if (!verify) 
					{
					success.setEnabled(true);
					return isVerified;
					}
				// The login is tried only after the connection test succeeds. DSN support is
				// logged for information only.
				if (getMailMan().VerifySmtpConnection() && getMailMan().VerifySmtpLogin())
					{
					AppUtils.info(TAG4, "SMTP Server supports DSN: [" + (getMailMan().IsSmtpDsnCapable() ? "TRUE" : "FALSE") + "]");
					success.setEnabled(true);
					return isVerified;
					}
				AppUtils.info(TAG4, "Failed to open SMTP connection: " + getMailMan().lastErrorText());
			} catch (Exception cause) { AppUtils.logException(TAG4, cause); AppUtils.info(TAG4, "Exception ocurred while opening SMTP connection:  Message:" + (cause.getMessage() == null ? "Unknown error" : cause.getMessage()) ); }
			AppUtils.info(TAG4, "Failed to connect to SMTP server [" + getMailMan().lastErrorText() + "]");
			// Any verify failure or exception ends here with the Pop3Service_03 text in success's
			// value, which runSync copies into its failure report.
			success.setValue(context.getString(ResourceIds.Pop3Service_03));
			if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service openSMTPConnection end...");
			isVerified = false;
    	}	
		return isVerified;
		}
	
	/**
	 * Does nothing when no mail manager was ever created.
	 */
	private void closeSmtpConnection ()
		{
		if (mailMan != null) mailMan.CloseSmtpConnection();
		}

	// a failed send may leave a broken SMTP session: it is closed so that the next attempt opens a new one
	private void prepareRetry ()
		{
		if (DebugFlags.DEBUG) AppUtils.trace(TAG4, "Pop3Service prepareRetry: reopening the SMTP connection...");
		closeSmtpConnection();
		}

	//=====================================================================================================================================================
	// empty members not used for POP3
	//=====================================================================================================================================================
	@Override
	public final String buildBatchRequestFlagContentValues (ArrayList listPairs, ArrayList someIdsToPass, ContentValues thumbprintFlags)
																						{ return null; }
	/**
	 * These members return null rather than an error string, so callers cannot match a
	 * ResponseClass on their result.
	 */
	@Override
	public final String unwrapXml (String message)										{ return null; }
	@Override
	public final String buildRequestFor (String folderId, OofSettings tentativeSettings)
																						{ return null; }
	@Override
	public final ToggleValue loadMessageView (ArrayList singlePrm, Activity mMessageItems, TextView mFiller)
																						{ return null; }
	@Override
	public final String buildFolderIdsRequest (ArrayList moreFolders)
																						{ return null; }
	@Override
	public final String buildUpdateItemsRequest (ArrayList remDate, ArrayList dates)
																						{ return null; }
	@Override
	public final String contentValuesToXml (ContentValues attendee)
																						{ return null; }
	@Override
	public final String contentValuesToXmlUpdate (ContentValues attendee)
																						{ return null; }
	@Override
	public final ToggleValue loadListView (ArrayList singlePrm, Activity mListItems, TextView mFiller)
																						{ return null; }
	@Override
	public final String buildCreateIdsRequest (ArrayList someAttendees)
																						{ return null; }
	@Override
	public final String buildCopyItemsRequest (ArrayList nextRequest, ArrayList lastRequestUpdateService, ContentValues newAttendees)
																						{ return null; }
	@Override
	public final String buildContactXml (ContentValues newAttendees)
																						{ return null; }
	@Override
	public final String buildDraftXml (ContentValues newAttendees)
																						{ return null; }

	//=====================================================================================================================================================
	// Exchange-only members, not used for POP3
	//=====================================================================================================================================================
	@Override
	public final String requestOofSettings (String folderId)							{ AppUtils.warn(TAG4, "Pop3Service.requestOofSettings was called, but never should be"); return null; }
	/**
	 * Exchange-only members: each logs a warning and returns the bare error string, or a disabled
	 * ToggleValue for the find members.
	 */
	@Override
	public final String getResponseItem (String itemId, String changeKey)				{ AppUtils.warn(TAG4, "Pop3Service.getResponseItem was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String sendItemResponse (String itemId, String changeKey, String message)
																						{ AppUtils.warn(TAG4, "Pop3Service.sendItemResponse was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String getItems (ArrayList<Credentials> itemRefs)						{ AppUtils.warn(TAG4, "Pop3Service.getItems was called, but never should be"); return "ResponseClass=\"Error\""; }
	/**
	 * Notes do not exist on POP3. The disabled ToggleValue carries the error text in its value.
	 */
	@Override
	public final ToggleValue findNotes (ArrayList results, Activity forDialog, TextView statusView)
																						{ AppUtils.warn(TAG4, "Pop3Service.findNotes was called, but never should be"); 
																						  ToggleValue retval = new ToggleValue();
																						  retval.setValue("ResponseClass=\"Error\"Pop3Service.findNotes was called, but never should be");
																						  retval.setEnabled(false);
																						  return retval;
																						}
	@Override
	public final ToggleValue findTasks (ArrayList results, Activity forDialog, TextView statusView)
																						{ AppUtils.warn(TAG4, "Pop3Service.findTasks was called, but never should be"); 
																						  ToggleValue retval = new ToggleValue();
																						  retval.setValue("ResponseClass=\"Error\"Pop3Service.findTasks was called, but never should be");
																						  retval.setEnabled(false);
																						  return retval;
																						}
	@Override
	public final String createNote (ContentValues note)									{ AppUtils.warn(TAG4, "Pop3Service.createNote was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String updateNote (ContentValues note)									{ AppUtils.warn(TAG4, "Pop3Service.updateNote was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String deleteNotes (ArrayList itemIds, ArrayList changeKeys)			{ AppUtils.warn(TAG4, "Pop3Service.deleteNotes was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String createTask (ContentValues task)									{ AppUtils.warn(TAG4, "Pop3Service.createTask was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String updateTask (ContentValues task)									{ AppUtils.warn(TAG4, "Pop3Service.updateTask was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String deleteTasks (ArrayList itemIds, ArrayList changeKeys, ContentValues values)
																						{ AppUtils.warn(TAG4, "Pop3Service.deleteTasks was called, but never should be"); return "ResponseClass=\"Error\""; }
	/**
	 * Flag and category updates fail silently, with the bare error string and no warning logged.
	 */
	@Override
	public final String updateFlagState (ArrayList itemIds, ArrayList changeKeys, ContentValues values)
																						{ return "ResponseClass=\"Error\""; }
	@Override
	public final String updateItemCategories (ArrayList itemIds, ArrayList changeKeys, ContentValues values)
																						{ return "ResponseClass=\"Error\""; }
	}
