package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.TwoButtonDialog;

final class SaveDialogCancelListener implements View.OnClickListener {
	final SaveDialogRunnable parent;
	final TwoButtonDialog ad;
	
	SaveDialogCancelListener(SaveDialogRunnable parent, TwoButtonDialog ad) {
		this.parent = parent;
		this.ad = ad;
	}
	
	@Override
	public final void onClick(View v) {
		// Only closes the dialog; the note is not sent.
		ad.dismiss();
	}
}
