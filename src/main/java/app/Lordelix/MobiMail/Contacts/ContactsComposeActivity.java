/*
 * Activity whose three setters, for an entry, a range and a selection, do nothing.
 */
package app.Lordelix.MobiMail.Contacts;

import app.Lordelix.MobiMail.MobiActivity;

public class ContactsComposeActivity extends MobiActivity {

	public void setEntry(int which, String text) {
	}

	public void setRange(int start, int length) {
	}

	public void setSelection(int index) {
	}
}
