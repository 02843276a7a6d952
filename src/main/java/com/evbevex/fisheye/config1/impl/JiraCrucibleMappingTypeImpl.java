/*
 * Exposes an XML complex element as typed accessors: a repeating jira-key child element, qualified
 * by the config namespace, and an optional unqualified project attribute. Every accessor takes the
 * lock from monitor(), calls check_orphaned() and then reads or changes the XmlBeans store from
 * get_store(). The class keeps no per-instance fields, so all of its state lives in that store.
 * Child elements are addressed by zero-based position, and the indexed getter and setter throw
 * IndexOutOfBoundsException where the store finds nothing. The String and XmlString forms of the
 * attribute reach the same stored attribute.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.JiraCrucibleMappingType;
import com.evbevex.fisheye.config1.JiraKeyType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML jira-crucible-mapping(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class JiraCrucibleMappingTypeImpl extends XmlComplexContentImpl implements JiraCrucibleMappingType {

    private static final long serialVersionUID = 1L;

    public JiraCrucibleMappingTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Children are matched by this namespace-qualified name, so a jira-key element in another
     * namespace is not counted.
     */
    private static final QName JIRA_KEY = new QName("http://www.evbevex.com/fisheye/config-1", "jira-key");
    /**
     * The empty namespace URI matches the attribute when it is written without a prefix.
     */
    private static final QName PROJECT = new QName("", "project");

    @Override
    public JiraKeyType[] getJiraKeyArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(JIRA_KEY, targetList);
            // Sizing the array to the list lets toArray fill and return this same array, which is
            // why the cast holds; with no jira-key children the result is an empty array, not
            // null.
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
            // The store yields null when i is past the current children, for example i = 2 with
            // two keys, and that becomes the exception here.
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
            // The whole array goes to the inherited helper, which brings the jira-key children
            // into line with it in one call.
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
            // The existing i-th element takes on jiraKey's value, so the number of jira-key
            // children stays the same.
            target.set(jiraKey);
        }
    }

    @Override
    public JiraKeyType insertNewJiraKey(int i) {
        synchronized (monitor()) {
            check_orphaned();
            JiraKeyType target = null;
            // The new element goes in at position i, so with keys at 0 and 1, inserting at 1 moves
            // the old index 1 to 2.
            target = (JiraKeyType) get_store().insert_element_user(JIRA_KEY, i);
            return target;
        }
    }

    @Override
    public JiraKeyType addNewJiraKey() {
        synchronized (monitor()) {
            check_orphaned();
            JiraKeyType target = null;
            target = (JiraKeyType) get_store().add_element_user(JIRA_KEY);
            return target;
        }
    }

    @Override
    public void removeJiraKey(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later jira-key children move down one index after the removal.
            get_store().remove_element(JIRA_KEY, i);
        }
    }

    /**
     * Gets the "project" attribute
     */
    @Override
    public String getProject() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROJECT);
            // A missing attribute gives null, so callers can tell it apart from one that is
            // present but empty.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "project" attribute
     */
    @Override
    public XmlString xgetProject() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROJECT);
            // Returns null when the attribute is absent; isSetProject() tests for that first.
            return target;
        }
    }

    /**
     * True if has "project" attribute
     */
    @Override
    public boolean isSetProject() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(PROJECT) != null;
        }
    }

    /**
     * Sets the "project" attribute
     */
    @Override
    public void setProject(String project) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROJECT);
            // The attribute is created on the first set, so this method also adds it.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(PROJECT);
            }
            target.setStringValue(project);
        }
    }

    /**
     * Sets (as xml) the "project" attribute
     */
    @Override
    public void xsetProject(XmlString project) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROJECT);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(PROJECT);
            }
            target.set(project);
        }
    }

    /**
     * Unsets the "project" attribute
     */
    @Override
    public void unsetProject() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(PROJECT);
        }
    }
}
