/*
 * Click handler that calls applyStyle(1) on its editor; the meaning of 1 lives in applyStyle.
 */
package app.Lordelix.AppServices;

import android.view.View;

final class RichTextStyleClick2 implements View.OnClickListener 
{
	final MobiRTEdit editor;
	
	RichTextStyleClick2(MobiRTEdit edit)
	{
		editor = edit;
	}
	
    @Override
    public void onClick(View v) 
    {
    	editor.applyStyle(1);
    }
}
