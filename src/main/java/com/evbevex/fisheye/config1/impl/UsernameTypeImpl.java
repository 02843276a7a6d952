/*
 * XML Type:  usernameType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.UsernameType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML usernameType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class UsernameTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.UsernameType
{
    private static final long serialVersionUID = 1L;
    
    public UsernameTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The key is the unqualified attribute "force-lowercase" in the empty namespace.
     */
    private static final javax.xml.namespace.QName FORCELOWERCASE$0 = 
        new javax.xml.namespace.QName("", "force-lowercase");
    
    
    /**
     * Gets the "force-lowercase" attribute
     */
    public boolean getForceLowercase()
    {
        // The read runs under the store's lock, after the check that this object is still attached
        // to its document.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FORCELOWERCASE$0);
            if (target == null)
            {
                // A missing attribute reads as false, so false can mean either absent or an
                // explicit "false"; isSetForceLowercase tells the two apart.
                return false;
            }
            // The stored text is read as an xs:boolean and turned into a Java boolean.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "force-lowercase" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetForceLowercase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(FORCELOWERCASE$0);
            // Returns the store's value or null when absent; unlike getForceLowercase, this lets
            // the caller see that the attribute is missing.
            return target;
        }
    }
    
    /**
     * True if has "force-lowercase" attribute
     */
    public boolean isSetForceLowercase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True once any setter has run, including setForceLowercase(false), even though
            // getForceLowercase returns the same false as when the attribute is absent.
            return get_store().find_attribute_user(FORCELOWERCASE$0) != null;
        }
    }
    
    /**
     * Sets the "force-lowercase" attribute
     */
    public void setForceLowercase(boolean forceLowercase)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(FORCELOWERCASE$0);
            // The first set adds the attribute and later sets overwrite it, so the element never
            // holds two force-lowercase attributes.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(FORCELOWERCASE$0);
            }
            target.setBooleanValue(forceLowercase);
        }
    }
    
    /**
     * Sets (as xml) the "force-lowercase" attribute
     */
    public void xsetForceLowercase(org.apache.xmlbeans.XmlBoolean forceLowercase)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Same find-or-add order as setForceLowercase, with the value taken from the given
            // XmlBoolean.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(FORCELOWERCASE$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(FORCELOWERCASE$0);
            }
            target.set(forceLowercase);
        }
    }
    
    /**
     * Unsets the "force-lowercase" attribute
     */
    public void unsetForceLowercase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getForceLowercase falls back to false and isSetForceLowercase returns
            // false.
            get_store().remove_attribute(FORCELOWERCASE$0);
        }
    }
}
