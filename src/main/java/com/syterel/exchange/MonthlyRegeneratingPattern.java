/*
 * Renders a monthly regeneration pattern as a t:MonthlyRegeneration XML fragment through toString.
 */
package com.syterel.exchange;

public class MonthlyRegeneratingPattern implements TaskRecurrencePattern {
	private int interval;

	@Override
	public String toString() {
		String str = "";
		
		// Interval is written only when it is positive: 2 gives
		// <t:MonthlyRegeneration><t:Interval>2</t:Interval></t:MonthlyRegeneration>, while 0 or a
		// negative value gives an empty element pair.
		if(interval > 0) {
			str = "<t:MonthlyRegeneration>" + "<t:Interval>" + interval + "</t:Interval>";
		}
		else {
			str = "<t:MonthlyRegeneration>";
		}
		
		str += "</t:MonthlyRegeneration>";
		return str;
	}
}
