/*
 * Renders a recurrence range that ends after a set number of occurrences as a t:NumberedRecurrence
 * XML fragment through toString.
 */
package com.syterel.exchange;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NumberedRecurrenceRange implements RecurrenceRange {
    private Date startDate;
    private int occurrences;
    
    @Override
    public String toString() {
    	String str = "";
    	
    	if(startDate != null){
    		// A new SimpleDateFormat is made on each call, so that class, which is not
    		// thread-safe, is never shared. It formats in the JVM's default time zone, which
    		// decides the calendar day written.
    		str += "<t:NumberedRecurrence>" + "<t:StartDate>" + new SimpleDateFormat("yyyy-MM-dd").format(startDate) + "</t:StartDate>";
    	}
    	else{
    		str += "<t:NumberedRecurrence>";
    	}
    	
    	// A count of zero or less omits this element. With startDate also null, only an empty
    	// element pair remains.
    	if(occurrences > 0){
    		str += "<t:NumberOfOccurrences>" + occurrences + "</t:NumberOfOccurrences>";
    	}
    	
    	str += "</t:NumberedRecurrence>";
    	
    	return str;
    }
}
