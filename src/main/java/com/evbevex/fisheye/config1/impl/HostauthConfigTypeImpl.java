/*
 * XML Type:  hostauthConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.HostauthConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML hostauthConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class HostauthConfigTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.HostauthConfigType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * No attributes or elements are declared here. The class only binds the schema type, and
     * content is reached through the inherited XmlObject API.
     */
    public HostauthConfigTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
