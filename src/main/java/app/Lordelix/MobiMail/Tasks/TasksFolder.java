/*
 * Mirrors one server task folder into the local task table through TaskDb. syncTasks clears the
 * folder's queued transactions, asks the account's service for FindItem response pages, merges
 * each page through parseXml and processItems, deletes local tasks that no page listed and saves
 * the refresh state. downloadAllTasks takes ids and change keys from TaskDb's sync cursor, fetches
 * those items in one GetItem call and merges them through processItems without any deletion. Both
 * report through a ToggleValue: enabled with an empty value after a full merge, otherwise mostly a
 * message for the user built from string resources.
 */
package app.Lordelix.MobiMail.Tasks;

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

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPathExpressionException;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.TextView;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class TasksFolder extends EmailSync {

    private static String logTag = TasksFolder.class.getName();
    /** The last local id given to a new task, so tasks parsed in one millisecond get ids of their own. */
    private static long lastTaskId;
    /**
     * Taken from the IncludesLastItemInRange attribute; each page overwrites it, so after
     * syncTasks it reflects only the last page.
     */
    boolean includesLastItem;
    /**
     * Running sum of TotalItemsInView over every page of every syncTasks call on this instance,
     * never reset here: two pages reporting 25 each add 50.
     */
    private int itemCount = 0;

    public TasksFolder() {
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "End TasksFolder constructor.");
        }
    }

    public TasksFolder(EmailSync email) {
        super(email);
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "End TasksFolder with Folder constructor.");
        }
    }

    /**
     * Full sync of this folder. updateText receives per-page progress and localId is passed
     * through to TaskDb.listTaskIds. A failed queue clear or fetch returns a message without this
     * method touching the task table.
     */
    public final ToggleValue syncTasks(AccountSettings settings,
                                       Activity activity, TextView updateText,
                                       String localId) {
        ArrayList<String> itemsStrings;
        ToggleValue ret;

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "sync start...");
        }

        ret = new ToggleValue();
        itemsStrings = new ArrayList<String>();

        // Pending local changes for the folder are cleared first; when that fails the global_56
        // message is returned and the server is not asked.
        if (!QueuedTransaction.clearFolderQueue(settings.getAccountId(), this.getFolderId())) {
            ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_56));
        } else {
            ToggleValue syncResult = MobiMailApp.getService(settings.getAccountId()).findTasks(
                    itemsStrings, activity, updateText);

            if (!syncResult.getEnabled()) {
                if (DebugFlags.enabled) {
                    AppUtils.log(logTag, "Tasks sync failed: " + itemsStrings);
                }

                // Exact no-network and timeout markers and any bad-connection marker get fixed
                // strings; any other REPORT- marker yields the text between its first brackets, so
                // "{ERR!}REPORT-X[Access denied]" gives "Access denied"; anything else is passed
                // on as is.
                if (syncResult.getValue() == null) {
                    ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_55));
                } else if (syncResult.getValue().equals("{ERR!}REPORT-NO-NETWORK")) {
                    ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
                } else if (syncResult.getValue().equals("{ERR!}REPORT-TIMEOUT")) {
                    ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
                } else if (syncResult.getValue().contains("{ERR!}REPORT-BAD-CONNECTION")) {
                    ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19));
                } else if (syncResult.getValue().contains("{ERR!}REPORT-")) {
                    ret.setValue(syncResult.getValue().substring(syncResult.getValue().indexOf("[") + 1, syncResult.getValue().indexOf("]")));
                } else {
                    ret.setValue(syncResult.getValue());
                }

            } else {
                // Page counter for SyncProgressUpdater, starting at 1.
                int updateInt = 1;

                try {
                    // parseXml removes from this list every id it matches in a response.
                    ArrayList<String> listtasksLocalIds = TaskDb.listTaskIds(settings.getAccountId(),
                            this.getFolderId(), localId);

                    for (String s : itemsStrings) {
                        activity.runOnUiThread(new SyncProgressUpdater(this, updateText, updateInt++));

                        Node root = AppUtils.selectNode("//FindItemResponseMessage/RootFolder", s);

                        NamedNodeMap map = root.getAttributes();
                        Node att;

                        att = map.getNamedItem("TotalItemsInView");
                        // A missing or non-numeric attribute throws here and lands in the catch
                        // below, which ends the whole sync with the global_55 message.
                        this.itemCount = this.itemCount + Integer.valueOf(att.getTextContent());

                        att = map.getNamedItem("IncludesLastItemInRange");
                        this.includesLastItem = Boolean.valueOf(att.getTextContent());

                        this.parseXml("//FindItemResponseMessage/RootFolder/Items",
                                s, listtasksLocalIds);

                        // Set per page, so when findTasks returned no pages the value is never set
                        // to empty, no id is removed from the list, and the loop below deletes
                        // every task listTaskIds returned.
                        ret.setEnabled(true);
                        ret.setValue("");
                    }

                    // ids still in the list were not in any server response, so delete those tasks locally
                    for (int i = 0; i < listtasksLocalIds.size(); i++) {
                        Task dt = TaskDb.findTaskById(listtasksLocalIds.get(i));
                        dt.deleteFromTable();
                    }

                    // Refresh state changes only after every page merged and every deletion
                    // succeeded; saveValues stores it as init_refresh 1 and refresh_date in
                    // milliseconds.
                    this.setInitialRefreshDone(true);
                    this.setRefreshDate(Calendar.getInstance().getTime());

                    ContentValues values = new ContentValues();
                    values.put("init_refresh", 1);
                    values.put("refresh_date", this.getRefreshDate().getTime());
                    saveValues(values);

                    ret.setEnabled(true);
                } catch (Exception e) {
                    AppUtils.logException(logTag, e);
                    ret.setEnabled(false);
                    ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_55));
                }
            }

            if (DebugFlags.enabled) {
                AppUtils.log(logTag, "sync end...");
            }
        }

        return ret;
    }

    /**
     * Looks up the stored Task with this local id through TaskDb.findTaskById; being static it
     * needs no folder instance.
     */
    public static Task getEmailIds(String localId) {
        Task myEmail;

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "findTask start...");
        }

        myEmail = TaskDb.findTaskById(localId);

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "findTask end...");
        }

        return myEmail;
    }

    public final long getHaveAllEmailsAsInt() {
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "getTaskCount start...");
        }

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "getTaskCount end...");
        }

        // Passes an empty filter to countTasks; getFilteredTaskCount below passes the caller's
        // filter instead, for the same account and folder.
        return TaskDb.countTasks(this.getAccountId(), this.getFolderId(), "");
    }

    public final long getFilteredTaskCount(String filter) {
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "getTaskCount start...");
        }

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "getTaskCount end...");
        }

        return TaskDb.countTasks(this.getAccountId(), this.getFolderId(), filter);
    }

    /**
     * Fetches full data for the rows TaskDb.getSyncCursor lists for this folder. An empty cursor
     * returns enabled with "{Nothing to do}" and makes no request.
     */
    public final ToggleValue downloadAllTasks(AccountSettings accSet) {
        final ArrayList<Credentials> itemIds;
        final ToggleValue ret;
        Cursor itemsCrr;
        String items;

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "downloadAllTasks start...");
        }

        itemIds = new ArrayList<Credentials>();

        itemsCrr = TaskDb.getSyncCursor(this.getAccountId(), this.getFolderId());
        // On an empty cursor isAfterLast is already true, so the loop body never runs.
        itemsCrr.moveToFirst();

        while (!itemsCrr.isAfterLast()) {
            String exchangeId = itemsCrr.getString(itemsCrr.getColumnIndex("exchange_id"));
            String changeKey = itemsCrr.getString(itemsCrr.getColumnIndex("exchange_change_key"));
            String folderId = itemsCrr.getString(itemsCrr.getColumnIndex("folder_id"));

            itemIds.add(new Credentials(exchangeId, changeKey, folderId));

            itemsCrr.moveToNext();
        }

        // Closed before the network request, so no cursor stays open while waiting on the server.
        itemsCrr.close();

        ret = new ToggleValue();

        if (itemIds.size() > 0) {
            if (DebugFlags.enabled) {
                AppUtils.log(logTag, itemIds.size() + " tasks requiring download");
            }

            // One request for every collected id; accSet only chooses the service, while the ids
            // come from this folder's own account.
            items = MobiMailApp.getService(accSet.getAccountId()).getItems(itemIds);

            if (items == null) {
                ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_55));
            } else if (items.equals("{ERR!}REPORT-NO-NETWORK")) {
                ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
            } else if (items.equals("{ERR!}REPORT-TIMEOUT")) {
                ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
            } else if (items.contains("{ERR!}REPORT-BAD-CONNECTION")) {
                // Unlike syncTasks, the bad-connection message here appends the bracketed detail
                // to the fixed string.
                ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_19) + items.substring(items.indexOf("[") + 1, items.indexOf("]")));
            } else if (items.contains("{ERR!}REPORT-")) {
                ret.setValue(items.substring(items.indexOf("[") + 1, items.indexOf("]")));
            } else if (items.contains("ResponseClass=\"Success\"")) {
                try {
                    Node rmn = AppUtils.selectNode("//GetItemResponse/ResponseMessages", items);

                    // Each child of ResponseMessages is one response message; inside it, an Items
                    // element with or without the m: prefix is merged with a null id list, so
                    // nothing is tracked for deletion.
                    Node child = rmn.getFirstChild();

                    while (child != null) {
                        NodeList children = child.getChildNodes();

                        for (int i = 0; i < children.getLength(); i++) {
                            // The non-short-circuit | evaluates both name checks, with the same
                            // result as ||.
                            if (children.item(i).getNodeName().equals("m:Items") | children.item(i).getNodeName().equals("Items")) {
                                this.processItems(null, children.item(i));
                            }
                        }

                        child = child.getNextSibling();
                    }

                    ret.setEnabled(true);
                    ret.setValue("");
                } catch (Exception e) {
                    AppUtils.logException(logTag, e);
                    ret.setValue(MobiMailApp.getAppContext().getString(ResourceIds.global_55));
                }
            }
        } else {
            ret.setEnabled(true);
            ret.setValue("{Nothing to do}");
        }

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "downloadAllTasks end...");
        }

        return ret;
    }

    /**
     * Selects the node at xPath in sXml and merges its children, removing matched ids from
     * itemList; parse errors propagate to the catch in syncTasks.
     */
    private void parseXml(String xPath, String sXml, ArrayList<String> itemList) throws IOException, ParserConfigurationException, XPathExpressionException, SAXException {
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "_parseXml start...");
        }
        Node n = AppUtils.selectNode(xPath, sXml);

        this.processItems(itemList, n);

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "_parseXml end...");
        }
    }

    /**
     * Merges every child of items whose name contains Task, Message or Item: an exchange id
     * unknown for this account becomes a new row with a fresh local id, and a known one overwrites
     * the stored row's fields. localIds may be null; otherwise the matched row's local id is
     * removed from it.
     */
    private void processItems(ArrayList<String> localIds, Node items) {
        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "processItems start...");
        }
        Node child = items.getFirstChild();

        while (child != null) {
            // Substring matches let prefixed names such as t:Task through, while whitespace text
            // nodes, named #text, are skipped.
            if (child.getNodeName().contains("Task") | child.getNodeName().contains("Message") | child.getNodeName().contains("Item")) {
                try {
                    Task newTask = new Task(this.getAccountId(), this.getFolderId(), child);
                    Task existing = TaskDb.findTaskByExchangeId(this.getAccountId(), newTask.getExchangeId());

                    if (existing == null) {
                        // The local id of a new task is the current time in milliseconds, as a
                        // string, or the next millisecond when the task before it took that one.
                        lastTaskId = Math.max(lastTaskId + 1, Calendar.getInstance().getTimeInMillis());
                        // lastTaskId now holds the new id: with lastTaskId at 1000 and the clock
                        // at 1000 it becomes 1001, and with the clock at 1005 it becomes 1005.
                        newTask.setLocalId(String.valueOf(lastTaskId));
                        TaskDb.insertTask(newTask);

                        if (DebugFlags.enabled) {
                            AppUtils.log(logTag, "add new with NOT ALL DATA for: " + newTask.getSubject());
                        }
                    } else {
                        if (localIds != null) {
                            // the passed in list holds the local ids of the tasks in this folder
                            for (int i = 0; i < localIds.size(); i++) {
                                // if we already have this task, remove its id from the localIds list
                                if (existing.getLocalId().equals(localIds.get(i))) {
                                    // Only the first equal entry is removed, and the break ends
                                    // the loop before the shifted indexes matter.
                                    localIds.remove(i);
                                    break;
                                }
                            }
                        }

                        // The update carries no local id or folder id, so the stored row keeps
                        // both; every other parsed field is overwritten.
                        ContentValues values = new ContentValues();
                        values.put("exchange_change_key", newTask.getExchangeChangeKey());
                        values.put("subject", newTask.getSubject());
                        values.put("body", newTask.getBody());
                        values.put("has_attachments", newTask.getFlaggedValue());
                        values.put("size", newTask.getSize());
                        values.put("item_class", newTask.getItemClass());
                        values.put("categories", newTask.getCategories());
                        // A task the server still returns loses any pending delete mark.
                        values.put("delete_scheduled", false);

                        // Flags are stored as 1 or 0, and dates as milliseconds or null when the
                        // task has none.
                        values.put("has_reminder", (newTask.isReminderSet() ? 1 : 0));
                        values.put("reminder_date", (newTask.getReminderDate() == null) ? null : newTask.getReminderDate().getTimeInMillis());
                        values.put("is_complete", (newTask.isComplete() ? 1 : 0));
                        values.put("complete_date", (newTask.getCompleteDate() == null) ? null : newTask.getCompleteDate().getTimeInMillis());
                        values.put("is_recurring", (newTask.isRecurring() ? 1 : 0));
                        values.put("start_date", (newTask.getStartDate() == null) ? null : newTask.getStartDate().getTimeInMillis());
                        values.put("due_date", (newTask.getDueDate() == null) ? null : newTask.getDueDate().getTimeInMillis());
                        values.put("status", newTask.getStatus());
                        values.put("percent_complete", newTask.getPercentComplete());
                        values.put("total_work", newTask.getTotalWork());
                        values.put("actual_work", newTask.getActualWork());
                        values.put("mileage", newTask.getMileage());
                        values.put("sensitivity", newTask.getSensitivity());
                        values.put("importance", newTask.getImportance());

                        TaskDb.updateTaskValues(existing, values);

                        if (DebugFlags.enabled) {
                            AppUtils.log(logTag, "saved with ALL DATA for: " + newTask.getSubject());
                        }
                    }
                } catch (Exception e) {
                    AppUtils.logException(logTag, e);
                    // One failing item aborts the whole walk; the new exception carries only the
                    // message, and items merged before it stay saved.
                    throw TasksFolder.<RuntimeException>sneakyThrow(new Exception(e.getMessage()));
                }
            }

            child = child.getNextSibling();
        }

        if (DebugFlags.enabled) {
            AppUtils.log(logTag, "processItems end...");
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, so the compiler asks for no throws
        // clause; the cast is erased at run time, so the exception is thrown unchanged, and the
        // declared return type lets the caller write throw.
        throw (T) thrown;
    }
}
