/*
 * Holds three integer attributes of one XML element, "subtask-id", "subtask-resolution-action-id"
 * and "subtask-resolution-id". Each has a plain int getter and setter plus an XmlInt pair for
 * schema-typed access. Every accessor locks the instance monitor and calls check_orphaned before
 * touching the store, so calls on one document are serialized and a detached node fails early.
 * Setters create the attribute on first write; no method here removes one once written.
 */
package com.evbevex.fisheye.config1.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XMLBeans implementation of the jira subtask configuration.
 *
 * This is a complex type.
 */
public class JiraSubtaskImpl extends XmlComplexContentImpl implements com.evbevex.fisheye.config1.JiraSubtask {
    private static final long serialVersionUID = 1L;

    public JiraSubtaskImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * All three names use the empty namespace, so they match only unqualified attributes on the
     * element.
     */
    private static final QName SUBTASK_ID = new QName("", "subtask-id");
    private static final QName SUBTASK_RESOLUTION_ACTION_ID = new QName("", "subtask-resolution-action-id");
    private static final QName SUBTASK_RESOLUTION_ID = new QName("", "subtask-resolution-id");

    /**
     * Gets the "subtask-id" attribute
     */
    public int getSubtaskId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // The cast to SimpleValue lets getIntValue convert the stored text without naming the
            // attribute's schema type.
            target = (SimpleValue) get_store().find_attribute_user(SUBTASK_ID);
            if (target == null) {
                // An absent attribute reads as 0, so this method cannot tell a missing id from an
                // explicit 0; xgetSubtaskId returns null in that case.
                return 0;
            }
            // getIntValue converts the attribute's text; text that is not a valid int makes it
            // throw instead of returning a fallback.
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "subtask-id" attribute
     */
    public org.apache.xmlbeans.XmlInt xgetSubtaskId() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt) get_store().find_attribute_user(SUBTASK_ID);
            // Returns the live attribute object or null, with no 0 fallback, so this is the way to
            // test whether the attribute exists.
            return target;
        }
    }

    /**
     * Sets the "subtask-id" attribute
     */
    public void setSubtaskId(int subtaskId) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SUBTASK_ID);
            if (target == null) {
                // Adds the attribute on the first write; both paths then store the value through
                // the same object.
                target = (SimpleValue) get_store().add_attribute_user(SUBTASK_ID);
            }
            // Stores the number as decimal text, so 42 is written as "42".
            target.setIntValue(subtaskId);
        }
    }

    /**
     * Sets (as xml) the "subtask-id" attribute
     */
    public void xsetSubtaskId(org.apache.xmlbeans.XmlInt subtaskId) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt) get_store().find_attribute_user(SUBTASK_ID);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlInt) get_store().add_attribute_user(SUBTASK_ID);
            }
            // Assigns from another XmlInt, keeping the schema-typed value instead of passing
            // through an int.
            target.set(subtaskId);
        }
    }

    /**
     * Gets the "subtask-resolution-action-id" attribute
     */
    public int getSubtaskResolutionActionId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SUBTASK_RESOLUTION_ACTION_ID);
            if (target == null) {
                // A missing resolution action id also reads as 0; use
                // xgetSubtaskResolutionActionId to see that it is absent.
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "subtask-resolution-action-id" attribute
     */
    public org.apache.xmlbeans.XmlInt xgetSubtaskResolutionActionId() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            // null here means the attribute is not present.
            target = (org.apache.xmlbeans.XmlInt) get_store().find_attribute_user(SUBTASK_RESOLUTION_ACTION_ID);
            return target;
        }
    }

    /**
     * Sets the "subtask-resolution-action-id" attribute
     */
    public void setSubtaskResolutionActionId(int subtaskResolutionActionId) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SUBTASK_RESOLUTION_ACTION_ID);
            if (target == null) {
                // Creates the attribute when it is missing, so the first call and later calls
                // behave alike.
                target = (SimpleValue) get_store().add_attribute_user(SUBTASK_RESOLUTION_ACTION_ID);
            }
            target.setIntValue(subtaskResolutionActionId);
        }
    }

    /**
     * Sets (as xml) the "subtask-resolution-action-id" attribute
     */
    public void xsetSubtaskResolutionActionId(org.apache.xmlbeans.XmlInt subtaskResolutionActionId) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt) get_store().find_attribute_user(SUBTASK_RESOLUTION_ACTION_ID);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlInt) get_store().add_attribute_user(SUBTASK_RESOLUTION_ACTION_ID);
            }
            // Assigns from another XmlInt rather than from a Java int.
            target.set(subtaskResolutionActionId);
        }
    }

    /**
     * Gets the "subtask-resolution-id" attribute
     */
    public int getSubtaskResolutionId() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SUBTASK_RESOLUTION_ID);
            if (target == null) {
                // A missing resolution id also reads as 0, indistinguishable here from a stored 0.
                return 0;
            }
            return target.getIntValue();
        }
    }

    /**
     * Gets (as xml) the "subtask-resolution-id" attribute
     */
    public org.apache.xmlbeans.XmlInt xgetSubtaskResolutionId() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt) get_store().find_attribute_user(SUBTASK_RESOLUTION_ID);
            // null here means the attribute is not present.
            return target;
        }
    }

    /**
     * Sets the "subtask-resolution-id" attribute
     */
    public void setSubtaskResolutionId(int subtaskResolutionId) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(SUBTASK_RESOLUTION_ID);
            if (target == null) {
                // Creates the attribute when it is missing before storing the value.
                target = (SimpleValue) get_store().add_attribute_user(SUBTASK_RESOLUTION_ID);
            }
            target.setIntValue(subtaskResolutionId);
        }
    }

    /**
     * Sets (as xml) the "subtask-resolution-id" attribute
     */
    public void xsetSubtaskResolutionId(org.apache.xmlbeans.XmlInt subtaskResolutionId) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlInt target = null;
            target = (org.apache.xmlbeans.XmlInt) get_store().find_attribute_user(SUBTASK_RESOLUTION_ID);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlInt) get_store().add_attribute_user(SUBTASK_RESOLUTION_ID);
            }
            // Assigns from another XmlInt rather than from a Java int.
            target.set(subtaskResolutionId);
        }
    }
}
