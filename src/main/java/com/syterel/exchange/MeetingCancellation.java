/*
 * A MeetingMessage subclass whose only constructor is private, so no other class can create one.
 */
package com.syterel.exchange;

public class MeetingCancellation extends MeetingMessage {

	private MeetingCancellation() {
	}
}
