/*
 * Lets a caller know when categories have been written to notes or tasks stored on the device.
 */
package app.Lordelix.MobiMail;

public interface CategoriesAppliedCallback {
    public void onCategoriesApplied();
}
