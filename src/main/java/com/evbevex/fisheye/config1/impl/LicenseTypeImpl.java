/*
 * Reads and writes three optional string values of one XML element: "fisheye" and "crucible" child
 * elements in the schema's namespace and an unqualified "SID" attribute. Each value has a String
 * getter and setter, an XmlString pair, an isSet test and an unset. Every accessor takes the
 * instance monitor and calls check_orphaned before touching the store, so calls on one document
 * are serialized and a detached node fails early. Missing values read as null; setters create the
 * child or attribute on the first write, and unset removes it so the getters return null again.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.LicenseType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XMLBeans implementation of the license configuration.
 *
 * This is a complex type.
 */
public class LicenseTypeImpl extends XmlComplexContentImpl implements LicenseType {
    private static final long serialVersionUID = 1L;

    public LicenseTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The two element names carry the schema's namespace, while "SID" below is an unqualified
     * attribute name.
     */
    private static final QName FISHEYE = new QName("http://www.evbevex.com/fisheye/config-1", "fisheye");
    private static final QName CRUCIBLE = new QName("http://www.evbevex.com/fisheye/config-1", "crucible");
    private static final QName SID = new QName("", "SID");

    /**
     * Gets the "fisheye" element
     */
    public String getFisheye() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Only the first "fisheye" child, position 0, is read; any later duplicates are
            // ignored by the getters and setters here.
            target = (SimpleValue) get_store().find_element_user(FISHEYE, 0);
            if (target == null) {
                // null means no such element; an element that is present but empty yields an empty
                // string instead.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "fisheye" element
     */
    public org.apache.xmlbeans.XmlString xgetFisheye() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(FISHEYE, 0);
            // Returns the live child object or null, so edits made through it change this
            // document.
            return target;
        }
    }

    /**
     * True if has "fisheye" element
     */
    public boolean isSetFisheye() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts matching children, so an element with empty text still counts as set.
            return get_store().count_elements(FISHEYE) != 0;
        }
    }

    /**
     * Sets the "fisheye" element
     */
    public void setFisheye(String fisheye) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(FISHEYE, 0);
            if (target == null) {
                // Creates the element the first time; later calls overwrite the same child instead
                // of adding another.
                target = (SimpleValue) get_store().add_element_user(FISHEYE);
            }
            target.setStringValue(fisheye);
        }
    }

    /**
     * Sets (as xml) the "fisheye" element
     */
    public void xsetFisheye(org.apache.xmlbeans.XmlString fisheye) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(FISHEYE, 0);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_element_user(FISHEYE);
            }
            // Takes the value from another XmlString rather than from a Java String.
            target.set(fisheye);
        }
    }

    /**
     * Unsets the "fisheye" element
     */
    public void unsetFisheye() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first "fisheye" child; getFisheye then returns null unless a second
            // one existed and moves up to position 0.
            get_store().remove_element(FISHEYE, 0);
        }
    }

    /**
     * Gets the "crucible" element
     */
    public String getCrucible() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(CRUCIBLE, 0);
            if (target == null) {
                // Missing "crucible" reads as null, the same rule as "fisheye".
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "crucible" element
     */
    public org.apache.xmlbeans.XmlString xgetCrucible() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(CRUCIBLE, 0);
            // Live child object or null when the element is absent.
            return target;
        }
    }

    /**
     * True if has "crucible" element
     */
    public boolean isSetCrucible() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts matching children, so an empty "crucible" element is still set.
            return get_store().count_elements(CRUCIBLE) != 0;
        }
    }

    /**
     * Sets the "crucible" element
     */
    public void setCrucible(String crucible) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(CRUCIBLE, 0);
            if (target == null) {
                // Creates the element on the first write and reuses it afterwards.
                target = (SimpleValue) get_store().add_element_user(CRUCIBLE);
            }
            target.setStringValue(crucible);
        }
    }

    /**
     * Sets (as xml) the "crucible" element
     */
    public void xsetCrucible(org.apache.xmlbeans.XmlString crucible) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_element_user(CRUCIBLE, 0);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_element_user(CRUCIBLE);
            }
            // Takes the value from another XmlString rather than from a Java String.
            target.set(crucible);
        }
    }

    /**
     * Unsets the "crucible" element
     */
    public void unsetCrucible() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first matching child, so a duplicate would become visible
            // afterwards.
            get_store().remove_element(CRUCIBLE, 0);
        }
    }

    /**
     * Gets the "SID" attribute
     */
    public String getSID() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SID);
            if (target == null) {
                // A missing attribute reads as null.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "SID" attribute
     */
    public org.apache.xmlbeans.XmlString xgetSID() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(SID);
            // Returns the live attribute object, or null when it is absent.
            return target;
        }
    }

    /**
     * True if has "SID" attribute
     */
    public boolean isSetSID() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is tested by lookup alone, since XML allows an attribute name at most once
            // per element.
            return get_store().find_attribute_user(SID) != null;
        }
    }

    /**
     * Sets the "SID" attribute
     */
    public void setSID(String sid) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SID);
            if (target == null) {
                // Adds the attribute on the first write; later writes replace its text.
                target = (SimpleValue) get_store().add_attribute_user(SID);
            }
            target.setStringValue(sid);
        }
    }

    /**
     * Sets (as xml) the "SID" attribute
     */
    public void xsetSID(org.apache.xmlbeans.XmlString sid) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(SID);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(SID);
            }
            // Takes the value from another XmlString rather than from a Java String.
            target.set(sid);
        }
    }

    /**
     * Unsets the "SID" attribute
     */
    public void unsetSID() {
        synchronized (monitor()) {
            check_orphaned();
            // After this getSID and xgetSID return null and isSetSID is false.
            get_store().remove_attribute(SID);
        }
    }
}
