package app.Lordelix.MobiMail.database;

/**
 * One row of freq_emails: a display name and address offered as a recipient suggestion.
 */
public final class CalendarRecord {

	private final String name;
	private final String email;

	public CalendarRecord(String name, String email) {
		this.name = name;
		this.email = email;
	}

	public final String getName() {
		return name;
	}

	public final String getEmail() {
		return email;
	}
}
