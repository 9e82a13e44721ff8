/*
 * The package-private constructor limits instance creation to code in this package.
 */
package com.syterel.exchange;

public class MeetingCancellationPropertyPath extends MeetingMessagePropertyPath {

	MeetingCancellationPropertyPath() {
	}
}
