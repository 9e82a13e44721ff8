package app.Lordelix.AppServices;

/**
 * The store a build is published in.
 */
public enum StoreType {
	GOOGLE,
	AMAZON
}
