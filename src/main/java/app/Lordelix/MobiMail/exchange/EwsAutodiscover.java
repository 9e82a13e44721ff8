/*
 * Looks up a user's Exchange Web Services URL through autodiscover and returns it in a
 * ToggleValue. The result is enabled with the URL when a setting named ExternalEwsUrl comes back,
 * and disabled with an error text otherwise. discoverO365 asks one fixed hosted endpoint.
 * discoverAutodiscover derives candidate endpoints from a server URL's parent domains and from the
 * inbox folder setting, then tries them in turn until one yields the URL. Each attempt writes its
 * endpoint into the account's host and appends it to the caller's log. Every attempt builds a
 * fresh AutodiscoverService and shuts its connection manager down afterwards, whether or not it
 * succeeded.
 */
package app.Lordelix.MobiMail.exchange;

import android.util.Log;

import com.syterel.exchange.AutodiscoverException;
import com.syterel.exchange.AutodiscoverService;
import com.syterel.exchange.ErrorCode;
import com.syterel.exchange.GetUserSettingsResponse;
import com.syterel.exchange.ServiceException;
import com.syterel.exchange.UserResponse;
import com.syterel.exchange.UserSetting;
import com.syterel.exchange.UserSettingError;
import com.syterel.exchange.UserSettingName;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.ToggleValue;

public class EwsAutodiscover {
	private static final String TAG = EwsAutodiscover.class.getName();
	
	/**
	 * Retrieves the user settings from the Office 365 autodiscover URL.
	 * @param account account whose host is set to the Office 365 autodiscover URL
	 * @param sbLog log of the attempted URLs
	 * @return the EWS URL when found, otherwise an error message
	 */
	public static ToggleValue discoverO365(AccountSettings account, StringBuilder sbLog) {
		
		// Created outside the try so that its connection manager can still be shut down after any
		// failure below.
		AutodiscoverService service = new AutodiscoverService();
		// If the server answers with user settings but none named ExternalEwsUrl, this object is
		// returned without its value or flag being set here.
		ToggleValue retVal = new ToggleValue();
		try {
			AppUtils.log(TAG, "****BEGIN O365 SETTINGS RETRIEVAL****");
			
			final String url = "https://autodiscover-s.outlook.com/Autodiscover/Autodiscover.xml";
			// The account's host is overwritten with the fixed endpoint and stays changed after
			// the method returns.
			account.setHost(url);
			sbLog.append("Office 365 Discover: ["+account.getHost()+"]").append("\n");

			service.b();
			service.a(account.getHost());
			service.b(account.getUserName());
			service.c(account.getPassword());
			// The login domain is handed to the service only when non-empty; an empty string
			// leaves it unset.
			if ( ! account.getLoginDomain().equals("")) {
				service.d(account.getLoginDomain());
			}
			// Both values are in milliseconds: 12 seconds to connect, and 12 seconds of waiting
			// for data on the socket before the request fails.
			final int connTimeout = 12000;
			final int socketTimeout = 12000;


			// These parameters are changed in place after the service is configured and before the
			// request below goes out.
			BasicHttpParams httpParams = service.c();
			HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
			HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			
			AppUtils.log(TAG, "WebURL: [" + account.getHost() + "]");
			AppUtils.log(TAG, "User Name: [" + account.getUserName() + "]");
			AppUtils.log(TAG, "Domain: [" + account.getLoginDomain() + "]");
			
			GetUserSettingsResponse response = null;
	
			// A broad set of settings is requested. Only ExternalEwsUrl feeds the result, while
			// every returned setting is logged.
			List<UserSettingName> settings = new ArrayList<UserSettingName>();
	
			settings.add(UserSettingName.ACTIVE_DIRECTORY_SERVER);
			settings.add(UserSettingName.ALTERNATE_MAILBOXES);
			settings.add(UserSettingName.CAS_VERSION);
			settings.add(UserSettingName.CROSS_ORGANIZATION_SHARING_ENABLED);
			settings.add(UserSettingName.ECP_DELIVERY_REPORT_URL_FRAGMENT);
			settings.add(UserSettingName.ECP_EMAIL_SUBSCRIPTIONS_URL_FRAGMENT);
			settings.add(UserSettingName.ECP_TEXT_MESSAGING_URL_FRAGMENT);
			settings.add(UserSettingName.ECP_VOICEMAIL_URL_FRAGMENT);
			settings.add(UserSettingName.EWS_SUPPORTED_SCHEMAS);
			settings.add(UserSettingName.EXTERNAL_ECP_DELIVERY_REPORT_URL);
			settings.add(UserSettingName.EXTERNAL_ECP_EMAIL_SUBSCRIPTIONS_URL);
			settings.add(UserSettingName.EXTERNAL_ECP_TEXT_MESSAGING_URL);
			settings.add(UserSettingName.EXTERNAL_ECP_URL);
			settings.add(UserSettingName.EXTERNAL_ECP_VOICEMAIL_URL);
			settings.add(UserSettingName.EXTERNAL_EWS_URL);
			settings.add(UserSettingName.EXTERNAL_IMAP4_CONNECTIONS);
			settings.add(UserSettingName.EXTERNAL_MAILBOX_SERVER);
			settings.add(UserSettingName.EXTERNAL_MAILBOX_SERVER_AUTHENTICATION_METHODS);
			settings.add(UserSettingName.EXTERNAL_MAILBOX_SERVER_REQUIRES_SSL);
			settings.add(UserSettingName.EXTERNAL_OABURL);
			settings.add(UserSettingName.EXTERNAL_POP3_CONNECTIONS);
			settings.add(UserSettingName.EXTERNAL_SMTP_CONNECTIONS);
			settings.add(UserSettingName.EXTERNAL_UMURL);
			settings.add(UserSettingName.EXTERNAL_WEB_CLIENT_URLS);
			settings.add(UserSettingName.INTERNAL_ECP_DELIVERY_REPORT_URL);
			settings.add(UserSettingName.INTERNAL_ECP_EMAIL_SUBSCRIPTIONS_URL);
			settings.add(UserSettingName.INTERNAL_ECP_TEXT_MESSAGING_URL);
			settings.add(UserSettingName.INTERNAL_ECP_URL);
			settings.add(UserSettingName.INTERNAL_ECP_VOICEMAIL_URL);
			settings.add(UserSettingName.INTERNAL_EWS_URL);
			settings.add(UserSettingName.INTERNAL_IMAP4_CONNECTIONS);
			settings.add(UserSettingName.INTERNAL_MAILBOX_SERVER);
			settings.add(UserSettingName.INTERNAL_MAILBOX_SERVER_DN);
			settings.add(UserSettingName.INTERNAL_OAB_URL);
			settings.add(UserSettingName.INTERNAL_POP3_CONNECTIONS);
			settings.add(UserSettingName.INTERNAL_RPC_CLIENT_SERVER);
			settings.add(UserSettingName.INTERNAL_SMTP_CONNECTIONS);
			settings.add(UserSettingName.INTERNAL_UM_URL);
			settings.add(UserSettingName.INTERNAL_WEB_CLIENT_URLS);
			settings.add(UserSettingName.MAILBOX_DN);
			settings.add(UserSettingName.PUBLIC_FOLDER_SERVER);
			settings.add(UserSettingName.USER_DEPLOYMENT_ID);
			settings.add(UserSettingName.USER_DISPLAY_NAME);
			settings.add(UserSettingName.USER_DN);
			
			AppUtils.log(TAG, "Attempting O365 getUserSettings");
			
			// This is a blocking network call; any failure arrives as an exception and is handled
			// by the catch blocks.
			response = service.a(account.getUserName(), settings);
			
			AppUtils.log(TAG, "O365 getUserSettings Completed.");
			
			// When the response carries no user responses, the else branch returns its message
			// with the flag off.
			if (response.c().size() > 0) {
				AppUtils.log(TAG, "Have an O365 response.");
				// only the first user response is used
				UserResponse userResp = (UserResponse) response.c().get(0);
				AppUtils.log(TAG, "Error Message:" + userResp.a() + ":" + userResp.b());
				AppUtils.log(TAG, "User Setting Error size:" + userResp.c().size());
				// Setting errors are only logged; they do not change the result.
				for( UserSettingError userSetting : (List<UserSettingError>) userResp.c())
				{
					AppUtils.log(TAG, userSetting.b() + " : " + userSetting.a());
				}
				AppUtils.log(TAG, "User Setting size:" + userResp.d().size());
				for(UserSetting userSetting : (List<UserSetting>) userResp.d()) {
					// The name match ignores case. If the setting appears more than once, the last
					// match wins because the loop does not stop.
					if (userSetting.a().equalsIgnoreCase("ExternalEwsUrl"))
					{
						String exchangeWebServicesURL = userSetting.b();
						AppUtils.log(TAG, "O365 found EWS URL: ["+exchangeWebServicesURL+"]");
						retVal.setValue(exchangeWebServicesURL);
						retVal.setEnabled(true);
					}
					AppUtils.log(TAG, userSetting.a() + " = " + userSetting.b());
				}	
			} else {
				// Only the message goes into the result; the error code is logged but not
				// returned, unlike discoverAutodiscover, which returns both.
				ErrorCode errorCode = response.a();
				retVal.setValue(response.b());
				retVal.setEnabled(false);
				AppUtils.log(TAG, "O365 No response found.  ErrorCode:" + errorCode.toString() + " Message:" + retVal.getValue());
			}
		} catch (ServiceException e) {
			AppUtils.logException(TAG, e);
			// A null exception message becomes an empty string, so the returned value is not null
			// on this path.
			final String msg = e.getMessage() == null ? "" : e.getMessage();
			AppUtils.log(TAG, "O365 Service exception attempting O365 getUserSettings.  Message:" + msg);
			if (e.getMessage() != null) {
				Log.e(TAG, msg);
			}
			
			if (e.a() != null) {
				AppUtils.log(TAG, "O365 Service exception attempting O365 getUserSettings.  XML Message:" + e.a());
				Log.e(TAG, e.a());
			}
			retVal.setValue(msg);
			retVal.setEnabled(false);
		} catch (Exception e) {
			AppUtils.logException(TAG, e);
			final String msg = e.getMessage() == null ? "" : e.getMessage();
			AppUtils.log(TAG, "O365 Exception attempting O365 getUserSettings.  Message:" + msg);
			Log.e(TAG, msg);
			retVal.setValue(msg);
			retVal.setEnabled(false);;
		}
		AppUtils.log(TAG, "****END O365 SETTINGS RETRIEVAL****");
		// Runs after every outcome of the try, so connections are released whether or not the
		// lookup succeeded. Expired and idle connections are closed first, then the manager is
		// shut down.
		ClientConnectionManager conMgr = service.a();
		if (conMgr != null) {
	        // Close expired connections
			conMgr.closeExpiredConnections();
	        // Close connections
	        // that have been idle longer than 12 sec
			conMgr.closeIdleConnections(12000, TimeUnit.MILLISECONDS);
	        // Shutdown the connection manager
			conMgr.shutdown();
		}
		return retVal;
	}

	/**
	 * Tries autodiscover on each parent domain of the given URL's host, and on the
	 * domain after the "@" of the inbox folder setting; stops at the first EWS URL found.
	 */
	public static ToggleValue discoverAutodiscover(AccountSettings account, String domainUrl, StringBuilder sbLog) {
		// One result object is shared across all attempts, so each attempt overwrites what the
		// previous one wrote. After a run without success, it holds whatever the last attempt that
		// set it wrote.
		ToggleValue retVal = new ToggleValue();
		// Stays null until an ExternalEwsUrl setting is found; the loop below stops as soon as it
		// is non-null.
		String exchangeWebServicesURL = null;
		String host = domainUrl.substring(domainUrl.indexOf("://")+3);
		// indexOf returns -1 when there is no slash, making lastPath 0 and leaving the host as it
		// is.
		int lastPath = host.indexOf("/") + 1;
		if (lastPath > 0)
		{
			host = host.substring(0, lastPath-1);
		}
		// Splits on literal dots, with one candidate per suffix of at least two labels. For
		// h.d.tld, tokens are [h, d, tld], numparts is 3 and numURLs is 2.
		String[] tokens = host.split("\\.");
		int numURLs = tokens.length - 1;
		int numparts = tokens.length;
		AppUtils.log(TAG, "numparts:" + numparts);
		AppUtils.log(TAG, "numURLs:" + numURLs);
		String overrideUrl = "";
		if (!account.getInboxFolder().equals("")) {
			int atIndex = account.getInboxFolder().indexOf("@");
			if (atIndex > 0)
			{
				overrideUrl = "https://" + account.getInboxFolder().substring(atIndex+1);
				++numURLs;
			}
		}
		
		
		
		// Zero candidates occurs only for a host with no dot and no usable inbox folder value;
		// that case makes no network calls.
		if (numURLs > 0) {
			String serviceURLs[] = new String[numURLs];
			// The override takes the last slot, so it is tried only after all domain-derived
			// candidates.
			if ( ! overrideUrl.equals("")) {
				serviceURLs[numURLs-1] = overrideUrl;
			}
			// Fills the slots before the override, one per parent domain.
			for (int i = 0; i < (numURLs - (overrideUrl.equals("") ? 0 : 1)); i++) {
				StringBuilder b = new StringBuilder();
				int startIndex = numparts - (i + 2);
				b.append("https://"+tokens[startIndex]);
				// we need one jump (first +1) for the domain name and one
				// additional (that's where the +2 comes from) to jump over
				// the host name
				for (int j = startIndex + 1; j < numparts; j++) {
					b.append(".").append(tokens[j]);
				}
				serviceURLs[i] = b.toString();
				AppUtils.log(TAG, serviceURLs[i]);
			}

			for (int i = 0; i < numURLs; i++) {
				// A new service per candidate keeps settings and connections from the previous
				// attempt from carrying over, and lets the cleanup below shut each one down.
				AutodiscoverService service = new AutodiscoverService();
				try
				{
					// The autodiscover path is appended to each candidate. The account's host is
					// left pointing at the last candidate tried.
					account.setHost(serviceURLs[i]+"/autodiscover/autodiscover.xml");
					sbLog.append("Auto Discover: ["+account.getHost()+"]").append("\n");
					AppUtils.log(TAG, "****BEGIN AUTO-DISCOVER ****");
					service.b();
					service.a(account.getHost());
					service.b(account.getUserName());
					service.c(account.getPassword());
					if ( ! account.getLoginDomain().equals("")) {
						service.d(account.getLoginDomain());
					}
					
					final int connTimeout = 12000;
					final int socketTimeout = 12000;
	
					BasicHttpParams httpParams = service.c();
					HttpConnectionParams.setConnectionTimeout(httpParams, connTimeout);
					HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
					HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
					
					
					AppUtils.log(TAG, "WebURL: [" + account.getHost() + "]");
					AppUtils.log(TAG, "User Name: [" + account.getUserName() + "]");
					AppUtils.log(TAG, "Domain: [" + account.getLoginDomain() + "]");
					
					GetUserSettingsResponse response = null;
					
					List<UserSettingName> settings = new ArrayList<UserSettingName>();
					settings.add(UserSettingName.ACTIVE_DIRECTORY_SERVER);
					settings.add(UserSettingName.ALTERNATE_MAILBOXES);
					settings.add(UserSettingName.CAS_VERSION);
					settings.add(UserSettingName.CROSS_ORGANIZATION_SHARING_ENABLED);
					settings.add(UserSettingName.ECP_DELIVERY_REPORT_URL_FRAGMENT);
					settings.add(UserSettingName.ECP_EMAIL_SUBSCRIPTIONS_URL_FRAGMENT);
					settings.add(UserSettingName.ECP_TEXT_MESSAGING_URL_FRAGMENT);
					settings.add(UserSettingName.ECP_VOICEMAIL_URL_FRAGMENT);
					settings.add(UserSettingName.EWS_SUPPORTED_SCHEMAS);
					settings.add(UserSettingName.EXTERNAL_ECP_DELIVERY_REPORT_URL);
					settings.add(UserSettingName.EXTERNAL_ECP_EMAIL_SUBSCRIPTIONS_URL);
					settings.add(UserSettingName.EXTERNAL_ECP_TEXT_MESSAGING_URL);
					settings.add(UserSettingName.EXTERNAL_ECP_URL);
					settings.add(UserSettingName.EXTERNAL_ECP_VOICEMAIL_URL);
					settings.add(UserSettingName.EXTERNAL_EWS_URL);
					settings.add(UserSettingName.EXTERNAL_IMAP4_CONNECTIONS);
					settings.add(UserSettingName.EXTERNAL_MAILBOX_SERVER);
					settings.add(UserSettingName.EXTERNAL_MAILBOX_SERVER_AUTHENTICATION_METHODS);
					settings.add(UserSettingName.EXTERNAL_MAILBOX_SERVER_REQUIRES_SSL);
					settings.add(UserSettingName.EXTERNAL_OABURL);
					settings.add(UserSettingName.EXTERNAL_POP3_CONNECTIONS);
					settings.add(UserSettingName.EXTERNAL_SMTP_CONNECTIONS);
					settings.add(UserSettingName.EXTERNAL_UMURL);
					settings.add(UserSettingName.EXTERNAL_WEB_CLIENT_URLS);
					settings.add(UserSettingName.INTERNAL_ECP_DELIVERY_REPORT_URL);
					settings.add(UserSettingName.INTERNAL_ECP_EMAIL_SUBSCRIPTIONS_URL);
					settings.add(UserSettingName.INTERNAL_ECP_TEXT_MESSAGING_URL);
					settings.add(UserSettingName.INTERNAL_ECP_URL);
					settings.add(UserSettingName.INTERNAL_ECP_VOICEMAIL_URL);
					settings.add(UserSettingName.INTERNAL_EWS_URL);
					settings.add(UserSettingName.INTERNAL_IMAP4_CONNECTIONS);
					settings.add(UserSettingName.INTERNAL_MAILBOX_SERVER);
					settings.add(UserSettingName.INTERNAL_MAILBOX_SERVER_DN);
					settings.add(UserSettingName.INTERNAL_OAB_URL);
					settings.add(UserSettingName.INTERNAL_POP3_CONNECTIONS);
					settings.add(UserSettingName.INTERNAL_RPC_CLIENT_SERVER);
					settings.add(UserSettingName.INTERNAL_SMTP_CONNECTIONS);
					settings.add(UserSettingName.INTERNAL_UM_URL);
					settings.add(UserSettingName.INTERNAL_WEB_CLIENT_URLS);
					settings.add(UserSettingName.MAILBOX_DN);
					settings.add(UserSettingName.PUBLIC_FOLDER_SERVER);
					settings.add(UserSettingName.USER_DEPLOYMENT_ID);
					settings.add(UserSettingName.USER_DISPLAY_NAME);
					settings.add(UserSettingName.USER_DN);
					
					AppUtils.log(TAG, "Attempting auto-discover getUserSettings.");
					
					response = service.a(account.getUserName(), settings);
	
					AppUtils.log(TAG, "Auto-discover getUserSettings Completed.");
					
					// Handled as in discoverO365, except that the found URL is also kept in
					// exchangeWebServicesURL so that the loop ends.
					if (response.c().size() > 0) {
						AppUtils.log(TAG, "Have an auto-discover response.");
						// only the first user response is used
						UserResponse userResp = (UserResponse) response.c().get(0);
						AppUtils.log(TAG, "Error Message:" + userResp.a() + ":" + userResp.b());
						AppUtils.log(TAG, "User Setting Error size:" + userResp.c().size());
						for( UserSettingError userSetting : (List<UserSettingError>) userResp.c())
						{
							AppUtils.log(TAG, userSetting.b() + " : " + userSetting.a());
						}
						AppUtils.log(TAG, "User Setting size:" + userResp.d().size());
						for(UserSetting userSetting : (List<UserSetting>) userResp.d()) {
							if (userSetting.a().equalsIgnoreCase("ExternalEwsUrl"))
							{
								exchangeWebServicesURL = userSetting.b();
								retVal.setValue(exchangeWebServicesURL);
								retVal.setEnabled(true);
								AppUtils.log(TAG, "auto-discover found EWS URL: ["+exchangeWebServicesURL+"]");
							}
							AppUtils.log(TAG, userSetting.a() + " = " + userSetting.b());
						}	
					} else {
						ErrorCode errorCode = response.a();
						String responseMessage = response.b();
						AppUtils.log(TAG, "Auto-discover No response found.  ErrorCode:" + errorCode.toString() + " Message:" + responseMessage);
						// Unlike discoverO365, the returned text combines the error code name and
						// the message, and it is also added to the caller's log.
						retVal.setValue(errorCode.name() + " - " + responseMessage);
						retVal.setEnabled(false);
						sbLog.append("Message: " + retVal.getValue());
						sbLog.append("\n");
					}
				} catch (ServiceException e) {
					AppUtils.logException(TAG, e);
					// Each catch turns the failure into a disabled result with the message (empty
					// when null), writes it to sbLog and lets the loop try the next candidate.
					final String msg = e.getMessage() == null ? "" : e.getMessage();
					
					AppUtils.log(TAG, "Auto-discover Service exception attempting auto-discover.  Message:" + msg);
					if (e.getMessage() != null) {
						Log.e(TAG, msg);
					}
					
					if (e.a() != null) {
						AppUtils.log(TAG, "Auto-discover Service exception attempting attempting auto-discover.  XML Message:" + e.a());
						Log.e(TAG, e.a());
					}
					retVal.setValue(msg);
					retVal.setEnabled(false);
					sbLog.append("Message: " + retVal.getValue());
					sbLog.append("\n");
				} catch (AutodiscoverException e) {
					AppUtils.logException(TAG, e);
					final String msg = e.getMessage() == null ? "" : e.getMessage();
					
					AppUtils.log(TAG, "Auto-discover AutodiscoverException attempting auto-discover.  Message:" + msg);
					if (e.getMessage() != null) {
						Log.e(TAG, msg);
					}
					retVal.setValue(msg);
					retVal.setEnabled(false);
					sbLog.append("Message: " + retVal.getValue());
					sbLog.append("\n");
				} catch (Exception e) {
					AppUtils.logException(TAG, e);
					final String msg = e.getMessage() == null ? "" : e.getMessage();
					AppUtils.log(TAG, "Auto-discover Exception attempting auto-discover.  Message:" + msg);
					Log.e(TAG, msg);
					retVal.setValue(msg);
					retVal.setEnabled(false);
					sbLog.append("Message: " + retVal.getValue());
					sbLog.append("\n");
				}
				AppUtils.log(TAG, "****END AUTO-DISCOVER****");
				
				// Cleanup runs for every candidate, including the one that succeeded, before the
				// break check.
				ClientConnectionManager conMgr = service.a();
				if (conMgr != null) {
			        // Close expired connections
					conMgr.closeExpiredConnections();
			        // Close connections
			        // that have been idle longer than 12 sec
					conMgr.closeIdleConnections(12000, TimeUnit.MILLISECONDS);
			        // Shutdown the connection manager
					conMgr.shutdown();
				}
				// Stopping here keeps the successful result from being overwritten by later
				// candidates.
				if (exchangeWebServicesURL != null) {
					break;
				}
			}
		} else {	
			// The enabled flag is not set on this path; it keeps whatever a new ToggleValue starts
			// with.
			retVal.setValue("Unable to parse URL");
		}
			return retVal;
	}
}
