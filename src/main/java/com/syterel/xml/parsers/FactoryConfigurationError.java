/*
 * An Error that can wrap an Exception; getMessage returns the wrapped exception's message when its
 * own message is null.
 */
package com.syterel.xml.parsers;

public class FactoryConfigurationError extends java.lang.Error {

    private Exception exception;

    public String getMessage() {
        String msg = super.getMessage();
        if (msg == null && exception != null) {
            return exception.getMessage();
        }
        return msg;
    }
}
