/*
 * Builds a dialog for adding a category. The constructor inflates a titleless layout, paints its
 * containers and text from the AppUtils colour getters, and seeds a new Category with a red hex
 * colour. It then hands this dialog to the listeners on the colour swatch, the OK button and the
 * cancel button. All setup happens in the constructor, so every view exists before any listener
 * can fire.
 */
package app.Lordelix.MobiMail;

import android.graphics.Color;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.Lordelix.AppServices.AppUtils;
import app.Lordelix.MobiMail.exchange.Category;

import org.holoeverywhere.app.Activity;
import org.holoeverywhere.app.Dialog;
import org.holoeverywhere.widget.Button;
import org.holoeverywhere.widget.EditText;
import org.holoeverywhere.widget.LinearLayout;

public class CategoryAddDialog extends Dialog {
	
	static final String TAG = CategoryAddDialog.class.getName();
	
	ItemSelectionListener listener;
	Category category;
	
	
	public CategoryAddDialog(final Activity activity, final ItemSelectionListener listener) {
		
		super(activity, MobiMailApp.getAppThemeResId());
		
		// requestWindowFeature must run before setContentView, because Android throws if a window
		// feature is requested after content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(LayoutResources.category_add_diag);
	    
		this.listener = listener;
		category = new Category();
		// The swatch below is coloured by parsing this same hex string, so the default colour and
		// the swatch start out matching. A string Color.parseColor cannot read would make it
		// throw.
		category.setColorHex("#ff0000");
		
		LinearLayout ll = (LinearLayout) findViewById(ViewIds.categoryAddLL);
		ll.setBackgroundColor(AppUtils.getBackgroundColor());
		
	    RelativeLayout rl = (RelativeLayout) findViewById(ViewIds.categoryUpdateInnerRL);
	    rl.setBackgroundColor(AppUtils.getAltBackgroundColor());
	    
	    LinearLayout ll1 = (LinearLayout) findViewById(ViewIds.categoryUpdateInnerLL1);
	    ll1.setBackgroundColor(AppUtils.getBackgroundColor());
	    
	    AppUtils.setDimAmount(activity, this.getWindow(), 0.75f);
    
		ColorPickerOnClick colorPick = new ColorPickerOnClick(this, activity);
		
		TextView colorTV = (TextView) findViewById(ViewIds.catColorTV);
		colorTV.setBackgroundColor(Color.parseColor(category.getColorHex()));
		colorTV.setOnClickListener(colorPick);
		
		EditText nameET = (EditText)  findViewById(ViewIds.catNameET);
		nameET.setTextColor(AppUtils.getTextColor());
		
		Button okButton = (Button) findViewById(ViewIds.OKButton);

		okButton.setTextColor(AppUtils.getTextColor());
		// The OK listener is given the name field itself rather than its current text, so it reads
		// whatever the user has typed at click time.
		okButton.setOnClickListener(new AddCategoryClickListener(this, nameET));
		
		Button cancelButton = (Button) findViewById(ViewIds.cancelButton);
		cancelButton.setTextColor(AppUtils.getTextColor());
		cancelButton.setOnClickListener(new DismissClickListener2(this));
		

	}
	
}
