/*
 * Removes an EditText's error message when run; PrefsUtils.showError posts it 3000 ms after
 * setting one.
 */
package app.Lordelix.MobiMail;

import org.holoeverywhere.widget.EditText;

final class ClearErrorRunnable implements Runnable {
    
	final EditText editText;
	
    ClearErrorRunnable(EditText pEditText) {
		editText = pEditText;
	}
	
	@Override
	public final void run() {
		editText.setError(null);
	}
}
