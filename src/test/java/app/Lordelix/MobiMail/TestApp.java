package app.Lordelix.MobiMail;

/**
 * The host's Application for Robolectric runs: HoloEverywhere's inflaters look up their packages
 * by name in static init, which on a JVM only works once a class of each was loaded. It holds the
 * permissions that a device grants at install.
 */
public class TestApp extends MMPaidApp {
	static {
		String[] classes = { "android.webkit.WebView", "android.view.View", "android.widget.TextView",
				"android.support.v4.view.ViewPager", "org.holoeverywhere.widget.TextView" };
		for (String c : classes) {
			try {
				Class.forName(c, false, TestApp.class.getClassLoader());
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Override
	public void onCreate() {
		// A device grants the manifest's network-state permission at install, before the app starts:
		// the Parse client's queue of records to save watches the network only with it.
		org.robolectric.Shadows.shadowOf(this).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE);
		super.onCreate();
	}
}
