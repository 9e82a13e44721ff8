/*
 * An abstract ResponseItem subclass that adds three package-visible lists, each created empty per
 * instance.
 */
package com.syterel.exchange;

import java.util.ArrayList;
import java.util.List;

public abstract class MessageResponse extends ResponseItem {
	List messageListA = new ArrayList();
	List messageListB = new ArrayList();
	List messageListC = new ArrayList();
}
