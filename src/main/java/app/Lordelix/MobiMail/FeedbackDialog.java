/*
 * Collects user feedback in a dialog and sends it together with build and device details. onCreate
 * fills a spinner with the accounts that have successful connections and preselects the current
 * connection. sendFeedback builds the subject and passes it to composeFeedbackEmail, which chooses
 * the route. With no account, the text goes to an external mail app through a chooser. With an
 * account, a draft is saved to that account's drafts folder and a background thread takes over,
 * and the MailActionListener callbacks then reset the draft, post a runnable that closes the
 * progress dialog and shows a toast, and dismiss this dialog. mailDraft, selectedAccountId and
 * progressDialog are shared with those helper runnables.
 */
package app.Lordelix.MobiMail;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.MobiEditText;
import app.Lordelix.MobiMail.database.AccountsTable;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;
import app.Lordelix.MobiMail.exchange.Email;
import app.Lordelix.MobiMail.exchange.EmailAttachment;
import app.Lordelix.MobiMail.exchange.EmailSync;
import app.Lordelix.MobiMail.exchange.MailActionListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.ArrayAdapter;
import org.holoeverywhere.widget.Spinner;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

public class FeedbackDialog extends Dialog implements MailActionListener {
    private static final String TAG = FeedbackDialog.class.getName();
    public Button sendButton;
    public Button cancelButton;
    /**
     * Created in composeFeedbackEmail just before a background thread starts, and null until then,
     * which is why the dismissing runnables check it.
     */
    protected ProgressDialog progressDialog;
    public MobiMailApp app;
    int accountIndex;
    /**
     * Draft built for an account-based send. The callbacks replace its id and change key, and
     * reset it when a result arrives.
     */
    Email mailDraft;
    /**
     * -1 means no account is chosen. onCreate sets it to the preselected spinner row,
     * AccountSelectListener sets it on each later choice, and composeFeedbackEmail keys the draft
     * to it.
     */
    long selectedAccountId = -1;
    Activity activity;
    /**
     * Optional prefill for the feedback box; null leaves the box empty.
     */
    private String initialMessage;

    public FeedbackDialog(Activity activity, String initialMessage) {
        super(activity, MobiMailApp.getAppTheme());

        this.activity = activity;
        // The cast assumes the application object is a MobiMailApp; any other type throws
        // ClassCastException.
        this.app = (MobiMailApp) this.activity.getApplicationContext();
        this.initialMessage = initialMessage;
    }

    /**
     * Builds a multi-send intent carrying the recipients, subject and body. When attachments is
     * non-null, it adds a file URI for each entry as the stream extra. It then shows a chooser. If
     * no activity can handle the intent, a short toast reports that instead of letting the
     * exception escape.
     */
    private static void launchEmailChooser(Activity activity, String subject, String body,
                                           String[] recipients, File[] attachments) {

        Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        try {
            emailIntent.setType("plain/text");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, recipients);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            emailIntent.putExtra(Intent.EXTRA_TEXT, body);
            if (attachments != null) {
                ArrayList<Uri> uris = new ArrayList<Uri>();
                for (File file : attachments) {
                    uris.add(Uri.fromFile(file));
                }
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
            }
            activity.startActivity(Intent.createChooser(emailIntent, "Send Feedback Using:"
            ));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(MobiMailApp.getAppContext(), "Problem finding email provider.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onCreate start...");
        }
        super.onCreate(savedInstanceState);

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutResources.feedback_dialog);

        RelativeLayout fbDialogRL = (RelativeLayout) findViewById(ViewIds.fbDialogRL);
        fbDialogRL.setBackgroundColor(AppUtils.getHeaderBackgroundColor());
        RelativeLayout scrollViewRL = (RelativeLayout) findViewById(ViewIds.scrollViewRL);
        scrollViewRL.setBackgroundColor(AppUtils.getBodyBackgroundColor());

        ScrollView scrollView = (ScrollView) findViewById(ViewIds.scrollView);
        scrollView.setVerticalScrollBarEnabled(true);
        scrollView.setScrollbarFadingEnabled(false);
        scrollView.setScrollBarStyle(View.SCROLLBARS_INSIDE_INSET);

        View separator1 = findViewById(ViewIds.separator1);
        separator1.setBackgroundColor(AppUtils.getSeparatorColor());
        View separator2 = findViewById(ViewIds.separator2);
        separator2.setBackgroundColor(AppUtils.getSeparatorColor());

        final TextView fromDescriptor = (TextView) findViewById(ViewIds.fromDescriptor);
        final Spinner fromRecipient = (Spinner) findViewById(ViewIds.fromRecipient);

        // With zero successful connections, the sender row is hidden and selectedAccountId stays
        // -1.
        long successfulConnectionCount = ConnectionDb.countSuccessfulConnections();
        if (successfulConnectionCount <= 0) {
            fromDescriptor.setVisibility(View.GONE);
            fromRecipient.setVisibility(View.GONE);
        } else {
            fromDescriptor.setTextColor(AppUtils.getTextColor());
            fromDescriptor.setVisibility(View.VISIBLE);
            fromRecipient.setVisibility(View.VISIBLE);
            // Falls back to the first row when no entry matches the current connection.
            int selection = 0;
            List<String> accountNames = new ArrayList<String>();
            List<Long> accountIds = new ArrayList<Long>();

            Cursor cursor = ConnectionDb.getSuccessfulConnections();
            cursor.moveToFirst();

            // Builds two parallel lists: labels from each connection's getInboxFolder, and ids at
            // the same index. AccountSelectListener relies on that alignment.
            while (!cursor.isAfterLast()) {
                AccountSettings connection = ConnectionDb.readConnection(cursor);
                String inbox = connection.getInboxFolder();
                accountNames.add(inbox);
                Long accountId = connection.getAccountId();
                accountIds.add(accountId);

                long currentAccountId = MobiMailApp.getCurrConnection().getAccountId();
                // A later match overwrites an earlier one, so the last matching row wins. For
                // example, rows with ids 5, 9, 9 and a current id of 9 select index 2.
                if (connection.getAccountId() == currentAccountId) {
                    selection = accountNames.size() - 1;
                }
                cursor.moveToNext();
            }
            // Closed once every row has been copied into the two lists.
            cursor.close();

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, accountNames);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            fromRecipient.setAdapter(adapter);
            fromRecipient.setSelection(selection);
            // Set directly so the preselected account is in place even if the selection listener
            // never fires.
            selectedAccountId = accountIds.get(selection);
            // Delayed 500 ms so the spinner has created a selected row view to recolor.
            fromRecipient.postDelayed(new SpinnerColorRunnable(this, fromRecipient), 500);
            fromRecipient.setOnItemSelectedListener(new AccountSelectListener(this, accountIds));
        }

        TextView messageDesc = (TextView) findViewById(ViewIds.messageDesc);
        messageDesc.setTextColor(AppUtils.getTextColor());

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().
                getDefaultDisplay().getMetrics(metrics);
        float sWidth = metrics.widthPixels;
        float sHeight = metrics.heightPixels;
        float ratio = sHeight / sWidth;

        // In landscape, width times height/width equals the screen height, so the dialog is as
        // wide as the screen is tall. For example, 1920x1080 gives a ratio of 0.5625 and a width
        // of 1080. In portrait, the dialog spans the full width.
        if (sWidth > sHeight) {
            getWindow().setLayout((int) (sWidth * ratio), ViewGroup.LayoutParams.WRAP_CONTENT);
        } else {
            getWindow().setLayout((int) sWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        TextView dialogTitle = (TextView) findViewById(ViewIds.dialogTitle);
        String version = AppUtils.getAppVersion();
        // The title is a string resource followed by a space and the app version.
        dialogTitle.setText(activity.getString(ResourceIds.FeedbackDialog_01) + " " + version);
        dialogTitle.setBackgroundColor(AppUtils.getBodyBackgroundColor());

        final MobiEditText feedbackMessage = (MobiEditText) findViewById(ViewIds.feedbackMessage);
        feedbackMessage.setTextColor(AppUtils.getTextColor());
        feedbackMessage.disableEnterKey();
        feedbackMessage.setGravity(Gravity.TOP);

        if (initialMessage != null) {
            feedbackMessage.setText(initialMessage);
        }

        showKeyboard(feedbackMessage);
        feedbackMessage.addTextChangedListener(new ExpandingLinesWatcher(this, feedbackMessage));

        final CheckBox sendDiagnostics = (CheckBox) findViewById(ViewIds.sendDiagnostics);
        sendDiagnostics.setTextColor(AppUtils.getTextColor());
        // Diagnostics start opted in.
        sendDiagnostics.setChecked(true);

        sendButton = (Button) findViewById(ViewIds.sendButton);
        sendButton.setTextColor(AppUtils.getTextColor());
        sendButton.setOnClickListener(new SubmitClickListener(this, feedbackMessage, sendDiagnostics));

        cancelButton = (Button) findViewById(ViewIds.cancelButton);
        cancelButton.setTextColor(AppUtils.getTextColor());
        cancelButton.setOnClickListener(new DismissClickListener(this));

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "onCreate end...");
        }
    }

    /**
     * Posts AdjustLinesRunnable on the edit box one second later.
     */
    private void showKeyboard(final MobiEditText feedbackMessage) {
        feedbackMessage.postDelayed(new AdjustLinesRunnable(this, feedbackMessage), 1000);
    }

    @Override
    public void onBackPressed() {
        this.

                dismiss();

        super.onBackPressed();
    }

    /**
     * Builds the subject from three parts: the HM_SendFeedbackTask_02 string and a space, an
     * account part, and a device tag in parentheses. It then hands off to composeFeedbackEmail. An
     * accountId of -1 skips the database, uses the HM_SendFeedbackTask_03 string and leaves
     * connection null, which sends the message through the external chooser.
     */
    final void

    sendFeedback(long accountId, String feedbackText, final boolean sendDiagnostics) {
        StringBuilder subject = new StringBuilder();

        Resources res = MobiMailApp.getAppContext().getResources();

        //Append Subject
        subject.append(res.getString(ResourceIds.HM_SendFeedbackTask_02)).append(" ");

        AccountSettings connection = null;
        if (accountId != -1) {
            connection = ConnectionDb.getConnectionById(accountId);
            // The account part is the getSentFolder value, followed by " - " and the
            // getInboxFolder value when both are non-empty; otherwise it is the inbox value alone.
            // For example, "A" and "B" give "A - B", while "" and "B" give "B".
            if (!connection.getSentFolder().equals("")) {
                subject.append(connection.getSentFolder());
                if (!connection.getInboxFolder().equals("")) {
                    subject.append(" - ").append(connection.getInboxFolder());
                }
            } else {
                subject.append(connection.getInboxFolder());
            }
        } else {
            subject.append(res.getString(ResourceIds.HM_SendFeedbackTask_03));
        }
        subject.append(" (");
        try {
            // The device tag is the secure ANDROID_ID passed through AppUtils.encodeValue with
            // every "=" removed. If any step throws, the current time in milliseconds is used
            // instead.
            String android_id = Settings.Secure.getString(MobiMailApp.getAppContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            subject.append(AppUtils.encodeValue(android_id).replace("=", ""));
        } catch (Exception ex) {
            Long tsLong = Calendar.getInstance().getTimeInMillis();
            subject.append(tsLong);
        }
        subject.append(")");

        // The log file is closed before composing, ahead of the diagnostics step that may attach a
        // log file.
        if (sendDiagnostics) {
            MobiMailApp.closeLogFile();
        }

        composeFeedbackEmail(connection, sendDiagnostics, subject.toString(), feedbackText);
    }

    /**
     * Builds a plain-text body of blocks separated by hash lines. The first block holds the app
     * title and version, fixed store, trial and beta labels, SDK level, manufacturer, model and
     * network operator name; the next holds the user's text. A null connection sends the message
     * through the chooser. Otherwise a draft is saved for selectedAccountId and sent on a
     * background thread.
     */
    private void composeFeedbackEmail(AccountSettings connection,
                                      boolean sendDiagnostics,
                                      String subject,
                                      String feedbackText) {
        StringBuilder body = new StringBuilder();
        body.append("#########################################################");
        body.append("\n");
        body.append(MobiMailApp.getAppTitle()).append(" ").append(AppUtils.getAppVersion());
        body.append("\n");
        body.append("Store: ").append("Google");
        body.append("\n");
        body.append("Trial: ").append("No");
        body.append("\n");
        body.append("Beta: ").append("Yes");
        body.append("\n");
        body.append("Android build: ").append(String.valueOf(Build.VERSION.SDK_INT));
        body.append("\n");
        body.append("Device Manufacturer: ").append(String.valueOf(Build.MANUFACTURER));
        body.append("\n");
        body.append("Device Model: ").append(String.valueOf(Build.MODEL));
        body.append("\n");
        TelephonyManager manager = (TelephonyManager) MobiMailApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        String carrierName = manager.getNetworkOperatorName();
        body.append("Carrier: ").append(carrierName);
        body.append("\n");
        body.append("#########################################################");
        body.append("\n");
        // An empty feedback string is replaced with a fixed placeholder, so the feedback block is
        // never blank.
        if (feedbackText.equals("")) {
            body.append("No customer feedback provided.");
        } else {
            body.append(feedbackText);
        }
        body.append("\n");
        body.append("#########################################################");
        body.append("\n");

        File[] attachments = null;
        // With diagnostics on, every stored connection is appended, not only the successful ones,
        // each through AppUtils.appendConnectionInfo and followed by a separator.
        if (sendDiagnostics) {
            Cursor cursor = ConnectionDb.getAllConnections();
            cursor.moveToFirst();

            while (!cursor.isAfterLast()) {
                AccountSettings accountSettings = ConnectionDb.readConnection(cursor);
                AppUtils.appendConnectionInfo(accountSettings, body);
                body.append("#########################################################");
                body.append("\n");
                cursor.moveToNext();
            }
            cursor.close();

            // A log file attachment is prepared only when debug flags are on and an account is in
            // use. In every other case attachments stays null, so the chooser gets no stream
            // extra.
            if (DebugFlags.enabled) {
                if (connection != null) {
                    AppUtils.deleteLogFile("MobiMail-log.file");
                    File logFile = new File(Environment.
                            getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                            "/MobiMail-log.file");
                    attachments = new File[]{logFile};
                }
            }
        }

        String[] recipients = new String[]{"support@feedback.example"};
        if (connection == null) {
            // Without an account, hand the feedback over to an external mail app
            launchEmailChooser(activity, subject, body.

                    toString(),

                    recipients, attachments);
        } else {
            mailDraft = new Email();

            mailDraft.setSubject(subject);
            // Line breaks become <br/> so the body keeps its layout as markup in the draft.
            mailDraft.setBody(body.

                    toString()
                    .

                            replace("\n", "<br/>")

            );
            // The single recipient is used as both the display name and the address.
            mailDraft.setToNames(recipients[0]);
            mailDraft.setToRecips(recipients[0]);

            Long tsLong;
            String ts;
            // The draft id is a fixed prefix, a dash and the current time in milliseconds; for
            // example, 12345 gives "[*DRAFT*]-12345". onItemUpdated later replaces it with the new
            // id passed to that callback.
            tsLong = Calendar.getInstance().getTimeInMillis();
            ts = tsLong.toString();
            mailDraft.setItemId("[*DRAFT*]" + "-" + ts);

            mailDraft.setReceivedDate(new Date());
            mailDraft.setIsRead(true);
            // The draft is tied to selectedAccountId, the spinner's choice, and is filed in that
            // account's drafts folder.
            mailDraft.setLocalId(selectedAccountId);

            EmailSync sync = AccountsTable.getAccount(mailDraft.getLocalId()).getDrafts();
            mailDraft.setFolderId(sync.getFolderId());

            // Saved first so the draft exists. When there is an attachment, it is built against
            // the draft's item id, added, and the draft is saved a second time.
            sync.addOrSaveEmail(mailDraft);

            if (attachments != null && attachments.length > 0) {
                EmailAttachment attachment = new EmailAttachment(selectedAccountId,
                        mailDraft.getItemId(), attachments[0].getAbsolutePath());
                mailDraft.addAttachment(attachment);
                mailDraft.setHasAttachments(true);
                sync.addOrSaveEmail(mailDraft);

                // The indeterminate progress dialog is stored in the field so the callback
                // runnables can change its message and dismiss it.
                progressDialog = ProgressDialog.show(this.activity,
                        MobiMailApp.getAppContext().getString(ResourceIds.global_04),
                        MobiMailApp.getAppContext().getString(ResourceIds.ComposeEmailActivity_20), true);

                // Both branches continue on a new thread. Which runnable runs depends only on
                // whether an attachment was added.
                new Thread(new SendRequestRunnable(this)).start();
            } else {
                progressDialog = ProgressDialog.show(this.activity,
                        MobiMailApp.getAppContext().getString(ResourceIds.global_04),
                        MobiMailApp.getAppContext().getString(ResourceIds.ComposeEmailActivity_20), true);

                new Thread(new LoadConnectionRunnable(this)).start();

            }
        }
    }

    /**
     * Result callback: resets the draft, posts ShowSentToastRunnable2 to the UI thread, and closes
     * this dialog.
     */
    @Override
    public final void onEmailSent(String message) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didFailWithError...started");
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "message:" + message);
        }
        mailDraft.reset();

        activity.runOnUiThread(new ShowSentToastRunnable2(this));
        this.

                dismiss();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didFailWithError...ended");
        }

    }

    /**
     * Same teardown as onEmailSent, but it posts ShowSaveFailedRunnable, which closes the progress
     * dialog and shows the HM_SendFeedbackTask_05 string.
     */
    @Override
    public final void onDraftSaved(String message) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSaveFailWithError...started");
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "message:" + message);
        }
        mailDraft.reset();

        activity.runOnUiThread(new ShowSaveFailedRunnable(this));
        this.

                dismiss();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSaveFailWithError...ended");
        }

    }

    /**
     * Same teardown, posting ShowAttachmentsFailedRunnable. That runnable shows the same string as
     * ShowSaveFailedRunnable.
     */
    @Override
    public final void onMoved(String message) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSaveAttachmentsFailWithError...started");
        }

        mailDraft.reset();

        activity.runOnUiThread(new ShowAttachmentsFailedRunnable(this));
        this.

                dismiss();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSaveAttachmentsFailWithError...ended");
        }

    }

    /**
     * Same teardown, posting ShowSentToastRunnable with the HM_SendFeedbackTask_04 string.
     */
    @Override
    public final void loadData() {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSendEmail...started");
        }

        mailDraft.reset();

        activity.runOnUiThread(new ShowSentToastRunnable(this));
        this.

                dismiss();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSendEmail...ended");
        }

    }

    /**
     * Adopts the id and change key passed in, so later calls address the saved item, and switches
     * the progress text on the UI thread. It then saves the draft's attachments against the
     * selected account, with this dialog as the listener. Any exception is logged and only the
     * progress dialog is closed, so the feedback dialog stays open.
     */
    @Override
    public final void onItemUpdated(String newId, String newChangeKey) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSaveEmail...started");
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "newId:" + newId);
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "newChangeKey:" + newChangeKey);
        }

        mailDraft.setItemId(newId);
        mailDraft.setChangeKey(newChangeKey);

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "CHANGED ID and CHANGEKEY");
        }

        activity.runOnUiThread(new SetProgressMessageRunnable2(this));

        try {
            if (DebugFlags.enabled) {
                AppUtils.logDebug(TAG, "calling saveAttachments...started");
            }

            AccountSettings account = ConnectionDb.getConnectionById(selectedAccountId);
            mailDraft.saveAttachments(account, this, activity, progressDialog);

            if (DebugFlags.enabled) {
                AppUtils.logDebug(TAG, "calling saveAttachments...ended");
            }

        } catch (Exception ex) {
            AppUtils.logException(TAG, ex);
            activity.runOnUiThread(new DismissProgressRunnable(this));

            return;
        }

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSaveEmail...ended");
        }

    }

    /**
     * Starts a new thread running SaveAttachmentsRunnable, which sends the current draft for the
     * selected account. The id argument is not read.
     */
    @Override
    public final void onError(String newId) {
        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSaveAttachments...started");
        }

        new Thread(new SaveAttachmentsRunnable(this)).start();

        if (DebugFlags.enabled) {
            AppUtils.logDebug(TAG, "didSaveAttachments...started");
        }

    }

    /**
     * Required by MailActionListener. This does nothing here.
     */
    @Override
    public final void onFolderSelected(Email email) {

    }

    /**
     * No-op; this dialog does not react to this callback.
     */
    @Override
    public final void checkDailyState() {

    }

    /**
     * No-op; this dialog does not react to this callback.
     */
    @Override
    public final void onDeleted(String message) {

    }
}
