/*
 * Holds a user's out-of-office settings: whether replies are on, an optional time window, the
 * internal and external reply texts and the external audience. The state comes from the reset
 * defaults, from the app's own oof XML (read by parseXml, written by toXml), or from a server
 * reply read by parseXmlFromSync. save and sync pass the object to OofBackgroundTask, which either
 * builds the outgoing request from it or fills it from the fetched reply, so the instance is used
 * by a worker thread while a task runs. Reply texts taken from the server are kept wrapped in
 * CDATA markers, and toXml writes those without adding a second pair.
 */
package app.Lordelix.MobiMail.exchange;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/***************************************************************************************** 
 * OofSettings
 * 
 * Class that handles out-of-office messages.
 ******************************************************************************************/
public class OofSettings {	
	
	/**
	 * OofBackgroundTask also logs under this tag.
	 */
	static final String logTag = OofSettings.class.getName();
	/**
	 * Together with timeConstraint this holds the server's OofState: Enabled gives true and false,
	 * Scheduled gives true and true, and any other state gives false and false.
	 */
	private boolean sendAutoReplies;
	private boolean timeConstraint;
	/**
	 * When set, the start and end hold their own Calendar copies in the device's default time
	 * zone; null means no time is known.
	 */
	private Calendar startDateTime;
	private Calendar endDateTime;
	/**
	 * Empty after reset and never null there; text read from the server keeps its CDATA markers.
	 */
	private String insideMessage;
	/**
	 * sendOutside is false when the external audience is None; sendToAll narrows it and is true
	 * only for the audience All.
	 */
	private boolean sendOutside;
	private boolean sendToAll;
	private String outsideMessage;
	
	public OofSettings(){
		reset();
	}
	
	/**
	 * Null or empty input leaves the reset defaults. If parsing fails partway, the fields read
	 * before the failure keep their values.
	 */
	public OofSettings(String xmlString){
		parseXml(xmlString);
	}
	
	public final boolean getSendAutoReplies() {
		return sendAutoReplies;
	}
	public final void setSendAutoReplies(boolean sendAutoReplies) {
		this.sendAutoReplies = sendAutoReplies;
	}
	public final boolean getTimeConstraint() {
		return timeConstraint;
	}
	public final void setTimeConstraint(boolean timeConstraint) {
		this.timeConstraint = timeConstraint;
	}
	public final Calendar getStartDateTime() {
		return startDateTime;
	}
	/**
	 * Stores a new Calendar at the same instant instead of keeping the caller's object, so later
	 * changes to the argument do not reach this one. Switching to the default zone changes the
	 * field values but not the instant.
	 */
	public final void setStartDateTime(Calendar startDateTime) {
		if (startDateTime == null){
			this.startDateTime = null;
		} else {
			this.startDateTime = Calendar.getInstance();
			this.startDateTime.setTimeInMillis(startDateTime.getTimeInMillis());
			this.startDateTime.setTimeZone(TimeZone.getDefault());
		}
	}
	
	/**
	 * Overload for epoch milliseconds used by parseXmlFromSync; a long argument resolves here by
	 * boxing to Long, and null clears the time.
	 */
	private void setStartDateTime(Long startTime) {
		if (startTime == null){
			this.startDateTime = null;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(startTime);
			this.setStartDateTime(cal);
		}
	}
	public final Calendar getEndDateTime() {
		return endDateTime;
	}
	/**
	 * Uses the same copy and time-zone rule as setStartDateTime.
	 */
	public final void setEndDateTime(Calendar endDateTime) {
		if (endDateTime == null){
			this.endDateTime = null;
		} else {
			this.endDateTime = Calendar.getInstance();
			this.endDateTime.setTimeInMillis(endDateTime.getTimeInMillis());
			this.endDateTime.setTimeZone(TimeZone.getDefault());
		}
	}
	
	private void setEndDateTime(Long endTime) {
		if (endTime == null){
			this.endDateTime = null;
		} else {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(endTime);
			this.setEndDateTime(cal);
		}
	}

	public final String getInsideMessage() {
		return insideMessage;
	}
	public final void setInsideMessage(String insideMessage) {
		this.insideMessage = insideMessage;
	}
	public final boolean getSendOutside() {
		return sendOutside;
	}
	public final void setSendOutside(boolean sendOutside) {
		this.sendOutside = sendOutside;
	}
	/**
	 * No setter exists, so this value changes only through reset, parseXml and parseXmlFromSync.
	 */
	public final boolean getSendToAll() {
		return sendToAll;
	}
	public final String getOutsideMessage() {
		return outsideMessage;
	}
	public final void setOutsideMessage(String outsideMessage) {
		this.outsideMessage = outsideMessage;
	}
	 
	/**
	 * The messages become empty strings, not null, because toXml calls equals on them.
	 */
	private void reset(){
		//zero or set to default values
		this.sendAutoReplies = false;
		this.timeConstraint = false;
		this.startDateTime = null;
		this.endDateTime = null;
		this.insideMessage = "";
		this.sendOutside = false;
		this.sendToAll = false;
		this.outsideMessage = "";
	}
	
	/**
	 * Writes the form that parseXml reads: booleans as true or false and times as epoch
	 * milliseconds. A time that is null or a message that is empty leaves its element out. With
	 * the defaults, only the four boolean elements are written, each holding false.
	 */
	public final String toXml(){
		StringBuilder result = new StringBuilder();
		result.append("<oof>");
		result.append("<sendAutoReplies>");
		result.append(this.sendAutoReplies);
		result.append("</sendAutoReplies>");
		result.append("<timeConstraint>");
		result.append(this.timeConstraint);
		result.append("</timeConstraint>");
		if (this.startDateTime != null){
			result.append("<startDateTime>");
			result.append(this.startDateTime.getTimeInMillis());
			result.append("</startDateTime>");
		}
		if (this.endDateTime != null){
			result.append("<endDateTime>");
			result.append(this.endDateTime.getTimeInMillis());
			result.append("</endDateTime>");
		}
		if (!this.insideMessage.equals("")){
			result.append("<insideMessage>");
			// A message that already contains a CDATA opener, as parseXmlFromSync stores it, is
			// written unchanged; any other text is wrapped so markup characters in it are not read
			// as XML.
			if (!this.insideMessage.contains("<![CDATA[")){
				result.append("<![CDATA[");
			}
			result.append(this.insideMessage);
			// The same test decides the closing marker, so an opener and a closer are always added
			// together.
			if (!this.insideMessage.contains("<![CDATA[")){
				result.append("]]>");
			}
			result.append("</insideMessage>");
		}
		result.append("<sendOutside>");
		result.append(this.sendOutside);
		result.append("</sendOutside>");
		result.append("<sendToAll>");
		result.append(this.sendToAll);
		result.append("</sendToAll>");
		// Uses the same wrapping rule as the inside message.
		if (!this.outsideMessage.equals("")){
			result.append("<outsideMessage>");
			if (!this.outsideMessage.contains("<![CDATA[")){
				result.append("<![CDATA[");
			}
			result.append(this.outsideMessage);
			if (!this.outsideMessage.contains("<![CDATA[")){
				result.append("]]>");
			}
			result.append("</outsideMessage>");
		}
		result.append("</oof>");
		return result.toString();
	}
	
	/**
	 * Resets first, so any element missing from the input keeps its default and not an earlier
	 * value.
	 */
	private void parseXml(final String xmlString){
		
		if(DebugFlags.enabled) AppUtils.logDebug(logTag, "parseXML start...");
			
		this.reset();
		
		if (xmlString == null || xmlString.equals("")){
			return;
		}
		 
		// make Node list of the possible children
		NodeList oofListOptions;
		
		Node oofNode = null;
		try {
			oofNode = AppUtils.selectNode("//oof", xmlString);
			oofListOptions = oofNode.getChildNodes();
			
			// process all of the possible options		
			for (int optionIndex = 0; optionIndex < oofListOptions.getLength(); optionIndex++) {
				Node option = oofListOptions.item(optionIndex);
				
				String optionName = option.getNodeName();
				if (optionName.equals("sendAutoReplies")) {
					try {
						// Boolean.valueOf does not throw: true in any letter case gives true, and
						// any other text, such as yes, gives false.
						this.sendAutoReplies = Boolean.valueOf(option.getTextContent());
					} catch (Exception e){
						AppUtils.logError(logTag, e);
						this.sendAutoReplies = false;
					}
				} else if (optionName.equals("timeConstraint")) {
					try {
						this.timeConstraint = Boolean.valueOf(option.getTextContent());
					} catch (Exception e){
						AppUtils.logError(logTag, e);
						this.timeConstraint = false;
					}
				} else if (optionName.equals("startDateTime")) {
					try {
						Calendar cal = Calendar.getInstance();
						// Non-numeric text makes Long.valueOf throw NumberFormatException; the
						// catch logs it and the start time stays null from reset.
						cal.setTimeInMillis(Long.valueOf(option.getTextContent()));
						this.setStartDateTime(cal);
					} catch (Exception e){
						AppUtils.logError(logTag, e);
					}
				} else if (optionName.equals("endDateTime")) {
					try {
						Calendar cal = Calendar.getInstance();
						cal.setTimeInMillis(Long.valueOf(option.getTextContent()));
						this.setEndDateTime(cal);
					} catch (Exception e){
						AppUtils.logError(logTag, e);
					}
				} else if (optionName.equals("insideMessage")) {
					// The DOM text content drops the CDATA markers, so a message that toXml
					// wrapped comes back bare, and toXml wraps it again on the next write.
					this.insideMessage = option.getTextContent();
				} else if (optionName.equals("sendOutside")) {
					try {
						this.sendOutside = Boolean.valueOf(option.getTextContent());
					} catch (Exception e){
						AppUtils.logError(logTag, e);
						this.sendOutside = false;
					}
				} else if (optionName.equals("sendToAll")) {
					try {
						this.sendToAll = Boolean.valueOf(option.getTextContent());
					} catch (Exception e){
						AppUtils.logError(logTag, e);
						this.sendToAll = false;
					}
				} else if (optionName.equals("outsideMessage")) {
					this.outsideMessage = option.getTextContent();
				}
			}
		} catch (Exception e) {
			AppUtils.logError(logTag, e);
		}
	}
	
	/**
	 * Reads a server reply that holds an OofSettings element, the reply fetched by the 2000 task.
	 * Unlike parseXml it calls equals on the input first, so a null argument throws
	 * NullPointerException.
	 */
	public final void parseXmlFromSync(final String xmlString){
		
		if(DebugFlags.enabled) AppUtils.logDebug(logTag, "parseXMLFromSync start...");
		
		this.reset();
		
		if (xmlString.equals("")){
			return;
		}
		
		Node oofSettingsNode;
		NodeList oofSettingsListOptions;
		
		try {
			oofSettingsNode = AppUtils.selectNode("//OofSettings", xmlString);
			oofSettingsListOptions = oofSettingsNode.getChildNodes();
			
			for (int optionIndex = 0; optionIndex < oofSettingsListOptions.getLength(); optionIndex++) {
				Node option = oofSettingsListOptions.item(optionIndex);
				
				String optionName = option.getNodeName();
				
				if (optionName.equals("OofState")) {
					// Disabled, or any state that is not recognised, turns both flags off.
					if (option.getTextContent().equals("Enabled")) {
						this.sendAutoReplies = true;
						this.timeConstraint = false;
					} else if (option.getTextContent().equals("Scheduled")) {
						this.sendAutoReplies = true;
						this.timeConstraint = true;
					} else {
						this.sendAutoReplies = false;
						this.timeConstraint = false;
					}
				} else if (optionName.equals("Duration")) {
					NodeList durationOptions = option.getChildNodes();
					
					// The pattern needs whole seconds and a literal Z, so a value with fractional
					// seconds or a numeric offset fails to parse; the failure is logged and that
					// time stays null.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
					sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
					
					for (int durationIndex = 0; durationIndex < durationOptions.getLength(); durationIndex++) {
						Node durationOption = durationOptions.item(durationIndex);
						
						if (durationOption.getNodeName().equals("StartTime")) {
							try {
								//parse date, time comes back as UTC
								Date date = sdf.parse(durationOption.getTextContent());
								this.setStartDateTime(date.getTime());
							} catch (Exception e){
								AppUtils.logError(logTag, e);
							}
						} else if (durationOption.getNodeName().equals("EndTime")) {
							try {
								Date date = sdf.parse(durationOption.getTextContent());
								this.setEndDateTime(date.getTime());
							} catch (Exception e){
								AppUtils.logError(logTag, e);
							}
						}
					}
				} else if (optionName.equals("InternalReply")) {
					NodeList replyOptions = option.getChildNodes();
					
					for (int replyIndex = 0; replyIndex < replyOptions.getLength(); replyIndex++) {
						Node replyOption = replyOptions.item(replyIndex);
						
						if (replyOption.getNodeName().equals("Message")) {
							// Stored with CDATA markers around it, so toXml writes it without
							// wrapping it again, and getInsideMessage returns the text with the
							// markers.
							this.insideMessage = "<![CDATA[" + replyOption.getTextContent() + "]]>";
						}
					}
				} else if (optionName.equals("ExternalAudience")) {
					String optionContent = option.getTextContent();
					// For None, sendToAll keeps the false value that reset gave it.
					if (optionContent.equals("None")) {
						this.sendOutside = false;
					} else {
						this.sendOutside = true;
						// Any value other than "None" turns outside replies on. sendToAll becomes
						// true only for "All".
						this.sendToAll = optionContent.equals("All");
					}
				} else if (optionName.equals("ExternalReply")) {
					NodeList replyOptions = option.getChildNodes();
					
					for (int replyIndex = 0; replyIndex < replyOptions.getLength(); replyIndex++) {
						Node replyOption = replyOptions.item(replyIndex);
						
						if (replyOption.getNodeName().equals("Message")) {
							// Wrapped the same way as the internal message.
							this.outsideMessage = "<![CDATA[" + replyOption.getTextContent() + "]]>";
						}
					}
				}
			}
		} catch (Exception e) {
			AppUtils.logError(logTag, e);
		}
		
		// This also runs after a parse exception, so a reply that was only partly read still drops
		// its times unless Scheduled was seen.
		if (!this.timeConstraint){
			// Only set when there is a time constraint set.
			this.startDateTime = null;
			this.endDateTime = null;
		}
	}


	/**
	 * Starts the 1000 task, which builds a request from this object through the account's service,
	 * and returns at once. The returned ToggleValue is always enabled with an empty value and says
	 * nothing about the result, which arrives only through the callback. AsyncTask.execute is
	 * meant to be called from the UI thread.
	 */
	public final ToggleValue save(Long accountId, OofCallback callback) {
		if(DebugFlags.enabled) AppUtils.logDebug(logTag, "save start...");
		ToggleValue result = new ToggleValue();
		result.setEnabled(true);
		result.setValue("");
		
		OofBackgroundTask task = new OofBackgroundTask(this, accountId, 1000, callback);
		task.execute();
		
		return result;
	}
	
	/**
	 * Starts the 2000 task in the same way; on success the worker thread overwrites this object's
	 * fields before onSuccess runs.
	 */
	public final ToggleValue sync(Long accountId, OofCallback callback) {
		if(DebugFlags.enabled) AppUtils.logDebug(logTag, "sync start...");
		ToggleValue result = new ToggleValue();
		result.setEnabled(true);
		result.setValue("");
		 
		OofBackgroundTask task = new OofBackgroundTask(this, accountId, 2000, callback);
		task.execute();
		return result;
	}
 
	/**
	 * Turns a failed reply into a user message, checking in this order: exact markers for no
	 * network, timeout and missing email, then any reply containing the bad-connection marker,
	 * then any other REPORT- marker, and otherwise the generic message. The bad-connection marker
	 * also contains REPORT-, so it has to be tested first. With a null callback only the debug log
	 * happens.
	 */
	static void reportError(String errorMessage, OofCallback callback){
		if (errorMessage.equals("{ERR!}REPORT-NO-NETWORK")){
			if (callback != null){
				callback.onError(MobiMailApp.getAppContext().getString(ResourceIds.global_21));
			}
		} else if (errorMessage.equals("{ERR!}REPORT-TIMEOUT")) {
			if (callback != null){
				callback.onError(MobiMailApp.getAppContext().getString(ResourceIds.global_20));
			}
		} else if (errorMessage.equals("{ERR!}ERROR: EMAIL-MISSING")) {
			if (callback != null){
				callback.onError(MobiMailApp.getAppContext().getString(ResourceIds.global_37));
			}
		} else if (errorMessage.contains("{ERR!}REPORT-BAD-CONNECTION")) {
			if (callback != null){
				// Appends the reply from its first [ onward, so a reply ending in
				// BAD-CONNECTION[host down] gives the resource text followed by [host down]. If
				// the reply has no [, indexOf returns -1 and substring throws.
				callback.onError(MobiMailApp.getAppContext().getString(ResourceIds.global_19) + errorMessage.substring(errorMessage.indexOf("[")));
			}
		} else if (errorMessage.contains("{ERR!}REPORT-")) {
			if (callback != null){
				// Passes on the text between the first [ and the first ], so REPORT-X[Server busy]
				// gives Server busy. Both brackets must be present, with [ first, or substring
				// throws.
				callback.onError(errorMessage.substring(errorMessage.indexOf("[")+1, errorMessage.indexOf("]")));
			}
		} else if (callback != null){
			callback.onError(MobiMailApp.getAppContext().getString(ResourceIds.global_29));
		}
		if(DebugFlags.enabled) AppUtils.logDebug(logTag, "sync end...");
	}
}
