/*
 * Maps a cvs updater configuration node to Java. The outer type holds one namespace-qualified
 * historyfile child element and an unqualified pollPeriod attribute. The nested type models that
 * historyfile element, with file, fullScanPeriod and stripPrefix attributes. Every accessor takes
 * the lock from monitor() and calls check_orphaned() to reject a node no longer attached to its
 * document, then reads or writes through the XMLBeans store from get_store(). Getters return null
 * when the node is absent, and setters find or create it before writing.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.CvsUpdaterType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML CvsUpdaterType(@).
 * <p/>
 * This is a complex type.
 */
public class CvsUpdaterTypeImpl extends XmlComplexContentImpl implements CvsUpdaterType {
    private static final long serialVersionUID = 1L;

    /**
     * The schema type is handed straight to the superclass, which keeps it for this node;
     * instances of this class are created with the schema type of the cvs updater node.
     */
    public CvsUpdaterTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The element name is qualified by the configuration namespace, while the attribute names in
     * this file use the empty namespace; a lookup with the wrong namespace finds nothing and the
     * matching getter returns null.
     */
    private static final QName HISTORYFILE_QNAME = new QName("http://www.evbevex.com/fisheye/config-1",
            "historyfile");
    private static final QName POLLPERIOD_QNAME = new QName("",
            "pollPeriod");

    /**
     * Gets the "historyfile" element
     */
    public CvsUpdaterType.Historyfile getHistoryfile() {
        // All access to the store happens under this monitor, so a read here cannot interleave
        // with a write made through another accessor holding the same lock.
        synchronized (monitor()) {
            // Throws before any store call if this object has been removed from its document, so
            // the accessors below never act on a detached node.
            check_orphaned();
            CvsUpdaterType.Historyfile target = null;
            // Index 0 picks the first historyfile child; if addNewHistoryfile has appended a
            // second one, this still returns the first.
            target = (CvsUpdaterType.Historyfile) get_store().find_element_user(HISTORYFILE_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "historyfile" element
     */
    public void setHistoryfile(CvsUpdaterType.Historyfile historyfile) {
        synchronized (monitor()) {
            check_orphaned();
            CvsUpdaterType.Historyfile target = null;
            target = (CvsUpdaterType.Historyfile) get_store().find_element_user(HISTORYFILE_QNAME, 0);
            // When no historyfile child exists yet one is appended, so set always has a target;
            // otherwise the first existing child is overwritten in place rather than duplicated.
            if (target == null) {
                target = (CvsUpdaterType.Historyfile) get_store().add_element_user(HISTORYFILE_QNAME);
            }
            // set copies the argument's content into the node inside the document; the argument
            // itself is not attached to this tree.
            target.set(historyfile);
        }
    }

    /**
     * Appends and returns a new empty "historyfile" element
     */
    public CvsUpdaterType.Historyfile addNewHistoryfile() {
        synchronized (monitor()) {
            check_orphaned();
            CvsUpdaterType.Historyfile target = null;
            // Always appends, even when a historyfile child already exists; with one present, the
            // new node becomes a second child at index 1, which getHistoryfile and setHistoryfile
            // do not touch.
            target = (CvsUpdaterType.Historyfile) get_store().add_element_user(HISTORYFILE_QNAME);
            // The returned node lives in the document, so callers fill it in by calling its own
            // setters.
            return target;
        }
    }

    /**
     * Gets the "pollPeriod" attribute
     */
    public String getPollPeriod() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // A missing attribute yields null rather than an empty string, so callers can tell an
            // absent pollPeriod from an empty one.
            target = (SimpleValue) get_store().find_attribute_user(POLLPERIOD_QNAME);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "pollPeriod" attribute
     */
    public XmlString xgetPollPeriod() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Unlike getPollPeriod, this returns the live XmlString node, so changes made through
            // it change the document; it is null when the attribute is absent.
            target = (XmlString) get_store().find_attribute_user(POLLPERIOD_QNAME);
            return target;
        }
    }

    /**
     * True if has "pollPeriod" attribute
     */
    public boolean isSetPollPeriod() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence test only; the attribute value is neither read nor checked.
            return get_store().find_attribute_user(POLLPERIOD_QNAME) != null;
        }
    }

    /**
     * Sets the "pollPeriod" attribute
     */
    public void setPollPeriod(String pollPeriod) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(POLLPERIOD_QNAME);
            // The attribute is created on first set, so isSetPollPeriod returns true afterwards
            // even if the string written is empty.
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(POLLPERIOD_QNAME);
            }
            target.setStringValue(pollPeriod);
        }
    }

    /**
     * Sets (as xml) the "pollPeriod" attribute
     */
    public void xsetPollPeriod(XmlString pollPeriod) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(POLLPERIOD_QNAME);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(POLLPERIOD_QNAME);
            }
            // Copies the given XmlString's value into the attribute node instead of attaching the
            // argument.
            target.set(pollPeriod);
        }
    }

    /**
     * Unsets the "pollPeriod" attribute
     */
    public void unsetPollPeriod() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal getPollPeriod and xgetPollPeriod return null and isSetPollPeriod
            // returns false, because no schema default is consulted for this attribute.
            get_store().remove_attribute(POLLPERIOD_QNAME);
        }
    }

    /**
     * An XML historyfile(@).
     * <p/>
     * This is a complex type.
     */
    public static class HistoryfileImpl extends XmlComplexContentImpl implements CvsUpdaterType.Historyfile {
        private static final long serialVersionUID = 1L;

        public HistoryfileImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * The historyfile element's three attribute names, all in the empty namespace; the
         * accessors below use the same find-or-create pattern as pollPeriod, but on this nested
         * node's own store.
         */
        private static final QName FILE_QNAME = new QName("",
                "file");
        private static final QName FULLSCANPERIOD_QNAME = new QName("",
                "fullScanPeriod");
        private static final QName STRIPPREFIX_QNAME = new QName("",
                "stripPrefix");

        /**
         * Gets the "file" attribute
         */
        public String getFile() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // The value is returned exactly as stored, and an absent attribute gives null.
                target = (SimpleValue) get_store().find_attribute_user(FILE_QNAME);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "file" attribute
         */
        public XmlString xgetFile() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(FILE_QNAME);
                return target;
            }
        }

        /**
         * Sets the "file" attribute
         */
        public void setFile(String file) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(FILE_QNAME);
                // file has no isSet or unset accessor, so once created the attribute can be
                // overwritten but not removed through this class.
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(FILE_QNAME);
                }
                target.setStringValue(file);
            }
        }

        /**
         * Sets (as xml) the "file" attribute
         */
        public void xsetFile(XmlString file) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(FILE_QNAME);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(FILE_QNAME);
                }
                target.set(file);
            }
        }

        /**
         * Gets the "fullScanPeriod" attribute
         */
        public String getFullScanPeriod() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                // fullScanPeriod comes back as the raw string, with no parsing into a number or
                // duration.
                target = (SimpleValue) get_store().find_attribute_user(FULLSCANPERIOD_QNAME);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "fullScanPeriod" attribute
         */
        public XmlString xgetFullScanPeriod() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(FULLSCANPERIOD_QNAME);
                return target;
            }
        }

        /**
         * Sets the "fullScanPeriod" attribute
         */
        public void setFullScanPeriod(String fullScanPeriod) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(FULLSCANPERIOD_QNAME);
                // Like file, fullScanPeriod is created on first set and has no unset accessor
                // here.
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(FULLSCANPERIOD_QNAME);
                }
                target.setStringValue(fullScanPeriod);
            }
        }

        /**
         * Sets (as xml) the "fullScanPeriod" attribute
         */
        public void xsetFullScanPeriod(XmlString fullScanPeriod) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(FULLSCANPERIOD_QNAME);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(FULLSCANPERIOD_QNAME);
                }
                target.set(fullScanPeriod);
            }
        }

        /**
         * Gets the "stripPrefix" attribute
         */
        public String getStripPrefix() {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(STRIPPREFIX_QNAME);
                if (target == null) {
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "stripPrefix" attribute
         */
        public XmlString xgetStripPrefix() {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                // Returns the live attribute node, or null when stripPrefix is absent.
                target = (XmlString) get_store().find_attribute_user(STRIPPREFIX_QNAME);
                return target;
            }
        }

        /**
         * True if has "stripPrefix" attribute
         */
        public boolean isSetStripPrefix() {
            synchronized (monitor()) {
                check_orphaned();
                // Only stripPrefix, of the three historyfile attributes, can be tested for
                // presence and removed.
                return get_store().find_attribute_user(STRIPPREFIX_QNAME) != null;
            }
        }

        /**
         * Sets the "stripPrefix" attribute
         */
        public void setStripPrefix(String stripPrefix) {
            synchronized (monitor()) {
                check_orphaned();
                SimpleValue target = null;
                target = (SimpleValue) get_store().find_attribute_user(STRIPPREFIX_QNAME);
                if (target == null) {
                    target = (SimpleValue) get_store().add_attribute_user(STRIPPREFIX_QNAME);
                }
                target.setStringValue(stripPrefix);
            }
        }

        /**
         * Sets (as xml) the "stripPrefix" attribute
         */
        public void xsetStripPrefix(XmlString stripPrefix) {
            synchronized (monitor()) {
                check_orphaned();
                XmlString target = null;
                target = (XmlString) get_store().find_attribute_user(STRIPPREFIX_QNAME);
                if (target == null) {
                    target = (XmlString) get_store().add_attribute_user(STRIPPREFIX_QNAME);
                }
                target.set(stripPrefix);
            }
        }

        /**
         * Unsets the "stripPrefix" attribute
         */
        public void unsetStripPrefix() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the attribute from this historyfile node only; the parent's pollPeriod
                // is unaffected.
                get_store().remove_attribute(STRIPPREFIX_QNAME);
            }
        }
    }
}
