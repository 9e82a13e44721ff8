/*
 * Action callback created in ViewNoteFragment.onCreate that forwards the action to that fragment's
 * handleOkButton.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.AppServices.ActionCallback;

final class ViewNoteCallback2 implements ActionCallback{
	final ViewNoteFragment fragment;
	ViewNoteCallback2(ViewNoteFragment fragment){
		this.fragment=fragment;
	}

	@Override
	public final void onAction() {

        fragment.handleOkButton();
	}

}
