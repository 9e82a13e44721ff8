/*
 * Shows one calendar item from the current account's calendar syncer as an HTML page in a zoomable
 * web view. From that page the user can open or save attachments, respond to a meeting, cancel or
 * edit it, or swipe to a neighbouring event. onCreate reads the connection, event id and return
 * date from the intent extras and builds the handlers. onResume then loads the syncer and item and
 * either renders the item or starts a background load. Background work runs on plain threads
 * (LoadItemRunnable, ItemActionRunnable, SaveItemRunnable, SyncCalendarRunnable), and the
 * CalendarItemEditView callbacks commit or roll back the Database and post their UI work through
 * runOnUiThread. calItem, eventId, itemStore and progressDialog are shared between the UI thread
 * and the runnables, which each receive this activity.
 */
package app.Lordelix.MobiMail.Calendar;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.AppServices.GestureHandler;
import app.Lordelix.AppServices.MailToWebViewClient;
import app.Lordelix.AppServices.MobiZoomWebView;
import app.Lordelix.AppServices.MessageDialog;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.StyleIds;
import app.Lordelix.MobiMail.database.Database;
import app.Lordelix.MobiMail.database.EventTable;
import app.Lordelix.MobiMail.database.PreferencesDb;
import app.Lordelix.MobiMail.exchange.EmailAttachment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.app.ProgressDialog;
import org.holoeverywhere.widget.Toast;

/**
 * The CalendarItemEditView methods near the end of the class commit or roll back the Database
 * before touching the UI. All UI work goes through runOnUiThread, so these methods can be invoked
 * from a worker thread.
 */
public class ViewCalItemActivity extends MobiActivity implements
		CalendarItemEditView {
	static final String TAG = ViewCalItemActivity.class.getName();

	/**
	 * Copy of the item's start time made in populateView and used for the title and the start row
	 * of the page.
	 */
	private Calendar displayDate;

	/**
	 * Key used with itemStore.findItem. It comes from the extras or the saved state, and
	 * moveToPreviousItem and moveToNextItem replace it with the id of the item they move to.
	 */
	private String eventId;
	/**
	 * Value of the currDisplayDate extra, or -1 when it is absent. The navigation methods reset it
	 * to -1 so that onBackPressed returns the shown item's start time instead.
	 */
	private long returnDate;

	/**
	 * Replaced by each call that starts background work (fetchCalItem, runResponseInBackground),
	 * so it always refers to the most recent dialog.
	 */
	ProgressDialog progressDialog;
	/**
	 * Loaded lazily from the current account in loadItemStore or onActivityResult.
	 */
	CalendarSyncer itemStore;
	/**
	 * Null until loaded. onPrepareOptionsMenu leaves the menu untouched while it is null.
	 */
	CalendarItem calItem;
	/**
	 * Wraps a GestureHandler built on gestureHandler, so it only exists once setupHandlers has
	 * run.
	 */
	GestureDetector gestureDetector;
	/**
	 * Attached to the body web view at the end of populateView, so touches on the body reach the
	 * gesture handling as well.
	 */
	View.OnTouchListener touchListener;

	private Handler gestureHandler;

	private Handler createHandler;
	private Handler deleteHandler;

	/**
	 * Menu items are cached in onCreateOptionsMenu so that onPrepareOptionsMenu can show or hide
	 * them by reference.
	 */
	private MenuItem attachmentMenuItem;

	private MenuItem respondMenuItem;
	private MenuItem acceptMenuItem;
	private MenuItem declineMenuItem;
	private MenuItem tentativeMenuItem;

	private MenuItem cancelMenuItem;
	private MenuItem editMenuItem;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(LayoutResources.view_cal_item);

		slidingMenu = AppUtils.createSlidingMenu(this);
		AppUtils.setupSlidingMenu(this, slidingMenu, "", false);

		Bundle extras = getIntent().getExtras();
		calItem = null;

		eventId = "";

		if (extras != null) {
			// -1 means no connection was passed; in that case the current connection is left as it
			// is.
			long connId = extras.getLong("connectionId", -1);

			if (connId != -1) {
				MobiMailApp.setCurrConn(connId);
			}

			// getString returns null if the extra is missing, which would replace the "" default
			// set above.
			eventId = extras.getString("eventId");
			returnDate = extras.getLong("currDisplayDate", -1);

			// Must run before the GestureDetector is built, because GestureHandler receives
			// gestureHandler and would otherwise get null.
			setupHandlers();

			touchListener = new ViewCalItemTouchListener(this);

			gestureDetector = new GestureDetector(this, new GestureHandler(gestureHandler));

			if (DebugFlags.enabled)
				AppUtils.logDebug(TAG, "end onCreate.");
		} else {
			// Without extras there is no event to show, so the activity reports it and closes.
			// Handlers and the gesture detector are built only on the extras path.
			Toast.makeText(this,
							getString(ResourceIds.ViewCalItemActivity_03),
							Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Ids used here are the ones onMenuItemSelected switches on: 10010/10011 open or save an
		// attachment, 90101–90103 respond, 10200 cancels and 10300 edits.
		SubMenu submenu = menu.addSubMenu(0, 10000, 0,
				getString(ResourceIds.global_attachment));
		submenu.add(0, 10010, 0, getString(ResourceIds.global_open));
		submenu.add(0, 10011, 1, getString(ResourceIds.global_save));
		attachmentMenuItem = submenu.getItem();
		attachmentMenuItem.setIcon(DrawableRes.ic_menu_attachment);
		attachmentMenuItem
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

		submenu = menu.addSubMenu(0, 10100, 1,
				getString(ResourceIds.global_respond));
		submenu.add(0, 90101, 0, getString(ResourceIds.global_accept));
		submenu.add(0, 90102, 1, getString(ResourceIds.global_decline));
		submenu.add(0, 90103, 2, getString(ResourceIds.global_accepttentative));
		respondMenuItem = submenu.getItem();
		respondMenuItem.setIcon(DrawableRes.ic_menu_calendar);
		respondMenuItem
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Indices 0, 1 and 2 follow the order in which accept, decline and tentative were added to
		// the respond submenu.
		acceptMenuItem = submenu.getItem(0);
		declineMenuItem = submenu.getItem(1);
		tentativeMenuItem = submenu.getItem(2);

		MenuItem menuItem = menu.add(0, 10200, 2,
				getString(ResourceIds.global_cancel));
		menuItem.setIcon(DrawableRes.ic_menu_trash);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		// Fetched by position: index 2 is this cancel item only while the two submenus are the
		// first two entries added to the menu. The edit item at index 3 relies on the same order.
		cancelMenuItem = menu.getItem(2);

		menuItem = menu.add(0, 10300, 3, getString(ResourceIds.global_edit));
		menuItem.setIcon(DrawableRes.ic_menu_cal_edit_event);
		menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		editMenuItem = menu.getItem(3);

		if (DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onCreateOptionsMenu.");
		
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {

		// Visibility is decided only after the item is loaded; onResume and the navigation methods
		// call supportInvalidateOptionsMenu to re-run this once it is.
		if (calItem != null) {
			if (calItem.hasAttachments()) {
				attachmentMenuItem.setEnabled(true);
				attachmentMenuItem.setVisible(true);
			} else {
				attachmentMenuItem.setEnabled(false);
				attachmentMenuItem.setVisible(false);
			}

			String myAddress = MobiMailApp.getCurrConnection().getLoginDomain().toLowerCase(Locale.getDefault()).trim();
			boolean isMyMeeting = calItem.isFromMe() |

			calItem.getOrganizerEmail().toLowerCase(Locale.getDefault()).trim()
					.equals(myAddress);

			if (isMyMeeting) {
				if (DebugFlags.enabled)
					AppUtils.logDebug(TAG, "is from me...");

				respondMenuItem.setEnabled(false);
				respondMenuItem.setVisible(false);

				cancelMenuItem.setEnabled(true);
				cancelMenuItem.setVisible(true);

				// For the organizer, cancel is always offered, while edit is hidden for recurring
				// or all-day items.
				if (calItem.isRecurring() | calItem.isAllDay()) {
					editMenuItem.setEnabled(false);
					editMenuItem.setVisible(false);
				} else {
					editMenuItem.setEnabled(true);
					editMenuItem.setVisible(true);
				}

			} else {
				editMenuItem.setEnabled(false);
				editMenuItem.setVisible(false);

				cancelMenuItem.setEnabled(false);
				cancelMenuItem.setVisible(false);

				// For attendees, recurring items get no respond menu. For the four known response
				// types, only the choice equal to the current response is hidden; for example,
				// "Accept" leaves decline and tentative visible.
				if (calItem.isRecurring()) {
					respondMenuItem.setEnabled(false);
					respondMenuItem.setVisible(false);
				} else if (calItem.getMyResponseType()
						.equals("Accept")
						| calItem.getMyResponseType().equals(
								"Decline")
						| calItem.getMyResponseType().equals(
								"Tentative")
						| calItem.getMyResponseType().equals(
								"NoResponseReceived")) {
					respondMenuItem.setEnabled(true);
					respondMenuItem.setVisible(true);

					if (calItem.getMyResponseType().equals(
							"NoResponseReceived")) {
						acceptMenuItem.setEnabled(true);
						acceptMenuItem.setVisible(true);
						declineMenuItem.setEnabled(true);
						declineMenuItem.setVisible(true);
						tentativeMenuItem.setEnabled(true);
						tentativeMenuItem.setVisible(true);
					} else if (calItem.getMyResponseType().equals(
							"Accept")) {
						acceptMenuItem.setEnabled(false);
						acceptMenuItem.setVisible(false);
						declineMenuItem.setEnabled(true);
						declineMenuItem.setVisible(true);
						tentativeMenuItem.setEnabled(true);
						tentativeMenuItem.setVisible(true);
					} else if (calItem.getMyResponseType().equals(
							"Decline")) {
						acceptMenuItem.setEnabled(true);
						acceptMenuItem.setVisible(true);
						declineMenuItem.setEnabled(false);
						declineMenuItem.setVisible(false);
						tentativeMenuItem.setEnabled(true);
						tentativeMenuItem.setVisible(true);
					} else if (calItem.getMyResponseType().equals(
							"Tentative")) {
						acceptMenuItem.setEnabled(true);
						acceptMenuItem.setVisible(true);
						declineMenuItem.setEnabled(true);
						declineMenuItem.setVisible(true);
						tentativeMenuItem.setEnabled(false);
						tentativeMenuItem.setVisible(false);
					} else {
						respondMenuItem.setEnabled(false);
						respondMenuItem.setVisible(false);
					}
				} else {
					// For any other response type, the full respond menu is shown only when the
					// free/busy status is exactly "Tentative".
					if (calItem.getFreeBusyStatus().equals(
							"Tentative")) {
						respondMenuItem.setEnabled(true);
						respondMenuItem.setVisible(true);
						acceptMenuItem.setEnabled(true);
						acceptMenuItem.setVisible(true);
						declineMenuItem.setEnabled(true);
						declineMenuItem.setVisible(true);
						tentativeMenuItem.setEnabled(true);
						tentativeMenuItem.setVisible(true);
					} else {
						respondMenuItem.setEnabled(false);
						respondMenuItem.setVisible(false);
					}
				}
			}
		}

		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		Bundle b = new Bundle();

		switch (item.getItemId()) {
		case android.R.id.home:
			Intent intent = null;
			
			// A calView preference of 31 returns to the month view; any other value, including the
			// -1 default, returns to the week view. Either view opens on the item's start day.
			int dayOrWeekView = AppUtils.getIntPref("calView", -1);
			if (dayOrWeekView == 31)
				intent = new Intent(this, CalMonthActivity.class);
			else
				intent = new Intent(this, CalWeekActivity.class);

			intent.putExtra("calDay",
					calItem.getStartTime()
							.getTimeInMillis());
			// CLEAR_TOP reuses the calendar activity already in the stack instead of stacking
			// another one on top of this screen.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

			startActivity(intent);
			finish();
			break;
		case 10010:
			// The menu id is passed on so the picker can choose its title and tell the choice
			// listener whether to open or save.
			showAttachmentPicker(10010);
			break;
		case 10011:
			showAttachmentPicker(10011);
			break;
		case 90101:
			// The second argument (0, 1 or 2 for accept, decline or tentative) matches the submenu
			// order. The result goes to createHandler, and b is an empty bundle.
			CalendarUtils.showResponseDialog(this,
					0, createHandler, b);
			break;
		case 90102:
			CalendarUtils.showResponseDialog(this,
					1, createHandler, b);
			break;
		case 90103:
			CalendarUtils.showResponseDialog(this,
					2, createHandler, b);
			break;
		case 10200:
			// The cancel confirmation shows the subject. Button 1 goes on to the recurring-choice
			// listener, and button 2 only dismisses the dialog.
			final MessageDialog d = new MessageDialog(this, getString(ResourceIds.ViewCalItemActivity_01), calItem.getSubject()+"\n\n"+getString(ResourceIds.ViewCalItemActivity_02));

			Button button = (Button) d.findViewById(ViewIds.dialogButton1);

			button.setOnClickListener(new RecurringChoiceClickListener(this, d));

			button = (Button) d.findViewById(ViewIds.dialogButton2);
			button.setOnClickListener(new DismissDialogClickListener(this, d));

			d.show();
			break;
		case 10300:
			intent = new Intent(this,
					CalendarItemEditActivity.class);
			intent.putExtra("eventId", calItem.getItemId());
			// Request code 1000 is matched in onActivityResult, which reloads and redraws the item
			// after a successful edit.
			startActivityForResult(intent, 1000);
			break;
		}

		if (DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onMenuItemSelected.");
		
		return true;
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		if (DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onConfigurationChanged start...");
		
		if (DebugFlags.enabled)
			AppUtils.logDebug(TAG, "onConfigurationChanged end...");

		super.onConfigurationChanged(config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		case 1000: // edit calendar item
			if (resultCode == RESULT_OK) {
				if (DebugFlags.enabled)
					AppUtils.logDebug(TAG, "return OK from Edit Calendar Item");

				// itemStore can still be null if this result arrives before onResume has loaded
				// it, so it is fetched here the same way loadItemStore does.
				if (itemStore == null)
					itemStore = MobiMailApp.getCurrAccount()
							.getCalendarSyncer();

				// The item is reloaded by eventId rather than reused, so the edited values appear
				// on screen.
				calItem = itemStore.findItem(eventId);
				populateView();
			}

			break;
		}
		
		if(DebugFlags.enabled) 
			AppUtils.logDebug(TAG, "end onActivityResult.");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only eventId is saved, as a one-element array under "savedVars"; the item itself is
		// looked up again in onResume.
		String[] sv = { eventId };

		outState.putStringArray("savedVars", sv);

		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedState) {
		String[] sv = savedState.getStringArray("savedVars");

		// An empty array restores eventId as "".
		if (sv.length > 0) {
			eventId = sv[0];
		} else
			eventId = "";

		super.onRestoreInstanceState(savedState);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The order matters: the store and item are loaded first, displayOrFetch then renders or
		// starts a background load, and only after that is the menu refreshed against calItem.
		loadItemStore();

		displayOrFetch();

		supportInvalidateOptionsMenu();
		
		if(DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onResume.");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if (DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onDestroy.");
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture detector gets the event first; the superclass handles it only when no
		// gesture consumed it.
		return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
	}

	@Override
	public void onBackPressed() {
		Bundle resultBundle = new Bundle();

		// Returns the date the caller passed in. For example, currDisplayDate 1700000000000 is
		// returned unchanged; after a swipe, returnDate is -1 and the shown item's start time in
		// milliseconds is returned instead.
		if (returnDate == -1)
			resultBundle.putLong("returnDate", calItem
					.getStartTime().getTimeInMillis());
		else
			resultBundle.putLong("returnDate", returnDate);

		Intent resultIntent = new Intent();
		resultIntent.putExtras(resultBundle);

		setResult(RESULT_OK, resultIntent);
		
		if (DebugFlags.enabled)
			AppUtils.logDebug(TAG, "end onBackPressed.");

		super.onBackPressed();
	}

	/**
	 * When the item has any required or optional attendee emails, a message dialog (type 3,
	 * reporting to deleteHandler) is shown first. Otherwise the response runs at once with an
	 * empty comment.
	 */
	void sendResponse(boolean sendNow) {
		boolean requiredList = !calItem.getRequiredEmails().equals("");
		boolean optionalList = !calItem.getOptionalEmails().equals("");

		if (requiredList | optionalList)
			CalendarUtils.showMessageDialog(this, 3,
					-1, sendNow, deleteHandler, new Bundle());
		else
			runResponseInBackground(sendNow, "");
	}

	private void loadItemStore() {
		// Both lookups are lazy: an item already set, for example by navigation, is kept instead
		// of being looked up again by eventId.
		if (itemStore == null)
			itemStore = MobiMailApp.getCurrAccount().getCalendarSyncer();

		if (calItem == null)
			calItem = itemStore.findItem(eventId);
	}

	@SuppressLint("HandlerLeak")
	public void setupHandlers() {
		createHandler = new ResponseHandler(this);

		deleteHandler = new CancelOccurrenceHandler(this);

		gestureHandler = new NavigationHandler(this);
	}

	final void runResponseInBackground(boolean sendNow, String comment) {
		// sendNow chooses between ItemActionRunnable and SaveItemRunnable, each with its own
		// progress text. Both receive the comment and report back through the callbacks below.
		if (sendNow) {
			progressDialog = ProgressDialog.show(this,
					getString(ResourceIds.global_04),
					getString(ResourceIds.ViewCalItemActivity_05), true);

			Thread thread = new Thread(new ItemActionRunnable(this, comment));
			thread.start();
		} else {
			progressDialog = ProgressDialog.show(this,
					getString(ResourceIds.global_04),
					getString(ResourceIds.ViewCalItemActivity_06), true);

			Thread thread = new Thread(new SaveItemRunnable(this, comment));
			thread.start();
		}
	}

	/**
	 * Reads candidates from EventTable.findEventAfter relative to the shown item's start time. It
	 * takes the first row whose item id differs from the current one, skipping rows that repeat
	 * the current item.
	 */
	final void moveToPreviousItem() {
		returnDate = -1;

		Cursor c = EventTable.findEventAfter(itemStore
				.getFolderId(), calItem.getStartTime(), calItem
				.getItemId());

		boolean nextFound = false;
		if (c != null) {
			// A fresh cursor sits before its first row, so this step moves to row 0. On an empty
			// result isAfterLast becomes true and the loop is skipped, which leads to the
			// not-found toast.
			c.moveToNext();

			while (!c.isAfterLast()) {
				CalendarItem item = EventTable.readEvent(c);

				if (!calItem.getItemId().equals(item.getItemId())) {
					calItem = item;
					nextFound = true;
					break;
				} else {
					c.moveToNext();
				}
			}

			// The cursor is closed before display, because the chosen item has already been copied
			// out by readEvent.
			c.close();

			if (nextFound) {
				// eventId follows the new item so that saved state and later reloads refer to it.
				eventId = calItem.getItemId();

				displayOrFetch();

				supportInvalidateOptionsMenu();
			} else {
				Toast.makeText(this, getString(ResourceIds.ViewCalItemActivity_07),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, getString(ResourceIds.ViewCalItemActivity_08),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Same walk as moveToPreviousItem, but reading from EventTable.findEventBefore and using its
	 * own two toasts.
	 */
	final void moveToNextItem() {
		returnDate = -1;

		Cursor c = EventTable.findEventBefore(itemStore
				.getFolderId(), calItem.getStartTime(), calItem
				.getItemId());

		boolean nextFound = false;
		if (c != null) {
			c.moveToNext();

			while (!c.isAfterLast()) {
				CalendarItem item = EventTable.readEvent(c);

				if (!calItem.getItemId().equals(item.getItemId())) {
					calItem = item;
					nextFound = true;
					break;
				} else {
					c.moveToNext();
				}
			}

			c.close();

			if (nextFound) {
				eventId = calItem.getItemId();

				displayOrFetch();

				supportInvalidateOptionsMenu();
			} else {
				Toast.makeText(this, getString(ResourceIds.ViewCalItemActivity_09),
						Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(this, getString(ResourceIds.ViewCalItemActivity_10),
				Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Only an already loaded meeting is drawn directly; a null item, or one where isMeeting is
	 * false, is fetched in the background, and showItem redraws it afterwards.
	 */
	private void displayOrFetch() {
		if (calItem != null && calItem.isMeeting()) {
			populateView();
		} else {
			fetchCalItem();
		}
	}

	private void showAttachmentPicker(int menuId) {
		CharSequence choices[] = null;

		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, StyleIds.MMThemeDark));

		// choices and idList are filled in the same key iteration order, so index i in the dialog
		// corresponds to idList[i] in ActionChoiceListener. An empty map yields an empty list.
		Map<String, EmailAttachment> attachList = calItem.getAttachmentMap();

		choices = new CharSequence[attachList.size()];
		String idList[] = new String[attachList.size()];
		int i = 0;
		for (Object o : attachList.keySet()) {
			EmailAttachment att = attachList.get(o);

			String filePath = att.getFileName();

			if (DebugFlags.enabled)
				AppUtils.logDebug(TAG, "attachment:" + filePath);

			choices[i] = filePath;
			idList[i] = att.getAttachmentId();

			i++;
		}

		builder.setItems(choices, new ActionChoiceListener(this, attachList, idList, menuId));

		// Title 11 is used for the open action, and title 12 for any other menu id, which here
		// means save.
		if (menuId == 10010)
			builder.setTitle(getString(ResourceIds.ViewCalItemActivity_11));
		else
			builder.setTitle(getString(ResourceIds.ViewCalItemActivity_12));

		AlertDialog d = builder.create();
		d.show();

	}

	/**
	 * Must run on the UI thread with calItem set, since it touches views and the action bar's
	 * custom title.
	 */
	final void populateView() {
		displayDate = (Calendar) calItem.getStartTime().clone();

		TextView titleTxt = (TextView) getSupportActionBar().getCustomView().findViewById(
				ViewIds.title);
		titleTxt.setText(AppUtils.formatDate(displayDate.getTime(),
				false, false));

		RelativeLayout subjectRL = (RelativeLayout) this
				.findViewById(ViewIds.subjectRL);
		TextView subjectLine = (TextView) this.findViewById(ViewIds.subjectLineCol);
		subjectLine.setText(calItem.getSubject());
		subjectLine.setTypeface(null, Typeface.BOLD);
		subjectLine.setTextColor(Color.BLACK);

		int backgroundColor = 0;
		// Substring tests are checked in order, so a status containing both "Busy" and "OOF" gets
		// light blue. Unknown statuses also fall back to light blue.
		if (calItem.getFreeBusyStatus().contains(
				"Busy")) {
			backgroundColor = getResources()
					.getColor(ColorResources.LIGHT_BLUE);
		} else if (calItem.getFreeBusyStatus().contains(
				"Free")) {
			backgroundColor = Color.WHITE;
		} else if (calItem.getFreeBusyStatus().contains(
				"OOF")) {
			backgroundColor = getResources()
					.getColor(ColorResources.PURPLE);
		} else {
			backgroundColor = getResources()
					.getColor(ColorResources.LIGHT_BLUE);
		}

		// Tentative or unanswered meetings get the checkered tile instead of the solid colour
		// chosen above.
		if (calItem.getFreeBusyStatus()
				.contains("Tentative")
				| calItem.getMyResponseType().contains(
						"NoResponseReceived")
				| calItem.getMyResponseType().contains(
						"Tentative")) {
			setCheckeredBackground(subjectRL);
		} else {
			subjectRL.setBackgroundColor(backgroundColor);
		}

		ImageView privateIcon = (ImageView) this.findViewById(ViewIds.privateCol);

		if (calItem.getSensitivity()
				.equalsIgnoreCase("private")) {
			privateIcon.setImageDrawable(getResources().getDrawable(
					DrawableRes.ic_private_light));
		} else {
			privateIcon.setImageDrawable(getResources().getDrawable(
					DrawableRes.ic_blank_small_spacer));
		}

		ImageView recurringIcon = (ImageView) this
				.findViewById(ViewIds.recurringCol);

		if (calItem.isRecurring()) {
			recurringIcon.setImageDrawable(getResources().getDrawable(
					DrawableRes.ic_recurrence_light));
		} else {
			recurringIcon.setImageDrawable(getResources().getDrawable(
					DrawableRes.ic_blank_small_spacer));
		}

		String requiredString = "";
		String optionalString = "";
		String responseString = "";
		String meetingString = "";
		String allDayString = "";

		// Separators ";" become "; " and the text is cut to 100 characters before HTML encoding;
		// for example "Ann;Bob" becomes "Ann; Bob". Each row fragment starts by closing the
		// organizer row that bodyStringHTML opens.
		if (!calItem.getRequiredNames().equals(""))
			requiredString = "</td></tr><tr><td>"
					+ getString(ResourceIds.global_required)
					+ ":</td><td>"
					+ TextUtils.htmlEncode(calItem.getRequiredNames()
							.replace(";", "; ")
							.substring(0,
									Math.min(calItem.getRequiredNames()
											.replace(";", "; ").length(), 100)));

		// The "..." test uses the raw length before the separator expansion.
		if (calItem.getRequiredNames()
				.length() > 100)
			requiredString += "...";

		if (!calItem.getOptionalNames().equals(""))
			optionalString = "</td></tr><tr><td>"
					+ getString(ResourceIds.global_optional)
					+ ":</td><td>"
					+ TextUtils.htmlEncode(calItem.getOptionalNames()
							.replace(";", "; ")
							.substring(0,
									Math.min(calItem.getOptionalNames()
											.replace(";", "; ").length(), 100)));

		if (calItem.getOptionalNames()
				.length() > 100)
			optionalString += "...";

		// The status row appears only for meetings that are not mine, using the inverse of the
		// test in onPrepareOptionsMenu.
		if (!calItem.isFromMe()
				& !calItem
						.getOrganizerEmail()
						.toLowerCase(Locale.getDefault())
						.trim()
						.equals(MobiMailApp.getCurrConnection().getLoginDomain()
								.toLowerCase(Locale.getDefault()).trim())) {
			responseString = "</td></tr><tr><td>"
					+ getString(ResourceIds.global_status) + ":</td><td>";

			// An unanswered meeting shows string 13 followed by 14 for recurring items or 15
			// otherwise; a response type outside the known four is printed as encoded raw text.
			if (calItem.getMyResponseType().equals(
					"NoResponseReceived")) {

				if (calItem.isRecurring())
					responseString += getString(ResourceIds.ViewCalItemActivity_13)
							+ "<br/>"
							+ getString(ResourceIds.ViewCalItemActivity_14);
				else
					responseString += getString(ResourceIds.ViewCalItemActivity_13)
							+ "<br/>"
							+ getString(ResourceIds.ViewCalItemActivity_15);
			} else if (calItem.getMyResponseType().equals(
					"Accept"))
				responseString += getString(ResourceIds.global_accepted);
			else if (calItem.getMyResponseType().equals(
					"Tentative"))
				responseString += getString(ResourceIds.ViewCalItemActivity_16);
			else if (calItem.getMyResponseType().equals(
					"Decline"))
				responseString += getString(ResourceIds.global_declined);
			else
				responseString += TextUtils.htmlEncode(String.valueOf(calItem.getMyResponseType()));
		}

		meetingString = "<tr><td>" + getString(ResourceIds.global_start)
				+ ":</td><td>";
		String meetingStringEnd = "</td></tr><tr><td>"
				+ getString(ResourceIds.global_end) + ":</td><td>";

		// Cloned because the all-day branch below subtracts a day, which must not change the
		// item's own end time.
		Calendar endTime = (Calendar) calItem.getEndTime().clone();

		if (calItem.isAllDay()) {
			allDayString = getString(ResourceIds.ViewCalItemActivity_17);

			meetingString += AppUtils.formatDate(displayDate.getTime(), 
					false, false);

			// The time is appended to the start date only when its formatted form contains neither
			// "00:00" nor "12:00".
			String midnightTest = AppUtils.getDateFormat().format(
					displayDate.getTimeInMillis());
			if (!(midnightTest.contains("00:00") | midnightTest
					.contains("12:00"))) {
				meetingString += " "
						+ midnightTest;
			}

			midnightTest = AppUtils.getDateFormat().format(
					endTime.getTimeInMillis());
			// An all-day end that formats as "00:00" or "12:00" is moved back one day so that the
			// last covered day is shown. For example, Mon 00:00 to Tue 00:00 displays Mon as both
			// start and end.
			if (midnightTest.contains("00:00") | midnightTest.contains("12:00")) {
				endTime.add(Calendar.DATE, -1);

				meetingStringEnd += AppUtils.formatDate(endTime.getTime(), false, false);
			} else {
				meetingStringEnd += AppUtils.formatDate(endTime.getTime(), false,false)
						+ " "
						+ midnightTest;
			}
		} else {

			// Start and end are compared by yyyyMMdd. On the same day only the formatted times are
			// shown; otherwise each side shows its date followed by its time.
			final SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd",
					MobiMailApp.getAppContext().getResources()
							.getConfiguration().locale);

			if (df.format(displayDate.getTimeInMillis()).equals(
					df.format(endTime.getTimeInMillis()))) {
				meetingString += AppUtils.getDateFormat().format(
						displayDate.getTimeInMillis());
				meetingStringEnd += AppUtils.getDateFormat().format(
						endTime.getTimeInMillis());

			} else {
				meetingString += AppUtils.formatDate(displayDate.getTime(),
						false, false)
						+ " "
						+ AppUtils.getDateFormat().format(
								displayDate.getTimeInMillis());

				meetingStringEnd += AppUtils.formatDate(endTime.getTime(), false, false)
						+ " "
						+ AppUtils.getDateFormat().format(
								endTime.getTimeInMillis());
			}
		}

		meetingString += meetingStringEnd + "</td></tr>";

		// String.valueOf turns a null location into the text "null" rather than failing.
		String locationTxt = "<tr><td>"+getString(ResourceIds.global_where)+":</td><td>"
				+ TextUtils.htmlEncode(String.valueOf(calItem.getLocation())) + "</td></tr>";
		// Organizer, names and location are HTML-encoded, while calItem.getBody() is appended
		// as-is so its own markup renders below the second rule.
		String bodyStringHTML = "<table><tr><td>"
				+ getString(ResourceIds.global_organizer)
				+ ":</td><td>" + TextUtils.htmlEncode(String.valueOf(calItem.getOrganizerName()))
				+ requiredString + optionalString + responseString
				+ "</td></tr></table>" + "<hr/>" + allDayString + "<table>"
				+ meetingString + locationTxt + "</table>" + "<hr/>"
				+ calItem.getBody();

		MobiZoomWebView zoomBody = (MobiZoomWebView) this
				.findViewById(ViewIds.bodyCol);
		zoomBody.setWebViewClient(new MailToWebViewClient(this, null, null));

		WebSettings settings = zoomBody.getSettings();
		settings.setLoadWithOverviewMode(false);
		// No cache, built-in zoom and UTF-8 apply to the data loaded just below; scrollTo(0, 0)
		// returns to the top when another item is shown in the same view.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setBuiltInZoomControls(true);
		settings.setDefaultTextEncodingName("UTF-8");
		zoomBody.scrollTo(0, 0);
		zoomBody.setBackgroundColor(Color.WHITE);
		zoomBody.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		zoomBody.setScrollbarFadingEnabled(false);

		zoomBody.loadDataWithBaseURL(null, bodyStringHTML, "text/html", "UTF-8",
				null);
		zoomBody.setOnTouchListener(touchListener);
	}

	/**
	 * The checkerboard bitmap is tiled in both directions to fill the whole subject row.
	 */
	private void setCheckeredBackground(View view) {
		Bitmap b = BitmapFactory.decodeResource(this.getResources(),
				DrawableRes.ic_checkerboard);
		BitmapDrawable db = new BitmapDrawable(b);

		db.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

		view.setBackgroundDrawable(db);
	}

	private void fetchCalItem() {
		// The progress dialog is shown before the thread starts, so LoadItemRunnable always has a
		// dialog to work with when it reports back.
		String bodyText = getString(ResourceIds.ViewCalItemActivity_18);

		progressDialog = ProgressDialog.show(this,
				getString(ResourceIds.global_04), bodyText, true);

		Thread t = new Thread(new LoadItemRunnable(this));
		t.start();
	}

	@Override
	public final void hideProgress() {
	}

	@Override
	public final void showError(String text) {
	}

	@Override
	public final void showItem(CalendarItem item) {
		try {
			Database.commit();
		} catch (Exception ignore) {
		}

		calItem = item;

		runOnUiThread(new RefreshViewRunnable(this));
	}

	@Override
	public final void loadData() {
		// The device calendar entry is deleted only when device calendar sync is on and the item
		// has a sync time other than -1. Both paths finish the same way.
		if (PreferencesDb.findByConnection(
				MobiMailApp.getCurrConnection().getConnectionId()).isDeviceCalendarSyncEnabled()) {
			// The item's last sync time is passed to CalendarProvider.deleteEvent as the key of
			// the device calendar entry.
			if (calItem.getLastSyncTime() != -1)
				CalendarProvider.deleteEvent(calItem.getLastSyncTime());

			finishAfterDelete();
		} else {
			finishAfterDelete();
		}
	}

	/**
	 * Commits, ignoring failures, then dismisses the dialog and finishes the activity through
	 * DismissAndFinishRunnable on the UI thread.
	 */
	private void finishAfterDelete() {
		try {
			Database.commit();
		} catch (Exception ignore) {
		}

		if (DebugFlags.enabled)
			AppUtils.logDebug(TAG, "item deleted, deleting from DB...");

		runOnUiThread(new DismissAndFinishRunnable(this));
	}

	@Override
	public final void setSubject(String subject) {
		try {
			Database.rollback();
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}

		runOnUiThread(new ShowMessageRunnable(this, subject));
	}

	@Override
	public final void setLocation(String location) {
		try {
			Database.rollback();
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}

		runOnUiThread(new ShowErrorMessageRunnable(this, location));
	}

	@Override
	public final void setTitleRes(int titleResId) {
		// roll back only while local changes are still uncommitted
		boolean rollback = true;

		try {
			// syncDays runs with the current connection and the configured sync start and end
			// days; its getEnabled result decides whether the action below may go ahead.
			if (itemStore.syncDays(
					MobiMailApp.getCurrConnection(), null, MobiMailApp.getCurrSettings().getSyncStartDays(), MobiMailApp.getCurrSettings().getSyncEndDays(),
					null, null).getEnabled()) {
				// A value of 1 removes the item locally, commits and closes the screen. Any other
				// value commits first, then sends the response over the current connection and
				// refreshes.
				if (titleResId == 1) {
					calItem.removeLocal();
					rollback = false;

					try {
						Database.commit();
					} catch (Exception ignore) {
					}

					runOnUiThread(new DismissIfRunningRunnable(this));
					finish();
				} else {
					// Cleared before the commit, so a failure in sendResponse after the commit
					// does not roll back work already stored.
					rollback = false;

					try {
						Database.commit();
					} catch (Exception ignore) {
					}

					calItem.sendResponse(
							MobiMailApp.getCurrConnection(),
							null);

					runOnUiThread(new RefreshAndDismissRunnable(this));
				}
			} else {
				rollback = true;
				// Throwing here sends the disabled case through the same catch as other failures:
				// rollback, logging and ShowLoadFailureRunnable.
				throw new Exception(getString(ResourceIds.ViewCalItemActivity_19));
			}
		} catch (Exception e) {
			if (rollback) {
				try {
					Database.rollback();
				} catch (Exception e2) {
					AppUtils.logError(TAG, e2);
				}
			}

			// Log.e needs a non-null message, so an exception without one is logged as "".
			Log.e(TAG, e.getMessage() != null ? e.getMessage() : "");
			AppUtils.logError(TAG, e);

			runOnUiThread(new ShowLoadFailureRunnable(this, e));
		}
	}

	@Override
	public final void setAttendees(String subject) {

		try {
			Database.rollback();
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}

		runOnUiThread(new DismissAndShowError(this, subject));
	}

	@Override
	public final void setBody(String body) {
		try {
			Database.rollback();
		} catch (Exception e) {
			AppUtils.logError(TAG, e);
		}

		runOnUiThread(new DismissAndShowMessage(this, body));
	}

	@Override
	public final void setIconRes(int titleResId) {
		// roll back only while the local removal is still uncommitted
		boolean rollback = true;

		try {
			// The same two branches as setTitleRes, but without the syncDays check: 1 removes the
			// item locally, and any other value commits and sends the response.
			if (titleResId == 1) {
				calItem.removeLocal();
				rollback = false;

				try {
					Database.commit();
				} catch (Exception ignore) {
				}

				runOnUiThread(new DismissProgressRunnable3(this));
			} else {
				rollback = false;

				try {
					Database.commit();
				} catch (Exception ignore) {
				}

				if (DebugFlags.enabled)
					AppUtils.logDebug(TAG, "successful mtg req response, now getting new Cal Item.");

				calItem.sendResponse(
						MobiMailApp.getCurrConnection(),
						null);

				runOnUiThread(new RefreshAfterUpdateRunnable(this));
			}
		} catch (Exception e) {
			if (rollback) {
				try {
					Database.rollback();
				} catch (Exception e2) {
					AppUtils.logError(TAG, e2);
				}
			}

			AppUtils.logError(TAG, e);
			runOnUiThread(new ShowExceptionMessageRunnable(this, e));
			// A failure returns here, so the calendar sync below starts only after a successful
			// removal or response.
			return;
		}

		// The sync thread starts before finish, so with value 1 it is already running when the
		// activity closes.
		new Thread(new SyncCalendarRunnable(this)).start();

		if (titleResId == 1)
			finish();
	}
}
