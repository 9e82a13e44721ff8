/*
 * Keeps the inside auto-reply message in the activity's oofXml in step with an edit field. After
 * each edit it parses oofXml and, only when the text differs from the stored inside message,
 * refreshes the inside lines, stores the new text, writes the XML back and marks the activity
 * modified.
 */
package app.Lordelix.MobiMail;

import android.text.Editable;
import android.text.TextWatcher;

import app.Lordelix.MobiMail.exchange.OofSettings;

/**
 * TextWatcher that changes the inside message text in OOF metadata settings
 */
final class MessageTextWatcher implements TextWatcher {
	
	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
	@Override
	public final void afterTextChanged(Editable s) {
		
		final OofSettings settings = new OofSettings(activity.oofXml);
		// Setting the field to the text already stored leaves oofXml and the modified flag alone.
		if (!s.toString().equals(settings.getInsideMessage())) {
			// The line refresh runs before the new text is written into oofXml.
			activity.updateInsideLines();
			settings.setInsideMessage(s.toString());
			activity.oofXml = settings.toXml();
			activity.modified = true;
		}
	}
	
	/**
	 * @param activity
	 * 			Parent activity
	 */
	MessageTextWatcher(final PrefsOofActivity activity) {
		this.activity = activity;
	}
	
	private final PrefsOofActivity activity;
}
