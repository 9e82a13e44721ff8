/*
 * Removes a category row from the note editor. The button's tag is the category name passed to
 * Note.deleteAttachment; the activity is marked dirty and the row leaves the table.
 */
package app.Lordelix.MobiMail.Notes;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

/**
 * Listens for presses of the "remove" button on the category, and performs
 * actual removal.
 *
 */
final class RemoveCategoryClickListener implements View.OnClickListener {
    final TableLayout t;

    final ScrollView sv;
    final LinearLayout row;
    final AddUpdateNoteActivity activity;
    RemoveCategoryClickListener(AddUpdateNoteActivity activity, final TableLayout t, final LinearLayout row, final ScrollView sv){
        this.activity=activity;
        this.t= t;
        this.row=row;
        this.sv=sv;
    }

    @Override
    public final void onClick(final View v) {

        // The tag must be a String set on the button, or the cast fails.
        final String catName = (String) v.getTag();
        activity.dirty = true;
        Note.deleteAttachment(catName);
        t.removeView(row);
        // postInvalidate asks the scroll view to redraw on the UI thread after its content has
        // shrunk.
        sv.postInvalidate();

    }

}
