/*
 * An abstract ResponseItem subclass that adds four package-visible raw lists, each created empty
 * for every instance.
 */
package com.syterel.exchange;

import java.util.ArrayList;
import java.util.List;

public abstract class MeetingRegistrationResponse extends ResponseItem {
	List registrationIds = new ArrayList();
	List registrationErrors = new ArrayList();
	List registrationTags = new ArrayList();
	List registrationValues = new ArrayList();
}
