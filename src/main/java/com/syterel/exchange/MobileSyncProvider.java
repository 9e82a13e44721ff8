/*
 * The only constructor is private, so no other class can create an instance.
 */
package com.syterel.exchange;

public class MobileSyncProvider {

	private MobileSyncProvider() {

	}
}
