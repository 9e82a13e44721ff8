/*
 * Click handler that empties its MobiRTEdit, replacing all text and the style spans on it.
 */
package app.Lordelix.AppServices;

import android.view.View;

final class RichTextClearClick implements View.OnClickListener 
{
	final MobiRTEdit editor;
	
	RichTextClearClick(MobiRTEdit edit)
	{
		editor = edit;
	}
	
    @Override
    public void onClick(View v) 
    {
    	editor.setText("");
    }
}
