/*
 * Declares a public class with no members, so it relies on Java's default constructor.
 */
package com.syterel.exchange;

public class MobileSyncUser {

}
