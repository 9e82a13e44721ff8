/*
 * Talks to an IMAP4 server through one CkImap client and answers the service-base calls with text
 * shaped like Exchange Web Services SOAP replies, so IMAP results are read the way Exchange
 * results are. A server operation opens the connection (a live session is reused), selects the
 * mailbox whose full name is the folder id, and works on messages by UID, which is kept as the
 * item id. It then disconnects and returns "ResponseClass=..." text, which checkResponse keeps,
 * reformats or turns into null. The folder list comes from ListMailboxes, turned into one
 * FindFolder reply and one GetFolder reply. Sending builds a CkEmail and hands it to the SMTP path
 * of a Pop3Service for the same account. Calendar, contact, note, task and out-of-office members
 * return an error string, a disabled ToggleValue or null.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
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
import com.chilkatsoft.CkEmailBundle;
import com.chilkatsoft.CkImap;
import com.chilkatsoft.CkMailboxes;
import com.chilkatsoft.CkMessageSet;
import com.chilkatsoft.CkString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;

//=====================================================================================================================================================
// Imap4Service: imap4 service actions for the MobiMail application
//=====================================================================================================================================================
/**
 * The IMAP4 service of a connection: folders are the server's mailboxes, emails are fetched by
 * UID (the item id) from the mailbox named by the folder id and handed back as EWS-shaped
 * responses; read state, deletes and moves are done on the server; sending goes through SMTP as
 * for POP3. Calendar, contacts, notes, tasks and out-of-office are Exchange-only.
 */
public class Imap4Service extends EwsMailBase
	{
	private final static String TAG5 = Imap4Service.class.getName();		// used with logger to identify messages coming from this code file

	//=====================================================================================================================================================
	// private data members
	//=====================================================================================================================================================
	private AccountSettings							account       = null;				// reference to the connection to be used
	/**
	 * The single IMAP client of this service, made on first use by getImap. openImapConnection
	 * connects it and closeImapConnection disconnects it, and the server methods disconnect it
	 * before they return, so the next operation starts a fresh session.
	 */
	private CkImap								imap          = null;
	/**
	 * Application context, used for localized resource strings and for the cache directory that
	 * holds saved attachments.
	 */
	private Context 							context       = MobiMailApp.getAppContext();

	//=====================================================================================================================================================
	// constructor
	//=====================================================================================================================================================
	public Imap4Service (long conId)
		{
		// get the connection
		account = ConnectionDb.getConnectionById(conId);
		}

	//=====================================================================================================================================================
	// folder list for the IMAP4 account
	//=====================================================================================================================================================
	@Override
	public final ArrayList loadFolderList (Activity forDialog, TextView statusView)
		{
		if (DebugFlags.enabled) AppUtils.log(TAG5, "loadFolderList start...");
		// addServerFolders fills this list with two XML strings, the FindFolder reply first and
		// the GetFolder reply second. On any failure the list is returned empty.
		ArrayList folderList = new ArrayList();
		// The status view is only touched through runOnUiThread; both the activity and the view
		// must be given, or no update is posted.
		if (forDialog != null && statusView != null) forDialog.runOnUiThread(new ListCountUpdater(this, statusView));
		try {
			// If the connection cannot be opened, the list stays empty and only the library's last
			// error is logged.
			if (openImapConnection()) addServerFolders(folderList);
			else AppUtils.info(TAG5, "Imap4Service.loadFolderList failed to open IMAP connection: " + getImap().lastErrorText());
		} catch (Exception cause) { AppUtils.logException(TAG5, cause); folderList.clear(); }
		// Runs after success, failure or exception; it does nothing when no client was ever made.
		closeImapConnection();
		if (DebugFlags.enabled) AppUtils.log(TAG5, "loadFolderList end...");
		return folderList;
		}

	//=====================================================================================================================================================
	// members used or rejected for IMAP4
	//=====================================================================================================================================================
	@Override
	public final String escapeXml (String message)										{ AppUtils.warn(TAG5, "Imap4Service.searchGALContacts was called, but never should be"); return null; }
	/**
	 * syncKey is not used here: the request always returns headers of the newest numberRequested
	 * emails in the mailbox named by folderId.
	 */
	@Override
	public final String buildFolderRequest (String folderId, String syncKey, int numberRequested)
																						{ return checkResponse(getLatestEmails(folderId, numberRequested)); }
	/**
	 * syncKey is ignored; after is a millisecond timestamp, and only emails received at or after
	 * it are returned.
	 */
	@Override
	public final String buildTimeRangeRequest (String folderId, String syncKey, long after)
	 																					{ return checkResponse(getEmailsSince(folderId, after)); }
	/**
	 * The email's folder id names the mailbox and its item id is the UID fetched in full.
	 */
	@Override
	public final String buildRequestXml (Email thisEmail, String allowHtml)				{ return checkResponse(buildEmailResponse(thisEmail, allowHtml)); }
	/**
	 * Each entry of listPairs is a Credentials object whose user name holds the UID and whose
	 * folder id holds the mailbox.
	 */
	@Override
	public final String buildIdsRequest (ArrayList listPairs)							{ return checkResponse(buildEmailsResponse(listPairs)); }
	@Override
	public final String getFolderPath (String itemId, String changeKey)					{ AppUtils.warn(TAG5, "Imap4Service.getMtgReq was called, but never should be"); return null; }
	/**
	 * changeKey has no meaning for IMAP; the single id is wrapped in a one-element list so the
	 * batch path does the work.
	 */
	@Override
	public final String buildFlagRequest (String folderId, String itemId, String changeKey, boolean isRead)
																						{ ArrayList<String> single = new ArrayList<String>();
																						  single.add(itemId);
																						  return checkResponse(setSeenOnServer(folderId, single, isRead));
																						}
	/**
	 * All ids must belong to folderId, because only that one mailbox is selected before the flags
	 * are set.
	 */
	@Override
	public final String buildBatchRequestFlag (String folderId, ArrayList itemIds, ArrayList changeKeys, boolean isRead)
																						{ return checkResponse(setSeenOnServer(folderId, itemIds, isRead)); }
	/**
	 * The single id goes through the batch delete. A deleteType of 1100 skips the copy to the
	 * trash mailbox.
	 */
	@Override
	public final String buildUpdateRequest (String folderId, String itemId, String changeKey, int deleteType)
																						{ ArrayList<String> single = new ArrayList<String>();
																						  single.add(itemId);
																						  return checkResponse(deleteEmailsFromServer(folderId, single, deleteType));
																						}
	/**
	 * changeKeys is ignored; every UID in itemIds is deleted from folderId in one flag-and-expunge
	 * pass.
	 */
	@Override
	public final String buildBatchRequest (String folderId, ArrayList itemIds, ArrayList changeKeys, int deleteType)
																						{ return checkResponse(deleteEmailsFromServer(folderId, itemIds, deleteType)); }
	/**
	 * A move is a copy to toFolderId followed by a delete from fromFolderId; changeKey is ignored.
	 */
	@Override
	public final String buildMoveRequest (String fromFolderId, String itemId, String changeKey, String toFolderId)
																						{ ArrayList<String> single = new ArrayList<String>();
																						  single.add(itemId);
																						  return checkResponse(moveEmailsOnServer(fromFolderId, toFolderId, single));
																						}
	/**
	 * Despite its name, this moves every UID in itemIds from fromFolderId to toFolderId.
	 */
	@Override
	public final String buildRecipientsRequest (String fromFolderId, String toFolderId, ArrayList itemIds, ArrayList changeKeys)
																						{ return checkResponse(moveEmailsOnServer(fromFolderId, toFolderId, itemIds)); }
	/**
	 * Returns the bare error marker without going through checkResponse, so the caller gets the
	 * unformatted string.
	 */
	@Override
	public final String buildMoveItemsRequest (ArrayList nextRequest, ArrayList fixMoves, ContentValues cv)
																						{ return "ResponseClass=\"Error\""; }

	//=====================================================================================================================================================
	// sending members (supported for IMAP4 through SMTP)
	//=====================================================================================================================================================
	@Override
	public final String buildCopyRequest (String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
																						{ return checkResponse(sendEmailMessage(toAddresses, ccAddresses, bccAddresses, emailSubject, emailBody)); }
	/**
	 * An empty historyId sends the draft body as it is; otherwise the stored original body is
	 * appended. Stored attachments are added when the email has any.
	 */
	@Override
	public final String buildResponseXml (Email whichEmail, String historyId)			{ return checkResponse(sendDraftMessage(whichEmail, historyId)); }
	/**
	 * Returns the bare error marker with no log entry.
	 */
	@Override
	public final String buildPairRequest (String itemId, String changeKey)				{ return "ResponseClass=\"Error\""; }
	/**
	 * The reply, reply-all and forward members take the same path: the original body named by
	 * historyId is appended and the result is sent by SMTP. folderId is not used.
	 */
	@Override
	public final String sendReply (String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
																						{ return checkResponse(sendQuotedEmail(historyId, toAddresses, ccAddresses, bccAddresses, emailSubject, emailBody)); }
	@Override
	public final String sendReplyAll (String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
																						{ return checkResponse(sendQuotedEmail(historyId, toAddresses, ccAddresses, bccAddresses, emailSubject, emailBody)); }
	@Override
	public final String sendForward (String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
																						{ return checkResponse(sendQuotedEmail(historyId, toAddresses, ccAddresses, bccAddresses, emailSubject, emailBody)); }
	/**
	 * Drafts cannot be saved to the server through this service, so the call is logged and
	 * refused.
	 */
	@Override
	public final String saveEmail (String folderId, String itemId, Integer flags, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody, String attachments, String messageClass)
																						{ AppUtils.warn(TAG5, "Imap4Service.saveEmail was called, but never should be"); return "ResponseClass=\"Error\""; }
	/**
	 * Writes one embedded item or attachment of a server email to a file. saveTo is both the
	 * attachment row's _id and the id the email parts are matched against, and the outcome is
	 * reported through success.
	 */
	@Override
	public final void runAsyncRequest (String saveTo, String filenameToSave, Activity whichActivity, ProgressDialog progress, ToggleValue success)
		{
		// The save needs external storage that is present and writable; otherwise success only
		// gets the localized storage message.
		if (AppUtils.isStorageAvailable() && !AppUtils.isStorageReadOnly())
			{
			// success starts as enabled with a success marker, and each failure below disables it
			// and replaces the text.
			success.setEnabled(true); success.setValue("ResponseClass=\"Success\"");
			// extract the embedded content or attachment as a file
			try {
				String filePath;
				String fileName;
				// Splits at the last slash, so "/dir/sub/a.pdf" gives the path "/dir/sub/" and the
				// name "a.pdf". A bare "a.pdf" has no slash and goes into a MobiMail folder under
				// the cache directory.
				int    fileLoc  = filenameToSave.lastIndexOf('/');
				if (fileLoc < 0)
				{	filePath = context.getCacheDir().toString() + "/MobiMail/";
					fileName = filenameToSave;
				}
				else
				{	filePath = filenameToSave.substring(0,fileLoc+1);
					fileName = filenameToSave.substring(fileLoc+1);
				}
				// The attachment row gives the item id (the UID), and the stored email for that id
				// gives the folder id, which is the mailbox to select. A missing row or email
				// throws and is caught below.
				EmailAttachment target = EmailAttachmentStore.findByColumn("_id", saveTo);
				String itemId     = target.getItemId();
				String folderId   = EmailStore.findById(account.getAccountId(), itemId).getFolderId();
				// The progress text is posted on the UI thread only when both the activity and the
				// dialog are given.
				if (whichActivity != null && progress != null) whichActivity.runOnUiThread(new ProgressMessageUpdater(this, progress, context.getString(ResourceIds.EmailService_09)));
				// fetchEmail leaves the connection open; it is closed after the loops.
				CkEmail message = fetchEmail(folderId, itemId);
				// A null message means the open, the select or the fetch failed, and the library's
				// last error text is put into the error reply.
				if (message == null) {success.setEnabled(false); success.setValue("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}
				else
				{	boolean saved = false;
					// Embedded (related) parts are tried first, matched when their content id
					// equals saveTo exactly; the saved flag stops both loops at the first match.
					for (int i=0; !saved && i<message.get_NumRelatedItems(); i++)
					{	if (saveTo.equals(message.getRelatedContentID(i)))
						{	saved = true;
							// The file name is set before saving, so the part is written under the
							// requested name and not its own.
							message.SetRelatedFilename(i, fileName);
							if (!message.SaveRelatedItem(i,filePath)) {success.setEnabled(false); success.setValue("ResponseClass=\"Error\"[failed to save IMAP embedded content to file]");}
						}
					}
					// Attachments are matched by rebuilding an id from the content id (or "" when
					// there is none), the folder, the UID and the attachment index, and comparing
					// it with saveTo.
					for (int i=0; !saved && i<message.get_NumAttachments(); i++)
					{	String attId = getAttachmentContentId(null, getImap(), message, i);
						if (makeAttachmentId(attId == null ? "" : attId, folderId, itemId, i).equals(saveTo))
						{	saved = true;
							message.SetAttachmentFilename(i, fileName);
							if (!message.SaveAttachedFile(i,filePath)) {success.setEnabled(false); success.setValue("ResponseClass=\"Error\"[failed to save IMAP attachment to file]");}
						}
					}
					// Neither loop found a part whose id equals saveTo.
					if (!saved) {success.setEnabled(false); success.setValue("ResponseClass=\"Error\"[attachment not found in the IMAP email]");}
				}
			} catch (Exception e) { AppUtils.logException(TAG5, e); success.setEnabled(false); success.setValue(context.getString(ResourceIds.EmailService_39)); }
			// Closes the connection opened by fetchEmail, whether the save succeeded or not.
			closeImapConnection();
			}
		else success.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_35));
		}
	/**
	 * Uploading an attachment is not supported for IMAP4; the call only logs and returns the error
	 * marker.
	 */
	@Override
	public final String sendWithProgress (String itemId, String changeKey, String fileName, String mimeType, String filePath, Activity forDialog, ProgressDialog progress)
																						{ AppUtils.warn(TAG5, "Imap4Service.saveAnAttachment was called, but is not supported..."); return "ResponseClass=\"Error\""; }

	//=====================================================================================================================================================
	// calendar and contacts members, not used for IMAP4
	//=====================================================================================================================================================
	@Override
	public final ToggleValue loadCalendarView (Calendar itemStartDate, Calendar itemStopDate, ArrayList singlePrm, Activity mCalendarItems, TextView mFiller)
																						{ AppUtils.warn(TAG5, "Imap4Service.getCalendarCollection was called, but never should be");
																						  // The ToggleValue is disabled and carries error
																						  // text, so the caller takes the failure branch
																						  // without a null check.
																						  ToggleValue retval = new ToggleValue();
																						  retval.setValue("ResponseClass=\"Error\"Imap4Service.getCalendarCollection was called, but never should be");
																						  retval.setEnabled(false);
																						  return retval;
																						}
	/**
	 * The calendar members from here on only log a warning and return the bare error marker,
	 * because IMAP4 has no calendar store.
	 */
	@Override
	public final String getCalendarItem (String calendarId, String changeKey)
																						{ AppUtils.warn(TAG5, "Imap4Service.getCalItem was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String downloadEvents (ArrayList eventIds)
																						{ AppUtils.warn(TAG5, "Imap4Service.downloadEvents was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String getRecurringMaster (String calendarId, String occurrenceId)
																						{ AppUtils.warn(TAG5, "Imap4Service.getRecurringMaster was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildSimpleRequest (String whichFolder, String calendarId, String substitutes)
																						{ AppUtils.warn(TAG5, "Imap4Service.deleteCalItem was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildFindItemRequest (String someFolder, String someIds, int mtgForwardDate, int mtgBackDate, String mtgDate)
																						{ AppUtils.warn(TAG5, "Imap4Service.respondCalItem was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildPagedRequest (String someFolder, String oldIds, int mtgForwardDate, int mtgBackDate, String mtgDate)
				 																		{ AppUtils.warn(TAG5, "Imap4Service.respondToMtgReq was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildDateRangeRequest (Calendar singleStartDate, Calendar noDateCompare, String singleLocation)
																						{ AppUtils.warn(TAG5, "Imap4Service.searchForMtgReq was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String buildAppointmentRequest (String uniqueId, String singleStartDate, String noDateCompare, boolean something, Calendar singleLocation, Calendar somethingElse, int itemEndDate, String anything, String anywhereElse, String inbox, String sent, int singleChoice)
																						{ AppUtils.warn(TAG5, "Imap4Service.createEvent was called, but never should be");	return "ResponseClass=\"Error\""; }
	@Override
	public final String buildCalendarEventRequest (String calendarId, String calendarPrm, String folderId, String reminderString, String sourceFolder, boolean singleDate, Calendar singleStartDate, Calendar singleEndDate, int impactedCount, String location, String reminderIds, String singlePrm, String calLoc, int allMatches, String biggestString)
																						{ AppUtils.warn(TAG5, "Imap4Service.updateEvent was called, but never should be"); return "ResponseClass=\"Error\""; }
	/**
	 * Contacts are not kept on an IMAP4 server; the reply is a disabled ToggleValue with error
	 * text, the same as for the calendar view.
	 */
	@Override
	public final ToggleValue loadContactsView (ArrayList singlePrm, Activity mContactsItems, TextView mFiller)
																						{ AppUtils.warn(TAG5, "Imap4Service.syncPersonalContacts was called, but never should be");
																						  ToggleValue retval = new ToggleValue();
																						  retval.setValue("ResponseClass=\"Error\"Imap4Service.syncPersonalContacts was called, but never should be");
																						  retval.setEnabled(false);
																						  return retval;
																						}

	//=====================================================================================================================================================
	// connection test for this IMAP4 account
	//=====================================================================================================================================================
	@Override
	public final void runSync (ListCallback response, Activity forDialog, ProgressDialog message)
		{
		// Log lines at start and end are written only when DebugFlags.enabled is set.
		if (DebugFlags.enabled) AppUtils.log(TAG5, "Imap4Service testConnection begin...");

		// log the fact that we attempting to setup this account connection
		AppUtils.info(TAG5, "Account Name: [" + account.getAccountName() + "]");
		AppUtils.info(TAG5, "Provider: [" + account.getProviderId() + "]");
		AppUtils.info(TAG5, "Service Type: [" + account.getServiceType() + "]");
		// The inbox-folder field of the account is logged as the email address; the same field is
		// used as the From address when sending.
		AppUtils.info(TAG5, "Email Address: [" + account.getInboxFolder() + "]");

		// the server and user name as entered are the ones to connect with; the caller stores them
		if (!account.getEnteredHost().equals("")) account.setHost(account.getEnteredHost());
		// The entered host and user name replace the stored ones only when not empty, so the
		// connection below uses what was typed.
		if (!account.getEnteredUserName().equals("")) account.setUserName(account.getEnteredUserName());

		// initialize
		StringBuilder 			 fail 			   = new StringBuilder();
		// Stays null unless the IMAP connection opens; in that case onList is not reached, because
		// success is still disabled.
		ArrayList    			folderList 		   = null;
		ToggleValue				success			   = new ToggleValue();
		// Only openSmtpConnection can enable success. The test therefore passes only when the IMAP
		// login, a non-empty mailbox list and the SMTP connection all succeed.
		success.setEnabled(false);

		// now try to connect to IMAP4 server, get folder list, and connect SMTP server for sending
		try
		{
			// log the fact that we attempting to setup this account connection
			fail.append(describeConnectionAttempt("IMAP4",account));
			// The same connection description starts the failure text and is also written to the
			// log.
			AppUtils.info(TAG5, describeConnectionAttempt("IMAP4 testConnection",account));

			// update the progress dialog text
			if (forDialog != null && message != null) forDialog.runOnUiThread(new ProgressMessageUpdater(this, message, context.getString(ResourceIds.EmailService_02)));

			// first, we will open a connection to test
			if (openImapConnection())
			{
				// A fresh list receives the FindFolder and GetFolder XML strings from
				// addServerFolders.
				folderList = new ArrayList();

				// verify by reading the mailboxes
				if (forDialog != null && message != null) forDialog.runOnUiThread(new ProgressMessageUpdater(this, message, context.getString(ResourceIds.EmailService_04)));
				addServerFolders(folderList);
				// An empty list means ListMailboxes failed, because addServerFolders returns early
				// only in that case.
				if (folderList.size() == 0)
				{
					success.setEnabled(false);
					fail.append(context.getString(ResourceIds.Imap4Service_01));
					AppUtils.info(TAG5, getImap().lastErrorText());
					// The library's raw error text is added to the failure message only when
					// DebugFlags.enabled is set; otherwise only the localized text is shown.
					if ( DebugFlags.enabled ) fail.append(getImap().lastErrorText());
				}
				else
				{
					AppUtils.info(TAG5, "IMAP4 testConnection successfully opened IMAP4 connection");

					// now open the SMTP connection to see if it will verify
					if (forDialog != null && message != null) forDialog.runOnUiThread(new ProgressMessageUpdater(this, message, context.getString(ResourceIds.EmailService_05)));
					// The SMTP check uses a Pop3Service for the same account id. On failure it
					// writes its error text into success, and on success it enables success.
					if (new Pop3Service(account.getAccountId()).openSmtpConnection(true,success))
					{
						AppUtils.info(TAG5, "IMAP4 testConnection successfully opened SMTP connection");
					}
					else
					{
						AppUtils.info(TAG5, "IMAP4 testConnection failed to open SMTP connection");
						// Appends the error text that openSmtpConnection left in success.
						fail.append(success.getValue());
					}
				}
			}
			else
			{
				AppUtils.info(TAG5, "IMAP4 testConnection failed to open IMAP4 connection\n" + getImap().lastErrorText());
				fail.append(context.getString(ResourceIds.Imap4Service_01));
				if ( DebugFlags.enabled ) fail.append(getImap().lastErrorText());
				// Keeps folderList null after a failed open, and the failure path is taken.
				folderList = null;
			}
		} catch (Exception cause)
		{
			AppUtils.logException(TAG5, cause);
			AppUtils.info(TAG5, "Exception ocurred accessing IMAP4 server: " + (cause.getMessage() == null ? "Unknown error" : cause.getMessage()) );
			// A null exception message is replaced by a localized generic error, and blank lines
			// separate it from any later text.
			fail.append( cause.getMessage() == null ? context.getString(ResourceIds.EmailService_13) : cause.getMessage() );
			fail.append("\n\n");
			success.setEnabled(false);
		}
		// Disconnects after every outcome of the test, including an exception.
		closeImapConnection();

		// deliver the final response
		if ( success.getEnabled() )
			{ AppUtils.info(TAG5, "Connection works. Calling PassWithResponse");
			  // The account passed on carries the entered host and user name copied above, for the
			  // caller to store.
			  response.onList(folderList, account);
			}
		else
			{ AppUtils.info(TAG5, "Problem.  Calling didTestFailWithError. Message:" + fail.toString());
			  // The failure text holds the connection description followed by each error appended
			  // along the way.
			  response.onFailure(fail.toString());
			}

		if ( DebugFlags.enabled ) AppUtils.log(TAG5, "Imap4Service testConnection end...");
		}

	//=====================================================================================================================================================
	// helper methods
	//=====================================================================================================================================================
	// keep success and error reports, turn EWS-style errors into reports, drop anything else
	private String checkResponse (String response)
		{
		if (response.contains("ResponseClass=\"Success\"") | response.contains("{ERR!}REPORT-")) {}
		else if (response.contains("ResponseClass=\"Error\"")) {response = formatParseError(response);}
		else {response = null;}
		return response;
		}

	// make the folder list (FindFolder) and the distinguished folders (GetFolder) from the server's mailboxes
	private void addServerFolders (ArrayList folderList)
		{
		// The empty reference and the "*" pattern list every mailbox at every level of the
		// hierarchy.
		CkMailboxes mailboxes = getImap().ListMailboxes("", "*");
		// On failure nothing is added, so the caller sees an empty list.
		if (mailboxes == null) {AppUtils.info(TAG5, "Imap4Service.ListMailboxes: " + getImap().lastErrorText()); return;}
		// The server's hierarchy separator, such as "/" or "."; "/" is assumed when the server
		// gives none.
		String separator = getImap().get_SeparatorChar();
		if (separator == null) separator = "/";

		// mailboxes
		folderList.add(folderListXml(mailboxes, separator));
		// The first list entry is the FindFolder XML of all mailboxes; the GetFolder XML follows
		// as the second.
		AppUtils.info(TAG5, "success from getFolderList");

		// distinguished folder list: inbox, calendar, sent items, deleted items, contacts, drafts, tasks, notes
		AppUtils.info(TAG5, "get distinguished folder list");
		// Eight fixed slots in order: inbox, calendar, sent, deleted, contacts, drafts, tasks,
		// notes. Slots IMAP4 cannot fill are "". INBOX is matched by name only, because no
		// special-use flag is passed for it.
		String [] folderNames = {findMailbox(mailboxes, separator, null, new String[] {"INBOX"}), "",
				findMailbox(mailboxes, separator, "\\Sent", new String[] {"Sent", "Sent Items", "Sent Messages", "Sent Mail"}),
				findMailbox(mailboxes, separator, "\\Trash", new String[] {"Trash", "Deleted Items", "Deleted Messages"}), "",
				findMailbox(mailboxes, separator, "\\Drafts", new String[] {"Drafts"}), "", ""};
		// The same mailbox list and separator are used, so parent ids and child counts match the
		// FindFolder reply.
		folderList.add(distinguishedFoldersXml(folderNames, mailboxes, separator));
		AppUtils.info(TAG5, "success getting distinquished folders");
		}

	// the mailbox carrying the special-use flag, else the first whose own name is one of the given names; "" when none
	private static String findMailbox (CkMailboxes mailboxes, String separator, String flag, String [] names)
		{
		// A mailbox with the special-use flag wins over every name match. Mailboxes that cannot be
		// selected are skipped, because they cannot hold messages.
		if (flag != null)
			for (int i=0; i<mailboxes.get_Count(); i++)
				if (mailboxes.HasFlag(i, flag) && mailboxes.IsSelectable(i)) return mailboxes.getName(i);
		// Names are tried in the given order against every mailbox, so a "Sent" mailbox anywhere
		// wins over a "Sent Items" mailbox. The leaf name is compared without regard to case, so
		// "Archive/sent" matches "Sent".
		for (String name : names)
			for (int i=0; i<mailboxes.get_Count(); i++)
				if (leafName(mailboxes.getName(i), separator).equalsIgnoreCase(name) && mailboxes.IsSelectable(i)) return mailboxes.getName(i);
		// "" is also the value for slots that have no mailbox, so the caller cannot tell "not
		// found" from "not applicable".
		return "";
		}

	/**
	 * Last level of a mailbox name: "INBOX/Work/Projects" with "/" gives "Projects", and a name
	 * without the separator is returned whole. Using the separator's length handles
	 * multi-character separators.
	 */
	private static String leafName (String fullName, String separator)
		{
		int pos = fullName.lastIndexOf(separator);
		return pos < 0 ? fullName : fullName.substring(pos + separator.length());
		}

	/**
	 * Everything before the last separator: "INBOX/Work/Projects" gives "INBOX/Work", and a
	 * top-level name gives "", which is the root.
	 */
	private static String parentName (String fullName, String separator)
		{
		int pos = fullName.lastIndexOf(separator);
		return pos < 0 ? "" : fullName.substring(0, pos);
		}

	/**
	 * Counts direct children only, because a mailbox counts when its parent equals fullName
	 * exactly. With "A", "A/B" and "A/B/C", "A" has one child. Each call scans the whole list.
	 */
	private static int countChildren (CkMailboxes mailboxes, String fullName, String separator)
		{
		int children = 0;
		for (int i=0; i<mailboxes.get_Count(); i++)
			if (parentName(mailboxes.getName(i), separator).equals(fullName)) children++;
		return children;
		}

	/**
	 * Builds the inner elements of one folder, with the full mailbox name as its id; ChangeKey is
	 * always empty.
	 */
	private static String folderXml (String fullName, CkMailboxes mailboxes, String separator)
		{
		String xmlBody = "";
		// The name is HTML-encoded so characters such as &, < and " in a mailbox name cannot break
		// the attribute or the XML.
		xmlBody = xmlBody.concat("<t:FolderId Id=\"" + TextUtils.htmlEncode(fullName) + "\" ChangeKey=\"\"/>");
		// An empty name, an unfilled distinguished slot, gets an empty parent id and no parent
		// lookup.
		xmlBody = xmlBody.concat("<t:ParentFolderId Id=\"" + TextUtils.htmlEncode(fullName.equals("") ? "" : parentName(fullName, separator)) + "\" ChangeKey=\"\"/>");
		// Every mailbox is given the mail folder class, because IMAP4 mailboxes hold only
		// messages.
		xmlBody = xmlBody.concat("<t:FolderClass>IPF.Note</t:FolderClass>");
		xmlBody = xmlBody.concat("<t:DisplayName>" + TextUtils.htmlEncode(leafName(fullName, separator)) + "</t:DisplayName>");
		// An empty slot reports zero children and is not scanned; a real mailbox counts its direct
		// children.
		xmlBody = xmlBody.concat("<t:ChildFolderCount>" + (fullName.equals("") ? 0 : countChildren(mailboxes, fullName, separator)) + "</t:ChildFolderCount>");
		return xmlBody;
		}

	/**
	 * Builds a complete SOAP envelope in the form of an Exchange FindFolder reply, always marked
	 * Success, so the same parser reads IMAP and Exchange folder lists.
	 */
	private static String folderListXml (CkMailboxes mailboxes, String separator)
		{
    	// every mailbox of the server, each under its parent mailbox
    	String xmlBody = "";
    	xmlBody = xmlBody.concat("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
	   	xmlBody = xmlBody.concat("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">");
    	xmlBody = xmlBody.concat("<s:Header>");
    	xmlBody = xmlBody.concat("<h:ServerVersionInfo xmlns:h=\"http://schemas.microsoft.com/exchange/services/2006/types\" xmlns=\"http://schemas.microsoft.com/exchange/services/2006/types\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" MajorVersion=\"15\" MinorVersion=\"0\" MajorBuildNumber=\"815\" MinorBuildNumber=\"6\"/>");
    	xmlBody = xmlBody.concat("</s:Header>");
    	xmlBody = xmlBody.concat("<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
    	xmlBody = xmlBody.concat("<m:FindFolderResponse xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">");
    	xmlBody = xmlBody.concat("<m:ResponseMessages>");
  		xmlBody = xmlBody.concat("<m:FindFolderResponseMessage ResponseClass=\"Success\">");
		xmlBody = xmlBody.concat("<m:ResponseCode>NoError</m:ResponseCode>");
		// The total equals the number of mailboxes, and the last-item flag is true, because all
		// mailboxes are listed in one reply.
		xmlBody = xmlBody.concat("<m:RootFolder TotalItemsInView=\"" + mailboxes.get_Count() + "\" IncludesLastItemInRange=\"true\">");
		xmlBody = xmlBody.concat("<t:Folders>");
		// Folders appear in the server's listing order; nesting is expressed only through each
		// folder's parent id.
		for (int i=0; i<mailboxes.get_Count(); i++)
			{
			xmlBody = xmlBody.concat("<t:Folder>");
			xmlBody = xmlBody.concat(folderXml(mailboxes.getName(i), mailboxes, separator));
			xmlBody = xmlBody.concat("</t:Folder>");
			}
		xmlBody = xmlBody.concat("</t:Folders>");
		xmlBody = xmlBody.concat("</m:RootFolder>");
  		xmlBody = xmlBody.concat("</m:FindFolderResponseMessage>");
    	xmlBody = xmlBody.concat("</m:ResponseMessages>");
    	xmlBody = xmlBody.concat("</m:FindFolderResponse>");
    	xmlBody = xmlBody.concat("</s:Body>");
    	xmlBody = xmlBody.concat("</s:Envelope>");
    	return xmlBody;
		}

	/**
	 * Builds a GetFolder-shaped envelope with one response message per slot of folderNames.
	 * Indexes 0 to 7 are read, so the array must have eight entries.
	 */
	private static String distinguishedFoldersXml (String [] folderNames, CkMailboxes mailboxes, String separator)
		{
    	String xmlBody = "";

    	// the distinguished folders found on the server; those IMAP4 does not have are left empty
    	xmlBody = xmlBody.concat("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
    	xmlBody = xmlBody.concat("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">");
    	xmlBody = xmlBody.concat("<s:Header>");
    	xmlBody = xmlBody.concat("<h:ServerVersionInfo xmlns:h=\"http://schemas.microsoft.com/exchange/services/2006/types\" xmlns=\"http://schemas.microsoft.com/exchange/services/2006/types\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" MajorVersion=\"15\" MinorVersion=\"0\" MajorBuildNumber=\"815\" MinorBuildNumber=\"6\"/>");
    	xmlBody = xmlBody.concat("</s:Header>");
    	xmlBody = xmlBody.concat("<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
    	xmlBody = xmlBody.concat("<m:GetFolderResponse xmlns:m=\"http://schemas.microsoft.com/exchange/services/2006/messages\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/2006/types\">");
    	xmlBody = xmlBody.concat("<m:ResponseMessages>");
    	// Each of the eight slots gets its own message marked Success, including slots whose name
    	// is "" and which describe an empty folder.
    	for (int i=0; i<=7; i++)
    		{
			xmlBody = xmlBody.concat("<m:GetFolderResponseMessage ResponseClass=\"Success\">");
			xmlBody = xmlBody.concat("<m:ResponseCode>NoError</m:ResponseCode>");
			xmlBody = xmlBody.concat("<m:Folders>");
			// Slots 1, 4 and 6 (calendar, contacts, tasks) are wrapped in their typed folder
			// elements; all other slots use the plain Folder element. The closing tags below use
			// the same choice.
			if (i == 1)  xmlBody = xmlBody.concat("<t:CalendarFolder>");
		    else if (i == 4) xmlBody = xmlBody.concat("<t:ContactsFolder>");
			else if (i == 6) xmlBody = xmlBody.concat("<t:TasksFolder>");
			else xmlBody = xmlBody.concat("<t:Folder>");
			xmlBody = xmlBody.concat(folderXml(folderNames[i], mailboxes, separator));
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

	// the UIDs of the selected mailbox matching the search, oldest first; null on failure
	private int [] searchUids (String criteria)
		{
		CkMessageSet found = getImap().Search(criteria, true);
		if (found == null) return null;
		int [] uids = new int[found.get_Count()];
		for (int i=0; i<uids.length; i++) uids[i] = found.GetId(i);
		Arrays.sort(uids);
		return uids;
		}

	/**
	 * HasUids makes the set address messages by UID. Each id must be a decimal string, or parseInt
	 * throws; every caller catches that.
	 */
	private static CkMessageSet uidSet (ArrayList itemIds)
		{
		CkMessageSet set = new CkMessageSet();
		set.put_HasUids(true);
		for (Object id : itemIds) set.InsertId(Integer.parseInt((String) id));
		return set;
		}

	// retrieve the headers of the latest emails of the mailbox
	private String getLatestEmails (String requestFolder, int numberRequested)
		{
		// initialize
		int numberOfEmails = 0;
		// Stays 0 when nothing is fetched; the count is also shown in the empty-reply message.
		int numberReturned = 0;
		String body = "";

		try
		{
			// open the connection to the IMAP4 server and the mailbox of the folder
			if (!openImapConnection()) {return "{ERR!}REPORT-BAD-CONNECTION[" + getImap().lastErrorText() + "]";}
			// The folder id is the full mailbox name. The string overload of closeImapConnection
			// disconnects and returns the error text in one step.
			if (!getImap().SelectMailbox(requestFolder)) {return closeImapConnection("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}

			// first we will get all of the UIDs of the mailbox
			int [] uids = searchUids("ALL");
			if (uids == null) {return closeImapConnection("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}

			// fetch the headers of the newest ones
			numberOfEmails = uids.length;
			// Example: 250 UIDs and 50 requested give 50 returned and i0 = 200, so indexes 200 to
			// 249, the newest, are fetched. With 30 UIDs, all 30 are taken and i0 is 0.
			numberReturned = numberOfEmails > numberRequested ? numberRequested : numberOfEmails;
			int i0 = numberOfEmails-numberReturned;
			CkMessageSet newest = new CkMessageSet();
			newest.put_HasUids(true);
			for (int i=i0; i<numberOfEmails; i++) newest.InsertId(uids[i]);
			// Only headers are fetched for the list; whole messages are fetched later by
			// buildEmailResponse.
			CkEmailBundle headers = getImap().FetchHeaders(newest);
			if (headers == null) {return closeImapConnection("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}

			// now create the response, newest first
			body = body.concat(beginSoapResponse(1, numberReturned, numberOfEmails, i0==0));
	    	// Walks the bundle from its end so the reply lists the newest email first. The last
	    	// flag of beginSoapResponse is true only when i0 is 0, that is when the whole mailbox
	    	// was included.
	    	for (int i=headers.get_Count()-1; i>=0; i--)
    			body = body.concat(formatToXml(null, getImap(), requestFolder, headers.GetEmail(i), 1, "HTML"));
			body = body.concat(endSoapResponse(1, numberReturned));
    	}
    	catch (Exception failed) { AppUtils.logException(TAG5, failed); body = "ResponseClass=\"Error\"" + context.getString(ResourceIds.EmailService_25); }
		// Disconnects after both success and exception; the early returns above disconnect on
		// their own.
		closeImapConnection();

		// empty strings not allowed
		if (body.equals("")) {
			// The body is empty only when nothing was appended; this rule keeps an empty string
			// from being returned.
			body = "ResponseClass=\"Error\", getEmailList[no email to return - message count = " + numberOfEmails + "]";
		}

		// return any created response
		return body;
		}

	// retrieve the headers of the emails of the mailbox that are newer than the given time
	private String getEmailsSince (String requestFolder, long lastDatestamp)
		{
		// Builds the same header-list reply as getLatestEmails, but selects by receive time and
		// has no count limit.
		String body = "";

		try
		{
			// open the connection to the IMAP4 server and the mailbox of the folder
			if (!openImapConnection()) {return "{ERR!}REPORT-BAD-CONNECTION[" + getImap().lastErrorText() + "]";}
			if (!getImap().SelectMailbox(requestFolder)) {return closeImapConnection("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}

			// the server searches by day; the time of day is compared below in the format of DateTimeReceived
			SimpleDateFormat searchDay = new SimpleDateFormat("d-MMM-yyyy", Locale.US);
			// UTC with a fixed-width, zero-padded pattern makes string order match time order, so
			// compareTo below works as a time comparison.
			SimpleDateFormat received = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
			received.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The cut-off is written in the same format that formatDateTimeReceived gives each
			// header.
			String lastDate = received.format(new Date(lastDatestamp));
			// IMAP SINCE matches whole days, so the search takes everything from the start of the
			// stamp's day. The day is formatted in the device's default time zone, and Locale.US
			// keeps the month abbreviation in English, as the search syntax needs.
			int [] uids = searchUids("SINCE " + searchDay.format(new Date(lastDatestamp)));
			if (uids == null) {return closeImapConnection("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}
			CkMessageSet since = new CkMessageSet();
			since.put_HasUids(true);
			// Every matching UID is fetched; there is no count limit here, unlike getLatestEmails.
			for (int uid : uids) since.InsertId(uid);
			CkEmailBundle headers = getImap().FetchHeaders(since);
			if (headers == null) {return closeImapConnection("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}

			ArrayList<CkEmail> newer = new ArrayList<CkEmail>();
			// Walking backwards gives newest first. An email received exactly at the stamp is kept
			// (>= 0), and ones earlier on the same day are dropped.
			for (int i=headers.get_Count()-1; i>=0; i--)
				if (formatDateTimeReceived(headers.GetEmail(i)).compareTo(lastDate) >= 0) newer.add(headers.GetEmail(i));

			// The count and total are both the filtered number, and the last-item flag is always
			// true, because every newer email is included.
			body = body.concat(beginSoapResponse(1, newer.size(), newer.size(), true));
	    	for (CkEmail email : newer)
    			body = body.concat(formatToXml(null, getImap(), requestFolder, email, 1, "HTML"));
			body = body.concat(endSoapResponse(1, newer.size()));
    	}
    	catch (Exception failed) { AppUtils.logException(TAG5, failed); body = "ResponseClass=\"Error\"" + context.getString(ResourceIds.EmailService_25); }
		closeImapConnection();

		// empty strings not allowed
		if (body.equals("")) {
			// The body is empty only when nothing was appended; this rule keeps an empty string
			// from being returned.
			body = "ResponseClass=\"Error\", fetchTheNewEmails[no email to return]";
		}

		// return any created response
		return body;
		}

	// fetch one whole email by its UID from the mailbox of its folder, on the open connection
	private CkEmail fetchEmail (String folderId, String uniqueId)
		{
		// The connection is left open on success and on failure; the caller must call
		// closeImapConnection. An id that is not numeric throws from parseInt, and the caller
		// catches it.
		if (!openImapConnection()) {AppUtils.info(TAG5, "Imap4Service.fetchEmail(): " + getImap().lastErrorText()); return null;}
		if (!getImap().SelectMailbox(folderId)) {AppUtils.info(TAG5, "Imap4Service.fetchEmail(): " + getImap().lastErrorText()); return null;}
		// The second argument makes the number a UID, not a sequence number. Peek mode, set at
		// open, keeps the fetch from marking the email read.
		CkEmail message = getImap().FetchSingle(Integer.parseInt(uniqueId), true);
		if (message == null) {AppUtils.info(TAG5, "Imap4Service.fetchEmail(): " + getImap().lastErrorText());}
		return message;
		}

	// get the requested email from the IMAP4 server
	private String buildEmailResponse (Email thisEmail, String allowHtml)
		{
		// full email for only the requested id
		String body = "";

		try
		{
			// the item id holds the UID and the folder id the mailbox
			CkEmail message = fetchEmail(thisEmail.getFolderId(), thisEmail.getItemId());
			// A null message comes from a failed open, select or fetch; the error reply names the
			// folder and the id.
			if (message == null) {return closeImapConnection("ResponseClass=\"Error\", getTheEmail: no email from getImap4Email(" + thisEmail.getFolderId() + "," + thisEmail.getItemId() + ")[" + getImap().lastErrorText() + "]");}
			// The total count is the number of messages in the selected mailbox, while one email
			// is returned.
			body = body.concat(beginSoapResponse(2, 1, getImap().get_NumMessages(), true));
			// allowHtml is passed through, so the caller chooses the body format; the list methods
			// always pass "HTML".
			body = body.concat(formatToXml(null, getImap(), thisEmail.getFolderId(), message, 2, allowHtml));
			body = body.concat(endSoapResponse(2, 1));
    	}
    	catch (Exception failed) { AppUtils.logException(TAG5, failed); body = context.getString(ResourceIds.Imap4Service_25); }
		// Disconnects the session that fetchEmail left open, after both success and exception.
		closeImapConnection();

		// empty strings not allowed
		if (body.equals("")) {
			body = "ResponseClass=\"Error\"[no email to return - reason unknown]";
		}

		// return any created response
		return body;
		}

	// get the requested emails from the IMAP4 server
	private String buildEmailsResponse (ArrayList fetchThese)
		{
		String body = "";

		try {
			// open the connection to the IMAP4 server
			if (!openImapConnection()) {return "{ERR!}REPORT-BAD-CONNECTION[" + getImap().lastErrorText() + "]";}

			// now start creating the response using all emails requested
			body = body.concat(beginSoapResponse(2, fetchThese.size(), fetchThese.size(), true));
			// Remembers the mailbox last selected, so runs of emails from one folder need a single
			// select. INBOX, INBOX, Sent selects twice; INBOX, Sent, INBOX selects three times.
			String selected = null;
			// Each entry must be a Credentials object; any other type throws a ClassCastException,
			// which is caught below.
			for (Credentials thisEmail : (ArrayList<Credentials>) fetchThese)
			{
				// the item id holds the UID and the folder id the mailbox
				String uniqueId   = thisEmail.getUsername();
				String folderName = thisEmail.getFolderId();

				// fetch and build string
				if (!folderName.equals(selected))
				{	if (!getImap().SelectMailbox(folderName)) {return closeImapConnection("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}
					selected = folderName;
				}
				// true makes the number a UID. A failure here drops the whole reply, including the
				// emails already built, and returns only the error.
				CkEmail message = getImap().FetchSingle(Integer.parseInt(uniqueId), true);
				// One missing email ends the request; the partial body is discarded for the error
				// text.
				if (message == null) {return closeImapConnection("ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]");}
				body = body.concat(formatToXml(null, getImap(), folderName, message, 2, "HTML"));
			}
			// The count in the closing part is the requested number, which matches the emails
			// appended, because any failure returned early.
			body = body.concat(endSoapResponse(2, fetchThese.size()));
    	}
    	catch (Exception failed) { AppUtils.logException(TAG5, failed); body = context.getString(ResourceIds.Imap4Service_25); }
		closeImapConnection();

		// empty strings not allowed
		if (body.equals("")) {
			body = "ResponseClass=\"Error\"[no email to return - number of requested emails = " + fetchThese.size() + "]";
		}

		// return any response that has been formatted
		return body;
		}

	// set or clear the \Seen flag of the emails on the server
	private String setSeenOnServer (String folderId, ArrayList itemIds, boolean isRead)
		{
		// Exactly one branch below sets the reply; the chain stops at the first step that fails.
		String body;

		try {
			// A failed open yields a connection report, which checkResponse keeps as it is.
			if (!openImapConnection()) body = "{ERR!}REPORT-BAD-CONNECTION[" + getImap().lastErrorText() + "]";
			else if (!getImap().SelectMailbox(folderId)) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
			else if (!getImap().SetFlags(uidSet(itemIds), "\\Seen", isRead ? 1 : 0)) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
			else body = "ResponseClass=\"Success\"[updated " + itemIds.size() + "]";
		}
		catch (Exception failed)
		{
			AppUtils.logException(TAG5, failed);
			body = "ResponseClass=\"Error\"" + context.getString(ResourceIds.EmailService_25);
		}
		// Disconnects after every outcome, including a failed open.
		closeImapConnection();
		return body;
		}

	// delete the emails; unless a permanent delete (1100) is asked for, they are kept in the trash mailbox first
	private String deleteEmailsFromServer (String folderId, ArrayList itemIds, int deleteType)
		{
		// Exactly one branch below sets the reply, and the chain stops at the first failing step.
		String body;

		try {
			// open the connection and start deleting
			if (!openImapConnection())
				{
				// A failed open yields a connection report, which checkResponse keeps unchanged.
				body = "{ERR!}REPORT-BAD-CONNECTION[" + getImap().lastErrorText() + "]";
				}
			else
			{
				// "" means no copy is made before the delete.
				String trash = "";
				// For any type other than 1100, the trash mailbox is looked up as addServerFolders
				// looks it up. If the listing fails, trash stays "" and the emails are deleted
				// with no copy kept.
				if (deleteType != 1100)
				{	CkMailboxes mailboxes = getImap().ListMailboxes("", "*");
					String separator = getImap().get_SeparatorChar();
					if (mailboxes != null && separator != null)
						trash = findMailbox(mailboxes, separator, "\\Trash", new String[] {"Trash", "Deleted Items", "Deleted Messages"});
				}
				// Built before the select; an id that is not numeric throws here and is caught
				// below.
				CkMessageSet set = uidSet(itemIds);
				// Selected after the listing, so the listing cannot change which mailbox the flags
				// apply to.
				if (!getImap().SelectMailbox(folderId)) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
				else if (!trash.equals("") && !trash.equals(folderId) && !getImap().CopyMultiple(set, trash)) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
				else if (!getImap().SetFlags(set, "\\Deleted", 1)) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
				else if (!getImap().Expunge()) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
				else body = "ResponseClass=\"Success\"[deleted " + itemIds.size() + "]";
			}
    	}
		catch (Exception failed)
		{
			AppUtils.logException(TAG5, failed);
			// The exception reply is a resource string; checkResponse keeps it only if it holds
			// one of the markers.
			body = context.getString(ResourceIds.EmailService_28);
		}
		closeImapConnection();

		// return any response that has been formatted
		return body;
		}

	// move the emails to another mailbox: copy them there, then delete them here
	private String moveEmailsOnServer (String fromFolderId, String toFolderId, ArrayList itemIds)
		{
		String body;

		try {
			// The UID set is built before connecting, so an id that is not numeric throws before
			// any server call.
			CkMessageSet set = uidSet(itemIds);
			if (!openImapConnection()) body = "{ERR!}REPORT-BAD-CONNECTION[" + getImap().lastErrorText() + "]";
			else if (!getImap().SelectMailbox(fromFolderId)) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
			else if (!getImap().CopyMultiple(set, toFolderId)) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
			else if (!getImap().SetFlags(set, "\\Deleted", 1)) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
			else if (!getImap().Expunge()) body = "ResponseClass=\"Error\"[" + getImap().lastErrorText() + "]";
			else body = "ResponseClass=\"Success\"[moved " + itemIds.size() + "]";
		}
		catch (Exception failed)
		{
			AppUtils.logException(TAG5, failed);
			body = "ResponseClass=\"Error\"" + MobiMailApp.getAppContext().getString(ResourceIds.EmailService_25);
		}
		// Disconnects after every outcome, as the other server operations do.
		closeImapConnection();
		return body;
		}

	/**
	 * Builds an HTML email from plain fields and sends it through the SMTP path of a Pop3Service
	 * for the same account.
	 */
	private String sendEmailMessage (String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
		{
		// Collects address errors; any error text here stops the send and is returned in place of
		// the SMTP reply.
		String returnable = "";

		try
		{
			CkEmail sendThis = new CkEmail();

			// The sender name comes from the account's sent-folder field and the address from its
			// inbox-folder field.
			sendThis.put_FromName(account.getSentFolder());
			sendThis.put_FromAddress(account.getInboxFolder());
			sendThis.put_Subject(emailSubject);
			// The body is always set as HTML, whatever its content.
			sendThis.SetHtmlBody(emailBody);
			// Empty address lists are skipped. A list that fails to parse adds its own error, so
			// several errors can follow one another in the reply.
			if (!toAddresses.equals("") && !sendThis.AddMultipleTo(toAddresses))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			if (!ccAddresses.equals("") && !sendThis.AddMultipleCC(ccAddresses))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			if (!bccAddresses.equals("") && !sendThis.AddMultipleBcc(bccAddresses))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}

			// send via SMTP
			if (returnable.equals("")) returnable = new Pop3Service(account.getAccountId()).sendEmailSmtp(sendThis);
		}
		catch (Exception failed)
		{
		// Any exception while building or sending gives the localized send-failure string.
		AppUtils.logException(TAG5, failed);
		returnable = context.getString(ResourceIds.EmailService_31);
		}

		return returnable;
		}

	/**
	 * Sends a stored Email with its recipients and stored attachments; a non-empty historyId
	 * appends the original body, as for replies.
	 */
	private String sendDraftMessage (Email toResponse, String historyId)
		{
		// Set from the collected errors or the SMTP reply, or to the localized send-failure string
		// on an exception.
		String fullReply;

		try {
			// Collects address errors, and any error text stops the send.
			String returnable = "";
			CkEmail sendThis = new CkEmail();

			// The sender fields come from the account, the same as in sendEmailMessage.
			sendThis.put_FromName(account.getSentFolder());
			sendThis.put_FromAddress(account.getInboxFolder());
			sendThis.put_Subject(toResponse.getSubject());
			// An empty historyId marks an email with no original to quote.
			if (historyId.equals(""))
					sendThis.SetHtmlBody(toResponse.getBody());
			else	sendThis.SetHtmlBody(appendOriginalBody(historyId, toResponse.getBody()));
			// Each recipient list is skipped when empty, and each failure adds its own error text.
			if (!toResponse.getToRecips().equals("") && !sendThis.AddMultipleTo(toResponse.getToRecips()))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			if (!toResponse.getCcRecips().equals("") && !sendThis.AddMultipleCC(toResponse.getCcRecips()))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}
			if (!toResponse.getBccRecips().equals("") && !sendThis.AddMultipleBcc(toResponse.getBccRecips()))
				{returnable = returnable.concat("ResponseClass=\"Error\"[" + sendThis.lastErrorText() + "]");}

			// add any attachments for this email being sent
			if (toResponse.getHasAttachments())
			{
				// The attachments are looked up in the local store by the email's local id and
				// item id; each stored file path is attached from disk.
				Map attachments = EmailAttachmentStore.getAllForEmail(toResponse.getLocalId(), toResponse.getItemId());
				for( Object key: attachments.keySet() ) {
					EmailAttachment mimePart = (EmailAttachment)attachments.get(key);
					sendThis.AddFileAttachment(mimePart.getFilePath(), new CkString());
					}
				}

			// send via SMTP
			if (returnable.equals("")) returnable = new Pop3Service(account.getAccountId()).sendEmailSmtp(sendThis);
			// The reply is the address errors when there are any, otherwise the SMTP reply.
			fullReply = returnable;
		}
		catch (Exception failed)
		{
		AppUtils.logException(TAG5, failed);
		fullReply = context.getString(ResourceIds.EmailService_31);
		}

		return fullReply;
		}

	/**
	 * Shared by reply, reply-all and forward: the original body is appended and the result goes
	 * through sendEmailMessage, so the three are told apart only by the subject and text the
	 * caller gives.
	 */
	private String sendQuotedEmail (String historyId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody)
		{
		// Holds the send result or, after an exception, the localized send-failure string.
		String returnable;

		try
		{
			// send as an SMTP message
			returnable = sendEmailMessage(toAddresses, ccAddresses, bccAddresses, emailSubject, appendOriginalBody(historyId, emailBody));
		}
		catch (Exception failed)
		{
		// Catches failures in appendOriginalBody, such as the store lookup; sendEmailMessage
		// catches its own errors.
		AppUtils.logException(TAG5, failed);
		returnable = context.getString(ResourceIds.EmailService_31);
		}
		return returnable;
		}

	// append the body of the original email to the reply text
	private String appendOriginalBody (String historyId, String replyableMessage)
		{
		// historyId is looked up as an item id of this account in the local store, not on the
		// server.
		Email fetchEmail = EmailStore.findById(account.getAccountId(), historyId);
		// Without a stored original, the reply text is sent alone and a warning is logged.
		if (fetchEmail == null) {AppUtils.warn(TAG5, "Failed to get original email"); return replyableMessage;}
		// The original body follows with no separator: "Thanks" and "<p>Hi</p>" become
		// "Thanks<p>Hi</p>".
		return replyableMessage + fetchEmail.getBody();
		}

	//=====================================================================================================================================================
	// support methods  for IMAP4 server connections
	//=====================================================================================================================================================
    private CkImap getImap()
    	{
    	// create the IMAP client on first use
    	if (imap == null) {imap = new CkImap();}
    	// Every use of the client goes through here, except closeImapConnection, which checks the
    	// field directly so that it never creates a client.
    	return imap;
    	}

	private boolean unlockImap ()
		{
		// unlock the mail library if not yet unlocked
		if (!getImap().IsUnlocked())
		{
			// The unlock is tried only when the library reports it is not yet unlocked; a failure
			// is logged with the library's error.
			if (getImap().UnlockComponent("YOUR_CHILKAT_UNLOCK_CODE"))
				{AppUtils.info(TAG5, "unlockImap: Successfully Unlocked IMAP Library");}
			else {AppUtils.info(TAG5, "unlockImap: Failed to Unlock IMAP Library: " + getImap().lastErrorText());}
		}
		// Returns the library's own state after the attempt, not the result of the unlock call.
		return getImap().IsUnlocked();
		}

    /**
     * Connects and logs in with the account's host, user name, password, security and port. It
     * returns true at once when a session is already connected, and false on any failure, with the
     * reason logged.
     */
    private boolean openImapConnection ()
    {
		// only IMAP4 accounts are opened here; an open session is reused
		if (DebugFlags.enabled) AppUtils.log(TAG5, "Imap4Service openImapConnection begin...");

		// Accounts of any other service type are refused, so callers report a bad connection.
		if (!account.getServiceType().equals("imap4")) return false;
		if (!unlockImap()) return false;
		// An existing connection is reused and no settings are applied again.
		if (getImap().IsConnected()) return true;
		try {
			// security: 1/2 SSL from the start, 3/4 STARTTLS, anything else none; 2 and 4 accept any certificate
			boolean ssl = account.getServiceSecurity().equals("1") | account.getServiceSecurity().equals("2");
			getImap().put_Ssl(ssl);
			getImap().put_StartTls(account.getServiceSecurity().equals("3") | account.getServiceSecurity().equals("4"));
			getImap().put_RequireSslCertVerify(!(account.getServiceSecurity().equals("2") | account.getServiceSecurity().equals("4")));
			// An entered port wins; an empty one gives 993 with SSL from the start and 143
			// otherwise, so STARTTLS uses 143. A port that is not numeric throws and is caught
			// below.
			if (!account.getServicePort().equals("")) getImap().put_Port(Integer.parseInt(account.getServicePort()));
			else getImap().put_Port(ssl ? 993 : 143);
			// fetching an email does not mark it read; the read state is set on its own
			getImap().put_PeekMode(true);

			// Login is tried only after Connect succeeds; failing either step falls through to the
			// failure log.
			if (getImap().Connect(account.getHost()) && getImap().Login(account.getUserName(), account.getPassword()))
			{	if (DebugFlags.enabled) AppUtils.log(TAG5, "Imap4Service openImapConnection end after open...");
				return true;
			}
			// The library's last error text is logged for a failed connect or login.
			AppUtils.info(TAG5, "Failed to open IMAP4 connection " + getImap().lastErrorText());
		}
		catch (Exception cause) { AppUtils.logException(TAG5, cause); AppUtils.info(TAG5, "Exception ocurred while opening IMAP4 connection: " + (cause.getMessage() == null ? "Unknown error" : cause.getMessage()) ); }
		// Reached after a failed connect or login and after an exception.
		if (DebugFlags.enabled) AppUtils.log(TAG5, "Imap4Service openImapConnection end with failure...");
		return false;
    }

	private void closeImapConnection ()
		{
		// Does nothing when no client has been made; otherwise it disconnects the session.
		if (imap != null) imap.Disconnect();
		}

	// close the connection and hand back the response
	private String closeImapConnection (String response)
		{
		// Lets an early return disconnect and hand back its reply in one expression.
		closeImapConnection();
		return response;
		}

	//=====================================================================================================================================================
	// empty members not used for IMAP4
	//=====================================================================================================================================================
	@Override
	public final String buildBatchRequestFlagContentValues (ArrayList listPairs, ArrayList someIdsToPass, ContentValues thumbprintFlags)
																						{ return null; }
	/**
	 * These members are not used for IMAP4; they return null without any log entry.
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
	// Exchange-only members, not used for IMAP4
	//=====================================================================================================================================================
	@Override
	public final String requestOofSettings (String folderId)							{ AppUtils.warn(TAG5, "Imap4Service.requestOofSettings was called, but never should be"); return null; }
	/**
	 * The Exchange-only members from here on log a warning and return the bare error marker,
	 * except where a disabled ToggleValue or null is returned.
	 */
	@Override
	public final String getResponseItem (String itemId, String changeKey)				{ AppUtils.warn(TAG5, "Imap4Service.getResponseItem was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String sendItemResponse (String itemId, String changeKey, String message)
																						{ AppUtils.warn(TAG5, "Imap4Service.sendItemResponse was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String getItems (ArrayList<Credentials> itemRefs)						{ AppUtils.warn(TAG5, "Imap4Service.getItems was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final ToggleValue findNotes (ArrayList results, Activity forDialog, TextView statusView)
																						{ AppUtils.warn(TAG5, "Imap4Service.findNotes was called, but never should be");
																						  // The ToggleValue is disabled with error text, so
																						  // the caller sees a failure the same way as for the
																						  // calendar and contacts views.
																						  ToggleValue retval = new ToggleValue();
																						  retval.setValue("ResponseClass=\"Error\"Imap4Service.findNotes was called, but never should be");
																						  retval.setEnabled(false);
																						  return retval;
																						}
	@Override
	public final ToggleValue findTasks (ArrayList results, Activity forDialog, TextView statusView)
																						{ AppUtils.warn(TAG5, "Imap4Service.findTasks was called, but never should be");
																						  // Same failure form as findNotes, because tasks are
																						  // not stored on an IMAP4 server.
																						  ToggleValue retval = new ToggleValue();
																						  retval.setValue("ResponseClass=\"Error\"Imap4Service.findTasks was called, but never should be");
																						  retval.setEnabled(false);
																						  return retval;
																						}
	@Override
	public final String createNote (ContentValues note)									{ AppUtils.warn(TAG5, "Imap4Service.createNote was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String updateNote (ContentValues note)									{ AppUtils.warn(TAG5, "Imap4Service.updateNote was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String deleteNotes (ArrayList itemIds, ArrayList changeKeys)			{ AppUtils.warn(TAG5, "Imap4Service.deleteNotes was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String createTask (ContentValues task)									{ AppUtils.warn(TAG5, "Imap4Service.createTask was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String updateTask (ContentValues task)									{ AppUtils.warn(TAG5, "Imap4Service.updateTask was called, but never should be"); return "ResponseClass=\"Error\""; }
	@Override
	public final String deleteTasks (ArrayList itemIds, ArrayList changeKeys, ContentValues values)
																						{ AppUtils.warn(TAG5, "Imap4Service.deleteTasks was called, but never should be"); return "ResponseClass=\"Error\""; }
	/**
	 * Flag and category updates have no IMAP4 counterpart here; they return the bare error marker
	 * with no log entry.
	 */
	@Override
	public final String updateFlagState (ArrayList itemIds, ArrayList changeKeys, ContentValues values)
																						{ return "ResponseClass=\"Error\""; }
	@Override
	public final String updateItemCategories (ArrayList itemIds, ArrayList changeKeys, ContentValues values)
																						{ return "ResponseClass=\"Error\""; }
	}
