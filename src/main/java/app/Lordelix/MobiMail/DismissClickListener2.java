/*
 * Click listener that dismisses the CategoryAddDialog it was built with, whatever view was
 * clicked.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
	final CategoryAddDialog dialog;

	DismissClickListener2(final CategoryAddDialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View v) {
		dialog.dismiss();
	}
}
