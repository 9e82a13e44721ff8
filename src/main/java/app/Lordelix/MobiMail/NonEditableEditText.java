/*
 * EditText whose getDefaultEditable returns false, so the error text in the copy dialog cannot be
 * typed over.
 */
package app.Lordelix.MobiMail;

import android.content.Context;

import org.holoeverywhere.widget.EditText;

final class NonEditableEditText extends EditText {
	final ShowCopyDialogListener parent;
	
	NonEditableEditText(ShowCopyDialogListener parent, Context context) {
		super(context);
		this.parent = parent;
	}
	
	@Override
	public final boolean getDefaultEditable() {
		return false;
	}
}
