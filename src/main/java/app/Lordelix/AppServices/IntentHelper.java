/*
 * Two independent static helpers: a fixed store-link prefix, and a map search launched through a
 * view intent that reports success as a boolean.
 */
package app.Lordelix.AppServices;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {
	
	private static final String TAG = IntentHelper.class.getName();

	public static String getAppStoreUrl() {
		if(DebugFlags.enabled) {
			AppUtils.log(TAG, "getAppStoreURL start...");
		}
		// The value ends with the id parameter's equals sign, so a package name must be appended
		// to form a complete store link.
		final String storeURL = "https://play.google.com/store/apps/details?id=";
		if(DebugFlags.enabled) {
			AppUtils.log(TAG, "storeURL: " + storeURL);
		}
		if(DebugFlags.enabled) {
			AppUtils.log(TAG, "getAppStoreURL end...");
		}
		return storeURL;
	}

	public static boolean showMap(final Activity activity, final String location) {
		Intent mapsIntent = null;
		boolean rc = true;
		try {
			// A geo URI with 0,0 coordinates and a q parameter asks a maps app to search for the
			// text; Uri.encode escapes spaces and commas in an address. If no app handles the
			// intent, startActivity throws and false is returned.
			mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=" + Uri.encode(location)));
			activity.startActivity(mapsIntent);
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
			rc = false;
		}
		if(DebugFlags.enabled) {
			AppUtils.log(TAG, "showMap end...");
		}
		return rc;
	}

}
