/*
 * XML Type:  contentType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.ContentType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML contentType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class ContentTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.ContentType
{
    private static final long serialVersionUID = 1L;
    
    public ContentTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * These element names are qualified with the config-1 namespace, so child elements must carry
     * that namespace to be found; this differs from the unqualified attribute names used by the
     * ClearCase pattern type.
     */
    private static final javax.xml.namespace.QName SUPPORTMESSAGE$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "supportMessage");
    private static final javax.xml.namespace.QName FRONTPAGEMESSAGE$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "frontPageMessage");
    
    
    /**
     * Gets the "supportMessage" element
     */
    public java.lang.String getSupportMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first supportMessage child; if the document holds several, this
            // getter ignores the rest.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SUPPORTMESSAGE$0, 0);
            if (target == null)
            {
                // An absent element gives null, while an element that is present but empty gives
                // an empty string.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "supportMessage" element
     */
    public org.apache.xmlbeans.XmlString xgetSupportMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SUPPORTMESSAGE$0, 0);
            // This is the store's own element value, not a copy, so edits through it change the
            // document; it is null when absent.
            return target;
        }
    }
    
    /**
     * True if has "supportMessage" element
     */
    public boolean isSetSupportMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This counts matching children instead of doing a single lookup, so it is true
            // whenever at least one supportMessage element exists.
            return get_store().count_elements(SUPPORTMESSAGE$0) != 0;
        }
    }
    
    /**
     * Sets the "supportMessage" element
     */
    public void setSupportMessage(java.lang.String supportMessage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SUPPORTMESSAGE$0, 0);
            if (target == null)
            {
                // A new element is appended only when none exists, so repeated sets rewrite the
                // first element instead of adding more.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SUPPORTMESSAGE$0);
            }
            target.setStringValue(supportMessage);
        }
    }
    
    /**
     * Sets (as xml) the "supportMessage" element
     */
    public void xsetSupportMessage(org.apache.xmlbeans.XmlString supportMessage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SUPPORTMESSAGE$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(SUPPORTMESSAGE$0);
            }
            // XmlObject.set copies the supplied XmlString's value; the argument stays detached
            // from this document.
            target.set(supportMessage);
        }
    }
    
    /**
     * Unsets the "supportMessage" element
     */
    public void unsetSupportMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first supportMessage element, at index 0, is removed.
            get_store().remove_element(SUPPORTMESSAGE$0, 0);
        }
    }
    
    /**
     * Gets the "frontPageMessage" element
     */
    public java.lang.String getFrontPageMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // This uses the same first-element lookup as supportMessage: null when
            // frontPageMessage is absent, the element text otherwise.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FRONTPAGEMESSAGE$2, 0);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "frontPageMessage" element
     */
    public org.apache.xmlbeans.XmlString xgetFrontPageMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FRONTPAGEMESSAGE$2, 0);
            return target;
        }
    }
    
    /**
     * True if has "frontPageMessage" element
     */
    public boolean isSetFrontPageMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This is true when at least one frontPageMessage child exists.
            return get_store().count_elements(FRONTPAGEMESSAGE$2) != 0;
        }
    }
    
    /**
     * Sets the "frontPageMessage" element
     */
    public void setFrontPageMessage(java.lang.String frontPageMessage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(FRONTPAGEMESSAGE$2, 0);
            if (target == null)
            {
                // The element is added only on the first write; later writes update the first
                // element in place.
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(FRONTPAGEMESSAGE$2);
            }
            target.setStringValue(frontPageMessage);
        }
    }
    
    /**
     * Sets (as xml) the "frontPageMessage" element
     */
    public void xsetFrontPageMessage(org.apache.xmlbeans.XmlString frontPageMessage)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(FRONTPAGEMESSAGE$2, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(FRONTPAGEMESSAGE$2);
            }
            target.set(frontPageMessage);
        }
    }
    
    /**
     * Unsets the "frontPageMessage" element
     */
    public void unsetFrontPageMessage()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first frontPageMessage element is removed.
            get_store().remove_element(FRONTPAGEMESSAGE$2, 0);
        }
    }
}
