/*
 * XML Type:  changesetDiscussionsSettingsType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML changesetDiscussionsSettingsType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class ChangesetDiscussionsSettingsTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType
{
    private static final long serialVersionUID = 1L;
    
    public ChangesetDiscussionsSettingsTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The enabled attribute is unqualified, using the empty namespace like the other attribute
     * names in this package.
     */
    private static final javax.xml.namespace.QName ENABLED$0 = 
        new javax.xml.namespace.QName("", "enabled");
    
    
    /**
     * Gets the "enabled" attribute
     */
    public boolean getEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // A missing attribute is not an error here.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                // Absence reads as false, so getEnabled cannot tell a missing attribute from
                // enabled="false". xgetEnabled returns null in the first case and can be used to
                // tell them apart.
                return false;
            }
            // Converts the attribute's lexical value to a Java boolean through SimpleValue.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "enabled" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(ENABLED$0);
            // Null when the attribute is absent; otherwise the typed XmlBoolean node.
            return target;
        }
    }
    
    /**
     * Sets the "enabled" attribute
     */
    public void setEnabled(boolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Finds the existing attribute or creates it, so setting twice rewrites one attribute
            // rather than adding a second.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ENABLED$0);
            }
            // The boolean is written only after the target is guaranteed to be non-null.
            target.setBooleanValue(enabled);
        }
    }
    
    /**
     * Sets (as xml) the "enabled" attribute
     */
    public void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Same find-or-create sequence as setEnabled, with the value taken from an XmlBoolean.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(ENABLED$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(ENABLED$0);
            }
            // Assigns the typed value to the attribute node that was found or just created.
            target.set(enabled);
        }
    }
}
