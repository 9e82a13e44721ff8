/*
 * Declares a public class with no fields, methods or constructors of its own.
 */
package com.syterel.exchange;

public class MobileSyncError {

}
