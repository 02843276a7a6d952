/*
 * XML Type:  p4ConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.P4ConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML p4ConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class P4ConfigTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.P4ConfigType
{
    private static final long serialVersionUID = 1L;
    
    public P4ConfigTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * p4-location is an unqualified, optional attribute: besides get and set it has isSet and
     * unset methods, so its absence can be tested and restored.
     */
    private static final javax.xml.namespace.QName P4LOCATION$0 = 
        new javax.xml.namespace.QName("", "p4-location");
    
    
    /**
     * Gets the "p4-location" attribute
     */
    public java.lang.String getP4Location()
    {
        synchronized (monitor())
        {
            // Every accessor here runs under monitor() and calls check_orphaned first, so a
            // detached object throws before the store is touched.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(P4LOCATION$0);
            // An absent attribute reads as null, while a present one with empty text reads as an
            // empty string.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "p4-location" attribute
     */
    public org.apache.xmlbeans.XmlString xgetP4Location()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live typed attribute or null; reading never creates the attribute.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(P4LOCATION$0);
            return target;
        }
    }
    
    /**
     * True if has "p4-location" attribute
     */
    public boolean isSetP4Location()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A pure presence test: an attribute holding empty text still counts as set.
            return get_store().find_attribute_user(P4LOCATION$0) != null;
        }
    }
    
    /**
     * Sets the "p4-location" attribute
     */
    public void setP4Location(java.lang.String p4Location)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(P4LOCATION$0);
            // The attribute is created only when missing, so setting it twice leaves one
            // p4-location attribute holding the second value.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(P4LOCATION$0);
            }
            target.setStringValue(p4Location);
        }
    }
    
    /**
     * Sets (as xml) the "p4-location" attribute
     */
    public void xsetP4Location(org.apache.xmlbeans.XmlString p4Location)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed variant with the same find-or-create order as setP4Location.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(P4LOCATION$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(P4LOCATION$0);
            }
            target.set(p4Location);
        }
    }
    
    /**
     * Unsets the "p4-location" attribute
     */
    public void unsetP4Location()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // remove_attribute deletes the attribute itself, so afterwards getP4Location returns
            // null and isSetP4Location returns false.
            get_store().remove_attribute(P4LOCATION$0);
        }
    }
}
