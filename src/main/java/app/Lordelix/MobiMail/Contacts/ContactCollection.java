/*
 * Turns server XML about contacts into lists of ContactItem objects. resolveNames asks the
 * account's service to resolve a name and maps error markers in the reply to
 * AuthenticationException messages. It then hands the XML to parseContacts with the path of the
 * resolution entries. parseContacts is static and is also called by ContactsSync with a FindItem
 * path; it walks each matched node's Mailbox and Contact children and appends one ContactItem per
 * kept entry to the caller's list. Every failure in either method is logged and rethrown as
 * AuthenticationException, so callers handle a single exception type.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Context;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.AuthenticationException;

import java.util.ArrayList;
import java.util.UUID;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Represents a collection of contacts retrieved from the server.
 */
public class ContactCollection {
    //#region DECLARATIONS
    private static String LOG_TAG = ContactCollection.class.getName();
    /**
     * Taken from the application context when the object is built and used only to read message
     * strings; transient keeps it out of any Java serialization of the object.
     */
    private transient Context context = MobiMailApp.getAppContext();
    //#endregion

    //#region CONSTRUCTORS

    /**
     * Initializes new instance of 'ContactCollection'.
     */
    public ContactCollection() {

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "End ContactCollection constructor.");
    }

    //#endregion

    //#region METHODS

    /**
     * Resolves names through the account's service.
     *
     * @param accountSettings The current account's settings object.
     * @param string          The name at hand.
     * @return An array list of contact objects.
     */
    public final ArrayList resolveNames(AccountSettings accountSettings, String string) throws AuthenticationException {

        // Passes true for fromGlobalAddressBookOnly. Contact elements in the reply are then read,
        // and a Mailbox whose match also carries a Contact is dropped.
        return resolveNames(accountSettings, string, true);
    }

    /**
     * Resolves names through the account's service.
     *
     * @param accountSettings           The current account's settings object.
     * @param string                    The name at hand.
     * @param fromGlobalAddressBookOnly Whether contact entries of the response are parsed.
     * @return An array list of contact objects.
     */
    public final ArrayList resolveNames(AccountSettings accountSettings, String string, boolean fromGlobalAddressBookOnly) throws AuthenticationException {

        // parseContacts appends to this list in place rather than returning a new one.
        ArrayList contactResults = new ArrayList();

        // Try to get contacts..
        try {

            // Get xml data...
            String resultXML = MobiMailApp.getService(accountSettings.getAccountId()).resolveNames(string);

            // The checks run from specific to generic, so each known marker gets its own message
            // before the catch-all "{ERR!}REPORT-" branch. That branch keeps only the text between
            // the first "[" and the first "]": a reply "{ERR!}REPORT-X[Server busy]" yields
            // "Server busy". The timeout marker must equal the whole reply, while the others need
            // only occur in it. For a bad connection, the text from the first "[" onward is
            // appended to the localized message.
            if (resultXML == null)
                throw new AuthenticationException(context.getString(ResourceIds.ContactCollection_02));
            else if (resultXML.contains("{ERR!}REPORT-NO-NETWORK"))
                throw new AuthenticationException(context.getString(ResourceIds.global_21));
            else if (resultXML.equals("{ERR!}REPORT-TIMEOUT"))
                throw new AuthenticationException(context.getString(ResourceIds.global_20));
            else if (resultXML.contains("{ERR!}REPORT-BAD-CONNECTION"))
                throw new AuthenticationException(context.getString(ResourceIds.global_19) + resultXML.substring(resultXML.indexOf("[")));
            else if (resultXML.contains("{ERR!}REPORT-"))
                throw new AuthenticationException(resultXML.substring(resultXML.indexOf("[") + 1, resultXML.indexOf("]")));
            else if (resultXML.contains("ErrorNameResolutionNoResults"))
                throw new AuthenticationException(context.getString(ResourceIds.ContactCollection_01));

            // Parse contact info from XML...
            parseContacts("//ResolveNamesResponse/ResponseMessages/ResolveNamesResponseMessage/ResolutionSet/Resolution", resultXML, fromGlobalAddressBookOnly, contactResults);

            // A reply that parses but yields no kept entries, for example one where every Mailbox
            // address lacks "@", gets the same message as the server's no-results error.
            if (contactResults.size() == 0)
                throw new AuthenticationException(context.getString(ResourceIds.ContactCollection_01));

            return contactResults;

        } catch (Exception e) {

            // The exceptions thrown above also land here and are rethrown with their message
            // unchanged. Only an exception without a message gets the generic ContactCollection_02
            // text.
            AppUtils.logError(LOG_TAG, e);
            throw new AuthenticationException(e.getMessage() != null ? e.getMessage() : context.getString(ResourceIds.ContactCollection_02));
        }
    }
    //#endregion

    //#region CONTACT PARSING METHODS
    public static void parseContacts(String xmlPath, String resultXML, boolean fromGlobalAddressBookOnly, ArrayList alContacts) throws AuthenticationException {

        // Appends to alContacts without clearing it. xmlPath must select the nodes whose direct
        // children are Mailbox or Contact elements.
        try {

            // Parse the response xml...
            NodeList nodes = AppUtils.selectNodes(xmlPath, resultXML);

            String name;
            String emailAddress;
            String displayName;
            String routingType;

            // Iterate through the nodes..
            for (int i = 0; i < nodes.getLength(); i++) {

                // Each matched node is handled on its own, and its direct children are scanned
                // twice.
                Node node = nodes.item(i);
                NodeList l1 = node.getChildNodes();

                // A match that carries its contact is listed once, from the contact, when
                // contacts are read.
                boolean carriesContact = false;
                // This first pass must finish before any Mailbox is handled, because a Contact
                // child may come after the Mailbox it belongs with. The non-short-circuit | still
                // gives the plain OR. Every element name is tested with and without the "t:"
                // prefix, so replies parse either way.
                for (int j = 0; j < l1.getLength(); j++)
                    carriesContact |= l1.item(j).getNodeName().equals("t:Contact") | l1.item(j).getNodeName().equals("Contact");

                for (int j = 0; j < l1.getLength(); j++) {

                    Node n1 = l1.item(j);

                    if (n1.getNodeName().equals("t:Mailbox") | n1.getNodeName().equals("Mailbox")) {

                        NodeList l2 = n1.getChildNodes();

                        // Reset for each Mailbox, so a missing Name, EmailAddress or RoutingType
                        // reads as empty instead of keeping the previous entry's value.
                        displayName = "";
                        emailAddress = "";
                        routingType = "";

                        for (int k = 0; k < l2.getLength(); k++) {

                            Node n2 = l2.item(k);
                            name = n2.getNodeName();

                            if (name.equals("t:Name") | name.equals("Name"))
                                displayName = n2.getTextContent();
                            else if (name.equals("t:EmailAddress") | name.equals("EmailAddress"))
                                emailAddress = n2.getTextContent();
                            else if (name.equals("t:RoutingType") | name.equals("RoutingType"))
                                routingType = n2.getTextContent();
                        }

                        // A Mailbox is kept only when its address contains "@" and no contact of
                        // the same match is read. Mailbox entries have no server id, so a random
                        // UUID is used.
                        if (emailAddress.contains("@") & !(fromGlobalAddressBookOnly & carriesContact)) {

                            if (routingType.equals(""))
                                MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_03);

                            // Each kept Mailbox becomes an item with one address and one matching
                            // type description, so those two lists stay the same length.
                            ContactItem contactItem = new ContactItem();
                            contactItem.displayName = displayName;
                            contactItem.emailAddresses.add(emailAddress);
                            contactItem.emailTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.global_email));
                            contactItem.id = UUID.randomUUID().toString();
                            alContacts.add(contactItem);
                        }

                    } else if (n1.getNodeName().equals("t:Contact") | n1.getNodeName().equals("Contact")) {
                        // Contact elements are read only when fromGlobalAddressBookOnly is true;
                        // otherwise they are ignored and only Mailbox entries can be kept.
                        NodeList l2 = n1.getChildNodes();

                        if (fromGlobalAddressBookOnly) {

                            ContactItem contactItem = new ContactItem();

                            for (int k = 0; k < l2.getLength(); k++) {

                                Node n2 = l2.item(k);
                                name = n2.getNodeName();

                                if (name.equals("t:ItemId") | name.equals("ItemId")) {
                                    // Both the Id and ChangeKey attributes are expected. If one is
                                    // missing, getNamedItem returns null and the resulting
                                    // exception ends the whole parse through the outer catch.
                                    contactItem.id = n2.getAttributes().getNamedItem("Id").getTextContent();
                                    contactItem.changeKey = n2.getAttributes().getNamedItem("ChangeKey").getTextContent();
                                } else if (name.equals("t:ParentFolderId") | name.equals("ParentFolderId")) {
                                    // These parent folder values are what ContactsSync compares to
                                    // decide whether its stored folder changed.
                                    contactItem.parentFolderId = n2.getAttributes().getNamedItem("Id").getTextContent();
                                    contactItem.parentFolderChangeKey = n2.getAttributes().getNamedItem("ChangeKey").getTextContent();
                                } else if (name.equals("t:DisplayName") | name.equals("DisplayName"))
                                    contactItem.displayName = n2.getTextContent();
                                else if (name.equals("t:GivenName") | name.equals("GivenName"))
                                    contactItem.givenName = n2.getTextContent();
                                else if (name.equals("t:Surname") | name.equals("Surname"))
                                    contactItem.surname = n2.getTextContent();
                                else if (name.equals("t:CompanyName") | name.equals("CompanyName"))
                                    contactItem.companyName = n2.getTextContent();
                                else if (name.equals("t:JobTitle") | name.equals("JobTitle"))
                                    contactItem.jobTitle = n2.getTextContent();
                                else if (name.equals("t:ContactSource") | name.equals("ContactSource")) {
                                    // Only the exact text "ActiveDirectory" sets isAdSource; any
                                    // other source leaves the flag as it was.
                                    if (n2.getTextContent().equals("ActiveDirectory"))
                                        contactItem.isAdSource = true;
                                } else if (name.equals("t:EmailAddresses") | name.equals("EmailAddresses")) {

                                    NodeList l3 = n2.getChildNodes();

                                    for (int l = 0; l < l3.getLength(); l++) {

                                        Node n3 = l3.item(l);
                                        name = n3.getNodeName();

                                        if (name.equals("t:Entry") | name.equals("Entry")) {
                                            String emlAdd = n3.getTextContent();

                                            // Entries without "@" are skipped entirely.
                                            if (emlAdd.contains("@")) {

                                                // Text up to the first colon is treated as a prefix
                                                // and dropped, so "SMTP:" followed by an address
                                                // stores only the trimmed address. An entry with no
                                                // colon is stored trimmed as it is.
                                                int colonIndex = emlAdd.indexOf(":");

                                                if (colonIndex >= 0) {

                                                    // An address already on the item is skipped, so
                                                    // duplicates across entries are stored once and the
                                                    // address and description lists grow together.
                                                    if (!contactItem.emailAddresses.contains(emlAdd.substring(colonIndex + 1).trim())) {
                                                        contactItem.emailTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.global_email));
                                                        contactItem.emailAddresses.add(emlAdd.substring(colonIndex + 1).trim());
                                                    }
                                                } else {

                                                    if (!contactItem.emailAddresses.contains(emlAdd.trim())) {
                                                        contactItem.emailTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.global_email));
                                                        contactItem.emailAddresses.add(emlAdd.trim());
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } else if (name.equals("t:PhysicalAddresses") | name.equals("PhysicalAddresses")) {

                                    NodeList l3 = n2.getChildNodes();

                                    for (int l = 0; l < l3.getLength(); l++) {

                                        Node n3 = l3.item(l);
                                        name = n3.getNodeName();

                                        if (name.equals("t:Entry") | name.equals("Entry")) {

                                            // The Key attribute is required on each entry; without
                                            // it the parse ends through the outer catch.
                                            String key = n3.getAttributes().getNamedItem("Key").getTextContent();

                                            NodeList l4 = n3.getChildNodes();

                                            String cd;
                                            // Parts missing from the entry stay empty strings, so
                                            // every list below still gets an element.
                                            String street = "";
                                            String city = "";
                                            String state = "";
                                            String country = "";
                                            String postal = "";

                                            for (int p = 0; p < l4.getLength(); p++) {

                                                Node l4Node = l4.item(p);
                                                cd = l4Node.getNodeName();

                                                if (cd.equals("t:Street") | cd.equals("Street"))
                                                    street = l4Node.getTextContent();
                                                else if (cd.equals("t:City") | cd.equals("City"))
                                                    city = l4Node.getTextContent();
                                                else if (cd.equals("t:State") | cd.equals("State"))
                                                    state = l4Node.getTextContent();
                                                else if (cd.equals("t:CountryOrRegion") | cd.equals("CountryOrRegion"))
                                                    country = l4Node.getTextContent();
                                                else if (cd.equals("t:PostalCode") | cd.equals("PostalCode"))
                                                    postal = l4Node.getTextContent();
                                            }

                                            // Business maps to 100, Home to 200, and every other
                                            // key to 400, each with its own description string.
                                            if (key.equals("Business")) {
                                                contactItem.addressTypes.add(100);
                                                contactItem.addressTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_01));
                                            } else if (key.equals("Home")) {
                                                contactItem.addressTypes.add(200);
                                                contactItem.addressTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_02));
                                            } else {
                                                contactItem.addressTypes.add(400);
                                                contactItem.addressTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_03));
                                            }

                                            // The five part lists, addressTypes and
                                            // addressTypeDescs each gain one element per entry, so
                                            // index i across all of them describes the same
                                            // address.
                                            contactItem.streets.add(street);
                                            contactItem.cities.add(city);
                                            contactItem.states.add(state);
                                            contactItem.countries.add(country);
                                            contactItem.postalCodes.add(postal);
                                        }
                                    }
                                } else if (name.equals("t:PhoneNumbers") | name.equals("PhoneNumbers")) {

                                    NodeList l3 = n2.getChildNodes();

                                    for (int l = 0; l < l3.getLength(); l++) {

                                        Node n3 = l3.item(l);
                                        name = n3.getNodeName();

                                        if (name.equals("t:Entry") | name.equals("Entry")) {

                                            String key = n3.getAttributes().getNamedItem("Key").getTextContent();
                                            String phoneNumber = n3.getTextContent();

                                            // Empty numbers are skipped before any list is
                                            // touched, which keeps phoneTypes, phoneTypeDescs and
                                            // phoneNumbers the same length.
                                            if (!phoneNumber.equals("")) {

                                                // Codes group by kind: 100 and 101 are business, 200
                                                // and 201 home, 300 mobile, 401 pager, and 400 any
                                                // other key. A second business or home number shares
                                                // the first one's description.
                                                if (key.equals("BusinessPhone")) {
                                                    contactItem.phoneTypes.add(100);
                                                    contactItem.phoneTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_01));
                                                } else if (key.equals("BusinessPhone2")) {
                                                    contactItem.phoneTypes.add(101);
                                                    contactItem.phoneTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_01));
                                                } else if (key.equals("HomePhone")) {
                                                    contactItem.phoneTypes.add(200);
                                                    contactItem.phoneTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_02));
                                                } else if (key.equals("HomePhone2")) {
                                                    contactItem.phoneTypes.add(201);
                                                    contactItem.phoneTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_02));
                                                } else if (key.equals("MobilePhone")) {
                                                    contactItem.phoneTypes.add(300);
                                                    contactItem.phoneTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_04));
                                                } else if (key.equals("Pager")) {
                                                    contactItem.phoneTypes.add(401);
                                                    contactItem.phoneTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_03));
                                                } else {
                                                    contactItem.phoneTypes.add(400);
                                                    contactItem.phoneTypeDescs.add(MobiMailApp.getAppContext().getString(ResourceIds.ContactAttribs_03));
                                                }

                                                contactItem.phoneNumbers.add(phoneNumber.trim());
                                            }
                                        }
                                    }
                                }
                            }

                            // When the display name is the empty string, it is built from the
                            // given name and surname: "A" and "B" give "A B". If both are empty
                            // strings, the result is a single space.
                            if (contactItem.displayName.equals("")) {
                                contactItem.displayName = contactItem.givenName + " " + contactItem.surname;
                            }

                            // emailDisplayAs gets one copy of the display name per address, so it
                            // runs parallel to emailAddresses. It is filled after the fallback
                            // above, so a built name is the one used.
                            for (int m = 0; m < contactItem.emailAddresses.size(); m++) {
                                contactItem.emailDisplayAs.add(contactItem.displayName);
                            }

                            // A Contact with no ItemId still has an empty id; it gets a random
                            // UUID and an empty change key, like Mailbox entries.
                            if (contactItem.id.equals("")) {
                                contactItem.id = UUID.randomUUID().toString();
                                contactItem.changeKey = "";
                            }

                            alContacts.add(contactItem);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Any failure, such as a missing attribute, is logged and rethrown as
            // AuthenticationException. Entries appended before the failure remain in alContacts.
            AppUtils.logError(LOG_TAG, ex);
            throw new AuthenticationException(ex.getMessage() != null ? ex.getMessage() : MobiMailApp.getAppContext().getString(ResourceIds.ContactCollection_02));
        }
    }
    //endregion

}
