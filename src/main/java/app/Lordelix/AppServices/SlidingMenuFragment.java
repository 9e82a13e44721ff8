package app.Lordelix.AppServices;

import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;

import org.holoeverywhere.app.ListFragment;
import org.holoeverywhere.widget.ListView;

import app.Lordelix.MobiMail.ListEmailsActivity;
import app.Lordelix.MobiMail.ListFoldersActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.PrefsMenuActivity;
import app.Lordelix.MobiMail.PrefsResourceIds;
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

   /** Keys of the rows under the accounts, in the order of the ListEmailsActivity arrays. */
   private static final String[] KEYS = { "inbox", "folders", "calendar", "contacts", "notes", "tasks", "settings" };

   /** Position of the title row in the list. */
   int titlePosition;

   @Override
   public void onActivityCreated(Bundle savedInstanceState)
   {
      super.onActivityCreated(savedInstanceState);

      SlidingMenuAdapter adapter = new SlidingMenuAdapter(this, getActivity());
      // Row 0 is drawn from the accounts table by the adapter; its item only holds the place.
      adapter.add(new SlidingMenuItem(this, "accounts", "", null, 0));
      // The screens' titles and icons (light or dark theme) come from the ListEmailsActivity
      // arrays, one entry per key, in the same order. The title row stands above the last one.
      String[] titles = getResources().getStringArray(PrefsResourceIds.ListEmailsActivity_titles);
      TypedArray icons = getResources().obtainTypedArray(MobiMailApp.getAppTheme() == 0
            ? PrefsResourceIds.ListEmailsActivity_icons_dark : PrefsResourceIds.ListEmailsActivity_icons_light);
      for (int i = 0; i < KEYS.length; i++)
      {
         if (i == KEYS.length - 1)
         {
            titlePosition = adapter.getCount();
            adapter.add(new SlidingMenuItem(this, "title", getString(ResourceIds.SlidingMenuFragment_01), null, 0));
         }
         adapter.add(new SlidingMenuItem(this, KEYS[i], titles[i], icons.getDrawable(i), 0));
      }
      icons.recycle();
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
