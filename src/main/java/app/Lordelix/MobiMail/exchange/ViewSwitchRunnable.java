/*
 * Resets the row's background after the highlight flash and fits the title and subtitle to the
 * shown switcher child: child 0 gets single lines cut with an ellipsis at the end, and any other
 * child shows full wrapped text.
 */
package app.Lordelix.MobiMail.exchange;

import android.text.TextUtils;

import app.Lordelix.AppServices.AppUtils;

final class ViewSwitchRunnable implements Runnable
{
	final ViewSwitchClickListener parent;
	
	ViewSwitchRunnable(ViewSwitchClickListener parent)
	{
		this.parent = parent;
	}
	
	public final void  run() 
	{	
		parent.view.setBackgroundColor(AppUtils.getNormalColor());
			
		// This runs after showNext, so the layout follows the child that just became visible.
		if(parent.switcher.getDisplayedChild() == 0)
		{
			parent.titleView.setSingleLine(true);
			parent.titleView.setEllipsize(TextUtils.TruncateAt.END);
			parent.subtitleView.setSingleLine(true);
			parent.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		}
		else
		{
			parent.titleView.setSingleLine(false);
			parent.titleView.setEllipsize(null);
			parent.subtitleView.setSingleLine(false);
			parent.subtitleView.setEllipsize(null);
		}
	}
}
