/*
 * Keeps at least one search target checked. When a change to the subject box leaves both subject
 * and body clear, it shows a short notice and re-checks body.
 */
package app.Lordelix.MobiMail;

import android.widget.CompoundButton;

import org.holoeverywhere.widget.Toast;

final class SubjectCheckListener implements CompoundButton.OnCheckedChangeListener {
	final SearchDialog dialog;
	SubjectCheckListener(SearchDialog owner){
		this.dialog = owner;
	}
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	      // If clearing both subject and body, alert the user and add body back in
	      if(
	    	!this.dialog.subjectCheckBox.isChecked() && 
	  	    !this.dialog.bodyCheckBox.isChecked()
	      ){
	    	  Toast.makeText(this.dialog.activity, this.dialog.activity.getString(ResourceIds.list_emails_search_dialog_xml_15), Toast.LENGTH_SHORT).show();;
	    	  // Re-checking body fires BodyCheckListener, which finds body checked and stops
	    	  // there.
	    	  this.dialog.bodyCheckBox.setChecked(true);
	      }		
	}
}
