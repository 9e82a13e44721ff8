/*
 * A sticky-note item whose constructor sets its item class and whose toString returns stored
 * xmlText in preference to Item's output.
 */
package com.syterel.exchange;

public class Note extends Item {

	public Note() {
		this.setItemClass("IPM.StickyNote");
	}
	
	@Override
	public String toString() {
		if(xmlText != null){
			return xmlText;
		}
		else{
			return super.toString();
		}
	}
}
