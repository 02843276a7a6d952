/*
 * Reads and writes one Jira server entry of an XmlBeans-backed configuration document directly in
 * the underlying XML store, covering three child elements and seven attributes. Every accessor
 * takes the store's monitor lock and calls check_orphaned before touching get_store(), so a
 * detached object fails instead of reading stale data. Child elements are looked up by names in
 * the config schema namespace, while attributes use the empty namespace. Element accessors act
 * only on the first matching element. The four boolean attributes fall back to the schema default,
 * and then to false, when they are absent.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.JiraProjectMappingType;
import com.evbevex.fisheye.config1.JiraServerType;
import com.evbevex.fisheye.config1.JiraSubtask;
import com.evbevex.fisheye.config1.UserPassAuthType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML JiraServerType.
 *
 * This is a complex type.
 */
public class JiraServerTypeImpl extends XmlComplexContentImpl implements JiraServerType {
    /**
     * Fixed serial version for Java serialization; changing it stops previously serialized
     * instances from deserializing.
     */
    private static final long serialVersionUID = 1L;

    public JiraServerTypeImpl(SchemaType sType) {
        // The superclass keeps the schema type, and schema-driven lookups such as
        // get_default_attribute_value depend on it, so this must be the JiraServerType schema
        // type.
        super(sType);
    }

    /**
     * Element names carry the config schema namespace; if a QName here differs from the schema,
     * find calls return null and add calls create an element under the wrong name.
     */
    private static final QName DEFAULT_AUTH_QNAME = new QName("http://www.evbevex.com/fisheye/config-1",
            "defaultAuth");
    private static final QName JIRA_MAPPINGS_QNAME = new QName("http://www.evbevex.com/fisheye/config-1",
            "jira-mappings");
    private static final QName DEFAULT_JIRA_SUBTASK_QNAME = new QName("http://www.evbevex.com/fisheye/config-1",
            "default-jiraSubtask");
    /**
     * Attribute names use the empty namespace, so they match plain unprefixed attributes written
     * on the server element itself.
     */
    private static final QName NAME_QNAME = new QName("", "name");
    private static final QName URL_QNAME = new QName("", "url");
    private static final QName RPC_URL_QNAME = new QName("", "rpcUrl");
    /**
     * This and the next three names are the boolean attributes whose getters consult a schema
     * default when the attribute is missing.
     */
    private static final QName ACTIVITY_ITEM_PROVIDER_QNAME = new QName("", "activityItemProvider");
    private static final QName USES_TRUSTED_APPS_QNAME = new QName("", "usesTrustedApps");
    private static final QName ALLOW_UNASSIGNED_QNAME = new QName("", "allowUnassigned");
    private static final QName ENABLE_TIME_TRACKING_QNAME = new QName("", "enableTimeTracking");

    /**
     * Gets the "defaultAuth" element
     */
    public UserPassAuthType getDefaultAuth() {
        // The lock is held for the whole find-then-return so a concurrent writer on the same
        // document cannot interleave; check_orphaned comes first so a detached object throws
        // rather than using a stale store.
        synchronized (monitor()) {
            check_orphaned();
            UserPassAuthType target = null;
            // Index 0 selects the first defaultAuth child; extra copies appended through
            // addNewDefaultAuth are never seen by this getter.
            target = (UserPassAuthType) get_store().find_element_user(DEFAULT_AUTH_QNAME, 0);
            // Absence is reported as null, so callers must check the result or ask
            // isSetDefaultAuth first.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "defaultAuth" element
     */
    public boolean isSetDefaultAuth() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts instead of fetching, so an empty element created by addNewDefaultAuth already
            // makes this return true.
            return get_store().count_elements(DEFAULT_AUTH_QNAME) != 0;
        }
    }

    /**
     * Sets the "defaultAuth" element
     */
    public void setDefaultAuth(UserPassAuthType defaultAuth) {
        synchronized (monitor()) {
            check_orphaned();
            UserPassAuthType target = null;
            // Reuse the first existing element or create one, so repeated setDefaultAuth calls
            // overwrite a single element instead of adding more.
            target = (UserPassAuthType) get_store().find_element_user(DEFAULT_AUTH_QNAME, 0);
            if (target == null) {
                target = (UserPassAuthType) get_store().add_element_user(DEFAULT_AUTH_QNAME);
            }
            // set replaces the stored element's content with the argument's content; the argument
            // object itself is not inserted into the document.
            target.set(defaultAuth);
        }
    }

    /**
     * Appends and returns a new empty "defaultAuth" element
     */
    public UserPassAuthType addNewDefaultAuth() {
        synchronized (monitor()) {
            check_orphaned();
            UserPassAuthType target = null;
            // Always appends, even when a defaultAuth element already exists, and returns the new
            // live element for the caller to fill in.
            target = (UserPassAuthType) get_store().add_element_user(DEFAULT_AUTH_QNAME);
            return target;
        }
    }

    /**
     * Unsets the "defaultAuth" element
     */
    public void unsetDefaultAuth() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the element at index 0; after two addNewDefaultAuth calls one element
            // remains and isSetDefaultAuth still returns true.
            get_store().remove_element(DEFAULT_AUTH_QNAME, 0);
        }
    }

    /**
     * Gets the "jira-mappings" element
     */
    public JiraProjectMappingType getJiraMappings() {
        synchronized (monitor()) {
            check_orphaned();
            JiraProjectMappingType target = null;
            // Same first-match rule as defaultAuth: the live mappings element or null when none
            // exists.
            target = (JiraProjectMappingType) get_store().find_element_user(JIRA_MAPPINGS_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "jira-mappings" element
     */
    public boolean isSetJiraMappings() {
        synchronized (monitor()) {
            check_orphaned();
            // True as soon as one jira-mappings element exists, whether or not it has any content.
            return get_store().count_elements(JIRA_MAPPINGS_QNAME) != 0;
        }
    }

    /**
     * Sets the "jira-mappings" element
     */
    public void setJiraMappings(JiraProjectMappingType jiraMappings) {
        synchronized (monitor()) {
            check_orphaned();
            JiraProjectMappingType target = null;
            target = (JiraProjectMappingType) get_store().find_element_user(JIRA_MAPPINGS_QNAME, 0);
            if (target == null) {
                // Creates the element on first use, so calling this on an entry without mappings
                // adds exactly one.
                target = (JiraProjectMappingType) get_store().add_element_user(JIRA_MAPPINGS_QNAME);
            }
            target.set(jiraMappings);
        }
    }

    /**
     * Appends and returns a new empty "jira-mappings" element
     */
    public JiraProjectMappingType addNewJiraMappings() {
        synchronized (monitor()) {
            check_orphaned();
            JiraProjectMappingType target = null;
            // Appends unconditionally; calling it when mappings already exist leaves the getters
            // and setters working on the older first element.
            target = (JiraProjectMappingType) get_store().add_element_user(JIRA_MAPPINGS_QNAME);
            return target;
        }
    }

    /**
     * Unsets the "jira-mappings" element
     */
    public void unsetJiraMappings() {
        synchronized (monitor()) {
            check_orphaned();
            // Only the first jira-mappings element is removed.
            get_store().remove_element(JIRA_MAPPINGS_QNAME, 0);
        }
    }

    /**
     * Gets the "default-jiraSubtask" element
     */
    public JiraSubtask getDefaultJiraSubtask() {
        synchronized (monitor()) {
            check_orphaned();
            JiraSubtask target = null;
            // Returns the live first default-jiraSubtask element, or null when the entry has none.
            target = (JiraSubtask) get_store().find_element_user(DEFAULT_JIRA_SUBTASK_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "default-jiraSubtask" element
     */
    public boolean isSetDefaultJiraSubtask() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts elements by name, so any number above zero, including duplicates, gives true.
            return get_store().count_elements(DEFAULT_JIRA_SUBTASK_QNAME) != 0;
        }
    }

    /**
     * Sets the "default-jiraSubtask" element
     */
    public void setDefaultJiraSubtask(JiraSubtask defaultJiraSubtask) {
        synchronized (monitor()) {
            check_orphaned();
            JiraSubtask target = null;
            target = (JiraSubtask) get_store().find_element_user(DEFAULT_JIRA_SUBTASK_QNAME, 0);
            if (target == null) {
                // Adds the element only when it is missing, keeping a single default-jiraSubtask
                // after repeated sets.
                target = (JiraSubtask) get_store().add_element_user(DEFAULT_JIRA_SUBTASK_QNAME);
            }
            target.set(defaultJiraSubtask);
        }
    }

    /**
     * Appends and returns a new empty "default-jiraSubtask" element
     */
    public JiraSubtask addNewDefaultJiraSubtask() {
        synchronized (monitor()) {
            check_orphaned();
            JiraSubtask target = null;
            // Appends another element even if one exists; only the first is reachable through the
            // other accessors.
            target = (JiraSubtask) get_store().add_element_user(DEFAULT_JIRA_SUBTASK_QNAME);
            return target;
        }
    }

    /**
     * Unsets the "default-jiraSubtask" element
     */
    public void unsetDefaultJiraSubtask() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the first default-jiraSubtask element only; any later duplicates stay in the
            // document.
            get_store().remove_element(DEFAULT_JIRA_SUBTASK_QNAME, 0);
        }
    }

    /**
     * Gets the "name" attribute
     */
    public String getName() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // An attribute occurs at most once per element, so no index is needed; the node is
            // read through SimpleValue as text.
            target = (SimpleValue) get_store().find_attribute_user(NAME_QNAME);
            // A missing name gives null, not an empty string, and unlike the boolean attributes no
            // schema default is consulted.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" attribute
     */
    public XmlString xgetName() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the typed attribute node from the document, or null when the attribute is
            // absent.
            target = (XmlString) get_store().find_attribute_user(NAME_QNAME);
            return target;
        }
    }

    /**
     * Sets the "name" attribute
     */
    public void setName(String name) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Find-or-create, then overwrite the text; this class offers no unset method for name,
            // so once added the attribute stays.
            target = (SimpleValue) get_store().find_attribute_user(NAME_QNAME);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(NAME_QNAME);
            }
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(XmlString name) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Same find-or-create as setName, but the new value is copied from a typed XmlString
            // instead of a plain string.
            target = (XmlString) get_store().find_attribute_user(NAME_QNAME);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(NAME_QNAME);
            }
            target.set(name);
        }
    }

    /**
     * Gets the "url" attribute
     */
    public String getUrl() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Same lookup as getName: null when the url attribute is absent, never a default.
            target = (SimpleValue) get_store().find_attribute_user(URL_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "url" attribute
     */
    public XmlString xgetUrl() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // The typed url node, or null when absent.
            target = (XmlString) get_store().find_attribute_user(URL_QNAME);
            return target;
        }
    }

    /**
     * Sets the "url" attribute
     */
    public void setUrl(String url) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Creates the url attribute on first use; this class has no unset method for url
            // either.
            target = (SimpleValue) get_store().find_attribute_user(URL_QNAME);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(URL_QNAME);
            }
            target.setStringValue(url);
        }
    }

    /**
     * Sets (as xml) the "url" attribute
     */
    public void xsetUrl(XmlString url) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Creates the attribute if needed, then copies the typed value into it.
            target = (XmlString) get_store().find_attribute_user(URL_QNAME);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(URL_QNAME);
            }
            target.set(url);
        }
    }

    /**
     * Gets the "rpcUrl" attribute
     */
    public String getRpcUrl() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Like name and url, a missing rpcUrl reads as null, but unlike them it can also be
            // tested with isSetRpcUrl and removed with unsetRpcUrl.
            target = (SimpleValue) get_store().find_attribute_user(RPC_URL_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "rpcUrl" attribute
     */
    public XmlString xgetRpcUrl() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Typed rpcUrl node or null; no default lookup happens here.
            target = (XmlString) get_store().find_attribute_user(RPC_URL_QNAME);
            return target;
        }
    }

    /**
     * True if has "rpcUrl" attribute
     */
    public boolean isSetRpcUrl() {
        synchronized (monitor()) {
            check_orphaned();
            // Checks presence of the attribute node only, so an rpcUrl written as an empty string
            // still counts as set.
            return get_store().find_attribute_user(RPC_URL_QNAME) != null;
        }
    }

    /**
     * Sets the "rpcUrl" attribute
     */
    public void setRpcUrl(String rpcUrl) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Find-or-create so a second setRpcUrl overwrites the first value instead of failing
            // or duplicating.
            target = (SimpleValue) get_store().find_attribute_user(RPC_URL_QNAME);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(RPC_URL_QNAME);
            }
            target.setStringValue(rpcUrl);
        }
    }

    /**
     * Sets (as xml) the "rpcUrl" attribute
     */
    public void xsetRpcUrl(XmlString rpcUrl) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Same find-or-create as setRpcUrl, taking the value from an XmlString.
            target = (XmlString) get_store().find_attribute_user(RPC_URL_QNAME);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(RPC_URL_QNAME);
            }
            target.set(rpcUrl);
        }
    }

    /**
     * Unsets the "rpcUrl" attribute
     */
    public void unsetRpcUrl() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getRpcUrl returns null and isSetRpcUrl returns false again.
            get_store().remove_attribute(RPC_URL_QNAME);
        }
    }

    /**
     * Gets the "activityItemProvider" attribute
     */
    public boolean getActivityItemProvider() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Resolution order is the attribute written in the document, then the schema default,
            // then false; for example, with no attribute and no schema default the result is
            // false, after setActivityItemProvider(true) it is true, and after
            // unsetActivityItemProvider it returns to the default.
            target = (SimpleValue) get_store().find_attribute_user(ACTIVITY_ITEM_PROVIDER_QNAME);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(ACTIVITY_ITEM_PROVIDER_QNAME);
            }
            // Reached only when there is neither a written value nor a schema default.
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "activityItemProvider" attribute
     */
    public XmlBoolean xgetActivityItemProvider() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            // The typed node from the document when present.
            target = (XmlBoolean) get_store().find_attribute_user(ACTIVITY_ITEM_PROVIDER_QNAME);
            if (target == null) {
                // When absent this can be the schema's default value object, which is not a node
                // of this document, or null when the schema declares no default.
                target = (XmlBoolean) get_default_attribute_value(ACTIVITY_ITEM_PROVIDER_QNAME);
            }
            return target;
        }
    }

    /**
     * True if has "activityItemProvider" attribute
     */
    public boolean isSetActivityItemProvider() {
        synchronized (monitor()) {
            check_orphaned();
            // Tells an explicitly written value apart from one supplied by the default: writing
            // false makes this true even though the getter returns the same false.
            return get_store().find_attribute_user(ACTIVITY_ITEM_PROVIDER_QNAME) != null;
        }
    }

    /**
     * Sets the "activityItemProvider" attribute
     */
    public void setActivityItemProvider(boolean activityItemProvider) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ACTIVITY_ITEM_PROVIDER_QNAME);
            if (target == null) {
                // Creating the attribute here means that even writing the default value marks it
                // as set.
                target = (SimpleValue) get_store().add_attribute_user(ACTIVITY_ITEM_PROVIDER_QNAME);
            }
            target.setBooleanValue(activityItemProvider);
        }
    }

    /**
     * Sets (as xml) the "activityItemProvider" attribute
     */
    public void xsetActivityItemProvider(XmlBoolean activityItemProvider) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(ACTIVITY_ITEM_PROVIDER_QNAME);
            if (target == null) {
                // Same find-or-create, copying the value from an XmlBoolean.
                target = (XmlBoolean) get_store().add_attribute_user(ACTIVITY_ITEM_PROVIDER_QNAME);
            }
            target.set(activityItemProvider);
        }
    }

    /**
     * Unsets the "activityItemProvider" attribute
     */
    public void unsetActivityItemProvider() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getActivityItemProvider falls back to the schema default, or false if
            // there is none.
            get_store().remove_attribute(ACTIVITY_ITEM_PROVIDER_QNAME);
        }
    }

    /**
     * Gets the "usesTrustedApps" attribute
     */
    public boolean getUsesTrustedApps() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Same order as activityItemProvider: written value, then schema default, then false.
            target = (SimpleValue) get_store().find_attribute_user(USES_TRUSTED_APPS_QNAME);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(USES_TRUSTED_APPS_QNAME);
            }
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "usesTrustedApps" attribute
     */
    public XmlBoolean xgetUsesTrustedApps() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(USES_TRUSTED_APPS_QNAME);
            if (target == null) {
                // May return the schema default object or null rather than a node of this
                // document.
                target = (XmlBoolean) get_default_attribute_value(USES_TRUSTED_APPS_QNAME);
            }
            return target;
        }
    }

    /**
     * True if has "usesTrustedApps" attribute
     */
    public boolean isSetUsesTrustedApps() {
        synchronized (monitor()) {
            check_orphaned();
            // False means the getter's result comes from the default, not from the document.
            return get_store().find_attribute_user(USES_TRUSTED_APPS_QNAME) != null;
        }
    }

    /**
     * Sets the "usesTrustedApps" attribute
     */
    public void setUsesTrustedApps(boolean usesTrustedApps) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(USES_TRUSTED_APPS_QNAME);
            if (target == null) {
                // Creates the attribute on first write so that both true and false are stored
                // explicitly.
                target = (SimpleValue) get_store().add_attribute_user(USES_TRUSTED_APPS_QNAME);
            }
            target.setBooleanValue(usesTrustedApps);
        }
    }

    /**
     * Sets (as xml) the "usesTrustedApps" attribute
     */
    public void xsetUsesTrustedApps(XmlBoolean usesTrustedApps) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(USES_TRUSTED_APPS_QNAME);
            if (target == null) {
                // Typed variant of setUsesTrustedApps with the same find-or-create step.
                target = (XmlBoolean) get_store().add_attribute_user(USES_TRUSTED_APPS_QNAME);
            }
            target.set(usesTrustedApps);
        }
    }

    /**
     * Unsets the "usesTrustedApps" attribute
     */
    public void unsetUsesTrustedApps() {
        synchronized (monitor()) {
            check_orphaned();
            // Restores default-driven behaviour for getUsesTrustedApps.
            get_store().remove_attribute(USES_TRUSTED_APPS_QNAME);
        }
    }

    /**
     * Gets the "allowUnassigned" attribute
     */
    public boolean getAllowUnassigned() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Written value first, then schema default; false only when neither exists.
            target = (SimpleValue) get_store().find_attribute_user(ALLOW_UNASSIGNED_QNAME);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(ALLOW_UNASSIGNED_QNAME);
            }
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "allowUnassigned" attribute
     */
    public XmlBoolean xgetAllowUnassigned() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(ALLOW_UNASSIGNED_QNAME);
            if (target == null) {
                // Null is possible here when the attribute is absent and the schema declares no
                // default.
                target = (XmlBoolean) get_default_attribute_value(ALLOW_UNASSIGNED_QNAME);
            }
            return target;
        }
    }

    /**
     * True if has "allowUnassigned" attribute
     */
    public boolean isSetAllowUnassigned() {
        synchronized (monitor()) {
            check_orphaned();
            // Only presence in the document counts; a value from the default leaves this false.
            return get_store().find_attribute_user(ALLOW_UNASSIGNED_QNAME) != null;
        }
    }

    /**
     * Sets the "allowUnassigned" attribute
     */
    public void setAllowUnassigned(boolean allowUnassigned) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ALLOW_UNASSIGNED_QNAME);
            if (target == null) {
                // Adds the attribute when missing, so the value is stored explicitly afterwards.
                target = (SimpleValue) get_store().add_attribute_user(ALLOW_UNASSIGNED_QNAME);
            }
            target.setBooleanValue(allowUnassigned);
        }
    }

    /**
     * Sets (as xml) the "allowUnassigned" attribute
     */
    public void xsetAllowUnassigned(XmlBoolean allowUnassigned) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(ALLOW_UNASSIGNED_QNAME);
            if (target == null) {
                // Same find-or-create, copying from the XmlBoolean argument.
                target = (XmlBoolean) get_store().add_attribute_user(ALLOW_UNASSIGNED_QNAME);
            }
            target.set(allowUnassigned);
        }
    }

    /**
     * Unsets the "allowUnassigned" attribute
     */
    public void unsetAllowUnassigned() {
        synchronized (monitor()) {
            check_orphaned();
            // Afterwards getAllowUnassigned again reports the default or false.
            get_store().remove_attribute(ALLOW_UNASSIGNED_QNAME);
        }
    }

    /**
     * Gets the "enableTimeTracking" attribute
     */
    public boolean getEnableTimeTracking() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Written value, then schema default, then false, as with the other boolean
            // attributes.
            target = (SimpleValue) get_store().find_attribute_user(ENABLE_TIME_TRACKING_QNAME);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(ENABLE_TIME_TRACKING_QNAME);
            }
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "enableTimeTracking" attribute
     */
    public XmlBoolean xgetEnableTimeTracking() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(ENABLE_TIME_TRACKING_QNAME);
            if (target == null) {
                // Falls back to the default value object, which may be null; callers should check
                // for null before reading it.
                target = (XmlBoolean) get_default_attribute_value(ENABLE_TIME_TRACKING_QNAME);
            }
            return target;
        }
    }

    /**
     * True if has "enableTimeTracking" attribute
     */
    public boolean isSetEnableTimeTracking() {
        synchronized (monitor()) {
            check_orphaned();
            // Distinguishes an explicit enableTimeTracking from one taken from the default.
            return get_store().find_attribute_user(ENABLE_TIME_TRACKING_QNAME) != null;
        }
    }

    /**
     * Sets the "enableTimeTracking" attribute
     */
    public void setEnableTimeTracking(boolean enableTimeTracking) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ENABLE_TIME_TRACKING_QNAME);
            if (target == null) {
                // First write creates the attribute; later writes overwrite it in place.
                target = (SimpleValue) get_store().add_attribute_user(ENABLE_TIME_TRACKING_QNAME);
            }
            target.setBooleanValue(enableTimeTracking);
        }
    }

    /**
     * Sets (as xml) the "enableTimeTracking" attribute
     */
    public void xsetEnableTimeTracking(XmlBoolean enableTimeTracking) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(ENABLE_TIME_TRACKING_QNAME);
            if (target == null) {
                // Typed variant with the same find-or-create step.
                target = (XmlBoolean) get_store().add_attribute_user(ENABLE_TIME_TRACKING_QNAME);
            }
            target.set(enableTimeTracking);
        }
    }

    /**
     * Unsets the "enableTimeTracking" attribute
     */
    public void unsetEnableTimeTracking() {
        synchronized (monitor()) {
            check_orphaned();
            // Removal returns getEnableTimeTracking to the schema default, or false if the schema
            // gives none.
            get_store().remove_attribute(ENABLE_TIME_TRACKING_QNAME);
        }
    }
}
