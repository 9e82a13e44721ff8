/*
 * Renders a negating restriction as a t:Not XML fragment through toString.
 */
package com.syterel.exchange;

public class Not extends Restriction {
    private Restriction restriction;
    private String fieldName;
    private String fieldValue;
    
    @Override
    public String toString() {
    	String str = "";
    	
    	// A nested restriction takes precedence over the field pair. The pair is used only when
    	// both strings are non-null: fieldName is written raw and fieldValue is wrapped in
    	// FieldURIOrConstant. If neither case applies, the result is an empty string.
    	if(restriction != null){
    		str += "<t:Not>";
    		str += restriction.toString();
    		str += "</t:Not>";
    	}
    	else if(fieldName != null && fieldValue != null){
    		str += "<t:Not>";
    		str += fieldName;
    		str += "<t:FieldURIOrConstant>";
    		str += fieldValue;
    		str +="</t:FieldURIOrConstant>";
    		str += "</t:Not>";
    	}
    	
    	return str;
    }
}
