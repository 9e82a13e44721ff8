/*
 * Looks up this device's beta license on a background thread and decides whether the screen edits
 * a new request or an existing one. It reads the Android ID and queries the Parse class
 * BetaLicenseStrict for rows with a matching DeviceId. It then sets the activity's betaUser,
 * betaRequest and isNewRequest and posts LoadLicenseSuccessRunnable to the UI thread. Any
 * exception posts LoadLicenseFailureRunnable instead.
 */
package app.Lordelix.MobiMail;

import android.provider.Settings;

import com.parse.ParseObject;
import com.parse.ParseQuery;

import java.util.List;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.exchange.BetaLicenseRecord;

final class LoadLicenseRunnable implements Runnable {
    final PrefsRequestBetaActivity activity;

    LoadLicenseRunnable(PrefsRequestBetaActivity prefsRequestBetaActivity) {
        this.activity = prefsRequestBetaActivity;
    }

    @Override
    public void run() {
    	try {
            String deviceId = Settings.Secure.getString(MobiMailApp.getAppContext().getContentResolver(), "android_id");
            ParseQuery query = ParseQuery.getQuery("BetaLicenseStrict");
            query.whereEqualTo("DeviceId", deviceId);
            // find() runs the query synchronously over the network, which is why this work runs
            // off the UI thread.
            List queryResults = query.find();
            if (queryResults.size() <= 0) {
                if (DebugFlags.debugEnabled) {
                    AppUtils.logDebug(PrefsRequestBetaActivity.TAG, "No beta license found, create new...", new Object[0]);
                }
                // With no match, a fresh record is built for this device and betaRequest is left
                // unchanged.
                this.activity.betaUser = new BetaLicenseRecord();
                this.activity.betaUser.initForDevice(deviceId);
                this.activity.isNewRequest = true;
            }
            else {
            	if (DebugFlags.debugEnabled) {
                	AppUtils.logDebug(PrefsRequestBetaActivity.TAG, "Beta License found ...", new Object[0]);
            	}
            	// When several rows match, only the first returned row is used.
            	this.activity.betaRequest = (ParseObject) queryResults.get(0);
            	this.activity.betaUser = new BetaLicenseRecord(this.activity.betaRequest);
            	this.activity.isNewRequest = false;
            }
            this.activity.runOnUiThread(new LoadLicenseSuccessRunnable(this));
        } catch (Exception exception) {
            if (DebugFlags.debugEnabled) {
                AppUtils.logDebug(PrefsRequestBetaActivity.TAG, "Exception...", new Object[0]);
            }
            AppUtils.logError(PrefsRequestBetaActivity.TAG, exception);
            this.activity.runOnUiThread(new LoadLicenseFailureRunnable(this));
        }
    }
}
