package app.Lordelix.AppServices;

/**
 * Pull-to-refresh callback of MobiListView: runs when the user pulls the list down to reload it.
 */
public interface RefreshListener
{
   public abstract void onRefresh();
}
