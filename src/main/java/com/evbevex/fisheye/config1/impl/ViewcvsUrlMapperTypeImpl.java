/*
 * Binds a schema complex type to a Java object with a repeating "map" child element in the config
 * namespace and an optional unqualified "defaultrep" attribute. The nested MapImpl binds each map
 * entry and its "viewcvsname" and "rep" attributes. Every accessor locks the shared document
 * monitor, checks that the object is still attached, and then reads or writes the underlying store
 * by QName, so no values are kept in Java fields. The plain string accessors convert to and from
 * text, while the x-prefixed ones hand out or copy the typed XML value itself. Setters create a
 * missing attribute before writing to it.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.RepositoryNameType;
import com.evbevex.fisheye.config1.ViewcvsUrlMapperType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class ViewcvsUrlMapperTypeImpl extends XmlComplexContentImpl implements ViewcvsUrlMapperType
{
    /**
     * Fixed serialization version for this type.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type passed in is kept by the base class and decides which type this instance
     * represents.
     */
    public ViewcvsUrlMapperTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Map elements are qualified by the config namespace, while defaultrep uses the empty
     * namespace; a lookup matches only when both namespace and local name agree, so changing
     * either string stops existing documents from being read.
     */
    private static final QName MAP_NAME = new QName("http://www.evbevex.com/fisheye/config-1", "map");
    private static final QName DEFAULTREP_NAME = new QName("", "defaultrep");
    
    
    /**
     * Gets array of all "map" elements
     */
    @Override
public Map[] getMapArray()
    {
        // Holding the monitor keeps the element list from changing between the search and the copy
        // into the array.
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Gathers every matching child in document order; with no map children the list is
            // empty and the method returns a zero-length array, not null.
            get_store().find_all_element_users(MAP_NAME, targetList);
            // Sizing the array exactly lets toArray fill it in place and keeps the result typed as
            // Map[]; for example, three map children give an array of length 3.
            Map[] result = new Map[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "map" element
     */
    @Override
public Map getMapArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Map target = null;
            // The store yields null when position i holds no map element, for example i = 2 when
            // only two maps exist.
            target = (Map)get_store().find_element_user(MAP_NAME, i);
            if (target == null)
            {
                // A missing entry is reported as an exception rather than null, so callers should
                // bound i by sizeOfMapArray first.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "map" element
     */
    @Override
public int sizeOfMapArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only children named by MAP_NAME are counted; other child elements do not change the
            // result.
            return get_store().count_elements(MAP_NAME);
        }
    }
    
    /**
     * Sets array of all "map" element
     */
    @Override
public void setMapArray(Map[] mapArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The helper makes the map children match the given array in count and content, adding
            // or removing elements as needed.
            arraySetterHelper(mapArray, MAP_NAME);
        }
    }
    
    /**
     * Sets ith "map" element
     */
    @Override
public void setMapArray(int i, Map map)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Map target = null;
            target = (Map)get_store().find_element_user(MAP_NAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies the content of the argument into the existing element in place, so position i
            // must already exist and the caller's object stays separate from the document.
            target.set(map);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "map" element
     */
    @Override
public Map insertNewMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            Map target = null;
            // The new empty element goes in before the one currently at position i; the returned
            // object is live, so filling it in edits the document directly.
            target = (Map)get_store().insert_element_user(MAP_NAME, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "map" element
     */
    @Override
public Map addNewMap()
    {
        synchronized (monitor())
        {
            check_orphaned();
            Map target = null;
            // Appends after the last map, so the new element's index equals the value
            // sizeOfMapArray returned just before the call.
            target = (Map)get_store().add_element_user(MAP_NAME);
            return target;
        }
    }
    
    /**
     * Removes the ith "map" element
     */
    @Override
public void removeMap(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Map elements after position i each move down one index once this one is removed.
            get_store().remove_element(MAP_NAME, i);
        }
    }
    
    /**
     * Gets the "defaultrep" attribute
     */
    @Override
public java.lang.String getDefaultrep()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An absent attribute gives null rather than an empty string, so callers can tell a
            // missing value from a blank one.
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(DEFAULTREP_NAME);
            if (target == null)
            {
                return null;
            }
            return target.getStringValue();
        }
    }
    
    /**
     * Gets (as xml) the "defaultrep" attribute
     */
    @Override
public RepositoryNameType xgetDefaultrep()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RepositoryNameType target = null;
            // Returns the live typed attribute, or null when it is absent; changes made to it go
            // straight into the document.
            target = (RepositoryNameType)get_store().find_attribute_user(DEFAULTREP_NAME);
            return target;
        }
    }
    
    /**
     * True if has "defaultrep" attribute
     */
    @Override
public boolean isSetDefaultrep()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Tests only for presence, so an attribute holding an empty string still counts as
            // set.
            return get_store().find_attribute_user(DEFAULTREP_NAME) != null;
        }
    }
    
    /**
     * Sets the "defaultrep" attribute
     */
    @Override
public void setDefaultrep(java.lang.String defaultrep)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(DEFAULTREP_NAME);
            // Creating the attribute on first write lets this setter work whether or not the
            // document already has one.
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(DEFAULTREP_NAME);
            }
            target.setStringValue(defaultrep);
        }
    }
    
    /**
     * Sets (as xml) the "defaultrep" attribute
     */
    @Override
public void xsetDefaultrep(RepositoryNameType defaultrep)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RepositoryNameType target = null;
            target = (RepositoryNameType)get_store().find_attribute_user(DEFAULTREP_NAME);
            if (target == null)
            {
                target = (RepositoryNameType)get_store().add_attribute_user(DEFAULTREP_NAME);
            }
            // The typed value is copied into the attribute; the passed object is not stored
            // itself.
            target.set(defaultrep);
        }
    }
    
    /**
     * Unsets the "defaultrep" attribute
     */
    @Override
public void unsetDefaultrep()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getDefaultrep returns null and isSetDefaultrep returns false.
            get_store().remove_attribute(DEFAULTREP_NAME);
        }
    }
    /**
     * This is a complex type.
     */
    public static class MapImpl extends XmlComplexContentImpl implements Map
    {
        private static final long serialVersionUID = 1L;
        
        public MapImpl(SchemaType sType)
        {
            super(sType);
        }
        
        /**
         * Both attribute names are unqualified, so they appear on each map element without a
         * namespace prefix.
         */
        private static final QName VIEWCVSNAME_NAME = new QName("", "viewcvsname");
        private static final QName REP_NAME = new QName("", "rep");
        
        
        /**
         * Gets the "viewcvsname" attribute
         */
        @Override
public java.lang.String getViewcvsname()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Reads the attribute from this map entry's own store, not from the parent mapper.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VIEWCVSNAME_NAME);
                if (target == null)
                {
                    return null;
                }
                // Null is returned above for a missing attribute; here the stored text comes back
                // as it is.
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "viewcvsname" attribute
         */
        @Override
public org.apache.xmlbeans.XmlString xgetViewcvsname()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VIEWCVSNAME_NAME);
                // The live XmlString, or null when absent; there is no isSet method for this
                // attribute, so this null check is the way to test presence.
                return target;
            }
        }
        
        /**
         * Sets the "viewcvsname" attribute
         */
        @Override
public void setViewcvsname(java.lang.String viewcvsname)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(VIEWCVSNAME_NAME);
                if (target == null)
                {
                    // The attribute is added on first write, so later calls overwrite the same
                    // node.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(VIEWCVSNAME_NAME);
                }
                target.setStringValue(viewcvsname);
            }
        }
        
        /**
         * Sets (as xml) the "viewcvsname" attribute
         */
        @Override
public void xsetViewcvsname(org.apache.xmlbeans.XmlString viewcvsname)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString)get_store().find_attribute_user(VIEWCVSNAME_NAME);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString)get_store().add_attribute_user(VIEWCVSNAME_NAME);
                }
                // Copies the content of the given XmlString into the attribute.
                target.set(viewcvsname);
            }
        }
        
        /**
         * Gets the "rep" attribute
         */
        @Override
public java.lang.String getRep()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // An absent rep attribute reads as null, in the same way as viewcvsname.
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REP_NAME);
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }
        
        /**
         * Gets (as xml) the "rep" attribute
         */
        @Override
public RepositoryNameType xgetRep()
        {
            synchronized (monitor())
            {
                check_orphaned();
                RepositoryNameType target = null;
                // Typed with the same RepositoryNameType schema type as the parent's defaultrep
                // attribute.
                target = (RepositoryNameType)get_store().find_attribute_user(REP_NAME);
                return target;
            }
        }
        
        /**
         * Sets the "rep" attribute
         */
        @Override
public void setRep(java.lang.String rep)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue)get_store().find_attribute_user(REP_NAME);
                if (target == null)
                {
                    // Created only when missing, so an entry never gains a second rep attribute.
                    target = (org.apache.xmlbeans.SimpleValue)get_store().add_attribute_user(REP_NAME);
                }
                target.setStringValue(rep);
            }
        }
        
        /**
         * Sets (as xml) the "rep" attribute
         */
        @Override
public void xsetRep(RepositoryNameType rep)
        {
            synchronized (monitor())
            {
                check_orphaned();
                RepositoryNameType target = null;
                target = (RepositoryNameType)get_store().find_attribute_user(REP_NAME);
                if (target == null)
                {
                    target = (RepositoryNameType)get_store().add_attribute_user(REP_NAME);
                }
                // The value is copied in, so later changes to the argument do not reach the
                // document.
                target.set(rep);
            }
        }
    }
}
