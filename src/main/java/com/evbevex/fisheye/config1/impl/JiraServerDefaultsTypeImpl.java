/*
 * XML Type:  jiraServerDefaultsType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.JiraServerDefaultsType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML jiraServerDefaultsType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class JiraServerDefaultsTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.JiraServerDefaultsType
{
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type goes to the XmlBeans base class; all content lives in the store reached
     * through get_store(), so the class holds no other state.
     */
    public JiraServerDefaultsTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both child element names carry the config namespace; the methods below treat each name as an
     * ordered list and address occurrences by position among children of that same name only.
     */
    private static final javax.xml.namespace.QName REPOSITORY$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "repository");
    private static final javax.xml.namespace.QName CRUCIBLEKEY$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "crucibleKey");
    
    
    /**
     * Gets array of all "repository" elements
     */
    public java.lang.String[] getRepositoryArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Matching children are gathered into a temporary list, then each one's text is copied
            // into a new String array; with no repository children the result is an empty array,
            // not null.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(REPOSITORY$0, targetList);
            java.lang.String[] result = new java.lang.String[targetList.size()];
            // The loop keeps document order, so result[0] is the text of the first repository
            // child and result[len - 1] that of the last.
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "repository" element
     */
    public java.lang.String getRepositoryArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Position i counts only repository children: with two present, i = 0 and i = 1 are
            // found and i = 2 finds nothing.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(REPOSITORY$0, i);
            if (target == null)
            {
                // A position with no element becomes IndexOutOfBoundsException rather than a null
                // return, so callers should stay below sizeOfRepositoryArray().
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "repository" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetRepositoryArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(REPOSITORY$0, targetList);
            // The array is sized from the list before toArray, so toArray fills it directly and
            // the returned entries are the typed store nodes themselves, not text copies.
            org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "repository" element
     */
    public org.apache.xmlbeans.XmlString xgetRepositoryArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(REPOSITORY$0, i);
            if (target == null)
            {
                // As with the string form, a missing position throws instead of returning null.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "repository" element
     */
    public int sizeOfRepositoryArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count is the valid index range for the indexed accessors: a result of 3 allows i
            // from 0 to 2.
            return get_store().count_elements(REPOSITORY$0);
        }
    }
    
    /**
     * Sets array of all "repository" element
     */
    public void setRepositoryArray(java.lang.String[] repositoryArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The whole array goes to arraySetterHelper in one call under the lock, so the
            // repository children are rewritten as a group rather than one position at a time.
            arraySetterHelper(repositoryArray, REPOSITORY$0);
        }
    }
    
    /**
     * Sets ith "repository" element
     */
    public void setRepositoryArray(int i, java.lang.String repository)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // The indexed setter only overwrites an existing position and never grows the list;
            // use addRepository or insertRepository to add one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(REPOSITORY$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(repository);
        }
    }
    
    /**
     * Sets (as xml) array of all "repository" element
     */
    public void xsetRepositoryArray(org.apache.xmlbeans.XmlString[]repositoryArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The typed form of the whole-array setter passes the XmlString array to the same
            // helper, under the same lock, as setRepositoryArray.
            arraySetterHelper(repositoryArray, REPOSITORY$0);
        }
    }
    
    /**
     * Sets (as xml) ith "repository" element
     */
    public void xsetRepositoryArray(int i, org.apache.xmlbeans.XmlString repository)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(REPOSITORY$0, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the value at an existing position from the given XmlString; a missing
            // position throws before anything is written.
            target.set(repository);
        }
    }
    
    /**
     * Inserts the value as the ith "repository" element
     */
    public void insertRepository(int i, java.lang.String repository)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Insertion shifts later occurrences up by one: with repositories a and b,
            // insertRepository(1, x) gives a, x, b, and the new node then receives the text.
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(REPOSITORY$0, i);
            target.setStringValue(repository);
        }
    }
    
    /**
     * Appends the value as the last "repository" element
     */
    public void addRepository(java.lang.String repository)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Appending always puts the new child after the last existing repository: with a and
            // b, addRepository(c) gives a, b, c.
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(REPOSITORY$0);
            target.setStringValue(repository);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "repository" element
     */
    public org.apache.xmlbeans.XmlString insertNewRepository(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the empty node just inserted at position i, so the caller can fill it
            // through the typed API; later occurrences move up by one as with insertRepository.
            target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(REPOSITORY$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "repository" element
     */
    public org.apache.xmlbeans.XmlString addNewRepository()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The appended node is returned empty; until the caller sets it, getRepositoryArray
            // will report its text in the last position.
            target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(REPOSITORY$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "repository" element
     */
    public void removeRepository(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing a position shifts later ones down: removing 0 from a, b, c leaves b, c, so
            // indexes held from before the call no longer point at the same values.
            get_store().remove_element(REPOSITORY$0, i);
        }
    }
    
    /**
     * Gets array of all "crucibleKey" elements
     */
    public java.lang.String[] getCrucibleKeyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // crucibleKey children are collected exactly like repository ones, in document order,
            // into an array that is empty rather than null when there are none.
            get_store().find_all_element_users(CRUCIBLEKEY$2, targetList);
            java.lang.String[] result = new java.lang.String[targetList.size()];
            for (int i = 0, len = targetList.size() ; i < len ; i++)
                result[i] = ((org.apache.xmlbeans.SimpleValue)targetList.get(i)).getStringValue();
            return result;
        }
    }
    
    /**
     * Gets ith "crucibleKey" element
     */
    public java.lang.String getCrucibleKeyArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Indexes count only crucibleKey children, independent of how many repository children
            // there are or where they sit.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CRUCIBLEKEY$2, i);
            if (target == null)
            {
                // Any position with no matching child throws IndexOutOfBoundsException, matching
                // the repository accessors.
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) array of all "crucibleKey" elements
     */
    public org.apache.xmlbeans.XmlString[] xgetCrucibleKeyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(CRUCIBLEKEY$2, targetList);
            // The typed array holds the live crucibleKey nodes, so setting one of them changes the
            // document.
            org.apache.xmlbeans.XmlString[] result = new org.apache.xmlbeans.XmlString[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets (as xml) ith "crucibleKey" element
     */
    public org.apache.xmlbeans.XmlString xgetCrucibleKeyArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CRUCIBLEKEY$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "crucibleKey" element
     */
    public int sizeOfCrucibleKeyArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count bounds the valid positions for the indexed crucibleKey accessors, from 0
            // to count minus 1.
            return get_store().count_elements(CRUCIBLEKEY$2);
        }
    }
    
    /**
     * Sets array of all "crucibleKey" element
     */
    public void setCrucibleKeyArray(java.lang.String[] crucibleKeyArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The whole crucibleKey list is rewritten from the given array in one helper call,
            // under the lock.
            arraySetterHelper(crucibleKeyArray, CRUCIBLEKEY$2);
        }
    }
    
    /**
     * Sets ith "crucibleKey" element
     */
    public void setCrucibleKeyArray(int i, java.lang.String crucibleKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(CRUCIBLEKEY$2, i);
            if (target == null)
            {
                // Overwrite only; growing the crucibleKey list goes through addCrucibleKey or
                // insertCrucibleKey.
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(crucibleKey);
        }
    }
    
    /**
     * Sets (as xml) array of all "crucibleKey" element
     */
    public void xsetCrucibleKeyArray(org.apache.xmlbeans.XmlString[]crucibleKeyArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Typed whole-list setter for crucibleKey, using the same helper as
            // setCrucibleKeyArray.
            arraySetterHelper(crucibleKeyArray, CRUCIBLEKEY$2);
        }
    }
    
    /**
     * Sets (as xml) ith "crucibleKey" element
     */
    public void xsetCrucibleKeyArray(int i, org.apache.xmlbeans.XmlString crucibleKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(CRUCIBLEKEY$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Writes the typed value into an existing crucibleKey node; a missing position throws
            // before any change.
            target.set(crucibleKey);
        }
    }
    
    /**
     * Inserts the value as the ith "crucibleKey" element
     */
    public void insertCrucibleKey(int i, java.lang.String crucibleKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Inserting at i moves the crucibleKey previously at i, and every one after it, up by
            // one position before the text is set.
            org.apache.xmlbeans.SimpleValue target = 
                (org.apache.xmlbeans.SimpleValue)get_store().insert_element_user(CRUCIBLEKEY$2, i);
            target.setStringValue(crucibleKey);
        }
    }
    
    /**
     * Appends the value as the last "crucibleKey" element
     */
    public void addCrucibleKey(java.lang.String crucibleKey)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(CRUCIBLEKEY$2);
            // The new crucibleKey goes after the last existing one and receives its text right
            // away.
            target.setStringValue(crucibleKey);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "crucibleKey" element
     */
    public org.apache.xmlbeans.XmlString insertNewCrucibleKey(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // The returned empty node sits at position i and must be filled by the caller.
            target = (org.apache.xmlbeans.XmlString)get_store().insert_element_user(CRUCIBLEKEY$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "crucibleKey" element
     */
    public org.apache.xmlbeans.XmlString addNewCrucibleKey()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Appended empty node, returned for the caller to fill.
            target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(CRUCIBLEKEY$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "crucibleKey" element
     */
    public void removeCrucibleKey(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later crucibleKey children move down by one after the removal.
            get_store().remove_element(CRUCIBLEKEY$2, i);
        }
    }
}
