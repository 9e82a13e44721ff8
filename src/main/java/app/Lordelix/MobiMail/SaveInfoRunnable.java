/*
 * Does the background save of the edited details. It copies the beta user's contact email, name,
 * and current Android and MobiMail versions onto the loaded betaRequest record and saves it. It
 * then posts SaveInfoSuccessRunnable to the UI thread, or on any exception logs it and posts
 * SaveInfoFailureRunnable.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class SaveInfoRunnable implements Runnable {
    final SaveInfoClickListener parent;

    SaveInfoRunnable(SaveInfoClickListener saveInfoClickListener) {
        this.parent = saveInfoClickListener;
    }

    @Override
    public void run() {
        try {
            this.parent.activity.betaRequest.put("ContactEmailAddress", this.parent.activity.betaUser.getContactEmail());
            this.parent.activity.betaRequest.put("Name", this.parent.activity.betaUser.getName());
            this.parent.activity.betaRequest.put("CurrentAndroidVersion", this.parent.activity.betaUser.getCurrentAndroidVersion());
            this.parent.activity.betaRequest.put("CurrentMobiMailVersion", this.parent.activity.betaUser.getCurrentMobiMailVersion());
            // The put calls only change the local object; save() writes them in one blocking call,
            // which is why this runs on its own thread.
            this.parent.activity.betaRequest.save();
            this.parent.activity.runOnUiThread(new SaveInfoSuccessRunnable(this));
        } catch (Exception exception) {
            if (DebugFlags.debugEnabled) {
                AppUtils.logDebug(PrefsRequestBetaActivity.TAG, "Exception...", new Object[0]);
            }
            AppUtils.logError(PrefsRequestBetaActivity.TAG, exception);
            this.parent.activity.runOnUiThread(new SaveInfoFailureRunnable(this));
        }
    }
}
