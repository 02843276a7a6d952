/*
 * Gives typed read and write access to one XML element of the config-1 namespace. The element has
 * six child elements: updater, vobRules, ucmProjectRules and configSpec, plus the repeating
 * branchInclusions and branchExclusions. It also has seventeen unqualified attributes, from ucm
 * through command-timeout. The class keeps no values of its own. Every accessor takes the lock
 * returned by monitor(), calls check_orphaned(), and then finds, adds, inserts, counts or removes
 * nodes in the XMLBeans store from get_store(), keyed by the QName constants below. Plain get/set
 * methods convert between Java values and the XML text. The x-prefixed methods hand out or accept
 * the live typed XMLBeans objects instead.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.ClearcaseInclusionPattern;
import com.evbevex.fisheye.config1.ClearcaseRepType;
import com.evbevex.fisheye.config1.PolledUpdaterType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlNonNegativeInteger;
import org.apache.xmlbeans.XmlString;

/**
 * Inherits the store, monitor and orphan check from RepositorySystemTypeImpl. The members of that
 * supertype and the ones added here therefore share one node and one lock. Nothing here caches a
 * value, so two calls can see different results if the document is changed in between.
 */
public class ClearcaseRepTypeImpl extends RepositorySystemTypeImpl implements ClearcaseRepType {
    private static final long serialVersionUID = 1L;

    /**
     * Passes the SchemaType straight up. The store uses that schema type to decide what Java class
     * each child element or attribute node gets. The unchecked casts in every accessor below, such
     * as the cast to PolledUpdaterType or XmlString, succeed only because of that.
     */
    public ClearcaseRepTypeImpl(SchemaType sType) {
        super(sType);
    }

    /**
     * The child-element keys all carry the config-1 namespace URI. A find or count with one of
     * these names matches only elements written in that namespace, and unqualified elements of the
     * same local name are ignored.
     */
    private static final QName UPDATER$0 = new QName("http://www.evbevex.com/fisheye/config-1", "updater");
    private static final QName VOBRULES$2 = new QName("http://www.evbevex.com/fisheye/config-1", "vobRules");
    private static final QName UCMPROJECTRULES$4 = new QName("http://www.evbevex.com/fisheye/config-1", "ucmProjectRules");
    private static final QName CONFIGSPEC$6 = new QName("http://www.evbevex.com/fisheye/config-1", "configSpec");
    private static final QName BRANCHINCLUSIONS$8 = new QName("http://www.evbevex.com/fisheye/config-1", "branchInclusions");
    private static final QName BRANCHEXCLUSIONS$10 = new QName("http://www.evbevex.com/fisheye/config-1", "branchExclusions");
    /**
     * The attribute keys use the empty namespace, so they match unqualified attributes. An
     * attribute with a namespace prefix, for example a qualified "ucm", is not found by
     * find_attribute_user and reads as absent.
     */
    private static final QName UCM$12 = new QName("", "ucm");
    private static final QName INTEGRATIONONLY$14 = new QName("", "integrationOnly");
    private static final QName INCLUDEINTEGRATIONACTIVITIES$16 = new QName("", "includeIntegrationActivities");
    private static final QName VIEWLOCATION$18 = new QName("", "viewLocation");
    private static final QName VIEWSTORAGELOCATION$20 = new QName("", "viewStorageLocation");
    private static final QName AUTOCREATEVIEW$22 = new QName("", "autoCreateView");
    private static final QName VOBTOPROCESS$24 = new QName("", "vobToProcess");
    private static final QName VOBINCLUDES$26 = new QName("", "vobIncludes");
    private static final QName VOBEXCLUDES$28 = new QName("", "vobExcludes");
    private static final QName PROJECTTOPROCESS$30 = new QName("", "projectToProcess");
    private static final QName PROJECTINCLUDES$32 = new QName("", "projectIncludes");
    private static final QName PROJECTEXCLUDES$34 = new QName("", "projectExcludes");
    private static final QName DISABLEINTERACTIVEPROCESS$36 = new QName("", "disableInteractiveProcess");
    private static final QName INDEXSTARTDATE$38 = new QName("", "indexStartDate");
    private static final QName BLOCKSIZE$40 = new QName("", "blocksize");
    private static final QName CPS$42 = new QName("", "cps");
    /**
     * The XML attribute name is hyphenated ("command-timeout") while the accessors below are named
     * CommandTimeout. A document must spell it with the hyphen, and renaming the constant's string
     * changes which attribute every command-timeout method reads and writes.
     */
    private static final QName COMMANDTIMEOUT$44 = new QName("", "command-timeout");

    public PolledUpdaterType getUpdater() {
        // Synchronizing on monitor() keeps the find and the cast as one step relative to other
        // threads using the same document. check_orphaned() comes first so that an object already
        // removed from its document fails fast instead of reading a detached store. Every method
        // in this class repeats this prologue.
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            // Index 0 means only the first updater child is read. If a document holds two, for
            // example after addNewUpdater was called twice, the second is reachable only through
            // the store, never through this getter.
            target = (PolledUpdaterType) get_store().find_element_user(UPDATER$0, 0);
            // An absent element yields null rather than an empty object, so callers must test for
            // null or call isSetUpdater first. The explicit branch returns the same value the
            // fall-through would.
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public boolean isSetUpdater() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence is decided by counting matching child elements, so any count of one or more
            // reports true. An updater element that exists but is empty still counts as set.
            return get_store().count_elements(UPDATER$0) != 0;
        }
    }

    public void setUpdater(PolledUpdaterType updater) {
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            // Find-or-create keeps at most one updater on this path: an existing first element is
            // reused, and a new one is appended only when the count is 0.
            target = (PolledUpdaterType) get_store().find_element_user(UPDATER$0, 0);
            if (target == null) {
                target = (PolledUpdaterType) get_store().add_element_user(UPDATER$0);
            }
            // The stored element's contents are overwritten with those of the argument; the
            // element node found or created above stays the one held in the document.
            target.set(updater);
        }
    }

    public PolledUpdaterType addNewUpdater() {
        synchronized (monitor()) {
            check_orphaned();
            PolledUpdaterType target = null;
            // Appends unconditionally, with no check for an existing updater. If one is already
            // present, this creates a second element: sizes go from 1 to 2, and getUpdater keeps
            // returning the first one, not the object returned here.
            target = (PolledUpdaterType) get_store().add_element_user(UPDATER$0);
            return target;
        }
    }

    public void unsetUpdater() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only the element at index 0. With two updater children, one call leaves the
            // former second element, which then becomes what getUpdater returns.
            get_store().remove_element(UPDATER$0, 0);
        }
    }

    /**
     * Same first-element lookup as getUpdater, typed as ClearcaseInclusionPattern. It returns null
     * when no vobRules child exists in the config-1 namespace.
     */
    public ClearcaseInclusionPattern getVobRules() {
        synchronized (monitor()) {
            check_orphaned();
            ClearcaseInclusionPattern target = null;
            target = (ClearcaseInclusionPattern) get_store().find_element_user(VOBRULES$2, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * True once at least one vobRules element exists, even if that element has no content of its
     * own.
     */
    public boolean isSetVobRules() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(VOBRULES$2) != 0;
        }
    }

    public void setVobRules(ClearcaseInclusionPattern vobRules) {
        synchronized (monitor()) {
            check_orphaned();
            ClearcaseInclusionPattern target = null;
            // Reuses the first vobRules element when present and appends one only when none
            // exists, so repeated calls never grow the element count.
            target = (ClearcaseInclusionPattern) get_store().find_element_user(VOBRULES$2, 0);
            if (target == null) {
                target = (ClearcaseInclusionPattern) get_store().add_element_user(VOBRULES$2);
            }
            target.set(vobRules);
        }
    }

    /**
     * Always appends, so calling it while vobRules is set produces a second element that
     * getVobRules does not return. The returned object is live: filling it in changes the document
     * directly.
     */
    public ClearcaseInclusionPattern addNewVobRules() {
        synchronized (monitor()) {
            check_orphaned();
            ClearcaseInclusionPattern target = null;
            target = (ClearcaseInclusionPattern) get_store().add_element_user(VOBRULES$2);
            return target;
        }
    }

    public void unsetVobRules() {
        synchronized (monitor()) {
            check_orphaned();
            // Drops the first vobRules element only; isSetVobRules then reports true only if a
            // second one existed.
            get_store().remove_element(VOBRULES$2, 0);
        }
    }

    /**
     * Reads the first ucmProjectRules child and yields null if there is none. It shares the
     * ClearcaseInclusionPattern type with vobRules, but the two are kept apart solely by their
     * QNames.
     */
    public ClearcaseInclusionPattern getUcmProjectRules() {
        synchronized (monitor()) {
            check_orphaned();
            ClearcaseInclusionPattern target = null;
            target = (ClearcaseInclusionPattern) get_store().find_element_user(UCMPROJECTRULES$4, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    public boolean isSetUcmProjectRules() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(UCMPROJECTRULES$4) != 0;
        }
    }

    public void setUcmProjectRules(ClearcaseInclusionPattern ucmProjectRules) {
        synchronized (monitor()) {
            check_orphaned();
            ClearcaseInclusionPattern target = null;
            // Find-or-create on index 0, the same as setVobRules, then the pattern's contents are
            // replaced with those of the argument.
            target = (ClearcaseInclusionPattern) get_store().find_element_user(UCMPROJECTRULES$4, 0);
            if (target == null) {
                target = (ClearcaseInclusionPattern) get_store().add_element_user(UCMPROJECTRULES$4);
            }
            target.set(ucmProjectRules);
        }
    }

    /**
     * Appends a new empty ucmProjectRules element every time and returns it for in-place filling.
     * A preceding set or add is not replaced.
     */
    public ClearcaseInclusionPattern addNewUcmProjectRules() {
        synchronized (monitor()) {
            check_orphaned();
            ClearcaseInclusionPattern target = null;
            target = (ClearcaseInclusionPattern) get_store().add_element_user(UCMPROJECTRULES$4);
            return target;
        }
    }

    public void unsetUcmProjectRules() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(UCMPROJECTRULES$4, 0);
        }
    }

    /**
     * Returns the text content of the first configSpec element, converted by getStringValue.
     * Absence gives null, while a present but empty element gives a string with no characters, so
     * the two cases stay distinct.
     */
    public String getConfigSpec() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(CONFIGSPEC$6, 0);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    /**
     * Hands back the live XmlString node itself, or null. Writing to the returned object changes
     * the document without going through setConfigSpec.
     */
    public XmlString xgetConfigSpec() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(CONFIGSPEC$6, 0);
            return target;
        }
    }

    /**
     * Counts configSpec elements, so a present empty element still reports true. Use this rather
     * than a null check on getConfigSpec when the element itself, not its text, matters.
     */
    public boolean isSetConfigSpec() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(CONFIGSPEC$6) != 0;
        }
    }

    public void setConfigSpec(String configSpec) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Creates the configSpec element on first write and reuses it afterwards, so the text
            // is replaced rather than a second element being added.
            target = (SimpleValue) get_store().find_element_user(CONFIGSPEC$6, 0);
            if (target == null) {
                target = (SimpleValue) get_store().add_element_user(CONFIGSPEC$6);
            }
            target.setStringValue(configSpec);
        }
    }

    /**
     * Same find-or-create as setConfigSpec, but copies the value of an XmlString node instead of
     * converting a Java string.
     */
    public void xsetConfigSpec(XmlString configSpec) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(CONFIGSPEC$6, 0);
            if (target == null) {
                target = (XmlString) get_store().add_element_user(CONFIGSPEC$6);
            }
            target.set(configSpec);
        }
    }

    public void unsetConfigSpec() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(CONFIGSPEC$6, 0);
        }
    }

    /**
     * Collects every branchInclusions element in document order and converts each to its text.
     * With none present, the result is a zero-length array, never null.
     */
    public String[] getBranchInclusionsArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(BRANCHINCLUSIONS$8, targetList);
            String[] result = new String[targetList.size()];
            // The cast to SimpleValue relies on the store creating these children as
            // simple-content nodes; each entry's text becomes one array slot at the same position.
            for (int i = 0, len = targetList.size(); i < len; i++)
                result[i] = ((SimpleValue) targetList.get(i)).getStringValue();
            return result;
        }
    }

    /**
     * Zero-based access to one entry. A missing index is reported as IndexOutOfBoundsException
     * instead of null: with two entries, i = 2 finds nothing and throws.
     */
    public String getBranchInclusionsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BRANCHINCLUSIONS$8, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }

    /**
     * Returns the live XmlString nodes rather than their text, so changes made through the array
     * elements land in the document. The array itself is a fresh container each call.
     */
    public XmlString[] xgetBranchInclusionsArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(BRANCHINCLUSIONS$8, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            // The list is copied into an array already sized to it, so toArray fills that same
            // array rather than allocating another.
            targetList.toArray(result);
            return result;
        }
    }

    public XmlString xgetBranchInclusionsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(BRANCHINCLUSIONS$8, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfBranchInclusionsArray() {
        synchronized (monitor()) {
            check_orphaned();
            // Counts the elements directly without building a list, so it is the cheap way to
            // bound an index loop over the index-based getters.
            return get_store().count_elements(BRANCHINCLUSIONS$8);
        }
    }

    public void setBranchInclusionsArray(String[] branchInclusionsArray) {
        synchronized (monitor()) {
            check_orphaned();
            // arraySetterHelper brings the branchInclusions sequence to one element per array
            // entry, in array order. An input of length 0 leaves no branchInclusions elements.
            arraySetterHelper(branchInclusionsArray, BRANCHINCLUSIONS$8);
        }
    }

    public void setBranchInclusionsArray(int i, String branchInclusions) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Replaces the text of an existing entry only; it never creates one. An index equal to
            // the current size throws rather than appending, so use addBranchInclusions for that.
            target = (SimpleValue) get_store().find_element_user(BRANCHINCLUSIONS$8, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(branchInclusions);
        }
    }

    public void xsetBranchInclusionsArray(XmlString[] branchInclusionsArray) {
        synchronized (monitor()) {
            check_orphaned();
            // Bulk replacement taking XmlString nodes, so values come from existing XML objects
            // rather than Java strings, through the same helper as the String[] overload.
            arraySetterHelper(branchInclusionsArray, BRANCHINCLUSIONS$8);
        }
    }

    public void xsetBranchInclusionsArray(int i, XmlString branchInclusions) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            // Index-based overwrite with an XmlString; it throws IndexOutOfBoundsException when no
            // element sits at i, exactly like the String overload.
            target = (XmlString) get_store().find_element_user(BRANCHINCLUSIONS$8, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(branchInclusions);
        }
    }

    /**
     * Inserts a new element before the current entry at position i and then sets its text.
     * Inserting "x" at i = 1 into [a, b] yields [a, x, b], and every later index shifts up by one.
     */
    public void insertBranchInclusions(int i, String branchInclusions) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target =
                    (SimpleValue) get_store().insert_element_user(BRANCHINCLUSIONS$8, i);
            target.setStringValue(branchInclusions);
        }
    }

    /**
     * Appends at the end, so with n entries the new text lands at index n and no existing index
     * moves.
     */
    public void addBranchInclusions(String branchInclusions) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().add_element_user(BRANCHINCLUSIONS$8);
            target.setStringValue(branchInclusions);
        }
    }

    /**
     * Inserts an empty element at position i and returns it for the caller to fill. Until filled,
     * it reads back as text with no characters.
     */
    public XmlString insertNewBranchInclusions(int i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().insert_element_user(BRANCHINCLUSIONS$8, i);
            return target;
        }
    }

    /**
     * Appends an empty element and returns the live node; the sequence grows by one even if the
     * caller never sets a value.
     */
    public XmlString addNewBranchInclusions() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().add_element_user(BRANCHINCLUSIONS$8);
            return target;
        }
    }

    public void removeBranchInclusions(int i) {
        synchronized (monitor()) {
            check_orphaned();
            // Removes the entry at i, and later entries shift down: removing index 0 from [a, b,
            // c] leaves [b, c].
            get_store().remove_element(BRANCHINCLUSIONS$8, i);
        }
    }

    /**
     * Mirrors getBranchInclusionsArray for the branchExclusions key, returning the texts in
     * document order and an empty array when none exist. The two lists are stored as separate
     * element sequences and never merged here.
     */
    public String[] getBranchExclusionsArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(BRANCHEXCLUSIONS$10, targetList);
            String[] result = new String[targetList.size()];
            for (int i = 0, len = targetList.size(); i < len; i++)
                result[i] = ((SimpleValue) targetList.get(i)).getStringValue();
            return result;
        }
    }

    /**
     * Throws IndexOutOfBoundsException when the store has no branchExclusions element at i, for
     * example any i when the list is empty.
     */
    public String getBranchExclusionsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BRANCHEXCLUSIONS$10, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target.getStringValue();
        }
    }

    public XmlString[] xgetBranchExclusionsArray() {
        synchronized (monitor()) {
            check_orphaned();
            List targetList = new ArrayList();
            get_store().find_all_element_users(BRANCHEXCLUSIONS$10, targetList);
            XmlString[] result = new XmlString[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }

    /**
     * Returns the live node at index i or throws; it never returns null, unlike the single-element
     * xget methods above.
     */
    public XmlString xgetBranchExclusionsArray(int i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(BRANCHEXCLUSIONS$10, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }

    public int sizeOfBranchExclusionsArray() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().count_elements(BRANCHEXCLUSIONS$10);
        }
    }

    /**
     * Replaces the whole branchExclusions sequence with the array's entries in order, without
     * touching branchInclusions.
     */
    public void setBranchExclusionsArray(String[] branchExclusionsArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(branchExclusionsArray, BRANCHEXCLUSIONS$10);
        }
    }

    /**
     * Overwrites the text at an existing index only; sizeOfBranchExclusionsArray gives the valid
     * range 0 to size minus 1.
     */
    public void setBranchExclusionsArray(int i, String branchExclusions) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_element_user(BRANCHEXCLUSIONS$10, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.setStringValue(branchExclusions);
        }
    }

    public void xsetBranchExclusionsArray(XmlString[] branchExclusionsArray) {
        synchronized (monitor()) {
            check_orphaned();
            arraySetterHelper(branchExclusionsArray, BRANCHEXCLUSIONS$10);
        }
    }

    public void xsetBranchExclusionsArray(int i, XmlString branchExclusions) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_element_user(BRANCHEXCLUSIONS$10, i);
            if (target == null) {
                throw new IndexOutOfBoundsException();
            }
            target.set(branchExclusions);
        }
    }

    /**
     * Position-based insert, then text write. Inserting at i = 0 puts the new entry first and
     * pushes every existing entry up one index.
     */
    public void insertBranchExclusions(int i, String branchExclusions) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target =
                    (SimpleValue) get_store().insert_element_user(BRANCHEXCLUSIONS$10, i);
            target.setStringValue(branchExclusions);
        }
    }

    public void addBranchExclusions(String branchExclusions) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().add_element_user(BRANCHEXCLUSIONS$10);
            target.setStringValue(branchExclusions);
        }
    }

    /**
     * Returns an empty live node inserted before position i, leaving the caller to set its value.
     */
    public XmlString insertNewBranchExclusions(int i) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().insert_element_user(BRANCHEXCLUSIONS$10, i);
            return target;
        }
    }

    public XmlString addNewBranchExclusions() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().add_element_user(BRANCHEXCLUSIONS$10);
            return target;
        }
    }

    /**
     * Removes one entry by index; entries after it move down one place.
     */
    public void removeBranchExclusions(int i) {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_element(BRANCHEXCLUSIONS$10, i);
        }
    }

    /**
     * Reads the unqualified ucm attribute. When it is absent the result is a hard-coded false, so
     * absent and an explicit "false" look the same to this getter.
     */
    public boolean getUcm() {
        synchronized (monitor()) {
            check_orphaned();

            SimpleValue target = null;
            // Attributes are looked up by name alone, with no index, since an element carries at
            // most one attribute of a given name.
            target = (SimpleValue) get_store().find_attribute_user(UCM$12);
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    /**
     * Returns the live XmlBoolean attribute node, or null when absent. This is the way to tell
     * "not written" apart from false for ucm.
     */
    public XmlBoolean xgetUcm() {
        synchronized (monitor()) {
            check_orphaned();

            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(UCM$12);
            return target;
        }
    }

    /**
     * Creates the attribute on first write and overwrites it later. No method of this class
     * removes ucm once it has been added.
     */
    public void setUcm(boolean ucm) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(UCM$12);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(UCM$12);
            }
            // The Java boolean is stored as the attribute's text, so later reads via getUcm parse
            // it back with getBooleanValue.
            target.setBooleanValue(ucm);
        }
    }

    /**
     * Find-or-create, then the attribute takes the value of the given XmlBoolean node rather than
     * a Java boolean.
     */
    public void xsetUcm(XmlBoolean ucm) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(UCM$12);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(UCM$12);
            }
            target.set(ucm);
        }
    }

    /**
     * Same absent-means-false rule as getUcm; without an xget null check, the caller cannot tell a
     * missing integrationOnly from a written false.
     */
    public boolean getIntegrationOnly() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(INTEGRATIONONLY$14);
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    public XmlBoolean xgetIntegrationOnly() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(INTEGRATIONONLY$14);
            return target;
        }
    }

    /**
     * Adds integrationOnly on first write; no method of this class drops it again, so it stays in
     * the document once present.
     */
    public void setIntegrationOnly(boolean integrationOnly) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(INTEGRATIONONLY$14);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(INTEGRATIONONLY$14);
            }
            target.setBooleanValue(integrationOnly);
        }
    }

    public void xsetIntegrationOnly(XmlBoolean integrationOnly) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(INTEGRATIONONLY$14);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(INTEGRATIONONLY$14);
            }
            target.set(integrationOnly);
        }
    }

    /**
     * Returns false both when includeIntegrationActivities is absent and when it holds false; use
     * isSetIncludeIntegrationActivities to separate the two.
     */
    public boolean getIncludeIntegrationActivities() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(INCLUDEINTEGRATIONACTIVITIES$16);
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    public XmlBoolean xgetIncludeIntegrationActivities() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(INCLUDEINTEGRATIONACTIVITIES$16);
            return target;
        }
    }

    public boolean isSetIncludeIntegrationActivities() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence of an attribute is tested by a null lookup, whereas elements above use
            // count_elements; either way, an attribute with an empty or false value still counts
            // as set.
            return get_store().find_attribute_user(INCLUDEINTEGRATIONACTIVITIES$16) != null;
        }
    }

    public void setIncludeIntegrationActivities(boolean includeIntegrationActivities) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(INCLUDEINTEGRATIONACTIVITIES$16);
            if (target == null) {
                // Adds the attribute only when missing, so two calls, true then false, leave one
                // attribute holding false.
                target = (SimpleValue) get_store().add_attribute_user(INCLUDEINTEGRATIONACTIVITIES$16);
            }
            target.setBooleanValue(includeIntegrationActivities);
        }
    }

    public void xsetIncludeIntegrationActivities(XmlBoolean includeIntegrationActivities) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(INCLUDEINTEGRATIONACTIVITIES$16);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(INCLUDEINTEGRATIONACTIVITIES$16);
            }
            target.set(includeIntegrationActivities);
        }
    }

    public void unsetIncludeIntegrationActivities() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getIncludeIntegrationActivities falls back to false and isSet turns
            // false, returning the attribute to its never-written state.
            get_store().remove_attribute(INCLUDEINTEGRATIONACTIVITIES$16);
        }
    }

    /**
     * Yields the attribute text, or null when viewLocation is absent. An empty attribute value
     * comes back as a string with no characters, not null.
     */
    public String getViewLocation() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VIEWLOCATION$18);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetViewLocation() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VIEWLOCATION$18);
            return target;
        }
    }

    public void setViewLocation(String viewLocation) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // viewLocation is created on first write and overwritten afterwards; no method of this
            // class removes it.
            target = (SimpleValue) get_store().find_attribute_user(VIEWLOCATION$18);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VIEWLOCATION$18);
            }
            target.setStringValue(viewLocation);
        }
    }

    public void xsetViewLocation(XmlString viewLocation) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VIEWLOCATION$18);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(VIEWLOCATION$18);
            }
            target.set(viewLocation);
        }
    }

    /**
     * Null when viewStorageLocation is absent; pair it with isSetViewStorageLocation when a null
     * result needs confirming.
     */
    public String getViewStorageLocation() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VIEWSTORAGELOCATION$20);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetViewStorageLocation() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VIEWSTORAGELOCATION$20);
            return target;
        }
    }

    public boolean isSetViewStorageLocation() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(VIEWSTORAGELOCATION$20) != null;
        }
    }

    /**
     * Find-or-create on the viewStorageLocation attribute, then its text is replaced with the
     * given string.
     */
    public void setViewStorageLocation(String viewStorageLocation) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VIEWSTORAGELOCATION$20);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VIEWSTORAGELOCATION$20);
            }
            target.setStringValue(viewStorageLocation);
        }
    }

    public void xsetViewStorageLocation(XmlString viewStorageLocation) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VIEWSTORAGELOCATION$20);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(VIEWSTORAGELOCATION$20);
            }
            target.set(viewStorageLocation);
        }
    }

    /**
     * Removes viewStorageLocation entirely, after which its getter returns null and isSet returns
     * false.
     */
    public void unsetViewStorageLocation() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(VIEWSTORAGELOCATION$20);
        }
    }

    /**
     * Absent autoCreateView reads as false; a caller needing to know whether it was written must
     * use isSetAutoCreateView.
     */
    public boolean getAutoCreateView() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(AUTOCREATEVIEW$22);
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    public XmlBoolean xgetAutoCreateView() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(AUTOCREATEVIEW$22);
            return target;
        }
    }

    public boolean isSetAutoCreateView() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(AUTOCREATEVIEW$22) != null;
        }
    }

    /**
     * Writes the boolean as attribute text, creating autoCreateView on first use.
     */
    public void setAutoCreateView(boolean autoCreateView) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(AUTOCREATEVIEW$22);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(AUTOCREATEVIEW$22);
            }
            target.setBooleanValue(autoCreateView);
        }
    }

    public void xsetAutoCreateView(XmlBoolean autoCreateView) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(AUTOCREATEVIEW$22);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(AUTOCREATEVIEW$22);
            }
            target.set(autoCreateView);
        }
    }

    /**
     * After this, getAutoCreateView returns false again and isSetAutoCreateView returns false.
     */
    public void unsetAutoCreateView() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(AUTOCREATEVIEW$22);
        }
    }

    /**
     * vobToProcess is kept as one raw attribute string; this getter does no splitting or parsing,
     * and returns null when absent.
     */
    public String getVobToProcess() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VOBTOPROCESS$24);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetVobToProcess() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VOBTOPROCESS$24);
            return target;
        }
    }

    public boolean isSetVobToProcess() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(VOBTOPROCESS$24) != null;
        }
    }

    public void setVobToProcess(String vobToProcess) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VOBTOPROCESS$24);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VOBTOPROCESS$24);
            }
            target.setStringValue(vobToProcess);
        }
    }

    public void xsetVobToProcess(XmlString vobToProcess) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VOBTOPROCESS$24);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(VOBTOPROCESS$24);
            }
            target.set(vobToProcess);
        }
    }

    public void unsetVobToProcess() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(VOBTOPROCESS$24);
        }
    }

    /**
     * vobIncludes is a single attribute string, not a list. Any list structure inside it is left
     * to the caller, since the value comes back exactly as stored.
     */
    public String getVobIncludes() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VOBINCLUDES$26);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetVobIncludes() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VOBINCLUDES$26);
            return target;
        }
    }

    public boolean isSetVobIncludes() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(VOBINCLUDES$26) != null;
        }
    }

    /**
     * Replaces the whole vobIncludes text in one write; there is no per-entry add as there is for
     * the branch element lists.
     */
    public void setVobIncludes(String vobIncludes) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VOBINCLUDES$26);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VOBINCLUDES$26);
            }
            target.setStringValue(vobIncludes);
        }
    }

    public void xsetVobIncludes(XmlString vobIncludes) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VOBINCLUDES$26);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(VOBINCLUDES$26);
            }
            target.set(vobIncludes);
        }
    }

    public void unsetVobIncludes() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(VOBINCLUDES$26);
        }
    }

    /**
     * Same raw-string access as vobIncludes, for the vobExcludes attribute, returning null when it
     * is absent.
     */
    public String getVobExcludes() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VOBEXCLUDES$28);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetVobExcludes() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VOBEXCLUDES$28);
            return target;
        }
    }

    public boolean isSetVobExcludes() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(VOBEXCLUDES$28) != null;
        }
    }

    public void setVobExcludes(String vobExcludes) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(VOBEXCLUDES$28);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(VOBEXCLUDES$28);
            }
            target.setStringValue(vobExcludes);
        }
    }

    public void xsetVobExcludes(XmlString vobExcludes) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(VOBEXCLUDES$28);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(VOBEXCLUDES$28);
            }
            target.set(vobExcludes);
        }
    }

    /**
     * Drops vobExcludes so that getVobExcludes returns null and isSetVobExcludes returns false.
     */
    public void unsetVobExcludes() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(VOBEXCLUDES$28);
        }
    }

    /**
     * Returns the projectToProcess text unchanged, or null when the attribute has not been
     * written.
     */
    public String getProjectToProcess() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROJECTTOPROCESS$30);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetProjectToProcess() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROJECTTOPROCESS$30);
            return target;
        }
    }

    public boolean isSetProjectToProcess() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(PROJECTTOPROCESS$30) != null;
        }
    }

    public void setProjectToProcess(String projectToProcess) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROJECTTOPROCESS$30);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(PROJECTTOPROCESS$30);
            }
            target.setStringValue(projectToProcess);
        }
    }

    public void xsetProjectToProcess(XmlString projectToProcess) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROJECTTOPROCESS$30);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(PROJECTTOPROCESS$30);
            }
            target.set(projectToProcess);
        }
    }

    public void unsetProjectToProcess() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(PROJECTTOPROCESS$30);
        }
    }

    /**
     * projectIncludes is one raw attribute string, read back exactly as stored, or null when
     * absent.
     */
    public String getProjectIncludes() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROJECTINCLUDES$32);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetProjectIncludes() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROJECTINCLUDES$32);
            return target;
        }
    }

    public boolean isSetProjectIncludes() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(PROJECTINCLUDES$32) != null;
        }
    }

    public void setProjectIncludes(String projectIncludes) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROJECTINCLUDES$32);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(PROJECTINCLUDES$32);
            }
            target.setStringValue(projectIncludes);
        }
    }

    public void xsetProjectIncludes(XmlString projectIncludes) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROJECTINCLUDES$32);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(PROJECTINCLUDES$32);
            }
            target.set(projectIncludes);
        }
    }

    public void unsetProjectIncludes() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(PROJECTINCLUDES$32);
        }
    }

    /**
     * Same handling for projectExcludes: stored text or null, with no interpretation.
     */
    public String getProjectExcludes() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROJECTEXCLUDES$34);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetProjectExcludes() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROJECTEXCLUDES$34);
            return target;
        }
    }

    public boolean isSetProjectExcludes() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(PROJECTEXCLUDES$34) != null;
        }
    }

    /**
     * Creates projectExcludes on first write and overwrites its text afterwards.
     */
    public void setProjectExcludes(String projectExcludes) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(PROJECTEXCLUDES$34);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(PROJECTEXCLUDES$34);
            }
            target.setStringValue(projectExcludes);
        }
    }

    public void xsetProjectExcludes(XmlString projectExcludes) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(PROJECTEXCLUDES$34);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(PROJECTEXCLUDES$34);
            }
            target.set(projectExcludes);
        }
    }

    public void unsetProjectExcludes() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(PROJECTEXCLUDES$34);
        }
    }

    /**
     * Absence reads as false here as well, so a missing disableInteractiveProcess and an explicit
     * false cannot be told apart without isSetDisableInteractiveProcess.
     */
    public boolean getDisableInteractiveProcess() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DISABLEINTERACTIVEPROCESS$36);
            if (target == null) {
                return false;
            }
            return target.getBooleanValue();
        }
    }

    public XmlBoolean xgetDisableInteractiveProcess() {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(DISABLEINTERACTIVEPROCESS$36);
            return target;
        }
    }

    public boolean isSetDisableInteractiveProcess() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(DISABLEINTERACTIVEPROCESS$36) != null;
        }
    }

    /**
     * Adds disableInteractiveProcess on first write, then stores the boolean as text on the single
     * attribute.
     */
    public void setDisableInteractiveProcess(boolean disableInteractiveProcess) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DISABLEINTERACTIVEPROCESS$36);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(DISABLEINTERACTIVEPROCESS$36);
            }
            target.setBooleanValue(disableInteractiveProcess);
        }
    }

    public void xsetDisableInteractiveProcess(XmlBoolean disableInteractiveProcess) {
        synchronized (monitor()) {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean) get_store().find_attribute_user(DISABLEINTERACTIVEPROCESS$36);
            if (target == null) {
                target = (XmlBoolean) get_store().add_attribute_user(DISABLEINTERACTIVEPROCESS$36);
            }
            target.set(disableInteractiveProcess);
        }
    }

    public void unsetDisableInteractiveProcess() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(DISABLEINTERACTIVEPROCESS$36);
        }
    }

    /**
     * The start date is returned as raw text and not parsed into a date object. Any format rules
     * are enforced, if at all, by whoever reads this string.
     */
    public String getIndexStartDate() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(INDEXSTARTDATE$38);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetIndexStartDate() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(INDEXSTARTDATE$38);
            return target;
        }
    }

    public boolean isSetIndexStartDate() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(INDEXSTARTDATE$38) != null;
        }
    }

    /**
     * Stores the given text verbatim as indexStartDate, so a badly formatted date is written as is
     * by this method.
     */
    public void setIndexStartDate(String indexStartDate) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(INDEXSTARTDATE$38);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(INDEXSTARTDATE$38);
            }
            target.setStringValue(indexStartDate);
        }
    }

    public void xsetIndexStartDate(XmlString indexStartDate) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(INDEXSTARTDATE$38);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(INDEXSTARTDATE$38);
            }
            target.set(indexStartDate);
        }
    }

    public void unsetIndexStartDate() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(INDEXSTARTDATE$38);
        }
    }

    /**
     * Converts the blocksize attribute text to a BigInteger, giving null when absent rather than a
     * default such as 0.
     */
    public BigInteger getBlocksize() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(BLOCKSIZE$40);
            if (target == null) {
                return null;
            }
            return target.getBigIntegerValue();
        }
    }

    /**
     * Exposes the attribute as XmlNonNegativeInteger, the schema type the store assigns to
     * blocksize, or null when absent.
     */
    public XmlNonNegativeInteger xgetBlocksize() {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger) get_store().find_attribute_user(BLOCKSIZE$40);
            return target;
        }
    }

    public boolean isSetBlocksize() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(BLOCKSIZE$40) != null;
        }
    }

    /**
     * Writes the BigInteger through the generic SimpleValue view; find-or-create ensures there is
     * only one blocksize attribute.
     */
    public void setBlocksize(BigInteger blocksize) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(BLOCKSIZE$40);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(BLOCKSIZE$40);
            }
            target.setBigIntegerValue(blocksize);
        }
    }

    /**
     * Find-or-create, then the attribute takes its value from the given XmlNonNegativeInteger
     * node.
     */
    public void xsetBlocksize(XmlNonNegativeInteger blocksize) {
        synchronized (monitor()) {
            check_orphaned();
            XmlNonNegativeInteger target = null;
            target = (XmlNonNegativeInteger) get_store().find_attribute_user(BLOCKSIZE$40);
            if (target == null) {
                target = (XmlNonNegativeInteger) get_store().add_attribute_user(BLOCKSIZE$40);
            }
            target.set(blocksize);
        }
    }

    public void unsetBlocksize() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(BLOCKSIZE$40);
        }
    }

    /**
     * An absent cps reads as 0.0f, the same as an explicit "0", so isSetCps is needed to tell
     * whether it was written at all.
     */
    public float getCps() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CPS$42);
            if (target == null) {
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    public XmlFloat xgetCps() {
        synchronized (monitor()) {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat) get_store().find_attribute_user(CPS$42);
            return target;
        }
    }

    public boolean isSetCps() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(CPS$42) != null;
        }
    }

    /**
     * Stores the float as attribute text, creating cps if it is missing; a later getCps parses it
     * back with getFloatValue.
     */
    public void setCps(float cps) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CPS$42);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(CPS$42);
            }
            target.setFloatValue(cps);
        }
    }

    public void xsetCps(XmlFloat cps) {
        synchronized (monitor()) {
            check_orphaned();
            XmlFloat target = null;
            target = (XmlFloat) get_store().find_attribute_user(CPS$42);
            if (target == null) {
                target = (XmlFloat) get_store().add_attribute_user(CPS$42);
            }
            target.set(cps);
        }
    }

    /**
     * After removal, getCps reverts to 0.0f and xgetCps to null.
     */
    public void unsetCps() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(CPS$42);
        }
    }

    /**
     * Returns the command-timeout attribute as raw text with no unit parsing, or null when it is
     * absent.
     */
    public String getCommandTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(COMMANDTIMEOUT$44);
            if (target == null) {
                return null;
            }
            return target.getStringValue();
        }
    }

    public XmlString xgetCommandTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(COMMANDTIMEOUT$44);
            return target;
        }
    }

    public boolean isSetCommandTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            return get_store().find_attribute_user(COMMANDTIMEOUT$44) != null;
        }
    }

    /**
     * Stores the given text as command-timeout, creating the hyphenated attribute on first write.
     */
    public void setCommandTimeout(String commandTimeout) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(COMMANDTIMEOUT$44);
            if (target == null) {
                target = (SimpleValue) get_store().add_attribute_user(COMMANDTIMEOUT$44);
            }
            target.setStringValue(commandTimeout);
        }
    }

    public void xsetCommandTimeout(XmlString commandTimeout) {
        synchronized (monitor()) {
            check_orphaned();
            XmlString target = null;
            target = (XmlString) get_store().find_attribute_user(COMMANDTIMEOUT$44);
            if (target == null) {
                target = (XmlString) get_store().add_attribute_user(COMMANDTIMEOUT$44);
            }
            target.set(commandTimeout);
        }
    }

    /**
     * Removes command-timeout; getCommandTimeout then returns null and isSetCommandTimeout returns
     * false.
     */
    public void unsetCommandTimeout() {
        synchronized (monitor()) {
            check_orphaned();
            get_store().remove_attribute(COMMANDTIMEOUT$44);
        }
    }
}
