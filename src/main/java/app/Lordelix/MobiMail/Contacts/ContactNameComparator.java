package app.Lordelix.MobiMail.Contacts;

import java.util.Comparator;

/**
 * This class implements a comparator for ContactItem objects, based on the
 * display name of each object.
 */
final class ContactNameComparator implements Comparator
{
    final SearchResultAdapter outer;
    final ContactSearchActivity activity;

    ContactNameComparator(SearchResultAdapter searchAdapter, ContactSearchActivity searchActivity)
    {
        outer = searchAdapter;
        activity = searchActivity;
    }

    /**
     * Compares two ContactItem objects, and returns the order in which they
     * should be sorted based on the display name of each object.
     * @param oit1  First ContactItem object to compare.
     * @param oit2  Second ContactItem object to compare.
     * @return      Negative integer if the first object's display name comes
     *              before that of the second object, zero if the objects have
     *              the same display name, and positive integer if the first
     *              object's display name comes after that of the second
     *              object.
     */
    public final int compare(Object oit1, Object oit2)
    {
        // Initialize the objects to the right type
        ContactItem it1 = (ContactItem)oit1;
        // Both arguments must be ContactItem instances, or the casts throw ClassCastException.
        // Names that differ only in case compare as 0, e.g. "smith" and "Smith". A null
        // displayName throws NullPointerException.
        ContactItem it2 = (ContactItem)oit2;

        // Compare the two display names, ignoring case
        return it1.displayName.compareToIgnoreCase(it2.displayName);
    }
}
