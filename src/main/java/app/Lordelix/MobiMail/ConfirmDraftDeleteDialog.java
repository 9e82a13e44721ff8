package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.CheckBox;

import org.holoeverywhere.app.Activity;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.MessageDialog;

public final class ConfirmDraftDeleteDialog extends MessageDialog {

    public ConfirmDraftDeleteDialog(Activity activity,
                                    String titleText,
                                    String promptText,
                                    boolean showCheckBox) {

        super(activity, titleText, promptText);

        // The checkbox belongs to the MessageDialog layout and is made visible only when asked.
        // The Yes and No handlers still read its state in every case.
        if (showCheckBox) {
            CheckBox chkBox = (CheckBox) findViewById(ViewIds.checkBox);
            chkBox.setVisibility(View.VISIBLE);
            chkBox.setText(activity.getString(ResourceIds.ConfirmDraftDeleteDialog_01));
            chkBox.setTextColor(AppUtils.getTextColor());
        }
    }
}
