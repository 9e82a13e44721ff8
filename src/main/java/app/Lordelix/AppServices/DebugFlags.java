package app.Lordelix.AppServices;

/**
 * The app's debug switch. The code reads it under four names (enabled, DEBUG, debug,
 * debugEnabled); all four are the one value of enabled. Off in release builds.
 */
public final class DebugFlags {

	public static final boolean enabled = false;

	public static final boolean DEBUG = enabled;

	public static final boolean debug = enabled;

	public static final boolean debugEnabled = enabled;

	private DebugFlags() {
	}
}
