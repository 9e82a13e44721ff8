/*
 * When a contact is picked from the search dialog, closes the dialog, adds the picked address as a
 * recipient of kind 4 and selects it in the optional-attendee field.
 */
package app.Lordelix.MobiMail.Calendar;

import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.MobiMail.Contacts.ExchangeSearchDialog;

final class LocationContactPickListener implements AdapterView.OnItemClickListener
{
	final private CalendarItemUpdateActivity activity;
	private final ExchangeSearchDialog contactPicker;
	
	LocationContactPickListener(CalendarItemUpdateActivity activityParam,
								ExchangeSearchDialog contactPickerParam)
	{
		activity = activityParam;
		contactPicker = contactPickerParam;
	}
	
    public final void onItemClick(AdapterView parent, View view, int position, long id)
	{
    	contactPicker.dismiss();
    	
    	String r_attendee = (String) view.getTag();
    	
    	// The dialog is already closed here, so a tag without "@" just dismisses the picker and
    	// adds nothing.
    	if (r_attendee.contains("@"))
    	{
    		activity.addRecipientFromText(4, r_attendee);
    		activity.optionalField.selectAddress(r_attendee);
    	}
    }
}
