/*
 * Shows a PIN prompt that either unlocks the app or walks through changing the stored PIN,
 * following the mode read from the "action" extra. onCreate settles the starting mode. A request
 * for a new PIN becomes a check of the current one when a PIN is stored. With no extra, the screen
 * asks for the PIN, or closes when none is set. submitPin then moves between modes as each entry
 * is checked, and saves the PIN through AppUtils.encode once two entries match. Every successful
 * exit, and onDestroy, calls MobiMailApp.clearLockActivity.
 */
package app.Lordelix.MobiMail;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.PCEditText;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.AppSettings;

import org.holoeverywhere.app.Activity;

/**
 * PIN screen: unlocks the app (2000) or sets a new PIN (2003, 2001, 2002). A HoloEverywhere
 * activity, so MobiMailApp tracks it with the others.
 */
public class Get_pC_Activity extends Activity {
	
	private static String LOG_TAG = Get_pC_Activity.class.getName();
    AppSettings account;

    PCEditText pinInput;
    private TextView titleView;
    
    // 2000: unlock with current PIN, 2001: ask new PIN,
    // 2002: repeat new PIN, 2003: verify current PIN before changing it
    private int mode;
    private String firstPin;
    
	@Override
    public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// no title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(LayoutResources.pc_activity);
		
		// use up all screen area
	    getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		// Keeps the soft keyboard shown, since the PIN is typed into pinInput.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        // Get current account for settings
        account = SettingsStore.currentSettings();
        
        pinInput = (PCEditText) findViewById(ViewIds.pin);
        titleView = (TextView)findViewById(ViewIds.title);
        
       	MobiMailApp.addActivity(this);
 
        Bundle extras = getIntent().getExtras();
        // -1 marks that no action was given, which selects the defaults below.
        mode = -1;

        if (extras != null) {
     		mode = extras.getInt("action", -1);
        }
        
        // choosing a new PIN while one is set starts with the current PIN
        if (((mode == 2001) || (mode == 2002)) && !(AppUtils.decode(account.getPinCode()).equals(""))) {
        	mode = 2003;
        }
        
        // if no action given, take defaults
        if (mode == -1) {
        	if (!(AppUtils.decode(account.getPinCode()).equals(""))) {
        		mode = 2000;
        	}
        	else {
	        	// No PIN is stored, so there is nothing to unlock and the screen closes right
	        	// away.
	        	MobiMailApp.clearLockActivity();
	        	finish();
        	}
        }
        else if ((mode == 2003) && (AppUtils.decode(account.getPinCode()).equals(""))) {
        	titleView.setText(getString(ResourceIds.Get_pC_Activity_02));
        	mode = 2001;
        }
        else if (mode == 2003) {
        	titleView.setText(getString(ResourceIds.Get_pC_Activity_07));
        }
        
        // Hands the settled mode to the input field; submitPin repeats this call when it moves to
        // 2002 or from 2003 to 2001.
        pinInput.setCurrAction(this, mode);
        
        pinInput.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        
        pinInput.setOnEditorActionListener(new EditorDoneListener(this));
        
		sizeBanner();
        
    }

    @Override
    public void onStart() {
		if (DebugFlags.enabled) AppUtils.log(LOG_TAG, "onStart start...");
    	
        super.onStart();
        
		if (DebugFlags.enabled) AppUtils.log(LOG_TAG, "onStart end...");
    }

  
    
    @Override
    protected void onDestroy() {
		super.onDestroy();

		MobiMailApp.clearLockActivity();
    }
    
    @Override
    protected void onResume() {
       super.onResume();
    }
    
    public final void resetPin() {
 	   	// Returns to the first new-PIN entry and also resets the field's action, which the
 	   	// mismatch path in submitPin does not do.
 	   	mode = 2001;
 	   	pinInput.setText("");
 	   	pinInput.setCurrAction(this, 2001);
 	   	titleView.setText(getString(ResourceIds.Get_pC_Activity_02));
    }
	
	private void showPinMismatch() {
	   	pinInput.setError(getString(ResourceIds.Get_pC_Activity_01));
	   	// ClearFirstErrorRunnable is posted to run 3000 ms later, and the field is emptied for a
	   	// new try.
	   	pinInput.postDelayed(new ClearFirstErrorRunnable(this), 3000);
	   	pinInput.setText("");
	}

	private void sizeBanner() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = 0;
		
		// if in portrait mode, adjust the banner size
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Example: a 1080 px wide portrait screen gets a 621 px banner (1080 × 0.575 = 621).
			height = (int)(width * 0.575);
		}
		else { // landscape mode, use a smaller banner
			// Example: 1920 px wide in landscape gives (int) 422.4 = 422 px.
			height = (int)(width * 0.22);
		}

		LinearLayout bannerLayout = (LinearLayout) findViewById(ViewIds.banner);
		LayoutParams layoutParams = bannerLayout.getLayoutParams();
		// The banner's existing LayoutParams object is changed in place.
		layoutParams.height = height;
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
	    if(event.getAction() == KeyEvent.ACTION_DOWN) {
	        // Key presses go to pinInput first; when it reports one handled, it skips the normal
	        // dispatch.
	        if(pinInput.handleKeyEvent(event)) {
	            return true;
	        }
	    }

	    return super.dispatchKeyEvent(event);
	}
	
	public final void submitPin() {
		// check that the entered password is valid
		String givenPin = pinInput.getText().toString();

		if (mode == 2000) {
	    	if (givenPin.equals(AppUtils.decode(account.getPinCode()))) {
	    		MobiMailApp.clearLockActivity();
	    		finish();
	    	}
	    	else {
	    		showPinMismatch();
	    	}
		}
		else if (mode == 2001) {
			firstPin = pinInput.getText().toString();

			// Fewer than four characters is refused: "123" stays in this mode, "1234" moves on to
			// the repeat step.
			if (firstPin.length() < 4) {
			   	pinInput.setError(getString(ResourceIds.Get_pC_Activity_06));
			   	pinInput.postDelayed(new ClearSecondErrorRunnable(this), 3000);
			}
			else {
		    	titleView.setText(getString(ResourceIds.Get_pC_Activity_03));
		    	mode = 2002;
		    	pinInput.setText("");
		    	pinInput.setCurrAction(this, 2002);
			}
		}	
		else if (mode == 2002) {
			String secondPin = pinInput.getText().toString();

			// firstPin is the entry accepted in mode 2001.
			if (secondPin.equals(firstPin)) {
				// Only the encoded form is stored; the unlock check decodes it again before
				// comparing.
				account.savePinCode(AppUtils.encode(secondPin));
			   	Toast.makeText(Get_pC_Activity.this, getString(ResourceIds.Get_pC_Activity_04), Toast.LENGTH_SHORT).show();
	    		MobiMailApp.clearLockActivity();
	    		finish();
			}
			else {
			   	pinInput.setError(getString(ResourceIds.Get_pC_Activity_05));
			   	pinInput.postDelayed(new ClearThirdErrorRunnable(this), 3000);
		    	// A mismatch restarts from the first entry, so both entries must be typed again.
		    	mode = 2001;
		    	titleView.setText(getString(ResourceIds.Get_pC_Activity_02));
		    	pinInput.setText("");
			}
		}
		else { // default to enter current pin
	    	// Mode 2003: the current PIN must match before a new one can be chosen.
	    	if (pinInput.getText().toString().equals(AppUtils.decode(account.getPinCode()))) {
		    	titleView.setText(getString(ResourceIds.Get_pC_Activity_02));
		    	mode = 2001;
		    	pinInput.setText("");
		    	pinInput.setCurrAction(this, 2001);
			}
			else {
			   	showPinMismatch();
			}
		}
	}
}
