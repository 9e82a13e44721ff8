/*
 * When a contact is picked from the search dialog, closes the dialog, adds the picked address as a
 * recipient of kind 3 and selects it in the required-attendee field.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.MobiMail.Contacts.ExchangeSearchDialog;

final class ContactPickListener implements AdapterView.OnItemClickListener
{
	final private CalendarItemUpdateActivity activity;
	private final ExchangeSearchDialog contactPicker;
	
	ContactPickListener(CalendarItemUpdateActivity activityParam,
						ExchangeSearchDialog contactPickerParam)
	{
		activity = activityParam;
		contactPicker = contactPickerParam;
	}
	
    public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
    	contactPicker.dismiss();
    	
    	String requiredAttendee = (String) view.getTag();
    	
    	// The picker is already dismissed, so a tag without "@" just closes the dialog and adds
    	// nothing.
    	if (requiredAttendee.contains("@"))
    	{
    		activity.addRecipientFromText(3, requiredAttendee);
    		activity.requiredField.selectAddress(requiredAttendee);
    	}
    }
}
