/*
 * Click handler for the large font button; it selects size 2, which highlights that button and
 * restyles the example text.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class FontLargeClickListener implements View.OnClickListener
{
    final FontSelectionDialog fontDialog;

    FontLargeClickListener(FontSelectionDialog fontDialog)
    {
        this.fontDialog = fontDialog;
    }

    @Override
    public final void onClick(View v)
    {
        fontDialog.selectFontSize(2);
    }
}
