package com.syterel.exchange;

public class MeetingResponsePropertyPath extends MeetingMessagePropertyPath {

	/**
	 * Package-private, so only code in this package can instantiate it.
	 */
	MeetingResponsePropertyPath() {
	}
}
