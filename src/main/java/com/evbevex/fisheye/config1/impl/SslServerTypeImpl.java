/*
 * Maps an SSL server configuration onto the XMLBeans store from XmlComplexContentImpl: five
 * namespace-qualified child elements (proxy info plus include and exclude lists of cipher suites
 * and protocols) and six unqualified attributes. Each accessor takes the shared monitor(), checks
 * that the object is still attached, and finds its node by QName. The element getters, setters and
 * unset methods all work on the first occurrence at index 0. Setters create a node only when it is
 * missing, whereas the addNew methods append unconditionally. Plain attribute accessors convert to
 * String or boolean, and the x-prefixed ones return the XmlString or XmlBoolean node itself.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.CipherSuites;
import com.evbevex.fisheye.config1.Protocols;
import com.evbevex.fisheye.config1.ProxyInfoType;
import com.evbevex.fisheye.config1.SslServerType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML <b>ssl-serverType</b>.
 */
public class SslServerTypeImpl extends XmlComplexContentImpl implements SslServerType {
    private static final long serialVersionUID = 1L;
    
    /**
     * The SchemaType is passed to XmlComplexContentImpl, which binds this instance to its schema
     * definition.
     */
    public SslServerTypeImpl(SchemaType sType) {
        super(sType);
    }

    
    /**
     * Child elements carry the config namespace URI, so in the XML they must be in that namespace
     * to be found.
     */
    private static final QName PROXYINFO$0 =
        new QName("http://www.evbevex.com/fisheye/config-1", "proxy-info");
    private static final QName INCLUDECIPHERSUITES$2 =
        new QName("http://www.evbevex.com/fisheye/config-1", "includeCipherSuites");
    private static final QName EXCLUDECIPHERSUITES$4 =
        new QName("http://www.evbevex.com/fisheye/config-1", "excludeCipherSuites");
    private static final QName INCLUDEPROTOCOLS$6 =
        new QName("http://www.evbevex.com/fisheye/config-1", "includeProtocols");
    private static final QName EXCLUDEPROTOCOLS$8 =
        new QName("http://www.evbevex.com/fisheye/config-1", "excludeProtocols");
    /**
     * Attributes use the empty namespace instead and are matched unqualified, as in bind="..."
     * with no prefix.
     */
    private static final QName BIND$10 =
        new QName("", "bind");
    private static final QName KEYSTORE$12 =
        new QName("", "keystore");
    private static final QName KEYSTOREPASSWORD$14 =
        new QName("", "keystore-password");
    private static final QName TRUSTSTORE$16 =
        new QName("", "truststore");
    private static final QName TRUSTSTOREPASSWORD$18 =
        new QName("", "truststore-password");
    private static final QName CLIENTAUTH$20 =
        new QName("", "client-auth");
        

    /**
     * Gets the "proxy-info" element
     */
    public ProxyInfoType getProxyInfo() {
        // Every accessor locks the monitor shared with the document tree before touching the
        // store, so concurrent readers and writers do not interleave.
        synchronized (monitor()) {
            check_orphaned();
            ProxyInfoType target = null;
            // Looks up the first proxy-info child only; the returned object is the live element,
            // so edits made to it change the document.
            target = (ProxyInfoType)get_store().find_element_user(PROXYINFO$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "proxy-info" element
     */
    public boolean isSetProxyInfo() {
        synchronized (monitor()) {
            check_orphaned();
            // Elements are tested by counting children rather than by lookup, so any count above
            // zero reports true, including duplicates appended through addNewProxyInfo.
            return get_store().count_elements(PROXYINFO$0) != 0;
        }
    }

    /**
     * Sets the "proxy-info" element
     */
    public void setProxyInfo(ProxyInfoType proxyInfo) {
        synchronized (monitor()) {
            check_orphaned();
            ProxyInfoType target = null;
            target = (ProxyInfoType)get_store().find_element_user(PROXYINFO$0, 0);
            if (target == null) {
                // When no proxy-info exists yet, one is appended; otherwise the first existing one
                // is reused, so setProxyInfo never adds a second element.
                target = (ProxyInfoType)get_store().add_element_user(PROXYINFO$0);
            }
            // set copies the argument's contents into the stored element, so later changes to the
            // proxyInfo argument do not reach this document.
            target.set(proxyInfo);
        }
    }

    /**
     * Appends and returns a new empty "proxy-info" element
     */
    public ProxyInfoType addNewProxyInfo() {
        synchronized (monitor()) {
            check_orphaned();
            ProxyInfoType target = null;
            // Unlike setProxyInfo, this appends even when a proxy-info already exists, and the
            // getter, setter and unset then still act on the first one at index 0.
            target = (ProxyInfoType)get_store().add_element_user(PROXYINFO$0);
            return target;
        }
    }

    /**
     * Unsets the "proxy-info" element
     */
    public void unsetProxyInfo() {
        synchronized (monitor()) {
            check_orphaned();
            // Only the first proxy-info (index 0) is removed; any others appended through
            // addNewProxyInfo remain, so isSetProxyInfo can still report true.
            get_store().remove_element(PROXYINFO$0, 0);
        }
    }

    /**
     * Gets the "includeCipherSuites" element
     */
    public CipherSuites getIncludeCipherSuites() {
        synchronized (monitor()) {
            check_orphaned();
            CipherSuites target = null;
            // Same first-occurrence lookup as proxy-info: includeCipherSuites is read at index 0,
            // and null means no such child exists.
            target = (CipherSuites)get_store().find_element_user(INCLUDECIPHERSUITES$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "includeCipherSuites" element
     */
    public boolean isSetIncludeCipherSuites() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(INCLUDECIPHERSUITES$2) != 0;
        }
    }

    /**
     * Sets the "includeCipherSuites" element
     */
    public void setIncludeCipherSuites(CipherSuites includeCipherSuites) {
        synchronized (monitor()) {
            check_orphaned();
            CipherSuites target = null;
            target = (CipherSuites)get_store().find_element_user(INCLUDECIPHERSUITES$2, 0);
            if (target == null) {
                // Creating the element on demand keeps a single includeCipherSuites element: two
                // calls leave one element holding the second value.
                target = (CipherSuites)get_store().add_element_user(INCLUDECIPHERSUITES$2);
            }
            // Copies the contents of the given CipherSuites into the stored element rather than
            // storing the argument itself.
            target.set(includeCipherSuites);
        }
    }

    /**
     * Appends and returns a new empty "includeCipherSuites" element
     */
    public CipherSuites addNewIncludeCipherSuites() {
        synchronized (monitor()) {
            check_orphaned();
            CipherSuites target = null;
            // Returns the newly appended empty element so the caller can fill it in place, without
            // building a separate CipherSuites object first.
            target = (CipherSuites)get_store().add_element_user(INCLUDECIPHERSUITES$2);
            return target;
        }
    }

    /**
     * Unsets the "includeCipherSuites" element
     */
    public void unsetIncludeCipherSuites() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(INCLUDECIPHERSUITES$2, 0);
        }
    }

    /**
     * Gets the "excludeCipherSuites" element
     */
    public CipherSuites getExcludeCipherSuites() {
        synchronized (monitor()) {
            check_orphaned();
            CipherSuites target = null;
            // excludeCipherSuites has its own QName, so the include and exclude lists are stored,
            // tested and removed independently of each other.
            target = (CipherSuites)get_store().find_element_user(EXCLUDECIPHERSUITES$4, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "excludeCipherSuites" element
     */
    public boolean isSetExcludeCipherSuites() {
        synchronized (monitor()) {
            check_orphaned();
            // True as soon as at least one excludeCipherSuites child exists.
            return get_store().count_elements(EXCLUDECIPHERSUITES$4) != 0;
        }
    }

    /**
     * Sets the "excludeCipherSuites" element
     */
    public void setExcludeCipherSuites(CipherSuites excludeCipherSuites) {
        synchronized (monitor()) {
            check_orphaned();
            CipherSuites target = null;
            target = (CipherSuites)get_store().find_element_user(EXCLUDECIPHERSUITES$4, 0);
            if (target == null) {
                // Appends the element only when it is absent, so repeated sets keep updating the
                // first one.
                target = (CipherSuites)get_store().add_element_user(EXCLUDECIPHERSUITES$4);
            }
            target.set(excludeCipherSuites);
        }
    }

    /**
     * Appends and returns a new empty "excludeCipherSuites" element
     */
    public CipherSuites addNewExcludeCipherSuites() {
        synchronized (monitor()) {
            check_orphaned();
            CipherSuites target = null;
            // Appends unconditionally; if an excludeCipherSuites element already exists, the
            // getter keeps returning the earlier one at index 0.
            target = (CipherSuites)get_store().add_element_user(EXCLUDECIPHERSUITES$4);
            return target;
        }
    }

    /**
     * Unsets the "excludeCipherSuites" element
     */
    public void unsetExcludeCipherSuites() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(EXCLUDECIPHERSUITES$4, 0);
        }
    }

    /**
     * Gets the "includeProtocols" element
     */
    public Protocols getIncludeProtocols() {
        synchronized (monitor()) {
            check_orphaned();
            Protocols target = null;
            // Protocols lists follow the same first-occurrence pattern as the cipher-suite lists;
            // null means no includeProtocols child.
            target = (Protocols)get_store().find_element_user(INCLUDEPROTOCOLS$6, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "includeProtocols" element
     */
    public boolean isSetIncludeProtocols() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(INCLUDEPROTOCOLS$6) != 0;
        }
    }

    /**
     * Sets the "includeProtocols" element
     */
    public void setIncludeProtocols(Protocols includeProtocols) {
        synchronized (monitor()) {
            check_orphaned();
            Protocols target = null;
            target = (Protocols)get_store().find_element_user(INCLUDEPROTOCOLS$6, 0);
            if (target == null) {
                target = (Protocols)get_store().add_element_user(INCLUDEPROTOCOLS$6);
            }
            // Copies the given Protocols into the stored node, as the cipher-suite setters do.
            target.set(includeProtocols);
        }
    }

    /**
     * Appends and returns a new empty "includeProtocols" element
     */
    public Protocols addNewIncludeProtocols() {
        synchronized (monitor()) {
            check_orphaned();
            Protocols target = null;
            // Appends a new includeProtocols element even when one exists; callers populate the
            // returned object directly.
            target = (Protocols)get_store().add_element_user(INCLUDEPROTOCOLS$6);
            return target;
        }
    }

    /**
     * Unsets the "includeProtocols" element
     */
    public void unsetIncludeProtocols() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first includeProtocols child, leaving excludeProtocols untouched.
            get_store().remove_element(INCLUDEPROTOCOLS$6, 0);
        }
    }

    /**
     * Gets the "excludeProtocols" element
     */
    public Protocols getExcludeProtocols() {
        synchronized (monitor()) {
            check_orphaned();
            Protocols target = null;
            target = (Protocols)get_store().find_element_user(EXCLUDEPROTOCOLS$8, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "excludeProtocols" element
     */
    public boolean isSetExcludeProtocols() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(EXCLUDEPROTOCOLS$8) != 0;
        }
    }

    /**
     * Sets the "excludeProtocols" element
     */
    public void setExcludeProtocols(Protocols excludeProtocols) {
        synchronized (monitor()) {
            check_orphaned();
            Protocols target = null;
            target = (Protocols)get_store().find_element_user(EXCLUDEPROTOCOLS$8, 0);
            if (target == null) {
                // Creates excludeProtocols on first use; later calls overwrite the same element.
                target = (Protocols)get_store().add_element_user(EXCLUDEPROTOCOLS$8);
            }
            target.set(excludeProtocols);
        }
    }

    /**
     * Appends and returns a new empty "excludeProtocols" element
     */
    public Protocols addNewExcludeProtocols() {
        synchronized (monitor()) {
            check_orphaned();
            Protocols target = null;
            target = (Protocols)get_store().add_element_user(EXCLUDEPROTOCOLS$8);
            return target;
        }
    }

    /**
     * Unsets the "excludeProtocols" element
     */
    public void unsetExcludeProtocols() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the first excludeProtocols child.
            get_store().remove_element(EXCLUDEPROTOCOLS$8, 0);
        }
    }

    /**
     * Gets the "bind" attribute
     */
    public String getBind() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(BIND$10);
            // bind is read as text and null means the attribute is absent; there is no isSet or
            // unset for bind, so once written it can only be overwritten.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "bind" attribute
     */
    public XmlString xgetBind() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Returns the attribute node itself, or null if it is absent, so callers can inspect
            // or change it as an XmlString.
            target = (XmlString)get_store().find_attribute_user(BIND$10);
            return target;
        }
    }

    /**
     * Sets the "bind" attribute
     */
    public void setBind(String bind) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(BIND$10);
            if (target == null) {
                // The first set adds the attribute, and later sets replace its text on the same
                // node, because an element holds one attribute per name.
                target = (SimpleValue)get_store().add_attribute_user(BIND$10);
            }
            target.setStringValue(bind);
        }
    }

    /**
     * Sets (as xml) the "bind" attribute
     */
    public void xsetBind(XmlString bind) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(BIND$10);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(BIND$10);
            }
            // Copies the value of the given XmlString into the stored bind attribute.
            target.set(bind);
        }
    }

    /**
     * Gets the "keystore" attribute
     */
    public String getKeystore() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(KEYSTORE$12);
            // keystore also has no isSet or unset, so its absence shows only as null from this
            // getter or from xgetKeystore.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "keystore" attribute
     */
    public XmlString xgetKeystore() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(KEYSTORE$12);
            return target;
        }
    }

    /**
     * Sets the "keystore" attribute
     */
    public void setKeystore(String keystore) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(KEYSTORE$12);
            if (target == null) {
                // Adds the keystore attribute on first use, then overwrites it in place.
                target = (SimpleValue)get_store().add_attribute_user(KEYSTORE$12);
            }
            target.setStringValue(keystore);
        }
    }

    /**
     * Sets (as xml) the "keystore" attribute
     */
    public void xsetKeystore(XmlString keystore) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(KEYSTORE$12);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(KEYSTORE$12);
            }
            target.set(keystore);
        }
    }

    /**
     * Gets the "keystore-password" attribute
     */
    public String getKeystorePassword() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(KEYSTOREPASSWORD$14);
            // Null on absence lets callers tell a missing keystore-password from an empty one.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "keystore-password" attribute
     */
    public XmlString xgetKeystorePassword() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(KEYSTOREPASSWORD$14);
            return target;
        }
    }

    /**
     * True if has "keystore-password" attribute
     */
    public boolean isSetKeystorePassword() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is checked by node lookup, so an empty-string password still counts as set.
            return get_store().find_attribute_user(KEYSTOREPASSWORD$14) != null;
        }
    }

    /**
     * Sets the "keystore-password" attribute
     */
    public void setKeystorePassword(String keystorePassword) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(KEYSTOREPASSWORD$14);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(KEYSTOREPASSWORD$14);
            }
            target.setStringValue(keystorePassword);
        }
    }

    /**
     * Sets (as xml) the "keystore-password" attribute
     */
    public void xsetKeystorePassword(XmlString keystorePassword) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(KEYSTOREPASSWORD$14);
            if (target == null) {
                // Adds the attribute if needed, then copies the XmlString's value into it.
                target = (XmlString)get_store().add_attribute_user(KEYSTOREPASSWORD$14);
            }
            target.set(keystorePassword);
        }
    }

    /**
     * Unsets the "keystore-password" attribute
     */
    public void unsetKeystorePassword() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getKeystorePassword returns null and isSetKeystorePassword returns
            // false until a setter adds it again.
            get_store().remove_attribute(KEYSTOREPASSWORD$14);
        }
    }

    /**
     * Gets the "truststore" attribute
     */
    public String getTruststore() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TRUSTSTORE$16);
            // A missing truststore attribute yields null rather than a default path.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "truststore" attribute
     */
    public XmlString xgetTruststore() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TRUSTSTORE$16);
            return target;
        }
    }

    /**
     * True if has "truststore" attribute
     */
    public boolean isSetTruststore() {
        synchronized (monitor()) {
            check_orphaned();
            // True whenever the truststore attribute node exists, whatever its text.
            return get_store().find_attribute_user(TRUSTSTORE$16) != null;
        }
    }

    /**
     * Sets the "truststore" attribute
     */
    public void setTruststore(String truststore) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TRUSTSTORE$16);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(TRUSTSTORE$16);
            }
            target.setStringValue(truststore);
        }
    }

    /**
     * Sets (as xml) the "truststore" attribute
     */
    public void xsetTruststore(XmlString truststore) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TRUSTSTORE$16);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(TRUSTSTORE$16);
            }
            target.set(truststore);
        }
    }

    /**
     * Unsets the "truststore" attribute
     */
    public void unsetTruststore() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the truststore attribute; truststore-password is kept separately and is left
            // as it is.
            get_store().remove_attribute(TRUSTSTORE$16);
        }
    }

    /**
     * Gets the "truststore-password" attribute
     */
    public String getTruststorePassword() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TRUSTSTOREPASSWORD$18);
            // Null signals that no truststore-password attribute is present.
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "truststore-password" attribute
     */
    public XmlString xgetTruststorePassword() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TRUSTSTOREPASSWORD$18);
            return target;
        }
    }

    /**
     * True if has "truststore-password" attribute
     */
    public boolean isSetTruststorePassword() {
        synchronized (monitor()) {
            check_orphaned();
            // Same node-existence test as the other isSet attribute methods.
            return get_store().find_attribute_user(TRUSTSTOREPASSWORD$18) != null;
        }
    }

    /**
     * Sets the "truststore-password" attribute
     */
    public void setTruststorePassword(String truststorePassword) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(TRUSTSTOREPASSWORD$18);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(TRUSTSTOREPASSWORD$18);
            }
            target.setStringValue(truststorePassword);
        }
    }

    /**
     * Sets (as xml) the "truststore-password" attribute
     */
    public void xsetTruststorePassword(XmlString truststorePassword) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString)get_store().find_attribute_user(TRUSTSTOREPASSWORD$18);
            if (target == null) {
                target = (XmlString)get_store().add_attribute_user(TRUSTSTOREPASSWORD$18);
            }
            target.set(truststorePassword);
        }
    }

    /**
     * Unsets the "truststore-password" attribute
     */
    public void unsetTruststorePassword() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getTruststorePassword returns null.
            get_store().remove_attribute(TRUSTSTOREPASSWORD$18);
        }
    }

    /**
     * Gets the "client-auth" attribute
     */
    public boolean getClientAuth() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CLIENTAUTH$20);
            if (target == null) {
                // A missing client-auth reads as false, so false comes back both for
                // client-auth="false" and for no attribute at all; isSetClientAuth tells these
                // apart.
                return false;
            }
            // getBooleanValue reads the text as an xs:boolean, so client-auth="1" and
            // client-auth="true" both give true.
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "client-auth" attribute
     */
    public XmlBoolean xgetClientAuth() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(CLIENTAUTH$20);
            // Unlike getClientAuth, this returns null when the attribute is absent instead of
            // falling back to false.
            return target;
        }
    }

    /**
     * True if has "client-auth" attribute
     */
    public boolean isSetClientAuth() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(CLIENTAUTH$20) != null;
        }
    }

    /**
     * Sets the "client-auth" attribute
     */
    public void setClientAuth(boolean clientAuth) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_attribute_user(CLIENTAUTH$20);
            if (target == null) {
                target = (SimpleValue)get_store().add_attribute_user(CLIENTAUTH$20);
            }
            // setBooleanValue writes the boolean as text, so setClientAuth(true) stores "true" on
            // the attribute.
            target.setBooleanValue(clientAuth);
        }
    }

    /**
     * Sets (as xml) the "client-auth" attribute
     */
    public void xsetClientAuth(XmlBoolean clientAuth) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_attribute_user(CLIENTAUTH$20);
            if (target == null) {
                target = (XmlBoolean)get_store().add_attribute_user(CLIENTAUTH$20);
            }
            // Copies the value of the given XmlBoolean into the stored attribute, creating the
            // attribute first if needed.
            target.set(clientAuth);
        }
    }

    /**
     * Unsets the "client-auth" attribute
     */
    public void unsetClientAuth() {
        synchronized (monitor()) {
            check_orphaned();
            // Removing the attribute makes getClientAuth fall back to false and isSetClientAuth
            // return false.
            get_store().remove_attribute(CLIENTAUTH$20);
        }
    }
}
