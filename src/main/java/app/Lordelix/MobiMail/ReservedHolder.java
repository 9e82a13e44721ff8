/*
 * Declares an empty final class with no fields or methods.
 */
package app.Lordelix.MobiMail;

public final class ReservedHolder
{
}
