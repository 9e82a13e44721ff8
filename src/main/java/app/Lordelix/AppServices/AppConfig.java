package app.Lordelix.AppServices;

/**
 * Licence and store state of this build (the paid build, sold in Google's store): not a beta,
 * not a trial, licensed by purchase. The licence itself is still checked at run time
 * (LicenseVerifier); nothing here makes that check pass.
 */
public final class AppConfig {

	private static final boolean BETA = false;
	private static final boolean TRIAL = false;
	private static final StoreType STORE = StoreType.GOOGLE;
	private static final LicenseType LICENSE_TYPE = LicenseType.PAID;

	private AppConfig() {
	}

	public static boolean isBeta() {
		return BETA;
	}

	public static boolean isTrial() {
		return TRIAL;
	}

	public static StoreType getStore() {
		return STORE;
	}

	public static LicenseType getLicenseType() {
		return LICENSE_TYPE;
	}
}
