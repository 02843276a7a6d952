/*
 * XML Type:  protocols
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.Protocols
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML protocols(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class ProtocolsImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.Protocols
{
    /**
     * Serialization identifier kept constant across builds of this class.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * Only the schema type is recorded here; the protocol children are read from and written to
     * the backing store on each call, and no copy of them is kept in fields.
     */
    public ProtocolsImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified name of the repeated protocol child element, in the config namespace; each method
     * below finds, counts, adds or removes children by this key alone, so other child elements
     * never shift the indexes used here.
     */
    private static final javax.xml.namespace.QName PROTOCOL$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "protocol");
    
    
    /**
     * Gets array of all "protocol" elements
     */
    public java.lang.String[] getProtocolArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Collects every protocol child in document order and then converts each one to its
            // text; with two children holding "http" and "https" the result is {"http", "https"},
            // and with none it is an empty array, never null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(PROTOCOL$0, targetList);
            java.lang.String[] result = new java.lang.String[targetList.size()];
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "protocol" element
     */
    public java.lang.String getProtocolArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Index i counts only protocol children, starting at 0; with three children, i = 3
            // finds nothing and the method throws instead of returning null.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PROTOCOL$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "protocol" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetProtocolArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(PROTOCOL$0, targetList);
            org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
            // The array is sized to the list beforehand, so toArray fills it in place and the
            // typed array is returned in document order.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "protocol" element
     */
    public org.apache.xmlbeans.XmlString xgetProtocolArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PROTOCOL$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "protocol" element
     */
    public int sizeOfProtocolArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This count is the exclusive upper bound for every indexed getter and setter in this
            // class.
            return get_store().count_elements(PROTOCOL$0);
        }
    }
    
    /**
     * Sets array of all "protocol" element
     */
    public void setProtocolArray(java.lang.String[] protocolArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole set of protocol children with the array's entries, so afterwards
            // sizeOfProtocolArray equals the array length.
            arraySetterHelper(protocolArray, PROTOCOL$0);
        }
    }
    
    /**
     * Sets ith "protocol" element
     */
    public void setProtocolArray(int i, java.lang.String protocol)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(PROTOCOL$0, i);
            if (target == null)
            {
                // The indexed setters only overwrite a child that already exists; to grow the
                // list, use addProtocol or insertProtocol instead.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(protocol);
        }
    }
    
    /**
     * Sets (as xml) array of all "protocol" element
     */
    public void xsetProtocolArray(org.apache.xmlbeans.XmlString[]protocolArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            arraySetterHelper(protocolArray, PROTOCOL$0);
        }
    }
    
    /**
     * Sets (as xml) ith "protocol" element
     */
    public void xsetProtocolArray(int i, org.apache.xmlbeans.XmlString protocol)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(PROTOCOL$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(protocol);
        }
    }
    
    /**
     * Inserts the value as the ith "protocol" element
     */
    public void insertProtocol(int i, java.lang.String protocol)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The new child goes before the one now at index i, so later children move up by one:
            // with [a, b], insertProtocol(1, "c") gives [a, c, b].
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(PROTOCOL$0, i);
            target.setStringValue(protocol);
        }
    }
    
    /**
     * Appends the value as the last "protocol" element
     */
    public void addProtocol(java.lang.String protocol)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Always appends after the last protocol child, whatever the current count, including
            // when there are none yet.
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(PROTOCOL$0);
            target.setStringValue(protocol);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "protocol" element
     */
    public org.apache.xmlbeans.XmlString insertNewProtocol(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The element is created empty and handed back for the caller to fill; until that
            // happens, its text is empty.
            target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(PROTOCOL$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "protocol" element
     */
    public org.apache.xmlbeans.XmlString addNewProtocol()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(PROTOCOL$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "protocol" element
     */
    public void removeProtocol(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later protocol children move down one index after removal, so removing by ascending
            // index in a loop skips elements.
            get_store().remove_element(PROTOCOL$0, i);
        }
    }
}
