/*
 * Posted to the folder list by FolderListAdapter's constructor, it calls restoreListPosition with
 * -1 on the activity.
 */
package app.Lordelix.MobiMail;

final class ResetSelectionRunnable implements Runnable
{
	final FolderListAdapter parent;
	
	ResetSelectionRunnable(FolderListAdapter folderListAdapter)
	{
		this.parent = folderListAdapter;
	}
	
	@Override
	public void run() {
		this.parent.activity.restoreListPosition(-1);		
	}
}
