package app.Lordelix.AppServices;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import org.holoeverywhere.app.ListFragment;
import org.holoeverywhere.widget.ListView;

import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ListEmailsActivity;
import app.Lordelix.MobiMail.ListFoldersActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsMenuActivity;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.Calendar.CalMonthActivity;
import app.Lordelix.MobiMail.Contacts.ContactSearchActivity;
import app.Lordelix.MobiMail.Notes.ListNotesActivity;
import app.Lordelix.MobiMail.Tasks.ListTasksActivity;

/**
 * The sliding menu's list: row 0 holds the account radio buttons, then one row per screen of the
 * app, then a title row (titlePosition) above the settings row. Tapping a row opens its screen.
 */
public class SlidingMenuFragment extends ListFragment
{
   private static final String TAG = SlidingMenuFragment.class.getName();

   /** Position of the title row in the list. */
   int titlePosition;

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);

      SlidingMenuAdapter adapter = new SlidingMenuAdapter(this, getActivity());
      // Row 0 is drawn from the accounts table by the adapter; its item only holds the place.
      adapter.add(new SlidingMenuItem(this, "accounts", "", null, 0));
      adapter.add(new SlidingMenuItem(this, "inbox", getString(ResourceIds.global_inbox), getResources().getDrawable(DrawableRes.ic_menu_inbox), 0));
      adapter.add(new SlidingMenuItem(this, "folders", getString(ResourceIds.global_folders), getResources().getDrawable(DrawableRes.ic_menu_folders), 0));
      adapter.add(new SlidingMenuItem(this, "calendar", getString(ResourceIds.CalendarMonthActivity_01), getResources().getDrawable(DrawableRes.ic_menu_calendar), 0));
      adapter.add(new SlidingMenuItem(this, "contacts", getString(ResourceIds.ContactSearchActivity_01), getResources().getDrawable(DrawableRes.ic_menu_contacts), 0));
      adapter.add(new SlidingMenuItem(this, "notes", getString(ResourceIds.global_notes), getResources().getDrawable(DrawableRes.ic_menu_notes), 0));
      adapter.add(new SlidingMenuItem(this, "tasks", getString(ResourceIds.global_tasks), getResources().getDrawable(DrawableRes.ic_menu_tasks), 0));
      titlePosition = adapter.getCount();
      adapter.add(new SlidingMenuItem(this, "title", getString(ResourceIds.SlidingMenuFragment_01), null, 0));
      adapter.add(new SlidingMenuItem(this, "settings", getString(ResourceIds.global_settings),
            getResources().getDrawable(MobiMailApp.getAppTheme() == 0 ? DrawableRes.ic_menu_settings_dark : DrawableRes.ic_menu_settings_light), 0));
      setListAdapter(adapter);
   }

   @Override
   public void onListItemClick(ListView list, View row, int position, long id)
   {
      if (position == 0 || position == titlePosition)
         return;
      String key = ((SlidingMenuItem) list.getItemAtPosition(position)).key;
      if (DebugFlags.enabled)
         AppUtils.log(TAG, "menu row " + key);

      Class target;
      if (key.equals("inbox"))
         target = ListEmailsActivity.class;
      else if (key.equals("folders"))
         target = ListFoldersActivity.class;
      else if (key.equals("calendar"))
         target = CalMonthActivity.class;
      else if (key.equals("contacts"))
         target = ContactSearchActivity.class;
      else if (key.equals("notes"))
         target = ListNotesActivity.class;
      else if (key.equals("tasks"))
         target = ListTasksActivity.class;
      else
         target = PrefsMenuActivity.class;

      // CLEAR_TOP reuses a screen already in the back stack instead of stacking another.
      Intent intent = new Intent(getActivity(), target);
      intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
   }
}
