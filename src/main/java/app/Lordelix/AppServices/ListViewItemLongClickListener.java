/*
 * Forwards list row long presses to the MobiListView's own long-click listener, calling
 * beforeItemClick first, the same way taps are handled.
 */
package app.Lordelix.AppServices;

import android.view.View;
import android.widget.AdapterView;

final class ListViewItemLongClickListener implements AdapterView.OnItemLongClickListener
{
   final MobiListView listView;

   ListViewItemLongClickListener(MobiListView listView)
   {
      this.listView = listView;
   }

   @Override
   public final boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l)
   {
      listView.beforeItemClick();
      if (DebugFlags.enabled)
         AppUtils.log(MobiListView.logTag, "LONG CLICK");
      // Returns false, so the press is not consumed, when no listener is set or a refresh is under
      // way. Otherwise the outer listener decides, given a position shifted past the header views.
      return listView.itemLongClickListener != null && listView.refreshState == RefreshState.PULL_TO_REFRESH ? listView.itemLongClickListener.onItemLongClick(adapterView, view, i - listView.getHeaderViewsCount(), l) : false;
   }
}
