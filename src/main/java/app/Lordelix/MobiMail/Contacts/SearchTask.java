package app.Lordelix.MobiMail.Contacts;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.MobiMailApp;

/**
 * Runs the search off the UI thread. Every view update goes through runOnUiThread.
 */
final class SearchTask implements Runnable {

    final ExchangeSearchDialog dialog;
    SearchTask (ExchangeSearchDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        // Any failure, including one while reporting a search error, ends in the last handler
        try {
            try {
                dialog.results = MobiMailApp.getCurrAccount().getContactService().resolveNames(MobiMailApp.getCurrConnection(), dialog.searchText);
            } catch (final Exception ex) {
                AppUtils.logException(ExchangeSearchDialog.TAG, ex);
                // Only the error runnable is posted; the results runnable below is skipped.
                dialog.parentActivity.runOnUiThread(new ShowErrorRunnable(this, ex));
                return;
            }

            dialog.parentActivity.runOnUiThread(new ShowResultsRunnable(this));
        } catch (final Exception ex1) {
            AppUtils.logException(ExchangeSearchDialog.TAG, ex1);
            // Reached if posting to the UI thread fails, or the search's own handler throws.
            dialog.parentActivity.runOnUiThread(new ShowResultsOrErrorRunnable(this, ex1));
        }
    }
}
