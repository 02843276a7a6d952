/*
 * Exposes one XML element as a repeating list of "jira-server" children plus an optional
 * "jira-server-default" child, reading and writing both directly in the XMLBeans store behind the
 * instance. Every accessor takes the instance monitor and then calls check_orphaned, so calls on
 * one document are serialized and work on a node already detached from its document fails before
 * the store is touched. Indexed accessors count only children with the matching name, so index 0
 * is the first "jira-server" whatever other siblings come before it. Child objects handed out are
 * live views, so editing them edits this element's XML.
 */
package com.evbevex.fisheye.config1.impl;

import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XMLBeans implementation of the jira servers configuration.
 *
 * This is a complex type.
 */
public class JiraServersTypeImpl extends XmlComplexContentImpl implements com.evbevex.fisheye.config1.JiraServersType {
    private static final long serialVersionUID = 1L;

    public JiraServersTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Both element names are qualified with the schema's namespace, so an unqualified
     * "jira-server" child is never matched by these lookups.
     */
    private static final QName JIRA_SERVER = new QName("http://www.evbevex.com/fisheye/config-1", "jira-server");
    private static final QName JIRA_SERVER_DEFAULT = new QName("http://www.evbevex.com/fisheye/config-1", "jira-server-default");

    /**
     * Gets array of all "jira-server" elements
     */
    public com.evbevex.fisheye.config1.JiraServerType[] getJiraServerArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            // Collects every matching child in document order; with no servers the list stays
            // empty and the method returns a zero-length array rather than null.
            get_store().find_all_element_users(JIRA_SERVER, targetList);
            com.evbevex.fisheye.config1.JiraServerType[] result = new com.evbevex.fisheye.config1.JiraServerType[targetList.size()];
            // The typed array is sized exactly to the list, so toArray fills it with no trailing
            // null slots.
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Gets ith "jira-server" element
     */
    public com.evbevex.fisheye.config1.JiraServerType getJiraServerArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.JiraServerType target = null;
            // Returns null when fewer than i+1 matching children exist, for example i = 2 when
            // only two servers are present.
            target = (com.evbevex.fisheye.config1.JiraServerType)get_store().find_element_user(JIRA_SERVER, i);
            if (target == null) {
                // Turns that null into an exception, so an out-of-range index never yields a
                // silent null.
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    /**
     * Returns number of "jira-server" element
     */
    public int sizeOfJiraServerArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(JIRA_SERVER);
        }
    }

    /**
     * Sets array of all "jira-server" element
     */
    public void setJiraServerArray(com.evbevex.fisheye.config1.JiraServerType[] jiraServerArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Replaces the whole sequence in one call; passing an empty array leaves no
            // "jira-server" children.
            arraySetterHelper(jiraServerArray, JIRA_SERVER);
        }
    }

    /**
     * Sets ith "jira-server" element
     */
    public void setJiraServerArray(int i, com.evbevex.fisheye.config1.JiraServerType jiraServer) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.JiraServerType target = null;
            target = (com.evbevex.fisheye.config1.JiraServerType)get_store().find_element_user(JIRA_SERVER, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            // Overwrites the child already at position i in place rather than inserting one, so
            // the server count stays the same.
            target.set(jiraServer);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "jira-server" element
     */
    public com.evbevex.fisheye.config1.JiraServerType insertNewJiraServer(int i) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.JiraServerType target = null;
            // Inserts before the current child at index i and shifts later servers up by one;
            // inserting at 1 into [a, b] gives [a, new, b].
            target = (com.evbevex.fisheye.config1.JiraServerType)get_store().insert_element_user(JIRA_SERVER, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "jira-server" element
     */
    public com.evbevex.fisheye.config1.JiraServerType addNewJiraServer() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.JiraServerType target = null;
            // Appends after the last existing server and hands back the new empty child so the
            // caller can fill it in.
            target = (com.evbevex.fisheye.config1.JiraServerType)get_store().add_element_user(JIRA_SERVER);
            return target;
        }
    }

    /**
     * Removes the ith "jira-server" element
     */
    public void removeJiraServer(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Later servers shift down one position, so an index taken before the removal points
            // at a different child afterwards.
            get_store().remove_element(JIRA_SERVER, i);
        }
    }

    /**
     * Gets the "jira-server-default" element
     */
    public com.evbevex.fisheye.config1.JiraServerDefaultsType getJiraServerDefault() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.JiraServerDefaultsType target = null;
            // Only the first matching child, position 0, is read; a null result means the optional
            // element is absent.
            target = (com.evbevex.fisheye.config1.JiraServerDefaultsType)get_store().find_element_user(JIRA_SERVER_DEFAULT, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "jira-server-default" element
     */
    public boolean isSetJiraServerDefault() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is decided by count, so an empty "jira-server-default" element still counts
            // as set.
            return get_store().count_elements(JIRA_SERVER_DEFAULT) != 0;
        }
    }

    /**
     * Sets the "jira-server-default" element
     */
    public void setJiraServerDefault(com.evbevex.fisheye.config1.JiraServerDefaultsType jiraServerDefault) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.JiraServerDefaultsType target = null;
            target = (com.evbevex.fisheye.config1.JiraServerDefaultsType)get_store().find_element_user(JIRA_SERVER_DEFAULT, 0);
            if (target == null) {
                // Creates the element on first assignment, so this setter works whether or not it
                // was present before.
                target = (com.evbevex.fisheye.config1.JiraServerDefaultsType)get_store().add_element_user(JIRA_SERVER_DEFAULT);
            }
            target.set(jiraServerDefault);
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "jira-server-default" element
     */
    public com.evbevex.fisheye.config1.JiraServerDefaultsType addNewJiraServerDefault() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.JiraServerDefaultsType target = null;
            // Adds another child even when one exists, while the other default accessors only see
            // position 0, so call this only when isSetJiraServerDefault is false.
            target = (com.evbevex.fisheye.config1.JiraServerDefaultsType)get_store().add_element_user(JIRA_SERVER_DEFAULT);
            return target;
        }
    }

    /**
     * Unsets the "jira-server-default" element
     */
    public void unsetJiraServerDefault() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first matching child.
            get_store().remove_element(JIRA_SERVER_DEFAULT, 0);
        }
    }
}
