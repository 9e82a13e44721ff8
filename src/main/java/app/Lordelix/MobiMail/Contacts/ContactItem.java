/*
 * Holds one contact's fields and converts them to and from a JSON string. The JSON constructor and
 * toString form a round trip: scalar fields are plain JSON values, while each list is stored as
 * the text of a JSON array inside a string value. On reading, that text is fetched with getString
 * and parsed again. Both constructors start from resetFields, so a field the JSON does not supply
 * keeps an empty string, false or an empty list rather than null. Errors during parsing or
 * building are logged, not thrown.
 */
package app.Lordelix.MobiMail.Contacts;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactItem {
    // Log tag
    private static String LOG_TAG = ContactItem.class.getName();

    public boolean isDistGroup;
    public String displayName;
    public String givenName;
    public String surname;
    public String companyName;
    public String jobTitle;
    public boolean isAdSource;
    public String id;
    public String changeKey;
    public String parentFolderId;
    public String parentFolderChangeKey;
    /**
     * The list fields are raw ArrayLists of Strings, with two exceptions: addressTypes and
     * phoneTypes are filled with Integers by the JSON constructor.
     */
    public ArrayList postalCodes;
    public ArrayList streets;
    public ArrayList cities;
    public ArrayList states;
    public ArrayList countries;
    public ArrayList addressTypes;
    public ArrayList addressTypeDescs;
    /**
     * phoneTypeDescs and phoneNumbers are handed together to the phone chooser, and a tapped
     * position is used as an index into phoneNumbers. The two lists are therefore expected to line
     * up by index.
     */
    public ArrayList phoneTypes;
    public ArrayList phoneTypeDescs;
    public ArrayList phoneNumbers;
    public ArrayList faxTypes;
    public ArrayList faxNumbers;
    /**
     * emailTypeDescs and emailAddresses are handed together to the email chooser in the same way,
     * and a position indexes emailAddresses.
     */
    public ArrayList emailTypeDescs;
    public ArrayList emailAddresses;
    public ArrayList emailDisplayAs;

    /**
     * Default constructor.
     */
    public ContactItem() {
        // Reset fields to their default values
        resetFields();

        // Log
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "End ContactItem constructor.", new Object[0]);
    }

    /**
     * Constructor with JSON string parameter.
     * @param jsonIn JSON string representation.
     */
    public ContactItem(String jsonIn) {
        // Reset fields to their default values
        resetFields();

        // JSON interface
        try {
            // Keys are read in this order, and getString or getBoolean throws on a missing key.
            // The exception jumps to the catch, so fields read before it keep their parsed values.
            // That field and every later one keep their reset defaults.
            JSONObject obj = new JSONObject(jsonIn);
            this.isDistGroup = obj.getBoolean("distGroup");
            this.displayName = obj.getString("displayName");
            this.givenName = obj.getString("givenName");
            this.surname = obj.getString("surname");
            this.companyName = obj.getString("companyName");
            this.jobTitle = obj.getString("jobTitle");
            this.isAdSource = obj.getBoolean("ad_source");
            this.id = obj.getString("id");
            this.changeKey = obj.getString("changeKey");
            this.parentFolderId = obj.getString("parentFolderId");
            this.parentFolderChangeKey = obj.getString("parentFolderChangeKey");

            // Each list value is array text inside a string. For example, postalCode holding the
            // string ["12345"] becomes a one-element list.
            this.postalCodes = parseStringList(obj.getString("postalCode"));
            this.streets = parseStringList(obj.getString("street"));
            this.cities = parseStringList(obj.getString("city"));
            this.states = parseStringList(obj.getString("state"));
            this.countries = parseStringList(obj.getString("country"));
            // Parsed with getInt into Integers. A malformed entry stops that list at the entries
            // parsed before it.
            this.addressTypes = parseIntegerList(obj.getString("addressType"));
            this.addressTypeDescs = parseStringList(obj.getString("addressTypeDesc"));
            this.phoneTypes = parseIntegerList(obj.getString("phoneType"));
            this.phoneTypeDescs = parseStringList(obj.getString("phoneTypeDesc"));
            this.phoneNumbers = parseStringList(obj.getString("phoneNumbers"));
            this.faxTypes = parseStringList(obj.getString("faxType"));
            this.faxNumbers = parseStringList(obj.getString("faxNumbers"));
            this.emailTypeDescs = parseStringList(obj.getString("emailTypeDesc"));
            this.emailAddresses = parseStringList(obj.getString("emailAddresses"));
            this.emailDisplayAs = parseStringList(obj.getString("emailDisplayAs"));
        }
        catch (Exception ex) {
            AppUtils.logException(LOG_TAG, ex);
        }

        // Log
        if (DebugFlags.enabled) AppUtils.logDebug(LOG_TAG, "End ContactItem constructor with JSON string.", new Object[0]);
    }

    /**
     * Parses JSON array text into a list of strings. For example, ["a","b"] gives [a, b].
     * Malformed text yields an empty list. An element that fails partway keeps the elements
     * already added. The method never returns null.
     */
    private static ArrayList parseStringList(String jsonIn) {
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(jsonIn);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }
        catch (Exception ex) {
            AppUtils.logException(LOG_TAG, ex);
        }
        return list;
    }

    /**
     * Same as parseStringList, but each element goes through getInt. For example, [1,3] gives
     * Integers 1 and 3.
     */
    private static ArrayList parseIntegerList(String jsonIn) {
        ArrayList list = new ArrayList();
        try {
            JSONArray array = new JSONArray(jsonIn);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getInt(i));
            }
        }
        catch (Exception ex) {
            AppUtils.logException(LOG_TAG, ex);
        }
        return list;
    }

    @Override
    public String toString() {
        // Callers get this empty string back if building the JSON fails at any step.
        String jsonOut = "";

        // JSON interface
        JSONObject obj = new JSONObject();
        try {
            // put with a null value removes the key. A public field set to null is therefore
            // absent from the output, and reading the output back takes the missing-key path of
            // the JSON constructor.
            obj.put("distGroup", this.isDistGroup);
            obj.put("displayName", this.displayName);
            obj.put("givenName", this.givenName);
            obj.put("surname", this.surname);
            obj.put("companyName", this.companyName);
            obj.put("jobTitle", this.jobTitle);
            obj.put("ad_source", this.isAdSource);
            obj.put("id", this.id);
            obj.put("changeKey", this.changeKey);
            obj.put("parentFolderId", this.parentFolderId);
            obj.put("parentFolderChangeKey", this.parentFolderChangeKey);

            // Each list is wrapped in a JSONArray and stored as that array's text, not as a nested
            // array. The JSON constructor relies on this. For example, streets [Main St] is
            // written under street as the string ["Main St"].
            JSONArray tempArray = new JSONArray(postalCodes);
            obj.put("postalCode", tempArray.toString());
            tempArray = new JSONArray(streets);
            obj.put("street", tempArray.toString());
            tempArray = new JSONArray(cities);
            obj.put("city", tempArray.toString());
            tempArray = new JSONArray(states);
            obj.put("state", tempArray.toString());
            tempArray = new JSONArray(countries);
            obj.put("country", tempArray.toString());
            tempArray = new JSONArray(addressTypes);
            obj.put("addressType", tempArray.toString());
            tempArray = new JSONArray(addressTypeDescs);
            obj.put("addressTypeDesc", tempArray.toString());
            tempArray = new JSONArray(phoneTypes);
            obj.put("phoneType", tempArray.toString());
            tempArray = new JSONArray(phoneTypeDescs);
            obj.put("phoneTypeDesc", tempArray.toString());
            tempArray = new JSONArray(phoneNumbers);
            obj.put("phoneNumbers", tempArray.toString());
            tempArray = new JSONArray(faxTypes);
            obj.put("faxType", tempArray.toString());
            tempArray = new JSONArray(faxNumbers);
            obj.put("faxNumbers", tempArray.toString());
            tempArray = new JSONArray(emailTypeDescs);
            obj.put("emailTypeDesc", tempArray.toString());
            tempArray = new JSONArray(emailAddresses);
            obj.put("emailAddresses", tempArray.toString());
            tempArray = new JSONArray(emailDisplayAs);
            obj.put("emailDisplayAs", tempArray.toString());

            // Assigned only after every put succeeds, so a failure yields the empty string rather
            // than partial JSON.
            jsonOut = obj.toString();
        }
        catch (Exception ex) {
            AppUtils.logException(LOG_TAG, ex);
        }

        return jsonOut;
    }

    /**
     * Gives every field a non-null default, so callers can read list sizes and compare names
     * without null checks. The name comparator, for one, calls compareToIgnoreCase on displayName.
     */
    private void resetFields() {
        // Reset to defaults
        this.isDistGroup = false;
        this.displayName = "";
        this.givenName = "";
        this.surname = "";
        this.companyName = "";
        this.jobTitle = "";
        this.isAdSource = false;
        this.id = "";
        this.changeKey = "";
        this.parentFolderId = "";
        this.parentFolderChangeKey = "";

        // Fresh list instances for each object, so two ContactItems never share a list after a
        // reset.
        this.postalCodes = new ArrayList();
        this.streets = new ArrayList();
        this.cities = new ArrayList();
        this.states = new ArrayList();
        this.countries = new ArrayList();
        this.addressTypes = new ArrayList();
        this.addressTypeDescs = new ArrayList();
        this.phoneTypes = new ArrayList();
        this.phoneTypeDescs = new ArrayList();
        this.phoneNumbers = new ArrayList();
        this.faxTypes = new ArrayList();
        this.faxNumbers = new ArrayList();
        this.emailTypeDescs = new ArrayList();
        this.emailAddresses = new ArrayList();
        this.emailDisplayAs = new ArrayList();
    }
}
