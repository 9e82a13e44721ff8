/*
 * Mutable pair of an on/off flag and a string value, starting disabled with an empty string. The
 * fields are package-private, so outside this package they are reached only through the getters
 * and setters.
 */
package app.Lordelix.AppServices;

public final class ToggleValue
{

	public final void setEnabled(boolean val)
	{
		enabled = val;
	}

	public final boolean getEnabled()
	{
		return enabled;
	}

	public final void setValue(String val)
	{
		value = val;
	}

	public final String getValue()
	{
		return value;
	}

	boolean enabled;
	String value;

	public ToggleValue()
	{
		super();
		enabled = false;
		value = "";
	}
}
