package app.Lordelix.AppServices;

import android.text.Html;
import android.text.Selection;
import android.text.Spanned;
import android.view.View;

/**
 * On each click, builds an image span from the fixed source string through the editor's image
 * getter and inserts it at the selection start.
 */
final class RichTextImageInsertClick implements View.OnClickListener 
{
	final MobiRTEdit editor;
	final String imageSource;
	
	RichTextImageInsertClick(MobiRTEdit edit, String source)
	{
		editor = edit;
		imageSource = source;
	}
	
    @Override
    public void onClick(View v) 
    {
    	// Get the current selected insertion point
        int start = Selection.getSelectionStart(editor.getText());
        
        // Build an image span for the source through the editor's image getter
        Spanned html = Html.fromHtml("<img src=\"" + imageSource + "\">", editor.imageGetter, null);
        
        // Add the image span at the insertion point
        editor.getText().insert(start, html);
    }
}
