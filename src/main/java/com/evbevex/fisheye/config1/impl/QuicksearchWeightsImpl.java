/*
 * Reads and writes the content of one element that carries up to two child elements, fields and
 * returntypes, plus three optional float attributes: primary-fields, secondary-fields and
 * date-dropoff. The children are read and written as QuicksearchFields and QuicksearchReturntypes
 * objects; the returntypes child carries its own float attributes, as handled in
 * QuicksearchReturntypesImpl. Child accessors work on the first matching element in the store,
 * while attribute accessors follow the same find, default and create pattern used for plain float
 * attributes. Every method takes the lock from monitor() and calls check_orphaned() before
 * touching the store.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.QuicksearchFields;
import com.evbevex.fisheye.config1.QuicksearchReturntypes;
import com.evbevex.fisheye.config1.QuicksearchWeights;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class QuicksearchWeightsImpl extends XmlComplexContentImpl implements QuicksearchWeights
{
    /**
     * Fixed serialization version; changing it breaks reading previously serialized instances.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The schema type passed here describes this element, including its child elements and
     * attribute defaults.
     */
    public QuicksearchWeightsImpl(SchemaType sType)
    {
        super(sType);
    }

    /**
     * Child elements are matched in the config namespace, so an unqualified fields element is not
     * found by these accessors.
     */
    private static final QName FIELDS_QNAME = new QName("http://www.evbevex.com/fisheye/config-1", "fields");
    private static final QName RETURNTYPES_QNAME = new QName("http://www.evbevex.com/fisheye/config-1", "returntypes");
    /**
     * Attributes use the empty namespace, so only unprefixed primary-fields, secondary-fields and
     * date-dropoff attributes match.
     */
    private static final QName PRIMARYFIELDS_QNAME = new QName("", "primary-fields");
    private static final QName SECONDARYFIELDS_QNAME = new QName("", "secondary-fields");
    private static final QName DATEDROPOFF_QNAME = new QName("", "date-dropoff");

    /**
     * Gets the "fields" element
     */
    public QuicksearchFields getFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            QuicksearchFields target = null;
            // Index 0 selects the first fields child; if several exist, the rest are not reached
            // by this getter.
            target = (QuicksearchFields)get_store().find_element_user(FIELDS_QNAME, 0);
            if (target == null)
            {
                // No schema default applies to child elements, so a missing fields element yields
                // null.
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "fields" element
     */
    public boolean isSetFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts the fields children rather than looking one up, so any number above zero
            // counts as set.
            return get_store().count_elements(FIELDS_QNAME) != 0;
        }
    }

    /**
     * Sets the "fields" element
     */
    public void setFields(QuicksearchFields fields)
    {
        synchronized (monitor())
        {
            check_orphaned();
            QuicksearchFields target = null;
            // Reuses the first fields child if one exists, otherwise appends a new one, so
            // setFields never adds a second child.
            target = (QuicksearchFields)get_store().find_element_user(FIELDS_QNAME, 0);
            if (target == null)
            {
                target = (QuicksearchFields)get_store().add_element_user(FIELDS_QNAME);
            }
            // Copies the content of the given QuicksearchFields into the child that lives in this
            // document.
            target.set(fields);
        }
    }

    /**
     * Appends and returns a new empty "fields" element
     */
    public QuicksearchFields addNewFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            QuicksearchFields target = null;
            // Appends on every call, even when a fields child already exists; two calls leave two
            // fields elements, and getFields still returns the first.
            target = (QuicksearchFields)get_store().add_element_user(FIELDS_QNAME);
            return target;
        }
    }

    /**
     * Unsets the "fields" element
     */
    public void unsetFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first fields child; any later ones stay in the document.
            get_store().remove_element(FIELDS_QNAME, 0);
        }
    }

    /**
     * Gets the "returntypes" element
     */
    public QuicksearchReturntypes getReturntypes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            QuicksearchReturntypes target = null;
            // Returns the first returntypes child, whose float attributes can then be read through
            // its own getters, or null when there is none.
            target = (QuicksearchReturntypes)get_store().find_element_user(RETURNTYPES_QNAME, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "returntypes" element
     */
    public boolean isSetReturntypes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one returntypes child exists.
            return get_store().count_elements(RETURNTYPES_QNAME) != 0;
        }
    }

    /**
     * Sets the "returntypes" element
     */
    public void setReturntypes(QuicksearchReturntypes returntypes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            QuicksearchReturntypes target = null;
            target = (QuicksearchReturntypes)get_store().find_element_user(RETURNTYPES_QNAME, 0);
            if (target == null)
            {
                target = (QuicksearchReturntypes)get_store().add_element_user(RETURNTYPES_QNAME);
            }
            // Copies the given returntypes content, including its attributes, into the existing or
            // newly added child.
            target.set(returntypes);
        }
    }

    /**
     * Appends and returns a new empty "returntypes" element
     */
    public QuicksearchReturntypes addNewReturntypes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            QuicksearchReturntypes target = null;
            // Appends a new empty returntypes child on each call, without checking for an existing
            // one.
            target = (QuicksearchReturntypes)get_store().add_element_user(RETURNTYPES_QNAME);
            return target;
        }
    }

    /**
     * Unsets the "returntypes" element
     */
    public void unsetReturntypes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first returntypes child only.
            get_store().remove_element(RETURNTYPES_QNAME, 0);
        }
    }

    /**
     * Gets the "primary-fields" attribute
     */
    public float getPrimaryFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // Tries the attribute in the document first, then the schema default for
            // primary-fields.
            target = (SimpleValue)get_store().find_attribute_user(PRIMARYFIELDS_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_default_attribute_value(PRIMARYFIELDS_QNAME);
            }
            if (target == null)
            {
                // Without a value or a default the result is 0.0f, the same as an explicit
                // primary-fields="0".
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "primary-fields" attribute
     */
    public XmlFloat xgetPrimaryFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(PRIMARYFIELDS_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_default_attribute_value(PRIMARYFIELDS_QNAME);
            }
            // Returns null when primary-fields is absent and has no default, unlike
            // getPrimaryFields.
            return target;
        }
    }

    /**
     * True if has "primary-fields" attribute
     */
    public boolean isSetPrimaryFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Ignores defaults, so it tells an explicit zero from a missing attribute.
            return get_store().find_attribute_user(PRIMARYFIELDS_QNAME) != null;
        }
    }

    /**
     * Sets the "primary-fields" attribute
     */
    public void setPrimaryFields(float primaryFields)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(PRIMARYFIELDS_QNAME);
            if (target == null)
            {
                // Adds the attribute only if it is missing, so repeated sets update one
                // primary-fields attribute.
                target = (SimpleValue)get_store().add_attribute_user(PRIMARYFIELDS_QNAME);
            }
            target.setFloatValue(primaryFields);
        }
    }

    /**
     * Sets (as xml) the "primary-fields" attribute
     */
    public void xsetPrimaryFields(XmlFloat primaryFields)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(PRIMARYFIELDS_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_attribute_user(PRIMARYFIELDS_QNAME);
            }
            // Copies the XmlFloat's value into the primary-fields attribute, which is created
            // first if absent.
            target.set(primaryFields);
        }
    }

    /**
     * Unsets the "primary-fields" attribute
     */
    public void unsetPrimaryFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After removal, getPrimaryFields falls back to the default or 0.0f.
            get_store().remove_attribute(PRIMARYFIELDS_QNAME);
        }
    }

    /**
     * Gets the "secondary-fields" attribute
     */
    public float getSecondaryFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SECONDARYFIELDS_QNAME);
            if (target == null)
            {
                target = (SimpleValue)get_default_attribute_value(SECONDARYFIELDS_QNAME);
            }
            if (target == null)
            {
                // A secondary-fields value of 0.0f may mean absent; isSetSecondaryFields settles
                // it.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "secondary-fields" attribute
     */
    public XmlFloat xgetSecondaryFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(SECONDARYFIELDS_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_default_attribute_value(SECONDARYFIELDS_QNAME);
            }
            // Null when secondary-fields is missing and no default is declared.
            return target;
        }
    }

    /**
     * True if has "secondary-fields" attribute
     */
    public boolean isSetSecondaryFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(SECONDARYFIELDS_QNAME) != null;
        }
    }

    /**
     * Sets the "secondary-fields" attribute
     */
    public void setSecondaryFields(float secondaryFields)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(SECONDARYFIELDS_QNAME);
            if (target == null)
            {
                // Find-then-add runs under the lock, so concurrent setters on one document still
                // end with a single attribute.
                target = (SimpleValue)get_store().add_attribute_user(SECONDARYFIELDS_QNAME);
            }
            target.setFloatValue(secondaryFields);
        }
    }

    /**
     * Sets (as xml) the "secondary-fields" attribute
     */
    public void xsetSecondaryFields(XmlFloat secondaryFields)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(SECONDARYFIELDS_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_attribute_user(SECONDARYFIELDS_QNAME);
            }
            target.set(secondaryFields);
        }
    }

    /**
     * Unsets the "secondary-fields" attribute
     */
    public void unsetSecondaryFields()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // isSetSecondaryFields returns false afterwards.
            get_store().remove_attribute(SECONDARYFIELDS_QNAME);
        }
    }

    /**
     * Gets the "date-dropoff" attribute
     */
    public float getDateDropoff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DATEDROPOFF_QNAME);
            if (target == null)
            {
                // Falls back to the date-dropoff default declared in the schema when the attribute
                // is absent.
                target = (SimpleValue)get_default_attribute_value(DATEDROPOFF_QNAME);
            }
            if (target == null)
            {
                return 0.0f;
            }
            // Converts the lexical value, so date-dropoff="0.5" yields 0.5f.
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "date-dropoff" attribute
     */
    public XmlFloat xgetDateDropoff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(DATEDROPOFF_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_default_attribute_value(DATEDROPOFF_QNAME);
            }
            // Callers must allow for null when date-dropoff is absent without a default.
            return target;
        }
    }

    /**
     * True if has "date-dropoff" attribute
     */
    public boolean isSetDateDropoff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().find_attribute_user(DATEDROPOFF_QNAME) != null;
        }
    }

    /**
     * Sets the "date-dropoff" attribute
     */
    public void setDateDropoff(float dateDropoff)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(DATEDROPOFF_QNAME);
            if (target == null)
            {
                // Creates date-dropoff on first write and reuses it on later writes.
                target = (SimpleValue)get_store().add_attribute_user(DATEDROPOFF_QNAME);
            }
            target.setFloatValue(dateDropoff);
        }
    }

    /**
     * Sets (as xml) the "date-dropoff" attribute
     */
    public void xsetDateDropoff(XmlFloat dateDropoff)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat)get_store().find_attribute_user(DATEDROPOFF_QNAME);
            if (target == null)
            {
                target = (XmlFloat)get_store().add_attribute_user(DATEDROPOFF_QNAME);
            }
            // Copies the value out of the given XmlFloat into this element's attribute.
            target.set(dateDropoff);
        }
    }

    /**
     * Unsets the "date-dropoff" attribute
     */
    public void unsetDateDropoff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Leaves the child elements and the other attributes untouched.
            get_store().remove_attribute(DATEDROPOFF_QNAME);
        }
    }
}
