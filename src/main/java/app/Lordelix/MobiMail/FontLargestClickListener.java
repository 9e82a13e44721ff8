/*
 * Click handler for the largest font button; it selects size 4, which selectFontSize maps through
 * its default case.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class FontLargestClickListener implements View.OnClickListener
{
    final FontSelectionDialog fontDialog;

    FontLargestClickListener(FontSelectionDialog fontDialog)
    {
        this.fontDialog = fontDialog;
    }

    @Override
    public final void onClick(View v)
    {
        fontDialog.selectFontSize(4);
    }
}
