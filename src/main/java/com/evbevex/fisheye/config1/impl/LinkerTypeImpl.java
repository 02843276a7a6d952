/*
 * XML Type:  linkerType
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.LinkerType
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1.impl;
/**
 * An XML linkerType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class LinkerTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.LinkerType
{
    private static final long serialVersionUID = 1L;
    
    public LinkerTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both child element names carry the schema namespace; simple and advanced children are
     * counted and indexed as two separate lists, even when they are interleaved in the document.
     */
    private static final javax.xml.namespace.QName SIMPLE$0 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "simple");
    private static final javax.xml.namespace.QName ADVANCED$2 = 
        new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "advanced");
    
    
    /**
     * Gets array of all "simple" elements
     */
    public com.evbevex.fisheye.config1.LinkerSimpleType[] getSimpleArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // find_all_element_users fills this list with every simple child in document order
            // before the typed array is built from it.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(SIMPLE$0, targetList);
            // The array is sized from the list, so an element without simple children yields a
            // zero-length array, never null.
            com.evbevex.fisheye.config1.LinkerSimpleType[] result = new com.evbevex.fisheye.config1.LinkerSimpleType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "simple" element
     */
    public com.evbevex.fisheye.config1.LinkerSimpleType getSimpleArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerSimpleType target = null;
            // i counts only simple children: with children simple, advanced, simple, index 1 is
            // the second simple element, not the advanced one.
            target = (com.evbevex.fisheye.config1.LinkerSimpleType)get_store().find_element_user(SIMPLE$0, i);
            // A missing element becomes IndexOutOfBoundsException, so valid indexes run from 0 to
            // sizeOfSimpleArray() minus one.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "simple" element
     */
    public int sizeOfSimpleArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // count_elements counts simple children only, which matches the index range used by
            // the indexed getter and setter.
            return get_store().count_elements(SIMPLE$0);
        }
    }
    
    /**
     * Sets array of all "simple" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setSimpleArray(com.evbevex.fisheye.config1.LinkerSimpleType[] simpleArray)
    {
        // Checking for a detached object first means the call fails before arraySetterHelper
        // changes any existing simple element.
        check_orphaned();
        // arraySetterHelper makes the simple children match the array in number and order; no
        // monitor() lock is taken in this method itself.
        arraySetterHelper(simpleArray, SIMPLE$0);
    }
    
    /**
     * Sets ith "simple" element
     */
    public void setSimpleArray(int i, com.evbevex.fisheye.config1.LinkerSimpleType simple)
    {
        // The ARRAYITEM kind makes the helper write into the existing ith simple element rather
        // than append a new one; this method takes no lock of its own.
        generatedSetterHelperImpl(simple, SIMPLE$0, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "simple" element
     */
    public com.evbevex.fisheye.config1.LinkerSimpleType insertNewSimple(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerSimpleType target = null;
            // The new empty element goes in at position i among the simple children, so the one
            // previously at i moves to i+1 and every later index shifts by one.
            target = (com.evbevex.fisheye.config1.LinkerSimpleType)get_store().insert_element_user(SIMPLE$0, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "simple" element
     */
    public com.evbevex.fisheye.config1.LinkerSimpleType addNewSimple()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerSimpleType target = null;
            // add_element_user places the new element after the last simple child; it starts empty
            // and is filled through the returned object, which is part of this document.
            target = (com.evbevex.fisheye.config1.LinkerSimpleType)get_store().add_element_user(SIMPLE$0);
            return target;
        }
    }
    
    /**
     * Removes the ith "simple" element
     */
    public void removeSimple(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removal shifts later simple elements down by one, e.g. removing index 0 of three
            // makes the old index 2 become 1, so several removals should run from the highest
            // index down.
            get_store().remove_element(SIMPLE$0, i);
        }
    }
    
    /**
     * Gets array of all "advanced" elements
     */
    public com.evbevex.fisheye.config1.LinkerType.Advanced[] getAdvancedArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Same collection step as getSimpleArray, keyed by ADVANCED$2, so advanced children
            // come back in document order and an empty result is a zero-length array.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(ADVANCED$2, targetList);
            com.evbevex.fisheye.config1.LinkerType.Advanced[] result = new com.evbevex.fisheye.config1.LinkerType.Advanced[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "advanced" element
     */
    public com.evbevex.fisheye.config1.LinkerType.Advanced getAdvancedArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerType.Advanced target = null;
            // i is a position among advanced children only; an index at or past
            // sizeOfAdvancedArray() gets null from the store and ends in the
            // IndexOutOfBoundsException below.
            target = (com.evbevex.fisheye.config1.LinkerType.Advanced)get_store().find_element_user(ADVANCED$2, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "advanced" element
     */
    public int sizeOfAdvancedArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // This count is the bound for the indexed advanced accessors and for insert and remove
            // positions.
            return get_store().count_elements(ADVANCED$2);
        }
    }
    
    /**
     * Sets array of all "advanced" element  WARNING: This method is not atomicaly synchronized.
     */
    public void setAdvancedArray(com.evbevex.fisheye.config1.LinkerType.Advanced[] advancedArray)
    {
        // The detached check runs before the helper, so a call on an orphaned object throws
        // without reaching arraySetterHelper.
        check_orphaned();
        arraySetterHelper(advancedArray, ADVANCED$2);
    }
    
    /**
     * Sets ith "advanced" element
     */
    public void setAdvancedArray(int i, com.evbevex.fisheye.config1.LinkerType.Advanced advanced)
    {
        // Replaces the ith advanced element through the shared setter helper, called here without
        // holding monitor().
        generatedSetterHelperImpl(advanced, ADVANCED$2, i, org.apache.xmlbeans.impl.values.XmlObjectBase.KIND_SETTERHELPER_ARRAYITEM);
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "advanced" element
     */
    public com.evbevex.fisheye.config1.LinkerType.Advanced insertNewAdvanced(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerType.Advanced target = null;
            // insert_element_user returns the new empty Advanced at index i, pushing the later
            // advanced children one place along.
            target = (com.evbevex.fisheye.config1.LinkerType.Advanced)get_store().insert_element_user(ADVANCED$2, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "advanced" element
     */
    public com.evbevex.fisheye.config1.LinkerType.Advanced addNewAdvanced()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerType.Advanced target = null;
            // The appended advanced element starts without a syntaxdef child; set one through the
            // returned object.
            target = (com.evbevex.fisheye.config1.LinkerType.Advanced)get_store().add_element_user(ADVANCED$2);
            return target;
        }
    }
    
    /**
     * Removes the ith "advanced" element
     */
    public void removeAdvanced(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later advanced elements move down one index after this removal, so cached indexes
            // above i become stale.
            get_store().remove_element(ADVANCED$2, i);
        }
    }
    /**
     * An XML advanced(@http://www.evbevex.com/fisheye/config-1).
     *
     * This is a complex type.
     */
    public static class AdvancedImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.LinkerType.Advanced
    {
        private static final long serialVersionUID = 1L;
        
        public AdvancedImpl(org.apache.xmlbeans.SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * syntaxdef is a child element, not an attribute, so its name carries the schema namespace
         * and every accessor reaches it with find_element_user at index 0.
         */
        private static final javax.xml.namespace.QName SYNTAXDEF$0 = 
            new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "syntaxdef");
        
        
        /**
         * Gets the "syntaxdef" element
         */
        public java.lang.String getSyntaxdef()
        {
            // Reads the text of the first syntaxdef child, or returns null when there is none.
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SYNTAXDEF$0, 0);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "syntaxdef" element
         */
        public org.apache.xmlbeans.XmlString xgetSyntaxdef()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the live first syntaxdef element as an XmlString, or null; its value can
                // be changed through the returned object.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SYNTAXDEF$0, 0);
                return target;
            }
        }
        
        /**
         * Sets the "syntaxdef" element
         */
        public void setSyntaxdef(java.lang.String syntaxdef)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Only index 0 is looked up, so setSyntaxdef creates a syntaxdef child when none
                // exists and otherwise rewrites the first one.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_element_user(SYNTAXDEF$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_element_user(SYNTAXDEF$0);
                }
                target.setStringValue(syntaxdef);
            }
        }
        
        /**
         * Sets (as xml) the "syntaxdef" element
         */
        public void xsetSyntaxdef(org.apache.xmlbeans.XmlString syntaxdef)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // The typed setter uses the same index-0 find-or-create before calling set() with
                // the XmlString argument.
                target = (org.apache.xmlbeans.XmlString)get_store().find_element_user(SYNTAXDEF$0, 0);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_element_user(SYNTAXDEF$0);
                }
                target.set(syntaxdef);
            }
        }
    }
}
