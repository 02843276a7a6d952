/*
 * Gives typed read and write access to the child elements of one repository-defaults XML element,
 * whose content lives in the XMLBeans store behind this object. Each accessor takes the store's
 * lock, confirms the object is still attached, then finds, counts, appends, inserts or removes
 * children by qualified name. Single-valued children share one shape: get returns the first match
 * or null, set overwrites the first match or appends one, addNew always appends, and isSet and
 * unset (where present) test for and remove the first match. The hide-dir children form an indexed
 * list, and max-indexable-size and show-checkout-url also expose their raw XML values.
 */
package com.evbevex.fisheye.config1.impl;

import com.evbevex.fisheye.config1.AllowType;
import com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType;
import com.evbevex.fisheye.config1.CommitMessageSyntaxType;
import com.evbevex.fisheye.config1.DefaultUpdaterType;
import com.evbevex.fisheye.config1.HideDirType;
import com.evbevex.fisheye.config1.LinkerType;
import com.evbevex.fisheye.config1.PropertiesType;
import com.evbevex.fisheye.config1.RepSecurityType;
import com.evbevex.fisheye.config1.RepositoryDefaultsType;
import com.evbevex.fisheye.config1.TarballType;
import com.evbevex.fisheye.config1.TextIndexerType;
import com.evbevex.fisheye.config1.WatchType;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.namespace.QName;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.SimpleValue;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlPositiveInteger;
import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;

/**
 * An XML repositoryDefaultsType.
 *
 * This is a complex type.
 */
public class RepositoryDefaultsTypeImpl extends XmlComplexContentImpl implements RepositoryDefaultsType
{
    /**
     * Fixed serialization version; changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * The schema type is handed to the XMLBeans base, which uses it to type this element's
     * content.
     */
    public RepositoryDefaultsTypeImpl(SchemaType sType)
    {
        super(sType);
    }
    
    /**
     * Qualified names used as keys into the store, one per child element. All share one namespace
     * URI, and a lookup matches a child only when both namespace and local name are equal, so an
     * element written in another namespace reads as absent.
     */
    private static final QName LINKER$0 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "linker");
    private static final QName ALLOW$2 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "allow");
    private static final QName HIDEDIR$4 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "hide-dir");
    private static final QName TARBALL$6 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "tarball");
    private static final QName SECURITY$8 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "security");
    private static final QName TEXTINDEXER$10 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "text-indexer");
    private static final QName WATCHES$12 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "watches");
    private static final QName PROPERTIES$14 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "properties");
    private static final QName COMMITMESSAGESYNTAX$16 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "commit-message-syntax");
    private static final QName CHANGESETDISCUSSIONS$18 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "changeset-discussions");
    private static final QName MAXINDEXABLESIZE$20 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "max-indexable-size");
    private static final QName UPDATER$22 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "updater");
    private static final QName SHOWCHECKOUTURL$24 = 
        new QName("http://www.evbevex.com/fisheye/config-1", "show-checkout-url");
    
    
    /**
     * Gets the "linker" element
     */
    public LinkerType getLinker()
    {
        // Every accessor holds the store's monitor for its whole body, so a find followed by an
        // add or set cannot interleave with another thread changing the same XML tree.
        synchronized (monitor())
        {
            // Fails fast when this object is no longer attached to a live store, before any store
            // call is made.
            check_orphaned();
            LinkerType target = null;
            // Index 0 asks for the first linker child in document order; the store returns null
            // when there is none, so a document with two linker children exposes only the first
            // here.
            target = (LinkerType)get_store().find_element_user(LINKER$0, 0);
            // Absence is reported as null; linker has no isSet method, so callers test presence by
            // this null.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "linker" element
     */
    public void setLinker(LinkerType linker)
    {
        synchronized (monitor())
        {
            check_orphaned();
            LinkerType target = null;
            // Reuse the existing first linker child if there is one, so repeated sets keep a
            // single element instead of piling up copies.
            target = (LinkerType)get_store().find_element_user(LINKER$0, 0);
            if (target == null)
            {
                // Only when no linker exists is a new empty child appended at the end of this
                // element's content.
                target = (LinkerType)get_store().add_element_user(LINKER$0);
            }
            // Copies the argument's content into the stored child; the stored object, not the
            // argument, is what later getLinker calls return.
            target.set(linker);
        }
    }
    
    /**
     * Appends and returns a new empty "linker" element
     */
    public LinkerType addNewLinker()
    {
        synchronized (monitor())
        {
            check_orphaned();
            LinkerType target = null;
            // Appends unconditionally: calling this when a linker already exists yields two, and
            // getLinker keeps returning the older first one. The returned object is live, so
            // filling it in edits the document directly.
            target = (LinkerType)get_store().add_element_user(LINKER$0);
            return target;
        }
    }
    
    /**
     * Gets the "allow" element
     */
    public AllowType getAllow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowType target = null;
            // Same first-match lookup as the linker getter; allow also has no isSet or unset, so
            // null is the only sign that it is absent.
            target = (AllowType)get_store().find_element_user(ALLOW$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "allow" element
     */
    public void setAllow(AllowType allow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowType target = null;
            target = (AllowType)get_store().find_element_user(ALLOW$2, 0);
            if (target == null)
            {
                // Appends only when no allow child exists yet; the copy on the next statement then
                // fills it.
                target = (AllowType)get_store().add_element_user(ALLOW$2);
            }
            target.set(allow);
        }
    }
    
    /**
     * Appends and returns a new empty "allow" element
     */
    public AllowType addNewAllow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            AllowType target = null;
            // Like addNewLinker, this can create a second allow element that getAllow never
            // returns.
            target = (AllowType)get_store().add_element_user(ALLOW$2);
            return target;
        }
    }
    
    /**
     * Gets array of all "hide-dir" elements
     */
    public HideDirType[] getHideDirArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            List targetList = new ArrayList();
            // Collects every hide-dir child into the list in document order; with none present the
            // list stays empty and an empty array, not null, is returned.
            get_store().find_all_element_users(HIDEDIR$4, targetList);
            // Sizing the array to the list lets toArray fill it in place instead of allocating
            // another.
            HideDirType[] result = new HideDirType[targetList.size()];
            targetList.toArray(result);
            return result;
        }
    }
    
    /**
     * Gets ith "hide-dir" element
     */
    public HideDirType getHideDirArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HideDirType target = null;
            // An index past the last hide-dir makes the store yield null, which is turned into an
            // IndexOutOfBoundsException: with three children, i = 3 throws.
            target = (HideDirType)get_store().find_element_user(HIDEDIR$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            return target;
        }
    }
    
    /**
     * Returns number of "hide-dir" element
     */
    public int sizeOfHideDirArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts matching children without building their typed objects; the indexed getter
            // and setter accept 0 up to this count minus 1.
            return get_store().count_elements(HIDEDIR$4);
        }
    }
    
    /**
     * Sets array of all "hide-dir" element
     */
    public void setHideDirArray(HideDirType[] hideDirArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Replaces the whole hide-dir list so that afterwards it holds one child per array
            // entry, in the array's order; an empty array leaves no hide-dir children.
            arraySetterHelper(hideDirArray, HIDEDIR$4);
        }
    }
    
    /**
     * Sets ith "hide-dir" element
     */
    public void setHideDirArray(int i, HideDirType hideDir)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HideDirType target = null;
            // Unlike the single-valued setters, a missing index is not filled by appending: with 2
            // children, i = 2 throws rather than growing the list.
            target = (HideDirType)get_store().find_element_user(HIDEDIR$4, i);
            if (target == null)
            {
                throw new IndexOutOfBoundsException();
            }
            // Copies into the existing i-th child, so its position among the hide-dir elements is
            // unchanged.
            target.set(hideDir);
        }
    }
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "hide-dir" element
     */
    public HideDirType insertNewHideDir(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            HideDirType target = null;
            // Inserts a new empty hide-dir at position i and shifts later ones up: with 3 present,
            // i = 1 puts the new one at 1, the old 1 and 2 become 2 and 3, and the size becomes 4.
            target = (HideDirType)get_store().insert_element_user(HIDEDIR$4, i);
            return target;
        }
    }
    
    /**
     * Appends and returns a new empty value (as xml) as the last "hide-dir" element
     */
    public HideDirType addNewHideDir()
    {
        synchronized (monitor())
        {
            check_orphaned();
            HideDirType target = null;
            // Appends after the last existing hide-dir, so the new one sits at index
            // sizeOfHideDirArray() minus 1 after the call.
            target = (HideDirType)get_store().add_element_user(HIDEDIR$4);
            return target;
        }
    }
    
    /**
     * Removes the ith "hide-dir" element
     */
    public void removeHideDir(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Later hide-dir children shift down one index: removing 0 from three leaves two, and
            // the old index 1 becomes 0, so a loop removing several should go from the highest
            // index down.
            get_store().remove_element(HIDEDIR$4, i);
        }
    }
    
    /**
     * Gets the "tarball" element
     */
    public TarballType getTarball()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TarballType target = null;
            // Same first-match get, reuse-or-append set and always-append addNew as linker;
            // tarball likewise has no isSet or unset.
            target = (TarballType)get_store().find_element_user(TARBALL$6, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * Sets the "tarball" element
     */
    public void setTarball(TarballType tarball)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TarballType target = null;
            target = (TarballType)get_store().find_element_user(TARBALL$6, 0);
            if (target == null)
            {
                target = (TarballType)get_store().add_element_user(TARBALL$6);
            }
            target.set(tarball);
        }
    }
    
    /**
     * Appends and returns a new empty "tarball" element
     */
    public TarballType addNewTarball()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TarballType target = null;
            target = (TarballType)get_store().add_element_user(TARBALL$6);
            return target;
        }
    }
    
    /**
     * Gets the "security" element
     */
    public RepSecurityType getSecurity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RepSecurityType target = null;
            target = (RepSecurityType)get_store().find_element_user(SECURITY$8, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "security" element
     */
    public boolean isSetSecurity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when at least one security child exists; counting avoids building the typed
            // object, and it stays true while a second one added through addNewSecurity remains.
            return get_store().count_elements(SECURITY$8) != 0;
        }
    }
    
    /**
     * Sets the "security" element
     */
    public void setSecurity(RepSecurityType security)
    {
        synchronized (monitor())
        {
            check_orphaned();
            RepSecurityType target = null;
            target = (RepSecurityType)get_store().find_element_user(SECURITY$8, 0);
            if (target == null)
            {
                target = (RepSecurityType)get_store().add_element_user(SECURITY$8);
            }
            target.set(security);
        }
    }
    
    /**
     * Appends and returns a new empty "security" element
     */
    public RepSecurityType addNewSecurity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            RepSecurityType target = null;
            target = (RepSecurityType)get_store().add_element_user(SECURITY$8);
            return target;
        }
    }
    
    /**
     * Unsets the "security" element
     */
    public void unsetSecurity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes only the first security child; if addNewSecurity had created a second, that
            // one becomes first and isSetSecurity stays true.
            get_store().remove_element(SECURITY$8, 0);
        }
    }
    
    /**
     * Gets the "text-indexer" element
     */
    public TextIndexerType getTextIndexer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TextIndexerType target = null;
            // Text-indexer, and the watches, properties, commit-message-syntax,
            // changeset-discussions and updater elements below, repeat the security pattern:
            // first-match get returning null, count-based isSet, reuse-or-append set, appending
            // addNew and first-match unset.
            target = (TextIndexerType)get_store().find_element_user(TEXTINDEXER$10, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "text-indexer" element
     */
    public boolean isSetTextIndexer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(TEXTINDEXER$10) != 0;
        }
    }
    
    /**
     * Sets the "text-indexer" element
     */
    public void setTextIndexer(TextIndexerType textIndexer)
    {
        synchronized (monitor())
        {
            check_orphaned();
            TextIndexerType target = null;
            target = (TextIndexerType)get_store().find_element_user(TEXTINDEXER$10, 0);
            if (target == null)
            {
                target = (TextIndexerType)get_store().add_element_user(TEXTINDEXER$10);
            }
            target.set(textIndexer);
        }
    }
    
    /**
     * Appends and returns a new empty "text-indexer" element
     */
    public TextIndexerType addNewTextIndexer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            TextIndexerType target = null;
            target = (TextIndexerType)get_store().add_element_user(TEXTINDEXER$10);
            return target;
        }
    }
    
    /**
     * Unsets the "text-indexer" element
     */
    public void unsetTextIndexer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(TEXTINDEXER$10, 0);
        }
    }
    
    /**
     * Gets the "watches" element
     */
    public WatchType getWatches()
    {
        synchronized (monitor())
        {
            check_orphaned();
            WatchType target = null;
            target = (WatchType)get_store().find_element_user(WATCHES$12, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "watches" element
     */
    public boolean isSetWatches()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(WATCHES$12) != 0;
        }
    }
    
    /**
     * Sets the "watches" element
     */
    public void setWatches(WatchType watches)
    {
        synchronized (monitor())
        {
            check_orphaned();
            WatchType target = null;
            target = (WatchType)get_store().find_element_user(WATCHES$12, 0);
            if (target == null)
            {
                target = (WatchType)get_store().add_element_user(WATCHES$12);
            }
            target.set(watches);
        }
    }
    
    /**
     * Appends and returns a new empty "watches" element
     */
    public WatchType addNewWatches()
    {
        synchronized (monitor())
        {
            check_orphaned();
            WatchType target = null;
            target = (WatchType)get_store().add_element_user(WATCHES$12);
            return target;
        }
    }
    
    /**
     * Unsets the "watches" element
     */
    public void unsetWatches()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(WATCHES$12, 0);
        }
    }
    
    /**
     * Gets the "properties" element
     */
    public PropertiesType getProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertiesType target = null;
            target = (PropertiesType)get_store().find_element_user(PROPERTIES$14, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "properties" element
     */
    public boolean isSetProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(PROPERTIES$14) != 0;
        }
    }
    
    /**
     * Sets the "properties" element
     */
    public void setProperties(PropertiesType properties)
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertiesType target = null;
            target = (PropertiesType)get_store().find_element_user(PROPERTIES$14, 0);
            if (target == null)
            {
                target = (PropertiesType)get_store().add_element_user(PROPERTIES$14);
            }
            // Because the content is copied, later changes to the argument object do not reach
            // this document; edit the object returned by getProperties instead.
            target.set(properties);
        }
    }
    
    /**
     * Appends and returns a new empty "properties" element
     */
    public PropertiesType addNewProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            PropertiesType target = null;
            target = (PropertiesType)get_store().add_element_user(PROPERTIES$14);
            return target;
        }
    }
    
    /**
     * Unsets the "properties" element
     */
    public void unsetProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(PROPERTIES$14, 0);
        }
    }
    
    /**
     * Gets the "commit-message-syntax" element
     */
    public CommitMessageSyntaxType getCommitMessageSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CommitMessageSyntaxType target = null;
            target = (CommitMessageSyntaxType)get_store().find_element_user(COMMITMESSAGESYNTAX$16, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "commit-message-syntax" element
     */
    public boolean isSetCommitMessageSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(COMMITMESSAGESYNTAX$16) != 0;
        }
    }
    
    /**
     * Sets the "commit-message-syntax" element
     */
    public void setCommitMessageSyntax(CommitMessageSyntaxType commitMessageSyntax)
    {
        synchronized (monitor())
        {
            check_orphaned();
            CommitMessageSyntaxType target = null;
            target = (CommitMessageSyntaxType)get_store().find_element_user(COMMITMESSAGESYNTAX$16, 0);
            if (target == null)
            {
                target = (CommitMessageSyntaxType)get_store().add_element_user(COMMITMESSAGESYNTAX$16);
            }
            target.set(commitMessageSyntax);
        }
    }
    
    /**
     * Appends and returns a new empty "commit-message-syntax" element
     */
    public CommitMessageSyntaxType addNewCommitMessageSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            CommitMessageSyntaxType target = null;
            target = (CommitMessageSyntaxType)get_store().add_element_user(COMMITMESSAGESYNTAX$16);
            return target;
        }
    }
    
    /**
     * Unsets the "commit-message-syntax" element
     */
    public void unsetCommitMessageSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(COMMITMESSAGESYNTAX$16, 0);
        }
    }
    
    /**
     * Gets the "changeset-discussions" element
     */
    public ChangesetDiscussionsSettingsType getChangesetDiscussions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ChangesetDiscussionsSettingsType target = null;
            // The changeset-discussions element is read as ChangesetDiscussionsSettingsType; a
            // cast to any other type here would fail at run time.
            target = (ChangesetDiscussionsSettingsType)get_store().find_element_user(CHANGESETDISCUSSIONS$18, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "changeset-discussions" element
     */
    public boolean isSetChangesetDiscussions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(CHANGESETDISCUSSIONS$18) != 0;
        }
    }
    
    /**
     * Sets the "changeset-discussions" element
     */
    public void setChangesetDiscussions(ChangesetDiscussionsSettingsType changesetDiscussions)
    {
        synchronized (monitor())
        {
            check_orphaned();
            ChangesetDiscussionsSettingsType target = null;
            target = (ChangesetDiscussionsSettingsType)get_store().find_element_user(CHANGESETDISCUSSIONS$18, 0);
            if (target == null)
            {
                target = (ChangesetDiscussionsSettingsType)get_store().add_element_user(CHANGESETDISCUSSIONS$18);
            }
            target.set(changesetDiscussions);
        }
    }
    
    /**
     * Appends and returns a new empty "changeset-discussions" element
     */
    public ChangesetDiscussionsSettingsType addNewChangesetDiscussions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            ChangesetDiscussionsSettingsType target = null;
            target = (ChangesetDiscussionsSettingsType)get_store().add_element_user(CHANGESETDISCUSSIONS$18);
            return target;
        }
    }
    
    /**
     * Unsets the "changeset-discussions" element
     */
    public void unsetChangesetDiscussions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(CHANGESETDISCUSSIONS$18, 0);
        }
    }
    
    /**
     * Gets the "max-indexable-size" element
     */
    public BigInteger getMaxIndexableSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            // The child is read through the generic simple-value view so its text can be converted
            // to a number.
            target = (SimpleValue)get_store().find_element_user(MAXINDEXABLESIZE$20, 0);
            if (target == null)
            {
                // No element means null, not zero, so callers can tell an unset limit from any
                // numeric one.
                return null;
            }
            // Converts the element's text to an arbitrary-size integer, so values beyond the long
            // range are kept exactly.
            return target.getBigIntegerValue();
        }
    }
    
    /**
     * Gets (as xml) the "max-indexable-size" element
     */
    public XmlPositiveInteger xgetMaxIndexableSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlPositiveInteger target = null;
            // Returns the typed XML object itself, or null when absent, without converting;
            // reading or validating its text is left to the caller.
            target = (XmlPositiveInteger)get_store().find_element_user(MAXINDEXABLESIZE$20, 0);
            return target;
        }
    }
    
    /**
     * True if has "max-indexable-size" element
     */
    public boolean isSetMaxIndexableSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(MAXINDEXABLESIZE$20) != 0;
        }
    }
    
    /**
     * Sets the "max-indexable-size" element
     */
    public void setMaxIndexableSize(BigInteger maxIndexableSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(MAXINDEXABLESIZE$20, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(MAXINDEXABLESIZE$20);
            }
            // Writes the number as the element's text, after the element has been found or
            // appended.
            target.setBigIntegerValue(maxIndexableSize);
        }
    }
    
    /**
     * Sets (as xml) the "max-indexable-size" element
     */
    public void xsetMaxIndexableSize(XmlPositiveInteger maxIndexableSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlPositiveInteger target = null;
            target = (XmlPositiveInteger)get_store().find_element_user(MAXINDEXABLESIZE$20, 0);
            if (target == null)
            {
                target = (XmlPositiveInteger)get_store().add_element_user(MAXINDEXABLESIZE$20);
            }
            // Copies the value of another positive-integer XML object into the stored child, so
            // its text follows that source.
            target.set(maxIndexableSize);
        }
    }
    
    /**
     * Unsets the "max-indexable-size" element
     */
    public void unsetMaxIndexableSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            get_store().remove_element(MAXINDEXABLESIZE$20, 0);
        }
    }
    
    /**
     * Gets the "updater" element
     */
    public DefaultUpdaterType getUpdater()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DefaultUpdaterType target = null;
            target = (DefaultUpdaterType)get_store().find_element_user(UPDATER$22, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }
    
    /**
     * True if has "updater" element
     */
    public boolean isSetUpdater()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(UPDATER$22) != 0;
        }
    }
    
    /**
     * Sets the "updater" element
     */
    public void setUpdater(DefaultUpdaterType updater)
    {
        synchronized (monitor())
        {
            check_orphaned();
            DefaultUpdaterType target = null;
            target = (DefaultUpdaterType)get_store().find_element_user(UPDATER$22, 0);
            if (target == null)
            {
                target = (DefaultUpdaterType)get_store().add_element_user(UPDATER$22);
            }
            target.set(updater);
        }
    }
    
    /**
     * Appends and returns a new empty "updater" element
     */
    public DefaultUpdaterType addNewUpdater()
    {
        synchronized (monitor())
        {
            check_orphaned();
            DefaultUpdaterType target = null;
            target = (DefaultUpdaterType)get_store().add_element_user(UPDATER$22);
            return target;
        }
    }
    
    /**
     * Unsets the "updater" element
     */
    public void unsetUpdater()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // After this, getUpdater returns null unless addNewUpdater had left a second updater
            // child, which then becomes the first.
            get_store().remove_element(UPDATER$22, 0);
        }
    }
    
    /**
     * Gets the "show-checkout-url" element
     */
    public boolean getShowCheckoutUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SHOWCHECKOUTURL$24, 0);
            if (target == null)
            {
                // Absent reads as false, the same as an explicit false, so only
                // isSetShowCheckoutUrl tells not configured apart from turned off.
                return false;
            }
            // Converts the element's text to a boolean.
            return target.getBooleanValue();
        }
    }
    
    /**
     * Gets (as xml) the "show-checkout-url" element
     */
    public XmlBoolean xgetShowCheckoutUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            // Raw view: null when absent, unlike the boolean getter's false.
            target = (XmlBoolean)get_store().find_element_user(SHOWCHECKOUTURL$24, 0);
            return target;
        }
    }
    
    /**
     * True if has "show-checkout-url" element
     */
    public boolean isSetShowCheckoutUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            return get_store().count_elements(SHOWCHECKOUTURL$24) != 0;
        }
    }
    
    /**
     * Sets the "show-checkout-url" element
     */
    public void setShowCheckoutUrl(boolean showCheckoutUrl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            SimpleValue target = null;
            target = (SimpleValue)get_store().find_element_user(SHOWCHECKOUTURL$24, 0);
            if (target == null)
            {
                target = (SimpleValue)get_store().add_element_user(SHOWCHECKOUTURL$24);
            }
            // After this call isSetShowCheckoutUrl is true even when false is written, because the
            // element now exists.
            target.setBooleanValue(showCheckoutUrl);
        }
    }
    
    /**
     * Sets (as xml) the "show-checkout-url" element
     */
    public void xsetShowCheckoutUrl(XmlBoolean showCheckoutUrl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            XmlBoolean target = null;
            target = (XmlBoolean)get_store().find_element_user(SHOWCHECKOUTURL$24, 0);
            if (target == null)
            {
                target = (XmlBoolean)get_store().add_element_user(SHOWCHECKOUTURL$24);
            }
            // Copies the given XML boolean's value into the stored child rather than keeping the
            // argument object.
            target.set(showCheckoutUrl);
        }
    }
    
    /**
     * Unsets the "show-checkout-url" element
     */
    public void unsetShowCheckoutUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // With the element gone, getShowCheckoutUrl falls back to false and
            // xgetShowCheckoutUrl to null.
            get_store().remove_element(SHOWCHECKOUTURL$24, 0);
        }
    }
}
