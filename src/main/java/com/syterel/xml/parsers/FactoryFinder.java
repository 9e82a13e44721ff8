/*
 * Reads the jaxp.debug system property once, when the class loads. Any value that is present and
 * not exactly "false" turns debugging on, and a SecurityException leaves it off.
 */
package com.syterel.xml.parsers;

import java.util.Properties;

class FactoryFinder {
 
    private static Properties cacheProps = null;
    private static long cacheLastModified = -1;
    private static boolean debug;
    static {
	    
    	try {
	        String val = SecuritySupport.getInstance().getSystemProperty("jaxp.debug");
	        
	        // The comparison is case-sensitive, so a value of "FALSE" still enables debugging.
	        debug = val != null && !"false".equals(val);
	    } catch(SecurityException ex) {
	        debug = false;
	    }
    
    }

    static class ConfigurationError extends java.lang.Error {

    }
}
