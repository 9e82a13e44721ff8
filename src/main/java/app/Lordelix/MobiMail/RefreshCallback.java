/*
 * Single-method callback; FontSelectionOkListener calls onDone after saving the font size.
 */
package app.Lordelix.MobiMail;

public interface RefreshCallback
{
    public void onDone();
}
