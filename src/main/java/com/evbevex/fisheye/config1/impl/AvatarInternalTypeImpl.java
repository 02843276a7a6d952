/*
 * XML Type:  avatarInternalType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.AvatarInternalType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML avatarInternalType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class AvatarInternalTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.AvatarInternalType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type comes from the type system that creates the instance. This class has no
     * content accessors of its own.
     */
    public AvatarInternalTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    
}
