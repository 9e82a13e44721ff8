/*
 * Cancel handler that closes the font dialog without saving the chosen size and without calling
 * the refresh callback.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class FontSelectionCancelListener implements View.OnClickListener
{
    final FontSelectionDialog fontDialog;

    FontSelectionCancelListener(FontSelectionDialog fontDialog)
    {
        this.fontDialog = fontDialog;
    }

    @Override
    public final void onClick(View v)
    {
        fontDialog.dismiss();
    }
}
