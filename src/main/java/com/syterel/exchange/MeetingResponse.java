package com.syterel.exchange;

public class MeetingResponse extends MeetingMessage {

	/**
	 * Private, so no code outside this class can create an instance.
	 */
	private MeetingResponse() {
	}
}
