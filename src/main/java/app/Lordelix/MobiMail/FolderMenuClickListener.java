/*
 * Handles the single-item folder menu opened by a long press in FolderListAdapter, using the
 * action code and folder tag fixed at construction. Item 0 with action 1 adds the folder to
 * favorites, refreshes the list and shows the title bar and favorites button. With action 2 it
 * removes the favorite; once no favorites remain it hides the button and sets its tag to 1000,
 * then returns to the top level and refreshes.
 */
package app.Lordelix.MobiMail;

import android.content.DialogInterface;
import android.view.View;

import org.holoeverywhere.widget.LinearLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.database.FolderTable;

final class FolderMenuClickListener implements DialogInterface.OnClickListener
{
	final FolderListAdapter parent;
	final int action;
	final String tag;
	
	FolderMenuClickListener(FolderListAdapter folderListAdapter, int action, String tag)
	{
		this.parent = folderListAdapter;
		this.action = action;
		this.tag = tag;
	}
	
	public void onClick(DialogInterface d, int which) {
		switch (which) {
		case 0:
			switch (this.action) {
			case 1:
				this.parent.dataManager.addFavorite(this.tag);
				AppUtils.refreshAdapter(this.parent.activity);
				LinearLayout linLayTitle = (LinearLayout) this.parent.activity.findViewById(ViewIds.titleLL);
				linLayTitle.setVisibility(View.VISIBLE);
				this.parent.activity.favButton.setVisibility(View.VISIBLE);
				break;
			case 2: 
				this.parent.dataManager.removeFavorite(this.tag);
				if (FolderTable.countFavorites(MobiMailApp.getCurrAccount().getAccountId())
						== 0) {
					this.parent.activity.favButton.setVisibility(View.GONE);
					this.parent.activity.favButton.setTag(1000);
				}
				this.parent.activity.showTopLevel();
				AppUtils.refreshAdapter(this.parent.activity);
				break;
			}
			break;
		}
	}
}
