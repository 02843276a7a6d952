/*
 * XML Type:  httpServerType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.HttpServerType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML httpServerType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class HttpServerTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.HttpServerType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type passed in goes straight to the XmlBeans base class, which uses it to type
     * and check this element's content; no field of this class is set here.
     */
    public HttpServerTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * An empty namespace URI makes this an unqualified attribute, so it matches a bind attribute
     * written on the element without any prefix.
     */
    private static final javax.xml.namespace.QName BIND$0 = 
        new javax.xml.namespace.QName("", "bind");
    
    
    /**
     * Gets the "bind" attribute
     */
    public java.lang.String getBind()
    {
        // Each accessor holds monitor() for its whole body, so finding the attribute and reading
        // or changing it happen as one step with respect to other threads using the same document.
        synchronized (monitor())
        {
            // check_orphaned runs before the store is touched, so a call on an object that has
            // been detached from its document fails at once instead of reading or writing stale
            // state.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BIND$0);
            // A missing attribute is reported as null rather than as an empty string, which lets
            // callers tell an absent bind apart from one that is present but empty; there is no
            // isSetBind, so this null check is the presence test.
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "bind" attribute
     */
    public org.apache.xmlbeans.XmlString xgetBind()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Unlike getBind, this returns the typed store node itself, or null when the attribute
            // is absent; changes made through the returned object go into the document.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(BIND$0);
            return target;
        }
    }
    
    /**
     * Sets the "bind" attribute
     */
    public void setBind(java.lang.String bind)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(BIND$0);
            // The find-then-add order creates the attribute only on the first call; later calls
            // overwrite the same node, so the element never gets two bind attributes.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(BIND$0);
            }
            target.setStringValue(bind);
        }
    }
    
    /**
     * Sets (as xml) the "bind" attribute
     */
    public void xsetBind(org.apache.xmlbeans.XmlString bind)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(BIND$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(BIND$0);
            }
            // The value comes from the given XmlString through the typed set call rather than
            // through setStringValue, and it lands on either the existing node or the one just
            // added.
            target.set(bind);
        }
    }
}
