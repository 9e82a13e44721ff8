package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

final class DialogDismissListener2 implements View.OnClickListener {
	
	final DeleteEntryClickListener owner;
	final TwoButtonDialog dialog;
	
	DialogDismissListener2(DeleteEntryClickListener pOwner, TwoButtonDialog pDialog) {
		owner = pOwner;
		dialog = pDialog;
	}
	
	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
