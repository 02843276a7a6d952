/*
 * XML Type:  allowType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.AllowType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML allowType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class AllowTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.AllowType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type comes from the type system that creates the instance. This class adds no
     * accessors beyond its base class.
     */
    public AllowTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
