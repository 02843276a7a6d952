/*
 * XML Type:  backupTimeType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.BackupTimeType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML backupTimeType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.BackupTimeType.
 */
public class BackupTimeTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringHolderEx implements com.evbevex.fisheye.config1.BackupTimeType
{
    private static final long serialVersionUID = 1L;
    
    public BackupTimeTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Passes false as the flag, which holds the string as simple content. AppHomeTypeImpl
        // passes true here.
        super(sType, false);
    }
    
    protected BackupTimeTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
