/*
 * Holds one contact as plain String fields plus a numeric account id, either left at defaults or
 * copied from a ContactItem. Both constructors call clearFields first, so no String field starts
 * as null. The ContactItem constructor copies ids, display name, job title and company directly,
 * and keeps at most three email addresses by position. It sorts phone numbers and addresses into
 * fixed fields by integer type codes and drops entries whose codes it does not list. Accessors
 * neither check nor convert, so a setter given null makes its getter return null instead of the ""
 * default.
 */
package app.Lordelix.MobiMail.Contacts;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

/*!
 * Holds the details of a single contact, either with all fields at their defaults or filled
 * from a ContactItem.
 */

public class Contact {
    /**
     * Fully qualified class name, used as the tag for the debug lines both constructors write.
     */
    private static String logTag = Contact.class.getName();

    /**
     * itemId and changeKey are taken together from the same ContactItem by the item constructor,
     * but their setters change them independently.
     */
    private String itemId;
    private String changeKey;
    /**
     * -1 means no account id has been set.
     */
    private long accountId;
    private String jobTitle;
    /**
     * Comes from the caller of the item constructor, not from the ContactItem, just like
     * accountId.
     */
    private String folderId;
    private String companyName;

    /**
     * companyMainPhone, officeLocation, department and webPage are never set by the item
     * constructor and stay "" unless their setters are called.
     */
    private String companyMainPhone;
    private String officeLocation;
    private String department;
    private String webPage;

    /**
     * The only name field the item constructor fills; nickname and the first, middle and last name
     * fields stay "" for contacts built from an item.
     */
    private String displayName;

    private String nickname;
    private String firstName;
    private String middleName;
    private String lastName;
    /**
     * managerName, assistantName, assistantPhone and spouse, like the name parts above, change
     * only through their setters.
     */
    private String managerName;
    private String assistantName;
    private String assistantPhone;
    private String spouse;
    /**
     * Filled from the first three entries of item.emailAddresses in order; any fourth or later
     * address is not kept.
     */
    private String email1;
    private String email2;
    private String email3;
    /**
     * Phone fields are filled by type code from item.phoneNumbers; businessFax and homeFax have no
     * code in that switch and are set only by their setters.
     */
    private String mobilePhone;
    private String businessPhone;
    private String businessPhone2;
    private String businessFax;
    /**
     * Each address block of street, city, region, postcode and country is filled as a unit from
     * one index of the item's parallel address lists, with region taken from item.states.
     */
    private String businessStreet;
    private String businessCity;
    private String businessRegion;
    private String businessPostcode;
    private String businessCountry;
    private String pagerNumber;
    private String homePhone;
    private String homePhone2;
    private String homeFax;
    private String homeStreet;
    private String homeCity;
    private String homeRegion;
    private String homePostcode;
    private String homeCountry;
    private String otherStreet;
    private String otherCity;
    private String otherRegion;
    private String otherPostcode;
    private String otherCountry;

    /*!
     * Constructor that sets all fields to defaults
     */
    public Contact() {
        // Every String becomes "" and accountId becomes -1, so getters return "" until a setter
        // stores something else.
        clearFields();
        if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag, "End Contact constructor.", new Object[]{});
        }
    }

    /**
     * Starts from the defaults, so anything the item does not supply stays "". accountId and
     * folderId come from the arguments. itemId, changeKey, jobTitle and companyName are filled from
     * item.id, item.changeKey, item.jobTitle and item.companyName.
     */
    public Contact(long accountId, String folderId, ContactItem item) {
        // Must come before the copies below; calling it later would wipe them back to defaults.
        clearFields();

        // item must be non-null, as must its emailAddresses, phoneNumbers, phoneTypes and
        // addressTypes lists, since size or get is called on each below.
        this.itemId = item.id;
        this.changeKey = item.changeKey;
        this.accountId = accountId;
        this.folderId = folderId;

        // Copied as-is, so a null jobTitle or companyName on the item overwrites the "" default
        // with null; the same holds for displayName and the ids above.
        this.jobTitle = item.jobTitle;
        this.companyName = item.companyName;
        // Get the name components
        this.displayName = item.displayName;

        // Get the email addresses
        this.email1 = item.emailAddresses.size() > 0 ?  (String) item.emailAddresses.get(0) : "";
        // The size checks map positions to slots: with addresses [a, b], email1 becomes a, email2
        // becomes b and email3 stays "". Entries are cast to String, so the list must hold
        // Strings.
        this.email2 = item.emailAddresses.size() >= 2 ?  (String) item.emailAddresses.get(1) : "";
        this.email3 = item.emailAddresses.size() >= 3 ?   (String) item.emailAddresses.get(2) : "";

        // phoneTypes is read at the same index as phoneNumbers, so it needs at least as many
        // entries; index i describes one phone.
        for (int i=0; i < item.phoneNumbers.size(); i++) {
            // Each type entry is unboxed, so it must be a non-null Integer. Codes outside the six
            // cases are skipped, and when two numbers share a code the later one wins.
            switch ((Integer) item.phoneTypes.get(i)) {
                // Example: numbers [x, y] with types [300, 100] set mobilePhone to x and
                // businessPhone to y; businessPhone2, homePhone, homePhone2 and pagerNumber stay
                // "".
                case 100:
                    businessPhone = (String) item.phoneNumbers.get(i);
                    break;
                case 101:
                    businessPhone2 = (String) item.phoneNumbers.get(i);
                    break;
                case 200:
                    homePhone = (String) item.phoneNumbers.get(i);
                    break;
                case 201:
                    homePhone2 = (String) item.phoneNumbers.get(i);
                    break;
                case 300:
                    mobilePhone = (String) item.phoneNumbers.get(i);
                    break;
                case 401:
                    pagerNumber = (String) item.phoneNumbers.get(i);
                    break;
            }
        }

        // Iterates over addressTypes and reads streets, cities, states, postalCodes and countries
        // at the same index, so each of those lists must be at least as long as addressTypes.
        for (int i = 0; i < item.addressTypes.size(); i++) {
            // Code 200 fills the home block, 100 the business block and 400 the other block, all
            // five fields at once; other codes skip the entry, and a repeated code lets the later
            // address replace the whole block.
            switch ((Integer) item.addressTypes.get(i)) {
                case 200:
                    homeStreet = (String) item.streets.get(i);
                    homeCity = (String) item.cities.get(i);
                    homeRegion = (String) item.states.get(i);
                    homePostcode = (String) item.postalCodes.get(i);
                    homeCountry = (String) item.countries.get(i);
                    break;
                // Example: types [400, 100] set the other block from index 0 and the business
                // block from index 1, leaving the home block at "".
                case 100:
                    businessStreet = (String) item.streets.get(i);
                    businessCity = (String) item.cities.get(i);
                    businessRegion = (String) item.states.get(i);
                    businessPostcode = (String) item.postalCodes.get(i);
                    businessCountry = (String) item.countries.get(i);
                    break;
                case 400:
                    otherStreet = (String) item.streets.get(i);
                    otherCity = (String) item.cities.get(i);
                    otherRegion = (String) item.states.get(i);
                    otherPostcode = (String) item.postalCodes.get(i);
                    otherCountry = (String) item.countries.get(i);
                    break;
            }
        }

        // Reached only when every list lookup above succeeded; an exception in the loops skips
        // this log line.
        if (DebugFlags.enabled) {
            AppUtils.logDebug(logTag, "End Contact constructor with ContactArrayItem.", new Object[]{});
        }
    }

    /*!
     * Sets all the fields to their defaults
     */
    private void clearFields() {
        // Every String field gets "", never null, so getters on a fresh contact can be used
        // without null checks until a setter stores null.
        this.itemId = "";
        this.changeKey = "";
        this.accountId = -1;
        this.folderId = "";
        this.jobTitle = "";
        this.companyName = "";
        this.companyMainPhone = "";
        this.officeLocation = "";
        this.department = "";
        this.webPage = "";
        this.displayName = "";
        this.nickname = "";
        this.firstName = "";
        this.middleName = "";
        this.lastName = "";
        this.managerName = "";
        this.assistantName = "";
        this.assistantPhone = "";
        this.spouse = "";
        this.email1 = "";
        this.email2 = "";
        this.email3 = "";
        this.mobilePhone = "";
        this.businessPhone = "";
        this.businessPhone2 = "";
        this.businessFax = "";
        this.businessStreet = "";
        this.businessCity = "";
        this.businessRegion = "";
        this.businessPostcode = "";
        this.businessCountry = "";
        this.pagerNumber = "";
        this.homePhone = "";
        this.homePhone2 = "";
        this.homeFax = "";
        this.homeStreet = "";
        this.homeCity = "";
        this.homeRegion = "";
        this.homePostcode = "";
        this.homeCountry = "";
        this.otherStreet = "";
        this.otherCity = "";
        this.otherRegion = "";
        this.otherPostcode = "";
        this.otherCountry = "";
    }

    /**
     * Every getter below returns its field as stored and every setter assigns its argument without
     * validation or trimming.
     */
    public final String getItemId() {
        return itemId;
    }

    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public final String getChangeKey() {
        return changeKey;
    }

    public final void setChangeKey(String changeKey) {
        this.changeKey = changeKey;
    }

    /**
     * Returns -1 for a contact built with the no-argument constructor and never given an account
     * id.
     */
    public final long getAccountId() {
        return accountId;
    }

    /**
     * Any long is accepted; passing -1 returns the contact to the no-account state that
     * getAccountId reports.
     */
    public final void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    public final String getFolderId() {
        return folderId;
    }

    /**
     * Replaces the folderId given to the item constructor; nothing checks it against the account
     * id.
     */
    public final void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public final String getJobTitle() {
        return jobTitle;
    }

    public final void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public final String getCompanyName() {
        return companyName;
    }

    public final void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public final String getCompanyMainPhone() {
        return companyMainPhone;
    }

    public final void setCompanyMainPhone(String companyMainPhone) {
        this.companyMainPhone = companyMainPhone;
    }

    public final String getOfficeLocation() {
        return officeLocation;
    }

    public final void setOfficeLocation(String officeLocation) {
        this.officeLocation = officeLocation;
    }

    public final String getDepartment() {
        return department;
    }

    public final void setDepartment(String department) {
        this.department = department;
    }

    public final String getWebPage() {
        return webPage;
    }

    public final void setWebPage(String webPage) {
        this.webPage = webPage;
    }

    public final String getDisplayName() {
        return displayName;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getNickname() {
        return nickname;
    }

    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getMiddleName() {
        return middleName;
    }

    public final void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getManagerName() {
        return managerName;
    }

    public final void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public final String getAssistantName() {
        return assistantName;
    }

    public final void setAssistantName(String assistantName) {
        this.assistantName = assistantName;
    }

    public final String getAssistantPhone() {
        return assistantPhone;
    }

    public final void setAssistantPhone(String assistantPhone) {
        this.assistantPhone = assistantPhone;
    }

    public final String getSpouse() {
        return spouse;
    }

    public final void setSpouse(String spouse) {
        this.spouse = spouse;
    }

    public final String getEmail1() {
        return email1;
    }

    /**
     * Changing email1 leaves email2 and email3 alone; slots are never shifted or compacted.
     */
    public final void setEmail1(String email1) {
        this.email1 = email1;
    }

    public final String getEmail2() {
        return email2;
    }

    public final void setEmail2(String email2) {
        this.email2 = email2;
    }

    public final String getEmail3() {
        return email3;
    }

    public final void setEmail3(String email3) {
        this.email3 = email3;
    }

    public final String getMobilePhone() {
        return mobilePhone;
    }

    public final void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public final String getBusinessPhone() {
        return businessPhone;
    }

    public final void setBusinessPhone(String businessPhone) {
        this.businessPhone = businessPhone;
    }

    public final String getBusinessPhone2() {
        return businessPhone2;
    }

    public final void setBusinessPhone2(String businessPhone2) {
        this.businessPhone2 = businessPhone2;
    }

    public final String getBusinessFax() {
        return businessFax;
    }

    /**
     * The only way businessFax gets a value, since the item constructor never sets it.
     */
    public final void setBusinessFax(String businessFax) {
        this.businessFax = businessFax;
    }

    public final String getBusinessStreet() {
        return businessStreet;
    }

    public final void setBusinessStreet(String businessStreet) {
        this.businessStreet = businessStreet;
    }

    public final String getBusinessCity() {
        return businessCity;
    }

    public final void setBusinessCity(String businessCity) {
        this.businessCity = businessCity;
    }

    public final String getBusinessRegion() {
        return businessRegion;
    }

    public final void setBusinessRegion(String businessRegion) {
        this.businessRegion = businessRegion;
    }

    public final String getBusinessPostcode() {
        return businessPostcode;
    }

    public final void setBusinessPostcode(String businessPostcode) {
        this.businessPostcode = businessPostcode;
    }

    public final String getBusinessCountry() {
        return businessCountry;
    }

    public final void setBusinessCountry(String businessCountry) {
        this.businessCountry = businessCountry;
    }

    public final String getPagerNumber() {
        return pagerNumber;
    }

    public final void setPagerNumber(String pagerNumber) {
        this.pagerNumber = pagerNumber;
    }

    public final String getHomePhone() {
        return homePhone;
    }

    public final void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public final String getHomePhone2() {
        return homePhone2;
    }

    public final void setHomePhone2(String homePhone2) {
        this.homePhone2 = homePhone2;
    }

    public final String getHomeFax() {
        return homeFax;
    }

    /**
     * Like businessFax, homeFax can only be set here.
     */
    public final void setHomeFax(String homeFax) {
        this.homeFax = homeFax;
    }

    public final String getHomeStreet() {
        return homeStreet;
    }

    /**
     * Sets a single field of the home block, unlike the item constructor, which sets all five from
     * one address.
     */
    public final void setHomeStreet(String homeStreet) {
        this.homeStreet = homeStreet;
    }

    public final String getHomeCity() {
        return homeCity;
    }

    public final void setHomeCity(String homeCity) {
        this.homeCity = homeCity;
    }

    public final String getHomeRegion() {
        return homeRegion;
    }

    public final void setHomeRegion(String homeRegion) {
        this.homeRegion = homeRegion;
    }

    public final String getHomePostcode() {
        return homePostcode;
    }

    public final void setHomePostcode(String homePostcode) {
        this.homePostcode = homePostcode;
    }

    public final String getHomeCountry() {
        return homeCountry;
    }

    public final void setHomeCountry(String homeCountry) {
        this.homeCountry = homeCountry;
    }

    public final String getOtherStreet() {
        return otherStreet;
    }

    public final void setOtherStreet(String otherStreet) {
        this.otherStreet = otherStreet;
    }

    public final String getOtherCity() {
        return otherCity;
    }

    public final void setOtherCity(String otherCity) {
        this.otherCity = otherCity;
    }

    public final String getOtherRegion() {
        return otherRegion;
    }

    public final void setOtherRegion(String otherRegion) {
        this.otherRegion = otherRegion;
    }

    public final String getOtherPostcode() {
        return otherPostcode;
    }

    public final void setOtherPostcode(String otherPostcode) {
        this.otherPostcode = otherPostcode;
    }

    public final String getOtherCountry() {
        return otherCountry;
    }

    public final void setOtherCountry(String otherCountry) {
        this.otherCountry = otherCountry;
    }
}
