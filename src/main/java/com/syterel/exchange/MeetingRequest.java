/*
 * Holds meeting request state on top of MeetingMessage. Every enum field starts at NONE and every
 * list starts empty, so none begins as null. The private constructor keeps instance creation
 * inside this class.
 */
package com.syterel.exchange;

import java.util.ArrayList;
import java.util.List;

public class MeetingRequest extends MeetingMessage {
	private MeetingRequestType meetingRequestType = MeetingRequestType.NONE;
	private LegacyFreeBusy legacyFreeBusyStatus = LegacyFreeBusy.NONE;
	/**
	 * Starts at -1 rather than Java's default of 0, so a real value of 0 can be told apart from
	 * the initial state; revisionNumber does the same.
	 */
	private int sequenceNumber = -1;
	private LegacyFreeBusy legacyFreeBusyStatusAlt = LegacyFreeBusy.NONE;
	private InstanceType instanceType = InstanceType.NONE;
	private ResponseType responseType = ResponseType.NONE;
	private List requestItemsD = new ArrayList();
	private List requestItemsE = new ArrayList();
	private List requestItemsF = new ArrayList();
	private List requestItemsG = new ArrayList();
	private List requestItemsH = new ArrayList();
	private List requestItemsI = new ArrayList();
	private List requestItemsJ = new ArrayList();
	private BusyStatus busyStatus = BusyStatus.NONE;
	private MeetingStatus meetingStatus = MeetingStatus.NONE;
	private ResponseStatus responseStatus = ResponseStatus.NONE;
	private int revisionNumber = -1;
	private Priority priority = Priority.NONE;

	private MeetingRequest() {
	}
}
