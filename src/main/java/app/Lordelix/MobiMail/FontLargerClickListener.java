/*
 * Click handler for the larger font button; it selects size 3, which highlights that button and
 * restyles the example lines.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class FontLargerClickListener implements View.OnClickListener
{
    final FontSelectionDialog fontDialog;

    FontLargerClickListener(FontSelectionDialog fontDialog)
    {
        this.fontDialog = fontDialog;
    }

    @Override
    public final void onClick(View v)
    {
        fontDialog.selectFontSize(3);
    }
}
