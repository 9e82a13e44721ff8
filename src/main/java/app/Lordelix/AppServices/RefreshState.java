/*
 * Pull-to-refresh states; list taps are forwarded only in PULL_TO_REFRESH, and header padding is
 * skipped while REFRESHING.
 */
package app.Lordelix.AppServices;

enum RefreshState 
{
    PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING, FINISHING;
}
