/*
 * Binds note rows from a cursor into list rows that show the subject on one line, up to two lines
 * of body, the formatted modified date, a theme-matched attachment clip and category labels. In
 * multi-select mode each row also shows a checkbox tagged with its row id. Checking it goes
 * through ItemCheckListener to onItemCheckedChanged, which keeps the activity's checkedNoteIds set
 * and the row background in step. Because rows are recycled, bindView rebuilds that state from the
 * same set every time it binds a row. The toggle methods flip the mode flags and then call
 * resetLoader on the activity.
 */
package app.Lordelix.MobiMail.Notes;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.SettingsStore;
import app.Lordelix.MobiMail.exchange.Category;

import com.actionbarsherlock.view.ActionMode;

import java.util.Date;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Activity;
import org.holoeverywhere.widget.CheckBox;
import org.holoeverywhere.widget.LinearLayout;
import org.holoeverywhere.widget.TextView;

// list adapter for notes, with optional multi-select checkboxes
public class NotesListAdapter extends android.support.v4.widget.CursorAdapter {

    private static final String TAG = NotesListAdapter.class.getName();

    /**
     * Cast from the Activity passed to the constructor; the adapter reads and writes its
     * checkedNoteIds set and calls its loader, action-mode and list-position methods.
     */
    private final ListNotesActivity activity;

    private final MobiMailApp app;

    private LayoutInflater inflater;

    // action mode started for multi-select
    ActionMode actionMode;

    ActionMode.Callback callback;

    /**
     * Column positions are resolved once in the constructor from the first cursor, so later
     * cursors must keep the same column layout; getColumnIndex gives -1 for a missing column.
     */
    int idColumn;
    int subjectColumn;
    int bodyColumn;
    int hasAttachmentsColumn;
    int modifiedDateColumn;
    int categoriesColumn;

    // checkboxes shown for multi-select
    private boolean multiSupport;

    /**
     * Off by default and cleared when multi-select is switched off; otherwise it changes only
     * through setCheckAll and toggleCheckAll, and callers read it through isCheckAll.
     */
    private boolean checkAll;

    /**
     * Loaded once in the constructor and shared by every row, so binding a row does not reload
     * these drawables.
     */
    Drawable attachmentClipDark;
    Drawable attachmentClipLight;
    Drawable blankSpacer;

    CompoundButton.OnCheckedChangeListener checkListener;

    // adds or removes the row id in the checked set and recolours the row
    protected final void onItemCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The tag is the row id that bindView put on the checkbox. An empty tag is ignored, and
        // the contains checks turn events that repeat the current state into no-ops, which matters
        // because bindView fires this listener when it restores a recycled row.
        String tag = (String) buttonView.getTag();
        if (isChecked) {
            // The checkbox's direct parent must be a RelativeLayout, since it is cast to one here
            // to recolour the row.
            if ((tag.length() > 0) & (activity.checkedNoteIds.contains(tag) == false)) {
                activity.checkedNoteIds.add(tag);
                ((RelativeLayout) buttonView.getParent()).setBackgroundColor(AppUtils.getSelectedBackgroundColor());
            }
        } else {
            if ((tag.length() > 0) & (activity.checkedNoteIds.contains(tag) == true)) {
                activity.checkedNoteIds.remove(tag);
                ((RelativeLayout) buttonView.getParent()).setBackgroundColor(AppUtils.getDefaultBackgroundColor());
            }
        }
    }

    public NotesListAdapter(Context context, Activity activity, ActionMode.Callback cb, Cursor cursor) {
        super(context, cursor, 0);
        // The constructor requires activity to be a ListNotesActivity and context to be the
        // MobiMailApp object, or these casts throw ClassCastException.
        this.activity = (ListNotesActivity) activity;
        this.app = (MobiMailApp) context;
        this.inflater = LayoutInflater.from(context);
        this.callback = cb;
        this.idColumn = cursor.getColumnIndex("_id");
        this.subjectColumn = cursor.getColumnIndex("subject");
        this.bodyColumn = cursor.getColumnIndex("body");
        this.hasAttachmentsColumn = cursor.getColumnIndex("has_attachments");
        this.modifiedDateColumn = cursor.getColumnIndex("modified_date");
        this.categoriesColumn = cursor.getColumnIndex("categories");

        multiSupport = false;
        checkAll = false;

        attachmentClipDark = app.getResources().getDrawable(DrawableRes.ic_attachment_clip_holodark);
        attachmentClipLight = app.getResources().getDrawable(DrawableRes.ic_attachment_clip_hololight);
        blankSpacer = app.getResources().getDrawable(DrawableRes.ic_blank_small_spacer);

        // row checkboxes forward their changes to onItemCheckedChanged
        checkListener = new ItemCheckListener(this);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates without attaching so the list places the row itself; all data is filled in
        // later by bindView, which also runs on recycled rows.
        return inflater.inflate(LayoutResources.list_notes_row, parent, false);
    }

    // fill one row of the list
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        // the note summary...
        final String rowId = cursor.getString(idColumn);
        // noteBody carries the subject column and is shown in subjectCol; noteText carries the
        // body column and fills the two-line body view.
        final String noteBody = cursor.getString(subjectColumn);
        final String noteText = cursor.getString(bodyColumn);
        final String categories = cursor.getString(categoriesColumn);

        // Only a stored 1 counts as having attachments; 0 or any other value shows the blank
        // spacer.
        boolean hasAttachments = cursor.getInt(hasAttachmentsColumn) == 1;

        // modified_date is read as epoch milliseconds, since the long goes straight into
        // Date(long).
        final Date date = new Date(cursor.getLong(modifiedDateColumn));

        CheckBox selectCheckBox = (CheckBox) view.findViewById(ViewIds.selectCheckBox);
        TextView subjectCol = (TextView) view.findViewById(ViewIds.subjectCol);

        TextView bodyFirstLineCol = (TextView) view.findViewById(ViewIds.bodyFirstLineCol);
        TextView dateCol = (TextView) view.findViewById(ViewIds.dateCol);
        ImageView attachmentCol = (ImageView) view.findViewById(ViewIds.attachmentCol);

        // container for the category labels
        LinearLayout categoryCol = (LinearLayout) view.findViewById(ViewIds.categoryCol);

        // font size is reapplied for each recycled row
        AppUtils.applyFontSize("listNotesFontSize", subjectCol, TextSizes.largeTextStyles);
        AppUtils.applyFontSize("listNotesFontSize", bodyFirstLineCol, TextSizes.largeTextStyles);
        AppUtils.applyFontSize("listNotesFontSize", dateCol, TextSizes.smallTextStyles);

        if (multiSupport) {
            selectCheckBox.setVisibility(CheckBox.VISIBLE);
            selectCheckBox.setTag(rowId);
            // The listener is attached before setChecked below, so restoring the state fires
            // onItemCheckedChanged; because the id's membership in the set already matches, that
            // call changes nothing. The new tag is also set first, so a recycled row never touches
            // the previous row's id.
            selectCheckBox.setOnCheckedChangeListener(checkListener);

            // restore the checked state for the recycled row
            if (activity.checkedNoteIds.contains(rowId)) {
                selectCheckBox.setChecked(true);
                view.setBackgroundColor(AppUtils.getSelectedBackgroundColor());
            } else {
                selectCheckBox.setChecked(false);
                view.setBackgroundColor(AppUtils.getDefaultBackgroundColor());
            }

        } else {
            // Outside multi-select the checkbox takes no space and every row gets the default
            // background, whatever ids remain in checkedNoteIds.
            selectCheckBox.setVisibility(CheckBox.GONE);
            view.setBackgroundColor(AppUtils.getDefaultBackgroundColor());
        }

        // set the date into the date field
        dateCol.setText(AppUtils.formatDate(date, SettingsStore.getInstance().getDateFormat(), true));
        subjectCol.setSingleLine(true);
        subjectCol.setEllipsize(TextUtils.TruncateAt.END);
        subjectCol.setText(noteBody);

        bodyFirstLineCol.setSingleLine(false);
        // The body preview is capped at two lines with an ellipsis at the end, while the subject
        // stays on one line.
        bodyFirstLineCol.setMaxLines(2);
        bodyFirstLineCol.setEllipsize(TextUtils.TruncateAt.END);
        bodyFirstLineCol.setText(noteText);

        boolean shownAttachment = false;
        boolean shownCategories = false;

        if (hasAttachments) {
            shownAttachment = true;
            // theme 0 is the dark theme
            if (MobiMailApp.getAppTheme() == 0) {
                attachmentCol.setImageDrawable(attachmentClipDark);
            } else {
                attachmentCol.setImageDrawable(attachmentClipLight);
            }
        } else {
            shownAttachment = false;
            // A blank spacer is used rather than no image, so the attachment column still holds
            // its width when it is shown beside categories.
            attachmentCol.setImageDrawable(blankSpacer);
        }

        if (categories != null) {
            shownCategories = true;
            // Labels left over from a recycled row are cleared before new ones are added; when
            // categories is null the old labels stay in place but are hidden below.
            categoryCol.removeAllViews();
            Category.createShortDisplay(activity, categoryCol, categories);
        }

        // When categories are shown, both columns stay visible, with the clip or the spacer.
        // Otherwise the attachment column shows only for rows with attachments. Example: no
        // attachment but categories set gives spacer plus labels; neither gives both columns GONE.
        if (shownCategories) {
            categoryCol.setVisibility(View.VISIBLE);
            attachmentCol.setVisibility(View.VISIBLE);
        } else {
            categoryCol.setVisibility(View.GONE);
            if (shownAttachment) {
                attachmentCol.setVisibility(View.VISIBLE);
            } else {
                attachmentCol.setVisibility(View.GONE);
            }
        }

        // set the row id tag so we can find it easily later
        view.setTag(rowId);
    }

    /**
     * @param multiSupport the multiSupport to set
     */
    public final void setMultiSupport(boolean multiSupport) {
        this.multiSupport = multiSupport;
    }

    /**
     * @return the multiSupport
     */
    public final boolean isMultiSupport() {
        return multiSupport;
    }

    public final void toggleMultiSupport() {
        if (DebugFlags.debugEnabled) {
            AppUtils.log(TAG, "toggleMultiSupport start...");
        }

        activity.checkDailyState();

        // Turning off also clears checkAll; turning on starts the action mode with the
        // constructor's callback and keeps it in actionMode. In both branches the flag is set
        // before resetLoader, so rows bound afterwards see the new mode.
        if (multiSupport) {
            multiSupport = false;
            checkAll = false;
            activity.resetLoader();
        } else {
            actionMode = activity.startActionMode(callback);

            multiSupport = true;
            activity.resetLoader();
        }

        activity.restoreListPosition();

        if (DebugFlags.debugEnabled) {
            AppUtils.log(TAG, "toggleMultiSupport end...");
        }
    }

    /**
     * @param checkAll the checkAll to set
     */
    public final void setCheckAll(boolean checkAll) {
        this.checkAll = checkAll;
    }

    /**
     * @return the checkAll
     */
    public final boolean isCheckAll() {
        return checkAll;
    }

    /**
     * Flips checkAll and calls resetLoader on the activity; unlike toggleMultiSupport it neither
     * calls checkDailyState nor restores the list position.
     */
    public final void toggleCheckAll() {
        if (DebugFlags.debugEnabled) {
            AppUtils.log(TAG, "toggleCheckAll start...");
        }

        if (checkAll) {
            checkAll = false;
            activity.resetLoader();
        } else {
            checkAll = true;
            activity.resetLoader();
        }

        if (DebugFlags.debugEnabled) {
            AppUtils.log(TAG, "toggleCheckAll end...");
        }
    }
}
