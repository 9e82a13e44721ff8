/*
 * Pages through a fixed list of task ids, one ViewTaskFragment per position, keeping its own
 * fragment bookkeeping on top of FragmentStatePagerAdapter. Fragments are cached in a
 * position-keyed SparseArray and created on demand by getFragment. They are added and removed
 * through a single FragmentTransaction: instantiateItem and destroyItem open it lazily, and
 * finishUpdate commits it. With preloading on, the constructor builds fragments ahead of time and
 * restoreState leaves the cache untouched. saveState writes saved states and cached fragments to a
 * Bundle that restoreState reads back.
 */
package app.Lordelix.MobiMail.Tasks;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TaskPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter
{
	private final FragmentManager fragmentManager;
	private static final String TAG = TaskPagerAdapter.class.getName();
	/**
	 * Pending transaction shared by instantiateItem and destroyItem during one pager update. It is
	 * null whenever none is open.
	 */
	private FragmentTransaction transaction = null;
	/**
	 * Fragment.SavedState entries indexed by position. instantiateItem applies them and saveState
	 * persists them. Within this class only restoreState fills the list.
	 */
	public ArrayList savedStates = new ArrayList();
	private Fragment currentPrimary = null;
	/**
	 * Position-to-ViewTaskFragment cache. getFragment, instantiateItem, getItemPosition and
	 * restoreState fill it, and destroyItem clears one position at a time.
	 */
	private SparseArray fragments = new SparseArray();
	/**
	 * Select statement handed unchanged to every fragment created.
	 */
	private String statement;
	private List taskIds;
	private boolean preload;

	public TaskPagerAdapter(FragmentManager fragmentManager, String select, List taskIds, int startPos, boolean loadAll)
	{
		super(fragmentManager);
		this.fragmentManager = fragmentManager;
		this.statement = select;
		// The list is copied, so later changes to the caller's list do not alter getCount or
		// positions.
		this.taskIds = new ArrayList(taskIds);
		this.preload = loadAll;

		if (this.preload)
		{
			// Example: startPos 5 with 10 ids creates fragments for positions 0, 1, 4, 5 and 6
			// before the pager asks for any.
			this.preloadAround(startPos);
		}

	}

	@Override
	public Fragment getItem(int position)
	{

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "getItem ..." + position, new Object[0]);
		}
		return getFragment(position);

	}

	@Override
	public int getCount()
	{
		return taskIds.size();
	}

	@Override
	public int getItemPosition(Object object)
	{
		// -2 is PagerAdapter.POSITION_NONE, which makes the ViewPager drop the item. It is also
		// the result for null or for objects that are not ViewTaskFragment.
		int position = -2;
		if (null != object && object instanceof ViewTaskFragment)
		{

			String objectId = ((ViewTaskFragment) object).getTaskId();

			// Fragments are matched by task id. The position is kept if the task id is still in
			// taskIds; otherwise the fragment gets -2.
			position = taskIds.indexOf(objectId);
			boolean exists = position >= 0;
			exists &= position < taskIds.size();

			if (exists)
			{
				// Fills an empty slot with the object passed in.
				if (fragments.get(position) == null)
				{
					// A fragment already cached at that position is left in place, even if it is a
					// different object.
					fragments.put(position, (ViewTaskFragment) object);
				}

			}
			else
			{

				position = -2;

			}

		}

		return position;
	}

	private ViewTaskFragment getFragment(int position)
	{

		if (DebugFlags.enabled)
		{
			AppUtils.log(TAG, "getFragment..." + position, new Object[0]);
		}

		// The cache is checked first, so each position is created at most once until destroyItem
		// or restoreState clears its entry.
		ViewTaskFragment newFragment = (ViewTaskFragment) fragments.get(position);
		if (null == newFragment)
		{
			if (DebugFlags.enabled)
			{
				AppUtils.log(TAG, "getFragment loading..." + position, new Object[0]);
			}

			// taskIds.get throws IndexOutOfBoundsException for a position outside 0 to size-1.
			newFragment = ViewTaskFragment.newInstance((String) taskIds.get(position), statement);
			fragments.put(position, newFragment);

		}

		return newFragment;
	}

	private void preloadAround(int position)
	{

		// With 2 ids, only position 0 is preloaded here; with 3 or more, positions 0 and 1 are.
		// The loop then adds position-1 to position+1 within range, and getFragment skips
		// positions already cached.
		if (taskIds.size() > 1)
		{
			this.getFragment(0);
		}
		if (taskIds.size() > 2)
		{
			this.getFragment(1);
		}

		for (int i = position - 1; i <= position + 1; i++)
		{
			boolean valid = i >= 0;
			valid &= i < taskIds.size();

			if (valid)
			{
				this.getFragment(i);
			}

		}

	}

	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{

		if (transaction == null)
		{
			// Opened only when needed and shared with destroyItem. finishUpdate commits it once
			// per pager update.
			transaction = fragmentManager.beginTransaction();
		}

		Fragment f = getItem(position);
		// Saved state is applied only if one exists for this position. Errors from
		// setInitialSavedState are logged, and the fragment is shown without that state.
		if (savedStates.size() > position)
		{
			Fragment.SavedState savedState =
					(Fragment.SavedState) savedStates.get(position);
			if (savedState != null)
			{
				try
				{
					f.setInitialSavedState(savedState);

				}
				catch (Exception e)
				{
					AppUtils.logError(TAG, e);
				}
			}
		}

		// Menus start hidden. setPrimaryItem enables only the current page's menu.
		f.setMenuVisibility(false);

		// Adding a fragment that is already added would throw, so a cached fragment that is still
		// added is skipped.
		if (!f.isAdded())
		{
			transaction.add(container.getId(), f);
		}

		// Re-caches the fragment, which also covers one that getItem had just created.
		fragments.put(position, (ViewTaskFragment) f);

		return f;

	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		Fragment f = (Fragment) object;

		if (transaction == null)
		{
			transaction = fragmentManager.beginTransaction();
		}

		// Removal is only queued here. It takes effect when finishUpdate commits the transaction.
		transaction.remove(f);

		// The cache entry is dropped, so a new fragment is created if this position is shown
		// again.
		fragments.remove(position);

	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object)
	{
		Fragment f = (Fragment) object;
		// Nothing happens while the same fragment stays primary. Otherwise the old page's menu is
		// hidden and the new one's is shown, so only one page contributes options at a time.
		if (f != currentPrimary)
		{
			if (currentPrimary != null)
			{
				currentPrimary.setMenuVisibility(false);
			}
			if (f != null)
			{
				f.setMenuVisibility(true);
			}
			currentPrimary = f;
		}
	}

	@Override
	public void finishUpdate(ViewGroup container)
	{
		if (transaction != null)
		{
			// commit schedules the queued adds and removes, and clearing the field makes the next
			// update open a fresh transaction.
			transaction.commit();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// A page view belongs to the fragment whose getView returns that same instance.
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState()
	{
		Bundle state = null;
		// The Bundle is created only when there is something to store, so with no saved states and
		// no cached fragments the result is null.
		if (savedStates.size() > 0)
		{
			state = new Bundle();
			Fragment.SavedState[] fss = new Fragment.SavedState
					[savedStates.size()];
			savedStates.toArray(fss);
			state.putParcelableArray("states", fss);
		}
		// Saves every cached fragment under its position key.
		for (int i = 0; i < fragments.size(); i++)
		{
			Fragment f = (Fragment) fragments.valueAt(i);
			if (f != null)
			{
				if (state == null)
				{
					state = new Bundle();
				}
				// The key is "f" plus the position, for example "f3". restoreState parses the
				// number after "f" back into the position.
				String key = "f" + fragments.keyAt(i);
				try
				{
					// putFragment throws for a fragment that is not currently in the manager. Such
					// fragments are logged and left out of the Bundle.
					fragmentManager.putFragment(state, key, f);
				}
				catch (Exception e)
				{
					AppUtils.logError(TAG, e);
				}
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader)
	{
		// With preloading on, saved state is ignored and the cache built in the constructor stays.
		if (state != null && !preload)
		{
			Bundle bundle = (Bundle) state;
			bundle.setClassLoader(loader);
			Parcelable[] fss = bundle.getParcelableArray("states");
			savedStates.clear();
			// The cache is rebuilt only from the Bundle, discarding any fragments held before.
			fragments.clear();
			if (fss != null)
			{
				for (int i = 0; i < fss.length; i++)
				{
					savedStates.add((Fragment.SavedState) fss[i]);
				}
			}
			Iterator keys = bundle.keySet().iterator();
			while (keys.hasNext())
			{
				String key = (String) keys.next();
				// Only fragment entries use the "f" prefix, so the "states" entry is skipped here.
				if (key.startsWith("f"))
				{
					int index = Integer.parseInt(key.substring(1));
					Fragment f = fragmentManager.getFragment(bundle, key);
					if (f != null)
					{
						// Restored fragments start with hidden menus until setPrimaryItem picks
						// the current one.
						f.setMenuVisibility(false);
						fragments.put(index, (ViewTaskFragment) f);
					}
				}
			}
		}
	}

}
