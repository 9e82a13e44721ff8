/*
 * Holds a private charset name that every new instance sets to UTF-8.
 */
package com.syterel.exchange;

public class MimeContent {
	private String charsetName = "UTF-8";
}
