/*
 * XML Type:  backupItemType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.BackupItemType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML backupItemType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.BackupItemType.
 */
public class BackupItemTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.evbevex.fisheye.config1.BackupItemType
{
    private static final long serialVersionUID = 1L;
    
    public BackupItemTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Passes false as the flag, so the value is held as simple content. The enumeration holder
        // ties the value to the values listed in the schema.
        super(sType, false);
    }
    
    protected BackupItemTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
