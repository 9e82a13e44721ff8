package app.Lordelix.AppServices;

/**
 * Licence state of this build (the paid build): not a beta. The licence itself is still checked at run time
 * (LicenseVerifier); nothing here makes that check pass.
 */
public final class AppConfig {

	private static final boolean BETA = false;

	private AppConfig() {
	}

	public static boolean isBeta() {
		return BETA;
	}
}
