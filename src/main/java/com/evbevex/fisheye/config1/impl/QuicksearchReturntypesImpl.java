/*
 * Reads and writes five optional float attributes of one XML element: path, branch, tag, changeset
 * and filerevision. It works through the XmlBeans store behind this object. Each attribute has the
 * same six accessors: a float getter and an XmlFloat getter that fall back to the schema default,
 * an isSet test that ignores defaults, two setters that reuse or create the attribute, and an
 * unset that removes it. Every accessor first takes the lock from monitor() and then calls
 * check_orphaned(), so access to one document is serialized and a detached object fails before it
 * touches the store.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.QuicksearchReturntypes;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class QuicksearchReturntypesImpl extends XmlComplexContentImpl implements QuicksearchReturntypes
{
    /**
     * Fixed serialization version for this Serializable type; changing it makes instances
     * serialized under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Hands the schema type to the base class, which uses it to describe this element's content
     * and the attribute defaults consulted by the getters below.
     */
    public QuicksearchReturntypesImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Attribute names use the empty namespace URI, so they match only unprefixed attributes such
     * as path="1.5"; a namespaced attribute with the same local name is not found by any accessor
     * here.
     */
    private static final QName PATH_QNAME = new QName("", "path");
    private static final QName BRANCH_QNAME = new QName("", "branch");
    private static final QName TAG_QNAME = new QName("", "tag");
    private static final QName CHANGESET_QNAME = new QName("", "changeset");
    private static final QName FILEREVISION_QNAME = new QName("", "filerevision");

    /**
     * Gets the "path" attribute
     */
    public float getPath()
    {
        // Holding the lock across the lookup and the default fallback keeps another thread from
        // changing the attribute between the two steps.
        synchronized (monitor())
        {
            // Throws if this object has been removed from its document, before any store access
            // happens.
            check_orphaned();
            SimpleValue target = null;
            // find_attribute_user returns only an attribute that is actually written in the
            // document; null means the attribute is absent.
            target = (SimpleValue)get_store().find_attribute_user(PATH_QNAME);
            if (target == null)
            {
                // An absent attribute falls back to the default declared for path in the schema
                // type, if there is one.
                target = (SimpleValue)get_default_attribute_value(PATH_QNAME);
            }
            if (target == null)
            {
                // With neither a value nor a default the result is 0.0f, which cannot be told
                // apart from an explicit path="0"; use isSetPath to distinguish them.
                return 0.0f;
            }
            // Converts the attribute's lexical value to a float, so path="2.5" yields 2.5f.
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "path" attribute
     */
    public XmlFloat xgetPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(PATH_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_default_attribute_value(PATH_QNAME);
            }
            // Unlike getPath, this hands back the XmlFloat value object itself: the document's
            // attribute when present, otherwise the default, and null when neither exists, so
            // callers must check for null.
            return target;
        }
    }

    /**
     * True if has "path" attribute
     */
    public boolean isSetPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Checks only the document, so a value that comes from a schema default counts as not
            // set.
            return get_store().find_attribute_user(PATH_QNAME) != null;
        }
    }

    /**
     * Sets the "path" attribute
     */
    public void setPath(float path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Looking up an existing attribute before adding one keeps a single path attribute on
            // the element; because the lock is held, no other thread can add one between the find
            // and the add.
            target = (SimpleValue)get_store().find_attribute_user(PATH_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(PATH_QNAME);
            }
            // Writes the float as the attribute's value; calling it again replaces the previous
            // value.
            target.setFloatValue(path);
        }
    }

    /**
     * Sets (as xml) the "path" attribute
     */
    public void xsetPath(XmlFloat path)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(PATH_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_attribute_user(PATH_QNAME);
            }
            // Copies the value held by the given XmlFloat into this element's path attribute,
            // creating the attribute first if needed.
            target.set(path);
        }
    }

    /**
     * Unsets the "path" attribute
     */
    public void unsetPath()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Once removed, getPath and xgetPath fall back to the schema default again, and
            // isSetPath returns false.
            get_store().remove_attribute(PATH_QNAME);
        }
    }

    /**
     * Gets the "branch" attribute
     */
    public float getBranch()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Same lookup order as getPath: the attribute in the document, then the schema default
            // for branch, then 0.0f.
            target = (SimpleValue)get_store().find_attribute_user(BRANCH_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_default_attribute_value(BRANCH_QNAME);
            }
            if (target == null)
            {
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "branch" attribute
     */
    public XmlFloat xgetBranch()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(BRANCH_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_default_attribute_value(BRANCH_QNAME);
            }
            // Returns null when branch is absent and no default is declared.
            return target;
        }
    }

    /**
     * True if has "branch" attribute
     */
    public boolean isSetBranch()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True only for a branch attribute present in the document, not one supplied by a
            // default.
            return get_store().find_attribute_user(BRANCH_QNAME) != null;
        }
    }

    /**
     * Sets the "branch" attribute
     */
    public void setBranch(float branch)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(BRANCH_QNAME);
            if (target == null)
            {
                // Adds the branch attribute only when it is missing, so repeated calls update one
                // attribute.
                target = (SimpleValue)get_store().add_attribute_user(BRANCH_QNAME);
            }
            target.setFloatValue(branch);
        }
    }

    /**
     * Sets (as xml) the "branch" attribute
     */
    public void xsetBranch(XmlFloat branch)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(BRANCH_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_attribute_user(BRANCH_QNAME);
            }
            target.set(branch);
        }
    }

    /**
     * Unsets the "branch" attribute
     */
    public void unsetBranch()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Afterwards getBranch reports the default, or 0.0f without one.
            get_store().remove_attribute(BRANCH_QNAME);
        }
    }

    /**
     * Gets the "tag" attribute
     */
    public float getTag()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TAG_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_default_attribute_value(TAG_QNAME);
            }
            if (target == null)
            {
                // Reached only when tag is absent and has no default; an explicit tag="0" would
                // give the same 0.0f.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "tag" attribute
     */
    public XmlFloat xgetTag()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(TAG_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_default_attribute_value(TAG_QNAME);
            }
            // Null when the tag attribute is missing and no default exists.
            return target;
        }
    }

    /**
     * True if has "tag" attribute
     */
    public boolean isSetTag()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(TAG_QNAME) != null;
        }
    }

    /**
     * Sets the "tag" attribute
     */
    public void setTag(float tag)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TAG_QNAME);
            if (target == null)
            {
                // Creates the tag attribute on first write; later writes reuse it.
                target = (SimpleValue)get_store().add_attribute_user(TAG_QNAME);
            }
            target.setFloatValue(tag);
        }
    }

    /**
     * Sets (as xml) the "tag" attribute
     */
    public void xsetTag(XmlFloat tag)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(TAG_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_attribute_user(TAG_QNAME);
            }
            target.set(tag);
        }
    }

    /**
     * Unsets the "tag" attribute
     */
    public void unsetTag()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // isSetTag returns false after this call.
            get_store().remove_attribute(TAG_QNAME);
        }
    }

    /**
     * Gets the "changeset" attribute
     */
    public float getChangeset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CHANGESET_QNAME);
            if (target == null)
            {
                // Default fallback for changeset follows the same order as for the other
                // attributes.
                target = (SimpleValue)get_default_attribute_value(CHANGESET_QNAME);
            }
            if (target == null)
            {
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "changeset" attribute
     */
    public XmlFloat xgetChangeset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(CHANGESET_QNAME);
            if (target == null)
            {
                // Callers must handle null here when changeset is absent without a default.
                target = (XmlFloat)get_default_attribute_value(CHANGESET_QNAME);
            }
            return target;
        }
    }

    /**
     * True if has "changeset" attribute
     */
    public boolean isSetChangeset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(CHANGESET_QNAME) != null;
        }
    }

    /**
     * Sets the "changeset" attribute
     */
    public void setChangeset(float changeset)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CHANGESET_QNAME);
            if (target == null)
            {
                // Find-then-add under the same lock keeps one changeset attribute even with
                // concurrent setters on this document.
                target = (SimpleValue)get_store().add_attribute_user(CHANGESET_QNAME);
            }
            target.setFloatValue(changeset);
        }
    }

    /**
     * Sets (as xml) the "changeset" attribute
     */
    public void xsetChangeset(XmlFloat changeset)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(CHANGESET_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_attribute_user(CHANGESET_QNAME);
            }
            // Copies the value out of the given XmlFloat rather than using the object as the
            // attribute.
            target.set(changeset);
        }
    }

    /**
     * Unsets the "changeset" attribute
     */
    public void unsetChangeset()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal the getters report the changeset default, or 0.0f without one.
            get_store().remove_attribute(CHANGESET_QNAME);
        }
    }

    /**
     * Gets the "filerevision" attribute
     */
    public float getFilerevision()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(FILEREVISION_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_default_attribute_value(FILEREVISION_QNAME);
            }
            if (target == null)
            {
                // Returns 0.0f for a missing filerevision with no default; check isSetFilerevision
                // to tell that from an explicit zero.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "filerevision" attribute
     */
    public XmlFloat xgetFilerevision()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(FILEREVISION_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_default_attribute_value(FILEREVISION_QNAME);
            }
            // Null when filerevision is absent and has no default.
            return target;
        }
    }

    /**
     * True if has "filerevision" attribute
     */
    public boolean isSetFilerevision()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Ignores schema defaults and reports only what is written in the document.
            return get_store().find_attribute_user(FILEREVISION_QNAME) != null;
        }
    }

    /**
     * Sets the "filerevision" attribute
     */
    public void setFilerevision(float filerevision)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(FILEREVISION_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_attribute_user(FILEREVISION_QNAME);
            }
            target.setFloatValue(filerevision);
        }
    }

    /**
     * Sets (as xml) the "filerevision" attribute
     */
    public void xsetFilerevision(XmlFloat filerevision)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(FILEREVISION_QNAME);
            if (target == null)
            {
                // Creates the filerevision attribute if missing, then copies the XmlFloat's value
                // into it.
                target = (XmlFloat)get_store().add_attribute_user(FILEREVISION_QNAME);
            }
            target.set(filerevision);
        }
    }

    /**
     * Unsets the "filerevision" attribute
     */
    public void unsetFilerevision()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removing filerevision leaves the other four attributes untouched.
            get_store().remove_attribute(FILEREVISION_QNAME);
        }
    }
}
