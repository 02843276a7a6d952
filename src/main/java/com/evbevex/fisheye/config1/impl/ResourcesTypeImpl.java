/*
 * Gives typed, lock-guarded access to two optional child elements, incrementalIndexThreads and
 * initialIndexThreads, each holding a ResourceCountType with min and max bounds. Unlike
 * attributes, these are namespace-qualified elements, and every accessor works on the first
 * occurrence (index 0). Getters return null when the element is missing. Set copies a value into
 * the first element, creating it if needed, while addNew always appends a fresh empty element.
 * Unset deletes only the first occurrence.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.ResourceCountType;
import com.evbevex.fisheye.config1.ResourcesType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML ResourcesType.
 *
 * This is a complex type.
 */
public class ResourcesTypeImpl extends XmlComplexContentImpl implements ResourcesType
{
    private static final long serialVersionUID = 1L;
    
    public ResourcesTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Both element keys carry the config namespace, so unqualified elements with the same local
     * name do not match.
     */
    private static final QName INCREMENTALINDEXTHREADS$0 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "incrementalIndexThreads");
    private static final QName INITIALINDEXTHREADS$2 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "initialIndexThreads");
    
    
    /**
     * Gets the "incrementalIndexThreads" element
     */
    @Override
    public ResourceCountType getIncrementalIndexThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResourceCountType target = null;
            // Index 0 selects the first occurrence, so if several elements exist, later ones are
            // never returned here.
            target = (ResourceCountType)get_store().find_element_user(INCREMENTALINDEXTHREADS$0, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "incrementalIndexThreads" element
     */
    @Override
    public boolean isSetIncrementalIndexThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // The count covers every occurrence, so this is true whenever at least one element
            // exists, even if more than one does.
            return get_store().count_elements(INCREMENTALINDEXTHREADS$0) != 0;
        }
    }
    
    /**
     * Sets the "incrementalIndexThreads" element
     */
    @Override
    public void setIncrementalIndexThreads(ResourceCountType incrementalIndexThreads)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResourceCountType target = null;
            target = (ResourceCountType)get_store().find_element_user(INCREMENTALINDEXTHREADS$0, 0);
            if (target == null)
            {
                // A new element is appended only when none exists; otherwise the first one is
                // overwritten in place.
                target = (ResourceCountType)get_store().add_element_user(INCREMENTALINDEXTHREADS$0);
            }
            // XmlObject.set copies the argument's content, including its min and max attributes,
            // into the stored element, so later edits to the argument do not reach this document.
            target.set(incrementalIndexThreads);
        }
    }
    
    /**
     * Appends and returns a new empty "incrementalIndexThreads" element
     */
    @Override
    public ResourceCountType addNewIncrementalIndexThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResourceCountType target = null;
            // Appends unconditionally, with no check for an existing element: calling this after
            // setIncrementalIndexThreads leaves two elements, and getIncrementalIndexThreads still
            // returns the first.
            target = (ResourceCountType)get_store().add_element_user(INCREMENTALINDEXTHREADS$0);
            return target;
        }
    }
    
    /**
     * Unsets the "incrementalIndexThreads" element
     */
    @Override
    public void unsetIncrementalIndexThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first occurrence is removed, so if two exist, one remains and
            // isSetIncrementalIndexThreads stays true.
            get_store().remove_element(INCREMENTALINDEXTHREADS$0, 0);
        }
    }
    
    /**
     * Gets the "initialIndexThreads" element
     */
    @Override
    public ResourceCountType getInitialIndexThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResourceCountType target = null;
            // A missing element yields null; no default element is created by reading.
            target = (ResourceCountType)get_store().find_element_user(INITIALINDEXTHREADS$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "initialIndexThreads" element
     */
    @Override
    public boolean isSetInitialIndexThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts every occurrence and is true when there is at least one.
            return get_store().count_elements(INITIALINDEXTHREADS$2) != 0;
        }
    }
    
    /**
     * Sets the "initialIndexThreads" element
     */
    @Override
    public void setInitialIndexThreads(ResourceCountType initialIndexThreads)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResourceCountType target = null;
            target = (ResourceCountType)get_store().find_element_user(INITIALINDEXTHREADS$2, 0);
            if (target == null)
            {
                // The element is created only when none exists, so the first element is reused.
                target = (ResourceCountType)get_store().add_element_user(INITIALINDEXTHREADS$2);
            }
            target.set(initialIndexThreads);
        }
    }
    
    /**
     * Appends and returns a new empty "initialIndexThreads" element
     */
    @Override
    public ResourceCountType addNewInitialIndexThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ResourceCountType target = null;
            // Always adds a new element, even when one is already present.
            target = (ResourceCountType)get_store().add_element_user(INITIALINDEXTHREADS$2);
            return target;
        }
    }
    
    /**
     * Unsets the "initialIndexThreads" element
     */
    @Override
    public void unsetInitialIndexThreads()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes index 0 only, and any further occurrences stay.
            get_store().remove_element(INITIALINDEXTHREADS$2, 0);
        }
    }
}
