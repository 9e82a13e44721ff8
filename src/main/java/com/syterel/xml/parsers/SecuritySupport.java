/*
 * Chooses one shared helper when the class loads. It uses SecuritySupport12 when
 * java.security.AccessController can be loaded; otherwise it uses this base class, whose
 * getSystemProperty reads the property directly.
 */
package com.syterel.xml.parsers;

class SecuritySupport {

    private static Object instance;

    static {
        SecuritySupport security = null;

        try {
            Class.forName("java.security.AccessController");
            security = new SecuritySupport12();
        } catch (Exception e) {          
            // Because security is still null whenever forName throws, the base class is the
            // fallback in that case.
            if(security == null) {
                security = new SecuritySupport();
            }
        } finally {
            instance = (security != null ? security : null);       
        }
    }

    public static SecuritySupport getInstance() {
        return (SecuritySupport) instance;
    }

    public String getSystemProperty(final String propName) {	
		return System.getProperty(propName);
	}

}
