/*
 * Runnable that clears the error shown on the held EditText when run.
 */
package app.Lordelix.MobiMail;

import android.widget.EditText;

final class ClearErrorRunnable2 implements Runnable
{
	final EditText editText;

	ClearErrorRunnable2(EditText editText)
	{
		this.editText = editText;
	}

	@Override
	public void run()
	{
		editText.setError(null);
	}

}
