/*
 * Holds a shared three-name column list: an id, a type and a data column.
 */
package app.Lordelix.MobiMail.database;

public final class ContactColumns {
	public static final String columns[] = new String[]
	{
		 		 		"_id",  		"type",  		"data"
	};	
}
