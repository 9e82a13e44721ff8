package app.Lordelix.MobiMail;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class EditorDoneListener implements TextView.OnEditorActionListener
{
    final Get_pC_Activity activity;

    EditorDoneListener(Get_pC_Activity activity)
    {
        this.activity = activity;
    }

    @Override
    public final boolean onEditorAction(TextView exampleView, int actionId, KeyEvent event)
    {
        //if triggered by an IME action
        if(null == event) {
            //if the action is Done or Next
            if((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)) {
                activity.submitPin();
            } else {
                return false; // Don't consume the event.
            }
        }
        //if triggered by a keyboard
        else
        {
            // A hardware Enter key arrives as IME_NULL together with a key event.
            if(actionId != EditorInfo.IME_NULL) {
                return false; // Don't consume the event.
            }
            //if key down
            if(event.getAction() == KeyEvent.ACTION_DOWN) {
                // Submitting only on ACTION_DOWN, while still consuming ACTION_UP, keeps one key
                // press from submitting twice.
                activity.submitPin();
            } else {
                return true; // Consume events only on down event.
            }
        }
        return true;
    }
}
