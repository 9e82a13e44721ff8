package app.Lordelix.MobiMail;

/**
 * SearchDialog calls onSearch once per search, just before it dismisses. readStatusFilter and
 * sortColumn are radio button positions within their groups, and either is -1 when nothing is
 * checked.
 */
public interface FilterChangedCallback {
   /**
    * Defines the callback field signature for handling changes to the filter options
    * @param searchCriteria String containing what to search for
    * @param readStatusFilter int indicating the read status filter applied
    * @param flaggedStatusFilter boolean indicating whether to filter on flagged emails
    * @param followedUpStatusFilter boolean indicating whether to filter on followed-up (completed) emails
    * @param nonFlaggedStatusFilter boolean indicating whether to filter on non-flagged emails
    * @param sortColumn int indicating the column to sort on
    * @param searchSubject boolean indicating that the search criteria should be matched for the email subject
    * @param searchBody boolean indicating that the search criteria should be matched for the email body
    * @param sortDescending boolean indicating the sort direction
    */
   void onSearch(String searchCriteria, int readStatusFilter, boolean flaggedStatusFilter, 
		   boolean followedUpStatusFilter, boolean nonFlaggedStatusFilter, int sortColumn, boolean searchSubject, 
		   boolean searchBody, boolean sortDescending);
}
