/*
 * Adapter for a sliding menu with three row kinds chosen by position. Row 0 is a radio group
 * listing every stored connection. The row at the fragment's titlePosition is a section title. All
 * other rows show a SlidingMenuItem with icon, label and an optional count badge. The connection
 * row is rebuilt from the database on every bind, with the current connection checked. Title and
 * item rows carry the item key as their tag.
 */
package app.Lordelix.AppServices;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ColorResources;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.database.ConnectionDb;
import app.Lordelix.MobiMail.exchange.AccountSettings;

import org.holoeverywhere.widget.RadioButton;

public final class SlidingMenuAdapter extends ArrayAdapter 
{
    final SlidingMenuFragment fragment;
    
    public SlidingMenuAdapter(SlidingMenuFragment fragment, Context context) 
    {
    	// Resource id 0 is passed because getView inflates its own layouts and never uses
    	// ArrayAdapter's default row view.
    	super(context, 0);

    	this.fragment = fragment;
    }
    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		if (convertView == null)
		{
			// A recycled view is only handed back for the same type, because getViewTypeCount and
			// getItemViewType tell the ListView which type each row is.
			if (getItemViewType(position) == 0)
			{
				// Inflated with a null parent, so the layout params of the XML root are not
				// applied.
				convertView = LayoutInflater.from(getContext()).inflate(LayoutResources.sm_connection_row, null);
			}
			else if (getItemViewType(position) == 2)
			{
				convertView = LayoutInflater.from(getContext()).inflate(LayoutResources.sm_title_row, null);
			}
			else
			{
				convertView = LayoutInflater.from(getContext()).inflate(LayoutResources.sm_activity_row, null);
			}
		}

		if (getItemViewType(position) == 0)
		{
		   RadioGroup rg = (RadioGroup)convertView.findViewById(ViewIds.rbConnection);
		   
		   // Cleared first because a recycled connection row still holds the buttons from its
		   // previous bind.
		   rg.removeAllViews();

		   // One listener instance is shared by every radio button in this group.
		   ConnectionClickListener clickListener = new ConnectionClickListener(this, rg);

		   Cursor cursor = ConnectionDb.getAllConnections();

		   // On an empty cursor moveToFirst leaves isAfterLast true, so no buttons are added.
		   cursor.moveToFirst();
			
		   while (!cursor.isAfterLast())
		   {
  			  AccountSettings account = ConnectionDb.readConnection(cursor);

  			  RadioButton rb = new RadioButton(fragment.getActivity());

			  // The label depends on getSuccessfulTest: 3 shows the account name, when non-empty, above
			  // the inbox folder. 2 and other values show the account name above different fixed
			  // strings.
			  if (account.getSuccessfulTest() == 3)
        	  {
    	   	     // Example: name "Work" with inbox "Inbox" shows "Work" above "Inbox"; an empty
    	   	     // name shows only "Inbox".
    	   	     rb.setText((account.getAccountName().equals("") ? "" : account.getAccountName() + "\n") + 
               	 account.getInboxFolder());
        	  }
        	  else if (account.getSuccessfulTest() == 2)
        	  {
        	     rb.setText(account.getAccountName() + "\n" + fragment.getResources().getString(ResourceIds.PrefsUtils_03));
        	  }
        	  else
        	  {
        	     rb.setText(account.getAccountName() + "\n" + fragment.getResources().getString(ResourceIds.PrefsUtils_02));
        	  }

  			  // Labels are capped at two lines below, with an ellipsis at the end when cut.
  			  rb.setEllipsize(TruncateAt.END);
  			  rb.setHorizontallyScrolling(false);
  			  rb.setMaxLines(2);
  			  // The account id is stored on the button as a Long tag.
  			  rb.setTag(Long.valueOf(account.getAccountId()));
  			  rb.setOnClickListener(clickListener);
			  rb.setTextColor(AppUtils.getTextColor());
			  // Sized in dip, so it does not follow the user's font scale.
			  rb.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
			    
        	  // Checked when its account id equals the current connection's; every other button is
        	  // unchecked explicitly, since the buttons are newly created.
        	  if (account.getAccountId() == MobiMailApp.getCurrConnection().getAccountId())
        	  {
        		  rb.setChecked(true);
        	  }
        	  else
        	  {
        		  rb.setChecked(false);
        	  }
			    
        	  // Theme 0 gets the dark radio drawable and any other theme the light one.
        	  if (MobiMailApp.getAppTheme() == 0) rb.setButtonDrawable(DrawableRes.mobi_btn_radio_holo_dark);
        	  else rb.setButtonDrawable(DrawableRes.btn_radio_holo_light);

        	  // Every button after the first gets 25 px of top padding to space the entries; the
        	  // first keeps its default.
        	  if (rg.getChildCount() > 0) rb.setPadding(rb.getPaddingLeft(), 25, rb.getPaddingRight(), rb.getPaddingBottom());

        	  // Add the new connection to the holder
        	  rg.addView(rb);

			  cursor.moveToNext();
	  	   }
		   
		   cursor.close();
			
		   // The connection row gets 30 px padding top and bottom on every bind.
		   convertView.setPadding(0, 30, 0, 30);
		}
		else if (getItemViewType(position) == 2)
		{
   		   TextView textView = (TextView)convertView.findViewById(ViewIds.row_title);
		   
		   textView.setText(((SlidingMenuItem) this.getItem(position)).label);
		   // Title text is always white on the ACTION_BAR_BLUE background, whatever the theme.
		   textView.setTextColor(Color.WHITE);

		   convertView.setTag(((SlidingMenuItem) this.getItem(position)).key);
		   convertView.setPadding(0, 12, 0, 12);
		   // A null listener clears any click listener the row may have had.
		   convertView.setOnClickListener(null);
		   convertView.setBackgroundColor(fragment.getResources().getColor(ColorResources.ACTION_BAR_BLUE));
		}
		else
		{
		   ((ImageView) convertView.findViewById(ViewIds.row_icon)).setBackgroundDrawable(((SlidingMenuItem) this.getItem(position)).icon);
		   TextView textView = (TextView)convertView.findViewById(ViewIds.row_title);
		   
		   textView.setText(((SlidingMenuItem) this.getItem(position)).label);
		   textView.setEllipsize(TruncateAt.END);
		   textView.setHorizontallyScrolling(false);
		   // Item labels stay on one line and end in an ellipsis when too long.
		   textView.setSingleLine();
			
		   TextView textViewDark = (TextView)convertView.findViewById(ViewIds.countColDark);
		   TextView textViewLight = (TextView)convertView.findViewById(ViewIds.countColLight);
			
		   // The count chooses the badge. -1 shows " ? ", 1 or more shows the number with a space
		   // either side, and 0 or other negatives hide both badges. For example, count 7 shows "
		   // 7 ".
		   if (((SlidingMenuItem) this.getItem(position)).count != -1 && 
			   ((SlidingMenuItem) this.getItem(position)).count <= 0)
		   {
		      textViewDark.setVisibility(View.GONE);
		      textViewLight.setVisibility(View.GONE);
		   }
		   else
		   {
		      // Only one badge view is ever visible: the dark one for theme 0 and the light one
		      // otherwise.
		      if (MobiMailApp.getAppTheme() == 0)
		      {
		         if (((SlidingMenuItem) this.getItem(position)).count > 0)
		         {
		            textViewDark.setText(String.format(" %d ", ((SlidingMenuItem) this.getItem(position)).count));
		         }
		         else
		         {
		            textViewDark.setText(" ? ");
		         }
		         
		         textViewDark.setVisibility(View.VISIBLE);
		         textViewDark.setTextColor(AppUtils.getTextColor());
		         
		         textViewLight.setVisibility(View.GONE);
		      }
		      else
		      {
		         if (((SlidingMenuItem) this.getItem(position)).count > 0)
		         {
		            textViewLight.setText(String.format(" %d ", ((SlidingMenuItem) this.getItem(position)).count));
		         }
		         else
		         {
		            textViewLight.setText(" ? ");
		         }
		         
		         textViewLight.setVisibility(View.VISIBLE);
		         textViewLight.setTextColor(AppUtils.getTextColor());

		         textViewDark.setVisibility(View.GONE);
		      }
		   }

		   // Item rows carry the item key as their tag, the same as title rows.
		   convertView.setTag(((SlidingMenuItem) this.getItem(position)).key);
		   convertView.setPadding(0, 12, 0, 12);
		}
		
		return convertView;     
	}

	@Override
	public int getViewTypeCount() 
	{
		// Three types, matching the 0, 1 and 2 returned by getItemViewType.
		return 3;
	}

	@Override
	public int getItemViewType(int position) 
	{
		if (position == 0)
		{
			return 0;
		}
		else if (position >= fragment.titlePosition && position == fragment.titlePosition)
		{
			return 2;
		}
		
		return 1;
	}
}
