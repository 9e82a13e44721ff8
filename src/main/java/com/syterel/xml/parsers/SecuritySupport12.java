/*
 * Reads a system property inside AccessController.doPrivileged, so the lookup runs with this
 * class's own permissions instead of its callers'.
 */
package com.syterel.xml.parsers;

import java.security.AccessController;
import java.security.PrivilegedAction;

class SecuritySupport12 extends SecuritySupport {
	
    public final String getSystemProperty(final String name) {
    	return (String)AccessController.doPrivileged(
                new PrivilegedAction() {
                    public Object run() {
                        return System.getProperty(name);
                    }
                });
    }
    
}
