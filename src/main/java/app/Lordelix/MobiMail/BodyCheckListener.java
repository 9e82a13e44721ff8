/*
 * Keeps at least one of the search dialog's subject and body boxes checked. When a change to the
 * body box leaves both boxes clear, it shows a short notice and re-checks subject.
 */
package app.Lordelix.MobiMail;

import android.widget.CompoundButton;

import org.holoeverywhere.widget.Toast;

final class BodyCheckListener implements CompoundButton.OnCheckedChangeListener {

	final SearchDialog dialog;
	BodyCheckListener(SearchDialog owner){
		this.dialog = owner;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	      // If clearing both subject and body, alert the user and add subject back in
	      if(
	    	!this.dialog.bodyCheckBox.isChecked() && 
	  	    !this.dialog.subjectCheckBox.isChecked()
	      ){
	    	  Toast.makeText(this.dialog.activity, this.dialog.activity.getString(ResourceIds.list_emails_search_dialog_xml_15), Toast.LENGTH_SHORT).show();;
	    	  // Re-checking subject fires the subject box's listener, which sees subject checked
	    	  // and does nothing, so the two listeners do not loop.
	    	  this.dialog.subjectCheckBox.setChecked(true);
	      }	
	}
	
}
