/*
 * Feeds the scrolling list of the calendar home-screen widget with rows built for the account
 * bound to one widget id. The platform calls onCreate and onDataSetChanged to fill the shared rows
 * list, getCount to size the list, and getViewAt for each position. loadCalEvents writes rows and
 * createRemoteView reads them. The type of each CalWeekRowItem picks the rendering: 0 is a date
 * header holding a Long time in millis, 1 is an event holding a CalendarItem, and 2 is a text line
 * holding a String. Tapping an event row fills in an intent that carries the account id and the
 * event id.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.SuppressLint;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.database.AccountsTable;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("NewApi")
public class CalWeekWidgetViewsFactory implements RemoteViewsService.RemoteViewsFactory {

	final private static String logTag = CalWeekWidgetViewsFactory.class.getName();

	private Context context = null;
	/**
	 * Widget served by this factory, read from the creating intent, or INVALID_APPWIDGET_ID when
	 * the extra is missing. Every account lookup in this class goes through it.
	 */
	private int appWidgetId;
	/**
	 * Rows shown in the list. loadCalEvents and onDataSetChanged replace the list as a whole, and
	 * widget position n shows element n.
	 */
	private ArrayList rows = new ArrayList();

	public CalWeekWidgetViewsFactory(Context context, Intent intent) {
		this.context = context;
		appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "appWidgetId: " + appWidgetId);
	}		

	@Override
	public void onCreate() {
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "onCreate start...");

		// Events load here only after app initialisation has finished and an account is bound to
		// this widget. Otherwise rows stays empty until onDataSetChanged fills it.
		if (MobiMailApp.isAppInitDone() && MobiMailApp.getConnectionByWidgetId(appWidgetId) != null)
			loadCalEvents();

		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "onCreate end...");
	}

	@Override
	public void onDestroy() {
		// do nothing
	}

	@Override
	public int getCount() {
		return rows.size();
	}

	@Override
	public RemoteViews getViewAt(int position) {

		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "getViewAt: " + position);
		return createRemoteView(position);
	}

	@Override
	public RemoteViews getLoadingView() {
		// Returning null lets the platform show its default loading view while the rows are built.
		return(null);
	}

	@Override
	public int getViewTypeCount() {
		return 3;
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, and hasStableIds reports true, so the host keys rows by
		// their index.
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return(true);
	}

	@Override
	public void onDataSetChanged() {
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "onDataSetChanged start...");

		// While app initialisation is unfinished, the current rows are left untouched.
		if (MobiMailApp.isAppInitDone()) {

			AccountSettings widgetsAccount = 
					MobiMailApp.getConnectionByWidgetId(appWidgetId);

			// Events load only when this widget has a bound account whose getSuccessfulTest()
			// returns 3. In any other case the list is replaced by a single message row.
			if (widgetsAccount != null && widgetsAccount.getSuccessfulTest() == 3) 			
				loadCalEvents();

			else {
				rows = new ArrayList();
				rows.add(new CalWeekRowItem(this, 2, context.getString(ResourceIds.CalWeekWidgetViewsFactory_100)));
			}		
		}

		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "onDataSetChanged end...");
	}

	// builds the widget rows for up to 30 days starting today
	private void loadCalEvents() {
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "loadCalEvents start...");

		// Upper bound on the number of days loaded. The loop ends sooner when the next day falls
		// outside the syncer's range.
		final int dayCount = 30;
		CalendarSyncer enabledBoolean = AccountsTable.getAccount(MobiMailApp.getConnectionByWidgetId(appWidgetId).getAccountId()).getSyncEnabled();		
		// The date starts at the current moment, so each date row's millis keeps today's time of
		// day.
		Calendar currentDate = Calendar.getInstance();
		ArrayList eventList;
		rows = new ArrayList();

		// Each day adds one date row, followed by its event rows, or by one message row when the
		// day has no events. For example, today with 2 events and tomorrow with none give 5 rows:
		// date, event, event, date, message.
		for (int i = 0; i < dayCount; i++) {

			eventList = CalendarUtils.getEventsForDay(enabledBoolean, currentDate);
			if (eventList.size() > 0) 
			{		
				rows.add(new CalWeekRowItem(this, 0, currentDate.getTimeInMillis()));
				if (DebugFlags.enabled) AppUtils.logDebug(logTag, "DATE_ROW: " + currentDate.getTimeInMillis());

				for (int j = 0; j < eventList.size(); j++) {
					rows.add(new CalWeekRowItem(this, 1, eventList.get(j)));
					if (DebugFlags.enabled) AppUtils.logDebug(logTag, "EVENT_ROW: " + ((CalendarItem)eventList.get(j)).getSubject() + " " + ((CalendarItem)eventList.get(j)).getStartTime().getTimeInMillis());
				}
			}
			else
			{				
				rows.add(new CalWeekRowItem(this, 0, currentDate.getTimeInMillis()));
				if (DebugFlags.enabled) AppUtils.logDebug(logTag, "DATE_ROW: " + currentDate.getTimeInMillis());

				rows.add(new CalWeekRowItem(this, 2, context.getString(ResourceIds.CalendarWeekActivity_103)));
				if (DebugFlags.enabled) AppUtils.logDebug(logTag, "MESSAGE_ROW: " + context.getString(ResourceIds.CalendarWeekActivity_103));
			}

			// The date advances before the range check, so the check tests the day that would load
			// next. If that day is out of range the loop ends, and the day just added stays the
			// last one shown.
			currentDate.add(Calendar.DATE, 1);

			if (!CalendarUtils.isWithinRange(enabledBoolean, currentDate))
				break;

		}
		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "loadCalEvents end...");

	}

	// this is builds the rows of information
	// date and calendar event rows
	private RemoteViews createRemoteView(int position) {

		if (DebugFlags.enabled) AppUtils.logDebug(logTag, "addEventRow start...");

		RemoteViews rowView = null;
		CalWeekRowItem nextRow;

		// A position past the end falls back to the first row. If rows is empty, a message row is
		// added first, so there is always a row to render.
		if (position  < rows.size())
			nextRow = (CalWeekRowItem) rows.get(position);
		else
		{
			if (rows.size() == 0) 
				rows.add(new CalWeekRowItem(this, 2, context.getString(ResourceIds.CalWeekWidgetViewsFactory_100)));

			nextRow = (CalWeekRowItem) rows.get(0);
		}

		// For a date row, loadCalEvents stored the value as a long, autoboxed to Long, which is
		// why the Long cast here succeeds.
		if (nextRow.getType()  == 0) 
		{
			Calendar currentDate = Calendar.getInstance();			
			currentDate.setTimeInMillis((Long)nextRow.getValue());
			if (DebugFlags.enabled) AppUtils.logDebug(logTag, "DATE_ROW: " + currentDate.getTimeInMillis());

			rowView = new RemoteViews(context.getPackageName(), LayoutResources.cal_weekday_line);
			rowView.setTextViewText(ViewIds.line, AppUtils.formatDate(currentDate.getTime(), false, false));
			rowView.setTextColor(ViewIds.line, Color.WHITE);
			rowView.setInt(ViewIds.line, "setBackgroundColor", context.getResources().getColor(ColorResources.ACTION_BAR_BLUE));
			rowView.setFloat(ViewIds.line, "setTextSize", AppUtils.getScaledFontSize("calDayFontSize", TextSizes.textSizes));
		}
		else if(nextRow.getType() == 2) 
		{
			// A message row is plain text in the default text color on a transparent background,
			// so it is set apart from the blue date headers.
			String message = (String) nextRow.getValue();
			if (DebugFlags.enabled) AppUtils.logDebug(logTag, "MESSAGE_ROW: " + message);

			rowView = new RemoteViews(context.getPackageName(), LayoutResources.cal_weekday_line);
			rowView.setTextViewText(ViewIds.line, message);
			rowView.setTextColor(ViewIds.line, AppUtils.getDefaultTextColor());
			rowView.setInt(ViewIds.line, "setBackgroundColor", Color.TRANSPARENT);
			rowView.setFloat(ViewIds.line, "setTextSize", AppUtils.getScaledFontSize("calDayFontSize", TextSizes.textSizes));
		}
		else
		{
			// Any type other than 0 or 2 is rendered as an event row whose value must be a
			// CalendarItem.
			CalendarItem calendarItem = (CalendarItem) nextRow.getValue();
			if (DebugFlags.enabled) AppUtils.logDebug(logTag, "EVENT_ROW: " + calendarItem.getSubject() + " " + calendarItem.getStartTime().getTimeInMillis());

			rowView = new RemoteViews(context.getPackageName(), LayoutResources.cal_event);
			// configure the attachments icon
			if (calendarItem.hasAttachments())
			{
				// Theme 0 picks the dark clip drawable and any other theme the light one. The same
				// pattern holds for the private and recurring icons below. When a flag is not set,
				// a blank spacer drawable is used instead.
				rowView.setViewVisibility(ViewIds.attachmentRow, View.VISIBLE);
				if (MobiMailApp.getAppTheme() == 0)
					rowView.setInt(ViewIds.attachmentRow, "setImageResource", DrawableRes.ic_attachment_clip_holodark);
				else
					rowView.setInt(ViewIds.attachmentRow, "setImageResource", DrawableRes.ic_attachment_clip_hololight);
			}
			else
				rowView.setInt(ViewIds.attachmentRow, "setImageResource", DrawableRes.ic_blank_small_spacer);
			// configure the private icon
			if (calendarItem.getSensitivity().equalsIgnoreCase("private"))			
			{
				rowView.setViewVisibility(ViewIds.privateRow, View.VISIBLE);
				if (MobiMailApp.getAppTheme() == 0)
					rowView.setInt(ViewIds.privateRow, "setImageResource", DrawableRes.ic_private_dark);
				else
					rowView.setInt(ViewIds.privateRow, "setImageResource", DrawableRes.ic_private_light);
			}
			else
				rowView.setInt(ViewIds.privateRow, "setImageResource", DrawableRes.ic_blank_small_spacer);
			// configure the recurring icon
			if (calendarItem.isRecurring())
			{
				rowView.setViewVisibility(ViewIds.recurringRow, View.VISIBLE);
				if (MobiMailApp.getAppTheme() == 0)
					rowView.setInt(ViewIds.recurringRow, "setImageResource", DrawableRes.ic_recurrence_dark);
				else
					rowView.setInt(ViewIds.recurringRow, "setImageResource", DrawableRes.ic_recurrence_light);
			}
			else
				rowView.setInt(ViewIds.recurringRow, "setImageResource", DrawableRes.ic_blank_small_spacer);

			rowView.setInt(ViewIds.startTimeRow, "setTextColor", Color.BLACK);			
			rowView.setFloat(ViewIds.startTimeRow, "setTextSize", AppUtils.getScaledFontSize("calDayFontSize", TextSizes.textSizes));
			// Set the time text
			if (calendarItem.isAllDay())
			{
				// All-day events show a fixed label in place of a start time and leave the end
				// time empty.
				rowView.setTextViewText(ViewIds.startTimeRow, context.getString(ResourceIds.CalendarWeekActivity_04));
				rowView.setTextViewText(ViewIds.endTimeRow, "");
			}
			else
			{
				// Timed events show start and end times formatted from their millis by the shared
				// time formatter, drawn in black at the scaled calendar font size.
				rowView.setTextViewText(ViewIds.startTimeRow, AppUtils.getTimeFormatter().format(calendarItem.getStartTime().getTimeInMillis()));
				rowView.setTextViewText(ViewIds.endTimeRow, AppUtils.getTimeFormatter().format(calendarItem.getEndTime().getTimeInMillis()));			
				rowView.setInt(ViewIds.endTimeRow, "setTextColor", Color.BLACK);
				rowView.setFloat(ViewIds.endTimeRow, "setTextSize", AppUtils.getScaledFontSize("calDayFontSize", TextSizes.textSizes));
			}
			// need to set the requested font size to see what the width will be
			rowView.setTextViewText(ViewIds.sizingRow, "12:00 PMA");
			// The sizing text is drawn transparent, so it takes up width at the current font size
			// without being seen.
			rowView.setInt(ViewIds.sizingRow, "setTextColor", Color.TRANSPARENT);
			rowView.setFloat(ViewIds.sizingRow, "setTextSize", AppUtils.getScaledFontSize("calDayFontSize", TextSizes.textSizes));

			// set the right color for the event
			boolean tentive = calendarItem.getFreeBusyStatus().contains("Tentative");
			boolean myRespTentive = calendarItem.getMyResponseType().contains("Tentative");
			boolean myRespNoResp = calendarItem.getMyResponseType().contains("NoResponseReceived");
			// If the free/busy status is tentative, or the user's own response is tentative or
			// NoResponseReceived, the time column gets the checkerboard drawable. Otherwise its
			// color follows the free/busy status, tested with contains in this order: Busy is
			// light blue, Free is white, OOF is purple, and anything else is light blue. A status
			// such as "Busy" therefore never reaches the Free test.
			if (!tentive & !myRespTentive & !myRespNoResp) {
				int bgColor = Color.TRANSPARENT;
				if (calendarItem.getFreeBusyStatus().contains("Busy"))				
					bgColor = context.getResources().getColor(ColorResources.LIGHT_BLUE);								
				else if (calendarItem.getFreeBusyStatus().contains("Free"))
					bgColor = Color.WHITE;								
				else if (calendarItem.getFreeBusyStatus().contains("OOF"))
					bgColor = context.getResources().getColor(ColorResources.PURPLE);													
				else 
					bgColor = context.getResources().getColor(ColorResources.LIGHT_BLUE);
				rowView.setInt(ViewIds.timeCol, "setBackgroundColor", bgColor);
			} else														// tentative or no response: checkerboard pattern
				rowView.setInt(ViewIds.timeCol, "setBackgroundResource", DrawableRes.ic_checkerboard_pattern);

			// Set the remainder of the row text
			rowView.setTextViewText(ViewIds.subjRow, calendarItem.getSubject());
			rowView.setInt(ViewIds.subjRow, "setTextColor", AppUtils.getDefaultTextColor());
			rowView.setFloat(ViewIds.subjRow, "setTextSize", AppUtils.getScaledFontSize("calDayFontSize", TextSizes.textSizes));

			rowView.setTextViewText(ViewIds.locRow, calendarItem.getLocation());
			rowView.setInt(ViewIds.locRow, "setTextColor", AppUtils.getDefaultTextColor());
			rowView.setFloat(ViewIds.locRow, "setTextSize", AppUtils.getScaledFontSize("calDayFontSize", TextSizes.textSizes));

			rowView.setTextViewText(ViewIds.orgRow, calendarItem.getOrganizerName());
			rowView.setInt(ViewIds.orgRow, "setTextColor", AppUtils.getDefaultTextColor());
			rowView.setFloat(ViewIds.orgRow, "setTextSize", AppUtils.getScaledFontSize("calDayFontSize", TextSizes.textSizes));

			final Intent intentSet = new Intent();	    	
			// This fill-in intent is merged with the list's pending intent template, so the click
			// handler receives the account id and event id of the tapped row.
			intentSet.putExtra("connectionId", MobiMailApp.getConnectionByWidgetId(appWidgetId).getAccountId());
			intentSet.putExtra("eventId", calendarItem.getItemId());
			// Setting the data to the intent's own URI form makes each event's intent differ in
			// its data, not only in its extras.
			intentSet.setData(Uri.parse(intentSet.toUri(Intent.URI_INTENT_SCHEME))); 

			rowView.setOnClickFillInIntent(ViewIds.calEvent, intentSet);

			if (DebugFlags.enabled) AppUtils.logDebug(logTag, "addEventRow end...");
		}

		return rowView;
	}
}
