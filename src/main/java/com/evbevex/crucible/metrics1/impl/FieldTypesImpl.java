/*
 * Describes a field's value type by which marker children are present: integer, string and
 * boolean, each optional and read or written independently of the others. The string and boolean
 * markers are EmptyElement objects with no content, while integer is a nested IntegerImpl that
 * adds optional min and max attributes. Every accessor locks monitor(), checks the node is still
 * attached, and works through the XMLBeans store. Getters return the first matching child or null,
 * isSet counts children, set finds or creates and then copies, addNew always appends, and unset
 * removes the first match.
 */
package com.evbevex.crucible.metrics1.impl;

import com.evbevex.crucible.metrics1.FieldTypes;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class FieldTypesImpl extends XmlComplexContentImpl implements FieldTypes {
    private static final long serialVersionUID = 1L;    public FieldTypesImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Marker element names in the metrics namespace; a child with a matching local name in another
     * namespace is ignored.
     */
    private static final QName INTEGER = new QName("http://www.evbevex.com/crucible/metrics-1", "integer");
    private static final QName STRING = new QName("http://www.evbevex.com/crucible/metrics-1", "string");
    private static final QName BOOLEAN = new QName("http://www.evbevex.com/crucible/metrics-1", "boolean");

    /**
     * Gets the "integer" element
     */
    @Override
    public com.evbevex.crucible.metrics1.FieldTypes.Integer getInteger() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.FieldTypes.Integer target = null;
            // Returns the live IntegerImpl child, so bounds set on it change this document
            // directly.
            target = (com.evbevex.crucible.metrics1.FieldTypes.Integer) get_store().find_element_user(INTEGER, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "integer" element
     */
    @Override
    public boolean isSetInteger() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence test by count; an integer marker with no bounds still counts.
            return get_store().count_elements(INTEGER) != 0;
        }
    }

    /**
     * Sets the "integer" element
     */
    @Override
    public void setInteger(com.evbevex.crucible.metrics1.FieldTypes.Integer integer) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.FieldTypes.Integer target = null;
            target = (com.evbevex.crucible.metrics1.FieldTypes.Integer) get_store().find_element_user(INTEGER, 0);
            if (target == null) {
                // Creates the integer marker on first use so repeated calls never add a second
                // one; set then copies the argument's min and max, if any, into it.
                target = (com.evbevex.crucible.metrics1.FieldTypes.Integer) get_store().add_element_user(INTEGER);
            }
            target.set(integer);
        }
    }

    /**
     * Appends and returns a new empty "integer" element
     */
    @Override
    public com.evbevex.crucible.metrics1.FieldTypes.Integer addNewInteger() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.FieldTypes.Integer target = null;
            // Appends unconditionally; after two calls getInteger still returns the first marker,
            // and the second stays in the document until removed.
            target = (com.evbevex.crucible.metrics1.FieldTypes.Integer) get_store().add_element_user(INTEGER);
            return target;
        }
    }

    /**
     * Unsets the "integer" element
     */
    @Override
    public void unsetInteger() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the first integer marker together with its min and max attributes.
            get_store().remove_element(INTEGER, 0);
        }
    }

    /**
     * Gets the "string" element
     */
    @Override
    public com.evbevex.crucible.metrics1.EmptyElement getString() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.EmptyElement target = null;
            // A string marker carries no data beyond its presence, hence the EmptyElement type.
            target = (com.evbevex.crucible.metrics1.EmptyElement) get_store().find_element_user(STRING, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "string" element
     */
    @Override
    public boolean isSetString() {
        synchronized (monitor()) {
            check_orphaned();
            // True whenever a string marker exists, regardless of the integer or boolean markers.
            return get_store().count_elements(STRING) != 0;
        }
    }

    /**
     * Sets the "string" element
     */
    @Override
    public void setString(com.evbevex.crucible.metrics1.EmptyElement string) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.EmptyElement target = null;
            target = (com.evbevex.crucible.metrics1.EmptyElement) get_store().find_element_user(STRING, 0);
            if (target == null) {
                // Find-or-create keeps one string marker; copying an empty element adds no content
                // beyond it.
                target = (com.evbevex.crucible.metrics1.EmptyElement) get_store().add_element_user(STRING);
            }
            target.set(string);
        }
    }

    /**
     * Appends and returns a new empty "string" element
     */
    @Override
    public com.evbevex.crucible.metrics1.EmptyElement addNewString() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.EmptyElement target = null;
            // Returns the new marker so callers can keep a handle to the exact element they added.
            target = (com.evbevex.crucible.metrics1.EmptyElement) get_store().add_element_user(STRING);
            return target;
        }
    }

    /**
     * Unsets the "string" element
     */
    @Override
    public void unsetString() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the first string marker; isSetString stays true if a second one was added
            // through addNewString.
            get_store().remove_element(STRING, 0);
        }
    }

    /**
     * Gets the "boolean" element
     */
    @Override
    public com.evbevex.crucible.metrics1.EmptyElement getBoolean() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.EmptyElement target = null;
            // Same lookup as getString, keyed by the boolean element name.
            target = (com.evbevex.crucible.metrics1.EmptyElement) get_store().find_element_user(BOOLEAN, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "boolean" element
     */
    @Override
    public boolean isSetBoolean() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(BOOLEAN) != 0;
        }
    }

    /**
     * Sets the "boolean" element
     */
    @Override
    public void setBoolean(com.evbevex.crucible.metrics1.EmptyElement xboolean) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.EmptyElement target = null;
            target = (com.evbevex.crucible.metrics1.EmptyElement) get_store().find_element_user(BOOLEAN, 0);
            if (target == null) {
                // Creates the boolean marker only when absent, so repeated sets keep the element
                // count at one.
                target = (com.evbevex.crucible.metrics1.EmptyElement) get_store().add_element_user(BOOLEAN);
            }
            target.set(xboolean);
        }
    }

    /**
     * Appends and returns a new empty "boolean" element
     */
    @Override
    public com.evbevex.crucible.metrics1.EmptyElement addNewBoolean() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.EmptyElement target = null;
            target = (com.evbevex.crucible.metrics1.EmptyElement) get_store().add_element_user(BOOLEAN);
            return target;
        }
    }

    /**
     * Unsets the "boolean" element
     */
    @Override
    public void unsetBoolean() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first boolean marker.
            get_store().remove_element(BOOLEAN, 0);
        }
    }
    /**
     * An XML integer(@http://www.evbevex.com/crucible/metrics-1).
     *
     * This is a complex type.
     */
    public static class IntegerImpl extends EmptyElementImpl implements FieldTypes.Integer {
        /**
         * Integer marker: an empty element that can also carry min and max bounds. It reuses
         * EmptyElementImpl's construction and adds attribute accessors that follow the same
         * locking and store steps as the outer class.
         */
        private static final long serialVersionUID = 1L;        public IntegerImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Unqualified attribute names, matched only when the attribute has no namespace.
         */
        private static final QName MAX = new QName("", "max");
        private static final QName MIN = new QName("", "min");

        /**
         * Gets the "max" attribute
         */
        @Override
        public java.math.BigInteger getMax() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // An attribute occurs at most once per element, so the lookup takes no index; an
                // absent max is reported as null rather than a number.
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(MAX);
                if (target == null) {
                    return null;
                }
                // BigInteger holds any XML integer value without overflow; e.g.
                // max="99999999999999999999" comes back exactly, beyond the range of long.
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "max" attribute
         */
        @Override
        public org.apache.xmlbeans.XmlInteger xgetMax() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlInteger target = null;
                // Returns the live XmlInteger or null; no schema default is consulted, unlike
                // required in FieldImpl.
                target = (org.apache.xmlbeans.XmlInteger) get_store().find_attribute_user(MAX);
                return target;
            }
        }

        /**
         * True if has "max" attribute
         */
        @Override
        public boolean isSetMax() {
            synchronized (monitor()) {
                check_orphaned();
                // Tests the attribute directly; an attribute present with any value, including
                // zero, counts as set.
                return get_store().find_attribute_user(MAX) != null;
            }
        }

        /**
         * Sets the "max" attribute
         */
        @Override
        public void setMax(java.math.BigInteger max) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Adds the max attribute only when missing, then writes the number as its text, so
                // max=10 yields max="10".
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(MAX);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(MAX);
                }
                target.setBigIntegerValue(max);
            }
        }

        /**
         * Sets (as xml) the "max" attribute
         */
        @Override
        public void xsetMax(org.apache.xmlbeans.XmlInteger max) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlInteger target = null;
                target = (org.apache.xmlbeans.XmlInteger) get_store().find_attribute_user(MAX);
                if (target == null) {
                    // Creates the attribute if missing, then copies the XmlInteger's value into
                    // it.
                    target = (org.apache.xmlbeans.XmlInteger) get_store().add_attribute_user(MAX);
                }
                target.set(max);
            }
        }

        /**
         * Unsets the "max" attribute
         */
        @Override
        public void unsetMax() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getMax returns null and isSetMax is false.
                get_store().remove_attribute(MAX);
            }
        }

        /**
         * Gets the "min" attribute
         */
        @Override
        public java.math.BigInteger getMin() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // Mirrors getMax: null when min is absent, so callers can tell a missing bound
                // from min=0.
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(MIN);
                if (target == null) {
                    return null;
                }
                // Arbitrary-size value; a negative bound such as min="-5" comes back as -5.
                return target.getBigIntegerValue();
            }
        }

        /**
         * Gets (as xml) the "min" attribute
         */
        @Override
        public org.apache.xmlbeans.XmlInteger xgetMin() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlInteger target = null;
                target = (org.apache.xmlbeans.XmlInteger) get_store().find_attribute_user(MIN);
                // The live XmlInteger for min or null; no default applies.
                return target;
            }
        }

        /**
         * True if has "min" attribute
         */
        @Override
        public boolean isSetMin() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().find_attribute_user(MIN) != null;
            }
        }

        /**
         * Sets the "min" attribute
         */
        @Override
        public void setMin(java.math.BigInteger min) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(MIN);
                if (target == null) {
                    target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(MIN);
                }
                // Writes the min attribute's text; e.g. min=1 with max=10 is stored as min="1"
                // max="10" on the integer marker.
                target.setBigIntegerValue(min);
            }
        }

        /**
         * Sets (as xml) the "min" attribute
         */
        @Override
        public void xsetMin(org.apache.xmlbeans.XmlInteger min) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlInteger target = null;
                target = (org.apache.xmlbeans.XmlInteger) get_store().find_attribute_user(MIN);
                if (target == null) {
                    // Creates the attribute if missing, then copies the XmlInteger's value into
                    // it.
                    target = (org.apache.xmlbeans.XmlInteger) get_store().add_attribute_user(MIN);
                }
                target.set(min);
            }
        }

        /**
         * Unsets the "min" attribute
         */
        @Override
        public void unsetMin() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal getMin returns null and isSetMin is false.
                get_store().remove_attribute(MIN);
            }
        }
    }
}
