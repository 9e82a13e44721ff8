/*
 * A privileged action that opens a named resource as a stream through the given class loader, or
 * through the system class loader when that is null.
 */
package com.syterel.xml.parsers;

import java.security.PrivilegedAction;

class ResourceStreamAction implements PrivilegedAction {

    private ClassLoader classLoader;
    private String resourceName;

    public Object run() { 
        if (classLoader == null)
            return ClassLoader.getSystemResourceAsStream(resourceName);
        else
            return classLoader.getResourceAsStream(resourceName);
    }
}
