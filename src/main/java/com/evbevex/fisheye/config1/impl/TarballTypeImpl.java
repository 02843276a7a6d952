/*
 * Binds a tarball configuration XML element to Java objects. The element has a repeatable exclude
 * child element, each with optional dir and tree string attributes, plus an enabled boolean
 * attribute and an optional non-negative maxFileCount attribute. Every accessor takes the object's
 * monitor, calls check_orphaned, and then reads or edits the underlying XMLBeans store, so the
 * Java object keeps no copy of the data and each call sees the current document. Setters look the
 * attribute up and create it on first write. Getters handle absence differently: enabled falls
 * back to false, and maxFileCount falls back to the schema default or null.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.TarballType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML tarballType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class TarballTypeImpl extends XmlComplexContentImpl implements TarballType
{
    private static final long serialVersionUID = 1L;

    /**
     * Passes the schema type to the base class; no fields need initialising here because all
     * element and attribute data lives in the store, not in this object.
     */
    public TarballTypeImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * The element name is namespace-qualified while the attribute names below use the empty
     * namespace, so an exclude child matches only in the config-1 namespace, whereas enabled and
     * maxFileCount must appear as unprefixed attributes.
     */
    private static final QName EXCLUDE_QNAME = new QName("http://www.evbevex.com/fisheye/config-1", "exclude");
    private static final QName ENABLED_QNAME = new QName("", "enabled");
    private static final QName MAX_FILE_COUNT_QNAME = new QName("", "maxFileCount");

    /**
     * Gets array of all "exclude" elements
     */
    public TarballType.Exclude[] getExcludeArray()
    {
        // Holding monitor() keeps the find and copy below from interleaving with another thread's
        // edit made through the same lock.
        synchronized (monitor())
        {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Collects every exclude child in document order; the returned array is a fresh one,
            // so reassigning or nulling its slots does not change the document, though each
            // element is the bound exclude object itself.
            get_store().find_all_element_users(EXCLUDE_QNAME, targetList);
            TarballType.Exclude[] result = new TarballType.Exclude[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "exclude" element
     */
    public TarballType.Exclude getExcludeArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TarballType.Exclude target = null;
            target = (TarballType.Exclude) get_store().find_element_user(EXCLUDE_QNAME, i);
            // A null result means no exclude child exists at position i, which is reported as
            // IndexOutOfBoundsException; with two exclude children, i = 0 and i = 1 succeed and i
            // = 2 throws.
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "exclude" element
     */
    public int sizeOfExcludeArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(EXCLUDE_QNAME);
        }
    }

    /**
     * Sets array of all "exclude" element
     */
    public void setExcludeArray(TarballType.Exclude[] excludeArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Delegates to the base-class helper, which makes the set of exclude children follow
            // the given array in order.
            arraySetterHelper(excludeArray, EXCLUDE_QNAME);
        }
    }

    /**
     * Sets ith "exclude" element
     */
    public void setExcludeArray(int i, TarballType.Exclude exclude)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TarballType.Exclude target = null;
            target = (TarballType.Exclude) get_store().find_element_user(EXCLUDE_QNAME, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Writes the argument's content into the existing child at i instead of attaching the
            // passed object, so the number of exclude children stays the same and an out-of-range
            // i fails before anything changes.
            target.set(exclude);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "exclude" element
     */
    public TarballType.Exclude insertNewExclude(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TarballType.Exclude target = null;
            // Inserts a new empty exclude at position i, shifting the existing child at i and all
            // later ones up by one; inserting at 0 into [a, b] gives [new, a, b].
            target = (TarballType.Exclude) get_store().insert_element_user(EXCLUDE_QNAME, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "exclude" element
     */
    public TarballType.Exclude addNewExclude()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TarballType.Exclude target = null;
            // The new child goes after the last existing exclude and is returned already attached,
            // so callers fill it in by calling setDir or setTree on it.
            target = (TarballType.Exclude) get_store().add_element_user(EXCLUDE_QNAME);
            return target;
        }
    }

    /**
     * Removes the ith "exclude" element
     */
    public void removeExclude(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later exclude children shift down one position, so removing index 0 from [a, b, c]
            // leaves [b, c]; removing several by ascending index would skip elements, so remove
            // from the highest index down.
            get_store().remove_element(EXCLUDE_QNAME, i);
        }
    }

    /**
     * Gets the "enabled" attribute
     */
    public boolean getEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ENABLED_QNAME);
            // An absent enabled attribute reads as false without consulting any schema default,
            // unlike getMaxFileCount below.
            if (target == null)
            {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "enabled" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Returns null when the attribute is absent, so only this form lets a caller tell a
            // missing attribute from an explicit false.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(ENABLED_QNAME);
            return target;
        }
    }

    /**
     * Sets the "enabled" attribute
     */
    public void setEnabled(boolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ENABLED_QNAME);
            // The attribute is created on first write, so after any setEnabled call xgetEnabled no
            // longer returns null.
            if (target == null)
            {
                target = (SimpleValue) get_store().add_attribute_user(ENABLED_QNAME);
            }
            target.setBooleanValue(enabled);
        }
    }

    /**
     * Sets (as xml) the "enabled" attribute
     */
    public void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(ENABLED_QNAME);
            if (target == null)
            {
                // Same find-or-create step as setEnabled, but the new value comes from an
                // XmlBoolean instead of a primitive.
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(ENABLED_QNAME);
            }
            target.set(enabled);
        }
    }

    /**
     * Gets the "maxFileCount" attribute
     */
    public java.math.BigInteger getMaxFileCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MAX_FILE_COUNT_QNAME);
            if (target == null)
            {
                // When the attribute is absent, the value falls back to the schema's default for
                // maxFileCount; null comes back only if the attribute is missing and the schema
                // also gives no default.
                target = (SimpleValue) get_default_attribute_value(MAX_FILE_COUNT_QNAME);
            }
            if (target == null)
            {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }

    /**
     * Gets (as xml) the "maxFileCount" attribute
     */
    public org.apache.xmlbeans.XmlNonNegativeInteger xgetMaxFileCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger) get_store().find_attribute_user(MAX_FILE_COUNT_QNAME);
            if (target == null)
            {
                // The result may be the schema default rather than an attribute stored in this
                // document, so a non-null return does not prove presence; use isSetMaxFileCount
                // for that.
                target = (org.apache.xmlbeans.XmlNonNegativeInteger) get_default_attribute_value(MAX_FILE_COUNT_QNAME);
            }
            return target;
        }
    }

    /**
     * True if has "maxFileCount" attribute
     */
    public boolean isSetMaxFileCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks only for a stored attribute and ignores defaults, so it can return false
            // while getMaxFileCount returns a non-null default.
            return get_store().find_attribute_user(MAX_FILE_COUNT_QNAME) != null;
        }
    }

    /**
     * Sets the "maxFileCount" attribute
     */
    public void setMaxFileCount(java.math.BigInteger maxFileCount)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MAX_FILE_COUNT_QNAME);
            if (target == null)
            {
                // Created on first write, matching the find-or-create pattern of the other
                // setters.
                target = (SimpleValue) get_store().add_attribute_user(MAX_FILE_COUNT_QNAME);
            }
            target.setBigIntegerValue(maxFileCount);
        }
    }

    /**
     * Sets (as xml) the "maxFileCount" attribute
     */
    public void xsetMaxFileCount(org.apache.xmlbeans.XmlNonNegativeInteger maxFileCount)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlNonNegativeInteger target = null;
            target = (org.apache.xmlbeans.XmlNonNegativeInteger) get_store().find_attribute_user(MAX_FILE_COUNT_QNAME);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlNonNegativeInteger) get_store().add_attribute_user(MAX_FILE_COUNT_QNAME);
            }
            target.set(maxFileCount);
        }
    }

    /**
     * Unsets the "maxFileCount" attribute
     */
    public void unsetMaxFileCount()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, isSetMaxFileCount returns false and getMaxFileCount falls back to the
            // schema default again.
            get_store().remove_attribute(MAX_FILE_COUNT_QNAME);
        }
    }
    /**
     * An XML exclude(@http://www.evbevex.com/fisheye/config-1).
     *
     * This is a complex type.
     */
    public static class ExcludeImpl extends XmlComplexContentImpl implements TarballType.Exclude
    {
        private static final long serialVersionUID = 1L;

        public ExcludeImpl(SchemaType sType)
        {
            super(sType);
        }

        /**
         * Both attribute names are unqualified; an exclude may carry dir, tree, both or neither,
         * and each one is tested separately with isSetDir or isSetTree.
         */
        private static final QName DIR_QNAME = new QName("", "dir");
        private static final QName TREE_QNAME = new QName("", "tree");

        /**
         * Gets the "dir" attribute
         */
        public java.lang.String getDir()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DIR_QNAME);
                // A missing dir reads as null, and no schema default is consulted, unlike
                // maxFileCount on the outer type.
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "dir" attribute
         */
        public org.apache.xmlbeans.XmlString xgetDir()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(DIR_QNAME);
                return target;
            }
        }

        /**
         * True if has "dir" attribute
         */
        public boolean isSetDir()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(DIR_QNAME) != null;
            }
        }

        /**
         * Sets the "dir" attribute
         */
        public void setDir(java.lang.String dir)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(DIR_QNAME);
                if (target == null)
                {
                    // Creates dir on first write, so isSetDir is true afterwards.
                    target = (SimpleValue) get_store().add_attribute_user(DIR_QNAME);
                }
                target.setStringValue(dir);
            }
        }

        /**
         * Sets (as xml) the "dir" attribute
         */
        public void xsetDir(org.apache.xmlbeans.XmlString dir)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(DIR_QNAME);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(DIR_QNAME);
                }
                target.set(dir);
            }
        }

        /**
         * Unsets the "dir" attribute
         */
        public void unsetDir()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getDir and xgetDir return null and isSetDir returns false.
                get_store().remove_attribute(DIR_QNAME);
            }
        }

        /**
         * Gets the "tree" attribute
         */
        public java.lang.String getTree()
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TREE_QNAME);
                // A missing tree reads as null, with no default lookup, the same as dir.
                if (target == null)
                {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "tree" attribute
         */
        public org.apache.xmlbeans.XmlString xgetTree()
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(TREE_QNAME);
                return target;
            }
        }

        /**
         * True if has "tree" attribute
         */
        public boolean isSetTree()
        {
            synchronized (monitor())
            {
                check_orphaned();
                return get_store().find_attribute_user(TREE_QNAME) != null;
            }
        }

        /**
         * Sets the "tree" attribute
         */
        public void setTree(java.lang.String tree)
        {
            synchronized (monitor())
            {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(TREE_QNAME);
                if (target == null)
                {
                    // Creates tree on first write, so isSetTree is true afterwards.
                    target = (SimpleValue) get_store().add_attribute_user(TREE_QNAME);
                }
                target.setStringValue(tree);
            }
        }

        /**
         * Sets (as xml) the "tree" attribute
         */
        public void xsetTree(org.apache.xmlbeans.XmlString tree)
        {
            synchronized (monitor())
            {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(TREE_QNAME);
                if (target == null)
                {
                    target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(TREE_QNAME);
                }
                target.set(tree);
            }
        }

        /**
         * Unsets the "tree" attribute
         */
        public void unsetTree()
        {
            synchronized (monitor())
            {
                check_orphaned();
                // After removal, getTree and xgetTree return null and isSetTree returns false.
                get_store().remove_attribute(TREE_QNAME);
            }
        }
    }
}
