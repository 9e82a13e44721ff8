/*
 * ActionCallback that forwards onAction to the fragment's handleOkButton. ViewTaskFragment keeps
 * one as refreshListener for its error dialogs.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.ActionCallback;

final class TaskFragmentOkListener implements ActionCallback
{
	private final ViewTaskFragment fragment;

	TaskFragmentOkListener(ViewTaskFragment taskFragment)
	{
		this.fragment = taskFragment;
	}

	@Override
	public final void onAction()
	{
		this.fragment.handleOkButton();
	}

}
