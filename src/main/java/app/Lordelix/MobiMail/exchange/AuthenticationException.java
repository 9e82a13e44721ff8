/*
 * Checked exception that carries only a message string and adds no fields.
 */
package app.Lordelix.MobiMail.exchange;

public final class AuthenticationException extends Exception
{
	public AuthenticationException(String msg)
	{
		super(msg);
	}
}
