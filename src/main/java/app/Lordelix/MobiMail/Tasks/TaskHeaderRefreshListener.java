/*
 * Callback that rebuilds the fragment's header when invoked. ViewTaskFragment passes it to the
 * category dialog.
 */
package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.MobiMail.Callback;

final class TaskHeaderRefreshListener implements Callback
{
	private final ViewTaskFragment fragment;

	TaskHeaderRefreshListener(ViewTaskFragment taskFragment)
	{
		this.fragment = taskFragment;
	}

	@Override
	public final void invoke()
	{
		this.fragment.refreshHeader();
	}

}
