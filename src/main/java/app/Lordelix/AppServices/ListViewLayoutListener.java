/*
 * Reads the list header's height once, after the first layout that gives it a size. The height is
 * stored in a static field shared by every MobiListView, and the header padding is set to minus
 * that height unless a refresh is running.
 */
package app.Lordelix.AppServices;

import android.view.ViewTreeObserver;

final class ListViewLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
   final MobiListView listView;

   ListViewLayoutListener(MobiListView listView)
   {
      this.listView = listView;
   }

   @Override
   @SuppressWarnings("deprecation")
   public final void onGlobalLayout()
   {
      int headerHeight = listView.headerView.getHeight();

      if (headerHeight > 0)
      {
         MobiListView.headerHeight = headerHeight;
         if (MobiListView.headerHeight > 0 && listView.refreshState != RefreshState.REFRESHING)
         {
            listView.setHeaderPadding(-MobiListView.headerHeight);
            listView.requestLayout();
         }
      }

      // Removed after its first run, so the measurement and padding happen once;
      // removeGlobalOnLayoutListener is the deprecated name, hence the suppression.
      listView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
   }
}
