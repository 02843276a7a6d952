/*
 * XML Type:  optimizeIndexesOnNextStartup
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML optimizeIndexesOnNextStartup(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class OptimizeIndexesOnNextStartupImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.OptimizeIndexesOnNextStartup
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Declares no accessors of its own. Any content can be reached only through the generic
     * base-class methods.
     */
    public OptimizeIndexesOnNextStartupImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
