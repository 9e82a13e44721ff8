// Stand-in for the licence-checker library (lib.licensing.checker): the validator the app keeps
// while a licence check runs. No licence service can be reached here, so this stand-in never
// reports a valid licence; the app only ever calls destroy() on it.
package lib.licensing.checker;

/**
 * A licence validator that always refuses. It has no way to report a valid licence; destroy()
 * releases it, after which it answers nothing at all.
 */
public class LicenseValidator {

	/**
	 * Set by destroy(); a destroyed validator is never asked again.
	 */
	private boolean destroyed = false;

	/**
	 * Releases the validator. Later calls do nothing.
	 */
	public void destroy() {
		destroyed = true;
	}
}
