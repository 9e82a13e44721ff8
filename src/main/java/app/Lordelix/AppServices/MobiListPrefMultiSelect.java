package app.Lordelix.AppServices;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import java.util.ArrayList;

import org.holoeverywhere.app.AlertDialog;
import org.holoeverywhere.preference.ListPreference;
import org.json.JSONArray;

/**
 * List preference that lets several entries be checked. Its value is a JSON object holding the
 * checked entry values as an array under one key, e.g. {"notiRunDays":[1,2,3]}. When the dialog is
 * closed with OK, the change listener gets the checked entry values as an ArrayList of String; the
 * listener stores them itself.
 */
public class MobiListPrefMultiSelect extends ListPreference implements DialogInterface.OnMultiChoiceClickListener
{
   private static final String TAG = MobiListPrefMultiSelect.class.getName();

   private String jsonKey;
   private boolean[] checkedItems;

   public MobiListPrefMultiSelect(Context context)
   {
      super(context);
   }

   public MobiListPrefMultiSelect(Context context, AttributeSet attrs)
   {
      super(context, attrs);
   }

   /**
    * Sets the key the values are kept under in the JSON value, and the value itself.
    */
   public void initValues(String key, String json)
   {
      jsonKey = key;
      setValue(json);
   }

   @Override
   protected void onPrepareDialogBuilder(AlertDialog.Builder builder)
   {
      // ListPreference's single-choice list is replaced, so its builder step is not run.
      CharSequence[] values = getEntryValues();
      checkedItems = new boolean[values.length];
      JSONArray selected = AppUtils.parseJsonArray(jsonKey, getValue());
      for (int i = 0; i < selected.length(); i++)
      {
         String value = selected.optString(i);
         for (int j = 0; j < values.length; j++)
            if (values[j].toString().equals(value))
               checkedItems[j] = true;
      }
      builder.setMultiChoiceItems(getEntries(), checkedItems, this);
   }

   @Override
   public void onClick(DialogInterface dialog, int which, boolean isChecked)
   {
      checkedItems[which] = isChecked;
   }

   @Override
   protected void onDialogClosed(boolean positiveResult)
   {
      if (!positiveResult || checkedItems == null)
         return;
      CharSequence[] values = getEntryValues();
      ArrayList<String> selected = new ArrayList<String>();
      for (int i = 0; i < values.length; i++)
         if (checkedItems[i])
            selected.add(values[i].toString());
      if (DebugFlags.enabled)
         AppUtils.log(TAG, "selected " + selected);
      callChangeListener(selected);
   }
}
