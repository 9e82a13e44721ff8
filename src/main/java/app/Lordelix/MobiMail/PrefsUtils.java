/*
 * Binds each account setting row on a preferences screen. Each method looks the row up by key,
 * shows the stored value or a default as its summary, and attaches the click or change listener
 * that edits that value. It passes its AccountSettings to that listener, which mutates the object
 * and writes changes through ConnectionDb. showError and securityTypeName are shared helpers the
 * listeners call back into, and accountLabel turns an account's test state into display text.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.exchange.AccountSettings;

import org.holoeverywhere.preference.CheckBoxPreference;
import org.holoeverywhere.preference.ListPreference;
import org.holoeverywhere.preference.Preference;
import org.holoeverywhere.widget.EditText;

public class PrefsUtils {
	
	/**
	 * Tag for debug logging, also used by SmtpPasswordDialogListener.
	 */
	static final String LOG_TAG = PrefsUtils.class.getName();
	
	/**
	 * When getAccountName() is empty, the summary defined in the layout is left in place.
	 * findPreference returns null when the key is not on this screen, so every bind method skips
	 * that row silently.
	 */
	public static void bindAccountName(MobiPrefsActivity pActivity, final AccountSettings pAccount) {
		
		final Preference accountName = pActivity.findPreference("accountName");
        if (accountName != null) {
        	if (!pAccount.getAccountName().equals("")) {
            	accountName.setSummary(pAccount.getAccountName());
        	}
        	// The listener holds this same account object, so a saved name is seen by anything
        	// else holding that reference.
        	accountName.setOnPreferenceClickListener(new AccountNameClickListener(pActivity, pAccount, accountName));
        }
	}
		
	public static void bindWebUrl(MobiPrefsActivity pActivity, AccountSettings pAccount, String pDefault) {
		
		final Preference webUrl = pActivity.findPreference("webURL");
	    if (webUrl != null) {
	    	if (pAccount.getEnteredHost().equals("") || (pAccount.getServiceType().equals("ews2007") && pAccount.getEnteredHost().equalsIgnoreCase("https://"))) {
	    		webUrl.setSummary(pDefault);
	    	} else {
	    		webUrl.setSummary(pAccount.getEnteredHost());
	    	}
	    	webUrl.setOnPreferenceClickListener(new ServerUrlClickListener(pActivity, pAccount, webUrl));
	    }
	}

	/**
	 * The emailAddress row is looked up too and passed to UserNameClickListener; it is null when
	 * that key is absent, even though userName exists.
	 */
	public static void bindUserName(MobiPrefsActivity pActivity, AccountSettings pAccount, String pDefault, String pMessage) {
		
		final Preference userName = pActivity.findPreference("userName");
	    if (userName != null) {
	    	final Preference emailAddress = pActivity.findPreference("emailAddress");
	        if (pAccount.getEnteredUserName().equals("")) { 
	        	userName.setSummary(pDefault);
	        } else {
	        	userName.setSummary(pAccount.getEnteredUserName());
	        }
        	userName.setOnPreferenceClickListener(new UserNameClickListener(pActivity, pAccount, pMessage, emailAddress, userName));
	    }
	}
	
	/**
	 * An empty getPassword() shows a resource string and anything else shows a fixed mask, so the
	 * stored value never reaches the summary.
	 */
	public static void bindPassword(MobiPrefsActivity pActivity, final AccountSettings pAccount) {
		
		final Preference password = pActivity.findPreference("password");
	    if (password != null) {  
            if (pAccount.getPassword().equalsIgnoreCase("")) {
            	password.setSummary(pActivity.getString(ResourceIds.PrefsUtils_04));
            } else {
            	password.setSummary("******");
            }
            password.setOnPreferenceClickListener(new PasswordClickListener2(pActivity, password, pAccount));
            if (DebugFlags.debug) { AppUtils.log(LOG_TAG, "end onCreate.", new Object[0]);}
        }
	}
	
	/**
	 * Binds the password row to SmtpPasswordClickListener2 instead of PasswordClickListener2.
	 * Unlike bindPassword, an empty password leaves the summary as it was, and a non-empty one
	 * shows the fixed mask.
	 */
	public static void bindPasswordMask(MobiPrefsActivity pActivity, final AccountSettings pAccount) {
		
		final Preference password = pActivity.findPreference("password");
	    if (password != null) {  
            if (!pAccount.getPassword().equals("")) {
            	password.setSummary("******");
            }
            password.setOnPreferenceClickListener(new SmtpPasswordClickListener2(pActivity, password, pAccount));
        }
	}
	
	/**
	 * The fullName row's summary comes from getSentFolder(), set only when that is non-empty;
	 * otherwise the summary is left as it was.
	 */
	public static void bindFullName(MobiPrefsActivity pActivity, final AccountSettings pAccount) {
		
		final Preference fullName = pActivity.findPreference("fullName");
	    if (fullName != null) {  
            if (!pAccount.getSentFolder().equals("")) {
            	fullName.setSummary(pAccount.getSentFolder());
            }
            fullName.setOnPreferenceClickListener(new FullNameClickListener(pActivity, pAccount, fullName));
        }
	}
	
	/**
	 * The emailAddress row shows getInboxFolder(), or pDefault when that is empty; pMessage and
	 * pMessageInvalid are passed to EmailAddressClickListener unchanged.
	 */
	public static void bindEmailAddress(MobiPrefsActivity pActivity, final AccountSettings pAccount, String pDefault, String pMessage, String pMessageInvalid) {
		
		final Preference emailAddress = pActivity.findPreference("emailAddress");
	    if (emailAddress != null) { 
            if (pAccount.getInboxFolder().equals("")) {
            	emailAddress.setSummary(pDefault);
            } else {
            	emailAddress.setSummary(pAccount.getInboxFolder());
            }
            emailAddress.setOnPreferenceClickListener(new EmailAddressClickListener(pActivity, pAccount, pMessage, pMessageInvalid, emailAddress));
        }
	}
	
	/**
	 * The port is kept as a string, and an empty one shows pDefault; pDefault is also passed to
	 * ServicePortClickListener.
	 */
	public static void bindServicePort(MobiPrefsActivity pActivity, AccountSettings pAccount, String pDefault) {
		
		final Preference servicePort = pActivity.findPreference("servicePort");
	    if (servicePort != null) { 
            if (pAccount.getServicePort().equals("")) {
            	servicePort.setSummary(pDefault);
            } else {
            	servicePort.setSummary(pAccount.getServicePort());
            }
            servicePort.setOnPreferenceClickListener(new ServicePortClickListener(pActivity, pAccount, servicePort, pDefault));
        }
	}
	
	/**
	 * getServiceSecurity() holds the stored security value as a decimal string, and Integer.valueOf
	 * throws NumberFormatException on anything else. The same number is passed to setValueIndex as
	 * the list position.
	 */
	public static void bindServiceSecurity(MobiPrefsActivity pActivity, AccountSettings pAccount, String pDefault) {
		
		final ListPreference serviceSecurity = (ListPreference) pActivity.findPreference("serviceSecurity");
	    if (serviceSecurity != null) { 
            if (pAccount.getServiceSecurity().equals("")) {
            	serviceSecurity.setSummary(pDefault);
            } else {
            	serviceSecurity.setSummary(securityTypeName(Integer.valueOf(pAccount.getServiceSecurity())));
                // securityTypeName maps by value while setValueIndex uses the same number as a
                // position. The two agree only when the list's value at position n is n; for
                // example, a stored "2" selects index 2.
                serviceSecurity.setValueIndex(Integer.valueOf(pAccount.getServiceSecurity()));
            }
            serviceSecurity.setOnPreferenceChangeListener(new ServiceSecurityChangeListener(pAccount, serviceSecurity));
        }
	}
	
	/**
	 * Finds pType in security_type_values, parsing each entry as an int, and returns the label at
	 * the same index of security_type, so the two arrays must be parallel. When nothing matches,
	 * the second label bTypes[1] is returned, which needs at least two labels. A value entry that
	 * is not a decimal number throws NumberFormatException.
	 */
	static String securityTypeName(int pType) {
		String[] bTypes = MobiMailApp.getAppContext().getResources().getStringArray(PrefsResourceIds.security_type);
		String[] bTypeValues = MobiMailApp.getAppContext().getResources().getStringArray(PrefsResourceIds.security_type_values);
		for (int i = 0; i < bTypeValues.length; i++) {
			if (Integer.parseInt(bTypeValues[i]) == pType) {
				return bTypes[i];
			}
		}
		return bTypes[1];
	}
	
	public static void bindSmtpUrl(MobiPrefsActivity pActivity, AccountSettings pAccount, String pDefault) {
		
		final Preference smtpUrl = pActivity.findPreference("smtpURL");
	    if (smtpUrl != null) {
            if (pAccount.getSmtpUrl().equals("") || (pAccount.getServiceType().equals("ews2007") && pAccount.getSmtpUrl().equalsIgnoreCase("https://"))) {
            	smtpUrl.setSummary(pDefault);
            } else {
            	smtpUrl.setSummary(pAccount.getSmtpUrl());
            }
            smtpUrl.setOnPreferenceClickListener(new SmtpUrlClickListener(pActivity, pAccount, smtpUrl)); 
        }
	}

	/**
	 * pUsername is not shown here; it is handed to SmtpUsernameClickListener, whose dialog
	 * listener shows it as the error for a blank entry.
	 */
	public static void bindSmtpUsername(MobiPrefsActivity pActivity, AccountSettings pAccount, String pDefault, String pUsername) {
		
		final Preference smtpUsername = pActivity.findPreference("smtpUsername");
	    if (smtpUsername != null) {  	        
            if (pAccount.getSmtpUsername().equals("")) { 
            	smtpUsername.setSummary(pDefault);
            } else {
            	smtpUsername.setSummary(pAccount.getSmtpUsername());
            }
            smtpUsername.setOnPreferenceClickListener(new SmtpUsernameClickListener(pActivity, pAccount, pUsername, smtpUsername));
 	    }
	}
	
	/**
	 * There is no default text: an empty SMTP password leaves the summary as it was, and a set one
	 * shows the fixed mask, so the stored value never reaches the screen.
	 */
	public static void bindSmtpPassword(MobiPrefsActivity pActivity, AccountSettings pAccount) {
		
		final Preference smtpPassword = pActivity.findPreference("smtpPassword");
	    if (smtpPassword != null) {     
            if (!pAccount.getSmtpPassword().equals("")) {
            	smtpPassword.setSummary("******");
            }
            smtpPassword.setOnPreferenceClickListener(new SmtpPasswordClickListener(pActivity, pAccount, smtpPassword));
        }
	}
	
	/**
	 * Mirrors bindServiceSecurity, using getSmtpSecurity() instead.
	 */
	public static void bindSmtpSecurity(MobiPrefsActivity pActivity, AccountSettings pAccount, String pDefault) {
		
		final ListPreference smtpSecurity = (ListPreference) pActivity.findPreference("smtpSecurity");
	    if (smtpSecurity != null) { 
            if (pAccount.getSmtpSecurity().equals("")) {
            	smtpSecurity.setSummary(pDefault);
            } else {
            	smtpSecurity.setSummary(securityTypeName(Integer.valueOf(pAccount.getSmtpSecurity())));
            	smtpSecurity.setValueIndex(Integer.valueOf(pAccount.getSmtpSecurity()));
            }
            smtpSecurity.setOnPreferenceChangeListener(new SmtpSecurityChangeListener(pAccount, smtpSecurity));
        }
	}
	
	/**
	 * An empty port shows pDefault, and pDefault is also given to SmtpPortClickListener so its
	 * dialog can put it back when the port is cleared.
	 */
	public static void bindSmtpPort(MobiPrefsActivity pActivity, AccountSettings pAccount, String pDefault) {
		
		final Preference smtpPort = pActivity.findPreference("smtpPort");
	    if (smtpPort != null) { 
            if (pAccount.getSmtpPort().equals("")) {
            	smtpPort.setSummary(pDefault);        		
            } else {
            	smtpPort.setSummary(pAccount.getSmtpPort());
            }
            smtpPort.setOnPreferenceClickListener(new SmtpPortClickListener(pActivity, pAccount, smtpPort, pDefault));
        }
	}
	
	/**
	 * The checkbox reflects whether getSmtpUsername() is non-empty. There is no null check here, so
	 * the key must exist on the screen.
	 */
	public static void bindSmtpRequireSignin(MobiPrefsActivity pActivity, AccountSettings pAccount) {
		
		final CheckBoxPreference smtpRequireSignin = (CheckBoxPreference) pActivity.findPreference("smtpRequireSignin");
		// The box is checked exactly when an SMTP username is stored; unchecking it runs
		// SmtpSigninChangeListener, which clears both username and password.
		smtpRequireSignin.setChecked(!pAccount.getSmtpUsername().equals(""));
		smtpRequireSignin.setOnPreferenceChangeListener(new SmtpSigninChangeListener(pAccount, pActivity));         
	}
		    
	/**
	 * Shows the error on the field and posts ClearErrorRunnable on the view to remove it after
	 * 3000 ms; the dialog listeners call this for invalid input and leave the dialog open. Each
	 * call posts its own clear, so a second error set 2000 ms after the first is removed 1000 ms
	 * after it appears.
	 */
	public static void showError(final EditText pEditText, String pError) {
		pEditText.setError(pError);
		pEditText.postDelayed(new ClearErrorRunnable(pEditText), 3000);
	}
	
	/**
	 * Works like the overload above, for a plain android.widget.EditText, and clears the error
	 * through ClearErrorRunnable2.
	 */
	public static void showError(final android.widget.EditText pEditText, String pError) {
		pEditText.setError(pError);
		pEditText.postDelayed(new ClearErrorRunnable2(pEditText), 3000);
	}
	
	/**
	 * Chooses the label from getSuccessfulTest(). A value of 3 gives the account name with the
	 * inbox folder in parentheses, e.g. name Work and folder x give "Work (x)", or the folder
	 * alone when the name is empty. Values 2 and 1 each give their own resource string, and any
	 * other value, such as 0, gives PrefsUtils_01. The change listeners in this package set the
	 * value to 1, so an edited account shows PrefsUtils_02.
	 */
	public static String accountLabel(AccountSettings pAccount) {
		if (pAccount.getSuccessfulTest() == 3) {
			if (!pAccount.getAccountName().equals("")) {
				return pAccount.getAccountName() + " (" + pAccount.getInboxFolder() + ")";
			} else {
				return pAccount.getInboxFolder();
			}
		} else if (pAccount.getSuccessfulTest() == 2) {
			return MobiMailApp.getAppContext().getString(ResourceIds.PrefsUtils_03);
		} else if (pAccount.getSuccessfulTest() == 1) {
			return MobiMailApp.getAppContext().getString(ResourceIds.PrefsUtils_02);
		} else {
			return MobiMailApp.getAppContext().getString(ResourceIds.PrefsUtils_01);
		}
	}
}
