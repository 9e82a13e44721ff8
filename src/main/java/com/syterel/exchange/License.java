/*
 * Holds a package-visible static name string next to a static check method.
 */
package com.syterel.exchange;

class License {
	static String productName = "JWebServices for Exchange 1.1, www.vendor.example";
	
	static void checkLicense() {
	}
}
