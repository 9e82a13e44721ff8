/*
 * Click handler that closes the feedback dialog it was given and does nothing else.
 */
package app.Lordelix.MobiMail;

import android.view.View;

final class DismissClickListener implements View.OnClickListener
{
    final FeedbackDialog dialog;

    DismissClickListener(FeedbackDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.dismiss();
    }
}
