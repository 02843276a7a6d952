package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.GroupListType;
import com.evbevex.fisheye.config1.GroupType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML group list.
 * <p/>
 * This is a complex type.
 */
public class GroupListTypeImpl extends XmlComplexContentImpl implements GroupListType {
    private static final long serialVersionUID = 1L;

    public GroupListTypeImpl(SchemaType sType) {
        super(sType);
    }

    private static final QName GROUP$0 =
            new QName("http://www.evbevex.com/fisheye/config-1", "group");

    /**
     * Gets array of all "group" elements
     */
    @Override
    public GroupType[] getGroupArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Collects every "group" child in document order before copying them into a typed
            // array.
            List targetList = new ArrayList<>();
            get_store().find_all_element_users(GROUP$0, targetList);
            // The array is sized from the list, so with no groups an empty array is returned,
            // never null.
            GroupType[] result = new GroupType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "group" element
     */
    @Override
    public GroupType getGroupArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GroupType target = null;
            // A missing element at index i means i is out of range, reported as
            // IndexOutOfBoundsException rather than null.
            target = (GroupType) get_store().find_element_user(GROUP$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "group" element
     */
    @Override
    public int sizeOfGroupArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(GROUP$0);
        }
    }

    /**
     * Sets array of all "group" element
     */
    @Override
    public void setGroupArray(GroupType[] groupArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces the whole sequence: existing groups beyond the new length are removed, and
            // missing ones are added.
            arraySetterHelper(groupArray, GROUP$0);
        }
    }

    /**
     * Sets ith "group" element
     */
    @Override
    public void setGroupArray(int i, GroupType group) {
        synchronized (monitor()) {
            check_orphaned();
            GroupType target = null;
            // Unlike the single-element setters, this never appends; index i must already exist.
            target = (GroupType) get_store().find_element_user(GROUP$0, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(group);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "group" element
     */
    @Override
    public GroupType insertNewGroup(int i) {
        synchronized (monitor()) {
            check_orphaned();
            GroupType target = null;
            // Inserts before the current ith group, shifting later groups up by one; for example,
            // inserting at 0 into [a, b] gives [new, a, b].
            target = (GroupType) get_store().insert_element_user(GROUP$0, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "group" element
     */
    @Override
    public GroupType addNewGroup() {
        synchronized (monitor()) {
            check_orphaned();
            GroupType target = null;
            target = (GroupType) get_store().add_element_user(GROUP$0);
            return target;
        }
    }

    /**
     * Removes the ith "group" element
     */
    @Override
    public void removeGroup(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later groups shift down by one, so removing while iterating by ascending index skips
            // the element after each one removed.
            get_store().remove_element(GROUP$0, i);
        }
    }
}
