/*
 * Long-press handler: outside multi-select mode it selects the pressed row through
 * selectEmailItem, passing true; in multi-select mode it does nothing more. It always returns
 * true, so the long press counts as consumed.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final ListEmailsActivity activity;

	ItemLongClickListener(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> parent, final View v,
			final int position, final long id) { if (DebugFlags.DEBUG) AppUtils.log(ListEmailsActivity.TAG, "onLongClick start...");

	if (!activity.adapter.getMultiSelect()) {
		activity.selectEmailItem(v, true);
	}
	 
	if (DebugFlags.DEBUG) AppUtils.log(ListEmailsActivity.TAG, "onLongClick end...");

	return true;
	}
}
