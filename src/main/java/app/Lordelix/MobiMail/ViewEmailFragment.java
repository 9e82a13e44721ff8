/*
 * Shows a single email: a coloured header, the HTML body in a zoomable web view, and a button when
 * inline images are not yet fetched. onCreateView restores or reads the folder id, email id and
 * statement, then loads the email from local storage. When the details are incomplete, it shows
 * the empty view and fetches them on a background thread with this fragment as listener. Results
 * come back through the MailActionListener methods, which post runnables to the UI thread. Those
 * runnables share the switcher, progressDialog, dialogState and okCallback fields with this class.
 */
package app.Lordelix.MobiMail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import app.Lordelix.AppServices.ActionCallback;
import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.LoadStartListener;
import app.Lordelix.AppServices.MailToWebViewClient;
import app.Lordelix.AppServices.MobiZoomWebView;
import app.Lordelix.AppServices.PageFinishedListener;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EmailStore;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.MailActionListener;
import app.Lordelix.MobiMail.exchange.StateListener;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.Map;

import org.holoeverywhere.LayoutInflater;
import org.holoeverywhere.app.Fragment;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.TextView;

public class ViewEmailFragment extends Fragment implements MailActionListener {

    /**
     * Also used by LoadEmailRunnable to log fetch failures.
     */
    static final String LOG_TAG = ViewEmailFragment.class.getName();
    private String folderId;
    private String emailId;
    private String statement;
    /**
     * Resolved from the current account in onCreateView; it supplies the account id for the email
     * lookup and the category dialog.
     */
    private EmailSync folder;

    /**
     * Package-visible so LoadEmailRunnable can sync it; onFolderSelected replaces it with an Email
     * built from the reported one.
     */
    Email email;

    /**
     * showContent moves it from child 0 to child 1, and showEmptyView from 1 back to 0. It stays
     * null when no stored email was found.
     */
    private ViewSwitcher switcher;
    /**
     * Kept across onCreateView calls. It stays null when the email is missing, so onCreateView
     * then returns no view.
     */
    private View rootView;

    /**
     * Set to 12311 or 12310 by the runnables that show dialogs, just before showing them;
     * handleOkButton reads it.
     */
    int dialogState;

    /**
     * Stores the three values under selFolderId, selEmailId and selectStatement; onCreateView
     * falls back to these when saved state gives no value. The instance is not retained across
     * activity recreation.
     */
    public static ViewEmailFragment newInstance(String folderId, String emailId,
                                                String messageStatement) {
        Bundle data = new Bundle();
        data.putString("selFolderId", folderId);
        data.putString("selEmailId", emailId);
        data.putString("selectStatement", messageStatement);
        ViewEmailFragment fragment = new ViewEmailFragment();
        fragment.setArguments(data);
        fragment.setRetainInstance(false);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "start onCreate");
        super.onCreate(savedInstanceState);

        // Must exist before any error or message runnable runs, since they hand it to
        // DialogHelper.
        okCallback = new HandleOkCallback(this);

        // Overwrites the static handler, so getHandler returns the handler of the fragment created
        // most recently.
        initHandler();

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "end onCreate");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "start onCreateView.");

        // Saved values win over arguments. onSaveInstanceState writes folderId, emailId and
        // statement in that order, and a shorter array leaves the missing fields null so they fall
        // back to the arguments below.
        if (savedInstanceState != null) {
            String[] savedVars = savedInstanceState.getStringArray("savedVars");
            if (savedVars.length > 0) {
                folderId = savedVars[0];
            } else {
                folderId = null;
            }
            if (savedVars.length > 1) {
                emailId = savedVars[1];
            } else {
                emailId = null;
            }
            if (savedVars.length > 2) {
                statement = savedVars[2];
            } else {
                statement = null;
            }
        }

        // A repeat call on the same instance reuses the inflated view without reloading. The view
        // is first detached from its old parent, because Android refuses to add a view that
        // already has one.
        if (rootView != null) {
            if (DebugFlags.enabled)
                AppUtils.logDebug(LOG_TAG, "EMAIL VIEW NULL...");
            // we've already onCreateView so just close out here nicely
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);
        } else {
            // Missing ids become empty strings, so the lookups below get non-null keys.
            if (emailId == null) {
                emailId = getArguments().getString("selEmailId");
                if (emailId == null) {
                    emailId = "";
                }
            }

            if (folderId == null) {
                folderId = getArguments().getString("selFolderId");
                if (folderId == null) {
                    folderId = "";
                }
            }

            if (statement == null) {
                statement = getArguments().getString("selectStatement");
                if (statement == null) {
                    statement = "";
                }
            }

            // Requires a current account and an existing folder, because the folder's account id
            // is read on the next step.
            folder = MobiMailApp.getCurrAccount().getFolder(folderId);

            email = EmailStore
                    .findById(folder.getAccountId(), emailId);

            // With no stored email, rootView and switcher stay null, so showEmptyView does nothing
            // here and no view is returned.
            if (email == null) {
                showEmptyView();
            } else {
                rootView = inflater.inflate(
                        LayoutResources.viewemail_fragment, container, false);

                switcher = (ViewSwitcher) rootView
                        .findViewById(ViewIds.profileSwitcher);

                // Lets onOptionsItemSelected receive this fragment's menu items.
                setHasOptionsMenu(true);

                // The header is drawn before the body, so it is visible while a fetch runs.
                refreshHeader();

                // Check if the details are fetched if not start the fetch
                if (!email.getAllData()) {
                    // The empty view stays up while LoadEmailRunnable fetches on its own thread;
                    // on failure, ShowLoadFailureRunnable switches back to content.
                    showEmptyView();

                    // Start the fetch asynchronously
                    startLoadThread();
                } else {
                    // Display
                    displayContent();
                }
            }

        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "end onCreateView.");

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Item 10600 opens the category dialog for this one email; any other item goes to the
        // default handling.
        if (item.getItemId() == 10600) {

            // account_id and folder_id identify the folder whose email is updated.
            ContentValues folderContentVal = new ContentValues();
            folderContentVal.put("account_id", folder.getAccountId());
            folderContentVal.put("folder_id", folder.getFolderId());

            // Both lists hold one element, so index 0 pairs the email's item id with its
            // categories JSON.
            ArrayList emailList = new ArrayList();
            emailList.add(email.getItemId());

            ArrayList categoryList = new ArrayList();
            categoryList.add(email.getCategoriesJson());

            // This local okCallback hides the field of the same name; it is the StateListener for
            // the update, not the dialog OK handler.
            StateListener okCallback = new CategoryUpdateCallback(this,
                    emailList, folderContentVal);

            Callback loadCallback = new FragmentRefreshCallback(this);

            Dialog dialog = new CategoryUpdateDialog(0,
                    (ViewEmailActivity) getActivity(), okCallback,
                    folder, folderContentVal, emailList, categoryList, loadCallback, null);

            if (!getActivity().isFinishing())
                dialog.show();

            return true;
        } else {

            if (DebugFlags.enabled)
                AppUtils.logDebug(LOG_TAG, "end onMenuItemSelected.");

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Orientation/locale changed re-inflate
        refreshHeader();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Order matters: onCreateView reads index 0 as folderId, 1 as emailId and 2 as statement.
        String[] valuesToSave = {folderId, emailId, statement};
        outState.putStringArray("savedVars", valuesToSave);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "end onResume.");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "end onDestroy.");
    }

    public final String getEmailId() {

        return emailId;
    }

    /**
     * Only acts when child 0 is shown, so a second call, or a call before the view exists, changes
     * nothing.
     */
    public final void showContent() {

        if (switcher != null)
            if (switcher.getDisplayedChild() == 0) {
                switcher.showNext();
            }
    }

    /**
     * showNext wraps from the last child to the first, taking the switcher from child 1 back to 0.
     * Like showContent, repeated calls change nothing.
     */
    public final void showEmptyView() {

        if (switcher != null)
            if (switcher.getDisplayedChild() == 1) {
                switcher.showNext();
            }
    }

    // Handler is used for displaying progress message
    private static Handler handler;

    /**
     * Null until the first onCreate of any instance.
     */
    protected static Handler getHandler() {

        return handler;
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {

        handler = new ProgressMessageHandler(this);
    }

    /**
     * Requires rootView and an email with a body. Bodies over 25000 characters show a notice line
     * and separator, and their click listener receives the full body. The web view only gets the
     * first 25000 characters. For example, a 30000-character body renders characters 0 to 24999
     * and shows the notice; a 20000-character body renders whole and hides both.
     */
    final void displayContent() {

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "displayContent start...");

        TextView allDetText = (TextView) rootView.findViewById(ViewIds.displayAllBody);
        LinearLayout webviewContainer = (LinearLayout) rootView
                .findViewById(ViewIds.webViewLL);

        TextView seperatorTV = (TextView) rootView
                .findViewById(ViewIds.separator3);

        String htmlContent = email.getBody();

        // If more than 25,000 characters then create a link text and make it
        // hide or show
        if (htmlContent.length() > 25000) {
            allDetText.setVisibility(View.VISIBLE);
            seperatorTV.setVisibility(View.VISIBLE);

            seperatorTV.setBackgroundColor(AppUtils.getSeparatorColor());

            allDetText.setText(MobiMailApp.getAppContext().getString(
                    ResourceIds.Email_100)
                    + "\n"
                    + MobiMailApp.getAppContext().getString(
                    ResourceIds.viewemail_xml_01));
            allDetText.setTextColor(AppUtils.getTextColor());
            allDetText.setBackgroundColor(AppUtils.getBackgroundColor());

            allDetText
                    .setOnClickListener(new ToggleDetailsClickListener(this,
                            htmlContent, webviewContainer, allDetText,
                            seperatorTV));
        } else {
            allDetText.setVisibility(View.GONE);
            seperatorTV.setVisibility(View.GONE);
        }

        // Show at most 25,000 characters from the beginning of the body
        htmlContent = htmlContent.substring(0, Math.min(email.getBody().length(),
                25000));

        // renderHtml removes any earlier web view first, so calling displayContent again does not
        // stack views.
        renderHtml(htmlContent, webviewContainer);

        // Setup inline images button if there are inlined images not fetched
        LinearLayout inlineImagesButtonLL = (LinearLayout) rootView
                .findViewById(ViewIds.inlineImagesButtonLL);

        // Two sources decide whether the inline images button appears: the attachment scan below
        // and the email's own inline flags.
        boolean inlineImagesNotFetched = false;

        Map attachments = email.getAttachments();

        // Each pass overwrites the flag, so the loop stops at the first attachment with a zero
        // cached size whose lowercased file name contains inline-. Lowercasing uses the
        // configuration locale.
        for (Object contentId : attachments.keySet()) {

            EmailAttachment attachment = (EmailAttachment) attachments.get((String) contentId);

            // For example, Inline-01.png with cached size 0 sets true and stops the loop, while
            // photo.jpg with size 0 sets false and the scan goes on.
            inlineImagesNotFetched = attachment.getCachedFileSize() == 0;

            // if it is inline and is not fetched completely show the button
            inlineImagesNotFetched = inlineImagesNotFetched & (attachment.getFileName().toLowerCase(MobiMailApp.getAppContext().getResources().getConfiguration().locale).contains("inline-"));

            if (inlineImagesNotFetched)
                break;
        }

        // The button also shows when the email says it has inline attachments not all fetched.
        // These boolean operators evaluate both sides.
        inlineImagesNotFetched |= (email.getHasInlineAttachments() & !email
                .getAllInlineAttachmentsFetched());

        if (inlineImagesNotFetched) {
            inlineImagesButtonLL.setVisibility(View.VISIBLE);
            Button showInlineImagesButton = (Button) rootView
                    .findViewById(ViewIds.showInlineImagesButton);
            showInlineImagesButton.setText(getString(ResourceIds.ViewEmailActivity_01
            ));
            showInlineImagesButton.setTextColor(Color.BLACK);

            showInlineImagesButton.setBackgroundResource(DrawableRes.but_shape_grey);

            showInlineImagesButton
                    .setOnClickListener(new RefreshClickListener(this,
                            inlineImagesButtonLL));
        } else {
            inlineImagesButtonLL.setVisibility(View.GONE);
        }

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "displayContent end...");
    }

    /**
     * Builds a fresh zoomable web view on each call and makes it the container's only child. Page
     * start and finish are reported to ShowProgressCallback and ShowFinalCallback through
     * MailToWebViewClient. The touch listener receives the settings and both views.
     */
    void renderHtml(String htmlContent, LinearLayout webviewContainer) {

        // Setup the HTML content
        if (webviewContainer.getChildCount() > 0)
            webviewContainer.removeAllViews();

        MobiZoomWebView webContent = new MobiZoomWebView(MobiMailApp.getAppContext());

        PageFinishedListener showFinal = new ShowFinalCallback(this);
        LoadStartListener showProgress = new ShowProgressCallback(this);
        MailToWebViewClient webHandler = new MailToWebViewClient(getActivity(), showFinal, showProgress);

        webContent.setWebViewClient(webHandler);

        WebSettings settings = webContent.getSettings();

        // With overview mode off, the page is not zoomed out to fit the screen width when it
        // loads.
        settings.setLoadWithOverviewMode(false);

        // Disable caching
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Show the zoom controls
        settings.setBuiltInZoomControls(true);

        settings.setDefaultTextEncodingName("UTF-8");

        settings.setSupportZoom(true);

        webContent.scrollTo(0, 0);
        webContent.setBackgroundColor(Color.WHITE);

        // Some setting on the webview
        webContent.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        webContent.setScrollbarFadingEnabled(false);

        // Load the html without a base url
        webContent.loadDataWithBaseURL(null, htmlContent, "text/html", "UTF-8",
                null);

        // Monitor the touch in case of zoom is changed
        webContent.setOnTouchListener(new ZoomTouchListener(this,
                settings,
                webviewContainer, webContent));

        webviewContainer.addView(webContent
        );

    }

    /**
     * Requires rootView and email. It recolours the header areas and separators from AppUtils'
     * current colours, then replaces the header's children with a newly inflated header view.
     * Repeated calls, such as on a configuration change, therefore keep a single header.
     */
    final void refreshHeader() {

        ((LinearLayout) rootView
                .findViewById(ViewIds.emailHeaderLL)).setBackgroundColor(AppUtils.getBackgroundColor());

        ((RelativeLayout) rootView
                .findViewById(ViewIds.emailHeaderRL)).setBackgroundColor(AppUtils.getHeaderColor());

        TextView separator1 = (TextView) rootView
                .findViewById(ViewIds.separator1);
        TextView separator2 = (TextView) rootView
                .findViewById(ViewIds.separator2);

        separator1.setBackgroundColor(AppUtils.getSeparatorColor());
        separator2.setBackgroundColor(AppUtils.getSeparatorColor());

        // Stored in the package-visible headerLayout field rather than a local.
        headerLayout = (LinearLayout) rootView
                .findViewById(ViewIds.emailHeader);

        headerLayout.setBackgroundColor(AppUtils.getHeaderColor());

        if (headerLayout.getChildCount() > 0)
            headerLayout.removeAllViews();

        // Make header view
        headerLayout.addView(email.inflateHeaderView((ViewEmailActivity) getActivity()));

    }

    LinearLayout headerLayout;

    /**
     * Each call starts a new plain thread; failures return through ShowLoadFailureRunnable.
     */
    private void startLoadThread() {
        // Start the asynchronous load
        new Thread(new LoadEmailRunnable(this)).start();
    }

    @Override
    public final void onError(String errorMsg) {
    }

    /**
     * Commits the open database transaction and logs any failure. If still attached, it then sets
     * email to a new Email built from the reported one and redraws on the UI thread. The field is
     * replaced before the post, so DisplayContentRunnable renders the new data.
     */
    @Override
    public final void onFolderSelected(Email sourceEmail) {
        try {
            Database.commitTransaction();
        } catch (Exception ex) {
            AppUtils.logError(LOG_TAG, ex);
        }
        if (this.isAdded()) {
            email = new Email(sourceEmail);
            getActivity().runOnUiThread(new DisplayContentRunnable(this));
        }
    }

    @Override
    public final void loadData() {
    }

    @Override
    public final void checkDailyState() {
        // Starts a calendar load of the sync window on its own thread (a meeting response changed
        // the calendar), then dismisses progress and reloads on the UI thread.
        MobiMailApp.getCurrAccount().getCalendarSyncer().syncInBackground(MobiMailApp.getCurrConnection(),
                MobiMailApp.getCurrSettings().getSyncStartDays(),
                MobiMailApp.getCurrSettings().getSyncEndDays());
        // Skipped once the fragment is detached, since getActivity would then return null.
        if (this.isAdded()) {
            getActivity().runOnUiThread(new DismissDialogRunnable(this));
        }
    }

    /**
     * Created in onCreate and passed to DialogHelper by the runnables, so OK in their dialogs
     * reaches handleOkButton.
     */
    ActionCallback okCallback;

    public final void handleOkButton() {
        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "HandleOkButton start...");

        int state = dialogState;

        if (DebugFlags.enabled)
            AppUtils.logDebug(LOG_TAG, "HandleOkButton end...");
    }

    /**
     * Rolls back the open database transaction and logs any failure. If still attached, it then
     * shows errorMsg through ShowErrorRunnable2, which also switches back to the content view.
     */
    @Override
    public final void onEmailSent(String errorMsg) {
        try {
            Database.rollbackTransaction();
        } catch (Exception ex) {
            AppUtils.logError(LOG_TAG, ex);
        }
        if (this.isAdded()) {
            getActivity().runOnUiThread(new ShowErrorRunnable2(this, errorMsg));
        }
    }

    /**
     * ShowMessageRunnable2 dismisses progressDialog before showing errorMsg.
     */
    @Override
    public final void onDeleted(String errorMsg) {
        if (this.isAdded()) {
            getActivity().runOnUiThread(new ShowMessageRunnable2(this, errorMsg));
        }
    }

    @Override
    public final void onMoved(String errorMsg) {
    }

    /**
     * Dismissed by DismissDialogRunnable and ShowMessageRunnable2, so it must be assigned before
     * either of them runs.
     */
    ProgressDialog progressDialog;

    @Override
    public final void onItemUpdated(String errorMsg, String newItemId) {

    }

    @Override
    public final void onDraftSaved(String errorMsg) {

    }

}
