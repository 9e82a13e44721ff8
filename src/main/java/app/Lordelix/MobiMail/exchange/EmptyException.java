/*
 * Checked exception with no message, no fields and only the default constructor.
 */
package app.Lordelix.MobiMail.exchange;

public final class EmptyException extends Exception {}
