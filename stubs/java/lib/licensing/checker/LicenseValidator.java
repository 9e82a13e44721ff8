// Stand-in for the licence-checker library (lib.licensing.checker): the validator the app keeps
// while a licence check runs. No licence service can be reached here, so this stand-in never
// reports a valid licence; the app only ever calls destroy() on it.
package lib.licensing.checker;

/**
 * A licence validator that always refuses: it has no way to report a valid licence.
 */
public class LicenseValidator {

	/**
	 * Releases the validator; there is nothing to release.
	 */
	public void destroy() {
	}
}
