/*
 * Keeps the event body in step with the body edit field on every text change, storing newlines as
 * "<br/>" and growing the field's fixed line count as the text wraps onto more lines.
 */
package app.Lordelix.MobiMail.Calendar;

import android.text.Editable;
import android.text.TextWatcher;

import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.widget.EditText;

final class BodyTextWatcher implements TextWatcher
{
	private final CalendarItemUpdateActivity activity;
	
	BodyTextWatcher(CalendarItemUpdateActivity activityParam)
	{
		activity = activityParam;
	}
	
	public final void afterTextChanged(Editable s)
    {    	
	}

    public final void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    	
    }

	public final void onTextChanged(CharSequence s, int start, int before, int count)
    {
		EditText body = (EditText) activity.findViewById(ViewIds.newBody);
		
        if (!activity.event.getBody().equals(body.getText().toString()))
        {
        	activity.modified = true;

        	activity.event.setBody(body.getText().toString().replace("\n", "<br/>"));
        	
        	// The line count only grows, by one per change: with bodyLines at 3 and the text now
        	// spanning 4 lines, the field is set to 4 lines and bodyLines becomes 4.
        	if (body.getLineCount() > activity.bodyLines)
        		body.setLines(++activity.bodyLines);
        }
    }
}
