/*
 * Binds a metrics document and its nested metrics element to an XmlBeans store, with the element
 * holding two optional FieldGroup children. Every accessor locks monitor(), calls check_orphaned,
 * and then finds, adds or removes a child in get_store() by its qualified name. The get and set
 * methods work only on the child at index 0. The addNew methods always append another child, so
 * calling one twice leaves two children of that name, and only the first is visible through get
 * and set.
 */
package com.evbevex.crucible.metrics1.impl;

import com.evbevex.crucible.metrics1.FieldGroup;
import com.evbevex.crucible.metrics1.MetricsDocument;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

public class MetricsDocumentImpl extends XmlComplexContentImpl implements MetricsDocument {
    private static final long serialVersionUID = 1L;

    public MetricsDocumentImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * A lookup must match both the namespace URI and the local name, so a metrics element in
     * another namespace or in no namespace is not found.
     */
    private static final QName METRICS$0 =
            new QName("http://www.evbevex.com/crucible/metrics-1", "metrics");

    /**
     * Returns the first metrics child, or null when the document has none; the object returned is
     * part of the document, so changes to it change the document.
     */
    public MetricsDocument.Metrics getMetrics() {
        // The lock comes from monitor() and is shared with the other accessors on the same store,
        // so a find followed by an add cannot interleave with another thread's edit.
        synchronized (monitor()) {
            // check_orphaned throws if this object has been removed from its document, so no
            // accessor works on a detached node.
            check_orphaned();
            MetricsDocument.Metrics target = null;
            target = (MetricsDocument.Metrics)get_store().find_element_user(METRICS$0, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Reuses the existing metrics child and adds one only when none exists, so calling this
     * repeatedly never creates a second metrics element.
     */
    public void setMetrics(MetricsDocument.Metrics metrics) {
        synchronized (monitor()) {
            check_orphaned();
            MetricsDocument.Metrics target = null;
            target = (MetricsDocument.Metrics)get_store().find_element_user(METRICS$0, 0);
            if (target == null) {
                target = (MetricsDocument.Metrics)get_store().add_element_user(METRICS$0);
            }
            // Replaces the content of the child (existing or newly added) with the content of
            // metrics.
            target.set(metrics);
        }
    }

    /**
     * Always appends, even when a metrics child exists; getMetrics and setMetrics still see only
     * the child at index 0.
     */
    public MetricsDocument.Metrics addNewMetrics() {
        synchronized (monitor()) {
            check_orphaned();
            MetricsDocument.Metrics target = null;
            target = (MetricsDocument.Metrics)get_store().add_element_user(METRICS$0);
            return target;
        }
    }

    /**
     * An XML metrics element.
     *
     * This is a complex type.
     */
    public static class MetricsImpl extends XmlComplexContentImpl implements MetricsDocument.Metrics {
        private static final long serialVersionUID = 1L;

        public MetricsImpl(SchemaType sType) {
            super(sType);
        }

        /**
         * Both child names use the same namespace as the metrics element, so unqualified review or
         * comment children do not match.
         */
        private static final QName REVIEW$0 =
                new QName("http://www.evbevex.com/crucible/metrics-1", "review");
        private static final QName COMMENT$2 =
                new QName("http://www.evbevex.com/crucible/metrics-1", "comment");

        /**
         * Returns the first REVIEW$0 child, or null when there is none.
         */
        public FieldGroup getReview() {
            synchronized (monitor()) {
                check_orphaned();
                FieldGroup target = null;
                target = (FieldGroup)get_store().find_element_user(REVIEW$0, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Counts the REVIEW$0 children instead of fetching one, so the result is true for one or
         * more children.
         */
        public boolean isSetReview() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(REVIEW$0) != 0;
            }
        }

        /**
         * Same find-or-add pattern as setMetrics: at most one REVIEW$0 child is created here, and
         * the content of review is written into it.
         */
        public void setReview(FieldGroup review) {
            synchronized (monitor()) {
                check_orphaned();
                FieldGroup target = null;
                target = (FieldGroup)get_store().find_element_user(REVIEW$0, 0);
                if (target == null) {
                    target = (FieldGroup)get_store().add_element_user(REVIEW$0);
                }
                target.set(review);
            }
        }

        /**
         * Appends a new empty REVIEW$0 child. After two calls there are two such children, and
         * getReview and setReview only reach the first.
         */
        public FieldGroup addNewReview() {
            synchronized (monitor()) {
                check_orphaned();
                FieldGroup target = null;
                target = (FieldGroup)get_store().add_element_user(REVIEW$0);
                return target;
            }
        }

        /**
         * Removes only the child at index 0, so any extra REVIEW$0 children added through
         * addNewReview remain.
         */
        public void unsetReview() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(REVIEW$0, 0);
            }
        }

        /**
         * The COMMENT$2 accessors below follow the same rules as the REVIEW$0 ones: get returns
         * the first child or null, and isSet counts the children.
         */
        public FieldGroup getComment() {
            synchronized (monitor()) {
                check_orphaned();
                FieldGroup target = null;
                target = (FieldGroup)get_store().find_element_user(COMMENT$2, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        public boolean isSetComment() {
            synchronized (monitor()) {
                check_orphaned();
                return get_store().count_elements(COMMENT$2) != 0;
            }
        }

        /**
         * Writes into the existing first COMMENT$2 child, or into a newly added one when there is
         * none.
         */
        public void setComment(FieldGroup comment) {
            synchronized (monitor()) {
                check_orphaned();
                FieldGroup target = null;
                target = (FieldGroup)get_store().find_element_user(COMMENT$2, 0);
                if (target == null) {
                    target = (FieldGroup)get_store().add_element_user(COMMENT$2);
                }
                target.set(comment);
            }
        }

        /**
         * Appends a new empty COMMENT$2 child each time it is called.
         */
        public FieldGroup addNewComment() {
            synchronized (monitor()) {
                check_orphaned();
                FieldGroup target = null;
                target = (FieldGroup)get_store().add_element_user(COMMENT$2);
                return target;
            }
        }

        /**
         * Removes only the first COMMENT$2 child.
         */
        public void unsetComment() {
            synchronized (monitor()) {
                check_orphaned();
                get_store().remove_element(COMMENT$2, 0);
            }
        }
    }
}
