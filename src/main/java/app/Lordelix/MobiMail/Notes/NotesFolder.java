/*
 * Syncs one account's notes folder with the mail service and mirrors the results into the local
 * note table through NoteDao. syncNotes asks findNotes for one or more XML reports, upserts every
 * listed item through parseXml and processItems, deletes local notes that no report lists, then
 * stores the refresh date. downloadAllNotes fetches full items for every stored note and upserts
 * them through processItems too. Both turn error markers into user messages in a ToggleValue, and
 * processItems rethrows any item failure unchecked so the caller's catch reports it.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.Credentials;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.QueuedTransaction;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

public class NotesFolder extends EmailSync {
	static String TAG2 = NotesFolder.class.getName();
	/** The last local id given to a new note, so notes parsed in one millisecond get ids of their own. */
	private static long lastNoteId;
	/**
	 * Set from the IncludesLastItemInRange attribute of each report in syncNotes, so it holds the
	 * last report's value.
	 */
	boolean includesLastItem;
	/**
	 * Sum of the TotalItemsInView attribute over the reports parsed in syncNotes.
	 */
	private int totalItems = 0;
	public NotesFolder()
	{
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "End NotesFolder constructor.", new Object[0]);
	}
	public NotesFolder(EmailSync Folder)
	{
		super (Folder);
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "End NotesFolder with Folder constructor.", new Object[0]);
	}

	/**
	 * On success the result is enabled; on failure it carries a user message. Output shows
	 * per-report progress, and filter narrows which local note ids are candidates for deletion as
	 * missing.
	 */
	public final ToggleValue syncNotes(AccountSettings Credentials, Activity Parent, final TextView Output, String filter) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "sync start...", new Object[0]);
		ToggleValue results = new ToggleValue();
		ArrayList Reports = new ArrayList();
		
		// When QueuedTransaction says the folder can't run now, no server call is made and only
		// the global_56 message is set.
		boolean canHeaderExecute = QueuedTransaction.canExecute(Credentials.getAccountId(), this.getFolderId());
		if (!canHeaderExecute)
		{
			results.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_56));
		}
		else
		{
			// findNotes fills Reports with one XML string per report; its own ToggleValue tells
			// whether the call succeeded.
			ToggleValue returnValue = MobiMailApp.getMailService(Credentials.getAccountId()).findNotes(Reports, Parent, Output);
			if (!returnValue.getEnabled()) {
				if (DebugFlags.enabled)
					AppUtils.log(TAG2, "Notes sync failed: " + Reports, new Object[0]);
				// Maps the failure marker to a message: null gives global_55, the exact no-network
				// and timeout markers give global_21 and global_20, any value containing the
				// bad-connection marker gives global_19, other report markers give the text
				// between the first [ and first ], so "{ERR!}REPORT-X[Quota]" yields "Quota", and
				// anything else is shown as is.
				if (returnValue.getValue() == null)
						results.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_55));
				else if (returnValue.getValue().equals("{ERR!}REPORT-NO-NETWORK"))
					results.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_21));
				else if (returnValue.getValue().equals("{ERR!}REPORT-TIMEOUT"))
					results.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_20));
				else if (returnValue.getValue().contains("{ERR!}REPORT-BAD-CONNECTION"))
					results.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_19));
				else if ((returnValue.getValue().contains("{ERR!}REPORT-")))
					results.setValue( returnValue.getValue().substring(returnValue.getValue().indexOf("[") + 1, returnValue.getValue().indexOf("]")));						
				else
					results.setValue( returnValue.getValue());
				
			} else {
				try {
					// i runs one ahead, so the i - 1 passed to SyncProgressRunnable is 1 for the
					// first report, 2 for the second, and so on.
					int i = 1;
					// Notes still listed after parsing every report were not returned by the server and are removed locally
					ArrayList NotesToExclude = NoteDao.getIdsByFolder(Credentials.getAccountId(), this.getFolderId(), filter);
					for (Iterator<String> it = Reports.iterator(); it.hasNext();) {
						
						final String Output2 = it.next();
						i++;
						
						// Posted with runOnUiThread so Output is only touched on the UI thread.
						Parent.runOnUiThread( new SyncProgressRunnable(this, Output, 
								i - 1) );
	
						// Each report needs a RootFolder with both TotalItemsInView and
						// IncludesLastItemInRange; a missing attribute makes getNamedItem return
						// null, the read below throws, and the catch turns it into global_55.
						NamedNodeMap allValueMap = AppUtils.selectNode(
								"//FindItemResponseMessage/RootFolder", Output2).getAttributes();					
						
						Node totalItemsInView = allValueMap
								.getNamedItem("TotalItemsInView");					
						
						totalItems += Integer.valueOf(totalItemsInView.getTextContent());
						Node includesLastItemInRange = allValueMap
								.getNamedItem("IncludesLastItemInRange");					
						
						includesLastItem = Boolean.valueOf(includesLastItemInRange.getTextContent());
						
						// parseXml strikes each matched note id off NotesToExclude, so ids matched
						// in any report are kept.
						parseXml("//FindItemResponseMessage/RootFolder/Items",
								Output2, NotesToExclude);
						// After the last report, ids still in the list did not match any item in
						// any report, and their rows are deleted.
						for (int j = 0; !it.hasNext() && j < NotesToExclude.size(); j++)
						{
							// getById must find each listed id. With an empty Reports list the
							// outer loop never runs, so nothing is deleted.
							NoteDao.getById( (String) NotesToExclude.get(j) ).deleteNoteFromTable();
						}					
												
						// Set on every report; it stands only if all later reports also parse
						// without throwing.
						results.setEnabled( true );
						results.setValue("");
					}
					
					// Marks the initial refresh done and persists init_refresh and refresh_date in
					// milliseconds, only after every report has been handled.
					this.setInitialRefreshDone( true );
					this.setRefreshDate( Calendar.getInstance().getTime() );
					
					ContentValues values = new ContentValues();
					values.put("init_refresh", 1);
					values.put("refresh_date", getRefreshDate().getTime());
					this.saveValues( values );
						
					results.setEnabled( true );
				} catch (Exception e) {
					// Any parse, database or item failure, including the one rethrown by
					// processItems, ends the sync with enabled false and global_55; notes written
					// before the failure stay written.
					AppUtils.logError(TAG2, e);
					results.setEnabled( false );
					results.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_55));
				}
			}
			if (DebugFlags.enabled)
				AppUtils.log(TAG2, "sync end...", new Object[0]);
		}
		return results;
	}
	/**
	 * Returns the note stored under this local id, as NoteDao finds it.
	 */
	public static Note getEmailIds(String noteId)
	{
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "findNote start...", new Object[0]);
		Note note = NoteDao.getById(noteId);
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "findNote end...", new Object[0]);
		return note;
	}
	/**
	 * Counts this folder's notes with an empty filter, the same as getNoteCountWithFilter("").
	 */
	public final long getHaveAllEmailsAsInt() {
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "getNoteCount start...", new Object[0]);
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "getNoteCount end...", new Object[0]);
		return NoteDao.countNotes(getAccountId(), getFolderId(), "");
	}
	public final long getNoteCountWithFilter(String filter) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "getNoteCount start...", new Object[0]);
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "getNoteCount end...", new Object[0]);
		return NoteDao.countNotes(getAccountId(), getFolderId(), filter);
	}
	/**
	 * Each entry must be a String note id, because of the cast. Each note is passed to
	 * NoteDao.markDeleteScheduled.
	 */
	public static void deleteScheduledNotes(ArrayList emwassIds)
	{
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "deleteManyNotesScheduled start...", new Object[0]);
		for (int i = 0; i < emwassIds.size(); i++)
		{
			NoteDao.markDeleteScheduled(getEmailIds((String) emwassIds.get(i)));
		}
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "deleteManyNotesScheduled end...", new Object[0]);
	}
	/**
	 * Requests full items for every note stored in this folder and overwrites their rows with the
	 * returned data. Returns enabled with "{Nothing to do}" when the folder has no stored notes,
	 * enabled with "" after a successful parse, or a message as in syncNotes.
	 */
	public final ToggleValue downloadAllNotes(AccountSettings Credentials) {
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "downloadAllNotes start...", new Object[0]);
		ArrayList results = new ArrayList();
		Cursor notesOnDevice = NoteDao.queryExchangeInfo(getAccountId(), getFolderId());
		notesOnDevice.moveToFirst();
		while (notesOnDevice.isAfterLast() == false)
		{
			// Each row becomes an exchange id, change key and folder id triple for getItems.
			results.add(new Credentials(notesOnDevice.getString(notesOnDevice.getColumnIndex("exchange_id")),
			notesOnDevice.getString(notesOnDevice.getColumnIndex("exchange_change_key")),
			notesOnDevice.getString(notesOnDevice.getColumnIndex("folder_id"))));
			notesOnDevice.moveToNext();
		}
		notesOnDevice.close();
		
		ToggleValue toReturn = new ToggleValue();
		if (results.size() > 0) {
			if (DebugFlags.enabled)
				AppUtils.log(TAG2, results.size() + " notes requiring download", new Object[0]);
			
			String response = MobiMailApp.getMailService(Credentials.getAccountId()).getItems(results);
			// Same mapping as syncNotes, except the bad-connection message global_19 gets the
			// bracketed text appended. A response matching no branch, such as one without
			// ResponseClass="Success", leaves toReturn as constructed.
			if (response == null)
				toReturn.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_55));
			else if (response.equals("{ERR!}REPORT-NO-NETWORK"))
				toReturn.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_21));
			else if (response.equals("{ERR!}REPORT-TIMEOUT"))
				toReturn.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_20));
			else if (response.contains("{ERR!}REPORT-BAD-CONNECTION"))
				toReturn.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_19) + response.substring(response.indexOf("[") + 1, response.indexOf("]")));
			else if ((response.contains("{ERR!}REPORT-")))
				toReturn.setValue( response.substring(response.indexOf("[") + 1, response.indexOf("]")));
			else if (response.contains("ResponseClass=\"Success\""))
				try {
					Node xml = AppUtils.selectNode("//GetItemResponse/ResponseMessages", response);
					// Walks every response message and hands each Items child, with or without the
					// m: prefix, to processItems with no exclusion list.
					for (Node xml2 = xml.getFirstChild(); xml2 != null; xml2 = xml2.getNextSibling()) {

						for (int x = 0; x < xml2.getChildNodes().getLength(); x++) {
		
							if (xml2.getChildNodes().item(x).getNodeName().equals("m:Items") | xml2.getChildNodes().item(x).getNodeName().equals("Items"))
								processItems(null, xml2.getChildNodes().item(x));
						}
					}
					toReturn.setEnabled( true );
					toReturn.setValue("");
					
				} catch (Exception e) {
					AppUtils.logError(TAG2, e);
					toReturn.setValue( MobiMailApp.getAppContext().getString(ResourceIds.global_55));
				}
		}
		else
		{
			toReturn.setEnabled(true);
			toReturn.setValue("{Nothing to do}");
		}
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "downloadAllNotes end...", new Object[0]);
		return toReturn;
	}
	/**
	 * Selects the node at prepath in the XML text and upserts its children; ExistingNotes is
	 * narrowed in place.
	 */
	private void parseXml(String prepath, String DummyText,
			ArrayList ExistingNotes) throws IOException,
			ParserConfigurationException, XPathExpressionException,
			SAXException {
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "_parseXml start...", new Object[0]);
		Node xml = AppUtils.selectNode(prepath, DummyText);
		processItems(ExistingNotes, xml);
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "_parseXml end...", new Object[0]);
	}
	/**
	 * Upserts each child of Email whose name contains Message or Item: unknown exchange ids are
	 * inserted with a fresh local id, known ones are updated. When ExistingNotes is not null, the
	 * first entry equal to an updated note's local id is removed from it.
	 */
	private void processItems(ArrayList ExistingNotes, Node Email)
	{
		Note note;
		ContentValues values;
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "processItems start...", new Object[0]);
		for (Node Item = Email.getFirstChild(); Item != null; Item = Item.getNextSibling()) {
			if (Item.getNodeName().contains("Message")|Item.getNodeName().contains("Item"))
			{
				try {
					note = new Note(this.getAccountId(), this.getFolderId(),
							Item);
					Note existingNote = NoteDao.getByExchangeId(getAccountId(), note.getExchangeId());
					if (existingNote == null)
					{
						// A new note takes the current time in milliseconds as its local id, or the
						// next millisecond when the note before it took that one.
						lastNoteId = Math.max(lastNoteId + 1, Calendar.getInstance().getTimeInMillis());
						// For example, with lastNoteId 5000 and a clock of 5000 the note gets
						// 5001; with a clock of 7000 it gets 7000.
						note.setNoteId(String.valueOf(lastNoteId));
						NoteDao.insert(note);
						if (DebugFlags.enabled)
							AppUtils.log(TAG2, "add new with NOT ALL DATA for: " + note.getSubject(), new Object[0]);
					}
					else {
						// Only syncNotes passes a list; downloadAllNotes passes null, so nothing
						// is struck off there.
						if (ExistingNotes != null)
						{
							for (int i = 0; i < ExistingNotes.size(); i++)
							{
								if (existingNote.getNoteId().equals(ExistingNotes.get(i)))
								{
									ExistingNotes.remove(i);
									break;
								}
							}
						}
						
						// Only the fields put below reach updateValues; the local id and exchange
						// id are not among them.
						values = new ContentValues();
						
						values.put("exchange_change_key", note.getExchangeChangeKey());
						values.put("created_date", note.getCreated().getTime());
						// The modified date may be absent, so null is stored instead of calling
						// getTime on it.
						values.put("modified_date", note.getModified() == null ? null : note.getModified().getTime());
						values.put("subject", note.getSubject());
						values.put("body", note.getBody());
						values.put("has_attachments", note.getFlaggedInt());
						values.put("size", note.getSize());
						values.put("item_class", note.getItemClass());
						values.put("categories", note.getCategories());
						// An update from the server clears any pending scheduled delete on this
						// note.
						values.put("delete_scheduled", false);
											
						NoteDao.updateValues(existingNote, values);
						
						if (DebugFlags.enabled)
							AppUtils.log(TAG2, "saved with ALL DATA for: " + note.getSubject(), new Object[0]);
					}
				} catch (Exception e) {
					AppUtils.logError(TAG2, e);
					// Only the message is kept. The first failing item stops the loop, and the
					// items before it remain written.
					throw sneakyThrow(new Exception(e.getMessage()));
				}				
			}
		}
		if (DebugFlags.enabled)
			AppUtils.log(TAG2, "processItems end...", new Object[0]);
	}

	// Throws a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the throwable leaves as is; the
		// RuntimeException return type only lets callers write throw sneakyThrow(...).
		throw (T) thrown;
	}
}
