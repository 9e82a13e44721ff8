/*
 * OK handler for the help dialog. If the show-again box is checked, it saves the preference named
 * "show" plus settingKey, then runs the connection check and closes the dialog.
 */
package app.Lordelix.MobiMail;

import android.view.View;

import app.Lordelix.AppServices.AppUtils;

final class InfoHelpOkListener implements View.OnClickListener
{
    final InfoHelpDialog dialog;

    InfoHelpOkListener(InfoHelpDialog dialog)
    {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        if (dialog.showAgainCheckBox.isChecked()) {
            String showSettingKey = "show" + dialog.settingKey;
            // E.g. key Foo with no integer saves showFoo as false; with 2 passed in, it saves
            // showFoo as 2.
            if (dialog.showAgainValue == -1) {
                AppUtils.saveBoolean(showSettingKey, false);
            } else {
                AppUtils.saveInt(showSettingKey, dialog.showAgainValue);
            }
        }

        dialog.verifyExit();
        dialog.dismiss();
    }
}
