/*
 * Declares a public class with no fields or methods of its own.
 */
package com.syterel.exchange;

public class MailboxStatisticsSearchResult {

}
