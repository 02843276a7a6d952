/*
 * XML Type:  passwordAuthenticationType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.PasswordAuthenticationType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML passwordAuthenticationType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class PasswordAuthenticationTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.PasswordAuthenticationType
{
    private static final long serialVersionUID = 1L;
    
    public PasswordAuthenticationTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Attribute key with an empty namespace URI, so lookups match the unqualified password
     * attribute; all four accessors share this one key.
     */
    private static final javax.xml.namespace.QName PASSWORD$0 = 
        new javax.xml.namespace.QName("", "password");
    
    
    /**
     * Gets the "password" attribute
     */
    public java.lang.String getPassword()
    {
        // Each accessor locks the shared monitor, so reads and writes of the attribute store don't
        // interleave with other threads working on the same XML document.
        synchronized (monitor())
        {
            // The orphan check runs before any store access, so a value detached from its document
            // is caught before it is read.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PASSWORD$0);
            // A missing attribute gives null rather than an empty string, so callers can tell an
            // absent password from one that is present but empty.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "password" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPassword()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PASSWORD$0);
            // The store result is returned without a null check, so this is null when the
            // attribute is absent and callers must check it before use.
            return target;
        }
    }
    
    /**
     * Sets the "password" attribute
     */
    public void setPassword(java.lang.String password)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PASSWORD$0);
            // Find-then-add makes the first set create the attribute and later sets reuse it, so
            // repeated calls never add a second password attribute.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PASSWORD$0);
            }
            target.setStringValue(password);
        }
    }
    
    /**
     * Sets (as xml) the "password" attribute
     */
    public void xsetPassword(org.apache.xmlbeans.XmlString password)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PASSWORD$0);
            // Same find-or-create path as setPassword, but the value comes from an XmlString
            // rather than a plain string.
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PASSWORD$0);
            }
            target.set(password);
        }
    }
}
