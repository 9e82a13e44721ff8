/*
 * Removes one attachment when its remove view is clicked. The attachment name comes from the
 * clicked view's tag, the draft drops it, and the row leaves the table before the scroll view is
 * asked to redraw.
 */
package app.Lordelix.MobiMail;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;

import app.Lordelix.MobiMail.exchange.Email;

final class RemoveAttachmentClickListener implements View.OnClickListener { 
	   final ComposeEmailActivity composeActivity;
	   final LinearLayout attachmentRow;
	   final TableLayout attachmentsLayout;
	   final ScrollView scrollView;
	   
	   RemoveAttachmentClickListener(final ComposeEmailActivity composeActivity, final TableLayout attachmentsLayout, final LinearLayout attachmentRow, ScrollView scrollView) {
	    this.composeActivity = composeActivity;
	    this.attachmentsLayout = attachmentsLayout;
	    this.attachmentRow = attachmentRow;
	    this.scrollView = scrollView;
	   }

	   public final void onClick(final View v) {
		   
		   // The tag must be the String set when the row was built, because a tag of any other
		   // type throws ClassCastException here.
		   String attName = (String) v.getTag();

		   Email em = composeActivity.draft;
		   em.deleteAttachment(attName);

		   attachmentsLayout.removeView(attachmentRow);
		   // postInvalidate only queues a redraw, so it may be called from any thread.
		   scrollView.postInvalidate();
		   
	   }
	   
	  }
