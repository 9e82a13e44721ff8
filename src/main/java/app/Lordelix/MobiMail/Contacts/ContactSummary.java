/*
 * Holds a name, email and phone number, each starting as "".
 */
package app.Lordelix.MobiMail.Contacts;

public final class ContactSummary {

    public String displayName = "";
    public String emailAddress = "";
    public String phoneNumber = "";

    public ContactSummary() {
    }
}
