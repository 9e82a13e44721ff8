/*
 * Replaces an account's stored personal contacts with those fetched from the server and reports
 * the outcome in a ToggleValue. sync asks the account's service to fill a list with one XML reply
 * per page. For each page it posts a progress update to the UI thread, reads the page's totals,
 * and parses the items through ContactCollection.parseContacts. The first page that yields
 * contacts clears the old stored contacts, or moves the folder when the server reports a different
 * parent folder; later pages only add. After all pages the folder is marked as initially refreshed
 * with the current time, and on failure the result carries a user-facing message instead.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.ContentValues;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.CalendarSync;
import app.Lordelix.MobiMail.database.ContactTable;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.EmailSync;

import java.util.ArrayList;
import java.util.Calendar;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Synchronizes personal contacts for an account.
 */
public class ContactsSync extends EmailSync {

    //#region DECLARATIONS
    private static String LOG_TAG = ContactsSync.class.getName();

    /**
     * Overwritten by each page's IncludesLastItemInRange attribute, so after sync it holds the
     * last page's value.
     */
    boolean includesLastItemInRange;
    /**
     * Sums TotalItemsInView over all pages. It is only ever added to, so repeated sync calls on
     * one instance keep accumulating.
     */
    private int totalItems;
    //#endregion

    //#region CONSTRUCTORS
    public ContactsSync() {

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "End PersonalContactsFolder constructor.");
    }

    /**
     * Copies folder state from an existing EmailSync through the superclass constructor.
     */
    public ContactsSync(EmailSync folder) {

        super(folder);

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "End PersonalContactsFolder with Folder constructor.");
    }
    //#endregion

    //#region METHODS

    public final ToggleValue sync(AccountSettings accountSettings, Activity activity, TextView progressReport) {

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "sync start...");

        // Create result object..
        ToggleValue result = new ToggleValue();

        // Get personal contacts..
        ArrayList<String> syncXMLs = new ArrayList<String>();

        // Get account's service..
        ToggleValue svcResult = MobiMailApp.getService(accountSettings.getAccountId()).syncPersonalContacts(syncXMLs, activity, progressReport);

        // Enabled means the service filled syncXMLs; otherwise its value holds an error marker
        // that is handled in the else branch.
        if (svcResult.getEnabled()) {

            try {

                // Starts at 1, so the progress text shows 1-based page numbers.
                int index = 1;
                boolean contactsCleared = false;

                for (String syncXML : syncXMLs) {

                    int curItem = index++;
                    // The TextView may only be changed on the UI thread. Each runnable captures
                    // its own page number, so a late run still shows the right page.
                    activity.runOnUiThread(new SyncProgressRunnable(this, progressReport, curItem));

                    Node node = AppUtils.selectNode("//FindItemResponseMessage/RootFolder", syncXML);
                    NamedNodeMap items = node.getAttributes();

                    // Both attributes are expected. A missing one, or a total that is not numeric,
                    // raises an exception that ends the sync with the generic global_24 message.
                    Node totItems = items.getNamedItem("TotalItemsInView");
                    totalItems += Integer.valueOf(totItems.getTextContent());

                    Node incl = items.getNamedItem("IncludesLastItemInRange");
                    includesLastItemInRange = Boolean.valueOf(incl.getTextContent());

                    ArrayList<ContactItem> contactItems = new ArrayList<ContactItem>();
                    ContactCollection.parseContacts("//FindItemResponseMessage/RootFolder/Items", syncXML, true, contactItems);

                    if (contactItems.size() > 0) {

                        // Only the first contact's parent folder is compared. When it differs, the
                        // old folder row is replaced by one with the new id and change key, and
                        // the account's df_personal_contacts_id column is updated to match.
                        if (!getFolderId().equals(contactItems.get(0).parentFolderId)) {

                            FolderTable.deleteFolderById(getAccountId(), getFolderId());
                            setFolderId(contactItems.get(0).parentFolderId);
                            setChangeKey(contactItems.get(0).parentFolderChangeKey);
                            FolderTable.insertFolder(this);

                            Account account = AccountsTable.getAccount(accountSettings.getAccountId());
                            account.setPersonalContactsId(getFolderId());
                            ContentValues values = new ContentValues();
                            values.put("df_personal_contacts_id", getFolderId());
                            AccountsTable.updateAccount(account, values);

                        } else if (!contactsCleared) {
                            // Runs only for the first page with contacts; contactsCleared stops
                            // later pages from deleting what earlier pages saved.
                            ContactTable.deleteByFolder(getAccountId(), getFolderId());
                        }
                        // CalendarSync is reset once per sync, whether or not the folder moved.
                        if (!contactsCleared)
                            CalendarSync.resetContacts();
                        contactsCleared = true;

                        for (ContactItem contactItem : contactItems) {

                            // Built with the current folder id, which the block above may just
                            // have changed.
                            Contact contact = new Contact(getAccountId(), getFolderId(), contactItem);

                            // Check if contact contains a display name and company name, if not don't
                            // store it..
                            boolean isBlanked = (contact.getDisplayName() != null && contact.getDisplayName().trim().equals(""));
                            boolean companyBlanked = (contact.getCompanyName() != null && contact.getCompanyName().trim().equals(""));

                            // A contact is skipped only when both its display name and its company
                            // name are non-null and blank. A null name never causes a skip.
                            if (!(isBlanked & companyBlanked)) {

                                // Each kept contact is written both to the contact table and to
                                // CalendarSync.
                                ContactTable.save(contact);
                                CalendarSync.insertContact(contact);
                            }
                        }
                    }

                }

                // Set initial refresh done for folder..
                setInitialRefreshDone(true);

                // Also reached when syncXMLs is empty, so a reply with no pages still marks the
                // folder as refreshed.
                setRefreshDate(Calendar.getInstance().getTime());

                // Save record as done..
                ContentValues values = new ContentValues();
                // Persists the flags set above, with refresh_date stored in epoch milliseconds.
                values.put("init_refresh", 1);

                values.put("refresh_date", getRefreshDate().getTime());
                saveValues(values);

                result.setEnabled(true);

            } catch (Exception e) {

                AppUtils.logError(LOG_TAG, e);
                // The result is not set enabled here; its value tells the caller what went wrong.
                result.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_24));
            }
        } else {

            if (DebugFlags.enabled)
                AppUtils.logDebug(LOG_TAG, "Personal Contacts failed sync failed: " + syncXMLs);

            // Unlike ContactCollection.resolveNames, the no-network marker must match the whole
            // value, and a bad connection gets no bracketed detail. An unknown value is passed
            // through unchanged, and "{ERR!}REPORT-X[Quota]" yields "Quota".
            if (svcResult.getValue() == null)
                result.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_24));
            else if (svcResult.getValue().equals("{ERR!}REPORT-NO-NETWORK"))
                result.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
            else if (svcResult.getValue().equals("{ERR!}REPORT-TIMEOUT"))
                result.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
            else if (svcResult.getValue().contains("{ERR!}REPORT-BAD-CONNECTION"))
                result.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19));
            else if (svcResult.getValue().contains("{ERR!}REPORT-"))
                result.setValue(svcResult.getValue().substring(svcResult.getValue().indexOf("[") + 1, svcResult.getValue().indexOf("]")));
            else
                result.setValue(svcResult.getValue());
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "sync end...");

        return result;
    }
    //#endregion

}
