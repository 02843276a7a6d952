/*
 * Wraps one field element: an optional label string, a type child, an optional select child, and
 * the name and required attributes. Every accessor locks monitor(), checks the node is still
 * attached, then goes to the XMLBeans store by one of the QName constants below. Plain getters
 * convert to Java values and x-getters return the live XML object. Setters find the existing node
 * or create it before writing, so repeated sets never add duplicates, and unset removes it. Only
 * required falls back to a schema default when absent; the other getters report absence as null.
 */
package com.evbevex.crucible.metrics1.impl;

import com.evbevex.crucible.metrics1.Field;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class FieldImpl extends XmlComplexContentImpl implements Field {
    private static final long serialVersionUID = 1L;    public FieldImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Child elements are qualified with the metrics namespace, while the two attribute names below
     * use the empty namespace, so they match only attributes that have no namespace.
     */
    private static final QName LABEL = new QName("http://www.evbevex.com/crucible/metrics-1", "label");
    private static final QName TYPE = new QName("http://www.evbevex.com/crucible/metrics-1", "type");
    private static final QName SELECT = new QName("http://www.evbevex.com/crucible/metrics-1", "select");
    private static final QName NAME = new QName("", "name");
    private static final QName REQUIRED = new QName("", "required");

    /**
     * Gets the "label" element
     */
    @Override
    public java.lang.String getLabel() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reads only the first label; null here means the element is absent, which differs
            // from an empty label returning an empty string.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(LABEL, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "label" element
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetLabel() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Returns the live XmlString or null, with no conversion, so callers can inspect or
            // edit the XML value directly.
            target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(LABEL, 0);
            return target;
        }
    }

    /**
     * True if has "label" element
     */
    @Override
    public boolean isSetLabel() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts rather than fetching, so presence is reported even when the label is empty.
            return get_store().count_elements(LABEL) != 0;
        }
    }

    /**
     * Sets the "label" element
     */
    @Override
    public void setLabel(java.lang.String label) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Find-or-create keeps a single label: the first call appends one, later calls
            // overwrite it in place.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(LABEL, 0);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_element_user(LABEL);
            }
            target.setStringValue(label);
        }
    }

    /**
     * Sets (as xml) the "label" element
     */
    @Override
    public void xsetLabel(org.apache.xmlbeans.XmlString label) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(LABEL, 0);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_element_user(LABEL);
            }
            // Copies the given XmlString's value into this document's node rather than attaching
            // the argument.
            target.set(label);
        }
    }

    /**
     * Unsets the "label" element
     */
    @Override
    public void unsetLabel() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the first label element; when it was the only one, isSetLabel becomes false
            // and getLabel returns null.
            get_store().remove_element(LABEL, 0);
        }
    }

    /**
     * Gets the "type" element
     */
    @Override
    public com.evbevex.crucible.metrics1.FieldTypes getType() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.FieldTypes target = null;
            // Returns the live type child, so changes made through it alter this field; null when
            // the element is absent.
            target = (com.evbevex.crucible.metrics1.FieldTypes) get_store().find_element_user(TYPE, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "type" element
     */
    @Override
    public void setType(com.evbevex.crucible.metrics1.FieldTypes type) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.FieldTypes target = null;
            target = (com.evbevex.crucible.metrics1.FieldTypes) get_store().find_element_user(TYPE, 0);
            if (target == null) {
                // Creates the type child on first use, then set copies the argument's whole
                // content into it.
                target = (com.evbevex.crucible.metrics1.FieldTypes) get_store().add_element_user(TYPE);
            }
            target.set(type);
        }
    }

    /**
     * Appends and returns a new empty "type" element
     */
    @Override
    public com.evbevex.crucible.metrics1.FieldTypes addNewType() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.FieldTypes target = null;
            // Always appends, even when a type child exists, so calling it twice leaves two type
            // elements and getType still reads the first.
            target = (com.evbevex.crucible.metrics1.FieldTypes) get_store().add_element_user(TYPE);
            return target;
        }
    }

    /**
     * Gets the "select" element
     */
    @Override
    public com.evbevex.crucible.metrics1.Select getSelect() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.Select target = null;
            // Same as getType: the live select object, or null when the field has none.
            target = (com.evbevex.crucible.metrics1.Select) get_store().find_element_user(SELECT, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "select" element
     */
    @Override
    public boolean isSetSelect() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts select children; nonzero means getSelect returns an object.
            return get_store().count_elements(SELECT) != 0;
        }
    }

    /**
     * Sets the "select" element
     */
    @Override
    public void setSelect(com.evbevex.crucible.metrics1.Select select) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.Select target = null;
            target = (com.evbevex.crucible.metrics1.Select) get_store().find_element_user(SELECT, 0);
            if (target == null) {
                target = (com.evbevex.crucible.metrics1.Select) get_store().add_element_user(SELECT);
            }
            target.set(select);
        }
    }

    /**
     * Appends and returns a new empty "select" element
     */
    @Override
    public com.evbevex.crucible.metrics1.Select addNewSelect() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.Select target = null;
            // Appends unconditionally, like addNewType; setSelect is the way to replace an
            // existing select.
            target = (com.evbevex.crucible.metrics1.Select) get_store().add_element_user(SELECT);
            return target;
        }
    }

    /**
     * Unsets the "select" element
     */
    @Override
    public void unsetSelect() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the first select child; a later getSelect then returns the next one if any,
            // else null.
            get_store().remove_element(SELECT, 0);
        }
    }

    /**
     * Gets the "name" attribute
     */
    @Override
    public java.lang.String getName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An attribute occurs at most once per element, so no index is passed; null means name
            // is absent.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlString xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME);
            return target;
        }
    }

    /**
     * Sets the "name" attribute
     */
    @Override
    public void setName(java.lang.String name) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Adds the attribute only when missing, then writes its string value.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME);
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute
     */
    @Override
    public void xsetName(org.apache.xmlbeans.XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(NAME);
            if (target == null) {
                // Creates the attribute if missing, then copies the XmlString's value into it.
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(NAME);
            }
            target.set(name);
        }
    }

    /**
     * Gets the "required" attribute
     */
    @Override
    public boolean getRequired() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(REQUIRED);
            // Falls back to the schema's default for required when the attribute is absent.
            if (target == null) {
                target = (org.apache.xmlbeans.SimpleValue) get_default_attribute_value(REQUIRED);
            }
            // With neither an explicit attribute nor a schema default the result is false; e.g.
            // required="true" gives true, while an absent attribute with no default gives false.
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "required" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlBoolean xgetRequired() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(REQUIRED);
            if (target == null) {
                // Unlike xgetName, this returns the default value object when the attribute is
                // absent, and null only when the schema gives no default.
                target = (org.apache.xmlbeans.XmlBoolean) get_default_attribute_value(REQUIRED);
            }
            return target;
        }
    }

    /**
     * True if has "required" attribute
     */
    @Override
    public boolean isSetRequired() {
        synchronized (monitor()) {
            check_orphaned();
            // Reports only an explicit attribute, so it can be false while getRequired returns a
            // true default.
            return get_store().find_attribute_user(REQUIRED) != null;
        }
    }

    /**
     * Sets the "required" attribute
     */
    @Override
    public void setRequired(boolean required) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(REQUIRED);
            if (target == null) {
                // Adds the attribute when missing, so afterwards isSetRequired is true even when
                // the value written equals the default.
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(REQUIRED);
            }
            target.setBooleanValue(required);
        }
    }

    /**
     * Sets (as xml) the "required" attribute
     */
    @Override
    public void xsetRequired(org.apache.xmlbeans.XmlBoolean required) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(REQUIRED);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(REQUIRED);
            }
            target.set(required);
        }
    }

    /**
     * Unsets the "required" attribute
     */
    @Override
    public void unsetRequired() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getRequired again reports the schema default, or false when there is
            // none.
            get_store().remove_attribute(REQUIRED);
        }
    }
}
