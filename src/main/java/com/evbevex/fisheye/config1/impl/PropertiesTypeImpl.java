/*
 * XML Type:  propertiesType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.PropertiesType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML propertiesType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class PropertiesTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.PropertiesType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * No named accessors are declared for this type, so its content is reached through the
     * inherited generic XmlObject methods.
     */
    public PropertiesTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
