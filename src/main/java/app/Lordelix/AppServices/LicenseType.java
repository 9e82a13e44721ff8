package app.Lordelix.AppServices;

/**
 * How a build is licensed: bought once (PAID) or by subscription (SUBSCRIPTION, which
 * MobiFragmentActivity checks).
 */
public enum LicenseType {
	PAID,
	SUBSCRIPTION
}
