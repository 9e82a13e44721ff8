/*
 * Callback that redraws a ViewNoteFragment's header; ViewNoteFragment passes it as the finish
 * callback of its category dialog.
 */
package app.Lordelix.MobiMail.Notes;

import app.Lordelix.MobiMail.Callback;

final class HeaderRefreshListener implements Callback {
	final ViewNoteFragment fragment;
	HeaderRefreshListener(ViewNoteFragment fragment){
		this.fragment=fragment;
		
	}

   

    @Override
    public final void invoke() {

        fragment.displayHeader();

    }


}
