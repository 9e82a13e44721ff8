/*
 * Flips a ViewSwitcher on click and flashes the row with the highlight color. After 75
 * milliseconds, ViewSwitchRunnable restores the color and sets the title and subtitle line mode
 * for the child now shown.
 */
package app.Lordelix.MobiMail.exchange;

import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import app.Lordelix.AppServices.AppUtils;

final class ViewSwitchClickListener implements View.OnClickListener
{
	final Email parent;
	final ViewSwitcher switcher;
	final View view;
	final TextView titleView;
	final TextView subtitleView;
	
	ViewSwitchClickListener(Email parent, ViewSwitcher switcher, View view, TextView titleView, TextView subtitleView)
	{
		this.parent = parent;
		this.switcher = switcher;
		this.view = view;
		this.titleView = titleView;
		this.subtitleView = subtitleView;
	}

	public final void onClick(View v)
	{
		switcher.showNext();
			
		view.setBackgroundColor(AppUtils.getHighlightColor());			
			
		// The 75 ms delay keeps the highlight visible briefly before it is reset.
		view.postDelayed(new ViewSwitchRunnable(this), 75);
	}
}
