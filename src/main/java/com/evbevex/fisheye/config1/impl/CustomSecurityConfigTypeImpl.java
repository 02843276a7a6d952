/*
 * XML Type:  customSecurityConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.CustomSecurityConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML customSecurityConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class CustomSecurityConfigTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.CustomSecurityConfigType
{
    /**
     * Fixed serialization version; altering it stops previously serialized instances of this bean
     * from being read.
     */
    private static final long serialVersionUID = 1L;
    
    public CustomSecurityConfigTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Unlike the three attribute names below, properties is a child element qualified by the
     * configuration namespace, so a properties element in no namespace would not match it.
     */
    private static final javax.xml.namespace.QName PROPERTIES$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "properties");
    /**
     * The classname, auto-add and positive-cache-ttl names all use the empty namespace and so
     * match unprefixed attributes on this element.
     */
    private static final javax.xml.namespace.QName CLASSNAME$2 = 
        new javax.xml.namespace.QName("", "classname");
    private static final javax.xml.namespace.QName AUTOADD$4 = 
        new javax.xml.namespace.QName("", "auto-add");
    private static final javax.xml.namespace.QName POSITIVECACHETTL$6 = 
        new javax.xml.namespace.QName("", "positive-cache-ttl");
    
    
    /**
     * Gets the "properties" element
     */
    public java.lang.String getProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first properties child, so any later properties elements are
            // ignored by this getter.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PROPERTIES$0, 0);
            if (target == null)
            {
                // With no properties element, the result is null rather than an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "properties" element
     */
    public org.apache.xmlbeans.XmlString xgetProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the first properties element as an XmlString, or null when there is none.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PROPERTIES$0, 0);
            return target;
        }
    }
    
    /**
     * True if has "properties" element
     */
    public boolean isSetProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts the properties children, so the result is true whenever at least one exists,
            // even if its text is empty.
            return get_store().count_elements(PROPERTIES$0) != 0;
        }
    }
    
    /**
     * Sets the "properties" element
     */
    public void setProperties(java.lang.String properties)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The first properties child is updated if present, otherwise one is appended; with
            // one existing element, setProperties("x") changes its text and adds no second
            // element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PROPERTIES$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PROPERTIES$0);
            }
            target.setStringValue(properties);
        }
    }
    
    /**
     * Sets (as xml) the "properties" element
     */
    public void xsetProperties(org.apache.xmlbeans.XmlString properties)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Uses the same first-child-or-append rule as setProperties, but takes the value from
            // an XML-typed string.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PROPERTIES$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PROPERTIES$0);
            }
            target.set(properties);
        }
    }
    
    /**
     * Unsets the "properties" element
     */
    public void unsetProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the child at index 0 is removed, so isSetProperties can still return true
            // afterwards if the element held more than one properties child.
            get_store().remove_element(PROPERTIES$0, 0);
        }
    }
    
    /**
     * Gets the "classname" attribute
     */
    public java.lang.String getClassname()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASSNAME$2);
            if (target == null)
            {
                // A missing classname attribute returns null; nothing here checks the text any
                // further.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "classname" attribute
     */
    public org.apache.xmlbeans.XmlString xgetClassname()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CLASSNAME$2);
            return target;
        }
    }
    
    /**
     * Sets the "classname" attribute
     */
    public void setClassname(java.lang.String classname)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing classname attribute, so there is never more than one on the
            // element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CLASSNAME$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CLASSNAME$2);
            }
            target.setStringValue(classname);
        }
    }
    
    /**
     * Sets (as xml) the "classname" attribute
     */
    public void xsetClassname(org.apache.xmlbeans.XmlString classname)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CLASSNAME$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CLASSNAME$2);
            }
            target.set(classname);
        }
    }
    
    /**
     * Gets the "auto-add" attribute
     */
    public boolean getAutoAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(AUTOADD$4);
            if (target == null)
            {
                // An absent auto-add reads as false, the same as auto-add="false"; use
                // xgetAutoAdd, which returns null when the attribute is absent, to tell the two
                // cases apart.
                return false;
            }
            // getBooleanValue reads the attribute as an XML Schema boolean, so "true" or "1" give
            // true and "false" or "0" give false.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "auto-add" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetAutoAdd()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(AUTOADD$4);
            return target;
        }
    }
    
    /**
     * Sets the "auto-add" attribute
     */
    public void setAutoAdd(boolean autoAdd)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(AUTOADD$4);
            if (target == null)
            {
                // The attribute is created on first use, so calling setAutoAdd(false) on an
                // element without it makes the value explicit rather than relying on the false
                // default.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(AUTOADD$4);
            }
            target.setBooleanValue(autoAdd);
        }
    }
    
    /**
     * Sets (as xml) the "auto-add" attribute
     */
    public void xsetAutoAdd(org.apache.xmlbeans.XmlBoolean autoAdd)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Reuses or creates the auto-add attribute, then takes its value from the supplied
            // XmlBoolean.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(AUTOADD$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(AUTOADD$4);
            }
            target.set(autoAdd);
        }
    }
    
    /**
     * Gets the "positive-cache-ttl" attribute
     */
    public java.lang.String getPositiveCacheTtl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POSITIVECACHETTL$6);
            if (target == null)
            {
                return null;
            }
            // The TTL is returned as raw text; no number or time unit is parsed here, so callers
            // interpret the string themselves.
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "positive-cache-ttl" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPositiveCacheTtl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(POSITIVECACHETTL$6);
            return target;
        }
    }
    
    /**
     * True if has "positive-cache-ttl" attribute
     */
    public boolean isSetPositiveCacheTtl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is tested by looking up the attribute rather than counting, because XML
            // allows an attribute name at most once on an element.
            return get_store().find_attribute_user(POSITIVECACHETTL$6) != null;
        }
    }
    
    /**
     * Sets the "positive-cache-ttl" attribute
     */
    public void setPositiveCacheTtl(java.lang.String positiveCacheTtl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(POSITIVECACHETTL$6);
            if (target == null)
            {
                // An existing positive-cache-ttl attribute is overwritten; one is added only when
                // the lookup finds none.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(POSITIVECACHETTL$6);
            }
            target.setStringValue(positiveCacheTtl);
        }
    }
    
    /**
     * Sets (as xml) the "positive-cache-ttl" attribute
     */
    public void xsetPositiveCacheTtl(org.apache.xmlbeans.XmlString positiveCacheTtl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(POSITIVECACHETTL$6);
            if (target == null)
            {
                // Uses the same find-or-add rule as setPositiveCacheTtl, with the value taken from
                // an XmlString.
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(POSITIVECACHETTL$6);
            }
            target.set(positiveCacheTtl);
        }
    }
    
    /**
     * Unsets the "positive-cache-ttl" attribute
     */
    public void unsetPositiveCacheTtl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getPositiveCacheTtl returns null and isSetPositiveCacheTtl returns
            // false until a setter adds the attribute again.
            get_store().remove_attribute(POSITIVECACHETTL$6);
        }
    }
}
