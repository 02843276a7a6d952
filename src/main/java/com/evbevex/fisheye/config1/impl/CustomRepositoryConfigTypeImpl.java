/*
 * XML Type:  customRepositoryConfigType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.CustomRepositoryConfigType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML customRepositoryConfigType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class CustomRepositoryConfigTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.CustomRepositoryConfigType
{
    /**
     * Fixed serialization version; altering it stops previously serialized instances of this bean
     * from being read.
     */
    private static final long serialVersionUID = 1L;
    
    public CustomRepositoryConfigTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * The constraint name has no namespace, so it matches only an unprefixed constraint="..."
     * attribute on this element.
     */
    private static final javax.xml.namespace.QName CONSTRAINT$0 = 
        new javax.xml.namespace.QName("", "constraint");
    
    
    /**
     * Gets the "constraint" attribute
     */
    public java.lang.String getConstraint()
    {
        // The lock is taken on the document's monitor, and the orphan check runs before the store
        // is read, the same order used by every accessor here.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONSTRAINT$0);
            if (target == null)
            {
                // An absent constraint returns null rather than an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "constraint" attribute
     */
    public org.apache.xmlbeans.XmlString xgetConstraint()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The cast passes null through, so this returns null when no constraint attribute is
            // present.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CONSTRAINT$0);
            return target;
        }
    }
    
    /**
     * Sets the "constraint" attribute
     */
    public void setConstraint(java.lang.String constraint)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CONSTRAINT$0);
            // The attribute is added only when missing, so repeated calls replace the single
            // constraint value instead of creating a duplicate.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CONSTRAINT$0);
            }
            target.setStringValue(constraint);
        }
    }
    
    /**
     * Sets (as xml) the "constraint" attribute
     */
    public void xsetConstraint(org.apache.xmlbeans.XmlString constraint)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(CONSTRAINT$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(CONSTRAINT$0);
            }
            target.set(constraint);
        }
    }
}
