/*
 * Column projection for category rows: id, name and color.
 */
package app.Lordelix.MobiMail.database;

public final class CategoryColumns

{
	public static final String[] COLUMNS = new String[] { "_id", "name", "color", };
}
