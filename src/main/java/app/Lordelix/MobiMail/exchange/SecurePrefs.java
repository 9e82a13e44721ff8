/*
 * Reads protected string preferences. A value is stored under its key with ENC appended, either as
 * plain text marked with {NUE} or as hex-encoded AES/CBC ciphertext. After decryption the text is
 * a decimal length, a colon and the value; anything past that length is dropped, since without
 * padding the ciphertext covers whole 16-byte blocks. One Cipher is created per instance and
 * initialised again on each decrypt, and a Cipher is not thread-safe, so one instance should not
 * be used by several threads at once.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.holoeverywhere.preference.SharedPreferences;

/*****************************************************************************************
 * SecurePrefs
 * 
 * Manages secure shared preferences.
 ******************************************************************************************/

public class SecurePrefs {
	private String iv = "fh8skd892kdj7a0o";
	private IvParameterSpec ivSpec;
	private String key = "AES_KEY_16_CHARS";
	private SecretKeySpec keySpec;
	private Cipher cipher;
	private static String logTag = SecurePrefs.class.getName(); 
	
	public SecurePrefs(){
		ivSpec = new IvParameterSpec(iv.getBytes());
		keySpec = new SecretKeySpec(key.getBytes(), "AES");
		try {
			// If the transformation is not available, the error is only logged and cipher stays
			// null; each later decrypt then fails, and getSecureString returns an empty string.
			cipher = Cipher.getInstance("AES/CBC/NoPadding");
		} catch (NoSuchAlgorithmException e) {
			AppUtils.logError(logTag, e);
		} catch (NoSuchPaddingException e) {
			AppUtils.logError(logTag, e);
		}
	}
	
	/**
	 * An absent key gives the default empty string, which decrypt rejects, so the method returns
	 * an empty string. Stored {NUE}abc gives abc, and the marker is found and removed anywhere in
	 * the text.
	 */
	public final String getSecureString(SharedPreferences prefs, String key) {
		
		String result = "";
		String encryptedData = prefs.getString(key + "ENC", result);
		
		if (encryptedData != null) {
			try {
				if (encryptedData.indexOf("{NUE}") >= 0) {
					result = encryptedData.replace("{NUE}","");
				} else {
					String data = new String(decrypt(encryptedData));
					// With no colon, substring(0, -1) throws; a stated length longer than the
					// remaining text also throws. Both are caught and give an empty string.
					// Decrypted text 3:abcXYZ gives abc.
					int lenEndIndex = data.indexOf(":");
					int len = Integer.parseInt(data.substring(0, lenEndIndex));
					result = data.substring(lenEndIndex + 1, lenEndIndex + 1 + len);
				}
			} catch (Exception e) {
				AppUtils.logError(logTag, e);
				result = "";
			}
		}
		return result;
	}
	
	/**
	 * Empty input throws with a resource message, and any cipher error is logged and thrown again
	 * with a [decrypt] prefix.
	 */
	private byte[] decrypt(String encryptedData) throws Exception {
		// Check for a legit clear text value.
		if (encryptedData == null || encryptedData.length() == 0) {
			throw new Exception(MobiMailApp.getAppContext().getString(ResourceIds.SecurePrefsVariable_01));
		}

		// Perform decryption.
		try {
			cipher.init(Cipher.DECRYPT_MODE, keySpec, ivSpec);
			
			return cipher.doFinal(hexToBytes(encryptedData));
		} catch (Exception e) {
			AppUtils.logError(logTag, e);
			throw new Exception("[decrypt] " + e.getMessage());
		}
	}
	
	/**
	 * Turns each pair of hex digits into one byte, so ff becomes 255 and then the byte -1. An odd
	 * last digit is ignored, null or a one-character string gives null, and a non-hex digit makes
	 * parseInt throw; each of these makes decryption fail.
	 */
	private static byte[] hexToBytes (String hex) {
		byte[] data = null;
		if (hex != null && hex.length() >= 2) {
			byte[] encryptData = new byte[hex.length() / 2];
			for (int i = 0; i < encryptData.length; ++i) {
				encryptData[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
			}
			data = encryptData;
		}
		return data;
	}
}
