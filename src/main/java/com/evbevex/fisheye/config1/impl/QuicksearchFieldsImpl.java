/*
 * Maps ten optional float attributes of one XML element onto typed Java accessors, reading and
 * writing them through the XMLBeans store behind this object. Each attribute has the same six
 * methods: a float getter and an XmlFloat getter that fall back to the schema default, a presence
 * test, a float setter and an XmlFloat setter that create the attribute on first write, and an
 * unset that removes it. Every method takes the object's monitor and then calls check_orphaned
 * before it touches the store, so calls from different threads on the same document run one at a
 * time. The QName constants are the only link between an accessor and its attribute in the XML.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.QuicksearchFields;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * Keeps no attribute values in Java fields. Every accessor goes to get_store() on each call, so a
 * value read here is never cached from one call to the next.
 */
public class QuicksearchFieldsImpl extends XmlComplexContentImpl implements QuicksearchFields {
    /**
     * Serialization version id. Changing it makes instances serialized under the old value fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The schema type passed here decides which defaults get_default_attribute_value can later
     * find. The constructor only hands it to the superclass.
     */
    public QuicksearchFieldsImpl(final SchemaType sType) {
        super(sType);
    }

    /**
     * Each constant names an unqualified attribute. The empty namespace URI means only an
     * unprefixed attribute in the XML matches these lookups. The local names must match the schema
     * exactly, including case, as in "addedLine".
     */
    private static final QName COMMENT = new QName("", "comment");
    private static final QName ADDEDLINE = new QName("", "addedLine");
    private static final QName REMOVEDLINE = new QName("", "removedLine");
    private static final QName CONTENTS = new QName("", "contents");
    private static final QName FILENAME = new QName("", "filename");
    private static final QName CS = new QName("", "cs");
    private static final QName TAG = new QName("", "tag");
    private static final QName AUTHOR = new QName("", "author");
    private static final QName BRANCH = new QName("", "branch");
    private static final QName DATE = new QName("", "date");

    /**
     * Gets the "comment" attribute
     */
    @Override
    public float getComment() {
        // The monitor is held for the whole lookup, so another thread cannot remove or replace the
        // attribute between the find and the read.
        synchronized (monitor()) {
            // check_orphaned runs first in every accessor. A call on an object whose node is no
            // longer attached to its document therefore fails before the store is used.
            check_orphaned();
            SimpleValue target = null;
            // find_attribute_user sees only an attribute actually present on the element. It does
            // not consult the schema.
            target = (SimpleValue) get_store().find_attribute_user(COMMENT);
            if (target == null) {
                // When the attribute is absent, the schema default is used instead. For example,
                // if the schema declared comment with default 1.5 and the element had no comment
                // attribute, getComment would return 1.5 while isSetComment stays false.
                target = (SimpleValue) get_default_attribute_value(COMMENT);
            }
            // With neither a present attribute nor a schema default, the primitive return type
            // still needs a value, and 0.0f is used. Callers cannot tell an absent attribute from
            // comment="0" without isSetComment.
            if (target == null) {
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "comment" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetComment() {
        // Uses the same lookup order as getComment but returns the XmlFloat node itself rather
        // than its float value, so the caller gets the schema-typed object.
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(COMMENT);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(COMMENT);
            }
            // Returns null when the attribute is absent and the schema has no default, whereas
            // getComment turns that case into 0.0f. Callers must check for null before using the
            // result.
            return target;
        }
    }

    /**
     * True if has "comment" attribute
     */
    @Override
    public boolean isSetComment() {
        synchronized (monitor()) {
            check_orphaned();
            // Reports only presence on the element, so a value supplied by a schema default counts
            // as not set.
            return get_store().find_attribute_user(COMMENT) != null;
        }
    }

    /**
     * Sets the "comment" attribute
     */
    @Override
    public void setComment(float comment) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Reuses the existing attribute node when there is one, so repeated calls leave a
            // single comment attribute rather than adding another.
            target = (SimpleValue) get_store().find_attribute_user(COMMENT);
            if (target == null) {
                // add_attribute_user creates the attribute on the first write. From then on
                // isSetComment returns true.
                target = (SimpleValue) get_store().add_attribute_user(COMMENT);
            }
            // Overwrites whatever value the attribute held, whether it came from parsed XML or an
            // earlier set.
            target.setFloatValue(comment);
        }
    }

    /**
     * Sets (as xml) the "comment" attribute
     */
    @Override
    public void xsetComment(org.apache.xmlbeans.XmlFloat comment) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            // Uses the same find-or-add step as setComment, so writing through an XmlFloat also
            // creates the attribute if it was missing.
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(COMMENT);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(COMMENT);
            }
            // Takes the value from the given XmlFloat and writes it into the node found or created
            // above.
            target.set(comment);
        }
    }

    /**
     * Unsets the "comment" attribute
     */
    @Override
    public void unsetComment() {
        synchronized (monitor()) {
            check_orphaned();
            // Removing the attribute does not make it read as 0. Afterwards getComment falls back
            // to the schema default again, and returns 0.0f only if there is none.
            get_store().remove_attribute(COMMENT);
        }
    }

    /**
     * Gets the "addedLine" attribute
     */
    @Override
    public float getAddedLine() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            // Same order as getComment: the attribute on the element first, then the schema
            // default, then 0.0f.
            target = (SimpleValue) get_store().find_attribute_user(ADDEDLINE);
            if (target == null) {
                target = (SimpleValue) get_default_attribute_value(ADDEDLINE);
            }
            if (target == null) {
                // For example, an element with no addedLine attribute and no default yields 0.0f
                // here, exactly as addedLine="0" would.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "addedLine" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetAddedLine() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(ADDEDLINE);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(ADDEDLINE);
            }
            // May be null when addedLine is missing and has no default.
            return target;
        }
    }

    /**
     * True if has "addedLine" attribute
     */
    @Override
    public boolean isSetAddedLine() {
        synchronized (monitor()) {
            check_orphaned();
            // False when addedLine comes only from a schema default, even though getAddedLine then
            // returns that default.
            return get_store().find_attribute_user(ADDEDLINE) != null;
        }
    }

    /**
     * Sets the "addedLine" attribute
     */
    @Override
    public void setAddedLine(float addedLine) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(ADDEDLINE);
            if (target == null) {
                // The first write creates addedLine. Later writes reuse the same node.
                target = (SimpleValue) get_store().add_attribute_user(ADDEDLINE);
            }
            target.setFloatValue(addedLine);
        }
    }

    /**
     * Sets (as xml) the "addedLine" attribute
     */
    @Override
    public void xsetAddedLine(org.apache.xmlbeans.XmlFloat addedLine) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(ADDEDLINE);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(ADDEDLINE);
            }
            // Writes the value from the given XmlFloat into the addedLine node.
            target.set(addedLine);
        }
    }

    /**
     * Unsets the "addedLine" attribute
     */
    @Override
    public void unsetAddedLine() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getAddedLine reports the default or 0.0f, and isSetAddedLine returns
            // false.
            get_store().remove_attribute(ADDEDLINE);
        }
    }

    /**
     * Gets the "removedLine" attribute
     */
    @Override
    public float getRemovedLine() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(REMOVEDLINE);
            if (target == null) {
                // Falls back to the declared default only when removedLine is absent from the
                // element. A present value always wins over the default.
                target = (SimpleValue) get_default_attribute_value(REMOVEDLINE);
            }
            if (target == null) {
                return 0.0f;
            }
            // Reached only when a node was found, either on the element or as the schema default.
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "removedLine" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetRemovedLine() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(REMOVEDLINE);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(REMOVEDLINE);
            }
            // Null is possible here, so this accessor is the one that distinguishes "no value at
            // all" from an explicit zero.
            return target;
        }
    }

    /**
     * True if has "removedLine" attribute
     */
    @Override
    public boolean isSetRemovedLine() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence test only. It never looks at the schema default.
            return get_store().find_attribute_user(REMOVEDLINE) != null;
        }
    }

    /**
     * Sets the "removedLine" attribute
     */
    @Override
    public void setRemovedLine(float removedLine) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(REMOVEDLINE);
            if (target == null) {
                // Creates removedLine on first use, so a later isSetRemovedLine returns true.
                target = (SimpleValue) get_store().add_attribute_user(REMOVEDLINE);
            }
            target.setFloatValue(removedLine);
        }
    }

    /**
     * Sets (as xml) the "removedLine" attribute
     */
    @Override
    public void xsetRemovedLine(org.apache.xmlbeans.XmlFloat removedLine) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(REMOVEDLINE);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(REMOVEDLINE);
            }
            // Same find-or-add path as setRemovedLine, with the value taken from an XmlFloat
            // instead of a float.
            target.set(removedLine);
        }
    }

    /**
     * Unsets the "removedLine" attribute
     */
    @Override
    public void unsetRemovedLine() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes only removedLine. The other nine attributes on the element are untouched.
            get_store().remove_attribute(REMOVEDLINE);
        }
    }

    /**
     * Gets the "contents" attribute
     */
    @Override
    public float getContents() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CONTENTS);
            if (target == null) {
                // Absent contents falls back to the schema default, as with the other attributes.
                target = (SimpleValue) get_default_attribute_value(CONTENTS);
            }
            if (target == null) {
                return 0.0f;
            }
            // Returns the stored value as a float. A stored 3.0 comes back as 3.0f.
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "contents" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetContents() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(CONTENTS);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(CONTENTS);
            }
            // Returns the schema default node when contents is absent, or null if there is no
            // default.
            return target;
        }
    }

    /**
     * True if has "contents" attribute
     */
    @Override
    public boolean isSetContents() {
        synchronized (monitor()) {
            check_orphaned();
            // True only while contents is present on the element.
            return get_store().find_attribute_user(CONTENTS) != null;
        }
    }

    /**
     * Sets the "contents" attribute
     */
    @Override
    public void setContents(float contents) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CONTENTS);
            if (target == null) {
                // The attribute is added on the first write and reused by every later one.
                target = (SimpleValue) get_store().add_attribute_user(CONTENTS);
            }
            target.setFloatValue(contents);
        }
    }

    /**
     * Sets (as xml) the "contents" attribute
     */
    @Override
    public void xsetContents(org.apache.xmlbeans.XmlFloat contents) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(CONTENTS);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(CONTENTS);
            }
            // Writes the XmlFloat's value into the contents node found or created above.
            target.set(contents);
        }
    }

    /**
     * Unsets the "contents" attribute
     */
    @Override
    public void unsetContents() {
        synchronized (monitor()) {
            check_orphaned();
            // Leaves getContents returning the default or 0.0f.
            get_store().remove_attribute(CONTENTS);
        }
    }

    /**
     * Gets the "filename" attribute
     */
    @Override
    public float getFilename() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(FILENAME);
            if (target == null) {
                // Although named filename, this attribute is read, like every attribute here, as a
                // float through getFloatValue.
                target = (SimpleValue) get_default_attribute_value(FILENAME);
            }
            if (target == null) {
                // Returns 0.0f when filename is neither present nor defaulted.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "filename" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetFilename() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(FILENAME);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(FILENAME);
            }
            // May be null when filename has neither a value nor a default.
            return target;
        }
    }

    /**
     * True if has "filename" attribute
     */
    @Override
    public boolean isSetFilename() {
        synchronized (monitor()) {
            check_orphaned();
            // A defaulted filename reports false here.
            return get_store().find_attribute_user(FILENAME) != null;
        }
    }

    /**
     * Sets the "filename" attribute
     */
    @Override
    public void setFilename(float filename) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(FILENAME);
            if (target == null) {
                // Creates filename if missing, then stores the float.
                target = (SimpleValue) get_store().add_attribute_user(FILENAME);
            }
            target.setFloatValue(filename);
        }
    }

    /**
     * Sets (as xml) the "filename" attribute
     */
    @Override
    public void xsetFilename(org.apache.xmlbeans.XmlFloat filename) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(FILENAME);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(FILENAME);
            }
            // Writes the XmlFloat's value into the filename node.
            target.set(filename);
        }
    }

    /**
     * Unsets the "filename" attribute
     */
    @Override
    public void unsetFilename() {
        synchronized (monitor()) {
            check_orphaned();
            // After removal, getFilename falls back to the default or 0.0f.
            get_store().remove_attribute(FILENAME);
        }
    }

    /**
     * Gets the "cs" attribute
     */
    @Override
    public float getCs() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CS);
            if (target == null) {
                // Uses the schema default for cs when the attribute is absent.
                target = (SimpleValue) get_default_attribute_value(CS);
            }
            if (target == null) {
                // 0.0f when cs has neither a value nor a default.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "cs" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetCs() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(CS);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(CS);
            }
            // May be null, unlike getCs.
            return target;
        }
    }

    /**
     * True if has "cs" attribute
     */
    @Override
    public boolean isSetCs() {
        synchronized (monitor()) {
            check_orphaned();
            // Presence only. A defaulted cs counts as not set.
            return get_store().find_attribute_user(CS) != null;
        }
    }

    /**
     * Sets the "cs" attribute
     */
    @Override
    public void setCs(float cs) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(CS);
            if (target == null) {
                // The first write creates cs. Later writes overwrite it in place.
                target = (SimpleValue) get_store().add_attribute_user(CS);
            }
            target.setFloatValue(cs);
        }
    }

    /**
     * Sets (as xml) the "cs" attribute
     */
    @Override
    public void xsetCs(org.apache.xmlbeans.XmlFloat cs) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(CS);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(CS);
            }
            // Writes the XmlFloat's value into the cs node.
            target.set(cs);
        }
    }

    /**
     * Unsets the "cs" attribute
     */
    @Override
    public void unsetCs() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes cs only.
            get_store().remove_attribute(CS);
        }
    }

    /**
     * Gets the "tag" attribute
     */
    @Override
    public float getTag() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(TAG);
            if (target == null) {
                // Same fallback order for tag: the element's attribute, then the schema default.
                target = (SimpleValue) get_default_attribute_value(TAG);
            }
            if (target == null) {
                // 0.0f when tag is missing and undefaulted.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "tag" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetTag() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(TAG);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(TAG);
            }
            // Null when tag is missing and undefaulted.
            return target;
        }
    }

    /**
     * True if has "tag" attribute
     */
    @Override
    public boolean isSetTag() {
        synchronized (monitor()) {
            check_orphaned();
            // True only while tag is present on the element.
            return get_store().find_attribute_user(TAG) != null;
        }
    }

    /**
     * Sets the "tag" attribute
     */
    @Override
    public void setTag(float tag) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(TAG);
            if (target == null) {
                // Creates tag on the first write.
                target = (SimpleValue) get_store().add_attribute_user(TAG);
            }
            target.setFloatValue(tag);
        }
    }

    /**
     * Sets (as xml) the "tag" attribute
     */
    @Override
    public void xsetTag(org.apache.xmlbeans.XmlFloat tag) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(TAG);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(TAG);
            }
            // Writes the XmlFloat's value into the tag node.
            target.set(tag);
        }
    }

    /**
     * Unsets the "tag" attribute
     */
    @Override
    public void unsetTag() {
        synchronized (monitor()) {
            check_orphaned();
            // getTag reverts to the default or 0.0f after this call.
            get_store().remove_attribute(TAG);
        }
    }

    /**
     * Gets the "author" attribute
     */
    @Override
    public float getAuthor() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(AUTHOR);
            if (target == null) {
                // Absent author uses the schema default.
                target = (SimpleValue) get_default_attribute_value(AUTHOR);
            }
            if (target == null) {
                // 0.0f when author has no value and no default.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "author" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetAuthor() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(AUTHOR);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(AUTHOR);
            }
            // May be null for author in the same case.
            return target;
        }
    }

    /**
     * True if has "author" attribute
     */
    @Override
    public boolean isSetAuthor() {
        synchronized (monitor()) {
            check_orphaned();
            // A defaulted author reports false.
            return get_store().find_attribute_user(AUTHOR) != null;
        }
    }

    /**
     * Sets the "author" attribute
     */
    @Override
    public void setAuthor(float author) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(AUTHOR);
            if (target == null) {
                // Creates author on first use, so repeated calls leave one attribute.
                target = (SimpleValue) get_store().add_attribute_user(AUTHOR);
            }
            target.setFloatValue(author);
        }
    }

    /**
     * Sets (as xml) the "author" attribute
     */
    @Override
    public void xsetAuthor(org.apache.xmlbeans.XmlFloat author) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(AUTHOR);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(AUTHOR);
            }
            // Writes the XmlFloat's value into the author node.
            target.set(author);
        }
    }

    /**
     * Unsets the "author" attribute
     */
    @Override
    public void unsetAuthor() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes author. Defaults apply again afterwards.
            get_store().remove_attribute(AUTHOR);
        }
    }

    /**
     * Gets the "branch" attribute
     */
    @Override
    public float getBranch() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(BRANCH);
            if (target == null) {
                // Absent branch uses the schema default.
                target = (SimpleValue) get_default_attribute_value(BRANCH);
            }
            if (target == null) {
                // 0.0f when branch has no value and no default.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "branch" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetBranch() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(BRANCH);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(BRANCH);
            }
            // May be null for branch.
            return target;
        }
    }

    /**
     * True if has "branch" attribute
     */
    @Override
    public boolean isSetBranch() {
        synchronized (monitor()) {
            check_orphaned();
            // True only while branch is present on the element.
            return get_store().find_attribute_user(BRANCH) != null;
        }
    }

    /**
     * Sets the "branch" attribute
     */
    @Override
    public void setBranch(float branch) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(BRANCH);
            if (target == null) {
                // Creates branch on the first write.
                target = (SimpleValue) get_store().add_attribute_user(BRANCH);
            }
            target.setFloatValue(branch);
        }
    }

    /**
     * Sets (as xml) the "branch" attribute
     */
    @Override
    public void xsetBranch(org.apache.xmlbeans.XmlFloat branch) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(BRANCH);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(BRANCH);
            }
            // Writes the XmlFloat's value into the branch node.
            target.set(branch);
        }
    }

    /**
     * Unsets the "branch" attribute
     */
    @Override
    public void unsetBranch() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes branch only.
            get_store().remove_attribute(BRANCH);
        }
    }

    /**
     * Gets the "date" attribute
     */
    @Override
    public float getDate() {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DATE);
            if (target == null) {
                // Although named date, this attribute is held and returned as a float. Its schema
                // default is used when it is absent.
                target = (SimpleValue) get_default_attribute_value(DATE);
            }
            if (target == null) {
                // 0.0f when date has no value and no default.
                return 0.0f;
            }
            return target.getFloatValue();
        }
    }

    /**
     * Gets (as xml) the "date" attribute
     */
    @Override
    public org.apache.xmlbeans.XmlFloat xgetDate() {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(DATE);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_default_attribute_value(DATE);
            }
            // May be null for date in the same case.
            return target;
        }
    }

    /**
     * True if has "date" attribute
     */
    @Override
    public boolean isSetDate() {
        synchronized (monitor()) {
            check_orphaned();
            // A defaulted date reports false.
            return get_store().find_attribute_user(DATE) != null;
        }
    }

    /**
     * Sets the "date" attribute
     */
    @Override
    public void setDate(float date) {
        synchronized (monitor()) {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue) get_store().find_attribute_user(DATE);
            if (target == null) {
                // Creates date on the first write. Later writes reuse the node.
                target = (SimpleValue) get_store().add_attribute_user(DATE);
            }
            target.setFloatValue(date);
        }
    }

    /**
     * Sets (as xml) the "date" attribute
     */
    @Override
    public void xsetDate(org.apache.xmlbeans.XmlFloat date) {
        synchronized (monitor()) {
            check_orphaned();
            org.apache.xmlbeans.XmlFloat target = null;
            target = (org.apache.xmlbeans.XmlFloat) get_store().find_attribute_user(DATE);
            if (target == null) {
                target = (org.apache.xmlbeans.XmlFloat) get_store().add_attribute_user(DATE);
            }
            // Writes the XmlFloat's value into the date node.
            target.set(date);
        }
    }

    /**
     * Unsets the "date" attribute
     */
    @Override
    public void unsetDate() {
        synchronized (monitor()) {
            check_orphaned();
            // Removes date. getDate then returns the default or 0.0f.
            get_store().remove_attribute(DATE);
        }
    }
}
