/*
 * Exposes an XML complex element as typed accessors: a repeating jira-key child element, qualified
 * by the config namespace, and an optional unqualified name attribute. Every accessor locks
 * monitor(), calls check_orphaned() and then acts on the XmlBeans store from get_store(). No
 * instance fields are kept, so all of the state is in that store. Indexed element access is
 * zero-based and throws IndexOutOfBoundsException where no child exists. The name attribute can be
 * read or written either as a String or as an XmlString, and both forms reach the same stored
 * attribute.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.JiraKeyType;
import com.evbevex.fisheye.config1.JiraRepositoryMappingType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML jira-repository-mapping(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class JiraRepositoryMappingTypeImpl extends XmlComplexContentImpl implements JiraRepositoryMappingType {

    private static final long serialVersionUID = 1L;

    public JiraRepositoryMappingTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The qualified name limits element lookups to jira-key children in the config namespace.
     */
    private static final QName JIRA_KEY = new QName("http://www.evbevex.com/fisheye/config-1", "jira-key");
    /**
     * The empty namespace URI matches the name attribute when it is written without a prefix.
     */
    private static final QName NAME = new QName("", "name");

    @Override
    public JiraKeyType[] getJiraKeyArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(JIRA_KEY, targetList);
            // The exact-size array is filled and returned by toArray, so the cast holds; with no
            // keys the result is an empty array.
            JiraKeyType[] result = new JiraKeyType[targetList.size()];
            return (JiraKeyType[]) targetList.toArray(result);
        }
    }

    @Override
    public JiraKeyType getJiraKeyArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JiraKeyType target = null;
            target = (JiraKeyType) get_store().find_element_user(JIRA_KEY, i);
            // With two keys, i = 2 finds nothing and throws instead of returning null.
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    @Override
    public int sizeOfJiraKeyArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(JIRA_KEY);
        }
    }

    @Override
    public void setJiraKeyArray(JiraKeyType[] jiraKeyArray) {
        synchronized (monitor()) {
            check_orphaned();
            // The inherited helper makes the jira-key children match the given array in one call.
            arraySetterHelper(jiraKeyArray, JIRA_KEY);
        }
    }

    @Override
    public void setJiraKeyArray(int i, JiraKeyType jiraKey) {
        synchronized (monitor()) {
            check_orphaned();
            JiraKeyType target = null;
            target = (JiraKeyType) get_store().find_element_user(JIRA_KEY, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // The existing i-th element takes on jiraKey's value, so the number of keys does not
            // change.
            target.set(jiraKey);
        }
    }

    @Override
    public JiraKeyType insertNewJiraKey(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JiraKeyType target = null;
            // The new key goes in at position i, and the keys at i and above shift up by one.
            target = (JiraKeyType) get_store().insert_element_user(JIRA_KEY, i);
            return target;
        }
    }

    @Override
    public JiraKeyType addNewJiraKey() {
        synchronized (monitor()) {
            check_orphaned();
            JiraKeyType target = null;
            // The new key is appended after the existing ones.
            target = (JiraKeyType) get_store().add_element_user(JIRA_KEY);
            return target;
        }
    }

    @Override
    public void removeJiraKey(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Keys after i move down one index after the removal.
            get_store().remove_element(JIRA_KEY, i);
        }
    }

    /**
     * Gets the "name" attribute
     */
    @Override
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME);
            // An absent name gives null, so callers can tell it apart from an empty name.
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
    public XmlString xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(NAME);
            // Returns null when the attribute is absent; isSetName() tests for that first.
            return target;
        }
    }

    /**
     * True if has "name" attribute
     */
    @Override
    public boolean isSetName() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(NAME) != null;
        }
    }

    /**
     * Sets the "name" attribute
     */
    @Override
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(NAME);
            // The attribute is created on the first set, so this method also adds it.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(NAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute
     */
    @Override
    public void xsetName(XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(NAME);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(NAME);
            }
            target.set(name);
        }
    }

    /**
     * Unsets the "name" attribute
     */
    @Override
    public void unsetName() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards getName() and xgetName() return null and isSetName() returns false.
            get_store().remove_attribute(NAME);
        }
    }
}
