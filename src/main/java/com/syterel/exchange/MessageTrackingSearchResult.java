/*
 * Holds one private list, created empty, behind a package-private constructor.
 */
package com.syterel.exchange;

import java.util.ArrayList;
import java.util.List;

public class MessageTrackingSearchResult {
	private List searchResultItems = new ArrayList();

	MessageTrackingSearchResult() {
	}
}
