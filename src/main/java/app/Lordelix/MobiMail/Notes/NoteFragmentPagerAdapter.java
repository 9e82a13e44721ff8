/*
 * Supplies one ViewNoteFragment per note id to a ViewPager, building fragments lazily and caching
 * them by page position in a SparseArray. instantiateItem and destroyItem queue adds and removes
 * in one pending FragmentTransaction, and those changes take effect only when finishUpdate commits
 * it. setPrimaryItem lets only the current page show its menu. saveState and restoreState carry
 * saved fragment states and the cached fragments across recreation, keyed by position. When
 * preloading is on, restored state is ignored and the fragments built in the constructor are kept.
 */
package app.Lordelix.MobiMail.Notes;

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
import java.util.List;

public class NoteFragmentPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
    private static final String LOG_TAG = NoteFragmentPagerAdapter.class
            .getName();

    private final FragmentManager fragmentManager;
    /**
     * Begun lazily by instantiateItem or destroyItem and set back to null by finishUpdate after
     * the commit, so one transaction collects all changes of an update pass.
     */
    private FragmentTransaction transaction = null;
    private String selectStatement;
    /**
     * Private copy of the ids; a page position is an index into this list, and its size is the
     * page count.
     */
    private List noteIds;

    /**
     * Per-position Fragment.SavedState list: restoreState fills it, and instantiateItem applies
     * entry n to page n when the list is long enough.
     */
    public ArrayList savedStates = new ArrayList();
    private Fragment currentPrimary = null;
    private boolean preload;
    /**
     * Cache from page position to ViewNoteFragment, shared by getItem, getItemPosition,
     * instantiateItem, destroyItem and the two state methods.
     */
    private SparseArray fragments = new SparseArray();

    /**
     * 
     * @param fm The FragmentManager.
     * @param passedSelectStatement
     *            The SELECT statement passed on to each note fragment.
     * @param passedNoteIds The list of notes in the viewpager.
     * @param notePosition The index of the note in the viewpager,
     * @param preLoadPages Preload pages before and after the note.
     */
    public NoteFragmentPagerAdapter(final FragmentManager fm,
            final String passedSelectStatement, final List passedNoteIds,
            final int notePosition, final boolean preLoadPages) {
        super(fm);

        fragmentManager = fm;

        this.selectStatement = passedSelectStatement;
        // Copied, so later changes to the caller's list do not shift page positions.
        this.noteIds = new ArrayList(passedNoteIds);
        preload = preLoadPages;
        // Preloaded fragments exist before the pager asks for them; restoreState returns early in
        // this mode so they are not replaced.
        if (preload) {
            preloadFragments(notePosition);
        }
    }

    @Override
    public Fragment getItem(final int notePosition) {

        if (DebugFlags.enabled)
            AppUtils.log(LOG_TAG, "getItem ..." + notePosition);

        // Returns the cached fragment for this position, or a new one built from that note id.
        return getFragment(notePosition);

    }

    @Override
    public int getCount() {
        return noteIds.size();
    }

    @Override
    public int getItemPosition(final Object object) {
        int retval;

        // The position is found from the fragment's note id, so a fragment whose note left the
        // list gets POSITION_NONE. The upper bound is the number of notes.
        if (object != null && object instanceof ViewNoteFragment) {
            ViewNoteFragment fragment = (ViewNoteFragment) object;
            final String noteId = fragment.getNoteId();
            final int pos = noteIds.indexOf(noteId);
            final boolean validPosition = (pos >= 0) & (pos < noteIds.size());
            if (validPosition) {
                // Refills the cache for that position when it is empty, for example after
                // destroyItem removed the entry; the newly built fragment is stored, not the
                // object passed in.
                if (fragments.get (pos) == null) {
                    getFragment(pos);
                }
                retval = pos;
            } else {
                retval = POSITION_NONE;
            }
        } else {
            retval = POSITION_NONE;
        }
        return retval;
    }

    private ViewNoteFragment getFragment(final int notePosition) {

        if (DebugFlags.enabled)
            AppUtils.log(LOG_TAG, "getFragment..." + notePosition);

        // On a miss the fragment is built from noteIds and cached, so repeated calls for one
        // position share an instance until destroyItem or restoreState clears it; a position
        // outside the list throws from noteIds.get.
        ViewNoteFragment retval = (ViewNoteFragment) fragments
                .get(notePosition);

        if (retval == null) {

            if (DebugFlags.enabled)
                AppUtils.log(LOG_TAG, "getFragment loading..." + notePosition);

            final String noteId = (String) noteIds.get(notePosition);
            retval = ViewNoteFragment.newInstance(noteId, selectStatement);
            fragments.put(notePosition, retval);

        }
        return retval;
    }

   /**
    * Preloads the first fragments and those around the given position.
    */
    private void preloadFragments(final int notePosition) {

        // With 5 notes and position 3, this builds pages 0 and 1, then 2, 3 and 4. With 2 notes
        // and position 0, it builds page 0, skips index 1 here, and the loop reuses 0, builds 1
        // and skips -1.
        if (noteIds.size() > 1) {
            getFragment(0);
        }
        if (noteIds.size() > 2) {
            getFragment(1);
        }

        final int minPosition = notePosition - 1;
        final int maxPosition = notePosition + 1;
        for (int i = minPosition; i <= maxPosition; i++) {
            // The bounds check drops the neighbour before 0 and the one after the last note.
            final boolean validPosition = (i >= 0) & (i < noteIds.size());
            if (validPosition) {
                getFragment(i);
            }
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container,
            final int notePosition) {
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // Goes through the cache, so a fragment preloaded or refilled earlier is reused here.
        final Fragment fragment = getItem(notePosition);

        // setInitialSavedState fails on a fragment already added to its manager; such a failure is
        // logged and the page is shown without that state.
        if (savedStates.size() > notePosition) {
            final Fragment.SavedState fss = (Fragment.SavedState) savedStates
                    .get(notePosition);
            if (fss != null) {

                try {
                    fragment.setInitialSavedState(fss);
                } catch (final Exception e) {
                    AppUtils.logError(LOG_TAG, e);
                }
            }
        }
        // Hidden until setPrimaryItem picks this page, so only the current page's menu items show.
        fragment.setMenuVisibility(false);
        // A cached fragment that is already added is not added a second time.
        if (!fragment.isAdded()) {
            transaction.add(container.getId(), fragment);

        }
        // Cached under this position so that getItemPosition and saveState find it.
        fragments.put(notePosition, (ViewNoteFragment) fragment);
        return fragment;
    }

    @Override
    public void destroyItem(final ViewGroup container, final int position,
            final Object object) {
        final Fragment fragment = (Fragment) object;

        if (transaction == null) {
            transaction = fragmentManager.beginTransaction();
        }
        // The removal stays pending until finishUpdate commits, but the cache entry goes at once,
        // so the next getItem for this position builds a new fragment.
        transaction.remove(fragment);
        fragments.remove (position);
    }

    @Override
    public void setPrimaryItem(final ViewGroup container,
            final int notePosition, final Object object) {
        final Fragment fragment = (Fragment) object;
        // Menu visibility flips only when the primary page changes: the old page is turned off and
        // the new one on.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(final ViewGroup container) {
        if (transaction != null) {
            // Committing ends the pass; setting the field to null makes the next instantiateItem
            // or destroyItem begin a fresh transaction.
            transaction.commit();
            transaction = null;
        }
    }

    @Override
    public boolean isViewFromObject(final View view, final Object object) {
        return ((Fragment) object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // Stays null when there are no saved states and no cached fragments, which tells the pager
        // there is nothing to restore.
        Bundle state = null;
        if (savedStates.size() > 0) {
            state = new Bundle();
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates
                    .size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
            for (int i = 0; i < fragments.size(); i++) {
                final Fragment f = (Fragment) fragments.valueAt(i);
                if (f != null) {
                    if (state == null) {
                        state = new Bundle();
                    }
                    // The key is "f" plus the page position, for example "f3" for page 3, and
                    // restoreState parses the number back out; a fragment that cannot be stored is
                    // logged and skipped.
                    final String key = "f" + fragments.keyAt(i);
                    try {
                        this.fragmentManager.putFragment(state, key, f);
                    } catch (final Exception e) {
                        AppUtils.logError(LOG_TAG, e);
                    }
                }
            }
        return state;
    }

    @Override
    public void restoreState(final Parcelable state, final ClassLoader loader) {
        // With preloading on, the fragments built by the constructor are kept and any saved bundle
        // is ignored.
        if (state == null || preload) {
            return;
        }
        Bundle bundle = (Bundle) state;
        bundle.setClassLoader(loader);
        Parcelable[] fss = bundle.getParcelableArray("states");
        // Both caches are cleared first, so only entries from the bundle remain.
        savedStates.clear();
        fragments.clear();
        if (fss != null) {
            for (int i = 0; i < fss.length; i++) {
                savedStates.add((Fragment.SavedState) fss[i]);
            }
        }
        Iterable keys = bundle.keySet();
        for (final Object keyAsObject : keys) {
             String key = (String) keyAsObject;

            // Only the "f" keys name fragments, since "states" does not start with "f"; from "f3",
            // substring(1) gives 3.
            if (key.startsWith("f")) {
                int index = Integer.parseInt(key.substring(1));
                Fragment f = fragmentManager.getFragment(bundle, key);
                if (f != null) {
                    // Hidden like a new page until setPrimaryItem marks one as primary.
                    f.setMenuVisibility(false);
                    fragments.put(index, (ViewNoteFragment)f);
                }
            }
            
        }

    }

}
