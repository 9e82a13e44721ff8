/*
 * Shows one of three contact lists in a single ListView, chosen by contactDB: device contacts from
 * the Android contacts provider, the account's stored contact table, or the entries in
 * ContactIndex.contacts. onCreate adds up to three action bar tabs tagged 0, 1 and 2 depending on
 * two connection flags, and resetVariables later binds the tab, list and search box listeners.
 * checkDailyState sets the title, search controls and adapter for the current contactDB, so
 * callers set contactDB before calling it. The mode, search text and ContactIndex list are kept
 * across process restarts through the instance state bundle.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.ContentResolver;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.ContactIndex;
import app.Lordelix.MobiMail.database.ContactTable;
import app.Lordelix.MobiMail.database.FolderTable;
import app.Lordelix.MobiMail.exchange.AccountSettings;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.drawable.ColorDrawable;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.ListView;
import org.holoeverywhere.widget.TextView;
import org.holoeverywhere.widget.Toast;

public class ContactSearchActivity extends MobiActivity {

	final static String TAG = ContactSearchActivity.class.getName();

	/**
	 * contactCursor comes from managedQuery in queryContacts and searchCursor from
	 * ContactTable.queryByFolder; onDestroy closes and nulls both.
	 */
	Cursor contactCursor;
	Cursor searchCursor;
	String[] fromColumns;
	ContactCursorAdapter2 contactsAdapter;
	ContactCursorAdapter galAdapter;
	BaseAdapter searchAdapter;
	ListView contactList;
	ListView galList;
	Dialog progressDialog;
	AlertDialog alertDialog;
	EditText searchCriteriaField;
	int pendingCount;
	ImageButton searchButton;
	LinearLayout corpGroupsLayout;
	LinearLayout refreshProgressLayout;
	TextView refreshProgressMessage;

	String[] tabTitles;
	
	/**
	 * Also indexes tabTitles and equals the tag of the matching tab; it starts at 1 unless
	 * onCreate leaves out the tag-1 tab.
	 */
	int contactDB = 1;// 0 = contacts, 1 = gal, 2 = search results
	private MenuItem refreshMenuItem;

	/**
	 * hasPeopleTab is cleared when the tag-1 tab is left out and hasGalTab when the tag-2 tab is
	 * left out; resetVariables and onResume read them to find the tabs actually added.
	 */
	private boolean hasPeopleTab = true;
	private boolean hasGalTab = true;
	private boolean hasTabs = true;
	/**
	 * The criteria from the last applySearch; ContactIndex results are kept only while the search
	 * box still holds this same text.
	 */
	String lastGALSearch = "";

	/**
	 * Picks the IN_VISIBLE_GROUP value queryContacts matches: false lists contacts whose value is
	 * "1", true lists those whose value is "0".
	 */
	private boolean showInvisible = false;

	int tabIndex = 0;
	String pendingQuery = "";

	/**
	 * True until the first onResume has chosen a tab; restoreState clears it so onResume does not
	 * override a restored mode with the default tab.
	 */
	private boolean needsReload = true;

	ActionBar.TabListener tabListener;
	ContactDataAdapter contactSearchHelper;

	/**
	 * Filter passed to queryContacts and ContactTable.queryByFolder; an empty string makes
	 * queryContacts skip its name filter.
	 */
	String searchText = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "onCreate start...");
		}
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.contacts_search);
		slidingMenu = AppUtils.createSlidingMenu(this);
		corpGroupsLayout = (LinearLayout) findViewById(ViewIds.corpGroups);
		// ContactIndex is reset here; when a bundle exists, restoreState resets it again and
		// refills ContactIndex.contacts from the bundle.
		ContactIndex.reset();
		// tabTitles become the action bar title for each contactDB value, while titles below only
		// label the tabs, titles[i - 1] for tag i - 1.
		tabTitles = new String[] {
				getString(ResourceIds.ContactSearchActivity_08),
				getString(ResourceIds.ContactSearchActivity_09),
				getString(ResourceIds.ContactSearchActivity_10) };
		String[] titles = new String[] {
				getString(ResourceIds.ContactSearchActivity_05),
				getString(ResourceIds.ContactSearchActivity_06),
				getString(ResourceIds.ContactSearchActivity_07) };
		final AccountSettings conn = MobiMailApp.getCurrConnection();
		// With both flags off, only device contacts are shown: no tabs, and contactDB forced to 0.
		if (!conn.isSignatureEnabled() && !conn.isReadReceipt()) {
			// contacts tab only
			hasPeopleTab = false;
			hasGalTab = false;
			hasTabs = false;
			contactDB = 0;
			AppUtils.setupActionBar(this, slidingMenu,
					getString(ResourceIds.ContactSearchActivity_08),
					Boolean.valueOf(false));
		} else {
			AppUtils.setupActionBar(this, slidingMenu,
					getString(ResourceIds.ContactSearchActivity_01),
					Boolean.valueOf(false));

		}
		if (hasTabs) {
			// Left null so that resetVariables replaces the TabSelectListener set below with a
			// TabSetupListener on its first run.
			tabListener = null;
			ActionBar.TabListener listener = new TabSelectListener(ContactSearchActivity.this);
			getSupportActionBar().setNavigationMode(
					ActionBar.NAVIGATION_MODE_TABS);
			boolean isGal, isGroups, isAll;
			// i runs from 1 to 3 and the tag is i - 1, so tag 0 is always added, tag 1 needs
			// isSignatureEnabled and tag 2 needs isReadReceipt. Example: isSignatureEnabled false
			// and isReadReceipt true give tabs tagged 0 and 2 at positions 0 and 1, and contactDB
			// 0.
			for (int i = 1; i <= 3; i++) {
				isGal = i == 2 ? true : false;
				isGroups = i == 3 ? true : false;
				isAll = true;
				// Leaving out the tag-1 tab also moves the starting mode to 0, since mode 1 would
				// have no tab to select.
				if (isGal & !conn.isSignatureEnabled()) {
					hasPeopleTab = false;
					isAll = false;
					contactDB = 0;
				}
				if (isGroups & !conn.isReadReceipt()) {
					hasGalTab = false;
					isAll = false;
				}
				if (isAll) {
					ActionBar.Tab tab = getSupportActionBar()
							.newTab()
							.setTabListener(listener)
							.setTag(i - 1);
					setTabTitle(tab,
							titles[i - 1]);
					getSupportActionBar().addTab(
							tab);
				}
			}
			getSupportActionBar().setStackedBackgroundDrawable(
					new ColorDrawable(AppUtils.getTabBarColor()));
			getSupportActionBar().setSplitBackgroundDrawable(
					new ColorDrawable(AppUtils.getSeparatorColor()));
		}
		((TextView) findViewById(ViewIds.separator1))
				.setBackgroundColor(AppUtils.getSeparatorColor());
		((TextView) findViewById(ViewIds.separator2))
				.setBackgroundColor(AppUtils.getSeparatorColor());
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		// Runs before onResume; restoreState calls resetVariables and checkDailyState itself and
		// clears needsReload.
		if (savedInstanceState != null) {
			restoreState(savedInstanceState);
		}
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "onCreate end...");
		}
	}

	/**
	 * Inflated with the application context and no parent; the custom view replaces the tab's
	 * default label so the title uses the app's text color.
	 */
	private static void setTabTitle(ActionBar.Tab theTab, String title){
		final RelativeLayout tab = (RelativeLayout) LayoutInflater.from(MobiMailApp.getAppContext()).inflate(LayoutResources.tab_view, null);
		final TextView tabTitle = (TextView)tab.findViewById(ViewIds.tab_title);
		tabTitle.setText(title);
		tabTitle.setTextColor(AppUtils.getTextColor());
		theTab.setCustomView(tab);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Save UI state changes to the savedInstanceState.
		// This bundle will be passed to onCreate if the process is
		// killed and restarted.
		outState.putString("searchCriteria",
				((EditText) findViewById(ViewIds.searchCriteria)).getText()
						.toString());
		outState.putString("lastGALSearch", lastGALSearch);
		outState.putInt("contactDB", contactDB);
		// Each ContactItem is saved as its toString text, and restoreState rebuilds items by
		// passing each string to the ContactItem constructor, so the two formats must stay in
		// step.
		List<ContactItem> l = ContactIndex.contacts;
		ArrayList<String> gc2 = new ArrayList<String>();
		for (ContactItem ci : l) {
			gc2.add(ci.toString());
		}
		outState.putStringArrayList("GALContacts", gc2);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// On a restart this runs after onCreate has already applied the same bundle; each pass
		// calls ContactIndex.reset before adding the saved items.
		restoreState(savedInstanceState);
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void restoreState(Bundle savedInstanceState) {
		String searchCriteria = savedInstanceState.getString("searchCriteria");
		if (searchCriteria != null && !searchCriteria.equals("")) {
			((EditText) findViewById(ViewIds.searchCriteria))
					.setText(searchCriteria);
		}
		final String tempLast = savedInstanceState.getString("lastGALSearch");
		if (tempLast == null) {
			lastGALSearch = "";
		} else {
			lastGALSearch = tempLast;
		}
		// Defaults to mode 1 when the key is missing.
		contactDB = savedInstanceState.getInt("contactDB", 1);
		ContactIndex.reset();
		List<ContactItem> l = new ArrayList<ContactItem>();
		ArrayList<String> gc2 = savedInstanceState
				.getStringArrayList("GALContacts");
		for (String s : gc2) {
			final ContactItem ci = new ContactItem(s);
			ContactIndex.contacts.add(ci);
		}
		// Tags were set as boxed ints, so Integer.equals finds the tab whose tag equals the
		// restored mode; if that tab was never added, no tab is selected.
		if (hasTabs) {
			for (int t = 0; t < getSupportActionBar().getTabCount(); t++) {
				ActionBar.Tab savedTab = getSupportActionBar().getTabAt(t);
				if (Integer.valueOf(contactDB).equals(savedTab.getTag())) {
					savedTab.select();
					break;
				}
			}
		}
		// resetVariables must run before checkDailyState, because checkDailyState sets the adapter
		// on the contactList that resetVariables looks up.
		needsReload = false;
		resetVariables();
		checkDailyState();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Id 10100 is matched in onMenuItemSelected; SHOW_AS_ACTION_NEVER keeps it in the overflow
		// menu.
		menu.add(Menu.NONE,
				10100,
				Menu.NONE,
				getString(ResourceIds.global_refresh))
				.setIcon(DrawableRes.ic_menu_refresh)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);

		// Kept so onPrepareOptionsMenu and setOptionsEnabled can toggle it; it stays null until
		// the menu is first built.
		refreshMenuItem = menu.getItem(0);
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "end onCreateOptionsMenu.");
		}
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		if (refreshMenuItem != null) {
			// Refresh is offered only in mode 1, the stored contact table; checkDailyState
			// invalidates the menu on each mode change so this check runs again.
			if (contactDB == 1) {
				refreshMenuItem.setVisible(true);
				refreshMenuItem.setEnabled(true);
			} else {
				refreshMenuItem.setVisible(false);
				refreshMenuItem.setEnabled(false);
			}
		}
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "end onPrepareOptionsMenu.");
		}
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "onMenuItemSelected start...");
		}
		switch (item.getItemId()) {
		case android.R.id.home:
			MobiMailApp.goHome(this);
			break;
		case 10100:
			// Disabled before the sync starts; resetVariables enables it again through
			// setOptionsEnabled(true).
			setOptionsEnabled(false);
			startRefresh();
			break;
		}
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "onMenuItemSelected end...");
		}
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onPause() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "onPause start...");
		}
		super.onPause();
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "onPause end...");
		}
	}

	@Override
	protected void onDestroy() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "onDestroy start...");
		}
		super.onDestroy();
		if (contactCursor != null) {
			contactCursor.close();
			contactCursor = null;
		}
		if (searchCursor != null) {
			searchCursor.close();
			searchCursor = null;
		}
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "onDestroy end...");
		}
	}

	@Override
	public void onResume() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "start onResume.");
		}
		super.onResume();

		// Looked up before the account check, because the loading branches and startRefresh use
		// these views.
		refreshProgressLayout = (LinearLayout) findViewById(ViewIds.refreshProgressLL);
		refreshProgressMessage = (TextView) findViewById(ViewIds.refreshProgressBarMsg);
		refreshProgressMessage.setTextColor(AppUtils.getTextColor());

		try {
			// Without a current account the activity finishes at once; loadSearchCursor calls
			// getCurrAccount without a null check.
			if (MobiMailApp.getCurrAccount() == null) {
				// no current account, so abort now
				Toast.makeText(this,
						getResources().getString(ResourceIds.global_05),
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				refreshProgressLayout.setVisibility(View.GONE);
				// First resume only. The tab at position 1 exists whenever hasPeopleTab is set,
				// since tag 0 always sits at position 0; otherwise checkDailyState is called
				// directly after any tab selection.
				if (needsReload) {
					resetVariables();
					if (hasPeopleTab) {
						getSupportActionBar().getTabAt(1)
								.select();
					} else {
						if (hasTabs) {
							getSupportActionBar().getTabAt(0)
									.select();
						}
						checkDailyState();
					}
					needsReload = false;
				}
			}
		} catch (Exception e) {
			// Any exception during setup is logged, shown as a toast, and ends the activity.
			AppUtils.logError(TAG, e);
			Toast.makeText(this,
					getResources().getString(ResourceIds.global_06),
					Toast.LENGTH_LONG).show();
			finish();
		}
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "end onResume.");
		}
	}

	final void checkDailyState() {
		// contactDB must be 0 to 2 here since it indexes tabTitles; supportInvalidateOptionsMenu
		// makes onPrepareOptionsMenu run again so refresh visibility follows the mode.
		getSupportActionBar().setTitle(tabTitles[contactDB]);
		supportInvalidateOptionsMenu();
		switch (contactDB) {
		case 0: // contacts
			corpGroupsLayout.setVisibility(View.GONE);
			setSearchButtonVisible(false);
			showContacts();
			break;
		case 1: // gal
			corpGroupsLayout.setVisibility(View.GONE);
			setSearchButtonVisible(false);
			showGal();
			break;
		case 2: // search
			// Only the search mode shows the corpGroups layout and the search button.
			corpGroupsLayout.setVisibility(View.VISIBLE);
			setSearchButtonVisible(true);
			applySearch();
			break;
		default:
			break;
		}
	}

	/**
	 * Changes the item only in mode 1, the only mode where onPrepareOptionsMenu shows it.
	 */
	private void setOptionsEnabled(boolean enabled) {
		if (refreshMenuItem != null) {
			if (contactDB == 1) {
				refreshMenuItem.setEnabled(enabled);
			}
		}
	}

	/**
	 * Looks up the list and the search box, attaches their listeners and
	 * the tab listeners.
	 */
	void resetVariables() {
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "resetVariables.");
		}
		contactList = (ListView) findViewById(ViewIds.contactlist_id);
		setListeners();
		searchCriteriaField = (EditText) findViewById(ViewIds.searchCriteria);
		tabTitles = new String[] {
				getString(ResourceIds.ContactSearchActivity_08),
				getString(ResourceIds.ContactSearchActivity_09),
				getString(ResourceIds.ContactSearchActivity_10) };
		searchCriteriaField.addTextChangedListener(new SearchTextWatcher(
				ContactSearchActivity.this));
		setOptionsEnabled(true);
		// Runs once per activity because tabListener stays set afterwards. The loop repeats
		// onCreate's tab rules with i from 0, while pos counts only added tabs; with tabs tagged 0
		// and 2, i = 1 is skipped and i = 2 uses position 1.
		if (hasTabs && tabListener == null) {
			tabListener = new TabSetupListener(
					ContactSearchActivity.this);
			boolean isValidTab = true;
			boolean isGal;
			boolean isGroups;
			int pos = 0;
			for (int i = 0; i < 3; i++) {
				isValidTab = true;
				isGal = i == 1 ? true : false;
				isGroups = i == 2 ? true : false;
				if (isGal & !hasPeopleTab) {
					isValidTab = false;
				}
				if (isGroups & !hasGalTab) {
					isValidTab = false;
				}
				if (isValidTab) {
					getSupportActionBar().getTabAt(pos++)
							.setTabListener(tabListener);
				}
			}
		}
		if (DebugFlags.DEBUG) {
			AppUtils.logDebug(TAG, "end resetVariables.");
		}
	}

	private void createContactsAdapter() {
		// The old cursor is dropped without closing; it came from managedQuery, which leaves its
		// lifecycle to the activity.
		if (contactCursor != null) {
			contactCursor = null;
		}
		contactCursor = queryContacts();
		fromColumns = new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts._ID };
		contactsAdapter = new ContactCursorAdapter2(this, this,
				LayoutResources.contacts_search_row, contactCursor, fromColumns,
				new int[] { ViewIds.contactName });
	}

	private void setListeners() {
		contactList.setOnItemClickListener(new ResultClickListener(
				ContactSearchActivity.this));

	}

	final void setSearchButtonVisible(boolean visible) {
		// Looked up on every call, and a new click listener is attached each time the button is
		// shown.
		searchButton = ((ImageButton) findViewById(ViewIds.searchButton));
		if (visible) {
			searchButton.setVisibility(View.VISIBLE);
			searchButton.setOnClickListener(new SearchClickListener(
					ContactSearchActivity.this));
		} else {
			searchButton.setVisibility(View.GONE);
		}
	}

	final void showContacts() {
		showContactsAdapter();
	}

	final void showGal() {
		showGalAdapter();
	}

	private void applySearch() {
		String criteria = ((EditText) findViewById(ViewIds.searchCriteria))
				.getText().toString();
		// Example: lastGALSearch "ann" with box "ann" keeps the results; "anna" or "" resets
		// ContactIndex before showSearchResults builds the adapter over it.
		final boolean emptySearch = criteria.equals("");
		if (!criteria.equals(lastGALSearch) | emptySearch) {
			// criteria changed or empty: drop the previous results
			ContactIndex.reset();
		}
		lastGALSearch = criteria;
		showSearchResults();
	}

	void flashBackground(View periphView, Drawable flasherBackground) {
		int color;
		// color holds a resource id for setBackgroundResource; after 1000 ms
		// BackgroundDrawableTask runs on the view with flasherBackground.
		color = ColorResources.BLUE;
		periphView.setBackgroundResource(color);
		periphView.postDelayed(new BackgroundDrawableTask(
				ContactSearchActivity.this, periphView, flasherBackground),
				1000);
	}

	/**
	 * Get the organization for a given contact
	 * 
	 * @param id
	 *            ID of contact to look up
	 * @return Company that contact belongs to
	 */
	public final String getOrganization(final String id) {
		ContentResolver cResolver = getContentResolver();
		// Matches the organization rows of the given contact in the provider's Data table.
		String args[] = new String[] { id, "vnd.android.cursor.item/organization" };
		String organization = null;
		Cursor only_company = cResolver.query(ContactsContract.Data.CONTENT_URI,
				null, "contact_id = ? AND mimetype = ?", args, null);
		if (only_company != null) {
			// For each matching row the same rows are queried again, sorted by data1, the COMPANY
			// column, so the result is the company of the first row in that order; rows "Beta" and
			// "Acme" give "Acme", and no rows give "".
			while (only_company.moveToNext()) {
				if (only_company.getCount() > 0) {
					Cursor company = cResolver.query(
							ContactsContract.Data.CONTENT_URI, null,
							"contact_id = ? AND mimetype = ?", args,
							"data1 COLLATE LOCALIZED ASC");
					if (company != null) {
						if (company.moveToFirst()) {
							organization = company
									.getString(company
											.getColumnIndex(ContactsContract.CommonDataKinds.Organization.COMPANY));
							company.close();
						}
					}
				}
			}
			only_company.close();
		}
		if (organization == null) {
			organization = "";
		}
		return organization;
	}

	/**
	 * Method used to supply device contact data into the readable regions of
	 * the The app contacts UI..
	 */
	private void showContactsAdapter() {

		// Each call queries again with the current searchText and builds a new adapter.
		createContactsAdapter();
		contactList.setAdapter(contactsAdapter);
	}

	/**
	 * Method used to supply Global Address List data into the readable regions
	 * of the The app contacts UI.
	 */
	final void showGalAdapter() {
		// If loadSearchCursor starts a refresh or finds no folder info, galAdapter keeps its
		// previous value, null on first use, and the list receives that.
		loadSearchCursor();
		contactList.setAdapter(galAdapter);
	}

	/**
	 * Method used to supply Global Address List data filtered by the search box
	 * into the readable regions of the The app contacts UI. Shows until search
	 * text is changed.
	 */
	final void showSearchResults() {
		// A new adapter over ContactIndex.contacts is built on each call.
		searchAdapter = new SearchResultAdapter(this, this,
				ContactIndex.contacts);
		contactList.setAdapter(searchAdapter);
	}

	/**
	 * Builds the GAL adapter from the stored contacts, or starts a refresh
	 * when they are not available yet.
	 */
	private void loadSearchCursor() {
		// Without a personal contacts folder id, or without folder info, the GAL adapter is left as it was.
		if (MobiMailApp.getCurrAccount().getContactsId() != null) {
			ContactsSync folderData = null;
			folderData = FolderTable
					.findFolderInfo(MobiMailApp.getCurrAccount());
			if (folderData != null) {
				// The table is read only after the folder's initial refresh; before that a sync is
				// started and the adapter is not rebuilt.
				if (folderData.isInitialRefreshDone()) {
					// data available, build the cursor and adapter
					if (searchCursor != null) {
						// The previous cursor is closed before it is replaced, so only one stays
						// open.
						searchCursor.close();
						searchCursor = null;
					}
					searchCursor = ContactTable.queryByFolder(
							MobiMailApp.getCurrAccount().getContactsId(),
							ContactTable.summaryColumns, searchText);
					galAdapter = new ContactCursorAdapter(this, this,
							LayoutResources.contacts_search_row, searchCursor,
							ContactTable.summaryColumns,
							new int[] { ViewIds.contactName });
				} else {
					startRefresh();
				}
			}
		}
	}

	/**
	 * Shows the progress message and starts the contact sync on a background
	 * thread.
	 */
	private void startRefresh() {
		refreshProgressLayout = (LinearLayout) findViewById(ViewIds.refreshProgressLL);
		refreshProgressMessage = (TextView) findViewById(ViewIds.refreshProgressBarMsg);
		refreshProgressLayout.setVisibility(View.VISIBLE);
		refreshProgressMessage
				.setText(getString(ResourceIds.ContactSearchActivity_16));
		// A plain Thread, so each call starts one more sync task off the UI thread.
		Thread contactSyncTask = new Thread(new ContactSyncTask(
				ContactSearchActivity.this));
		contactSyncTask.start();
	}

	/**
	 * This method is used to retrieve a cursor from the contacts provider that
	 * includes the Contact ID and display name.
	 * 
	 * @return Cursor
	 */
	private Cursor queryContacts() {
		final Uri c_uri = ContactsContract.Contacts.CONTENT_URI;
		final String[] projection = new String[] {
				ContactsContract.Contacts._ID,
				ContactsContract.Contacts.DISPLAY_NAME };
		String where;
		String[] args;
		// Example: searchText "jo" with showInvisible false gives args {"1", "%jo%"}, matching
		// names such as "John" or "Mojo".
		if (searchText.equals("")) {
			where = ContactsContract.Contacts.IN_VISIBLE_GROUP + " = ? ";
			args = new String[]{showInvisible?"0":"1"};
		} else {
			where = ContactsContract.Contacts.IN_VISIBLE_GROUP + " = ? AND "
					+ ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?";
			args = new String[]{showInvisible?"0":"1", "%" +searchText+ "%"};
		}
		// Sorted by display name with the locale's collation, ascending.
		final String orderby = ContactsContract.Contacts.DISPLAY_NAME+" COLLATE LOCALIZED ASC";
		return managedQuery(c_uri, projection, where, args, orderby);
	}
}
