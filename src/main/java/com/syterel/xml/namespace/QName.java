/*
 * A qualified XML name made of a namespace URI, a local part and a prefix. A null namespace or
 * prefix becomes an empty string, while a null local part is rejected. Equality and hashing use
 * only the namespace and local part, so names that differ only in prefix are equal. There are no
 * setters, so the values stay as the constructor set them.
 */
package com.syterel.xml.namespace;

import java.io.Serializable;

public class QName implements Serializable  {

    private String namespaceUri;
    private String localPart;    
    private String prefix;
   
    public QName(String localPart) {
        this("", localPart);
    }
    
    public QName(String namespaceUri, String localPart) {
        this(namespaceUri, localPart, "");
    }
       
    /**
     * Both shorter constructors pass empty strings through to this one, so the null checks below
     * cover every path.
     */
    public QName(String namespaceUri, String localPart, String prefix) {
         	
    	if (localPart == null) {
            throw new IllegalArgumentException("Local part not allowed to be null");
        } 
    	    	
    	String tempPrefix = prefix;
    	
    	if (prefix == null) {
    		tempPrefix = "";
    	} 
    
    	String tempNamespaceUri = namespaceUri;
	            
    	if (namespaceUri == null) {
    		tempNamespaceUri = "";
    	}

    	this.namespaceUri = tempNamespaceUri;
		this.localPart = localPart;
		this.prefix = tempPrefix;	    
    }
    
    public final String getNamespaceUri() {
    	return namespaceUri;
    }
    
    public final String getLocalPart() {
    	return localPart;
    }
    
    public final String getPrefix() {
    	return prefix;
    }
    
    /**
     * Example: namespace "urn:x" with local part "a" gives "{urn:x}a"; the prefix never appears in
     * the output.
     */
    public String toString() {
    	if(namespaceUri.equals("")) {
    		return localPart;
    	} else {
    		return new StringBuffer("{").append(namespaceUri).append("}").append(localPart).toString();
    	} 
    }

    /**
     * The XOR of the two hashes ignores the prefix, just as equals does, which keeps hashing
     * consistent with equality.
     */
    public final int hashCode() {
        return namespaceUri.hashCode() ^ localPart.hashCode();
    }
      
    public final boolean equals(Object object) {
        // A subclass instance can compare equal here, since the test is instanceof and not an
        // exact class match.
        if ( (object == null) || !(object instanceof QName) ) {
            return false;
        }
        
        QName otherQName = (QName)object;
        
        return (localPart.equals(otherQName.localPart) && namespaceUri.equals(otherQName.namespaceUri));
    }
     
}
