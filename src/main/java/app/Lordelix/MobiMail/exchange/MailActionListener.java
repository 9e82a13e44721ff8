/*
 * Listener for the outcome of mail actions: six methods receive an error string, onFolderSelected
 * gets the chosen folder, and two hooks take no arguments.
 */
package app.Lordelix.MobiMail.exchange;

public interface MailActionListener {
    void onFolderSelected(Email folder);
    void onItemUpdated(String itemId, String error);
    void onMoved(String error);
    void onDeleted(String error);
    void onDraftSaved(String error);
    void onEmailSent(String error);
    void onError(String error);
    void loadData();
    void checkDailyState();
}
