/*
 * A recipient field for composing mail, built on MultiAutoCompleteTextView, where addresses are
 * joined by a separator (";" unless one is set) and suggestions come from a CursorAdapter.
 * Backspace works in two steps: a first press highlights the token before the cursor and records
 * its index, and a second press at the same spot removes it and reports the index to the compose
 * activity through setRange. The fields filterActive, remainingChars, tokenIndex and
 * matchSelection are shared by filtering, key handling and the ComposeTextWatcher added at
 * construction. setComposeValues must run before a cut or commitLastToken, since both use
 * composeActivity without a null check.
 */
package app.Lordelix.AppServices;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.style.BackgroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import app.Lordelix.MobiMail.Contacts.ContactsComposeActivity;
import app.Lordelix.MobiMail.MobiMailApp;
import app.Lordelix.MobiMail.ResourceIds;

import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.holoeverywhere.widget.MultiAutoCompleteTextView;
import org.holoeverywhere.widget.Toast;

public class MobiAutoComplete extends MultiAutoCompleteTextView{

	/**
	 * Read only in removeToken: when not -1, a removal is also allowed with the cursor one place
	 * before matchSelection.
	 */
	int deletionAnchor = -1;
	boolean pasting = false;
	boolean keyHandled = false;
	int lastIndex = -1;
	boolean tokenSelected;
	Context context;
	
	public MobiAutoComplete(Context context){
		super(context);
		this.context = context;
		resetState();
	}
	
	public MobiAutoComplete(Context context, AttributeSet attrs, int defStyle){
		 
		super(context, attrs, defStyle);
		this.context = context;
		  
		resetState();
	    
	}

	
	public MobiAutoComplete(Context context, AttributeSet attrs){
		super(context, attrs);
		this.context = context;
		resetState();
	    
	}
	
	@Override
	protected void onDetachedFromWindow(){
		super.onDetachedFromWindow();
		// The adapter is assumed to be a CursorAdapter; changeCursor(null) closes its current
		// cursor when the view leaves the window.
		CursorAdapter adapter = (CursorAdapter)getAdapter();
		if(adapter != null){
			adapter.changeCursor(null);
		}
	}
	
	int composeId;
	ContactsComposeActivity composeActivity;
    public void setComposeValues(int composeId, ContactsComposeActivity composeActivity){
    	this.composeId = composeId;
    	this.composeActivity = composeActivity;
    }
    boolean filterActive;
    int remainingChars;
    int tokenIndex;
	@SuppressLint("NewApi")
	private void resetState(){
		// Suggestions start only after two typed characters.
		setThreshold(2);
	    setCursorVisible(true);
	    setDropDownWidth(ViewGroup.LayoutParams.MATCH_PARENT);
	    filterActive = false;
	    remainingChars = -1;
	    pendingText = "";
	    tokenSelected = false;
	    isLoadingContact = false;
	    refreshPending = false;
	    pasting = false;
	    pendingAddress = "";
	    tokenIndex = -1;
	    matchSelection = -1;
	    // resetState runs only from the constructors, so each instance gets one watcher.
	    addTextChangedListener(new ComposeTextWatcher(this));
	   
	}
	
	@SuppressLint("NewApi")
	@Override
	public boolean onTextContextMenuItem(int id) {  
	    boolean consumed = false;  
	    if (id == android.R.id.cut)  
	    {  
	    	// Cut is blocked and only shows a message.
	    	Toast.makeText(MobiMailApp.getAppContext(), composeActivity.getResources().getString(ResourceIds.MobiAutoComplete_02), Toast.LENGTH_LONG).show();
	    	consumed = true;
	    }  
	    else if(id == android.R.id.paste)  
	    {  	
	    	String text = "";
	    	if(Build.VERSION.SDK_INT < 11) {
	    		ClipboardManager clipboard = 
	    	            (ClipboardManager)
	    	             MobiMailApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
	    		 text = clipboard.getText().toString();
	    		
	    	} else {
	    		android.content.ClipboardManager clipboard = 
	    	            (android.content.ClipboardManager)
	    	             MobiMailApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
	    		if (clipboard.hasPrimaryClip()) {
	    			// Only the first clip item is used, coerced to text; with no primary clip the
	    			// paste adds "".
	    			text = clipboard.getPrimaryClip().getItemAt(0).coerceToText(MobiMailApp.getAppContext()).toString();
	    	    }
	    	}
	    	pasting = true;
	    	remainingChars += text.length();
	    	// Pasted text always goes at the end of the field, wherever the cursor is.
	    	setText(this.getText() + text);
	    	
	    	
	    	consumed = true;  	    	
	    	
	    }   else  
	        consumed = super.onTextContextMenuItem(id);  
	    return consumed;  
	} 
	@Override
	protected void performFiltering(CharSequence keyword, int keyCode){
		if(filterActive){
			super.performFiltering(keyword, keyCode);
		} else {
			if(tokenIndex != -1){
				// When not filtering, any highlighted token is dropped, so the next backspace
				// highlights again rather than deleting.
				tokenIndex = -1;
			}
		}
	}
	
	@Override
	protected void replaceText(CharSequence text){
		super.replaceText(text);
		
		// Picking a suggestion ends filtering and clears the pending address. The picked text ends
		// with the separator, so the text watcher has already handed it on to the recipient list.
		clearState();
		
	}
	
	
	private String separator;
	public final String getSeparator(){
		if(separator == null)
			return ";";
		return separator; 
					
	}
	public void setSeperator(String _seperator){ separator = _seperator; }
	
	
	String pendingAddress;
	public final String getPendingAddress() {
		return pendingAddress;
	}

	String pendingText;
	boolean isLoadingContact;
	public final void commitLastToken(){
		String text = this.getText().toString();
		
		if((text != null) && (!text.equals(""))){
			// With no separator, lastIndexOf gives -1 and the whole text counts as the last token.
			int commaIndex = text.lastIndexOf(getSeparator());
			if(commaIndex != text.length() - 1){
				String correctText = text.substring(commaIndex + 1, text.length());
				
				if(correctText.contains("@")){
					composeActivity.setEntry(composeId, correctText);
					replaceLastToken(correctText);
				} else {
					replaceLastToken("");
				}
				
			}
			clearState();
		}
	}
	
	
	
	
	final void clearState(){
		filterActive = false;
		remainingChars = -1;
		pendingAddress = "";
	}
	

	public final void selectAddress(String address){
		replaceLastToken(address);
	}
	
	private void replaceLastToken(String address){
		String text = this.getText().toString();
		int lastCommaIndex = text.lastIndexOf(getSeparator());
		String correctText = "";
		if((lastCommaIndex != -1)){
			correctText = text.substring(0, lastCommaIndex + 1);	
		}
		// State is cleared before setText, so the text watcher fired by setText sees filtering as
		// already ended.
		clearState();
		
		if(!address.equals("")){
			// An empty address only cuts off the last token and adds no separator.
			correctText = correctText + address + getSeparator();
		}
		
		this.setText(correctText);
		
		this.setSelection(correctText.length());
	}
	
	
	int tokenStart;
	int tokenEnd;
	// Highlights the token under the given position (or the cursor when -1)
	private void highlightToken(int position){	
		boolean matched = false;
		
		String text = this.getText().toString();
		String[] items =  text.split(";");
		tokens = new LinkedList<String>(Arrays.asList(items));
		
		int selectionStart = position;
		if(position == -1){
			selectionStart = this.getSelectionStart();
		}
		tokenStart = 0;
		tokenEnd = -1;
		for(int i = 0; i < items.length; i++){
			// Each token starts one past the previous end, skipping its separator. For "ab;cd;"
			// with the cursor at 6, token 1 spans 3 to 5 and holds position 5, so "cd" is
			// highlighted.
			tokenStart = tokenEnd + 1;
			tokenEnd = tokenStart + items[i].length();
			// The character before the cursor picks the token, so a cursor at 0 never matches.
			if(((selectionStart - 1) >= tokenStart) && ((selectionStart - 1) <= tokenEnd)){
				tokenIndex = i;
				matched = true;
				// Remembers the cursor position so removeToken can tell whether the cursor has
				// moved since.
				matchSelection = selectionStart;
				break;
			}
			
		}
		
		if(matched){
			Spannable span = this.getText();
			span.setSpan(new BackgroundColorSpan(AppUtils.getHighlightColor()), tokenStart, tokenEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			span.setSpan(new StyleSpan(Typeface.BOLD),tokenStart, tokenEnd,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			
			if(position != -1){
				this.setSelection(position);
			}
		}
	}
	
	private int matchSelection;
	private List tokens;
	private void removeToken(){
		
		boolean doRemove = false;
		int selectionStart = this.getSelectionStart();
		
		// If the cursor moved after highlighting, nothing is removed, but the rebuild below still
		// clears the highlight.
		if(selectionStart == matchSelection){
			doRemove = true;
		} else if((deletionAnchor != -1) && (selectionStart == matchSelection - 1)){
			doRemove = true;
		}
		
		if(doRemove){
			tokens.remove(tokenIndex);
			if(composeActivity != null){			
				composeActivity.setRange(composeId, tokenIndex);			
			}
		}
		
		String text = "";
		Iterator<String> iterator = tokens.iterator();
		while(iterator.hasNext()){
			// Rebuilding gives every token a trailing separator, and setText with a plain String
			// drops the highlight spans.
			text += iterator.next() + getSeparator();
		}
		// Set before setText so it is already true when the text watcher handles this change.
		refreshPending = true;
		invalidate();
		this.setText(text);
		this.setSelection(text.length());
		
		
		
		tokenIndex = -1;
		tokens.clear();
		
		
		
	}

	boolean refreshPending;
	
public final boolean handleKeyEvent(KeyEvent event){
		
		keyHandled = true;
		
        if ((event.getAction() == KeyEvent.ACTION_DOWN)&&
                (event.getKeyCode() == KeyEvent.KEYCODE_DEL)) {
        	// Only key-down backspace is handled. The return value tells the caller whether the
        	// default delete should be suppressed.
        	return handleBackspace();
        }
        
        
        return false;
    }

	
	final boolean handleBackspace(){
		boolean consumed = false;
		if(!filterActive){
			if(tokenIndex == -1){					
				highlightToken(-1);

				consumed = true;
			} else {			
				removeToken();
				consumed = true;
			}
			
		} else if(remainingChars == -1){
			if(tokenIndex == -1){	    				
				highlightToken(-1);
				
			} else {
				removeToken();

			}
			// With filtering on but no character count left, backspace works on tokens the same
			// way as when filtering is off.
			consumed = true;
		} else {    			
			// Still counting typed characters: the count goes down and false lets the normal
			// delete run.
			remainingChars--;
    	} 
		
		return consumed;
	}

}
