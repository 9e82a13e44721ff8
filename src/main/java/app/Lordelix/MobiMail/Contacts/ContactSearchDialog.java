/*
 * A full-screen dialog that searches contacts for ContactsComposeActivity and hands selectionIndex
 * back to it on Back. The constructor only stores arguments and resolves the title template.
 * onCreate builds the views, sets the title by replacing "XX" in the template with a per-index
 * label, then either shows a prompt when searchText is empty or calls startSearch. startSearch has
 * an empty body here; ExchangeSearchDialog overrides it and can rely on every view field being
 * assigned before the call.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.AutoCompleteTextView;
import org.holoeverywhere.widget.ListView;

public class ContactSearchDialog extends Dialog {
    public ContactsComposeActivity parentActivity = null;
    public MobiMailApp mobiMailApp;
    public AutoCompleteTextView searchCriteriaView;
    public ListView contactList;
    public TextView messageView;
    public AdapterView.OnItemClickListener itemClickListener;
    public String searchText;
    public int selectionIndex;
    public TextView titleView;
    public LinearLayout progressLayout;

    private String messageTemplate = "";
    /**
     * Must be called before onCreate, which passes itemClickListener to the list only once; a
     * later call changes the field but not the list.
     */
    public final void setItemClickListener(AdapterView.OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public ContactSearchDialog(ContactsComposeActivity activity, Context context, int selected, int template, String searchTxt) {
        super(activity);

        // The context argument is cast to MobiMailApp, so callers must pass the application
        // object; the activity goes to the Dialog superclass instead.
        mobiMailApp = (MobiMailApp) context;
        selectionIndex = selected;
        searchText = searchTxt;
        parentActivity = activity;

        // template is a string resource id, and onCreate replaces "XX" in the resolved text with a
        // label picked by selectionIndex.
        messageTemplate = mobiMailApp.getResources().getString(template);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Create our view
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Comes after the no-title request, since Android requires window features to be requested
        // before content is set.
        this.setContentView(LayoutResources.compose_contact_search_dialog);

        this.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // Set up the list
        contactList = (ListView) findViewById(ViewIds.contactList);
        contactList.setOnItemClickListener(itemClickListener);

        titleView = (TextView)findViewById(ViewIds.contactSearchProgressBarTitle);
        titleView.setText(mobiMailApp.getResources().getString(ResourceIds.ContactSearchDialog_02));

        String dialogTitle = "";
        // Indices 0 to 4 each pick a different label; any other index leaves dialogTitle as "" and
        // the title view blank.
        switch (selectionIndex) {
            case 0:
                dialogTitle = messageTemplate.replace("XX", mobiMailApp.getResources().getString(ResourceIds.ContactSearchDialog_03));
                break;
            case 1:
                dialogTitle = messageTemplate.replace("XX", mobiMailApp.getResources().getString(ResourceIds.ContactSearchDialog_04));
                break;
            case 2:
                dialogTitle = messageTemplate.replace("XX", mobiMailApp.getResources().getString(ResourceIds.ContactSearchDialog_05));
                break;
            case 3:
                dialogTitle = messageTemplate.replace("XX", mobiMailApp.getResources().getString(ResourceIds.ContactSearchDialog_06));
                break;
            case 4:
                dialogTitle = messageTemplate.replace("XX", mobiMailApp.getResources().getString(ResourceIds.ContactSearchDialog_07));
                break;
        }
        ((TextView)findViewById(ViewIds.dialogTitle)).setText(dialogTitle);

        searchCriteriaView = (AutoCompleteTextView) findViewById(ViewIds.searchCriteria);
        messageView = (TextView) findViewById(ViewIds.contactSearchMessage);
        progressLayout = (LinearLayout) findViewById(ViewIds.contactSearchProgressLL);

        // searchText must be non-null. Empty text hides the progress area and shows the prompt
        // without searching; any other text hides the message and calls startSearch.
        if (searchText.equals("")) {
            progressLayout.setVisibility(View.GONE);
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(mobiMailApp.getResources().getString(ResourceIds.ContactSearchDialog_01));
        } else {
            messageView.setVisibility(View.GONE);
            // Kick off the search
            startSearch();
        }
    }

    public void startSearch() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Restores the parent's selection to the index this dialog was opened with, after the
        // superclass back handling.
        parentActivity.setSelection(selectionIndex);
        dismiss();
    }
}
