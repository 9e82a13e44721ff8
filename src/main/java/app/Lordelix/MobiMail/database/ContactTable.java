/*
 * Stores, looks up and deletes Contact rows in the personal_contacts table, with every read and
 * write going through the Database helper. save is an upsert: findById fetches the row with the
 * allColumns projection and fromCursor rebuilds a Contact. If no row exists, insertNew feeds
 * insertContact; otherwise updateExisting builds its own ContentValues. Both write paths turn null
 * text fields into "" but store the id, change key, account and folder values as given.
 * queryByFolder returns a sorted, optionally name-filtered Cursor whose rows fromSummaryCursor
 * turns into partial Contacts, and collectContactFields flattens a Contact's non-empty phones and
 * emails into parallel value and label lists.
 */
package app.Lordelix.MobiMail.database;

import android.content.ContentValues;
import android.database.Cursor;

import app.Lordelix.MobiMail.Contacts.Contact;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import java.util.ArrayList;

public final class ContactTable {
    /**
     * Full projection in the table's column order. fromCursor reads every one of these names, so a
     * column added here must also be added to insertContact, insertNew, updateExisting and
     * fromCursor.
     */
    private static final String allColumns[] =
            new String[] { "_id", "change_key", "account_id", "folder_id", "job_title", "company_name",
                    "company_main_phone", "office_location", "department", "web_page", "display_name",
                    "nick_name", "first_name", "middle_name", "last_name", "manager_name", "assistant_name",
                    "assistant_phone", "spouse", "email_address", "email_address2", "email_address3", "mobile",
                    "biz_phone", "biz_phone2", "biz_fax", "biz_street", "biz_city", "biz_state", "biz_zip",
                    "biz_country", "pager", "home_phone", "home_phone2", "home_fax", "home_street", "home_city",
                    "home_state", "home_zip", "home_country", "other_street", "other_city", "other_state",
                    "other_zip", "other_country" };

    /**
     * Narrower projection that holds every column fromSummaryCursor reads, plus account, folder,
     * company name and display name. A cursor from queryByFolder with this projection can be
     * handed row by row to fromSummaryCursor.
     */
    public static final String[] summaryColumns =
            new String[] { "_id", "account_id", "folder_id", "company_name", "company_main_phone",
                    "display_name", "email_address", "email_address2", "email_address3", "mobile", "biz_phone",
                    "biz_phone2", "biz_fax", "home_phone", "home_phone2", "home_fax" };

    /**
     * Parameters follow allColumns order one for one. Since all of them except accountId are
     * Strings, the compiler cannot catch two swapped arguments at the call in insertNew. Each
     * optional text field is stored as "" when null, which lets readers such as
     * collectContactFields call equals on it. _id, change_key and folder_id go in unchanged.
     */
    private static void insertContact(String id,
                                              String changeKey,
                                              long accountId,
                                              String folderID,
                                              String jobTitle,
                                              String companyName,
                                              String companyMainPhone,
                                              String officeLocation,
                                              String department,
                                              String webPage,
                                              String displayName,
                                              String nickName,
                                              String firstName,
                                              String middleName,
                                              String lastName,
                                              String managerName,
                                              String assistantName,
                                              String assistantPhone,
                                              String spouse,
                                              String emailAddress,
                                              String emailAddress2,
                                              String emailAddress3,
                                              String mobile,
                                              String bizPhone,
                                              String bizPhone2,
                                              String bizFax,
                                              String bizStreet,
                                              String bizCity,
                                              String bizState,
                                              String bizZip,
                                              String bizCountry,
                                              String pager,
                                              String homePhone,
                                              String homePhone2,
                                              String homeFax,
                                              String homeStreet,
                                              String homeCity,
                                              String homeState,
                                              String homeZip,
                                              String homeCountry,
                                              String otherStreet,
                                              String otherCity,
                                              String otherState,
                                              String otherZip,
                                              String otherCountry)
    {
        ContentValues values = new ContentValues();
        // _id is the Contact's item id, the same key that save and findById match on. If two rows
        // shared it, findById would return only the first row the cursor yields.
        values.put("_id", id);
        values.put("change_key", changeKey);
        // accountId is the one numeric value here, and fromCursor reads it back with getLong.
        values.put("account_id", accountId);
        values.put("folder_id", folderID);
        // From here on a null field becomes "", so none of these columns receives null from this
        // path. For example, a Contact with no job title stores job_title = "".
        values.put("job_title", jobTitle == null ? "" : jobTitle);
        values.put("company_name", companyName == null ? "" : companyName);
        values.put("company_main_phone", companyMainPhone == null ? "" : companyMainPhone);
        values.put("office_location", officeLocation == null ? "" : officeLocation);
        values.put("department", department == null ? "" : department);
        values.put("web_page", webPage == null ? "" : webPage);
        values.put("display_name", displayName == null ? "" : displayName);
        values.put("nick_name", nickName == null ? "" : nickName);
        values.put("first_name", firstName == null ? "" : firstName);
        values.put("middle_name", middleName == null ? "" : middleName);
        values.put("last_name", lastName == null ? "" : lastName);
        values.put("manager_name", managerName == null ? "" : managerName);
        values.put("assistant_name", assistantName == null ? "" : assistantName);
        values.put("assistant_phone", assistantPhone == null ? "" : assistantPhone);
        values.put("spouse", spouse == null ? "" : spouse);
        values.put("email_address", emailAddress == null ? "" : emailAddress);
        values.put("email_address2", emailAddress2 == null ? "" : emailAddress2);
        values.put("email_address3", emailAddress3 == null ? "" : emailAddress3);
        values.put("mobile", mobile == null ? "" : mobile);
        values.put("biz_phone", bizPhone == null ? "" : bizPhone);
        values.put("biz_phone2", bizPhone2 == null ? "" : bizPhone2);
        values.put("biz_fax", bizFax == null ? "" : bizFax);
        values.put("biz_street", bizStreet == null ? "" : bizStreet);
        values.put("biz_city", bizCity == null ? "" : bizCity);
        values.put("biz_state", bizState == null ? "" : bizState);
        values.put("biz_zip", bizZip == null ? "" : bizZip);
        values.put("biz_country", bizCountry == null ? "" : bizCountry);
        values.put("pager", pager == null ? "" : pager);
        values.put("home_phone", homePhone == null ? "" : homePhone);
        values.put("home_phone2", homePhone2 == null ? "" : homePhone2);
        values.put("home_fax", homeFax == null ? "" : homeFax);
        values.put("home_street", homeStreet == null ? "" : homeStreet);
        values.put("home_city", homeCity == null ? "" : homeCity);
        values.put("home_state", homeState == null ? "" : homeState);
        values.put("home_zip", homeZip == null ? "" : homeZip);
        values.put("home_country", homeCountry == null ? "" : homeCountry);
        values.put("other_street", otherStreet == null ? "" : otherStreet);
        values.put("other_city", otherCity == null ? "" : otherCity);
        values.put("other_state", otherState == null ? "" : otherState);
        values.put("other_zip", otherZip == null ? "" : otherZip);
        values.put("other_country", otherCountry == null ? "" : otherCountry);
        // Database.insert gets the complete row. A Contact whose id is already present never
        // reaches here, because save routes it to updateExisting.
        Database.insert("personal_contacts", values);
    }

    /**
     * This is an upsert keyed on getItemId(), which is the value both writers store in _id. The
     * lookup and the write are separate calls, so they are not atomic.
     */
    public static void save(Contact contact) {
        // Does the contact exist in the database?
        Contact existingContact = findById(contact.getItemId());
        // A null result means no row holds this item id. Any other result leads to an overwrite of
        // that whole row, even when every field differs.
        if(existingContact == null)
            insertNew(contact);
        else
            updateExisting(contact);
    }

    /**
     * Used only by save when no row holds the item id, so insertContact adds a fresh row rather
     * than a duplicate.
     */
    private static void insertNew(Contact contact) {
        // Getter order must line up with insertContact's parameter order. Names differ between the
        // layers: getBusinessRegion feeds biz_state, and getBusinessPostcode feeds biz_zip.
        insertContact(contact.getItemId(),
                contact.getChangeKey(),
                contact.getAccountId(),
                contact.getFolderId(),
                contact.getJobTitle(),
                contact.getCompanyName(),
                contact.getCompanyMainPhone(),
                contact.getOfficeLocation(),
                contact.getDepartment(),
                contact.getWebPage(),
                contact.getDisplayName(),
                contact.getNickname(),
                contact.getFirstName(),
                contact.getMiddleName(),
                contact.getLastName(),
                contact.getManagerName(),
                contact.getAssistantName(),
                contact.getAssistantPhone(),
                contact.getSpouse(),
                contact.getEmail1(),
                contact.getEmail2(),
                contact.getEmail3(),
                contact.getMobilePhone(),
                contact.getBusinessPhone(),
                contact.getBusinessPhone2(),
                contact.getBusinessFax(),
                contact.getBusinessStreet(),
                contact.getBusinessCity(),
                contact.getBusinessRegion(),
                contact.getBusinessPostcode(),
                contact.getBusinessCountry(),
                contact.getPagerNumber(),
                contact.getHomePhone(),
                contact.getHomePhone2(),
                contact.getHomeFax(),
                contact.getHomeStreet(),
                contact.getHomeCity(),
                contact.getHomeRegion(),
                contact.getHomePostcode(),
                contact.getHomeCountry(),
                contact.getOtherStreet(),
                contact.getOtherCity(),
                contact.getOtherRegion(),
                contact.getOtherPostcode(),
                contact.getOtherCountry()
        );
    }

    /**
     * Builds its own ContentValues instead of reusing insertContact, so the two column mappings
     * are kept in step by hand. A column added to one and not the other would differ between newly
     * inserted rows and updated rows.
     */
    private static void updateExisting(Contact contact) {
        // Single bind argument for the _id = ? clause, so the update touches only rows holding
        // this item id.
        String id[] = new String[] { contact.getItemId() };
        ContentValues values = new ContentValues();
        // _id is rewritten with the same value it is matched on, so the key does not change. Every
        // other column is overwritten too, so a field the Contact holds as null is reset to ""
        // rather than kept.
        values.put("_id", contact.getItemId());
        values.put("change_key", contact.getChangeKey());
        values.put("account_id", contact.getAccountId());
        values.put("folder_id", contact.getFolderId());
        // Same null-to-"" rule as insertContact, applied column for column, so inserting and
        // updating the same Contact leave identical rows.
        values.put("job_title", contact.getJobTitle() == null ? "" : contact.getJobTitle());
        values.put("company_name", contact.getCompanyName() == null ? "" : contact.getCompanyName());
        values.put("company_main_phone", contact.getCompanyMainPhone() == null ? "" : contact.getCompanyMainPhone());
        values.put("office_location", contact.getOfficeLocation() == null ? "" : contact.getOfficeLocation());
        values.put("department", contact.getDepartment() == null ? "" : contact.getDepartment());
        values.put("web_page", contact.getWebPage() == null ? "" : contact.getWebPage());
        values.put("display_name", contact.getDisplayName() == null ? "" : contact.getDisplayName());
        values.put("nick_name", contact.getNickname() == null ? "" : contact.getNickname());
        values.put("first_name", contact.getFirstName() == null ? "" : contact.getFirstName());
        values.put("middle_name", contact.getMiddleName() == null ? "" : contact.getMiddleName());
        values.put("last_name", contact.getLastName() == null ? "" : contact.getLastName());
        values.put("manager_name", contact.getManagerName() == null ? "" : contact.getManagerName());
        values.put("assistant_name", contact.getAssistantName() == null ? "" : contact.getAssistantName());
        values.put("assistant_phone", contact.getAssistantPhone() == null ? "" : contact.getAssistantPhone());
        values.put("spouse", contact.getSpouse() == null ? "" : contact.getSpouse());
        values.put("email_address", contact.getEmail1() == null ? "" : contact.getEmail1());
        values.put("email_address2", contact.getEmail2() == null ? "" : contact.getEmail2());
        values.put("email_address3", contact.getEmail3() == null ? "" : contact.getEmail3());
        values.put("mobile", contact.getMobilePhone() == null ? "" : contact.getMobilePhone());
        values.put("biz_phone", contact.getBusinessPhone() == null ? "" : contact.getBusinessPhone());
        values.put("biz_phone2", contact.getBusinessPhone2() == null ? "" : contact.getBusinessPhone2());
        values.put("biz_fax", contact.getBusinessFax() == null ? "" : contact.getBusinessFax());
        values.put("biz_street", contact.getBusinessStreet() == null ? "" : contact.getBusinessStreet());
        values.put("biz_city", contact.getBusinessCity() == null ? "" : contact.getBusinessCity());
        values.put("biz_state", contact.getBusinessRegion() == null ? "" : contact.getBusinessRegion());
        values.put("biz_zip", contact.getBusinessPostcode() == null ? "" : contact.getBusinessPostcode());
        values.put("biz_country", contact.getBusinessCountry() == null ? "" : contact.getBusinessCountry());
        values.put("pager", contact.getPagerNumber() == null ? "" : contact.getPagerNumber());
        values.put("home_phone", contact.getHomePhone() == null ? "" : contact.getHomePhone());
        values.put("home_phone2", contact.getHomePhone2() == null ? "" : contact.getHomePhone2());
        values.put("home_fax", contact.getHomeFax() == null ? "" : contact.getHomeFax());
        values.put("home_street", contact.getHomeStreet() == null ? "" : contact.getHomeStreet());
        values.put("home_city", contact.getHomeCity() == null ? "" : contact.getHomeCity());
        values.put("home_state", contact.getHomeRegion() == null ? "" : contact.getHomeRegion());
        values.put("home_zip", contact.getHomePostcode() == null ? "" : contact.getHomePostcode());
        values.put("home_country", contact.getHomeCountry() == null ? "" : contact.getHomeCountry());
        values.put("other_street", contact.getOtherStreet() == null ? "" : contact.getOtherStreet());
        values.put("other_city", contact.getOtherCity() == null ? "" : contact.getOtherCity());
        values.put("other_state", contact.getOtherRegion() == null ? "" : contact.getOtherRegion());
        values.put("other_zip", contact.getOtherPostcode() == null ? "" : contact.getOtherPostcode());
        values.put("other_country", contact.getOtherCountry() == null ? "" : contact.getOtherCountry());
        // Nothing is written if no row matches, but save only calls this after findById has found
        // the row.
        Database.update("personal_contacts", values, "_id = ? ", id);
    }

    public static void deleteByFolder(long accountId, String folderId) {
        // The account id goes in as text, for example 42 becomes "42", because bind arguments are
        // a String array.
        String[] args = new String[] { String.valueOf(accountId), folderId };
        // Removes every contact of this account and folder pair in one statement. Rows in a folder
        // with the same id under another account are kept.
        Database.delete("personal_contacts", "account_id = ? AND folder_id = ? ", args);
    }

    /**
     * Returns an open Cursor that the caller must close. It covers one folder across all accounts,
     * since account_id is not part of the selection.
     */
    public static Cursor queryByFolder(String folderID, String[] columns, String nameFilter) {
        String sel;
        String[] args;
        // nameFilter must not be null because equals is called on it. An empty string means no
        // name filter at all.
        if(nameFilter.equals("")) {
            sel = "folder_id = ? ";
            args = new String[] { folderID };
        } else {
            sel = "folder_id = ? AND display_name LIKE ?";
            // Wrapping the filter in % makes a substring match: filter ann becomes %ann% and
            // matches a display name like Banner. A % or _ inside the filter keeps its LIKE
            // wildcard meaning, since it is not escaped.
            args = new String[] { folderID, "%" + nameFilter + "%" };
        }
        // Rows come back sorted ascending by display name under the LOCALIZED collation rather
        // than plain byte order.
        String order = "display_name COLLATE LOCALIZED ASC";
        Cursor c = query(columns, sel, args, order);
        // The columns argument decides what fromSummaryCursor or any other reader can fetch from
        // each row.
        return c;
    }

    /**
     * Returns null when no row matches, which save treats as the insert case. The id is passed as
     * a bind argument, not pasted into the SQL.
     */
    public static Contact findById(String id) {
        String[] args = { id };
        // allColumns is needed here because fromCursor reads every column by name.
        Cursor c = query(allColumns, "_id = ? ", args, null);
        // On an empty result moveToFirst leaves the cursor after the last row, and the isAfterLast
        // check turns that into a null return. If several rows match, only the first is read.
        c.moveToFirst();
        Contact contact = c.isAfterLast() ? null : fromCursor(c);
        // Closed before returning on both the found and the not-found path, so callers never
        // receive or manage this cursor.
        c.close();
        return contact;
    }

    /**
     * Appends to the four caller-owned lists without clearing them. Each value added is followed
     * at once by its label, so index i of phoneNumbers matches index i of phoneLabels, and the
     * same holds for the email lists. Every getter read here must return non-null because equals
     * is called on it; rows written by save hold "" rather than null for these columns.
     */
    public static void collectContactFields(Contact contact, ArrayList<String> phoneNumbers, ArrayList<String> phoneLabels,
                               ArrayList<String> emailAddresses, ArrayList<String> emailLabels) {
        // We want to collect all the phone numbers and email address for the contact
        // First the phone numbers...
        String mobilePhone = contact.getMobilePhone();
        // Phones are checked in a fixed order: mobile, company main, business, business 2,
        // assistant, home, then home 2. Fax and pager values are not collected. For example, a
        // contact with only mobile and home phone set yields two numbers, mobile first.
        if(!mobilePhone.equals("")) {
            phoneNumbers.add(mobilePhone);
            // Labels are looked up at call time through the application context, so they come from
            // the app's string resources rather than from the table.
            String mobile = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_101);
            phoneLabels.add(mobile);
        }
        String companyPhone = contact.getCompanyMainPhone();
        if(!companyPhone.equals("")) {
            phoneNumbers.add(companyPhone);
            String phoneType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_102);
            phoneLabels.add(phoneType);
        }
        String bizPhone = contact.getBusinessPhone();
        if(!bizPhone.equals("")) {
            phoneNumbers.add(bizPhone);
            String phoneType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_103);
            phoneLabels.add(phoneType);
        }
        String bizPhone2 = contact.getBusinessPhone2();
        if(!bizPhone2.equals("")) {
            phoneNumbers.add(bizPhone2);
            String phoneType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_104);
            phoneLabels.add(phoneType);
        }
        String asstPhone = contact.getAssistantPhone();
        if(!asstPhone.equals("")) {
            phoneNumbers.add(asstPhone);
            String phoneType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_107);
            phoneLabels.add(phoneType);
        }
        String homePhone = contact.getHomePhone();
        if(!homePhone.equals("")) {
            phoneNumbers.add(homePhone);
            String phoneType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_108);
            phoneLabels.add(phoneType);
        }
        String pagerPhone = contact.getHomePhone2();
        if(!pagerPhone.equals("")) {
            phoneNumbers.add(pagerPhone);
            String phoneType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_109);
            phoneLabels.add(phoneType);
        }

        // Emails follow in slot order 1, 2, 3, each with its own label. A contact with only email
        // 3 set yields a one-element list labelled with ContactViewActivity_113.
        String emailAddress1 = contact.getEmail1();
        if(!emailAddress1.equals("")) {
            emailAddresses.add(emailAddress1);
            String emailType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_111);
            emailLabels.add(emailType);
        }
        String emailAddress2 = contact.getEmail2();
        if(!emailAddress2.equals("")) {
            emailAddresses.add(emailAddress2);
            String emailType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_112);
            emailLabels.add(emailType);
        }
        String emailAddress3 = contact.getEmail3();
        if(!emailAddress3.equals("")) {
            emailAddresses.add(emailAddress3);
            String emailType = MobiMailApp.getAppContext().getString(ResourceIds.ContactViewActivity_113);
            emailLabels.add(emailType);
        }
    }

    /**
     * Fills only the id, the phone columns and the three email addresses. Every other field,
     * including display name and company name, stays as a new Contact leaves it. The cursor must
     * already be positioned on a row, and its projection must include each of these columns, which
     * summaryColumns does.
     */
    public static Contact fromSummaryCursor(Cursor c) {
        Contact contact = new Contact();
        contact.setItemId(c.getString(c.getColumnIndex("_id")));
        contact.setCompanyMainPhone(c.getString(c.getColumnIndex("company_main_phone")));
        contact.setMobilePhone(c.getString(c.getColumnIndex("mobile")));
        contact.setBusinessPhone(c.getString(c.getColumnIndex("biz_phone")));
        contact.setBusinessPhone2(c.getString(c.getColumnIndex("biz_phone2")));
        contact.setBusinessFax(c.getString(c.getColumnIndex("biz_fax")));
        contact.setHomePhone(c.getString(c.getColumnIndex("home_phone")));
        contact.setHomePhone2(c.getString(c.getColumnIndex("home_phone2")));
        contact.setHomeFax(c.getString(c.getColumnIndex("home_fax")));
        contact.setEmail1(c.getString(c.getColumnIndex("email_address")));
        contact.setEmail2(c.getString(c.getColumnIndex("email_address2")));
        contact.setEmail3(c.getString(c.getColumnIndex("email_address3")));
        return contact;
    }

    /**
     * Mirrors the write paths: each column maps back to the setter whose getter fed it, for
     * example biz_state to setBusinessRegion. The cursor must be on a row and carry every column
     * in allColumns.
     */
    private static Contact fromCursor(Cursor c) {
        Contact contact = new Contact();
        contact.setItemId(c.getString(c.getColumnIndex("_id")));
        contact.setChangeKey(c.getString(c.getColumnIndex("change_key")));
        // Read with getLong to match the long that insertContact and updateExisting store.
        contact.setAccountId(c.getLong(c.getColumnIndex("account_id")));
        contact.setFolderId(c.getString(c.getColumnIndex("folder_id")));
        contact.setJobTitle(c.getString(c.getColumnIndex("job_title")));
        contact.setCompanyName(c.getString(c.getColumnIndex("company_name")));
        contact.setCompanyMainPhone(c.getString(c.getColumnIndex("company_main_phone")));
        contact.setOfficeLocation(c.getString(c.getColumnIndex("office_location")));
        contact.setDepartment(c.getString(c.getColumnIndex("department")));
        contact.setWebPage(c.getString(c.getColumnIndex("web_page")));
        contact.setDisplayName(c.getString(c.getColumnIndex("display_name")));
        contact.setNickname(c.getString(c.getColumnIndex("nick_name")));
        contact.setFirstName(c.getString(c.getColumnIndex("first_name")));
        contact.setMiddleName(c.getString(c.getColumnIndex("middle_name")));
        contact.setLastName(c.getString(c.getColumnIndex("last_name")));
        contact.setManagerName(c.getString(c.getColumnIndex("manager_name")));
        contact.setAssistantName(c.getString(c.getColumnIndex("assistant_name")));
        contact.setAssistantPhone(c.getString(c.getColumnIndex("assistant_phone")));
        contact.setSpouse(c.getString(c.getColumnIndex("spouse")));
        contact.setEmail1(c.getString(c.getColumnIndex("email_address")));
        contact.setEmail2(c.getString(c.getColumnIndex("email_address2")));
        contact.setEmail3(c.getString(c.getColumnIndex("email_address3")));
        contact.setMobilePhone(c.getString(c.getColumnIndex("mobile")));
        contact.setBusinessPhone(c.getString(c.getColumnIndex("biz_phone")));
        contact.setBusinessPhone2(c.getString(c.getColumnIndex("biz_phone2")));
        contact.setBusinessFax(c.getString(c.getColumnIndex("biz_fax")));
        contact.setBusinessStreet(c.getString(c.getColumnIndex("biz_street")));
        contact.setBusinessCity(c.getString(c.getColumnIndex("biz_city")));
        contact.setBusinessRegion(c.getString(c.getColumnIndex("biz_state")));
        contact.setBusinessPostcode(c.getString(c.getColumnIndex("biz_zip")));
        contact.setBusinessCountry(c.getString(c.getColumnIndex("biz_country")));
        contact.setPagerNumber(c.getString(c.getColumnIndex("pager")));
        contact.setHomePhone(c.getString(c.getColumnIndex("home_phone")));
        contact.setHomePhone2(c.getString(c.getColumnIndex("home_phone2")));
        contact.setHomeFax(c.getString(c.getColumnIndex("home_fax")));
        contact.setHomeStreet(c.getString(c.getColumnIndex("home_street")));
        contact.setHomeCity(c.getString(c.getColumnIndex("home_city")));
        contact.setHomeRegion(c.getString(c.getColumnIndex("home_state")));
        contact.setHomePostcode(c.getString(c.getColumnIndex("home_zip")));
        contact.setHomeCountry(c.getString(c.getColumnIndex("home_country")));
        contact.setOtherStreet(c.getString(c.getColumnIndex("other_street")));
        contact.setOtherCity(c.getString(c.getColumnIndex("other_city")));
        contact.setOtherRegion(c.getString(c.getColumnIndex("other_state")));
        contact.setOtherPostcode(c.getString(c.getColumnIndex("other_zip")));
        contact.setOtherCountry(c.getString(c.getColumnIndex("other_country")));
        return contact;
    }

    /**
     * Single entry point to Database for reads, fixing the table to personal_contacts. A null
     * order leaves row order to the database.
     */
    private static Cursor query(String[] desiredColumns, String sel, String[] args, String order) {
        Cursor c = Database.query("personal_contacts", desiredColumns, sel, args, order);
        return c;
    }
}
