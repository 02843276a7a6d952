/*
 * XML Type:  apiType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.ApiType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML apiType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class ApiTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.ApiType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type comes from the type system that creates the instance. This class adds no
     * accessors beyond its base class.
     */
    public ApiTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
