/*
 * Click handler for rows of the notes list. In multi-select mode it flips the row's checkbox and
 * reports the new state to the cursor adapter. Otherwise it takes the row's tag as the filter text
 * and resolves it to a Note. It then opens ViewNoteActivity on that note, passing the list's
 * select query so the viewer pages through the same result set. If no note is found, it finishes
 * the activity.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.widget.CheckBox;

final class NoteItemClickListener implements AdapterView.OnItemClickListener {

    final ListNotesActivity activity;

    NoteItemClickListener( final ListNotesActivity activity) {
        this.activity = activity;
    }

    @Override
    final public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {

        if (DebugFlags.enabled) {
            AppUtils.log(ListNotesActivity.logTag7, "onClick start...");
        }

        if (this.activity.cursorAdapter.isMultiSupport()) {

            final CheckBox selectCheckBox = (CheckBox) view.findViewById(ViewIds.selectCheckBox);

            // Toggling here means a tap anywhere on the row flips the checkbox.
            if (selectCheckBox.isChecked()) {
                selectCheckBox.setChecked(false);
            }
            else {
                selectCheckBox.setChecked(true);
            }

            // Called after the toggle, so the adapter receives the new checked state.
            this.activity.cursorAdapter.onItemCheckedChanged( selectCheckBox, selectCheckBox
                    .isChecked());

        }
        else {

            // The row's tag is expected to be a String; it is kept in filterText on the activity.
            this.activity.filterText = (String) view.getTag();

            final NotesFolder folder = this.activity.folder;

            final Note tags = NotesFolder.getEmailIds(this.activity.filterText);

            // A tag that resolves to no note ends the list activity instead of opening the viewer.
            if (tags == null) {
                this.activity.finish();
            }
            else {

                final Intent intent = new Intent(this.activity, ViewNoteActivity.class);

                // These are the extra keys ViewNoteActivity.onCreate reads: the note id and the
                // statement that selects the pages.
                intent.putExtra("selNoteId", tags.getNoteId());
                intent.putExtra("selectStatement", this.activity.selectQuery);

                this.activity.startActivity(intent);

            }

        }

        if (DebugFlags.enabled) {
            AppUtils.log(ListNotesActivity.logTag7, "onClick end...");
        }

    }

}
