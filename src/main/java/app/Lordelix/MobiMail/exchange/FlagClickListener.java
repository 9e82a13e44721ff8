/*
 * Cycles a message's flag on click by editing a copy of the Email and handing it to
 * updateFlagState with a FlagActionCallback. The static Email.initialized flag blocks further
 * clicks until that callback finishes.
 */
package app.Lordelix.MobiMail.exchange;

import android.view.View;

import app.Lordelix.MobiMail.ViewEmailActivity;

import java.util.Calendar;

final class FlagClickListener implements View.OnClickListener
{
	final Email parent;
	final ViewEmailActivity activity;
	final View view;
	
	FlagClickListener(Email parent, ViewEmailActivity activity, View view)
	{
		this.parent = parent;
		this.activity = activity;
		this.view = view;
	}
	
	public final void onClick(View v)
	{
		// The flag is set here and cleared by FlagActionCallback's onCancel or onError, so a
		// double tap starts one update.
		if(!Email.initialized)
		{
			Email.initialized = true;
			
			Email flagEditor = new Email(parent);
			
			// The cycle is 1 to -1 with all dates cleared, 2 to 1 with the completed date set to
			// now, and any other state to 2 with start and end set to now; from -1 the taps go 2,
			// 1, -1.
			if(parent.getFlagState() == 1){
				flagEditor.setFlagState(-1);
				flagEditor.setFlagCompletedDate((Calendar) null);
				flagEditor.setFlagEndDate((Calendar) null);
				flagEditor.setFlagStartDate((Calendar) null);
			}
			else if(parent.getFlagState() == 2){
				flagEditor.setFlagState(1);
				flagEditor.setFlagCompletedDate(Calendar.getInstance());
				flagEditor.setFlagEndDate((Calendar) null);
				flagEditor.setFlagStartDate((Calendar) null);
			}
			else {
				flagEditor.setFlagState(2);
				flagEditor.setFlagCompletedDate((Calendar) null);
				flagEditor.setFlagEndDate(Calendar.getInstance());
				flagEditor.setFlagStartDate(Calendar.getInstance());
			}
						
			flagEditor.updateFlagState(new FlagActionCallback(this, flagEditor));
		}
	}
}
