package app.Lordelix.AppServices;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.Date;

import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

/**
 * Pull-to-refresh list of emails, notes and tasks. Its first row is the ptr_header layout, kept
 * out of sight by a negative top padding. Pulling the list down at its top uncovers the header;
 * pulled far enough and released, the header stays shown as "refreshing" and the RefreshListener
 * runs until the owner calls onRefreshComplete. Item clicks pass through (with the header row
 * taken off the position) only while no pull is in progress.
 */
public class MobiListView extends ListView
{
   static final String logTag = MobiListView.class.getName();

   // The pull moves the header by the finger's distance divided by this, so it lags behind.
   private static final float PULL_RESISTANCE = 1.7f;

   /** Height of the header's content, measured once by ListViewLayoutListener. */
   static int headerHeight = -1;

   View headerView;
   RefreshState refreshState;
   AdapterView.OnItemClickListener itemClickListener;
   AdapterView.OnItemLongClickListener itemLongClickListener;

   private View headerContainer;
   private ImageView arrowImage;
   private ProgressBar spinner;
   private TextView headerText;
   private TextView lastUpdatedText;
   private RefreshListener refreshListener;
   private float previousY = -1;

   public MobiListView(Context context)
   {
      super(context);
      init();
   }

   public MobiListView(Context context, AttributeSet attrs)
   {
      super(context, attrs);
      init();
   }

   private void init()
   {
      setVerticalFadingEdgeEnabled(false);

      headerContainer = LayoutInflater.from(getContext()).inflate(LayoutResources.ptr_header, null);
      headerView = headerContainer.findViewById(ViewIds.ptr_id_header);
      arrowImage = (ImageView) headerContainer.findViewById(ViewIds.ptr_id_image);
      spinner = (ProgressBar) headerContainer.findViewById(ViewIds.ptr_id_spinner);
      headerText = (TextView) headerContainer.findViewById(ViewIds.ptr_id_text);
      lastUpdatedText = (TextView) headerContainer.findViewById(ViewIds.ptr_id_last_updated);
      lastUpdatedText.setVisibility(View.GONE);
      addHeaderView(headerContainer, null, false);

      setState(RefreshState.PULL_TO_REFRESH);

      super.setOnItemClickListener(new ListViewItemClickListener(this));
      super.setOnItemLongClickListener(new ListViewItemLongClickListener(this));
      getViewTreeObserver().addOnGlobalLayoutListener(new ListViewLayoutListener(this));
   }

   @Override
   public void setOnItemClickListener(AdapterView.OnItemClickListener listener)
   {
      itemClickListener = listener;
   }

   @Override
   public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener)
   {
      itemLongClickListener = listener;
   }

   public void setOnRefreshListener(RefreshListener listener)
   {
      refreshListener = listener;
   }

   /**
    * Top padding of the header row: -headerHeight hides it, 0 shows it whole, more stretches it.
    */
   final void setHeaderPadding(int padding)
   {
      headerContainer.setPadding(headerContainer.getPaddingLeft(), padding, headerContainer.getPaddingRight(), headerContainer.getPaddingBottom());
   }

   /**
    * A click ends any pull still being tracked, so the next move does not drag the header.
    */
   final void beforeItemClick()
   {
      previousY = -1;
   }

   /**
    * Shows the header as refreshing with the given text, for a refresh the app started itself.
    */
   public void setTextRefreshing(String text)
   {
      setState(RefreshState.REFRESHING);
      headerText.setText(text);
      setHeaderPadding(0);
      setSelection(0);
   }

   /**
    * True while a refresh shown in the header is running. With scrollToHeader the list is then
    * taken back to its top, so the running refresh can be seen.
    */
   public boolean isRefreshing(boolean scrollToHeader)
   {
      boolean running = refreshState == RefreshState.REFRESHING;
      if (running && scrollToHeader)
         setSelection(0);
      return running;
   }

   /**
    * Same as isRefreshing.
    */
   public boolean tryRefresh(boolean scrollToHeader)
   {
      return isRefreshing(scrollToHeader);
   }

   /**
    * Ends a refresh: the header returns to its pull state, is hidden again and shows the time of
    * this refresh.
    */
   public void onRefreshComplete()
   {
      onRefreshComplete(true);
   }

   /**
    * Ends a refresh; the header's "last updated" time is set only with stampTime (a manual refresh,
    * shown by the activity's own progress bar, passes false).
    */
   public void onRefreshComplete(boolean stampTime)
   {
      if (DebugFlags.enabled)
         AppUtils.log(logTag, "onRefreshComplete");
      setState(RefreshState.PULL_TO_REFRESH);
      if (stampTime)
      {
         String time = DateFormat.getTimeFormat(getContext()).format(new Date());
         lastUpdatedText.setText(getContext().getString(ResourceIds.ptr_last_updated, time));
         lastUpdatedText.setVisibility(View.VISIBLE);
      }
      if (headerHeight > 0)
         setHeaderPadding(-headerHeight);
   }

   /**
    * Same as onRefreshComplete(boolean).
    */
   public void finishRefresh(boolean stampTime)
   {
      onRefreshComplete(stampTime);
   }

   private void setState(RefreshState state)
   {
      refreshState = state;
      switch (state)
      {
         case PULL_TO_REFRESH:
            spinner.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setRotation(0);
            headerText.setText(ResourceIds.ptr_pull_to_refresh);
            break;
         case RELEASE_TO_REFRESH:
            spinner.setVisibility(View.GONE);
            arrowImage.setVisibility(View.VISIBLE);
            arrowImage.setRotation(180);
            headerText.setText(ResourceIds.ptr_release_to_refresh);
            break;
         case REFRESHING:
            spinner.setVisibility(View.VISIBLE);
            arrowImage.setVisibility(View.GONE);
            headerText.setText(ResourceIds.ptr_refreshing);
            break;
         default:
            break;
      }
   }

   @Override
   public boolean onTouchEvent(MotionEvent event)
   {
      switch (event.getAction())
      {
         case MotionEvent.ACTION_DOWN:
            // A pull can only begin with the list at its very top.
            previousY = getFirstVisiblePosition() == 0 ? event.getY() : -1;
            break;

         case MotionEvent.ACTION_MOVE:
            if (previousY != -1 && refreshState != RefreshState.REFRESHING && headerHeight > 0 && getFirstVisiblePosition() == 0)
            {
               float y = event.getY();
               int padding = headerContainer.getPaddingTop() + (int) ((y - previousY) / PULL_RESISTANCE);
               previousY = y;
               if (padding > -headerHeight)
               {
                  setHeaderPadding(padding);
                  setState(padding > 0 ? RefreshState.RELEASE_TO_REFRESH : RefreshState.PULL_TO_REFRESH);
                  // While the header is being dragged the list itself must not scroll.
                  return true;
               }
               setHeaderPadding(-headerHeight);
            }
            break;

         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            if (previousY != -1 && refreshState == RefreshState.RELEASE_TO_REFRESH)
            {
               setState(RefreshState.REFRESHING);
               setHeaderPadding(0);
               if (DebugFlags.enabled)
                  AppUtils.log(logTag, "pulled to refresh");
               if (refreshListener != null)
                  refreshListener.onRefresh();
            }
            else if (previousY != -1 && refreshState == RefreshState.PULL_TO_REFRESH && headerHeight > 0)
            {
               // Not pulled far enough: the header goes back out of sight.
               setHeaderPadding(-headerHeight);
            }
            previousY = -1;
            break;

         default:
            break;
      }
      return super.onTouchEvent(event);
   }
}
