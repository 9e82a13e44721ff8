/*
 * A Message subclass whose package-private constructor limits creation to this package.
 */
package com.syterel.exchange;

public class MeetingMessage extends Message {

	MeetingMessage() {
	}
}
