/*
 * Stores two string attributes of one XML element: "filter", a plain optional string, and
 * "match-type", whose typed value is the nested MatchTypeImpl and which falls back to the schema's
 * default when absent. Each accessor locks the instance monitor and runs check_orphaned before
 * reading or writing the store. The getters treat absence differently: getFilter returns null,
 * while getMatchType returns the default, and isSetMatchType tells an explicit value apart from
 * that fallback.
 */
package com.evbevex.fisheye.config1.impl;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.impl.values.JavaStringHolderEx;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * XMLBeans implementation of the LDAP repository configuration.
 *
 * This is a complex type.
 */
public class LdapRepositoryConfigTypeImpl extends XmlComplexContentImpl implements com.evbevex.fisheye.config1.LdapRepositoryConfigType {
    private static final long serialVersionUID = 1L;

    public LdapRepositoryConfigTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Both names use the empty namespace, so only unqualified attributes match.
     */
    private static final QName FILTER = new QName("", "filter");
    private static final QName MATCH_TYPE = new QName("", "match-type");

    /**
     * Gets the "filter" attribute
     */
    public String getFilter() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(FILTER);
            if (target == null) {
                // "filter" has no default, so a missing attribute reads as null.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "filter" attribute
     */
    public org.apache.xmlbeans.XmlString xgetFilter() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(FILTER);
            return target;
        }
    }

    /**
     * Sets the "filter" attribute
     */
    public void setFilter(String filter) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(FILTER);
            if (target == null) {
                // Creates the attribute on the first write so the setter works whether or not it
                // existed.
                target = (SimpleValue) get_store().add_attribute_user(FILTER);
            }
            target.setStringValue(filter);
        }
    }

    /**
     * Sets (as xml) the "filter" attribute
     */
    public void xsetFilter(org.apache.xmlbeans.XmlString filter) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(FILTER);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(FILTER);
            }
            target.set(filter);
        }
    }

    /**
     * Gets the "match-type" attribute
     */
    public String getMatchType() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MATCH_TYPE);
            if (target == null) {
                // When the XML does not carry the attribute, fall back to the default value the
                // schema declares for it.
                target = (SimpleValue) get_default_attribute_value(MATCH_TYPE);
            }
            if (target == null) {
                // Reached only when the attribute is absent and the schema also declares no
                // default.
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "match-type" attribute
     */
    public com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType xgetMatchType() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType target = null;
            target = (com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType) get_store().find_attribute_user(MATCH_TYPE);
            if (target == null) {
                // Same default fallback as getMatchType, but hands back the typed MatchType object
                // instead of its text.
                target = (com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType) get_default_attribute_value(MATCH_TYPE);
            }
            return target;
        }
    }

    /**
     * True if has "match-type" attribute
     */
    public boolean isSetMatchType() {
        synchronized (monitor()) {
            check_orphaned();
            // Checks only the attribute actually written, so this is false even while getMatchType
            // reports the default.
            return get_store().find_attribute_user(MATCH_TYPE) != null;
        }
    }

    /**
     * Sets the "match-type" attribute
     */
    public void setMatchType(String matchType) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(MATCH_TYPE);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(MATCH_TYPE);
            }
            // Writing a value equal to the default still makes isSetMatchType true, since the
            // attribute now exists.
            target.setStringValue(matchType);
        }
    }

    /**
     * Sets (as xml) the "match-type" attribute
     */
    public void xsetMatchType(com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType matchType) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType target = null;
            target = (com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType) get_store().find_attribute_user(MATCH_TYPE);
            if (target == null) {
                target = (com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType) get_store().add_attribute_user(MATCH_TYPE);
            }
            // Assigns from another MatchType value rather than from a Java String.
            target.set(matchType);
        }
    }

    /**
     * Unsets the "match-type" attribute
     */
    public void unsetMatchType() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getMatchType returns the schema default again rather than null.
            get_store().remove_attribute(MATCH_TYPE);
        }
    }
    /**
     * Value of the "match-type" attribute.
     *
     * This is an atomic string type implementing com.evbevex.fisheye.config1.LdapRepositoryConfigType$MatchType.
     */
    public static class MatchTypeImpl extends JavaStringHolderEx implements com.evbevex.fisheye.config1.LdapRepositoryConfigType.MatchType {
        private static final long serialVersionUID = 1L;

        public MatchTypeImpl(SchemaType sType) {
            // The false flag marks this holder as simple content, the form an attribute value
            // takes; the protected constructor lets a subclass pass the flag itself.
            super(sType, false);
        }

        protected MatchTypeImpl(SchemaType sType, boolean b) {
            super(sType, b);
        }
    }
}
