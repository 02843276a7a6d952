/*
 * XML Type:  hideDirType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.HideDirType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML hideDirType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class HideDirTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.HideDirType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Extends the plain complex-content base, so this type holds just the pattern and
     * casesensitive attributes.
     */
    public HideDirTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both attribute names use the empty namespace, so attributes written with a namespace prefix
     * are not matched.
     */
    private static final javax.xml.namespace.QName PATTERN$0 = 
        new javax.xml.namespace.QName("", "pattern");
    private static final javax.xml.namespace.QName CASESENSITIVE$2 = 
        new javax.xml.namespace.QName("", "casesensitive");
    
    
    /**
     * Gets the "pattern" attribute
     */
    public java.lang.String getPattern()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Pattern has no isSet or unset method here, so null from this getter is the only sign
            // it is missing; the text is returned as stored, with no pattern compilation or
            // checking.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PATTERN$0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "pattern" attribute
     */
    public org.apache.xmlbeans.XmlString xgetPattern()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Live attribute node or null, for typed access or in-place edits.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PATTERN$0);
            return target;
        }
    }
    
    /**
     * Sets the "pattern" attribute
     */
    public void setPattern(java.lang.String pattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create: the attribute is added on the first call and overwritten on later
            // ones.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PATTERN$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PATTERN$0);
            }
            target.setStringValue(pattern);
        }
    }
    
    /**
     * Sets (as xml) the "pattern" attribute
     */
    public void xsetPattern(org.apache.xmlbeans.XmlString pattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(PATTERN$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(PATTERN$0);
            }
            // Copies the value of the given XmlString into the attribute.
            target.set(pattern);
        }
    }
    
    /**
     * Gets the "casesensitive" attribute
     */
    public boolean getCasesensitive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads the attribute directly with no schema default lookup, so a missing attribute
            // and casesensitive="false" both give false here.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CASESENSITIVE$2);
            if (target == null)
            {
                // Example: with casesensitive="true" the getter returns true; after
                // unsetCasesensitive it returns false, and only isSetCasesensitive shows that the
                // value is absent rather than false.
                return false;
            }
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "casesensitive" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetCasesensitive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Unlike the primitive getter, this returns null when the attribute is absent, which
            // lets callers tell unset from false.
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(CASESENSITIVE$2);
            return target;
        }
    }
    
    /**
     * True if has "casesensitive" attribute
     */
    public boolean isSetCasesensitive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Attributes occur at most once, so presence is a plain null check on the lookup.
            return get_store().find_attribute_user(CASESENSITIVE$2) != null;
        }
    }
    
    /**
     * Sets the "casesensitive" attribute
     */
    public void setCasesensitive(boolean casesensitive)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing attribute, so toggling the value repeatedly never adds a second
            // casesensitive attribute.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CASESENSITIVE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CASESENSITIVE$2);
            }
            // Stored as a boolean value, so getCasesensitive later reads back exactly the flag
            // passed here.
            target.setBooleanValue(casesensitive);
        }
    }
    
    /**
     * Sets (as xml) the "casesensitive" attribute
     */
    public void xsetCasesensitive(org.apache.xmlbeans.XmlBoolean casesensitive)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean)get_store().find_attribute_user(CASESENSITIVE$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean)get_store().add_attribute_user(CASESENSITIVE$2);
            }
            // Copies the XmlBoolean's value into the stored attribute rather than attaching the
            // argument node.
            target.set(casesensitive);
        }
    }
    
    /**
     * Unsets the "casesensitive" attribute
     */
    public void unsetCasesensitive()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getCasesensitive falls back to false and xgetCasesensitive returns
            // null.
            get_store().remove_attribute(CASESENSITIVE$2);
        }
    }
}
