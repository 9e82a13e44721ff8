/*
 * Binds folder rows from a database cursor into the folder list and sets up the activity's title
 * bar for the folder being shown. The constructor reads options from the Bundle, sets the title
 * text, tags and back arrow from the parent folder, caches icons and column indexes, then posts a
 * list position reset. bindView enables or greys out each row, picks its icon, shows the unread
 * count and prepares the forward arrow tag. Clicks go to ListFoldersActivity.onClickItem, and long
 * clicks open a favorites menu handled by FolderMenuClickListener.
 */
package app.Lordelix.MobiMail;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.widget.LinearLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.TextSizes;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.exchange.Account;
import app.Lordelix.MobiMail.exchange.EmailSync;

public class FolderListAdapter extends CursorAdapter implements View.OnClickListener, View.OnLongClickListener {
    private static final String TAG = FolderListAdapter.class.getName();
    final ListFoldersActivity activity;
    private final MobiMailApp app;
    private int accountIdColumn;
    /**
     * Set from the inDialog extra; when true, bindView removes long click so the favorites menu
     * cannot open.
     */
    private boolean inDialog;
    private LayoutInflater inflater;
    private int childCountColumn;
    private int nameColumn;
    private int idColumn;
    private int subFolderLevelColumn;
    /**
     * Id of a folder whose row is drawn disabled and unclickable; the constructor turns a missing
     * extra into an empty string.
     */
    private String hideFolderId;
    /**
     * Both default to true. With showDrafts false, drafts and forward folder rows are disabled;
     * with showForward false, no drill-down arrow is shown.
     */
    private boolean showDrafts;
    private boolean showForward;
    private Drawable inboxIcon;
    private Drawable trashIcon;
    private Drawable folderIcon;
    /**
     * Current account, read once at construction and shared with FolderMenuClickListener to add or
     * remove favorites.
     */
    Account dataManager;

    /**
     * The Bundle and cursor must be non-null, and the context is cast to MobiMailApp.
     */
    public FolderListAdapter(Context context, ListFoldersActivity listFoldersActivity, Bundle bundle, Cursor cursor) {
        super(context, cursor, 0);
        this.activity = listFoldersActivity;
        this.app = (MobiMailApp) context;
        this.dataManager = MobiMailApp.getCurrAccount();
        this.inflater = LayoutInflater.from(context);
        this.showDrafts = bundle.getBoolean("showDrafts", true);
        this.showForward = bundle.getBoolean("showForward", true);
        this.inDialog = bundle.getBoolean("inDialog", false);
        String string = bundle.getString("parentFolderId");
        if (string == null) {
            string = "";
        }
        this.hideFolderId = bundle.getString("hideFolderId");
        if (this.hideFolderId == null) {
            this.hideFolderId = "";
        }
        String string2 = bundle.getString("title");
        if (string2 == null) {
            string2 = "";
        }
        int i = bundle.getInt("action", -1);
        View.OnClickListener titleClickListener = new TitleClickListener(this, listFoldersActivity);
        LinearLayout linearLayout = (LinearLayout) listFoldersActivity.findViewById(ViewIds.titleLL);
        TextView textView = (TextView) listFoldersActivity.findViewById(ViewIds.titleCol);
        ImageView imageView = (ImageView) listFoldersActivity.findViewById(ViewIds.backImg);
        // Top level: the title bar appears only when the account has at least one favorite, with
        // the back arrow hidden and the title cleared.
        if (string.equals("")) {
            if (FolderTable.countFavorites(MobiMailApp.getCurrAccount().getAccountId()) > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.GONE);
                textView.setOnClickListener(null);
                textView.setText("");
            } else {
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout.setVisibility(View.VISIBLE);
            EmailSync folder = this.dataManager.getFolder(string);
            // A top-level folder shows its own name. Action 1001 shows the passed title as is.
            // Action 1000, the code TitleClickListener passes, drops the last segment, e.g.
            // "Inbox/Work/Old" becomes "Inbox/Work". Any other action appends the folder name,
            // e.g. "Inbox" plus "Work" gives "Inbox/Work".
            if (folder.getLevel() == 0) {
                textView.setText(folder.getName());
            } else if (i == 1001) {
                textView.setText(string2);
            } else if (i == 1000) {
                int lastIndexOf = string2.lastIndexOf("/");
                // lastIndexOf must be above zero, so a title with no slash, or with only a leading
                // one such as "/Work", is shown whole.
                textView.setText(lastIndexOf > 0 ? string2.substring(0, lastIndexOf) : string2);
            } else {
                textView.setText(string2 + "/" + folder.getName());
            }
            imageView.setVisibility(View.VISIBLE);
            imageView.setOnClickListener(titleClickListener);
            // The title and back arrow carry the parent folder id for nested folders and an empty
            // tag for top-level ones; TitleClickListener hands this tag to onClickTitle.
            if (folder.getLevel() > 0) {
                textView.setTag(folder.getParentId());
                imageView.setTag(folder.getParentId());
            } else {
                textView.setTag("");
                imageView.setTag("");
            }
            textView.setOnClickListener(titleClickListener);
        }
        textView.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.largeTextStyles[3]);
        textView.setTextColor(-1);
        // Read after all branches, so in the top-level case with favorites the activity gets an
        // empty title.
        this.activity.adapterTitle = textView.getText().toString();
        this.inflater = (LayoutInflater) this.app.getSystemService("layout_inflater");
        this.inboxIcon = this.app.getResources().getDrawable(DrawableRes.ic_inbox_for_list);
        this.trashIcon = this.app.getResources().getDrawable(DrawableRes.ic_trashcolor);
        this.folderIcon = this.app.getResources().getDrawable(DrawableRes.ic_folder_for_list);
        // Column indexes are looked up once from this cursor, and bindView relies on later cursors
        // having the same columns; getColumnIndex yields -1 for an absent column.
        this.accountIdColumn = cursor.getColumnIndex("account_id");
        this.idColumn = cursor.getColumnIndex("_id");
        this.subFolderLevelColumn = cursor.getColumnIndex("sub_folder_level");
        this.childCountColumn = cursor.getColumnIndex("child_count");
        this.nameColumn = cursor.getColumnIndex("name");

        // Posting to the list defers the position reset until after the current UI work, instead
        // of running it inside the constructor.
        this.activity.folderList.post(new ResetSelectionRunnable(this));
    }

    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        return this.inflater.inflate(LayoutResources.list_folders_row_layout1, viewGroup, false);
    }

    public void bindView(View view, Context context, Cursor cursor) {
        RelativeLayout rl = (RelativeLayout) view.findViewById(ViewIds.listFoldersRL);
        ImageView iconView = (ImageView) rl.findViewById(ViewIds.iconCol);
        TextView nameView = (TextView) rl.findViewById(ViewIds.nameCol);
        TextView nrUnreadCtDark = (TextView) rl.findViewById(ViewIds.countColDark);
        TextView nrUnreadCtLight = (TextView) rl.findViewById(ViewIds.countColLight);
        ImageView forwardColumn = (ImageView) rl.findViewById(ViewIds.forwardImg);
        Drawable forwardIcon = this.app.getResources().getDrawable(DrawableRes.ic_action_forward_buttonstate);
        Drawable blankIcon = this.app.getResources().getDrawable(DrawableRes.ic_blank);
        long accountId = cursor.getLong(this.accountIdColumn);
        String id = cursor.getString(this.idColumn);
        int level = cursor.getInt(this.subFolderLevelColumn);
        // The unread count is a database query for each bound row, not a cursor column.
        int nrUnread = EmailStore.countUnread(accountId, id);
        int childCount = cursor.getInt(this.childCountColumn);
        String name = cursor.getString(this.nameColumn);
        boolean isDraft = this.dataManager.isDraftsFolder(id);
        // A drafts or forward folder is disabled when showDrafts is false, and so is the hidden
        // folder id. Any other row gets click and long-click handlers and its folder id as tag,
        // which onLongClick reads.
        if (!this.showDrafts & isDraft) {
            rl.setOnClickListener(null);
            rl.setOnLongClickListener(null);
            rl.setBackgroundColor(AppUtils.getDisabledRowColor());
        } else {
            boolean isForwardFolder = this.dataManager.isForwardFolder(id);
            if (!this.showDrafts & isForwardFolder) {
                rl.setOnClickListener(null);
                rl.setOnLongClickListener(null);
                rl.setBackgroundColor(AppUtils.getDisabledRowColor());
            } else if (this.hideFolderId != null) {
                if (this.hideFolderId.equals(id)) {
                    rl.setOnClickListener(null);
                    rl.setOnLongClickListener(null);
                    rl.setBackgroundColor(AppUtils.getDisabledRowColor());
                } else {
                    rl.setOnClickListener(this);
                    rl.setOnLongClickListener(this);
                    rl.setTag(id);
                    rl.setBackgroundColor(AppUtils.getRowBackgroundColor());
                }
            } else {
                rl.setOnClickListener(this);
                rl.setOnLongClickListener(this);
                rl.setTag(id);
                rl.setBackgroundColor(AppUtils.getRowBackgroundColor());
            }
        }
        // Applied after row setup, so the dialog form never offers the favorites menu, even on
        // enabled rows.
        if (this.inDialog) {
            rl.setOnLongClickListener(null);
        }
        // Icon priority: inbox, then trash, then the generic folder icon.
        if (id.equals(this.dataManager.getInboxId())) {
            iconView.setImageDrawable(this.inboxIcon);
        } else if (id.equals(this.dataManager.getTrashId())) {
            iconView.setImageDrawable(this.trashIcon);
        } else {
            iconView.setImageDrawable(this.folderIcon);
        }
        nameView.setText(name);
        nameView.setTextAppearance(MobiMailApp.getAppContext(), TextSizes.largeTextStyles[2]);
        nameView.setTextColor(AppUtils.getTextColor());
        // Theme 0 uses the dark count badge and other themes use the light one, with the other
        // badge hidden. The count is padded with spaces, so 5 shows as " 5 ".
        if (nrUnread > 0) {
            if (MobiMailApp.getAppTheme() == 0) {
                nrUnreadCtDark.setText(String.format(" %d ", Integer.valueOf(nrUnread)));
                nrUnreadCtDark.setVisibility(View.VISIBLE);
                nrUnreadCtDark.setTextColor(AppUtils.getTextColor());
                nrUnreadCtLight.setVisibility(View.GONE);
            } else {
                nrUnreadCtLight.setText(String.format(" %d ", Integer.valueOf(nrUnread)));
                nrUnreadCtLight.setVisibility(View.VISIBLE);
                nrUnreadCtLight.setTextColor(AppUtils.getTextColor());
                nrUnreadCtDark.setVisibility(View.GONE);
            }
        } else {
            nrUnreadCtDark.setVisibility(View.GONE);
            nrUnreadCtLight.setVisibility(View.GONE);
        }
        // The tag carries the sub-folder level and the folder id as "{level}id"
        if ((childCount > 0) & this.showForward) {
            // With children and showForward on, the arrow is live and the tag names the next
            // level: level 2 with id abc gives {3}abc.
            forwardColumn.setTag(String.format("{%d}%s", new Object[]{Integer.valueOf(level + 1), id}));
            forwardColumn.setImageDrawable(forwardIcon);
            forwardColumn.setOnClickListener(this);
        } else {
            // Otherwise the arrow is blank and unclickable, and the tag keeps the row's own level,
            // e.g. {2}abc.
            forwardColumn.setTag(String.format("{%d}%s", new Object[]{Integer.valueOf(level), id}));
            forwardColumn.setImageDrawable(blankIcon);
            forwardColumn.setOnClickListener(null);
        }
    }

    /**
     * Row clicks and live forward-arrow clicks both reach the activity with the clicked view,
     * whose tag holds either a folder id or the {level}id form.
     */
    public void onClick(View view) {
        this.activity.onClickItem(view);
    }

    /**
     * Only enabled rows outside a dialog get this listener, so the tag is a folder id. A single
     * menu item is shown, which FolderMenuClickListener treats as remove for a favorite (type 2)
     * or add otherwise (type 1). Returning true consumes the long press.
     */
    public boolean onLongClick(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this.activity, StyleIds.MMThemeDark));
        int type;
        String str;
        CharSequence[] charSequenceArr = new CharSequence[]{MobiMailApp.getAppContext().getString(ResourceIds.ListFoldersAdaptor_01)};
        CharSequence[] charSequenceArr2 = new CharSequence[]{MobiMailApp.getAppContext().getString(ResourceIds.ListFoldersAdaptor_02)};
        Drawable background = view.getBackground();
        highlightView(view, background);
        String str2 = (String) view.getTag();
        if (this.dataManager.isFavoriteFolder(str2)) {
            type = 2;
            str = str2;
            charSequenceArr = charSequenceArr2;
        } else {
            type = 1;
            str = str2;
        }
        builder.setItems(charSequenceArr, new FolderMenuClickListener(this, type, str));
        builder.setTitle(this.dataManager.getFolderByTag(str2).getDisplayName() + " " + MobiMailApp.getAppContext().getString(ResourceIds.global_folder));
        builder.create().show();
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "end onLongClick.", new Object[0]);
        }
        return true;
    }

    /**
     * Shows blue for 500 ms; the Handler binds to the calling thread's looper, and
     * RestoreBackgroundRunnable2 then puts back the background captured before highlighting.
     */
    private void highlightView(View view, Drawable background) {
        view.setBackgroundResource(ColorResources.BLUE);
        new Handler().postDelayed(new RestoreBackgroundRunnable2(this, view, background), 500);
    }
}
