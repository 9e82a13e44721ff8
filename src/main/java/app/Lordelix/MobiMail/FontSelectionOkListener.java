package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;

final class FontSelectionOkListener implements View.OnClickListener
{
    final FontSelectionDialog fontDialog;

    FontSelectionOkListener(FontSelectionDialog fontDialog)
    {
        this.fontDialog = fontDialog;
    }

    @Override
    public final void onClick(View v)
    {
        // The size is saved before onDone() runs, so the callback reads the new value.
        AppUtils.saveInt(fontDialog.settingKey, fontDialog.fontSize);
        fontDialog.callback.onDone();
        fontDialog.dismiss();
    }
}
