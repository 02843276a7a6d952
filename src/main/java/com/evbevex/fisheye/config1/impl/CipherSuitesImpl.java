/*
 * XML Type:  cipherSuites
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.CipherSuites
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML cipherSuites(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class CipherSuitesImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.CipherSuites
{
    private static final long serialVersionUID = 1L;
    
    public CipherSuitesImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Cipher-suite entries are child elements in the config namespace, each holding one string.
     * Repeats are allowed and their document order is the index order used below.
     */
    private static final javax.xml.namespace.QName CIPHERSUITE$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "cipher-suite");
    
    
    /**
     * Gets array of all "cipher-suite" elements
     */
    public java.lang.String[] getCipherSuiteArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Collects every matching child in document order into a fresh list. With no children
            // the result is a zero-length array, not null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(CIPHERSUITE$0, targetList);
            java.lang.String[] result = new java.lang.String[targetList.size()];
            // Each child is converted to its string value. For example, three cipher-suite
            // children give a three-element array in the same order.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "cipher-suite" element
     */
    public java.lang.String getCipherSuiteArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CIPHERSUITE$0, i);
            // find_element_user returns null for an index with no child. With 3 entries, index 3
            // reaches this branch.
            if (target == null)
            {
                // An out-of-range index is reported as IndexOutOfBoundsException rather than null,
                // unlike the single-child getters in the avatar type.
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "cipher-suite" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetCipherSuiteArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Same ordered collection as getCipherSuiteArray, but the typed nodes are kept instead
            // of their strings.
            get_store().find_all_element_users(CIPHERSUITE$0, targetList);
            org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
            // The array is sized to the list first, so toArray fills this exact array.
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "cipher-suite" element
     */
    public org.apache.xmlbeans.XmlString xgetCipherSuiteArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed form of the indexed lookup, with the same bounds rule.
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CIPHERSUITE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "cipher-suite" element
     */
    public int sizeOfCipherSuiteArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts the current children. Valid indexes for the indexed get, set and remove calls
            // run from 0 to this count minus one.
            return get_store().count_elements(CIPHERSUITE$0);
        }
    }
    
    /**
     * Sets array of all "cipher-suite" element
     */
    public void setCipherSuiteArray(java.lang.String[] cipherSuiteArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Hands the whole array to the base helper, which makes the children match the given
            // strings.
            arraySetterHelper(cipherSuiteArray, CIPHERSUITE$0);
        }
    }
    
    /**
     * Sets ith "cipher-suite" element
     */
    public void setCipherSuiteArray(int i, java.lang.String cipherSuite)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Indexed setters only replace an existing entry. Unlike the attribute setters
            // elsewhere, they never create one, so a missing index throws.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CIPHERSUITE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the text of the i-th entry in place; the other entries keep their
            // positions.
            target.setStringValue(cipherSuite);
        }
    }
    
    /**
     * Sets (as xml) array of all "cipher-suite" element
     */
    public void xsetCipherSuiteArray(org.apache.xmlbeans.XmlString[]cipherSuiteArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Typed counterpart of the whole-array setter, using the same helper.
            arraySetterHelper(cipherSuiteArray, CIPHERSUITE$0);
        }
    }
    
    /**
     * Sets (as xml) ith "cipher-suite" element
     */
    public void xsetCipherSuiteArray(int i, org.apache.xmlbeans.XmlString cipherSuite)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed single-entry replace with the same bounds check as setCipherSuiteArray(int,
            // String).
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CIPHERSUITE$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.set(cipherSuite);
        }
    }
    
    /**
     * Inserts the value as the ith "cipher-suite" element
     */
    public void insertCipherSuite(int i, java.lang.String cipherSuite)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // insert_element_user creates a new child at position i and shifts later ones up.
            // Inserting at 0 into [a, b] gives [new, a, b].
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(CIPHERSUITE$0, i);
            // The text is set on the freshly inserted node, so the insert and the value write
            // happen under the same lock.
            target.setStringValue(cipherSuite);
        }
    }
    
    /**
     * Appends the value as the last "cipher-suite" element
     */
    public void addCipherSuite(java.lang.String cipherSuite)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Appends after the current last entry, so the new value's index equals the old size.
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CIPHERSUITE$0);
            target.setStringValue(cipherSuite);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "cipher-suite" element
     */
    public org.apache.xmlbeans.XmlString insertNewCipherSuite(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Inserts an empty typed entry at i for the caller to fill, shifting later entries the
            // same way as insertCipherSuite.
            target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(CIPHERSUITE$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "cipher-suite" element
     */
    public org.apache.xmlbeans.XmlString addNewCipherSuite()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Appends an empty typed entry whose index is the previous size.
            target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CIPHERSUITE$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "cipher-suite" element
     */
    public void removeCipherSuite(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the i-th entry; later entries shift down by one, so removing index 0 from
            // [a, b, c] leaves [b, c].
            get_store().remove_element(CIPHERSUITE$0, i);
        }
    }
}
