/*
 * XML Type:  backupFrequencyType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.BackupFrequencyType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML backupFrequencyType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is an atomic type that is a restriction of com.evbevex.fisheye.config1.BackupFrequencyType.
 */
public class BackupFrequencyTypeImpl extends org.apache.xmlbeans.impl.values.JavaStringEnumerationHolderEx implements com.evbevex.fisheye.config1.BackupFrequencyType
{
    private static final long serialVersionUID = 1L;
    
    public BackupFrequencyTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // Passes false as the flag, so the value is held as simple content. The enumeration holder
        // ties the value to the values listed in the schema.
        super(sType, false);
    }
    
    /**
     * A subclass can pass its own flag through this constructor.
     */
    protected BackupFrequencyTypeImpl(org.apache.xmlbeans.SchemaType sType, boolean b)
    {
        super(sType, b);
    }
}
