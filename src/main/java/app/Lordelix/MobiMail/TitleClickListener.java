/*
 * Handles taps on the folder title and back arrow set up by FolderListAdapter: the view's tag, a
 * parent folder id or an empty string, goes to onClickTitle with code 1000.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class TitleClickListener implements View.OnClickListener
{
	final FolderListAdapter parent;
	final ListFoldersActivity activity;
	
	TitleClickListener(FolderListAdapter folderListAdapter, ListFoldersActivity listFoldersActivity)
	{
		this.parent = folderListAdapter;
		this.activity = listFoldersActivity;
	}

	@Override
	public final void onClick(View paramView)
	{
		this.activity.onClickTitle((String)paramView.getTag(), 1000);
		
	}
}
