/*
 * Feeds a view pager with one ViewEmailFragment per email id in items. Fragments are made lazily
 * and cached by position in fragments. instantiateItem and destroyItem queue their adds and
 * removes on one pending FragmentTransaction, opened on demand and committed in finishUpdate. Only
 * the primary page shows its menu. saveState stores the saved states and each cached fragment
 * under an "f" plus position key; restoreState reads them back unless the adapter preloads.
 */
package app.Lordelix.MobiMail;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;

public class EmailPagerAdapter
        extends android.support.v4.app.FragmentStatePagerAdapter {
    /**
     * Fragment.SavedState entries indexed by page position. A null entry, or a position past the
     * end, means no state is applied to that page.
     */
    public ArrayList savedStates;
    private static final String TAG = EmailPagerAdapter.class.getName();
    private final FragmentManager fragmentManager;
    /**
     * The one open transaction shared by the add/remove callbacks and finishUpdate. It is null
     * when none is open.
     */
    private FragmentTransaction transaction;
    private Fragment primaryItem;
    private List items;
    private boolean preload;
    private SparseArray fragments;
    private String accountEmail;
    private String mailboxType;

    /**
     * items is copied, so later changes to the caller's list do not change the page count. With
     * preload set, pages around currentItem are built right away.
     */
    public EmailPagerAdapter(FragmentManager fm, String accountEmail, String mailboxType, List items, int currentItem, boolean preload) {
        super(fm);
        transaction = null;
        savedStates = new ArrayList();
        primaryItem = null;
        fragments = new SparseArray();
        fragmentManager = fm;
        this.accountEmail = accountEmail;
        this.mailboxType = mailboxType;
        this.items = new ArrayList(items);
        this.preload = preload;
        if (this.preload)
            preloadPages(currentItem);
    }

    @Override
    public Fragment getItem(int position) {
        if (DebugFlags.enabled)
            AppUtils.logDebug(TAG, "getItem ..." + position, new Object[0]);
        return getFragment(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A position is kept only if the email id is still in items. Anything else is
        // POSITION_NONE, so the pager removes it.
        if (object != null && (object instanceof ViewEmailFragment)) {
            String emailId = ((ViewEmailFragment) object).getEmailId();
            // indexOf uses equals, so if ids repeat, the first match gives the position.
            int index = items.indexOf(emailId);
            boolean positionFound = (index >= 0) & (index < items.size());
            int position;

            if (positionFound) {
                position = index;
                // If nothing is cached at the new index, getFragment builds a fragment for that
                // slot.
                if (fragments.get(position) == null) {
                    getFragment(position);
                }
            } else {
                // POSITION_NONE
                position = -2;
            }

            return position;
        } else {
            // POSITION_NONE
            return -2;
        }
    }

    /**
     * Returns the fragment cached at position, or makes one for items[position] and caches it. A
     * position outside items throws from items.get.
     */
    private ViewEmailFragment getFragment(int position) {
        if (DebugFlags.enabled)
            AppUtils.logDebug(TAG, "getFragment..." + position, new Object[0]);
        ViewEmailFragment fragment = (ViewEmailFragment) fragments.get(position);
        if (fragment == null) {
            if (DebugFlags.enabled)
                AppUtils.logDebug(TAG, "getFragment loading..." + position, new Object[0]);
            fragment = ViewEmailFragment.newInstance(accountEmail, (String) items.get(position), mailboxType);
            fragments.put(position, fragment);
        }
        return fragment;
    }

    /**
     * Builds the first page, the second page, and the pages on each side of currentIndex. Example:
     * with 5 items and currentIndex 3, pages 0 and 1 are built, then pages 2, 3 and 4. With 1
     * item, only the loop runs, and it builds page 0.
     */
    private void preloadPages(int currentIndex) {
        if (items.size() > 1)
            getFragment(0);
        if (items.size() > 2) {
            getFragment(1);
        }
        for (int i = currentIndex - 1; i <= currentIndex + 1; i++) {
            boolean inRange = (i >= 0) & (i < items.size());
            if (inRange) {
                getFragment(i);
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Opens the shared transaction lazily. It stays open until finishUpdate commits it.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        Fragment fragment = getItem(position);
        // setInitialSavedState throws on a fragment that is already added. Such failures are
        // logged, and the page is still shown.
        if (savedStates.size() > position) {
            Fragment.SavedState savedState = (Fragment.SavedState) savedStates.get(position);
            if (savedState != null) {
                try {
                    fragment.setInitialSavedState(savedState);
                } catch (Exception e) {
                    AppUtils.logError(TAG, e);
                }
            }
        }
        fragment.setMenuVisibility(false);
        // A cached fragment that is already added is reused without a second add.
        if (!fragment.isAdded())
            transaction.add(container.getId(), fragment);
        fragments.put(position, (ViewEmailFragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (transaction == null)
            transaction = fragmentManager.beginTransaction();

        transaction.remove(fragment);
        // Dropping the cache slot means a later visit to this position builds a new fragment
        // through getFragment.
        fragments.remove(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Moves menu visibility to the new primary fragment. Repeated calls with the same fragment
        // do nothing.
        if (fragment != primaryItem) {
            if (primaryItem != null)
                primaryItem.setMenuVisibility(false);

            if (fragment != null)
                fragment.setMenuVisibility(true);

            primaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Commits everything queued since the last update, then clears the field so the next pass
        // opens a new transaction.
        if (transaction != null) {
            transaction.commit();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Returns null when there are no saved states and no cached fragments. Example: fragments
        // cached at positions 2 and 3 are stored under "f2" and "f3".
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState states[] = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(states);
            state.putParcelableArray("states", states);
        }
        for (int i = 0; i < fragments.size(); i++) {
            Fragment fragment = (Fragment) fragments.valueAt(i);
            if (fragment != null) {
                if (state == null) {
                    state = new Bundle();
                }
                String key = "f" + fragments.keyAt(i);
                // putFragment throws for a fragment the manager does not hold. That fragment is
                // logged and skipped.
                try {
                    fragmentManager.putFragment(state, key, fragment);
                } catch (Exception e) {
                    AppUtils.logError(TAG, e);
                }
            }
        }

        return state;
    }

    @Override
    public void restoreState(Parcelable savedState, ClassLoader loader) {

        // Skipped when preload is set, so the fragments built by the constructor are kept.
        if (savedState != null && !preload) {
            Bundle bundle = (Bundle) savedState;
            bundle.setClassLoader(loader);
            Parcelable states[] = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            if (states != null) {
                for (int i = 0; i < states.length; i++)
                    savedStates.add((Fragment.SavedState) states[i]);

            }
            // The text after the "f" prefix is the position, so "f4" goes back to position 4. A
            // key starting with "f" and a non-numeric rest makes parseInt throw.
            for (String key : bundle.keySet()) {
                if (key.startsWith("f")) {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        f.setMenuVisibility(false);
                        fragments.put(index, (ViewEmailFragment) f);
                    }
                }
            }

        }
    }
}
