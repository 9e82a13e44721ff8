/*
 * Handles a tap on the show-more bar. When the activity is in show-more state, it clears search
 * and sorting and flashes the layout. The list reset is deferred to ResetBackgroundRunnable.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;

import org.holoeverywhere.widget.LinearLayout;

final class ToggleSelectClickListener implements View.OnClickListener {

  final ListNotesActivity activity;
  final LinearLayout layout;

  ToggleSelectClickListener(final ListNotesActivity activity, final LinearLayout layout) {
    this.activity = activity;
    this.layout = layout;
  }

  @Override
  public final void onClick(final View view) {

    // Clearing showMoreMessage makes further taps do nothing until the flag is set again. The
    // defaults are field 0, ascending, with empty search.
    if (activity.showMoreMessage) {

      activity.searchText = "";
      activity.sortField = 0;
      activity.sortAscending = true;
      activity.showMoreMessage = false;
      layout.setBackgroundColor(AppUtils.getHighlightColor());
      layout.postDelayed(new ResetBackgroundRunnable(this), 100);
    }
  }
}
