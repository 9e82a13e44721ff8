/*
 * Declares invoke, a single abstract hook that takes no arguments and returns nothing.
 */
package app.Lordelix.MobiMail;

public interface Callback {
	public abstract void invoke();
}
