/*
 * Screen for creating a calendar item, either a meeting (type 0) or an appointment (type 1), built
 * on CalendarItemUpdateActivity. onCreate reads the type and start date from the intent extras and
 * colours the separators and section headers. loadData builds a blank CalendarItem from the
 * current time and the account's default item id and free/busy status, applies the default
 * duration and refreshes the UI. It then shows the attendee addresses only for meetings.
 * updateTitle picks the action bar title from the type.
 */
package app.Lordelix.MobiMail.Calendar;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import java.util.Calendar;

import org.holoeverywhere.widget.TextView;

public class CalendarItemAddActivity extends CalendarItemUpdateActivity implements View.OnClickListener, MeetingResponseView {
	
	private static String TAG = CalendarItemAddActivity.class.getName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.cal_item_add_event);
		
		// This first call uses the action value already in place; the title is set again once the
		// extras have been read.
		updateTitle();
		Bundle extrasBundle = getIntent().getExtras();
		if(extrasBundle != null) {
			action = extrasBundle.getInt("meetingType");
			// A missing date gives -1, and a missing meetingType reads as 0, so the screen then
			// treats the item as a meeting.
			savedStartMillis = extrasBundle.getLong("meetingDate", -1);
		}
		updateTitle();
		
		((TextView) findViewById(ViewIds.separator1)).setBackgroundColor(AppUtils.getSeparatorColor());
		((TextView) findViewById(ViewIds.separator1)).setBackgroundColor(AppUtils.getSeparatorColor());
		((TextView) findViewById(ViewIds.separator2)).setBackgroundColor(AppUtils.getSeparatorColor());
		((TextView) findViewById(ViewIds.separator3)).setBackgroundColor(AppUtils.getSeparatorColor());
		
		((TextView) findViewById(ViewIds.raDescriptor)).setBackgroundColor(AppUtils.getThemeColor());
		((TextView) findViewById(ViewIds.oaDescriptor)).setBackgroundColor(AppUtils.getThemeColor());
		((TextView) findViewById(ViewIds.subjDescriptor)).setBackgroundColor(AppUtils.getThemeColor());
		((TextView) findViewById(ViewIds.locationDescriptor)).setBackgroundColor(AppUtils.getThemeColor());
		((TextView) findViewById(ViewIds.startDescriptor)).setBackgroundColor(AppUtils.getThemeColor());
		((TextView) findViewById(ViewIds.endDescriptor)).setBackgroundColor(AppUtils.getThemeColor());
		((TextView) findViewById(ViewIds.rbsDescriptor)).setBackgroundColor(AppUtils.getThemeColor());
		((TextView) findViewById(ViewIds.bsDescriptor)).setBackgroundColor(AppUtils.getThemeColor());
		
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onCreate.");
	}
	
	@Override
	protected final void loadData() {
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "resetVariables.");
		// Any earlier event is replaced by a blank item with the reminder turned on.
		event = new CalendarItem();
		
		Calendar cal = Calendar.getInstance();
		// Start and end get separate Calendar instances, both set to the present moment, so
		// neither holds a reference to the other's Calendar.
		event.setStartTime(cal);
		
		cal = Calendar.getInstance();
		event.setEndTime(cal);
		event.setItemId(MobiMailApp.getCurrSettings().getDefaultItemId());
		event.setReminderSet(true);
		event.setFreeBusyStatus(MobiMailApp.getCurrSettings().getDefaultFreeBusyStatus());
		
		Calendar selectedCal = Calendar.getInstance();
		selectedCal.setTimeInMillis(savedStartMillis);
		
		applyDefaultDuration();
		onRefreshUi();
		
		LinearLayout ll = (LinearLayout) findViewById(ViewIds.emailAddressesLL);
		// The address section is shown for meetings and hidden for appointments; any other value
		// leaves it as laid out.
		switch(action) {
		case 0:
			ll.setVisibility(View.VISIBLE);
			break;
		case 1:
			ll.setVisibility(View.GONE);
			break;
		default:
			break;
		}
		
		updateTitle();		
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end resetVariables.");
	}
	
	protected final void updateTitle() {
		// Any action other than 1 gets the meeting title.
		if(action == 1)
			AppUtils.setupActionBar(this, null, 
					getString(ResourceIds.CalendarItemAddActivity_02),
					false);
		else
			AppUtils.setupActionBar(this, null, 
					getString(ResourceIds.CalendarItemAddActivity_01),
					false);
	}
}
