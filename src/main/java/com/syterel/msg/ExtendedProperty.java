/*
 * A public class with no fields or methods declared.
 */
package com.syterel.msg;

public class ExtendedProperty {

}
