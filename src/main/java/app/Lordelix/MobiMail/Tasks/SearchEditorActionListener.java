package app.Lordelix.MobiMail.Tasks;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

//Capture the Enter key on the keyboard to allow performing the search by pressing the Enter key...
final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	SearchTasksDialog dialog;
	
	public SearchEditorActionListener(SearchTasksDialog searchDialog) {
		dialog = searchDialog;
	}
	
	@Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		boolean handled = false;
        // Only the IME search action runs the search. Other actions return false and keep their
        // default handling.
        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
        	
        	dialog.performSearch();
            handled = true;
        }
        
        return handled;
    }
    
}
