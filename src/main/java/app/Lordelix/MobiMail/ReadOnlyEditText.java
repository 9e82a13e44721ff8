/*
 * An edit field whose getDefaultEditable returns false, so it shows text without accepting edits.
 * PromptDialogClickListener uses it to display a message.
 */
package app.Lordelix.MobiMail;

import android.content.Context;

import org.holoeverywhere.widget.EditText;

final class ReadOnlyEditText extends EditText {
    final PromptDialogClickListener owner;

    ReadOnlyEditText(PromptDialogClickListener owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public final boolean getDefaultEditable() {
        return false;
    }
}
