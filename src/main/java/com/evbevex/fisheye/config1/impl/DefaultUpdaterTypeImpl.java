/*
 * Maps a default updater configuration node with two namespace-qualified children, cvs and polled,
 * each with its own get, set and append-new accessors. Every call locks the node's monitor, checks
 * that the node is still attached to its document, and then works on the first child of the
 * requested name through the XMLBeans store. Nothing here makes the two children exclusive, so
 * setting one leaves the other as it was.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.CvsUpdaterType;
import com.evbevex.fisheye.config1.DefaultUpdaterType;
import com.evbevex.fisheye.config1.PolledUpdaterType;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML DefaultUpdaterType(@).
 * <p/>
 * This is a complex type.
 */
public class DefaultUpdaterTypeImpl extends XmlComplexContentImpl implements DefaultUpdaterType {
    private static final long serialVersionUID = 1L;

    public DefaultUpdaterTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * Both element names carry the configuration namespace; a child in any other namespace is not
     * found by these accessors.
     */
    private static final QName CVS_QNAME = new QName("http://www.evbevex.com/fisheye/config-1",
            "cvs");
    private static final QName POLLED_QNAME = new QName("http://www.evbevex.com/fisheye/config-1",
            "polled");

    /**
     * Gets the "cvs" element
     */
    public CvsUpdaterType getCvs() {
        synchronized (monitor()) {
            check_orphaned();
            CvsUpdaterType target = null;
            // Null when no cvs child exists; callers create one through setCvs or addNewCvs.
            target = (CvsUpdaterType) get_store().find_element_user(CVS_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "cvs" element
     */
    public void setCvs(CvsUpdaterType cvs) {
        synchronized (monitor()) {
            check_orphaned();
            CvsUpdaterType target = null;
            target = (CvsUpdaterType) get_store().find_element_user(CVS_QNAME, 0);
            // The cvs child is created only when missing, so repeated setCvs calls overwrite the
            // same node rather than adding more.
            if (target == null) {
                target = (CvsUpdaterType) get_store().add_element_user(CVS_QNAME);
            }
            target.set(cvs);
        }
    }

    /**
     * Appends and returns a new empty "cvs" element
     */
    public CvsUpdaterType addNewCvs() {
        synchronized (monitor()) {
            check_orphaned();
            CvsUpdaterType target = null;
            // Appends another cvs child on every call; after two calls there are two, and getCvs
            // returns the first.
            target = (CvsUpdaterType) get_store().add_element_user(CVS_QNAME);
            return target;
        }
    }

    /**
     * Gets the "polled" element
     */
    public PolledUpdaterType getPolled() {
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            // Same first-child lookup as getCvs, on the polled name instead.
            target = (PolledUpdaterType) get_store().find_element_user(POLLED_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "polled" element
     */
    public void setPolled(PolledUpdaterType polled) {
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            target = (PolledUpdaterType) get_store().find_element_user(POLLED_QNAME, 0);
            if (target == null) {
                target = (PolledUpdaterType) get_store().add_element_user(POLLED_QNAME);
            }
            // Copies the given PolledUpdaterType's content into the document's node; the argument
            // stays detached.
            target.set(polled);
        }
    }

    /**
     * Appends and returns a new empty "polled" element
     */
    public PolledUpdaterType addNewPolled() {
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            // Like addNewCvs, this appends without checking for an existing polled child.
            target = (PolledUpdaterType) get_store().add_element_user(POLLED_QNAME);
            return target;
        }
    }
}
