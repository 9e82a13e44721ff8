/*
 * Holds one device's beta license entry and moves it to and from a Parse object of class
 * BetaLicenseStrict. A record is built empty, from a fetched Parse object, or by initForDevice,
 * which stamps the device id and writes the running Android SDK level and app version into both
 * the original and the current fields. The Parse-loaded constructor keeps the stored original
 * versions but replaces the current versions with the running ones. saveLicense writes every field
 * back under the keys the constructor reads, plus the two current-version keys.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.AppUtils;

import com.parse.ParseObject;

public final class BetaLicenseRecord {

	private String deviceId;
	private String name;
	private String contactEmail;
	private String currentAndroidVersion;
	private String currentMobiMailVersion;
	/**
	 * Stays -1 until it is read from the Parse record or set through setLastBetaUsedDate;
	 * saveLicense writes whatever value it holds, -1 included.
	 */
	private long lastBetaUsedDate;
	private String copyDay;
	
	/**
	 * Strings start empty rather than null, so saveLicense and the getters return empty values
	 * until initForDevice or the setters fill them.
	 */
	public BetaLicenseRecord () {
		//
		// Initializer
		//
		this.deviceId = "";
		this.name = "";
		this.contactEmail = "";
		this.originalAndroidVersion = "";
		this.currentAndroidVersion = "";
		this.originalMobiMailVersion = "";
		this.currentMobiMailVersion = "";
		this.lastBetaUsedDate = -1;
		this.copyDay = "F465";
	}
	
	public BetaLicenseRecord(ParseObject ro) {
		//
		// Create from a Parse record
		//
		this.setDeviceId(ro.getString("DeviceId"));
		this.setContactEmail(ro.getString("ContactEmailAddress"));
		this.setName(ro.getString("Name"));
		this.setOriginalAndroidVersion(ro.getString("OriginalAndroidVersion"));
		// The current versions come from the running device, not the stored record, so loading and
		// saving a record again records the build installed now while the original versions stay
		// as stored.
		this.setCurrentAndroidVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
		this.setOriginalMobiMailVersion(ro.getString("OriginalMobiMailVersion"));
		this.setCurrentMobiMailVersion(AppUtils.getMobiMailVersion());
		this.setLastBetaUsedDate(ro.getLong("LastBetaUsedDate"));
		this.setCopyDay(ro.getString("CopyDay"));
		
	}
	
	public String getDeviceId() {
		
		return deviceId;
		
	}
	
	private void setDeviceId(String deviceId) {
		
		this.deviceId = deviceId;
		
	}
	
	public void setName(String name) {
		
		this.name = name;
		
	}
	
	public String getName() {
		
		return this.name;
		
	}
	
	public void setContactEmail(String contactEmail) {
		
		this.contactEmail = contactEmail;
		
	}
	
	public String getContactEmail() {
		
		return this.contactEmail;
		
	}
	
	private String originalAndroidVersion;
	
	private String getOriginalAndroidVersion() {
		
		return originalAndroidVersion;
		
	}
	
	private void setOriginalAndroidVersion(String originalAndroidVersion) {
		
		this.originalAndroidVersion = originalAndroidVersion;
		
	}
	
	public void setCurrentAndroidVersion(String currentAndroidVersion) {
		
		this.currentAndroidVersion = currentAndroidVersion;
		
	}
	
	public String getCurrentAndroidVersion() {
		
		return currentAndroidVersion;
		
	}
	
	private String originalMobiMailVersion;
	
	private String getOriginalMobiMailVersion() {
		
		return originalMobiMailVersion;
		
	}
	
	private void setOriginalMobiMailVersion(String originalMobiMailVersion) {
		
		this.originalMobiMailVersion = originalMobiMailVersion;
		
	}
	
	public void setCurrentMobiMailVersion(String currentMobiMailVersion) {
		
		this.currentMobiMailVersion = currentMobiMailVersion;
		
	}
	
	public String getCurrentMobiMailVersion() {
		
		return this.currentMobiMailVersion;
		
	}
	
	private long getLastBetaUsedDate() {
		
		return lastBetaUsedDate;
		
	}
	
	public void setLastBetaUsedDate(long lastBetaUsedDate) {
		
		this.lastBetaUsedDate = lastBetaUsedDate;
		
	}
	
	public void setCopyDay(String copyDay) {
		
		this.copyDay = copyDay;
		
	}
	
	private String getCopyDay() {
		
		return this.copyDay;
		
	}
	
	/**
	 * Each call builds a new Parse object instead of reusing the one read in, and saveEventually
	 * queues the save so the call returns without waiting for the network.
	 */
	public void saveLicense() {
		
		ParseObject lr = new ParseObject("BetaLicenseStrict");
		lr.put("DeviceId", this.getDeviceId());
		lr.put("ContactEmailAddress", this.getContactEmail());
		lr.put("Name", this.getName());
		lr.put("OriginalAndroidVersion",this.getOriginalAndroidVersion());
		lr.put("CurrentAndroidVersion",this.getCurrentAndroidVersion());
		lr.put("OriginalMobiMailVersion",this.getOriginalMobiMailVersion());
		lr.put("CurrentMobiMailVersion",this.getCurrentMobiMailVersion());
		lr.put("LastBetaUsedDate",this.getLastBetaUsedDate());
		lr.put("CopyDay",this.getCopyDay());
		lr.saveEventually();
		
	}
	
	/**
	 * Prepares a fresh record for this device, with each original/current pair getting the same
	 * value, so a first save shows no change of version; name, email, date and CopyDay keep their
	 * defaults unless their setters are called.
	 */
	public void initForDevice(String deviceId) {
		
		this.setDeviceId(deviceId);
		this.setOriginalAndroidVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
		this.setCurrentAndroidVersion(String.valueOf(android.os.Build.VERSION.SDK_INT));
		this.setOriginalMobiMailVersion(AppUtils.getMobiMailVersion());
		this.setCurrentMobiMailVersion(AppUtils.getMobiMailVersion());
		
	}
	
}
