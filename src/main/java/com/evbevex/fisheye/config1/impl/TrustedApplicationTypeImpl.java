/*
 * XML Type:  trustedApplicationType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.TrustedApplicationType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML trustedApplicationType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class TrustedApplicationTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.TrustedApplicationType
{
    /**
     * A fixed serial version keeps Java serialization of this class from depending on a hash
     * computed from its shape, so adding or reordering accessors does not by itself break
     * previously serialized instances.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type passed in is handed straight to the superclass; this class declares no
     * instance fields, and every value it exposes is read from and written to the backing store
     * reached through get_store().
     */
    public TrustedApplicationTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Element names are qualified with the schema's namespace and serve as the lookup keys for
     * every store call below, so a mismatch here would make getters return null or empty arrays
     * for documents that do contain the element.
     */
    private static final javax.xml.namespace.QName PUBLICKEY$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "public-key");
    private static final javax.xml.namespace.QName URLPATTERN$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "url-pattern");
    private static final javax.xml.namespace.QName IPPATTERN$4 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "ip-pattern");
    /**
     * The three attribute names use the empty namespace, so id, name and certificate-timeout are
     * matched only as unqualified attributes; qualifying them with the element namespace would
     * make every attribute lookup miss.
     */
    private static final javax.xml.namespace.QName ID$6 = 
        new javax.xml.namespace.QName("", "id");
    private static final javax.xml.namespace.QName NAME$8 = 
        new javax.xml.namespace.QName("", "name");
    private static final javax.xml.namespace.QName CERTIFICATETIMEOUT$10 = 
        new javax.xml.namespace.QName("", "certificate-timeout");
    
    
    /**
     * Gets the "public-key" element
     */
    public byte[] getPublicKey()
    {
        // Each accessor first takes the shared monitor, so reads and writes on the same store from
        // different threads do not interleave, and then calls check_orphaned so that an object cut
        // loose from its document fails before the store is touched.
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index 0 selects the first public-key element, the only one these single-valued
            // accessors read or write; the store returns null when no such element exists.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PUBLICKEY$0, 0);
            if (target == null)
            {
                // A missing element yields null rather than an empty array, which lets callers
                // tell an absent key apart from one whose content is empty.
                return null;
            }
            // The element holds base64 text; getByteArrayValue hands back the decoded bytes, not
            // the encoded characters.
            return target.getByteArrayValue();
        }
    }
    
    /**
     * Gets (as xml) the "public-key" element
     */
    public org.apache.xmlbeans.XmlBase64Binary xgetPublicKey()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBase64Binary target = null;
            target = (org.apache.xmlbeans.XmlBase64Binary)get_store().find_element_user(PUBLICKEY$0, 0);
            // Unlike the setters, this getter never creates the element, so it returns null when
            // public-key is absent and callers must check before using the result.
            return target;
        }
    }
    
    /**
     * Sets the "public-key" element
     */
    public void setPublicKey(byte[] publicKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Look up the existing element first so that a repeated set overwrites it; only when
            // none is found is a new one added, which keeps the document at a single public-key
            // element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PUBLICKEY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PUBLICKEY$0);
            }
            target.setByteArrayValue(publicKey);
        }
    }
    
    /**
     * Sets (as xml) the "public-key" element
     */
    public void xsetPublicKey(org.apache.xmlbeans.XmlBase64Binary publicKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBase64Binary target = null;
            // Same find-then-add order as setPublicKey, but the value is taken from an XML object
            // via set, which transfers its content into the stored element rather than placing the
            // argument itself in the document.
            target = (org.apache.xmlbeans.XmlBase64Binary)get_store().find_element_user(PUBLICKEY$0, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBase64Binary)get_store().add_element_user(PUBLICKEY$0);
            }
            target.set(publicKey);
        }
    }
    
    /**
     * Gets array of all "url-pattern" elements
     */
    public java.lang.String[] getUrlPatternArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // All url-pattern elements are gathered in document order and then converted one by
            // one; with none present the loop does not run and an empty array comes back, never
            // null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(URLPATTERN$2, targetList);
            java.lang.String[] result = new java.lang.String[targetList.size()];
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "url-pattern" element
     */
    public java.lang.String getUrlPatternArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An index past the last element makes the store return null, which is turned into
            // IndexOutOfBoundsException; with two url-patterns, i = 0 and 1 succeed and i = 2
            // throws.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(URLPATTERN$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "url-pattern" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetUrlPatternArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(URLPATTERN$2, targetList);
            // The presized array is filled by toArray in document order and holds the objects the
            // store returned for these elements.
            org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "url-pattern" element
     */
    public org.apache.xmlbeans.XmlString xgetUrlPatternArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(URLPATTERN$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "url-pattern" element
     */
    public int sizeOfUrlPatternArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count reflects the elements present at this moment, so valid indexes for the
            // indexed accessors run from 0 to this value minus one; it shifts after any insert,
            // add or remove.
            return get_store().count_elements(URLPATTERN$2);
        }
    }
    
    /**
     * Sets array of all "url-pattern" element
     */
    public void setUrlPatternArray(java.lang.String[] urlPatternArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // arraySetterHelper replaces the whole run of url-pattern elements with the array's
            // values in order, so afterwards sizeOfUrlPatternArray equals the array length.
            arraySetterHelper(urlPatternArray, URLPATTERN$2);
        }
    }
    
    /**
     * Sets ith "url-pattern" element
     */
    public void setUrlPatternArray(int i, java.lang.String urlPattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Unlike the single-valued public-key setter, the indexed setter never creates an
            // element: an index equal to or beyond the current count throws, so growing the list
            // needs addUrlPattern or insertUrlPattern.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(URLPATTERN$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(urlPattern);
        }
    }
    
    /**
     * Sets (as xml) array of all "url-pattern" element
     */
    public void xsetUrlPatternArray(org.apache.xmlbeans.XmlString[]urlPatternArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same whole-sequence replacement as setUrlPatternArray, with each value taken from an
            // XmlString instead of a plain String.
            arraySetterHelper(urlPatternArray, URLPATTERN$2);
        }
    }
    
    /**
     * Sets (as xml) ith "url-pattern" element
     */
    public void xsetUrlPatternArray(int i, org.apache.xmlbeans.XmlString urlPattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Overwrites the content of the existing ith element in place; an out-of-range index
            // throws rather than appending.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(URLPATTERN$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(urlPattern);
        }
    }
    
    /**
     * Inserts the value as the ith "url-pattern" element
     */
    public void insertUrlPattern(int i, java.lang.String urlPattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // insert_element_user places the new element before the current ith one and shifts
            // later ones up; with patterns a and b, inserting x at 1 gives a, x, b, and inserting
            // at the current count appends.
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(URLPATTERN$2, i);
            target.setStringValue(urlPattern);
        }
    }
    
    /**
     * Appends the value as the last "url-pattern" element
     */
    public void addUrlPattern(java.lang.String urlPattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The new element goes after the last existing url-pattern, so for a list of n
            // patterns the value lands at index n.
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(URLPATTERN$2);
            target.setStringValue(urlPattern);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "url-pattern" element
     */
    public org.apache.xmlbeans.XmlString insertNewUrlPattern(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the freshly inserted element empty; it stays empty in the document unless
            // the caller sets a value on it.
            target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(URLPATTERN$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "url-pattern" element
     */
    public org.apache.xmlbeans.XmlString addNewUrlPattern()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Same as insertNewUrlPattern but always appends; the caller fills the returned
            // element.
            target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(URLPATTERN$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "url-pattern" element
     */
    public void removeUrlPattern(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing shifts later elements down by one, so with a and b, removing index 0 leaves
            // b at index 0; indexes held from before the call no longer point at the same values.
            get_store().remove_element(URLPATTERN$2, i);
        }
    }
    
    /**
     * Gets array of all "ip-pattern" elements
     */
    public java.lang.String[] getIpPatternArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same gather-and-convert pass as getUrlPatternArray, keyed on ip-pattern; an empty
            // array is returned when none are present.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(IPPATTERN$4, targetList);
            java.lang.String[] result = new java.lang.String[targetList.size()];
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "ip-pattern" element
     */
    public java.lang.String getIpPatternArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Out-of-range index yields null from the store and is reported as
            // IndexOutOfBoundsException, exactly as for url-pattern.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IPPATTERN$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "ip-pattern" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetIpPatternArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(IPPATTERN$4, targetList);
            // Filled in document order with the objects found for each ip-pattern element.
            org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "ip-pattern" element
     */
    public org.apache.xmlbeans.XmlString xgetIpPatternArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(IPPATTERN$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "ip-pattern" element
     */
    public int sizeOfIpPatternArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Upper bound (exclusive) for the indexes the ip-pattern accessors accept.
            return get_store().count_elements(IPPATTERN$4);
        }
    }
    
    /**
     * Sets array of all "ip-pattern" element
     */
    public void setIpPatternArray(java.lang.String[] ipPatternArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces all ip-pattern elements with the given values in order; url-pattern
            // elements are untouched because the helper works only on the name passed to it.
            arraySetterHelper(ipPatternArray, IPPATTERN$4);
        }
    }
    
    /**
     * Sets ith "ip-pattern" element
     */
    public void setIpPatternArray(int i, java.lang.String ipPattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Only overwrites an existing ip-pattern; use addIpPattern or insertIpPattern to
            // create one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(IPPATTERN$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(ipPattern);
        }
    }
    
    /**
     * Sets (as xml) array of all "ip-pattern" element
     */
    public void xsetIpPatternArray(org.apache.xmlbeans.XmlString[]ipPatternArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(ipPatternArray, IPPATTERN$4);
        }
    }
    
    /**
     * Sets (as xml) ith "ip-pattern" element
     */
    public void xsetIpPatternArray(int i, org.apache.xmlbeans.XmlString ipPattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(IPPATTERN$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(ipPattern);
        }
    }
    
    /**
     * Inserts the value as the ith "ip-pattern" element
     */
    public void insertIpPattern(int i, java.lang.String ipPattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserts before the current ith ip-pattern and shifts later ones up; inserting at the
            // current count appends.
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(IPPATTERN$4, i);
            target.setStringValue(ipPattern);
        }
    }
    
    /**
     * Appends the value as the last "ip-pattern" element
     */
    public void addIpPattern(java.lang.String ipPattern)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Appends after the last ip-pattern element.
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(IPPATTERN$4);
            target.setStringValue(ipPattern);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "ip-pattern" element
     */
    public org.apache.xmlbeans.XmlString insertNewIpPattern(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns a new, empty ip-pattern element for the caller to fill.
            target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(IPPATTERN$4, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "ip-pattern" element
     */
    public org.apache.xmlbeans.XmlString addNewIpPattern()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(IPPATTERN$4);
            return target;
        }
    }
    
    /**
     * Removes the ith "ip-pattern" element
     */
    public void removeIpPattern(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later ip-pattern indexes shift down by one after removal.
            get_store().remove_element(IPPATTERN$4, i);
        }
    }
    
    /**
     * Gets the "id" attribute
     */
    public java.lang.String getId()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Attributes are found by name only; when id is absent the store returns null and so
            // does this getter.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$6);
            if (target == null)
            {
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$6);
            // Returns null when the id attribute is absent; no isSet or unset accessor is declared
            // for id, unlike name and certificate-timeout.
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
            // Find-then-add, as for public-key, so repeated sets overwrite the single id attribute
            // instead of adding another.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(ID$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(ID$6);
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
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(ID$6);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(ID$6);
            }
            target.set(id);
        }
    }
    
    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Null here means the name attribute is absent; isSetName gives the same answer
            // without reading the value.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$8);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "name" attribute
     */
    public org.apache.xmlbeans.XmlString xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$8);
            return target;
        }
    }
    
    /**
     * True if has "name" attribute
     */
    public boolean isSetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test only: it is true even when the attribute exists with empty text,
            // whereas getName would then return an empty string.
            return get_store().find_attribute_user(NAME$8) != null;
        }
    }
    
    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Creates the name attribute on first set and overwrites it afterwards.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(NAME$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(NAME$8);
            }
            target.setStringValue(name);
        }
    }
    
    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(org.apache.xmlbeans.XmlString name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(NAME$8);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(NAME$8);
            }
            target.set(name);
        }
    }
    
    /**
     * Unsets the "name" attribute
     */
    public void unsetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal getName returns null and isSetName returns false until the attribute
            // is set again.
            get_store().remove_attribute(NAME$8);
        }
    }
    
    /**
     * Gets the "certificate-timeout" attribute
     */
    public long getCertificateTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CERTIFICATETIMEOUT$10);
            if (target == null)
            {
                // An absent timeout reads as 0L, so a stored 0 and a missing attribute look the
                // same here; isSetCertificateTimeout is the way to tell them apart.
                return 0L;
            }
            // getLongValue reads the attribute text as a long.
            return target.getLongValue();
        }
    }
    
    /**
     * Gets (as xml) the "certificate-timeout" attribute
     */
    public org.apache.xmlbeans.XmlLong xgetCertificateTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlLong target = null;
            target = (org.apache.xmlbeans.XmlLong)get_store().find_attribute_user(CERTIFICATETIMEOUT$10);
            // Returns null, not a zero value, when the attribute is absent.
            return target;
        }
    }
    
    /**
     * True if has "certificate-timeout" attribute
     */
    public boolean isSetCertificateTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(CERTIFICATETIMEOUT$10) != null;
        }
    }
    
    /**
     * Sets the "certificate-timeout" attribute
     */
    public void setCertificateTimeout(long certificateTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Creates the certificate-timeout attribute on first set and overwrites its value on
            // later ones.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(CERTIFICATETIMEOUT$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(CERTIFICATETIMEOUT$10);
            }
            // setLongValue stores the value as the attribute's text; for example 300 is written as
            // the text 300.
            target.setLongValue(certificateTimeout);
        }
    }
    
    /**
     * Sets (as xml) the "certificate-timeout" attribute
     */
    public void xsetCertificateTimeout(org.apache.xmlbeans.XmlLong certificateTimeout)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlLong target = null;
            // Same find-then-add order as setCertificateTimeout, with the value supplied as an
            // XmlLong.
            target = (org.apache.xmlbeans.XmlLong)get_store().find_attribute_user(CERTIFICATETIMEOUT$10);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlLong)get_store().add_attribute_user(CERTIFICATETIMEOUT$10);
            }
            target.set(certificateTimeout);
        }
    }
    
    /**
     * Unsets the "certificate-timeout" attribute
     */
    public void unsetCertificateTimeout()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once removed, getCertificateTimeout falls back to 0L and isSetCertificateTimeout
            // returns false.
            get_store().remove_attribute(CERTIFICATETIMEOUT$10);
        }
    }
}
