/*
 * XML Type:  hostAuthRepositoryConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.HostAuthRepositoryConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML hostAuthRepositoryConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class HostAuthRepositoryConfigTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.HostAuthRepositoryConfigType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The type declares no attributes or elements of its own. This class only binds the given
     * schema type, and all content goes through the inherited XmlObject API.
     */
    public HostAuthRepositoryConfigTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
