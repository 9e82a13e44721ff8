// Stand-in for com.amazon.android.Kiwi, the hook class that the Amazon Appstore DRM wrapper adds to
// an app: static calls made from the activity's lifecycle methods, which run the Appstore
// entitlement check and show the wrapper's own dialogs. No Appstore entitlement can be had here,
// so this stand-in always refuses: a checked activity gets the wrapper's "not licensed" dialog,
// whose only button closes the activity. It never reports a valid purchase.
package com.amazon.android;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Entitlement hooks. onCreate(activity, true) starts the check, which always fails; the refusal is
 * shown through the activity's managed dialogs (onCreateDialog hands Kiwi's dialog id back here).
 */
public final class Kiwi {

	/**
	 * Dialog id of the refusal dialog; chosen far from the ids an app uses.
	 */
	static final int DIALOG_NOT_LICENSED = 0x4B697769;

	/**
	 * Activities whose check has been refused and that are not destroyed yet.
	 */
	private static final Map<Activity, Boolean> refused = new WeakHashMap<Activity, Boolean>();

	private Kiwi() {
	}

	/**
	 * Runs the entitlement check when verify is true. The check is refused and the refusal dialog
	 * is shown.
	 */
	public static void onCreate(final Activity activity, final boolean verify) {
		if (!verify) {
			return;
		}
		synchronized (refused) {
			refused.put(activity, Boolean.TRUE);
		}
		activity.showDialog(DIALOG_NOT_LICENSED);
	}

	/**
	 * Forgets the activity.
	 */
	public static void onDestroy(final Activity activity) {
		synchronized (refused) {
			refused.remove(activity);
		}
	}

	/**
	 * Nothing to do: the refusal stays on screen as a managed dialog.
	 */
	public static void onPause(final Activity activity) {
	}

	/**
	 * Nothing to do: the refusal stays on screen as a managed dialog.
	 */
	public static void onResume(final Activity activity) {
	}

	/**
	 * Nothing to do: the refusal stays on screen as a managed dialog.
	 */
	public static void onStart(final Activity activity) {
	}

	/**
	 * Nothing to do: the refusal stays on screen as a managed dialog.
	 */
	public static void onStop(final Activity activity) {
	}

	/**
	 * Builds Kiwi's own dialogs; null for any id that is not Kiwi's. The refusal dialog cannot be
	 * cancelled and its button finishes the activity.
	 */
	public static Dialog onCreateDialog(final Activity activity, final int id) {
		if (id != DIALOG_NOT_LICENSED) {
			return null;
		}
		synchronized (refused) {
			if (!refused.containsKey(activity)) {
				return null;
			}
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("Amazon Appstore");
		builder.setMessage("This application is not licensed for this device. The purchase could not be verified.");
		builder.setCancelable(false);
		builder.setPositiveButton(android.R.string.ok, new CloseActivityListener(activity));
		return builder.create();
	}

	/**
	 * Kiwi starts no activities for a result, so no result is Kiwi's: always false.
	 */
	public static boolean onActivityResult(final Activity activity, final int requestCode, final int resultCode,
			final Intent data) {
		return false;
	}

	/**
	 * Finishes the refused activity when the refusal dialog's button is pressed.
	 */
	private static final class CloseActivityListener implements DialogInterface.OnClickListener {
		private final Activity activity;

		CloseActivityListener(final Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			dialog.dismiss();
			activity.finish();
		}
	}
}
