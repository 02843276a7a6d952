/*
 * Exposes the repeating field children of one XML node as an indexed, editable list. Every method
 * takes the lock from monitor(), calls check_orphaned() to fail fast on a node detached from its
 * document, and then reads or edits the XMLBeans store by the FIELD name. Indexes therefore count
 * only field children, in document order. Single-position reads and sets throw
 * IndexOutOfBoundsException when the position has no element, while inserts, appends and removals
 * leave bounds handling to the store.
 */
package com.evbevex.crucible.metrics1.impl;

import com.evbevex.crucible.metrics1.FieldGroup;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * This is a complex type.
 */
public class FieldGroupImpl extends XmlComplexContentImpl implements FieldGroup {
    private static final long serialVersionUID = 1L;    public FieldGroupImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Element name in the metrics namespace; an element with the same local name in another
     * namespace does not match.
     */
    private static final QName FIELD = new QName("http://www.evbevex.com/crucible/metrics-1", "field");

    /**
     * Gets array of all "field" elements
     */
    @Override
    public com.evbevex.crucible.metrics1.Field[] getFieldArray() {
        synchronized (monitor()) {
            check_orphaned();
            java.util.List targetList = new java.util.ArrayList();
            // Collects the live field objects in document order, so edits made through the
            // returned array change the document.
            get_store().find_all_element_users(FIELD, targetList);
            com.evbevex.crucible.metrics1.Field[] result = new com.evbevex.crucible.metrics1.Field[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "field" element
     */
    @Override
    public com.evbevex.crucible.metrics1.Field getFieldArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.Field target = null;
            target = (com.evbevex.crucible.metrics1.Field) get_store().find_element_user(FIELD, i);
            // A null target means position i holds no field, e.g. i = 3 when only three exist at
            // indexes 0 to 2.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "field" element
     */
    @Override
    public int sizeOfFieldArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(FIELD);
        }
    }

    /**
     * Sets array of all "field" element
     */
    @Override
    public void setFieldArray(com.evbevex.crucible.metrics1.Field[] fieldArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces the whole run of field children with the array's contents, so a shorter
            // array also drops the surplus elements.
            arraySetterHelper(fieldArray, FIELD);
        }
    }

    /**
     * Sets ith "field" element
     */
    @Override
    public void setFieldArray(int i, com.evbevex.crucible.metrics1.Field field) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.Field target = null;
            target = (com.evbevex.crucible.metrics1.Field) get_store().find_element_user(FIELD, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Copies the given field's content into the existing element, which keeps its
            // position.
            target.set(field);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "field" element
     */
    @Override
    public com.evbevex.crucible.metrics1.Field insertNewField(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.Field target = null;
            // Inserts before the element now at i, shifting later fields up by one; the new
            // element starts empty.
            target = (com.evbevex.crucible.metrics1.Field) get_store().insert_element_user(FIELD, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "field" element
     */
    @Override
    public com.evbevex.crucible.metrics1.Field addNewField() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.crucible.metrics1.Field target = null;
            target = (com.evbevex.crucible.metrics1.Field) get_store().add_element_user(FIELD);
            return target;
        }
    }

    /**
     * Removes the ith "field" element
     */
    @Override
    public void removeField(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(FIELD, i);
        }
    }
}
