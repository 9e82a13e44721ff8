/*
 * Click handler for the standard font button; it selects size 1, which highlights that button and
 * uses the first example styles.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class FontStandardClickListener implements View.OnClickListener
{
    final FontSelectionDialog fontDialog;

    FontStandardClickListener(FontSelectionDialog fontDialog)
    {
        this.fontDialog = fontDialog;
    }

    @Override
    public final void onClick(View v)
    {
        fontDialog.selectFontSize(1);
    }
}
