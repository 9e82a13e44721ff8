/*
 * Holds two private lists, created empty, behind a package-private constructor.
 */
package com.syterel.exchange;

import java.util.ArrayList;
import java.util.List;

public class MessageTrackingReport {
	private List reportRecipients = new ArrayList();
	private List reportEvents = new ArrayList();

	MessageTrackingReport() {
	}
}
