/*
 * Asks for confirmation before an entry is removed. On click it hides the keyboard, reads the
 * entry id from the clicked view's tag and shows a cancelable two-button MessageDialog. The first
 * button passes the id and dialog to ViewRemoveClickListener, and the second passes the dialog to
 * DialogDismissListener2. Both get this listener so they can reach the owning CategoryEditDialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.RelativeLayout;

import org.holoeverywhere.widget.Button;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.MessageDialog;

/**
 * OnClickListener that asks for confirmation before deleting an entry
 */
final class DeleteEntryClickListener implements View.OnClickListener {
	
	@Override
	public final void onClick(final View view) {
		
		AppUtils.hideKeyboard(view, AppUtils.getWindowToken());
		
		// The tag must hold a Long; the unboxing cast throws if it is null or of another type.
		final long id = (Long) view.getTag();
		// Title, message and button labels are resolved through the host activity held by
		// CategoryEditDialog.
		final MessageDialog dialog = new MessageDialog(activity.activity, 
			activity.activity.getString(ResourceIds.CatEditDialog_04), activity.activity.getString(ResourceIds.CatEditDialog_03));
		dialog.setCancelable(true);
		Button b1 = (Button) dialog.findViewById(ViewIds.dialogButton1);
		b1.setText(activity.activity.getString(ResourceIds.global_delete));
		// Removal happens only from this button; the id and dialog go along so the removal
		// listener can act and then close it.
		b1.setOnClickListener(new ViewRemoveClickListener(this, id, dialog));
		Button b2 = (Button) dialog.findViewById(ViewIds.dialogButton2);
		b2.setText(activity.activity.getString(ResourceIds.global_cancel));
		b2.setOnClickListener(new DialogDismissListener2(this, dialog));
		dialog.show();
	}

	/**
	 * @param activity
	 * 			Parent dialog
	 * @param rLayout
	 * 			Parent layout
	 */
	DeleteEntryClickListener(final CategoryEditDialog activity, final RelativeLayout rLayout) {
		
		this.activity = activity;
		this.layout = rLayout;
	}
	
	final CategoryEditDialog activity;
	final RelativeLayout layout;
}
