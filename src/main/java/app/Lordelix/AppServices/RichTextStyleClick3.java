/*
 * Click handler that calls applyStyle(2) on its editor; the meaning of 2 lives in applyStyle.
 */
package app.Lordelix.AppServices;

import android.view.View;

final class RichTextStyleClick3 implements View.OnClickListener 
{
	final MobiRTEdit editor;
	
	RichTextStyleClick3(MobiRTEdit edit)
	{
		editor = edit;
	}
	
    @Override
    public void onClick(View v) 
    {
    	editor.applyStyle(2);
    }
}
