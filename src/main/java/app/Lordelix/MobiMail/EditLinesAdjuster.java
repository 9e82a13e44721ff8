/*
 * Runnable that sizes a compose edit field to its current line count, never below five lines, and
 * stores the chosen height in the activity's pendingCount.
 */
package app.Lordelix.MobiMail;

import app.Lordelix.AppServices.MobiEditText;

final class EditLinesAdjuster implements Runnable {
	  final ComposeEmailActivity composeActivity;
	  final MobiEditText editText;
	  
	  EditLinesAdjuster(final ComposeEmailActivity composeActivity, final MobiEditText editText) {
	   this.composeActivity = composeActivity;
	   this.editText = editText;
	  }
	  
	  public final void run() {

	   int lineCount = editText.getLineCount();
	   
		// Example: 3 lines of text gives 5, and 8 lines gives 8.
		composeActivity.pendingCount = 5;
	   
	   if (lineCount > 5)
		   composeActivity.pendingCount = lineCount;
	   
	   editText.setLines(composeActivity.pendingCount);

	  }
	 }
