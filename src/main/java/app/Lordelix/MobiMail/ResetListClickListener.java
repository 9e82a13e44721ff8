/*
 * Click handler for the list's more area. If a custom arrangement is active, it resets search,
 * filter and sort to defaults, flashes the area in the highlight colour, and after 100 ms restores
 * its colour and clears the list. Otherwise, unless a sync is pending, it disables the refresh
 * buttons and loads more rows.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import org.holoeverywhere.widget.LinearLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

final class ResetListClickListener implements View.OnClickListener {
	final ListEmailsActivity activity;

	ResetListClickListener(final ListEmailsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final View view) {
		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "resetVariables moreListener OnClick start...");

		if (activity.customArrangement) {
			activity.searchText = "";
			activity.readFilter = 2;
			activity.flaggedFilter = false;
			activity.followUpFilter = false;
			activity.notFlaggedFilter = false;
			activity.sortColumn = 0;
			activity.sortDescending = true;
			activity.customArrangement = false;

			final LinearLayout customArrangementLinearLayout = (LinearLayout) activity
					.findViewById(ViewIds.moreClickAreaLL);
			customArrangementLinearLayout.setBackgroundColor(AppUtils.getHighlightColor());

			// The 100 ms delay keeps the highlight visible briefly before
			// RestoreBackgroundRunnable resets the colour and clears the list.
			customArrangementLinearLayout.postDelayed(
					new RestoreBackgroundRunnable(this, customArrangementLinearLayout), 100L);
		} else if (!activity.syncPending) {
			activity.setRefreshButtonsEnabled(false);
			activity.flashMoreRows();
			activity.addMoreRows();
		}

		if (DebugFlags.DEBUG)
			AppUtils.log(ListEmailsActivity.TAG, "resetVariables moreListener OnClick end...");
	}
}
