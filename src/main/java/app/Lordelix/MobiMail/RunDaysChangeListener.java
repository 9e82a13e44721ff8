/*
 * Handles a new selection of notification run days from a multi-select list. An empty selection
 * only shows a dialog and stores nothing; otherwise the list is wrapped as a 'notiRunDays' JSON
 * array, saved on the settings object and in the 'noti_runDays' column, turned into the summary
 * text, and the email-check and refresh alarms are cancelled and set again.
 */
package app.Lordelix.MobiMail;

import android.content.ContentValues;

import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.MobiListPrefMultiSelect;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.NotificationServices.EmailAlarmScheduler;

import java.util.ArrayList;

import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.preference.Preference.OnPreferenceChangeListener;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class RunDaysChangeListener implements OnPreferenceChangeListener {
	
	//fields
	final PrefsGeneralActivity activity;
	final MobiListPrefMultiSelect select;

	//constructor
	RunDaysChangeListener(PrefsGeneralActivity activity, MobiListPrefMultiSelect select) {
		this.activity = activity;
		this.select = select;
	}

	@Override
	@SuppressWarnings("unchecked")
	public final boolean onPreferenceChange(Preference preference, Object newValue) {
		ArrayList<String> list = (ArrayList<String>)newValue;
		// The dialog receives activity.changeListener to act on; the method still returns true for
		// the empty selection.
		if(list.size()==0)
			DialogHelper.showDialog(activity.changeListener, activity, MobiMailApp.getAppContext().getString(ResourceIds.PrefsGeneralActivity_101));
		else {
			JSONObject jSettings = new JSONObject();
			try {
				// A selection of "x" and "y" becomes the string {"notiRunDays":["x","y"]}.
				jSettings.put("notiRunDays", new JSONArray(list));
			} catch (JSONException e) {
				// If put fails, the error is logged and the code carries on, so the empty object
				// {} is stored.
				AppUtils.logError(PrefsGeneralActivity.TAG, e);
			}
			String notiRunDays = jSettings.toString();
			activity.settings.setNotiRunDaysJson(notiRunDays);
			ContentValues updateValues = new ContentValues();
			updateValues.put("noti_runDays", notiRunDays);
			SettingsStore.update(activity.settings.getRowId(), updateValues);
			select.setSummary(activity.getNotiRunDaysText(notiRunDays));

			EmailAlarmScheduler.cancelEmailCheckAlarms();
			EmailAlarmScheduler.setEmailCheckAlarms();
			EmailAlarmScheduler.cancelRefreshAlarms();
			EmailAlarmScheduler.setRefreshAlarms();	
			
		}
		return true;
	}
}
