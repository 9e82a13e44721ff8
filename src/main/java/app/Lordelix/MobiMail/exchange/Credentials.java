/*
 * Holds three strings that serve either as a login (user name, password, domain) or as an item
 * reference. Both sets of accessors read and write the same three fields, so setId also changes
 * the user name. The domain, or folder id, has no setter and is fixed at construction.
 */
package app.Lordelix.MobiMail.exchange;

public final class Credentials
{
	private String username;
	private String password;
	private String domain;
	
	/**
	 * Every field defaults to an empty string rather than null.
	 */
	public Credentials()
	{
		username = "";
		password = "";
		domain = "";
	}

	public Credentials(String un, String pw)
	{
		username = un;
		password = pw;
		domain = "";
	}

	public Credentials(String un, String pw, String dm)
	{
		username = un;
		password = pw;
		domain = dm;
	}

	public final String getUsername()
	{
		return username;
	}

	public final void setUsername(String value)
	{
		username = value;
	}

	public final String getPassword()
	{
		return password;
	}

	public final void setPassword(String value)
	{
		password = value;
	}

	public final String getDomain()
	{
		return domain;
	}

	/*
	 * As an item reference the three strings are the item id, its change key and its folder id.
	 */

	public final String getId()
	{
		return username;
	}

	public final void setId(String value)
	{
		username = value;
	}

	public final String getChangeKey()
	{
		return password;
	}

	public final void setChangeKey(String value)
	{
		password = value;
	}

	public final String getFolderId()
	{
		return domain;
	}
}
