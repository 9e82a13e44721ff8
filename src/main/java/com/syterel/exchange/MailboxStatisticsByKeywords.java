/*
 * Holds five private, untyped lists of keyword statistics, each created empty with the object so
 * none starts out null.
 */
package com.syterel.exchange;

import java.util.ArrayList;
import java.util.List;

public class MailboxStatisticsByKeywords {
	private List keywords = new ArrayList();
	private List keywordItems = new ArrayList();
	private List keywordHits = new ArrayList();
	private List keywordSizes = new ArrayList();
	private List keywordMailboxes = new ArrayList();
}
