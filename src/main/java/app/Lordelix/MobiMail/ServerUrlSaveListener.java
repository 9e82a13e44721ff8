package app.Lordelix.MobiMail;

import android.content.ContentValues;
import android.view.View;

import java.net.URL;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.EditText;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.Calendar.CalendarUtils;
import app.Lordelix.MobiMail.database.ConnectionDb;

final class ServerUrlSaveListener implements View.OnClickListener {
    final WebUrlPreferenceClickListener parent;
    final EditText editText;
    final AlertDialog dialog;

    ServerUrlSaveListener(WebUrlPreferenceClickListener webUrlPreferenceClickListener, EditText editText, AlertDialog alertDialog) {
        this.parent = webUrlPreferenceClickListener;
        this.editText = editText;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        String url = this.editText.getText().toString();
        url = url.trim();
        url = url.replace(" ", "");
        boolean versionChanged;
        // A leading "(n)" selects a server version, "()" removes the stored one
        if (url.length() > 3 && url.substring(0, 1).equals("(")) {
            boolean invalidVersion;
            if (url.substring(1, 2).equals(")")) {
                AppUtils.logInfo(PrefsConnectionEWS2007Activity.TAG, "Removed server version.  Should use default.", new Object[0]);
                AppUtils.removePreference("serverVersion");
                url = url.substring(2);
                invalidVersion = false;
                versionChanged = true;
            } else if (url.substring(2, 3).equals(")")) {
                try {
                    int versionIndex = Integer.valueOf(url.substring(1, 2));
                    if (versionIndex > 5) {
                        invalidVersion = true;
                        versionChanged = false;
                    } else {
                        String serverVersion = TextSizes.exchangeVersions[versionIndex];
                        AppUtils.logInfo(PrefsConnectionEWS2007Activity.TAG, "Using server version: " + serverVersion, new Object[0]);
                        // The chosen version is saved now, so it stays even if the URL check below
                        // fails.
                        AppUtils.putStringPreference("serverVersion", serverVersion);
                        url = url.substring(3);
                        invalidVersion = false;
                        versionChanged = true;
                    }
                } catch (Exception e) {
                    invalidVersion = true;
                    versionChanged = false;
                }
            } else {
                // A "(" not closed at the second or third character, such as "(12)...", is treated
                // as an invalid version.
                invalidVersion = true;
                versionChanged = false;
            }
            if (invalidVersion) {
                PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.global_error));
                return;
            }
        } else {
            versionChanged = false;
        }
        // A leading "=" validates the URL as entered, without the default suffix
        String checkedUrl;
        boolean literalUrl;
        // With "=", only checkedUrl drops the prefix. url still starts with "=" and is what gets
        // stored as the host.
        if (url.length() > 0 && url.substring(0, 1).equals("=")) {
            checkedUrl = url.substring(1);
            literalUrl = true;
        } else {
            literalUrl = false;
            checkedUrl = url;
        }
        if (checkedUrl.equals("") || checkedUrl.equalsIgnoreCase("https://") || checkedUrl.equalsIgnoreCase("http://")) {
            PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.PrefsConnectionActivity_23));
        } else if (checkedUrl.contains("http://") || checkedUrl.contains("https://")) {
            if (checkedUrl.indexOf("http") != 0) {
                PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.PrefsConnectionActivity_25));
                return;
            }
            try {
                if (literalUrl) {
                    new URL(checkedUrl).toURI();
                } else {
                    // Without "=", the URL is checked with ResourceIds.global_03 appended. The
                    // stored host does not include it.
                    new URL(url + ResourceIds.global_03).toURI();
                }
            } catch (Exception e2) {
                AppUtils.logError(PrefsConnectionEWS2007Activity.TAG, e2);
                PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.PrefsConnectionActivity_26));
                return;
            }
            // A version change alone counts as a change, so re-entering the same URL with a new
            // "(n)" prefix still resets the connection test.
            if (versionChanged || !this.parent.activity.account.getEnteredHost().equals(url)) {
                this.parent.activity.invalidateConnectionTest();
                this.parent.activity.account.setSuccessfulTest(1);
                this.parent.activity.account.setEnteredHost(url);
                ContentValues contentValues = new ContentValues();
                contentValues.put("successful_test", Integer.valueOf(this.parent.activity.account.getSuccessfulTest()));
                contentValues.put("ews_url_ae", this.parent.activity.account.getEnteredHost());
                ConnectionDb.updateConnection(this.parent.activity.account.getAccountId(), contentValues);
                CalendarUtils.setupWidget(this.parent.activity.account.getAccountId(), false);
                this.parent.preference.setSummary(url);
            }
            this.dialog.dismiss();
        } else {
            PrefsUtils.showError(this.editText, this.parent.activity.getString(ResourceIds.PrefsConnectionActivity_24));
        }
    }
}
