/*
 * XML Type:  appHomeType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.AppHomeType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML appHomeType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.AppHomeType.
 */
public class AppHomeTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.evbevex.fisheye.config1.AppHomeType
{
    private static final long serialVersionUID = 1L;
    
    public AppHomeTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Passes true as the flag, which marks the string value as held in complex content.
        // BackupTimeTypeImpl passes false here.
        super(sType, true);
    }
    
    /**
     * A subclass can pass its own flag through this constructor.
     */
    protected AppHomeTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
    
    
}
