package app.Lordelix.AppServices;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The app's ViewPager for swiping between emails, notes and tasks. It is declared in the view
 * layouts, hence the (Context, AttributeSet) constructor.
 */
public class MobiViewPager extends ViewPager
{
   public MobiViewPager(Context context)
   {
      super(context);
   }

   public MobiViewPager(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }
}
