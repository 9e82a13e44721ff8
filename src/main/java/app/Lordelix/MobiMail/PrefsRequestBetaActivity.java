/*
 * Runs a settings screen where the user requests beta access or updates an existing request. Its
 * rows are filled from a BetaLicenseRecord, and a footer holds the buttons. onCreate attaches the
 * footer, then calls setupPreferences. While no record is held, setupPreferences only starts
 * fetchBetaUser, which loads the record on a background thread; once a record is held, it fills
 * the rows and wires the footer for either a new or an existing request. The policies dialog is
 * closed on pause and rebuilt on configuration change, and finishOnExit decides whether
 * finishIfNeeded closes the screen.
 */
package app.Lordelix.MobiMail;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.actionbarsherlock.view.MenuItem;
import com.parse.ParseObject;

import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.ListView;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.DialogHelper;
import app.Lordelix.MobiMail.exchange.BetaLicenseRecord;

public class PrefsRequestBetaActivity extends MobiPrefsActivity {
        static final String TAG = PrefsRequestBetaActivity.class.getName();
        /**
         * Picks the footer section: true shows the new-request part with a single save button,
         * false shows the update part with save and delete buttons.
         */
        boolean isNewRequest = true;
        /**
         * Becomes true each time showPoliciesDialog runs.
         */
        boolean policiesAccepted = false;
        ParseObject betaRequest = null;
        View footerView;
        /**
         * Read by finishIfNeeded; fetchBetaUser sets it to true when there is no connection.
         */
        boolean finishOnExit = true;
        ProgressDialog progressDialog;
        private InfoHelpDialog policiesDialog = null;
        
        /**
         * While this is null, setupPreferences fills no rows and only starts a fetch.
         */
        BetaLicenseRecord betaUser = null;
        
        ActionCallback serviceCallback;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                addPreferencesFromResource(XmlResourceIds.prefs_request_beta);
                if (DebugFlags.enabled) AppUtils.log(TAG, "OnCreate");
                
                // Built before setupPreferences runs, because the offline branch of fetchBetaUser
                // passes it to DialogHelper.
                serviceCallback = new RequestBetaCallback(this);
                getSupportActionBar().setTitle(
                                MobiMailApp.getAppTitle() + " " + AppUtils.getVersionName());
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                footerView = getLayoutInflater().inflate(LayoutResources.prefs_request_beta_footer);
                ListView list = (ListView) this.findViewById(android.R.id.list);
                // The footer must be in the list before setupPreferences, which looks up its
                // buttons and checkbox through footerView.
                list.addFooterView(footerView);
                setupPreferences();
                if (DebugFlags.enabled) AppUtils.log(TAG, "end onCreate.");

        }
        
   		@Override
   		public boolean onMenuItemSelected(int featureId, MenuItem item) {				
   			// Only the home button is handled: it returns to PrefsMenuActivity, clearing
   			// activities stacked above it, and closes this screen.
   			switch(item.getItemId()) {
   			case android.R.id.home:
                Intent intent = new Intent(this, PrefsMenuActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
   			}
			if (DebugFlags.enabled)
				AppUtils.log(TAG, "end onMenuItemSelected.");
			// Returns true for every item, handled or not.
			return true;
   			
   		}

        

        @Override
        protected void onResume() {
                super.onResume();
        };

        @Override
        protected void onPause() {
                if (DebugFlags.enabled) AppUtils.log(TAG, "start onPause.");
                super.onPause();
                // Dropping the reference after dismissing means a configuration change arriving
                // later will not rebuild the dialog.
                if (policiesDialog != null && policiesDialog.isShowing()) {
                        policiesDialog.dismiss();
                        policiesDialog = null;
                }
                if (DebugFlags.enabled) AppUtils.log(TAG, "end onPause.");
        }

        @Override
    	public void onConfigurationChanged(Configuration newConfig) 
    	{
        	if (DebugFlags.enabled) AppUtils.log(TAG, "start onConfigurationChanged.");
        	super.onConfigurationChanged(newConfig);
        	// A dialog that is open is replaced by a new one built for the new configuration, so
        	// it shows again after rotation and sets policiesAccepted again.
        	if (policiesDialog != null && policiesDialog.isShowing()) {
                policiesDialog.dismiss();
                showPoliciesDialog();
        	}
        	if (DebugFlags.enabled) AppUtils.log(TAG, "end onConfigurationChanged.");    
    	}
        
        final void setupPreferences() {
                // With no record yet, the fetch is started and nothing else is set up here.
                if (betaUser == null) {
                        fetchBetaUser();
                        return;
                }
                
                //name
                Preference namePref = findPreference("name");
                // The summary is replaced only for a non-empty name, so an empty value keeps the
                // summary from the XML.
                if (!betaUser.getName().equalsIgnoreCase(""))
                        namePref.setSummary(betaUser.getName());
                namePref.setOnPreferenceClickListener(new BetaNamePreferenceClickListener(this, namePref));

                //email
                Preference pref = findPreference("contactEmailAddress");
                if (!betaUser.getContactEmail().equalsIgnoreCase(""))
                        pref.setSummary(betaUser.getContactEmail());
                pref.setOnPreferenceClickListener(new EmailPreferenceClickListener2(this, pref));

                //deviceid
                pref = findPreference("deviceId");
                pref.setSummary(betaUser.getDeviceId());
                // Device id and Android version are shown for information only and cannot be
                // edited.
                pref.setEnabled(false);

                //Android version
                pref = findPreference("androidVersion");
                pref.setSummary(betaUser.getCurrentAndroidVersion());
                pref.setEnabled(false);
                
                //policies
                Preference policies = findPreference("beta_policies");                    
                policies.setOnPreferenceClickListener(new RefreshPreferenceClickListener(this));     
                
                // Exactly one of the two footer sections is visible, chosen by isNewRequest.
                if (isNewRequest) {
                    ((LinearLayout)footerView.findViewById(ViewIds.newRequestLL)).setVisibility(View.VISIBLE);
                    ((LinearLayout)footerView.findViewById(ViewIds.updateRequestLL)).setVisibility(View.GONE);

                    Button butt1 = (Button)footerView.findViewById(ViewIds.button1n);                             
                    butt1.setClickable(false); //disabled until Beta policies accepted
                    butt1.setEnabled(false);
                    butt1.setText(getString(ResourceIds.global_save));
                    butt1.setOnClickListener(new BetaRequestClickListener(this));
                    
                    CheckBox agreeCheckBox = (CheckBox)footerView.findViewById(ViewIds.betaPoliciesCB);
                    agreeCheckBox.setChecked(false);
                    // The box is cleared each time setup runs, and its listener is handed the save
                    // button so that ticking it can affect that button.
                    agreeCheckBox.setOnCheckedChangeListener(new BetaCheckedChangeListener(this, agreeCheckBox, butt1));


                } else {
                        ((LinearLayout)footerView.findViewById(ViewIds.newRequestLL)).setVisibility(View.GONE);
                        ((LinearLayout)footerView.findViewById(ViewIds.updateRequestLL)).setVisibility(View.VISIBLE);

                        
                        // In update mode, save starts grey and disabled, while delete is enabled
                        // straight away.
                        Button butt1 = (Button)footerView.findViewById(ViewIds.button1u);                 
                        butt1.setTextColor(getResources().getColor(ColorResources.LIGHT_GREY));
                        butt1.setClickable(false); //disabled button
                        butt1.setEnabled(false);
                        Button butt2 = (Button)footerView.findViewById(ViewIds.button2u);
                        butt2.setTextColor(AppUtils.getButtonTextColor());
                        butt2.setClickable(true);
                        butt2.setEnabled(true);
                        
                        butt1.setText(getString(ResourceIds.global_save));
                        butt1.setOnClickListener(new SaveInfoClickListener(this));

                        butt2.setText(getString(ResourceIds.PrefsRequestBetaActivity_08));
                        butt2.setOnClickListener(new DeleteLicenseClickListener(this));
                }
        }

        /**
         * Reverses the disabled look set in setupPreferences: clickable, enabled, blue background
         * and the usual text color. It is static, so a caller needs only the Button.
         */
        static void enableButton(Button btn) {
                btn.setClickable(true);
                btn.setEnabled(true);
                btn.setBackgroundResource(DrawableRes.but_shape_blue);
                btn.setTextColor(AppUtils.getButtonTextColor());
        }

        private void fetchBetaUser() {
                // Online: a progress dialog is shown with the loading text while
                // LoadLicenseRunnable runs on its own thread.
                if (AppUtils.isInternetAvailable()) {
                        progressDialog = ProgressDialog.show(this, "", "", true);
                        AppUtils.setDialogText(progressDialog, this, getString(ResourceIds.PrefsRequestBetaActivity_01));
                        Thread t = new Thread(new LoadLicenseRunnable(this));
                        t.start();
                } else {
                        if (DebugFlags.enabled)  AppUtils.log(TAG, "No internet...");
                        // Offline: any progress dialog is closed, and an error dialog using
                        // serviceCallback is shown, with the screen marked to finish on exit.
                        if (progressDialog != null) progressDialog.dismiss();
                        finishOnExit = true;
                        // No dialog is shown on an activity that is already finishing.
                        if (!this.isFinishing())
                                DialogHelper.showDialog(serviceCallback, this, getString(ResourceIds.PrefsRequestBetaActivity_15));
                }
        }

        final void showPoliciesDialog() {
                // Opening the policies counts as reading them, so the agree box may be ticked.
                policiesAccepted = true;
                policiesDialog = new InfoHelpDialog(this, "beta_policies", getString(ResourceIds.prefs_request_beta_xml_08), false, false);
                policiesDialog.setCancelable(true);
                policiesDialog.show();
        }
        
        public final void finishIfNeeded() {
            // Closes the screen only while finishOnExit is true; otherwise the call does nothing.
            if (finishOnExit) finish();
        }
}
