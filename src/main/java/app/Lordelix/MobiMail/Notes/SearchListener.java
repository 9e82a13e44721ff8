/*
 * Receives the dialog's search text, field flags, sort field position and sort direction.
 */
package app.Lordelix.MobiMail.Notes;

public interface SearchListener {
    public void search(String searchText, int sortField, boolean isSearchSubject, boolean isSearchBody, boolean isSortAsc);
}
