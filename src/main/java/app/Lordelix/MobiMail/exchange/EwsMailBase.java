/*
 * Builds Exchange Web Services style SOAP XML from POP3 and IMAP mail, and declares the abstract
 * request API that concrete mail backends implement. A GetItem or FindItem response is built by
 * calling beginSoapResponse, then formatToXml once per Chilkat CkEmail, then endSoapResponse with
 * the same type code, and joining the three strings in that order. formatToXml reads headers,
 * flags, bodies, attachments and recipients from the message. For full item requests it also turns
 * an embedded iCalendar event into an HTML summary. Small static helpers pick display names, build
 * attachment ids, format received dates and shape error reports, and the final wrapper methods at
 * the end forward to the abstract operations under caller-facing names.
 */
package app.Lordelix.MobiMail.exchange;

import android.content.ContentValues;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.format.Time;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.ToggleValue;
import app.Lordelix.MobiMail.Calendar.CalendarItem;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import com.chilkatsoft.CkDateTime;
import com.chilkatsoft.CkEmail;
import com.chilkatsoft.CkImap;
import com.chilkatsoft.CkMailMan;
import com.chilkatsoft.CkString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.ProgressDialog;

/**
 * Holds no instance state; concrete subclasses supply every abstract operation and share the
 * protected static helpers.
 */
public abstract class EwsMailBase
{
	/**
	 * Log tag passed to every AppUtils logging call in this class, set to the fully qualified
	 * class name.
	 */
	private static final String TAG = EwsMailBase.class.getName();

	/***************************************************************************************************************
	 **
	 ** Static Methods
	 **
	 **************************************************************************************************************/
	protected static String describeConnectionAttempt(String type, AccountSettings account)
	{
		// Builds a multi-line log block headed by asterisks, with type as the label of the first
		// line, e.g. "IMAP Connection Attempt: ...", followed by one line per group of account
		// settings. Most values are written verbatim between quotes. Each PW field prints only
		// <Empty> or <Entered>, depending on whether its getter returned an empty string, so those
		// two values are never written out.
		StringBuilder sbError = new StringBuilder();
		sbError.append("***************************************************").append("\n");
		sbError.append(type + " Connection Attempt: " + //
				"AN='" + account.getAccountName() + "', " + //
				"NM='" + account.getProviderId() + "'").append("\n");
		sbError.append("  " + //
				"EM='" + account.getLoginDomain() + "', " + //
				"UN='" + account.getUserName() + "':ae=" + //
				"'" + account.getEnteredUserName() + "', " + //
				"PW='" + (account.getPassword().equals("") ? "<Empty>" : "<Entered>") + "'").append("\n");
		sbError.append("  " + //
				"CT='" + account.getServiceName() + "', " + //
				"WI='" + account.getWidgetId() + "', " + //
				"Dom='" + account.getDomain() + "':ae=" + //
				"'" + account.getEnteredDomain() + "'").append("\n");
		sbError.append("  " + //
				"ID='" + account.getAccountId() + "', " + //
				"PI='" + account.getProviderId() + "', " + //
				"IMAP4: U=" + //
				"'" + account.getHost() + "':ae=" + //
				"'" + account.getEnteredHost() + "'").append("\n");
		sbError.append(
				"  " + //
						"ST='" + account.getServerType() + "', " + //
						"SN='" + account.getServiceAuth() + "', " + //
						"SL='" + account.getSuccessfulTest() + "', " + //
						"SS='" + account.getServiceSecurity() + "'").append("\n");
		sbError.append("  " + //
				"SA='" + account.getSentFolder() + "', " + //
				"SP='" + account.getSmtpUsername() + "', " + //
				"SMTP: A='" + account.getSmtpAuth() + "', " + //
				"PW='" + (account.getServiceType().equals("") ? "<Empty>" : "<Entered>") + "'").append("\n");
		sbError.append("  " + //
				"P='" + account.getSmtpPort() + "', " + //
				"RC='" + account.getSmtpRequireCert() + "', " + //
				"S='" + account.getSmtpSecurity() + "', " + //
				"URL='" + account.getServicePort() + "'").append("\n");
		sbError.append("  " + //
				"UN='" + account.getSmtpUrl() + "'").append("\n");
		return sbError.toString();
	}

	/**
	 * Begins the SOAP envelope of a FindItem (type 1) or GetItem (type 2)
	 * response, to be finished by endSoapResponse().
	 */
	protected static String beginSoapResponse(int iType, int iOffset, int iTotal, boolean iIncludesLast)
	{
		// Opens the envelope, header and body and leaves them open; endSoapResponse closes them,
		// so both must be called with the same iType. The ServerVersionInfo header is fixed text
		// and does not depend on the arguments.
		String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>";
		xml = xml.concat("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">");
		xml = xml.concat("<s:Header>");
		xml = xml
				.concat("<h:ServerVersionInfo MajorVersion=\"15\" MinorVersion=\"0\" MajorBuildNumber=\"883\" "
						+ "MinorBuildNumber=\"10\" xmlns:h=\"http://schemas.microsoft.com/exchange/services"
						+ "/2006/types\" xmlns=\"http://schemas.microsoft.com/exchange/services/2006/types\""
						+ " xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"" + " " + "xmlns:xsi="
						+ "\"http://www.w3.org/2001/XMLSchema-instance\"/>");
		xml = xml.concat("</s:Header>");
		xml = xml.concat("<s:Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"" + " "
				+ "xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");

		// Type 1 opens a FindItem response down to RootFolder and writes the paging attributes
		// straight from the arguments; e.g. iOffset 20, iTotal 57 and iIncludesLast false give
		// IndexedPagingOffset="20" TotalItemsInView="57" IncludesLastItemInRange="false".
		if (iType == 1)
		{
			xml = xml
					.concat("<m:FindItemResponse xmlns:m=\"http://schemas.microsoft.com/exchange/services/"
							+ "2006/messages\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/"
							+ "2006/types\">");
			xml = xml.concat("<m:ResponseMessages>");
			xml = xml.concat("<m:FindItemResponseMessage ResponseClass=\"Success\">");
			xml = xml.concat("<m:ResponseCode>NoError</m:ResponseCode>");

			xml = xml.concat("<m:RootFolder IndexedPagingOffset=\"" + iOffset + "\" " + "TotalItemsInView=\""
					+ iTotal + "\" " + "IncludesLastItemInRange=\"" + (iIncludesLast ? "true" : "false")
					+ "\">");

			// An offset of zero writes a self-closed empty Items element; any other offset opens
			// Items for the entries that formatToXml appends. endSoapResponse closes Items only
			// when its iTotal is above zero, so callers must pass values for which both choices
			// agree, or the XML is not well-formed.
			if (iOffset == 0)
			{
				xml = xml.concat("<t:Items/>");
			}
			else
			{
				xml = xml.concat("<t:Items>");
			}
		}
		else if (iType == 2)
		{
			// Type 2 opens only ResponseMessages, because each formatToXml call with type 2 adds
			// its own GetItemResponseMessage inside it. Any other type adds nothing after the
			// opened body.
			xml = xml
					.concat("<m:GetItemResponse xmlns:m=\"http://schemas.microsoft.com/exchange/services/"
							+ "2006/messages\" xmlns:t=\"http://schemas.microsoft.com/exchange/services/"
							+ "2006/types\">");
			xml = xml.concat("<m:ResponseMessages>");
		}
		return xml;
	}

	/**
	 * If beginSoapResponse() began an XML response, then this finishes it.
	 */
	protected static String endSoapResponse(int iType, int iTotal)
	{
		// Returns only closing tags, mirroring beginSoapResponse for the same iType; for a type
		// other than 1 or 2 only the body and the envelope are closed.
		String xml = "";

		if (iType == 1)
		{
			// The Items closing tag is written only for a positive total; with iTotal 0 the
			// self-closed Items element from beginSoapResponse needs no closing tag.
			if (iTotal > 0)
			{
				xml = xml.concat("</t:Items>");
			}

			xml = xml.concat("</m:RootFolder>");
			xml = xml.concat("</m:FindItemResponseMessage>");
			xml = xml.concat("</m:ResponseMessages>");
			xml = xml.concat("</m:FindItemResponse>");
		}
		else if (iType == 2)
		{
			xml = xml.concat("</m:ResponseMessages>");
			xml = xml.concat("</m:GetItemResponse>");
		}

		xml = xml.concat("</s:Body>");
		xml = xml.concat("</s:Envelope>");
		return xml;
	}

	/**
	 * Renders one message as a t:Message element. Type 1 gives the summary used inside a FindItem
	 * Items list. Type 2 wraps it in its own GetItemResponseMessage and adds the body, the
	 * attachment list, the response objects and full recipient mailboxes. textType is read only
	 * for type 2 and selects "HTML" or "Text". iImap decides whether IMAP UIDs and flags are used.
	 */
	protected static String formatToXml(CkMailMan iMailman, CkImap iImap, String iFolderId, CkEmail iEmail,
			Integer iType, String textType)
	{
		String xml = "";

		// Both guard branches return a single empty error response message instead of a Message
		// element, whatever iType is.
		if (iEmail == null)
		{
			AppUtils.log(TAG, "formatToXml: CkEmail iEmail cannot be null");
			xml = "<m:GetItemResponseMessage ResponseClass=\"Error\"></m:GetItemResponseMessage>";
		}
		else if ((iImap == null) && (iMailman == null))
		{
			AppUtils.log(TAG, "formatToXml: Both CkMailMan mailman and CkImap iImap cannot be null");
			xml = "<m:GetItemResponseMessage ResponseClass=\"Error\"></m:GetItemResponseMessage>";
		}
		else
		{
			String itemId = "";
			int hasRead = 0;
			int hasDraft = 0;

			// Without IMAP the POP3 UIDL becomes the item id and hasRead and hasDraft stay 0, so
			// such messages are always reported as unread and not draft. With IMAP the numeric UID
			// is used, and the \Seen and \Draft flags are taken through iImap.GetMailFlag.
			if (iImap == null)
			{
				itemId = iEmail.uidl();
			}
			else
			{
				itemId = Integer.valueOf(iEmail.GetImapUid()).toString();
				hasRead = iImap.GetMailFlag(iEmail, "\\Seen");
				hasDraft = iImap.GetMailFlag(iEmail, "\\Draft");
			}

			String itemSubject = iEmail.subject();
			int itemSize = iEmail.get_Size();
			String itemRecv = formatDateTimeReceived(iEmail);
			String itemFrom = iEmail.fromName();
			String fromAddr = iEmail.fromAddress();
			int itemAttachNum = iEmail.get_NumAttachments();
			int itemRelatedNum = iEmail.get_NumRelatedItems();
			// conversationTopic defaults to the subject and is replaced only when a Thread-Topic
			// header accompanies Thread-Index.
			String conversationIndex = "";
			String conversationTopic = itemSubject;

			// One CkString serves as the output buffer for every header lookup below and for the
			// attachment fallbacks later, so its content is meaningful only right after a
			// successful call.
			CkString ckstring = new CkString();

			// Headers are tried in a fixed order and only the first one present is used.
			// Thread-Index is taken verbatim, while References, In-Reply-To, Original-Message-ID
			// and Message-ID give just the first angle-bracketed id; e.g. References "<a@x> <b@y>"
			// yields "a@x".
			if (iEmail.GetHeaderField("Thread-Index", ckstring))
			{
				conversationIndex = ckstring.getString();

				if (iEmail.GetHeaderField("Thread-Topic", ckstring))
				{
					conversationTopic = ckstring.getString();
				}
			}
			else if (iEmail.GetHeaderField("References", ckstring))
			{
				conversationIndex = extractAngleAddress(ckstring.getString());
			}
			else if (iEmail.GetHeaderField("In-Reply-To", ckstring))
			{
				conversationIndex = extractAngleAddress(ckstring.getString());
			}
			else if (iEmail.GetHeaderField("Original-Message-ID", ckstring))
			{
				conversationIndex = extractAngleAddress(ckstring.getString());
			}
			else if (iEmail.GetHeaderField("Message-ID", ckstring))
			{
				conversationIndex = extractAngleAddress(ckstring.getString());
			}

			// For type 2 the message is wrapped in a success response message and an Items list,
			// both closed again at the end of this method.
			if (iType == 2)
			{
				xml = xml.concat("<m:GetItemResponseMessage ResponseClass=\"Success\">");
				xml = xml.concat("<m:ResponseCode>NoError</m:ResponseCode>");
				xml = xml.concat("<m:Items>");
			}

			xml = xml.concat("<t:Message>");
			xml = xml.concat("<t:ItemId Id=\"" + itemId + "\" ChangeKey=\"\"/>");
			xml = xml.concat("<t:ParentFolderId Id=\"" + iFolderId + "\" ChangeKey=\"\"/>");
			xml = xml.concat("<t:ItemClass>IPM.Note</t:ItemClass>");
			xml = xml.concat("<t:Subject><![CDATA[" + itemSubject + "]]></t:Subject>");
			xml = xml.concat("<t:Sensitivity>Normal</t:Sensitivity>");

			if (iType == 2)
			{
				boolean bodySet = false;
				// bodyStart records where the body begins, so that if a calendar event is found
				// later, everything written for the body can be cut off and replaced by the event
				// summary.
				int bodyStart = xml.length();
				/**
				 * use the body in the requested format, falling back to the
				 * other one; plain text is wrapped in HTML when HTML is asked for.
				 */
				if (textType.equals("HTML"))
				{
					if (iEmail.HasHtmlBody())
					{
						bodySet = true;
						xml = xml.concat("<t:Body" + " " + "BodyType=\"HTML\">" + "<![CDATA[");
						// CDATA start and end markers are removed from the HTML so that they
						// cannot end the surrounding CDATA section early.
						xml = xml.concat(iEmail.getHtmlBody().replace("<![CDATA[", "").replace("]]>", ""));
						xml = xml.concat("]]>" + "</t:Body>");
					}
					else if (iEmail.HasPlainTextBody())
					{
						bodySet = true;
						// Each line of the plain text is HTML-encoded and followed by <br>; e.g.
						// "a<b" newline "c" becomes "a&lt;b<br>c<br>". A trailing newline adds no
						// empty line, because split drops trailing empty strings.
						String[] body = iEmail.getPlainTextBody().split("\n");

						xml = xml.concat("<t:Body BodyType=\"HTML\"><![CDATA["
								+ "<html>" + "<head></head>"
								+ "<body bgcolor=\"#FFFFFF\">"
								+ "<font size=\"3\">" + "<table width=\"100%\">"
								+ "<tr><td>");

						for (int i = 0; i < body.length; i++)
						{
							xml = xml.concat(TextUtils.htmlEncode(body[i]) + "<br>");
						}

						xml = xml.concat("</td></tr></table></font>"
								+ "</body>" + "</html>" + "]]></t:Body>");
					}
				}
				else if (textType.equals("Text"))
				{
					if (iEmail.HasPlainTextBody())
					{
						bodySet = true;
						xml = xml.concat("<t:Body" + " " + "BodyType=\"TEXT\">" + "<![CDATA[");
						// In TEXT mode only the CDATA end marker is removed from the plain text.
						xml = xml.concat(iEmail.getPlainTextBody().replace("]]>", ""));
						xml = xml.concat("]]>" + "</t:Body>");
					}
					else if (iEmail.HasHtmlBody())
					{
						bodySet = true;
						xml = xml.concat("<t:Body" + " " + "BodyType=\"HTML\">" + "<![CDATA[");
						xml = xml.concat(iEmail.getHtmlBody().replace("<![CDATA[", "").replace("]]>", ""));
						xml = xml.concat("]]>" + "</t:Body>");
					}
				}

				// calendar events are shown as a summary of the event instead
				String textUncut = "";
				// If textType is neither "HTML" nor "Text", no body was written above and bodySet
				// is still false.
				int pos = -1;

				// Scans the MIME alternatives in order and stops at the first whose text contains
				// a VEVENT begin line. If none matches, textUncut keeps the text of the last
				// alternative, or stays empty when there are no alternatives, and it becomes the
				// fallback body further down.
				for (int i = 0; i < iEmail.get_NumAlternatives(); i++)
				{
					textUncut = iEmail.getAlternativeBody(i);
					pos = textUncut.indexOf("\r\nBEGIN:VEVENT\r\n");

					if (pos != -1)
					{
						break;
					}
				}

				if (pos != -1)
				{
					// Drops any body written above. Then it skips the leading CRLF of the match
					// and unfolds iCalendar continuation lines, which start with CRLF followed by
					// a space, so that each property can be read as one line.
					xml = xml.substring(0, bodyStart);
					String iCalEvent = textUncut.substring(pos + 2).replace("\r\n ", "");

					try
					{
						CalendarItem item = new CalendarItem();
						StringBuilder builder = new StringBuilder();
						int begin = -1;
						int end = -1;

						// find the ORGANIZER field
						String firstRow = "\r\nORGANIZER;";
						// Each field below is found by searching for CRLF plus its name, so only
						// the start of a property line matches, and is read up to the next CRLF.
						// begin and end are reused for each search, and end is relative to begin.
						begin = iCalEvent.indexOf(firstRow);

						if (begin != -1)
						{
							begin += firstRow.length();

							end = iCalEvent.substring(begin).indexOf("\r\n");

							if (end != -1)
							{
								// The CRLF is put back on the extracted ORGANIZER parameters and
								// value before they are handed to the CalendarItem helpers.
								String line = iCalEvent.substring(begin, begin + end) + "\r\n";

								item.setOrganizerName(CalendarItem.extractCommonName(line));
								item.setOrganizerEmail(CalendarItem.extractMailtoAddress(line));
							}
						}

						// find the DTSTART field and timezone
						String firstTime = "\r\nDTSTART";
						String timeZone = "";
						begin = iCalEvent.indexOf(firstTime);

						if (begin != -1)
						{
							begin += firstTime.length();

							end = iCalEvent.substring(begin).indexOf("\r\n");

							if (end != -1)
							{
								String line = iCalEvent.substring(begin, begin + end) + "\r\n";

								// read timezone
								String firstZone = "TZID=";
								// For a DTSTART line such as ;TZID="Europe/Berlin":value, the zone
								// runs from after TZID= to the first colon, with quotes removed,
								// giving Europe/Berlin. It is used only as a label next to the
								// start time.
								begin = line.indexOf(firstZone);

								if (begin != -1)
								{
									begin += firstZone.length();

									end = line.substring(begin).indexOf(":");

									if (end != -1)
									{
										timeZone = line.substring(begin, begin + end).replace("\"", "");
									}
								}

								// read time
								String firstStart = ":";
								// The value after the first colon is parsed as yyyyMMdd'T'HHmmss
								// in the device's default time zone. Parsing reads from the start
								// of the text, so a trailing Z is ignored, and a parse failure
								// just leaves the start time unset.
								begin = line.indexOf(firstStart);

								if (begin != -1)
								{
									begin += firstStart.length();

									end = line.substring(begin).indexOf("\r\n");

									if (end != -1)
									{
										String time = line.substring(begin, begin + end);

										try
										{
											SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
											Date date = formatter.parse(time);

											item.setStartTime(date.getTime());
										}
										catch (Exception ex)
										{
											// never mind
										}
									}
								}
							}
						}

						// find the DTEND field
						String lastTime = "\r\nDTEND";
						// DTEND is read like DTSTART but without a time zone; the zone found for
						// DTSTART is shown only beside the start time.
						begin = iCalEvent.indexOf(lastTime);

						if (begin != -1)
						{
							begin += lastTime.length();

							end = iCalEvent.substring(begin).indexOf("\r\n");

							if (end != -1)
							{
								String line = iCalEvent.substring(begin, begin + end) + "\r\n";

								// read time
								String firstEnd = ":";
								begin = line.indexOf(firstEnd);

								if (begin != -1)
								{
									begin += firstEnd.length();

									end = line.substring(begin).indexOf("\r\n");

									if (end != -1)
									{
										String time = line.substring(begin, begin + end);

										try
										{
											SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);
											Date date = formatter.parse(time);

											item.setEndTime(date.getTime());
										}
										catch (Exception ex)
										{
											// never mind
										}
									}
								}
							}
						}

						// find the LOCATION field
						String fifthRow = "\r\nLOCATION";
						begin = iCalEvent.indexOf(fifthRow);

						if (begin != -1)
						{
							begin += fifthRow.length();

							// LOCATION may carry parameters, so the value starts after the first
							// colon that follows the name. begin is moved onto that colon, and the
							// value runs from the next character to the line end.
							end = iCalEvent.substring(begin).indexOf(":");

							if (end != -1)
							{
								// position of the ':'
								begin += end;

								end = iCalEvent.substring(begin).indexOf("\r\n");

								if (end != -1)
								{
									String line = iCalEvent.substring(begin + 1, begin + end);

									item.setLocation(line);
								}
							}
						}

						// find the DESCRIPTION field
						String sixthRow = "\r\nDESCRIPTION";
						begin = iCalEvent.indexOf(sixthRow);

						if (begin != -1)
						{
							begin += sixthRow.length();

							end = iCalEvent.substring(begin).indexOf(":");

							if (end != -1)
							{
								// position of the ':'
								begin += end;

								end = iCalEvent.substring(begin).indexOf("\r\n");

								if (end != -1)
								{
									String line = iCalEvent.substring(begin + 1, begin + end);
									// The description is HTML-encoded first. Then each escaped
									// newline, the two characters backslash and n, becomes <br/>;
									// e.g. Room, backslash-n, Floor 2 renders as Room<br/>Floor 2.
									line = TextUtils.htmlEncode(line).replace("\\n", "<br/>");

									item.setBody(line);
								}
							}
						}

						// display organizer
						builder.append("<b>");
						// The summary is HTML built from localized labels. The organizer email and
						// the location are HTML-encoded here, while the required names and the
						// already encoded description are appended as they are.
						builder.append(MobiMailApp.getAppContext().getString(ResourceIds.global_organizer));
						builder.append(": ");
						builder.append("</b>");
						builder.append(encodeHtml(item.getOrganizerEmail()));

						// required
						if (!item.getRequiredNames().equals(""))
						{
							builder.append("<br/><br/>");
							builder.append("<b>");
							builder.append(MobiMailApp.getAppContext().getString(ResourceIds.cal_item_add_event_xml_06));
							builder.append(" ");
							builder.append("</b>");
							builder.append(item.getRequiredNames());
						}

						// display location
						builder.append("<br/><br/>");
						builder.append("<b>");
						builder.append(MobiMailApp.getAppContext().getString(ResourceIds.cal_item_add_event_xml_03));
						builder.append("</b>");
						builder.append(" ");
						builder.append(encodeHtml(item.getLocation()));

						// display start date/time
						if (item.getStartTime() != null)
						{
							builder.append("<br/><br/>");
							builder.append("<b>");
							builder.append(MobiMailApp.getAppContext().getString(ResourceIds.cal_item_add_event_xml_04));
							builder.append("</b>");
							builder.append(" ");
							builder.append(AppUtils.formatDateTime(item.getStartTime().getTime(), false, true));

							if (!timeZone.equals(""))
							{
								builder.append(" (");
								builder.append(TextUtils.htmlEncode(timeZone));
								builder.append(")");
							}
						}

						// display end date/time
						if (item.getEndTime() != null)
						{
							builder.append("<br/><br/>");
							builder.append("<b>");
							builder.append(MobiMailApp.getAppContext().getString(ResourceIds.cal_item_add_event_xml_05));
							builder.append("</b>");
							builder.append(" ");
							builder.append(AppUtils.formatDateTime(item.getEndTime().getTime(), false, true));
						}

						// display body/description
						builder.append("<br/><br/>");
						builder.append(item.getBody());

						String holoBody = builder.toString();

						xml = xml.concat("<t:Body" + " " + "BodyType=\"TEXT\">" + "<![CDATA[");
						xml = xml.concat(holoBody);
						xml = xml.concat("]]>" + "</t:Body>");
					}
					catch (Exception ex)
					{
						// Any exception while building the summary is logged, and an empty TEXT
						// body is written instead, so the Message element stays complete.
						AppUtils.logException(TAG, ex);
						xml = xml.concat("<t:Body BodyType=\"TEXT\"/>");
					}
				}
				else if (!bodySet)
				{
					// With no event and no body chosen above, the text of the last MIME
					// alternative, possibly empty, becomes a TEXT body.
					xml = xml.concat("<t:Body" + " " + "BodyType=\"TEXT\">" + "<![CDATA[");
					xml = xml.concat(textUncut);
					xml = xml.concat("]]>" + "</t:Body>");
				}
			}

			/**
			 * related items are parts of the rendered mail body, while
			 * attachments are separate files.
			 */
			if ((iType == 2) && //
					(itemAttachNum > 0 || itemRelatedNum > 0))
			{
				// Attachments are listed only for type 2, and only when there is at least one
				// related item or regular attachment. The later HasAttachments element counts
				// regular attachments alone, so a message with only related items reports false
				// there.
				xml = xml.concat("<t:HasAttachments>true</t:HasAttachments>");
				xml = xml.concat("<t:Attachments>");

				/**
				 * each part of the email that came as a related item
				 */
				for (int a = 0; a < itemRelatedNum; a++)
				{
					// Related items use their Content-ID as attachment id and their
					// Content-Location as name, falling back to the Content-ID when no location is
					// given; all three values are HTML-encoded.
					String contentType = iEmail.getRelatedContentType(a);
					String contentId = iEmail.getRelatedContentID(a);
					String contentLocation = iEmail.getRelatedContentLocation(a);

					if (contentLocation.equals(""))
					{
						contentLocation = contentId;
					}

					xml = xml.concat("<t:FileAttachment>");
					xml = xml.concat("<t:AttachmentId Id=\"" + encodeHtml(contentId) + "\"/>");
					xml = xml.concat("<t:Name>" + encodeHtml(contentLocation) + "</t:Name>");
					xml = xml.concat("<t:ContentType>" + encodeHtml(contentType) + "</t:ContentType>");
					xml = xml.concat("<t:ContentId>" + encodeHtml(contentId) + "</t:ContentId>");
					xml = xml.concat("</t:FileAttachment>");
				}

				/**
				 * regular attachments
				 */
				for (int i = 0; i < itemAttachNum; i++)
				{
					// With IMAP the file name comes from iImap.getMailAttachFilename, otherwise
					// from the email itself.
					String name = (iImap == null) ? iEmail.getAttachmentFilename(i) : iImap.getMailAttachFilename(iEmail, i);
					String contentType = iEmail.getAttachmentContentType(i);

					// When the direct getter returns null, the CkString variant is tried, and its
					// result is accepted only if lastErrorText reports Success.
					if (contentType == null)
					{
						iEmail.GetAttachmentContentType(i, ckstring);

						String errorText = iEmail.lastErrorText();

						if (errorText.contains("Success."))
						{
							contentType = ckstring.getString();
						}
					}

					String contentId = getAttachmentContentId(iMailman, iImap, iEmail, i);

					if (contentId == null)
					{
						contentId = "";
					}

					// With no Content-ID both ids are built from folder id, item id and attachment
					// index; e.g. folder INBOX, item 42 and index 0 give AttachmentId INBOX420 and
					// ContentId cidINBOX420. With Content-ID img1 they become aidimg1 and img1.
					String id = makeAttachmentId(contentId, iFolderId, itemId, i);
					String cid = makeContentId(contentId, iFolderId, itemId, i);

					xml = xml.concat("<t:FileAttachment>");
					xml = xml.concat("<t:AttachmentId Id=\"" + id + "\"/>");
					xml = xml.concat("<t:Name><![CDATA[" + name + "]]></t:Name>");
					xml = xml.concat("<t:ContentType><![CDATA[" + contentType + "]]></t:ContentType>");
					xml = xml.concat("<t:ContentId><![CDATA[" + cid + "]]></t:ContentId>");
					xml = xml.concat("</t:FileAttachment>");
				}

				xml = xml.concat("</t:Attachments>");
			}

			// itemRecv comes from formatDateTimeReceived, which falls back to the current time
			// when the message date is missing or unparsable.
			xml = xml.concat("<t:DateTimeReceived>" + itemRecv + "</t:DateTimeReceived>");
			xml = xml.concat("<t:Size>" + itemSize + "</t:Size>");
			xml = xml.concat("<t:Importance>Normal</t:Importance>");
			xml = xml.concat("<t:IsDraft>" + ((hasDraft > 0) ? "true" : "false") + "</t:IsDraft>");

			if (iType == 2)
			{
				// Advertises reply, reply-all and forward as available actions on every fully
				// fetched message.
				xml = xml.concat("<t:ResponseObjects>");
				xml = xml.concat("<t:ReplyToItem/>");
				xml = xml.concat("<t:ReplyAllToItem/>");
				xml = xml.concat("<t:ForwardItem/>");
				xml = xml.concat("</t:ResponseObjects>");
			}

			// support for cc
			String cc = "";
			int numCC = iEmail.get_NumCC();

			for (int i = 0; i < numCC; i++)
			{
				// Recipients are joined with semicolons, each shown by name, else address, else
				// Unknown; e.g. To Ann <a@x> and an unnamed b@y gives Ann;b@y.
				cc += (cc.equals("") ? "" : ";") + //
						pickDisplayName(iEmail.getCcName(i), iEmail.getCcAddr(i));
			}

			// An empty list is written as a self-closed element rather than an empty CDATA
			// section; Bcc and To below follow the same rule.
			if (cc.equals(""))
			{
				xml = xml.concat("<t:DisplayCc/>");
			}
			else
			{
				xml = xml.concat("<t:DisplayCc><![CDATA[" + cc + "]]></t:DisplayCc>");
			}

			// support for bcc
			String bcc = "";
			int numBCC = iEmail.get_NumBcc();

			for (int i = 0; i < numBCC; i++)
			{
				bcc += (bcc.equals("") ? "" : ";") + //
						pickDisplayName(iEmail.getBccName(i), iEmail.getBccAddr(i));
			}

			if (bcc.equals(""))
			{
				xml = xml.concat("<t:DisplayBcc/>");
			}
			else
			{
				xml = xml.concat("<t:DisplayBcc><![CDATA[" + bcc + "]]></t:DisplayBcc>");
			}

			// support for to
			String to = "";
			int numTo = iEmail.get_NumTo();

			for (int i = 0; i < numTo; i++)
			{
				to += (to.equals("") ? "" : ";") + //
						pickDisplayName(iEmail.getToName(i), iEmail.getToAddr(i));
			}

			if (to.equals(""))
			{
				xml = xml.concat("<t:DisplayTo/>");
			}
			else
			{
				xml = xml.concat("<t:DisplayTo><![CDATA[" + to + "]]></t:DisplayTo>");
			}

			// finish with attachments and some more properties
			xml = xml.concat("<t:HasAttachments>" + //
					((itemAttachNum > 0) ? "true" : "false") + //
					"</t:HasAttachments>");

			// This extended property is emitted only for IMAP messages whose \Answered flag is
			// set, so POP3 messages never carry it.
			if ((iImap != null) && (iImap.GetMailFlag(iEmail, "\\Answered") == 1))
			{
				xml = xml.concat("<t:ExtendedProperty>");
				xml = xml.concat("<t:ExtendedFieldURI PropertyTag=\"0x1081\" PropertyType=\"Integer\"/>");
				xml = xml.concat("<t:Value>102</t:Value>");
				xml = xml.concat("</t:ExtendedProperty>");
			}

			// The following properties are written for every message: the fixed integer one, then
			// the read state, then the sender display name and sender address, the last two chosen
			// the same way as in the From element.
			xml = xml.concat("<t:ExtendedProperty>");
			xml = xml.concat("<t:ExtendedFieldURI PropertyTag=\"0x1090\" PropertyType=\"Integer\"/>");
			xml = xml.concat("<t:Value>3</t:Value>");
			xml = xml.concat("</t:ExtendedProperty>");

			xml = xml.concat("<t:ExtendedProperty>");
			xml = xml.concat("<t:ExtendedFieldURI PropertyTag=\"0xe69\" PropertyType=\"Boolean\"/>");
			xml = xml.concat("<t:Value>" + ((hasRead > 0) ? "true" : "false") + "</t:Value>");
			xml = xml.concat("</t:ExtendedProperty>");

			xml = xml.concat("<t:ExtendedProperty>");
			xml = xml.concat("<t:ExtendedFieldURI PropertyTag=\"0xc1a\" PropertyType=\"String\"/>");
			xml = xml.concat("<t:Value><![CDATA[" + pickDisplayName(itemFrom, fromAddr) + "]]></t:Value>");
			xml = xml.concat("</t:ExtendedProperty>");

			xml = xml.concat("<t:ExtendedProperty>");
			xml = xml.concat("<t:ExtendedFieldURI PropertyTag=\"0x5d01\" PropertyType=\"String\"/>");
			xml = xml
					.concat("<t:Value><![CDATA[" + pickEmailAddress(itemFrom, fromAddr) + "]]></t:Value>");
			xml = xml.concat("</t:ExtendedProperty>");

			// Type 2 lists each recipient as its own ToRecipients, CcRecipients or BccRecipients
			// element holding one SMTP mailbox, in header order.
			if (iType == 2)
			{
				for (int i = 0; i < numTo; i++)
				{
					xml = xml.concat("<t:ToRecipients>");
					xml = xml.concat("<t:Mailbox>");
					xml = xml.concat("<t:Name><![CDATA[" + //
							pickDisplayName(iEmail.getToName(i), iEmail.getToAddr(i)) + //
							"]]></t:Name>");
					xml = xml.concat("<t:EmailAddress><![CDATA[" + //
							pickEmailAddress(iEmail.getToName(i), iEmail.getToAddr(i)) + //
							"]]></t:EmailAddress>");
					xml = xml.concat("<t:RoutingType>SMTP</t:RoutingType>");
					xml = xml.concat("</t:Mailbox>");
					xml = xml.concat("</t:ToRecipients>");
				}

				for (int i = 0; i < numCC; i++)
				{
					xml = xml.concat("<t:CcRecipients>");
					xml = xml.concat("<t:Mailbox>");
					xml = xml.concat("<t:Name><![CDATA[" + //
							pickDisplayName(iEmail.getCcName(i), iEmail.getCcAddr(i)) + //
							"]]></t:Name>");
					xml = xml.concat("<t:EmailAddress><![CDATA[" + //
							pickEmailAddress(iEmail.getCcName(i), iEmail.getCcAddr(i)) + //
							"]]></t:EmailAddress>");
					xml = xml.concat("<t:RoutingType>SMTP</t:RoutingType>");
					xml = xml.concat("</t:Mailbox>");
					xml = xml.concat("</t:CcRecipients>");
				}

				for (int i = 0; i < numBCC; i++)
				{
					xml = xml.concat("<t:BccRecipients>");
					xml = xml.concat("<t:Mailbox>");
					xml = xml.concat("<t:Name><![CDATA[" + //
							pickDisplayName(iEmail.getBccName(i), iEmail.getBccAddr(i)) + //
							"]]></t:Name>");
					xml = xml.concat("<t:EmailAddress><![CDATA[" + //
							pickEmailAddress(iEmail.getBccName(i), iEmail.getBccAddr(i)) + //
							"]]></t:EmailAddress>");
					xml = xml.concat("<t:RoutingType>SMTP</t:RoutingType>");
					xml = xml.concat("</t:Mailbox>");
					xml = xml.concat("</t:BccRecipients>");
				}
			}

			// Conversation fields are written only when a threading header supplied an index, and
			// the topic is always written along with it.
			if (!conversationIndex.equals(""))
			{
				xml = xml.concat("<t:ConversationIndex><![CDATA[" + conversationIndex + "]]>"
						+ "</t:ConversationIndex>");
				xml = xml.concat("<t:ConversationTopic><![CDATA[" + conversationTopic + "]]>"
						+ "</t:ConversationTopic>");
			}

			xml = xml.concat("<t:From>");
			xml = xml.concat("<t:Mailbox>");
			xml = xml.concat("<t:Name><![CDATA[" + pickDisplayName(itemFrom, fromAddr) + "]]></t:Name>");
			xml = xml.concat("<t:EmailAddress><![CDATA[" + pickEmailAddress(itemFrom, fromAddr)
					+ "]]></t:EmailAddress>");
			xml = xml.concat("<t:RoutingType>SMTP</t:RoutingType>");
			xml = xml.concat("</t:Mailbox>");
			xml = xml.concat("</t:From>");
			// IsRead mirrors the \Seen flag read earlier, so it is false for every POP3 message.
			xml = xml.concat("<t:IsRead>" + ((hasRead > 0) ? "true" : "false") + "</t:IsRead>");
			xml = xml.concat("</t:Message>");

			if (iType == 2)
			{
				xml = xml.concat("</m:Items>");
				xml = xml.concat("</m:GetItemResponseMessage>");
			}
		}

		return xml;
	}

	private static String encodeHtml(String value)
	{
		// HTML-encodes a value and passes null through, so callers can hand it CalendarItem or
		// attachment fields that may be unset.
		return (value == null) ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Returns the text between the first < and the first > of the value. It returns an empty
	 * string when there is no <, when the first > comes before it, or when nothing lies between
	 * them; e.g. "x <id@host> y" gives id@host, and "<>" gives an empty string.
	 */
	private static String extractAngleAddress(String value)
	{
		String s = "";
		int i = value.indexOf("<");

		if (i >= 0)
		{
			i++;
			int j = value.indexOf(">");

			if (j > i)
			{
				s = value.substring(i, j);
			}
		}

		return s;
	}

	/**
	 * Returns the attachment's Content-ID from the direct getter. When that is null, it uses the
	 * CkString variant if lastErrorText reports success, and otherwise returns null, which
	 * formatToXml turns into an empty string.
	 */
	protected static String getAttachmentContentId(CkMailMan iMailman, CkImap iImap, CkEmail iEmail, int i)
	{
		String ret = iEmail.getAttachmentContentID(i);

		if (ret == null)
		{
			CkString ckstring = new CkString();
			iEmail.GetAttachmentContentID(i, ckstring);

			String errorText = iEmail.lastErrorText();

			if (errorText.contains("Success."))
			{
				ret = ckstring.getString();
			}
		}
		return ret;
	}

	/**
	 * Keeps a non-empty Content-ID as it is. For an empty one it builds cid + folder id + item id
	 * + index, so ids differ between the attachments of one message. contentId must be non-null.
	 */
	private static String makeContentId(String contentId, String iFolderId, String itemId, int idx)
	{
		if (contentId.equals(""))
		{
			return "cid" + iFolderId + itemId + idx;
		}

		return contentId;
	}

	/**
	 * Prefixes a non-empty Content-ID with aid. An empty one yields folder id + item id + index
	 * with no prefix, e.g. INBOX + 42 + 1 gives INBOX421.
	 */
	protected static String makeAttachmentId(String contentId, String iFolderId, String itemId, int idx)
	{
		if (contentId.equals(""))
		{
			return iFolderId + itemId + idx;
		}

		return "aid" + contentId;
	}

	/**
	 * The tokens are passed to Time.set in reverse, since it takes second, minute, hour, day,
	 * month and year. The month token is one-based while Time expects zero-based months, hence the
	 * minus one; e.g. a month token 3 sets month 2, which %m prints as 03 again.
	 */
	protected static String formatDateTimeReceived(CkEmail ckEmail)
	{
		if (ckEmail != null)
		{
			try
			{
				CkDateTime dt = ckEmail.GetDt();

				if (dt != null)
				{
					/*
					 * the serialized tokens are year, month, day, hour,
					 * minute and second.
					 */
					String serialized = dt.serialize();
					String[] tokens = serialized.split(" ");

					Time xdate = new Time();
					xdate.set(
							Integer.parseInt(tokens[5]),
							Integer.parseInt(tokens[4]),
							Integer.parseInt(tokens[3]),
							Integer.parseInt(tokens[2]),
							Integer.parseInt(tokens[1]) - 1,
							Integer.parseInt(tokens[0]));

					return xdate.format("%Y-%m-%dT%H:%M:%SZ");
				}
			}
			catch (NumberFormatException ex)
			{
				AppUtils.logException(TAG, ex);
			}
		}

		return DateFormat.format("yyyy-MM-ddTkk:mm:ssZ", new Date()).toString();
	}

	/**
	 * Turns an error response into a short report text.
	 */
	protected String formatParseError(String iErrorContent)
	{
		// Returns the whole content tagged {ERR!}REPORT- when it contains the {MME 9402} marker.
		// Otherwise it returns the MessageText and, when present, the MessageXml content of an EWS
		// fault in square brackets. Content matching neither case is returned unchanged.
		String error = iErrorContent;

		// The raw error content is logged only when debug flags are enabled.
		if (DebugFlags.enabled)
		{
			AppUtils.logFormat(TAG, "ParseError: " + error, new Object[0]);
		}

		if (error.contains("{MME 9402}"))
		{
			error = "{ERR!}REPORT-" + error;
		}
		else
		{
			int pos1 = 0;
			int pos2 = 0;
			int pos3 = 0;
			int pos4 = 0;

			// 15 and 14 are the lengths of the two opening tags, so pos1 and pos3 point just past
			// them. Because indexOf returns -1 for a missing tag, pos1 is at least 14, and pos3 -
			// 14 == -1 tests for a missing MessageXml.
			pos1 = error.indexOf("<m:MessageText>") + 15;
			pos2 = error.indexOf("</m:MessageText>");

			pos3 = error.indexOf("<m:MessageXml>") + 14;
			pos4 = error.indexOf("</m:MessageXml>");

			// E.g. <m:MessageText>Bad id</m:MessageText> alone gives {ERR!}REPORT-[Bad id]; with
			// MessageXml content X it gives {ERR!}REPORT-[Bad id] and [X].
			if ((pos1 > 0) & (pos2 > 0))
			{
				if (pos3 - 14 == -1)
				{
					error = "{ERR!}REPORT-[" + error.substring(pos1, pos2) + "]";
				}
				else
				{
					error = "{ERR!}REPORT-[" + error.substring(pos1, pos2) //
							+ "]" + " and " + //
							"[" + error.substring(pos3, pos4) + "]";
				}
			}
		}

		return error;
	}

	/**
	 * Returns the name, else the address, else "Unknown".
	 */
	private static String pickDisplayName(String name, String address)
	{
		// Traced: name Bob gives Bob; an empty name with address a@x gives a@x; both empty gives
		// Unknown. Both arguments must be non-null.
		if (!name.equals("") || address.equals(""))
		{
			if (name.equals("") && address.equals(""))
			{
				address = "Unknown";
			}
			else
			{
				address = name;
			}
		}

		return address;
	}

	/**
	 * Returns the address, else the name, else "Unknown".
	 */
	private static String pickEmailAddress(String name, String address)
	{
		// Traced: name Bob with address a@x gives a@x; an empty address with name Bob gives Bob;
		// both empty gives Unknown. Both arguments must be non-null.
		if (!address.equals("") || name.equals(""))
		{
			if (address.equals("") && name.equals(""))
			{
				name = "Unknown";
			}
			else
			{
				name = address;
			}
		}

		return name;
	}

	/**
	 * Busy-waits for two seconds.
	 */
	protected static void waitTwoSeconds()
	{
		Calendar platformRealTimeClock = null;
		long futureDateReference = 0;
		long currentTime = 0;

		// The deadline lies two seconds after the first clock reading. currentTime starts at 0, so
		// the loop always runs at least once, and it keeps polling the clock and occupying the
		// calling thread until the clock passes the deadline.
		platformRealTimeClock = Calendar.getInstance();
		futureDateReference = platformRealTimeClock.getTimeInMillis() + 2000;

		while (currentTime <= futureDateReference)
		{
			platformRealTimeClock = Calendar.getInstance();
			currentTime = platformRealTimeClock.getTimeInMillis();
		}
	}

	/***************************************************************************************************************
	 **
	 ** Abstract Methods
	 **
	 **************************************************************************************************************/

	public abstract ToggleValue loadListView(ArrayList iData, Activity iActivity, TextView iMessageLabel);

	/**
	 * Each abstract operation is supplied by a concrete backend; within this class only the final
	 * wrappers further down call them.
	 */
	public abstract ToggleValue loadCalendarView(Calendar iStartDate, Calendar iEndDate, ArrayList iData, Activity iActivity, TextView iMessageLabel);
	public abstract String contentValuesToXml(ContentValues iItem);
	public abstract String buildRequestXml(Email email, String request);
	public abstract String escapeXml(String input);
	public abstract String buildRequestFor(String folder, OofSettings oofSettings);
	public abstract String getFolderPath(String request,String separator);
	public abstract String buildFolderRequest(String folderDepth, String folderId, int offset);
	public abstract String buildFindItemRequest(String folderDepth, String folderId, int offset, int max, String filterSubject);
	public abstract String buildTimeRangeRequest(String folderDepth, String folderId, long time);
	public abstract String saveEmail(String folderId, String itemId, Integer flags, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody, String attachments, String messageClass);
	public abstract String buildSimpleRequest(String type, String folderId, String id);
	public abstract String buildUpdateRequest(String folderId, String type, String id, int triState);
	public abstract String buildMoveRequest(String folderId, String destinationName, String destinationFolderId, String sourceFolderId);
	public abstract String buildCopyRequest(String folderId, String destinationName, String destinationFolderId,String sourceFolderId, String subject);
	public abstract String sendWithProgress(String owa_url, String subject, String originalSubject, String email, String ct, Activity activity, ProgressDialog progress);
	public abstract String sendReply(String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody);
	public abstract String buildCalendarEventRequest(String parentFolder, String itemId, String changeKey, String newSubject, String location, boolean allDayEvent, Calendar startTime, Calendar endTime, int interval, String recipients, String type, String body, String source, int sourceId, String externalIds);
	public abstract String buildFlagRequest(String folderId, String flagStatus, String changeKey, boolean check);
	public abstract String buildAppointmentRequest(String folderId, String appointmentId, String updateType, boolean check, Calendar startTime, Calendar endTime, int interval, String location, String subject, String body, String changeKey, int int_type);
	public abstract String buildRecipientsRequest(String folderId, String recipientMode, ArrayList mail, ArrayList mailAddr);
	public abstract String buildBatchRequest(String prefix, ArrayList mailItemsIds, ArrayList folderItemsIds, int starred);
	public abstract String buildBatchRequestFlag(String prefix, ArrayList mailItemsIds, ArrayList folderItemsIds, boolean flag);
	public abstract String buildIdsRequest(ArrayList idList);
	public abstract String buildUpdateItemsRequest(ArrayList folderItemsIds, ArrayList mailItemsIds);
	public abstract String buildBatchRequestFlagContentValues(ArrayList folderItemsIds, ArrayList mailItemsIds, ContentValues cv);
	public abstract String buildDateRangeRequest(Calendar startDate, Calendar endDate, String owa_url);
	public abstract ArrayList loadFolderList(Activity activity, TextView messageLabel);
	public abstract void runSync(ListCallback callback, Activity activity, ProgressDialog progress);
	public abstract void runAsyncRequest(String request, String tag, Activity activity, ProgressDialog progress, ToggleValue ready);
	public abstract ToggleValue loadMessageView(ArrayList iData, Activity iActivity, TextView iMessageLabel);
	public abstract String contentValuesToXmlUpdate(ContentValues iItem);
	public abstract String buildResponseXml(Email email, String responseMode);
	public abstract String unwrapXml(String payload);
	public abstract String buildPairRequest(String subject, String body);
	public abstract String buildPagedRequest(String folderDepth, String folderId, int offset, int max, String filterSubject);
	public abstract String sendReplyAll(String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody);
	public abstract String buildFolderIdsRequest(ArrayList ids);
	public abstract String buildMoveItemsRequest(ArrayList oldData, ArrayList newData, ContentValues cv);
	public abstract ToggleValue loadContactsView(ArrayList iData, Activity iActivity, TextView iMessageLabel);
	public abstract String buildContactXml(ContentValues values);
	public abstract String getCalendarItem(String calendarId, String changeKey);
	public abstract String sendForward(String historyId, String folderId, String toAddresses, String ccAddresses, String bccAddresses, String emailSubject, String emailBody);
	public abstract String buildCreateIdsRequest(ArrayList ids);
	public abstract String buildCopyItemsRequest(ArrayList oldData, ArrayList newData, ContentValues cv);
	public abstract String buildDraftXml(ContentValues oldMail);
	public abstract String getRecurringMaster(String calendarId, String occurrenceId);
	public abstract String downloadEvents(ArrayList eventIds);

	/*
	 * Operations without a POP3/IMAP4 counterpart; the EWS service does the real work.
	 */
	public abstract String requestOofSettings(String folderId);
	public abstract String getResponseItem(String itemId, String changeKey);
	public abstract String sendItemResponse(String itemId, String changeKey, String message);
	public abstract String getItems(ArrayList<Credentials> itemRefs);
	public abstract ToggleValue findNotes(ArrayList results, Activity activity, TextView messageLabel);
	public abstract ToggleValue findTasks(ArrayList results, Activity activity, TextView messageLabel);
	public abstract String createNote(ContentValues note);
	public abstract String updateNote(ContentValues note);
	public abstract String deleteNotes(ArrayList itemIds, ArrayList changeKeys);
	public abstract String createTask(ContentValues task);
	public abstract String updateTask(ContentValues task);
	public abstract String deleteTasks(ArrayList itemIds, ArrayList changeKeys, ContentValues values);
	public abstract String updateFlagState(ArrayList itemIds, ArrayList changeKeys, ContentValues values);
	public abstract String updateItemCategories(ArrayList itemIds, ArrayList changeKeys, ContentValues values);

	/***************************************************************************************************************
	 **
	 ** The names callers use for the operations above
	 **
	 **************************************************************************************************************/

	public final String syncFolder(String folderId, String syncKey, int maxItems)
	{
		// Each wrapper below forwards its arguments, unchanged and in order, to one abstract
		// operation and returns its result, so its behavior is entirely the subclass's
		// implementation of that operation.
		return buildFolderRequest(folderId, syncKey, maxItems);
	}

	public final String fetchNewEmails(String folderId, String syncKey, long after)
	{
		return buildTimeRangeRequest(folderId, syncKey, after);
	}

	public final String downloadEmailsByRefs(ArrayList refs)
	{
		return buildIdsRequest(refs);
	}

	public final String deleteEmail(String folderId, String itemId, String changeKey, int count)
	{
		return buildUpdateRequest(folderId, itemId, changeKey, count);
	}

	public final String deleteEmails(String folderId, ArrayList itemIds, ArrayList changeKeys, Integer count)
	{
		// count is unboxed before delegation, so a null Integer throws a NullPointerException
		// here.
		return buildBatchRequest(folderId, itemIds, changeKeys, count.intValue());
	}

	public final String moveEmail(String itemId, String changeKey, String toFolderId, String fromFolderId)
	{
		return buildMoveRequest(itemId, changeKey, toFolderId, fromFolderId);
	}

	public final String moveEmails(String toFolderId, String fromFolderId, ArrayList itemIds, ArrayList changeKeys)
	{
		return buildRecipientsRequest(toFolderId, fromFolderId, itemIds, changeKeys);
	}

	public final String toggleIsRead(String folderId, String itemId, String changeKey, boolean isRead)
	{
		return buildFlagRequest(folderId, itemId, changeKey, isRead);
	}

	public final String toggleManyIsRead(String folderId, ArrayList itemIds, ArrayList changeKeys, boolean isRead)
	{
		return buildBatchRequestFlag(folderId, itemIds, changeKeys, isRead);
	}

	public final String resolveNames(String name)
	{
		// Returns the subclass's XML escaping of name.
		return escapeXml(name);
	}

	public final String getMeetingRequest(String itemId, String changeKey)
	{
		return getFolderPath(itemId, changeKey);
	}

	public final String createAttachment(String itemId, String changeKey, String fileName, String mimeType, String filePath, Activity activity, ProgressDialog progress)
	{
		// Uses the same delegate and argument order as saveAttachment, so both calls build the
		// same request.
		return sendWithProgress(itemId, changeKey, fileName, mimeType, filePath, activity, progress);
	}

	public final String saveAttachment(String itemId, String changeKey, String fileName, String mimeType, String filePath, Activity activity, ProgressDialog progress)
	{
		return sendWithProgress(itemId, changeKey, fileName, mimeType, filePath, activity, progress);
	}

	public final ToggleValue fetchItems(Calendar startDate, Calendar endDate, ArrayList results, Activity activity, TextView messageLabel)
	{
		// Forwards the date range and result list to loadCalendarView and returns its ToggleValue.
		return loadCalendarView(startDate, endDate, results, activity, messageLabel);
	}

	public final String sendItemRequest(ArrayList eventRefs)
	{
		return downloadEvents(eventRefs);
	}

	public final String sendMeetingResponse(String itemId, String changeKey, int responseType, int responseDetails, String message)
	{
		return buildFindItemRequest(itemId, changeKey, responseType, responseDetails, message);
	}

	public final String findMeetingRequests(Calendar startTime, Calendar endTime, String subject)
	{
		return buildDateRangeRequest(startTime, endTime, subject);
	}

	public final String createCalendarItem(String subject, String location, String sensitivity, boolean allDay, Calendar startTime, Calendar endTime, int reminderMinutes, String freeBusyStatus, String body, String requiredAttendees, String optionalAttendees, int meetingType)
	{
		return buildAppointmentRequest(subject, location, sensitivity, allDay, startTime, endTime, reminderMinutes, freeBusyStatus, body, requiredAttendees, optionalAttendees, meetingType);
	}

	public final String updateCalendarItem(String itemId, String changeKey, String subject, String location, String sensitivity, boolean allDay, Calendar startTime, Calendar endTime, int reminderMinutes, String freeBusyStatus, String body, String requiredAttendees, String optionalAttendees, int meetingType, String message)
	{
		return buildCalendarEventRequest(itemId, changeKey, subject, location, sensitivity, allDay, startTime, endTime, reminderMinutes, freeBusyStatus, body, requiredAttendees, optionalAttendees, meetingType, message);
	}

	public final ToggleValue syncPersonalContacts(ArrayList results, Activity activity, TextView messageLabel)
	{
		// Forwards to loadContactsView and returns its ToggleValue.
		return loadContactsView(results, activity, messageLabel);
	}

	public final void testConnection(ListCallback callback, Activity activity, ProgressDialog progress)
	{
		// runSync under another name; it returns nothing itself.
		runSync(callback, activity, progress);
	}
}
