/*
 * A checked exception type with no members beyond those of Exception.
 */
package com.syterel.xml.parsers;

public class ParserConfigurationException extends java.lang.Exception {
    
}
