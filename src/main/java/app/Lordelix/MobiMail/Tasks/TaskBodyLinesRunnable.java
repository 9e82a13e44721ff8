package app.Lordelix.MobiMail.Tasks;

import app.Lordelix.AppServices.MobiEditText;

final class TaskBodyLinesRunnable implements Runnable {
	
	final AddUpdateTaskActivity activity;
	final MobiEditText editText;
	
	TaskBodyLinesRunnable(AddUpdateTaskActivity parentActivity, MobiEditText bodyText) {
		activity = parentActivity;
		editText = bodyText;
	}
	
	@Override
	public final void run() {
		
		// Needs the text laid out, since before layout getLineCount is 0 and only the minimum
		// applies.
		int i = editText.getLineCount();

		//Show at least 5 lines, more if the text needs them...
		activity.pendingCount = 5;
	    // 3 lines of text shows 5, and 8 lines shows 8.
	    if (i>5) {
	    	activity.pendingCount = i;
	    }
	    
	    //Set number of lines to display...
	    editText.setLines(activity.pendingCount);

	}
}
