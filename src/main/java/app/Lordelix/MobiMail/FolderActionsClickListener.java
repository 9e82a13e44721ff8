/*
 * Commits the pending category edits held by a CategoryEditDialog when its button is clicked, then
 * invokes the dialog's connection and dismisses the dialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.MobiMail.exchange.Category;

final class FolderActionsClickListener implements View.OnClickListener {

	final CategoryEditDialog folderDialog;

	//constructor
	FolderActionsClickListener(CategoryEditDialog dialog) {
		this.folderDialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		int action;
		for (Category category : folderDialog.categoriesById.values()) {
			// categoryRows maps a category id to a pending action code: 2 saves, 1 deletes, 0
			// adds; a category with no entry or any other code is skipped.
			Integer actionObj = folderDialog.categoryRows.get(category.getCategoryId());
			if(actionObj!=null) {
				action = actionObj;
				if(action==2)
					category.save();
				else if(action==1)
					category.delete();
				else if(action==0)
					category.add();
			}
		}
		folderDialog.connection.invoke();
		folderDialog.dismiss();
	}
}
