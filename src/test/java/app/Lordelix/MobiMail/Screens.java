package app.Lordelix.MobiMail;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.EditTextPreference;
import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.PreferenceActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

/** Starts screens as Android does and reads back what they show. */
final class Screens {

	private Screens() {
	}

	/** Behind the licence check: starts the app and records the state a passed check leaves, today's check time in the settings row. */
	static AppSettings licenceChecked() {
		((MMPaidApp) RuntimeEnvironment.getApplication()).initApp();
		AppSettings settings = SettingsStore.getSettings();
		settings.setLicenseCheckMillis(System.currentTimeMillis());
		SettingsStore.saveSettings(settings);
		return settings;
	}

	/** The device is on Wi-Fi, as the Exchange syncs ask. */
	static void online() {
		Shadows.shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
	}

	/** The launcher activity that the manifest's MAIN/LAUNCHER filter names, started like the home screen does. */
	static ActivityController<? extends Activity> startLauncher() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);
		main.setClassName(RuntimeEnvironment.getApplication(), launcher.getName());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, main).setup();
		settle();
		return controller;
	}

	/** A new user's start: the launcher opens the account type list, whose row for a provider opens that account's settings screen. */
	static Activity newAccount(int providerRow) throws Exception {
		Activity start = startLauncher().get();
		Activity picker = Robolectric.buildActivity(PrefsConnectionListActivity.class, Shadows.shadowOf(start).getNextStartedActivity()).setup().get();
		picker.findViewById(providerRow).performClick();
		Intent next = Shadows.shadowOf(picker).getNextStartedActivity();
		return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
	}

	/** Taps a settings row, types the text into the dialog it opens and presses OK; returns the dialog. */
	static AlertDialog type(PreferenceActivity screen, String key, String text) {
		tap(screen, key);
		EditTextPreference row = (EditTextPreference) screen.findPreference(key);
		AlertDialog dialog = (AlertDialog) row.getDialog();
		row.getEditText().setText(text);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		return dialog;
	}

	/** Taps a settings list row and picks the entry that shows this text. */
	static void choose(PreferenceActivity screen, String key, String entry) {
		tap(screen, key);
		ListView list = ((AlertDialog) ((ListPreference) screen.findPreference(key)).getDialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (entry.equals(list.getAdapter().getItem(i).toString()))
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the settings row with this key. */
	static void tap(PreferenceActivity screen, String key) {
		ShadowLooper.idleMainLooper();
		ListView list = screen.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (list.getAdapter().getItem(i) instanceof Preference && key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				ShadowLooper.idleMainLooper();
				return;
			}
		throw new AssertionError("no row " + key);
	}

	/** Lets the app's background threads finish and runs what they posted. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
	}

	/** Visible texts of the activity's window and of the dialog shown over it. */
	static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), texts);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing())
			collect(dialog.getWindow().getDecorView(), texts);
		return texts;
	}

	/** Visible texts of a view and its children. */
	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		collect(view, texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			texts.add(((TextView) view).getText().toString());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				collect(((ViewGroup) view).getChildAt(i), texts);
	}

	/** Draws the window (and the dialog over it) into a PNG file. */
	static void shot(Activity activity, File file) throws Exception {
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			draw(activity).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	/** Draws the window and the dialog over it, as the screen shows them. */
	static Bitmap draw(Activity activity) {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		root.draw(canvas);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			View top = dialog.getWindow().getDecorView();
			canvas.translate((root.getWidth() - top.getWidth()) / 2f, (root.getHeight() - top.getHeight()) / 2f);
			top.draw(canvas);
		}
		return bitmap;
	}
}
