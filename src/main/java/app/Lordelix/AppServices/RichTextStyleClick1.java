/*
 * Click handler that calls applyStyle(0) on its editor; its siblings RichTextStyleClick2 and 3
 * pass 1 and 2.
 */
package app.Lordelix.AppServices;

import android.view.View;

final class RichTextStyleClick1 implements View.OnClickListener 
{
	final MobiRTEdit editor;
	
	RichTextStyleClick1(MobiRTEdit edit)
	{
		editor = edit;
	}
	
    @Override
    public void onClick(View v) 
    {
    	editor.applyStyle(0);
    }
}
