/*
 * XML Type:  currentApplicationType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.CurrentApplicationType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML currentApplicationType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class CurrentApplicationTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.CurrentApplicationType
{
    /**
     * Fixed serialization version for this bean; Java serialization rejects a stream written with
     * a different value, so changing it breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is handed to the XMLBeans base class, which uses it to give the values this
     * class finds or adds their XML types.
     */
    public CurrentApplicationTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Each attribute name uses the empty namespace, so it matches an unprefixed attribute such as
     * id="..." on this element; an attribute carrying a namespace prefix would not be found.
     */
    private static final javax.xml.namespace.QName ID$0 = 
        new javax.xml.namespace.QName("", "id");
    private static final javax.xml.namespace.QName PUBLICKEY$2 = 
        new javax.xml.namespace.QName("", "public-key");
    private static final javax.xml.namespace.QName PRIVATEKEY$4 = 
        new javax.xml.namespace.QName("", "private-key");
    
    
    /**
     * Gets the "id" attribute
     */
    public java.lang.String getId()
    {
        // Every accessor locks the document's shared monitor, so a read or write here cannot
        // interleave with another thread using the same XML store.
        synchronized (monitor())
        {
            // Before the store is touched, this checks that the bean is still attached to its
            // document.
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$0);
            if (target == null)
            {
                // An absent id attribute yields null, which callers can tell apart from an
                // attribute that is present but empty.
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "id" attribute
     */
    public org.apache.xmlbeans.XmlString xgetId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // No null check is needed because the cast passes null through, so an absent attribute
            // returns null instead of a typed XmlString.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$0);
            return target;
        }
    }
    
    /**
     * Sets the "id" attribute
     */
    public void setId(java.lang.String id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-then-add keeps at most one id attribute: setId("a") followed by setId("b")
            // leaves a single attribute whose value is "b".
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$0);
            }
            target.setStringValue(id);
        }
    }
    
    /**
     * Sets (as xml) the "id" attribute
     */
    public void xsetId(org.apache.xmlbeans.XmlString id)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The same find-or-add step as setId, but the stored value is taken from an XML-typed
            // XmlString rather than from a Java string.
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ID$0);
            }
            target.set(id);
        }
    }
    
    /**
     * Gets the "public-key" attribute
     */
    public byte[] getPublicKey()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PUBLICKEY$2);
            if (target == null)
            {
                // A missing public-key attribute gives null rather than an empty array.
                return null;
            }
            // getByteArrayValue decodes the attribute's base64 text into bytes, so a stored value
            // of "AQID" comes back as {1, 2, 3}.
            return target.getByteArrayValue();
        }
    }
    
    /**
     * Gets (as xml) the "public-key" attribute
     */
    public org.apache.xmlbeans.XmlBase64Binary xgetPublicKey()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBase64Binary target = null;
            // Returns the base64 XML view, or null when no public-key attribute is present.
            target = (org.apache.xmlbeans.XmlBase64Binary)get_store().find_attribute_user(PUBLICKEY$2);
            return target;
        }
    }
    
    /**
     * Sets the "public-key" attribute
     */
    public void setPublicKey(byte[] publicKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An existing public-key attribute is overwritten in place; a new one is added only
            // when the lookup finds none.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PUBLICKEY$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PUBLICKEY$2);
            }
            // The bytes are written out as base64 text; for example {1, 2, 3} is stored as "AQID".
            target.setByteArrayValue(publicKey);
        }
    }
    
    /**
     * Sets (as xml) the "public-key" attribute
     */
    public void xsetPublicKey(org.apache.xmlbeans.XmlBase64Binary publicKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBase64Binary target = null;
            target = (org.apache.xmlbeans.XmlBase64Binary)get_store().find_attribute_user(PUBLICKEY$2);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBase64Binary)get_store().add_attribute_user(PUBLICKEY$2);
            }
            target.set(publicKey);
        }
    }
    
    /**
     * Gets the "private-key" attribute
     */
    public byte[] getPrivateKey()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Uses the same lookup and base64 decoding as getPublicKey, but under the private-key
            // name.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PRIVATEKEY$4);
            if (target == null)
            {
                // A missing private-key attribute gives null, so callers must handle a null array.
                return null;
            }
            return target.getByteArrayValue();
        }
    }
    
    /**
     * Gets (as xml) the "private-key" attribute
     */
    public org.apache.xmlbeans.XmlBase64Binary xgetPrivateKey()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBase64Binary target = null;
            target = (org.apache.xmlbeans.XmlBase64Binary)get_store().find_attribute_user(PRIVATEKEY$4);
            return target;
        }
    }
    
    /**
     * Sets the "private-key" attribute
     */
    public void setPrivateKey(byte[] privateKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The same find-or-add rule as the public key applies, so at most one private-key
            // attribute exists on the element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(PRIVATEKEY$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(PRIVATEKEY$4);
            }
            target.setByteArrayValue(privateKey);
        }
    }
    
    /**
     * Sets (as xml) the "private-key" attribute
     */
    public void xsetPrivateKey(org.apache.xmlbeans.XmlBase64Binary privateKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBase64Binary target = null;
            // The existing attribute is reused when present; otherwise a new private-key attribute
            // is created before its value is set from the XML object.
            target = (org.apache.xmlbeans.XmlBase64Binary)get_store().find_attribute_user(PRIVATEKEY$4);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBase64Binary)get_store().add_attribute_user(PRIVATEKEY$4);
            }
            target.set(privateKey);
        }
    }
}
