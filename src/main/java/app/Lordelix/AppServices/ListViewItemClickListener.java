/*
 * Forwards list row taps to the MobiListView's own item click listener. It first calls the list's
 * beforeItemClick hook and logs when debug flags are on.
 */
package app.Lordelix.AppServices;

import android.view.View;
import android.widget.AdapterView;

final class ListViewItemClickListener implements AdapterView.OnItemClickListener
{
   final MobiListView listView;

   ListViewItemClickListener(MobiListView listView)
   {
      this.listView = listView;
   }

   @Override
   public final void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
   {
      listView.beforeItemClick();
      if (DebugFlags.enabled)
         AppUtils.log(MobiListView.logTag, "CLICK");
      // Taps reach the outer listener only while the list is idle in PULL_TO_REFRESH. The position
      // is shifted past the header views, so with one header a tap on row 3 arrives as 2.
      if (listView.itemClickListener != null && listView.refreshState == RefreshState.PULL_TO_REFRESH)
         listView.itemClickListener.onItemClick(adapterView, view, i - listView.getHeaderViewsCount(), l);
   }
}
