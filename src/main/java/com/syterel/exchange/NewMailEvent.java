/*
 * An Event subclass that adds no fields or methods and serves only as a distinct type.
 */
package com.syterel.exchange;

public class NewMailEvent extends Event {

}
