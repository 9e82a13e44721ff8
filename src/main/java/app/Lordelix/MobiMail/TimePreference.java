/*
 * Lets a preference hold a time of day. The time is picked in a TimePicker dialog and saved as
 * epoch milliseconds. One Calendar carries the value from the initial-value setup, setTimeMillis
 * and the dialog result to the summary, which is formatted with the device's time format. The time
 * is saved only when the dialog is confirmed and the change listener accepts it.
 */
package app.Lordelix.MobiMail;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;

import java.util.Calendar;
import java.util.Date;

import org.holoeverywhere.preference.DialogPreference;
import org.holoeverywhere.widget.TimePicker;

/**
 * Custom preferences class to allow a preference menu item to open up a time selection dialog.
 */
public class TimePreference extends DialogPreference 
{
    private Calendar calendar;
    private TimePicker timePicker = null;
    Context context;
    
    public TimePreference(Context ctxt) 
    {
        this(ctxt, null);
        context = ctxt;
    }

	public TimePreference(Context ctxt, AttributeSet attrs) 
	{
	    this(ctxt, attrs, 0);
	    context = ctxt;
	}

	public TimePreference(Context ctxt, AttributeSet attrs, int defStyle) 
	{
	    super(ctxt, attrs, defStyle);

	    setPositiveButtonText(ResourceIds.global_set);
	    setNegativeButtonText(ResourceIds.global_cancel);

	    calendar = Calendar.getInstance();
	    context = ctxt;
	}
	
	
	@Override
	protected View onCreateDialogView() 
	{
	    timePicker = new TimePicker(getContext());
	    // Uses 12- or 24-hour mode according to the device setting.
	    timePicker.setIs24HourView(DateFormat.is24HourFormat(context));
	    return (timePicker);
	}

	@Override
	protected void onBindDialogView(View v) 
	{
	    super.onBindDialogView(v);
	    // Each time the dialog opens, the picker is loaded from the calendar, so it shows the last
	    // stored or set time.
	    timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
	    timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) 
	{
	    super.onDialogClosed(positiveResult);

	    if (positiveResult) 
	    {
	        // Only hour and minute are replaced; the calendar's date and seconds stay as they
	        // were.
	        calendar.set(Calendar.HOUR_OF_DAY, timePicker.getCurrentHour());
	        calendar.set(Calendar.MINUTE, timePicker.getCurrentMinute());
	        setSummary(getSummary());
	        // If the change listener returns false, nothing is saved and no change is announced.
	        if (callChangeListener(calendar.getTimeInMillis())) 
		    {
	            persistLong(calendar.getTimeInMillis());
	            notifyChanged();
	        }
	    }
	}

	@Override
	protected Object onGetDefaultValue(TypedArray a, int index) 
	{
	    // The XML default is kept as a string, and onSetInitialValue interprets it.
	    return(a.getString(index));
	}

	/**
	 * Changes the displayed time and the summary without saving anything.
	 */
	public final void setTimeMillis(long timeMillis) 
	{
	    calendar.setTimeInMillis(timeMillis);
	    setSummary(getSummary());
	}

	@Override
	protected void onSetInitialValue(boolean restore, Object defaultValue) 
	{
	    if (restore) 
	    {
	        if (defaultValue == null) {
	            calendar.setTimeInMillis(getPersistedLong(Calendar.getInstance().getTimeInMillis()));
	        }
	        else {
	            // With a default given, the stored value is read as a string, with the default as
	            // fallback, and parsed as a long.
	            calendar.setTimeInMillis(Long.parseLong(getPersistedString((String) defaultValue)));
	        }
	    }
	    else 
	    {
	        if (defaultValue == null) {
	            calendar.setTimeInMillis(Calendar.getInstance().getTimeInMillis());
	        }
	        else {
	        	// A non-null default sets the time on the calendar's current date, with minutes,
	        	// seconds and milliseconds cleared. For example, "DEF_START_TIME" gives
	        	// 08:00:00.000, and any other string gives 23:00:00.000.
	        	calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
				calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
				calendar.set(Calendar.MILLISECOND, calendar.getActualMinimum(Calendar.MILLISECOND));
				if (defaultValue.equals("DEF_START_TIME")) {
					calendar.set(Calendar.HOUR_OF_DAY, 8);
				}
				else {
					calendar.set(Calendar.HOUR_OF_DAY, 23);
				}
	        }
	    }

	    // Nothing is saved on this path; it only refreshes the summary.
	    setSummary(getSummary());
	}
	
    @Override
	public CharSequence getSummary() 
    {
    	// Returns null while the constructor has not yet assigned the calendar.
    	if (calendar == null) {
    		return(null);
    	}
    	
    	return(DateFormat.getTimeFormat(getContext()).format(new Date(calendar.getTimeInMillis())));
    }

}
