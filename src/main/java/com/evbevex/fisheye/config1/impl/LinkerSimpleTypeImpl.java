/*
 * XML Type:  linkerSimpleType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.LinkerSimpleType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML linkerSimpleType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class LinkerSimpleTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.LinkerSimpleType
{
    private static final long serialVersionUID = 1L;
    
    public LinkerSimpleTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Attribute names here use the empty namespace, so the store matches unqualified regex and
     * href attributes on this element; each constant is shared by the plain getter, the typed
     * getter and both setters of its attribute, so all four always reach the same attribute.
     */
    private static final javax.xml.namespace.QName REGEX$0 = 
        new javax.xml.namespace.QName("", "regex");
    private static final javax.xml.namespace.QName HREF$2 = 
        new javax.xml.namespace.QName("", "href");
    
    
    /**
     * Gets the "regex" attribute
     */
    public java.lang.String getRegex()
    {
        // The lock from monitor() is held across both the lookup and the read, so another thread
        // using the same lock cannot change or remove the attribute between the two steps.
        synchronized (monitor())
        {
            // check_orphaned throws if this object has been detached from its document, for
            // example after its element was removed, so the store is never read through a stale
            // object.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REGEX$0);
            // A missing attribute gives null rather than empty text, so callers can tell an absent
            // regex from one that is present with no characters.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "regex" attribute
     */
    public org.apache.xmlbeans.XmlString xgetRegex()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // There is no null check here: the live XmlString is returned, or null when regex is
            // absent, and setting a value on it updates the document directly.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(REGEX$0);
            return target;
        }
    }
    
    /**
     * Sets the "regex" attribute
     */
    public void setRegex(java.lang.String regex)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REGEX$0);
            // Find-or-create keeps a single regex attribute: the first call adds it, and later
            // calls overwrite that same attribute instead of adding another.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(REGEX$0);
            }
            target.setStringValue(regex);
        }
    }
    
    /**
     * Sets (as xml) the "regex" attribute
     */
    public void xsetRegex(org.apache.xmlbeans.XmlString regex)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same find-or-create order as setRegex, but the new value comes from the XmlString
            // argument through set() instead of from a plain string.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(REGEX$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(REGEX$0);
            }
            target.set(regex);
        }
    }
    
    /**
     * Gets the "href" attribute
     */
    public java.lang.String getHref()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // href is looked up under its own key, so it can be present or absent independently of
            // regex; absence again yields null rather than an empty string.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(HREF$2);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "href" attribute
     */
    public org.apache.xmlbeans.XmlString xgetHref()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live typed href value, or null if the element carries no href attribute.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(HREF$2);
            return target;
        }
    }
    
    /**
     * Sets the "href" attribute
     */
    public void setHref(java.lang.String href)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // For example, on an element holding only a regex attribute, setHref first adds href
            // through add_attribute_user and then stores the text in it.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(HREF$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(HREF$2);
            }
            target.setStringValue(href);
        }
    }
    
    /**
     * Sets (as xml) the "href" attribute
     */
    public void xsetHref(org.apache.xmlbeans.XmlString href)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The typed setter follows the same order, reusing an existing href before creating
            // one.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(HREF$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(HREF$2);
            }
            target.set(href);
        }
    }
}
