/*
 * Shows one contact's details, read from one of three sources chosen by an int extra: the device
 * contacts provider, a local contact table, or a contact index. onCreate reads the extras, looks
 * the contact up by its ID string, and fills the fixed name, company, job-title and photo views.
 * Each phone number, email address and postal address becomes a row built in code and appended to
 * its own LinearLayout, followed by a one-pixel divider. The row's icon gets a click listener
 * built from the number, the address, or the display name and email. The add*Row methods share
 * mutable fields: loadData must run first to create a fresh row and parameter set, and the current
 * index field becomes the row's ID. Long-pressing a row flashes it and copies its tagged label and
 * value to the clipboard.
 */
package app.Lordelix.MobiMail.Contacts;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.Data;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.AppServices.DebugFlags;
import app.Lordelix.MobiMail.DrawableRes;
import app.Lordelix.MobiMail.LayoutResources;
import app.Lordelix.MobiMail.MobiActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;
import app.Lordelix.MobiMail.ViewIds;
import app.Lordelix.MobiMail.database.ContactIndex;
import app.Lordelix.MobiMail.database.ContactTable;

import com.actionbarsherlock.view.MenuItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.holoeverywhere.widget.Toast;

/**
 * Implements OnLongClickListener itself so every detail row can use the activity as its long-click
 * handler, which copies the contents of the row's tag.
 */
public class ContactViewActivity extends MobiActivity implements View.OnLongClickListener {

    /**
     * Constants
     */
    private static final String TAG = ContactViewActivity.class.getName();

    /**
     * Member variables
     */

    int phoneIndex = 0;
	/**
	 * With phoneIndex, these are the loop counters of loadContact; the add*Row methods read them
	 * as each row's view ID, so rows from the other two sources keep ID 0.
	 */
	int emailIndex = 0;
	int postalIndex = 0;
	
	/**
	 * Source of the contact: 0 is the device contacts provider, 1 is ContactTable, 2 is
	 * ContactIndex; onCreate also uses it to index typeLabels.
	 */
	int sourceType;
	
    /**
     * Parallel lists filled by fetchPhoneNumbers: entry i of phoneTypeLabels is the localized type
     * label of entry i of phoneNumbers.
     */
    ArrayList<String> phoneNumbers ;
    ArrayList<String> phoneTypeLabels ;
    
    /**
     * Parallel lists from fetchEmails; only addresses containing @ are kept, each with its label
     * at the same index.
     */
    ArrayList<String> emailAddresses ;
    ArrayList<String> emailTypeLabels ;

    /**
     * Six parallel lists from fetchPostalAddresses, one entry per postal data row, with nulls
     * stored as empty strings so all six stay the same length.
     */
    ArrayList<String> streets ;
    ArrayList<String> cities ;
    ArrayList<String> regions ;
    ArrayList<String> postalCodes ;
    ArrayList<String> countries ;
    ArrayList<String> postalTypeLabels ;   
    
    /**
     * Containers that receive the generated phone, email and postal rows together with their
     * dividers.
     */
    LinearLayout emailLayout ; 
    LinearLayout phoneLayout ;
    LinearLayout postalLayout ;
    
    ImageView contactPhoto ;
    
    TextView nameView ;
    TextView companyView ;
    TextView typeView ;
    TextView jobTitleView ;
    
    /**
     * The current row and its layout parameters; loadData replaces all of them before each row is
     * built, and the add*Row methods then mutate them, so they only hold the latest row's state.
     */
    RelativeLayout rowLayout ;
    RelativeLayout.LayoutParams rowParams ;
    RelativeLayout.LayoutParams titleParams ;
    RelativeLayout.LayoutParams iconParams ;
    RelativeLayout.LayoutParams detailParams ;
    RelativeLayout.LayoutParams dividerParams;
    
    private String[] typeLabels ;
    
    /**
     * Assigned in loadContact before fetchCompanyName queries through it; it stays null on the
     * other two source paths.
     */
    ContentResolver contentResolver ;
    /**
     * Orders Organization rows by company name using the locale's collation, so fetchCompanyName
     * picks the alphabetically first company.
     */
    String sortOrder = CommonDataKinds.Organization.COMPANY + " COLLATE LOCALIZED ASC";
	
    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);

        // The layout must be set before the findViewById calls below, which would otherwise return
        // null.
        setContentView(LayoutResources.contacts_view);
        
        // set up the sliding menu
        slidingMenu = AppUtils.setupSlidingMenu(this);
        
        // set action bar
        AppUtils.setupActionBar(this, slidingMenu, getString(ResourceIds.ContactViewActivity_02), false);
        
        // Unless a result is set later, a caller waiting on this activity receives RESULT_CANCELED
        // with the launching intent.
        setResult(RESULT_CANCELED, getIntent());
         
        // Order matches the sourceType cases 0, 1 and 2 below.
        typeLabels = new String[]{getString(ResourceIds.ContactViewActivity_03),
        						  getString(ResourceIds.ContactViewActivity_04),
        						  getString(ResourceIds.ContactViewActivity_05)};
        
        nameView = (TextView) findViewById(ViewIds.contactname_detail);
        companyView = (TextView) findViewById(ViewIds.companyname_detail_name);
        typeView = (TextView) findViewById(ViewIds.Contact_type_text);
        jobTitleView = (TextView) findViewById(ViewIds.jobtitle_detail_name);
        contactPhoto = (ImageView) findViewById(ViewIds.Contact_picture);
        
        emailLayout = (LinearLayout) findViewById(ViewIds.emailliner);
        phoneLayout = (LinearLayout) findViewById(ViewIds.phoneliner);
        postalLayout = (LinearLayout) findViewById(ViewIds.postalliner);
    	// Stays empty when there are no extras or the lookup fails; nameView shows it as it is.
    	String display = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
        	
        	// A missing key gives -1, which matches no case below.
        	sourceType = extras.getInt("contactDB", -1);
        	switch (sourceType) {
        		// Device contacts: each detail section is read from the provider by contact ID.
        		case 0:
		        	String contactId = extras.getString("contactId");
		        	display=extras.getString("contactName");
		        	loadContact(display, contactId);
		        	break;
        			        	
        		case 1:
                	((ImageView)this.findViewById(ViewIds.Contact_picture)).setVisibility(View.GONE);
 		        	// Table and index contacts have no photo, so the photo view is hidden above.
 		        	contactId = extras.getString("contactId");
		        	Contact contact = ContactTable.findById(contactId);
		        	display = contact.getDisplayName();
		        	populateFromRecord(contact);
		        	break;
        	
        		case 2:
                	((ImageView)this.findViewById(ViewIds.Contact_picture)).setVisibility(View.GONE);
 		        	contactId = extras.getString("contactId");
		        	ContactItem contactItem = ContactIndex.findById(contactId);
		        	// An unknown ID shows a long toast and leaves every detail section empty.
		        	if (contactItem == null) {
		    			Toast toast = Toast.makeText(getBaseContext(), getResources().getString(ResourceIds.ContactViewActivity_01), Toast.LENGTH_LONG);
		    			toast.show();
		    			display = "";
		        	} else {
		        		display = contactItem.displayName;
		        		populateFromDetails(contactItem);
		        	}
		        	break;
        	}
        }
        // With no extras, sourceType keeps its field default 0.
        typeView.setText(typeLabels[sourceType]);
        nameView.setText(display);
        if (DebugFlags.enabled) {
        	AppUtils.log(TAG, "End OnCreate");
        }	         	   
    }

   
    /**
     * Only adds debug logging around the superclass teardown.
     */
    @Override
    protected void onDestroy() {
    	if (DebugFlags.enabled) {
    		AppUtils.log(TAG, "onDestroy start...");
    	}
 
    	super.onDestroy();
     		
    	if (DebugFlags.enabled) {
    		AppUtils.log(TAG, "onDestroy end...");
    	}
    }   
    
    @Override
	public boolean onMenuItemSelected(int featureid, MenuItem item) {
        if (DebugFlags.enabled) {
           	AppUtils.log(TAG, "onMenuItemSelected start...");
        }
        
		// Only the home item is handled: it opens the contact search and finishes this activity.
		// The method returns true for every item, so no other handler sees any selection.
		switch (item.getItemId()) {
			
			case android.R.id.home:
				Intent i = new Intent(this,ContactSearchActivity.class);
	            startActivity(i);
	            this.finish();
				break;
		}
	 
		if (DebugFlags.enabled) {
	       	AppUtils.log(TAG, "onMenuItemSelected end...");
		}
		
		return true;
	}
    
    /**
     * Fetches all data for the contact first, then builds the rows. The loops assign the shared
     * index fields rather than locals because add*Row uses them as row IDs. contentResolver must
     * be set before fetchCompanyName, which queries through it.
     */
    private void loadContact(String display, String ID) {
      
    	contentResolver = getContentResolver();

    	// Query ComapnyName
    	fetchCompanyName(ID);
    	
    	// Query EmailAddresses
    	fetchEmails(ID);
    	
    	// Query Phonenumber
    	fetchPhoneNumbers(ID);
    	
    	// PostalAddress
    	fetchPostalAddresses(ID);
    	
    	// Photo
    	loadPhoto(ID);
		
    	// now load the PhoneNos
        for (phoneIndex = 0; phoneIndex < phoneNumbers.size(); phoneIndex++)
        {
        	addPhoneRow(phoneNumbers.get(phoneIndex), phoneTypeLabels.get(phoneIndex));
        }

        // now load the Emails
        for(emailIndex = 0; emailIndex< emailAddresses.size(); emailIndex++)
    	{	    		
    		// Every email row carries the contact's display name for the compose listener.
    		addEmailRow(display, emailAddresses.get(emailIndex), emailTypeLabels.get(emailIndex));
        }
        
        // now load the Postal
        for(postalIndex = 0; postalIndex< postalTypeLabels.size(); postalIndex++)
    	{	    		
    		// Bounded by postalTypeLabels, which fetchPostalAddresses grows in step with the other
    		// five lists, so every get here is in range.
    		addPostalRow(postalTypeLabels.get(postalIndex), streets.get(postalIndex), cities.get(postalIndex), regions.get(postalIndex), postalCodes.get(postalIndex), countries.get(postalIndex));
        }
     	
    }
    
    /**
     * Job title and company name fill their own views. The remaining record fields become
     * labelled rows, and the add*Row methods skip any field that is an empty string.
     */
    private void populateFromRecord(Contact contact) {
    	
    	if (contact.getJobTitle().trim().equals("")) {
    		jobTitleView.setVisibility(View.GONE);
    	} else {
    		jobTitleView.setText(contact.getJobTitle());
    	}
    	
    	if (contact.getCompanyName().trim().equals("")) {
    		companyView.setVisibility(View.GONE);
    	} else {
    		companyView.setText(contact.getCompanyName());
    	}
    	// Label resources are shared: ContactViewActivity_103 and _108 title both the business and
    	// home phone rows and the business and home postal rows below.
    	addPhoneRow(contact.getMobilePhone(), getString(ResourceIds.ContactViewActivity_101));
    	addPhoneRow(contact.getCompanyMainPhone(), getString(ResourceIds.ContactViewActivity_102));
    	addPhoneRow(contact.getBusinessPhone(), getString(ResourceIds.ContactViewActivity_103));
    	addPhoneRow(contact.getBusinessPhone2(), getString(ResourceIds.ContactViewActivity_104));
    	addPhoneRow(contact.getBusinessFax(), getString(ResourceIds.ContactViewActivity_105));
    	addPhoneRow(contact.getPagerNumber(), getString(ResourceIds.ContactViewActivity_106));
    	addPhoneRow(contact.getAssistantPhone(), getString(ResourceIds.ContactViewActivity_107));
    	addPhoneRow(contact.getHomePhone(), getString(ResourceIds.ContactViewActivity_108));
    	addPhoneRow(contact.getHomePhone2(), getString(ResourceIds.ContactViewActivity_109));
    	addPhoneRow(contact.getHomeFax(), getString(ResourceIds.ContactViewActivity_110));
    	// All three email rows pass the record's display name to the compose listener.
    	addEmailRow(contact.getDisplayName(), contact.getEmail1(), getString(ResourceIds.ContactViewActivity_111));
    	addEmailRow(contact.getDisplayName(), contact.getEmail2(), getString(ResourceIds.ContactViewActivity_112));
    	addEmailRow(contact.getDisplayName(), contact.getEmail3(), getString(ResourceIds.ContactViewActivity_113));
    	addPostalRow(getString(ResourceIds.ContactViewActivity_103), contact.getBusinessStreet(), contact.getBusinessCity(), contact.getBusinessRegion(), contact.getBusinessPostcode(), contact.getBusinessCountry());
    	addPostalRow(getString(ResourceIds.ContactViewActivity_108), contact.getHomeStreet(), contact.getHomeCity(), contact.getHomeRegion(), contact.getHomePostcode(), contact.getHomeCountry());
    	addPostalRow(getString(ResourceIds.ContactViewActivity_116), contact.getOtherStreet(), contact.getOtherCity(), contact.getOtherRegion(), contact.getOtherPostcode(), contact.getOtherCountry());
    }
    
    /**
     * Gives the same output as populateFromRecord, but from lists on the index item. Each value
     * list is read alongside its description list at the same index, so the description lists must
     * be at least as long. The loops use local counters, so the shared index fields, and thus
     * every row ID, stay 0 here.
     */
    private void populateFromDetails(ContactItem contact) {
    	
    	if (contact.jobTitle == null || contact.jobTitle.trim().equals("")) {
    		jobTitleView.setVisibility(View.GONE);
    	} else {
    		jobTitleView.setText(contact.jobTitle);
    	}
    	
    	if (contact.companyName == null || contact.companyName.trim().equals("")) {
    		companyView.setVisibility(View.GONE);
    	} else {
    		companyView.setText(contact.companyName);
    	}
    	
    	// now load the PhoneNos
    	for(int i=0; i<contact.phoneNumbers.size(); i++) {
    		addPhoneRow((String) contact.phoneNumbers.get(i), (String) contact.phoneTypeDescs.get(i));
    	}

        // now load the Emails
    	for(int i=0; i<contact.emailAddresses.size(); i++) {
    		addEmailRow(contact.displayName, (String) contact.emailAddresses.get(i), (String) contact.emailTypeDescs.get(i));
    	}
        
        // now load the Postal
    	for(int i=0; i<contact.streets.size(); i++) {
    		// Bounded by streets; the other five lists are read at the same index.
    		addPostalRow((String) contact.addressTypeDescs.get(i), (String) contact.streets.get(i), (String) contact.cities.get(i), (String) contact.states.get(i), (String) contact.postalCodes.get(i), (String) contact.countries.get(i));
    	}
    }
    
    /**
     * Turns each part into an empty string when it is null or equals one of the placeholder texts
     * compared below. It then builds a row only when the city or the postal code is non-empty.
     * Example: a street of 1 Main St with an empty city and postcode gives no row at all.
     */
    private void addPostalRow(String typeLabel, String Address, String cityName, String stateName, String postaCode, String countryName){
		if(typeLabel==null) {
			typeLabel="";
		}
		if(Address==null) {
			Address="";
		}
		if(Address.equals("NoStreet")) {
			Address="";
		}
		if(cityName==null) {
			cityName="";
		}
		if(cityName.equals("No City")){
			cityName = "";
		}
		if(stateName==null) {
			stateName="";
		}
		if(stateName.equals("No State")){
			stateName = "";
		}
		if(postaCode==null){
			postaCode = "";
		}
		if(postaCode.equals("NoPostalcode")) {
			postaCode="";
		}
		if(countryName==null) {
			countryName="";
		}
		if(countryName.equals("No Country")) {
			countryName="";
		}
		// & evaluates both sides; the result is the same as with && because neither side has side
		// effects.
		if(cityName.equals("") & postaCode.equals("")) {
			// do not display, return;
		} else {
			//set data
			loadData();
			
			// Add Title
			TextView cityView = new TextView(this);
			// Child IDs 1, 2 and 3 only need to be unique within this row, because the
			// RelativeLayout rules BELOW and LEFT_OF resolve among the row's own children.
			cityView.setId(1); 
			cityView.setTextColor(AppUtils.getTextColor());
			cityView.setTypeface(null, Typeface.BOLD);
			titleParams.setMargins(10, 10, 0, 0);
			cityView.setText(typeLabel + " " + getString(ResourceIds.ContactViewActivity_12));
			 // Activity icon 
			ImageView postalIcon = new ImageView(this);
			iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
			// Overrides the 30-pixel width that loadData gives the icon.
			iconParams.width=75;
			
			HashMap<String,Integer> icons = new HashMap<String,Integer>();
			icons.put("postal", DrawableRes.ic_contact_view_address_buttonstate);
			
			postalIcon.setImageResource(icons.get("postal"));
          	 postalIcon.setId(2); 
             postalIcon.setClickable(true);
          // 1. add postal contact
             String STR_Address = Address + "," + cityName+ "," + stateName+ "," + countryName + "," + postaCode;
             // The listener gets the parts joined by commas, empty parts included, in the order
             // street, city, state, country, postcode; a city of Albany alone gives ,Albany,,,.
             ContactViewClickListener listener = new ContactViewClickListener(this,STR_Address);
             
             postalIcon.setOnClickListener(listener);             
           
                 
        	// Add centre description
            TextView postalAddressView = new TextView(this);
            detailParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            // Places the address text under the title and to the left of the icon.
            detailParams.addRule(RelativeLayout.BELOW,cityView.getId());
            detailParams.addRule(RelativeLayout.LEFT_OF,postalIcon.getId());
            detailParams.setMargins(10, 0, 0, 10);
            postalAddressView.setId(3); 
            postalAddressView.setTextColor(AppUtils.getTextColor());
            
            // Display format: street, newline, city, then either ", state " or ", " before the
            // postcode, then newline and country. Example: street 1 Main St, city Albany, state
            // NY, postcode 12207 and no country give 1 Main St, newline, Albany, NY 12207. With no
            // street or state, the same city and postcode give Albany, 12207.
            StringBuilder address = new StringBuilder();
            if(Address!=null && !Address.equals("") )
            {
             	address.append(Address);
            }
            if(address.length() > 0) {
            	address.append("\n");
            }
            address.append(cityName);
            if(stateName != null && !stateName.equals("")) {
            	address.append(", ");
            	address.append(stateName);
            }
            // stateName is never null after the normalizing above, so this only tests for empty; |
            // evaluates both sides.
            if( stateName == null | stateName.equals("") ) {
            	address.append(", ");
            } else {
            	address.append(" ");
            }
            address.append(postaCode);
            if (countryName != null && !countryName.equals("")) {
            	address.append("\n");
            	address.append(countryName);
            }
            
            postalAddressView.setText(address.toString());  
            // now do the final ...
            rowLayout.addView(cityView, titleParams) ;
			rowLayout.addView(postalIcon, iconParams);
        	rowLayout.addView(postalAddressView, detailParams);
        	
        	// Takes the postalIndex field: the loadContact loop counter, otherwise 0.
        	rowLayout.setId(postalIndex);
			// The tag is label~value~; onLongClick splits it on ~ to copy the label and the
			// formatted address.
			rowLayout.setTag(getString(ResourceIds.ContactViewActivity_08) + "~" + address + "~");
			rowLayout.setOnLongClickListener(this);
				
			// now add this layout to the linear layout
			postalLayout.addView(rowLayout);
				
			// add a divider
			RelativeLayout div = new RelativeLayout(this);
			// dividerParams is fresh from loadData, so this rule and margin are the only ones set
			// on it.
			dividerParams.addRule(RelativeLayout.BELOW, rowLayout.getId());
			dividerParams.setMargins(0, 1, 0, 0);
			ImageView line = new ImageView(this);
			line.setId(7);
			// The divider is a full-width line one pixel tall, from loadData's dividerParams.
			line.setBackgroundColor(AppUtils.getDividerColor());
			div.addView(line, dividerParams);
			postalLayout.addView(div);
				
			if (DebugFlags.enabled) {
				AppUtils.log(TAG, "End Postallist");
			}
		}
    }

    /**
     * Builds a row only for a non-empty number. When calls are unavailable, the icon view is still
     * added, but with no image, no ID and no listener.
     */
    private void addPhoneRow(String Number, String typeLabel) {
    		if (!(Number.equals(""))) {
                
                loadData();
				// Add Title
				TextView numberView = new TextView(this);
				numberView.setId(1);
				numberView.setTextColor(AppUtils.getTextColor());
				numberView.setTypeface(null,Typeface.BOLD);
				titleParams.setMargins(10, 10, 0, 0);
				numberView.setText(typeLabel + " " + getString(ResourceIds.ContactViewActivity_11));
				// Add centre description
				TextView numberDesc = new TextView(this);
				// Unlike the postal row, there is no LEFT_OF rule, so the number text is not
				// placed relative to the icon.
				detailParams.addRule(RelativeLayout.BELOW,numberView.getId());
				detailParams.setMargins(10, 0, 0, 10);
				numberDesc.setTextColor(AppUtils.getTextColor());
				numberDesc.setId(3);
				numberDesc.setText(Number);
				// Activity icon 
				ImageView activityIcon = new ImageView(this);
				iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
				iconParams.width=75;
				// set image only if calls can be made
				if (AppUtils.canMakeCalls(MobiMailApp.getAppContext()) ) {
					HashMap<String,Integer> icons = new HashMap<String,Integer>();
					icons.put("phone", DrawableRes.ic_contact_call_buttonstate);
					activityIcon.setImageResource(icons.get("phone"));
					activityIcon.setId(2);
					activityIcon.setClickable(true);
					// The listener receives the number exactly as it is displayed.
					PhoneClickListener listener = new PhoneClickListener(this,Number);
					activityIcon.setOnClickListener(listener);
				}
				// now add the whole thing together
				rowLayout.addView(numberView, titleParams) ;
				rowLayout.addView(activityIcon, iconParams);
				rowLayout.addView(numberDesc, detailParams);
				rowLayout.setId(phoneIndex);
				// The label~number~ format is what onLongClick splits.
				rowLayout.setTag(getString(ResourceIds.ContactViewActivity_06) + "~" + Number + "~");
				rowLayout.setOnLongClickListener(this);
					
				// now add this layout to the linear layout
				phoneLayout.addView(rowLayout);
					
				// add a divider
				RelativeLayout div = new RelativeLayout(this);
				dividerParams.addRule(RelativeLayout.BELOW, rowLayout.getId());
				dividerParams.setMargins(0, 1, 0, 0);
				ImageView line = new ImageView(this);
				line.setId(7);
				line.setBackgroundColor(AppUtils.getDividerColor());
				div.addView(line, dividerParams);
				phoneLayout.addView(div);
				if (DebugFlags.enabled) {
					AppUtils.log(TAG, "End phonelist");
				}
			}
    }
    
    /**
     * Builds a row only for a non-empty address. The title is the type label alone, without the
     * suffix that phone and postal titles append. The icon's listener gets the display name
     * together with the address.
     */
    private void addEmailRow(String display, String id, String typeLabel) {
    	if (!(id.equals(""))) {
        
    		loadData();
	        // Add Title
	        TextView titleView = new TextView(this);
	        titleView.setId(1);
	        titleView.setTextColor(AppUtils.getTextColor());
	        titleView.setTypeface(null, Typeface.BOLD);
	        titleParams.setMargins(10, 10, 0, 0);
	        titleView.setText(typeLabel);
	        // Add centre description
	        TextView emailView = new TextView(this);
	        detailParams.addRule(RelativeLayout.BELOW,titleView.getId());
	        detailParams.setMargins(10, 0, 0, 10);
	        emailView.setId(3);
	        emailView.setTextColor(AppUtils.getTextColor());
	        emailView.setText(id);
	        // Activity icon 
	        ImageView emailComposeIcon = new ImageView(this);
	        iconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);
	        iconParams.width=75;
	        HashMap<String,Integer> icons = new HashMap<String,Integer>();
	        icons.put("email", DrawableRes.ic_contact_email_buttonstate);
	        emailComposeIcon.setImageResource(icons.get("email"));
	        emailComposeIcon.setId(2);
	        emailComposeIcon.setClickable(true);
	        ComposeEmailClickListener listener = new ComposeEmailClickListener(this,display,id);
	        emailComposeIcon.setOnClickListener(listener);
	
	        // now add the whole thing together
	        rowLayout.addView(titleView, titleParams);
	        rowLayout.addView(emailComposeIcon, iconParams);
	        rowLayout.addView(emailView, detailParams);
	        // emailIndex is the loadContact loop counter, or 0 for the other sources.
	        rowLayout.setId(emailIndex);
	        rowLayout.setTag(getString(ResourceIds.ContactViewActivity_07) + "~" + id + "~");
	        rowLayout.setOnLongClickListener(this);
	        
	        // now add this layout to the linear layout
	        emailLayout.addView(rowLayout);
	        
	        // add a divider
	        RelativeLayout div = new RelativeLayout(this);
	        dividerParams.addRule(RelativeLayout.BELOW, rowLayout.getId());
	        dividerParams.setMargins(0, 1, 0, 0);
	        ImageView line = new ImageView(this);
	        line.setId(7);
	        line.setBackgroundColor(AppUtils.getDividerColor());
	        div.addView(line, dividerParams);
	        emailLayout.addView(div);
	        
	        if (DebugFlags.enabled) {
	        	AppUtils.log(TAG, "End Emaillist");
	        }
		}
    }

    /**
     * Defaults are a single space so that, with no Organization row, both trim to empty and both
     * views are hidden.
     */
    private void fetchCompanyName(String ID) {
    	String companyTitle=" "; 
    	String companyName=" ";
    	 
    	String[] selectionArgs = new String[] { ID,CommonDataKinds.Organization.CONTENT_ITEM_TYPE};
    	Cursor companyCursor = contentResolver.query(Data.CONTENT_URI, null, Data.CONTACT_ID+" = ? AND " +Data.MIMETYPE+" = ?", selectionArgs, null);
        // For each Organization row, the same rows are queried again sorted by company, and the
        // first is taken. So the result is the alphabetically first company and its title, however
        // many rows exist. getCount() is always positive inside this loop.
        while (companyCursor.moveToNext()) {
          if(companyCursor.getCount()>0){
             Cursor cursor = contentResolver.query(Data.CONTENT_URI, null, Data.CONTACT_ID+" = ? AND " +Data.MIMETYPE+" = ?", selectionArgs, sortOrder);	                
            
             if (cursor.moveToFirst()) {
            	companyTitle = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.TITLE));
            	companyName = cursor.getString(cursor.getColumnIndex(CommonDataKinds.Organization.COMPANY));
            	cursor.close();
             } else {
            	 if (DebugFlags.enabled) {
            		 AppUtils.log(TAG, "no");
            	 }
             }
          }
        }
        companyCursor.close();
        
        // A null column value also hides the view.
        if (companyTitle == null || companyTitle.trim().equals("")) {
        	jobTitleView.setVisibility(View.GONE);
        } else {
        	jobTitleView.setText(companyTitle);
        }
        if (companyName == null || companyName.trim().equals("")) {
        	companyView.setVisibility(View.GONE);
        } else {
        	companyView.setText(companyName);
        }
        if (DebugFlags.enabled) {
        	AppUtils.log(TAG, "End Companyname_title");
        }
    }
    
    /**
     * The lists are recreated on each call. Each cursor row appends exactly one entry to every one
     * of the six lists, with null columns stored as empty strings, so indexes line up across them.
     */
    private void fetchPostalAddresses(String ID) { 	
    	streets = new ArrayList<String>();
    	cities = new ArrayList<String>();
    	regions = new ArrayList<String>();
    	postalCodes = new ArrayList<String>();
    	countries = new ArrayList<String>();
    	postalTypeLabels = new ArrayList<String>(); 

    	String[] whereArgs = new String[] { ID, StructuredPostal.CONTENT_ITEM_TYPE };
    	Cursor postalCursor = contentResolver.query(Data.CONTENT_URI, null,
    			Data.CONTACT_ID + " = ? AND " + Data.MIMETYPE + " = ?",
    			whereArgs, null);
     
        while (postalCursor.moveToNext()) {
            String street = postalCursor.getString(postalCursor.getColumnIndex(StructuredPostal.STREET));
            String city = postalCursor.getString(postalCursor.getColumnIndex(StructuredPostal.CITY));
            String region = postalCursor.getString(postalCursor.getColumnIndex(StructuredPostal.REGION));
            String postcode = postalCursor.getString(postalCursor.getColumnIndex(StructuredPostal.POSTCODE));
            String country = postalCursor.getString(postalCursor.getColumnIndex(StructuredPostal.COUNTRY));
            // TYPE is read as a string and parsed to an int; a null type leaves the label empty.
            String type = postalCursor.getString(postalCursor.getColumnIndex(StructuredPostal.TYPE));
            
            String customLabel = "";
            if(type != null) {
            	int typeValue = Integer.parseInt(type);
            	// Maps the type number to the platform's label for it, passing an empty string as
            	// the custom label.
            	customLabel = (String)StructuredPostal.getTypeLabel(getApplicationContext().getResources(), typeValue, "");
            }
            
            if(postcode == null) {
            	postalCodes.add("");
            } else {
            	postalCodes.add(postcode);
            }
            if(street == null) {
            	streets.add("");
            } else {
            	streets.add(street);
            }
            if(city == null) {
            	cities.add("");
            } else {
            	cities.add(city);
            }
            if(region == null) {
            	regions.add("");
            } else {
            	regions.add(region);
            }
            if(country == null) {
            	countries.add("");
            } else {
            	countries.add(country);
            }
            postalTypeLabels.add(customLabel);
          }
          
        postalCursor.close();
        
        if (DebugFlags.enabled) {
        	AppUtils.log(TAG, "End PostalAddressFetch");
        }
    } 
     
    /**
     * Queries number and type through managedQuery, so the activity manages the cursor and it is
     * not closed here.
     */
    private void fetchPhoneNumbers(String ID) {
    	phoneNumbers = new ArrayList<String>();
    	phoneTypeLabels = new ArrayList<String>();
    	  
    	String[] projection = new String[] {Phone.NUMBER, Phone.TYPE};
        String where = Phone.CONTACT_ID + "=?";
        String[] whereArgs = new String[] { ID };
        Cursor phones = managedQuery(Phone.CONTENT_URI, projection, where, whereArgs, null);
        if (phones.moveToFirst())
        {
        	int numIndex = phones.getColumnIndex(Phone.NUMBER);
        	int typeIndex = phones.getColumnIndex(Phone.TYPE);

        	// Values are read before moveToNext, so the loop stops right after the last row has
        	// been read.
        	while (!phones.isAfterLast())
        	{
        		String number = phones.getString(numIndex);
        		int type = phones.getInt(typeIndex);
        		phones.moveToNext();
        		// Lists follow cursor order, with each label at its number's index.
        		String label = (String) Phone.getTypeLabel(getResources(), type, "");
        		phoneNumbers.add(number);
        		phoneTypeLabels.add(label);
        	}
        }
        if (DebugFlags.enabled) {
        	AppUtils.log(TAG, "End PhoneNumberFetch");
        }

    }

    /**
     * Follows the same pattern as fetchPhoneNumbers, over Email rows.
     */
    private void fetchEmails(String ID) {
    	emailAddresses = new ArrayList<String>();
    	emailTypeLabels = new ArrayList<String>();
    	
 		   String[] projection = new String[] {Email.DATA, Email.TYPE};
 		   String where = Email.CONTACT_ID + "=?";
 		   String[] whereArgs = new String[] { ID };
 		   Cursor emails = managedQuery(Email.CONTENT_URI,
 				   						projection,
 				   						where,
 				   						whereArgs,
 				      					null);
 		   
 	        if (emails.moveToFirst()) {
 	        	int addrIndex = emails.getColumnIndex(Email.DATA);
 	        	int typeIndex = emails.getColumnIndex(Email.TYPE);

 	        	while (!emails.isAfterLast()) {
 	        		String emailAddress = emails.getString(addrIndex);
 	        		int type = emails.getInt(typeIndex);
 	        		String label = (String) Email.getTypeLabel(getResources(), type, "");
 	        		emails.moveToNext();
 	        		// A value without @ is dropped together with its label, which keeps both lists
 	        		// aligned.
 	        		if (emailAddress.contains("@")) {
 	        			emailAddresses.add(emailAddress);
 	        			emailTypeLabels.add(label);
 	        		}
 	        	}
 		   }
 	        
 	       if (DebugFlags.enabled) {
 	    	   AppUtils.log(TAG, "End EmailQueryFetch");
 	       }
 	      
    }

    

    /**
     * Reads the contact's Photo data row. If the row exists but has no blob, the photo view is
     * hidden; if there is no row, the view is left as the layout defines it.
     */
    private void loadPhoto(String ID) {
    	Cursor cursor2;

    	String[] selectionArgs2 = new String[] {ID, Photo.CONTENT_ITEM_TYPE};
    	cursor2 = managedQuery(ContactsContract.Data.CONTENT_URI, null, Data.CONTACT_ID+" = ? AND " +Data.MIMETYPE+" = ?", selectionArgs2, null);
        cursor2.moveToFirst();
        if (cursor2.moveToFirst() && cursor2 != null)
        {
        	byte[] data = cursor2.getBlob(cursor2.getColumnIndex(Photo.PHOTO));
        	if (data != null)
        	{
        		// Decodes the whole blob into a bitmap.
        		Bitmap bmImg = BitmapFactory.decodeByteArray(data, 0, data.length);
        		contactPhoto.setImageBitmap(bmImg);
        	}
        	else
        	{
        		contactPhoto.setVisibility(View.GONE);
        	}
        }
        if (DebugFlags.enabled) {
        	AppUtils.log(TAG, "End setContactInfo");
        }
    }
    /**
     * Must run at the start of every row: it creates a new row layout and new parameter objects,
     * because addRule and setMargins mutate them and sharing them would carry one row's rules into
     * the next. Icon params start 30 pixels wide and full height; divider params are full width
     * and 1 pixel tall.
     */
    private void loadData(){
	    // Do the Common Stuff. 
    	rowLayout = new RelativeLayout(this);
    	rowLayout.setBackgroundColor(AppUtils.getRowBackgroundColor());
   		rowParams = new RelativeLayout.LayoutParams(LayoutParams.
   				WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  		rowLayout.setLayoutParams(rowParams);
    	rowLayout.setPadding(0, 0, 0, 10);
    	
    	// set the Parameters for the title etc.
    	titleParams = new RelativeLayout.LayoutParams(LayoutParams.
   				WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	
    	iconParams = new RelativeLayout.LayoutParams(30,
  				ViewGroup.LayoutParams.FILL_PARENT);
    	
    	detailParams = new RelativeLayout.LayoutParams(LayoutParams.
   				WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    	
    	// Set the Divider params
    	dividerParams = new RelativeLayout.LayoutParams(
    				LayoutParams.FILL_PARENT, 1);
    	
    	if (DebugFlags.enabled) {
    		AppUtils.log(TAG, "End Dynamic_layoutDesign");
    	}

  }

    /**
     * Flashes the row in the highlight colour, then splits its tag on ~. Field 0 is the label and
     * field 1 the value passed to the clipboard helper; for example Phone~123~ gives Phone and
     * 123. Returns true so the long press is consumed.
     */
    @Override
    public boolean onLongClick(View view) {
    	highlight(view, AppUtils.getHighlightColor());
    	
 		String[]contactFields = ((String) view.getTag()).split("~");
 		
 		AppUtils.copyToClipboard(MobiMailApp.getAppContext(),contactFields[0], contactFields[1]);
    	return true;
    }
    
  	/**
  	 * Sets the colour at once, then posts a ClearBackgroundRunnable for this view to run 250 ms
  	 * later on the view's message queue.
  	 */
  	private void highlight(View thisView, int colour) {
	      // do the highlight
	      thisView.setBackgroundColor(colour);
	      thisView.postDelayed(new ClearBackgroundRunnable(this, thisView), 250);
	}

}
