/*
 * Dialog where the user enters search text, picks subject and/or body as the fields to search, and
 * chooses a sort field and direction. onCreate fills every widget from the activity's current
 * search state and only then attaches the helper listeners. Those listeners enable the field boxes
 * while text is present and keep at least one box checked. The Go button, the keyboard Search
 * action and Enter or D-pad centre all lead to performSearch, which reads the widgets, hands the
 * values to the registered SearchListener and dismisses the dialog.
 */
package app.Lordelix.MobiMail.Notes;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ViewIds;

import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.EditText;

public class SearchDialog extends Dialog {

    static final String TAG = SearchDialog.class.getName();

    public MobiMailApp app;

    /**
     * Supplies the starting search text, fields and sort settings read in onCreate, and is the
     * context for the toasts shown by the check listeners.
     */
    ListNotesActivity activity;

    EditText searchCriteria;
    CheckBox subjectCheckBox;
    CheckBox bodyCheckBox;
    RadioGroup sortGroup;
    RadioButton sortDateButton;
    RadioButton sortSubjectButton;
    RadioGroup sortDirGroup;
    RadioButton sortAscButton;
    RadioButton sortDescButton;
    Button goButton;

    public SearchDialog(ListNotesActivity activity, int theme) {
        super(activity, theme);
        this.activity = activity;
        app = (MobiMailApp) this.activity.getApplicationContext();
    }

    NotesFolder settings;

    /**
     * Stays null until setSearchListener is called; until then performSearch only dismisses the
     * dialog.
     */
    SearchListener searchListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(LayoutResources.list_notes_search_dialog);

        if (savedInstanceState != null) {
            // the dialog state is not saved, so just dismiss it
            dismiss();
        } else {
            // Keeps the soft keyboard hidden when the dialog opens, even though the text field is
            // prefilled.
            this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

            searchCriteria = (EditText) findViewById(ViewIds.searchCriteria);
            subjectCheckBox = (CheckBox) findViewById(ViewIds.cbSearchSubject);
            bodyCheckBox = (CheckBox) findViewById(ViewIds.cbSearchBody);

            sortGroup = (RadioGroup) findViewById(ViewIds.rbSort);
            sortDateButton = (RadioButton) findViewById(ViewIds.rbSortDate);
            sortSubjectButton = (RadioButton) findViewById(ViewIds.rbSortSubject);

            sortDirGroup = (RadioGroup) findViewById(ViewIds.rbSortDir);
            sortAscButton = (RadioButton) findViewById(ViewIds.rbSortAsc);
            sortDescButton = (RadioButton) findViewById(ViewIds.rbSortDesc);

            searchCriteria.setText(activity.searchText);
            // Puts the cursor after the prefilled text; activity.searchText must not be null,
            // since length() and equals are called on it.
            searchCriteria.setSelection(activity.searchText.length());

            searchCriteria.setOnEditorActionListener(new SearchEditorActionListener(this));

            searchCriteria.addTextChangedListener(new SearchTextWatcher(this));

            // Field boxes start disabled for empty text, matching what SearchTextWatcher does on
            // later edits.
            if (activity.searchText.equals("")) {
                subjectCheckBox.setEnabled(false);
                bodyCheckBox.setEnabled(false);
            } else {
                subjectCheckBox.setEnabled(true);
                bodyCheckBox.setEnabled(true);
            }

            if (activity.searchSubject) {
                subjectCheckBox.setChecked(true);
            } else {
                subjectCheckBox.setChecked(false);
            }

            if (activity.searchBody) {
                bodyCheckBox.setChecked(true);
            } else {
                bodyCheckBox.setChecked(false);
            }

            // Listeners are attached only after the starting states are set, so prefilling cannot
            // trigger the at-least-one rule or its toast; if both activity flags are false, both
            // boxes therefore open unchecked.
            subjectCheckBox.setOnCheckedChangeListener(new SubjectCheckListener(this));

            bodyCheckBox.setOnCheckedChangeListener(new BodyCheckListener(this));

            // Value 1 selects the subject button; 0 or any other value falls back to date.
            switch (activity.sortField) {
                case 1:
                    sortSubjectButton.setChecked(true);
                    break;
                default:
                    sortDateButton.setChecked(true);
                    break;
            }

            if (activity.sortAscending) {
                sortDescButton.setChecked(true);
            } else {
                sortAscButton.setChecked(true);
            }

            settings = MobiMailApp.getCurrAccount().getNotesFolder();

            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            float width = metrics.widthPixels;
            float height = metrics.heightPixels;

            // On a landscape screen the width becomes width × (height / width), which equals the
            // screen height: a 1280×720 screen gives a 720-pixel-wide dialog. Portrait screens
            // wrap the content instead.
            float aspectRatio = height / width;

            if (width > height) {
                this.getWindow().setLayout((int) (width * aspectRatio), ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                this.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            goButton = (Button) findViewById(ViewIds.goButton);
            goButton.setOnClickListener(new SearchClickListener(this));
        }
    }

    @Override
    public void onBackPressed() {
        dismiss();
        super.onBackPressed();
    }

    public final void setSearchListener(SearchListener sl) {
        this.searchListener = sl;
    }

    final void performSearch() {
        // Without a listener nothing is searched, but the dialog is still dismissed below.
        if (searchListener != null) {

            // sortField is the checked button's position among sortGroup's children, not its view
            // id, so reordering the buttons in the layout changes the value sent.
            int sortField = sortGroup.indexOfChild(findViewById(sortGroup.getCheckedRadioButtonId()));
            // sortAcs is false only when the checked button is the first child of sortDirGroup;
            // any other position gives true.
            boolean sortAcs = (sortDirGroup.indexOfChild(findViewById(sortDirGroup.getCheckedRadioButtonId())) == 0) ? false : true;

            searchListener.search(searchCriteria.getText().toString(), sortField, subjectCheckBox.isChecked(), bodyCheckBox.isChecked(), sortAcs);
        }
        this.dismiss();
    }

    // Enter (66) or D-pad centre (23) starts the search
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        // Only ACTION_DOWN runs the search, so the matching key-up does not run it a second time;
        // the down event is then reported as handled. All other events go to the default dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == 66 | event.getKeyCode() == 23)) {
            performSearch();
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
}
