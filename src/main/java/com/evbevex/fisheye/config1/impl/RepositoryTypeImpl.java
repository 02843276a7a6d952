/*
 * Reads and writes one repository entry of a configuration document through the XMLBeans store:
 * child elements for several version-control backends and for per-repository settings, plus
 * unqualified attributes such as name and enabled. Each accessor takes the lock returned by
 * monitor(), calls check_orphaned(), then asks get_store() to find, count, add, insert or remove a
 * child by its qualified name; the class keeps no instance fields of its own. Single-valued
 * children are addressed at index 0, and hide-dir is the only repeating list. Plain getters
 * convert to Java types and give null or false when a value is absent, while the x-prefixed
 * variants return the typed XML object.
 */
package com.evbevex.fisheye.config1.impl;

/**
 * An XML repositoryType(@http://www.evbevex.com/fisheye/config-1).
 *
 * This is a complex type.
 */
public class RepositoryTypeImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.RepositoryType
{
	/**
	 * Fixed at 1 so the serialized form keeps one stream identifier; changing it makes previously
	 * serialized instances of this class unreadable.
	 */
	private static final long serialVersionUID = 1L;
	
    public RepositoryTypeImpl(org.apache.xmlbeans.SchemaType sType)
    {
        // The schema type goes straight to the base class, which binds this object to it; nothing
        // else in this class reads it.
        super(sType);
    }

    /**
     * Element names all carry the config namespace; the store matches on namespace plus local
     * name, so a cvs element written in any other namespace is invisible to every accessor here.
     */
    private static final javax.xml.namespace.QName CVS$0 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "cvs");
    private static final javax.xml.namespace.QName SVN$2 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "svn");
    private static final javax.xml.namespace.QName PERFORCE$4 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "perforce");
    private static final javax.xml.namespace.QName GIT$6 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "git");
    private static final javax.xml.namespace.QName CLEARCASE$8 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "clearcase");
    private static final javax.xml.namespace.QName HG$10 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "hg");
    private static final javax.xml.namespace.QName LINKER$12 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "linker");
    private static final javax.xml.namespace.QName ALLOW$14 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "allow");
    /**
     * hide-dir is the only element name this class treats as a list; its accessors take a
     * caller-supplied index where the others fix index 0.
     */
    private static final javax.xml.namespace.QName HIDEDIR$16 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "hide-dir");
    private static final javax.xml.namespace.QName TARBALL$18 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "tarball");
    private static final javax.xml.namespace.QName SECURITY$20 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "security");
    private static final javax.xml.namespace.QName TEXTINDEXER$22 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "text-indexer");
    private static final javax.xml.namespace.QName WATCHES$24 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "watches");
    private static final javax.xml.namespace.QName PROPERTIES$26 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "properties");
    private static final javax.xml.namespace.QName COMMITMESSAGESYNTAX$28 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "commit-message-syntax");
    private static final javax.xml.namespace.QName CHANGESETDISCUSSIONS$30 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "changeset-discussions");
    /**
     * max-indexable-size is the one element handled as a simple value: its accessors convert
     * through BigInteger or the typed XmlPositiveInteger instead of returning a complex child.
     */
    private static final javax.xml.namespace.QName MAXINDEXABLESIZE$32 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "max-indexable-size");
    /**
     * checkout-attributes uses PropertiesType, the same Java type as properties, but the distinct
     * local name keeps the two children apart in the store.
     */
    private static final javax.xml.namespace.QName CHECKOUTATTRIBUTES$34 = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "checkout-attributes");
    /**
     * Attribute names use the empty namespace URI, so they match only unqualified attributes;
     * putting a namespace here would make every attribute lookup below miss.
     */
    private static final javax.xml.namespace.QName NAME$36 = new javax.xml.namespace.QName("", "name");
    private static final javax.xml.namespace.QName DISPLAYNAME$38 = new javax.xml.namespace.QName("", "display-name");
    private static final javax.xml.namespace.QName DESCRIPTION$40 = new javax.xml.namespace.QName("", "description");
    private static final javax.xml.namespace.QName ENABLED$42 = new javax.xml.namespace.QName("", "enabled");
    private static final javax.xml.namespace.QName STOREDIFF$44 = new javax.xml.namespace.QName("", "store-diff");
    private static final javax.xml.namespace.QName MANAGED$46 = new javax.xml.namespace.QName("", "managed");
    private static final javax.xml.namespace.QName PARENT$48 = new javax.xml.namespace.QName("", "parent");
    private static final javax.xml.namespace.QName SHOWCHECKOUTURL$50 = new javax.xml.namespace.QName("", "show-checkout-url");

    /**
     * Gets the "cvs" element
     */
    public com.evbevex.fisheye.config1.CvsRepType getCvs()
    {
        // Every accessor in this class holds the monitor() lock across its whole store access, so
        // a find followed by an add cannot interleave with another thread using the same lock.
        synchronized (monitor())
        {
            // check_orphaned fails fast when this object has been detached from its document,
            // before any store call can act on stale state.
            check_orphaned();
            com.evbevex.fisheye.config1.CvsRepType target = null;
            // The result is the live child, so edits made through it land directly in this
            // document; with two cvs children, only the first is ever returned.
            target = (com.evbevex.fisheye.config1.CvsRepType) get_store().find_element_user(CVS$0, 0);
            // An absent cvs child gives null rather than an exception; isSetCvs answers the same
            // question as a boolean.
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "cvs" element
     */
    public boolean isSetCvs()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts matching children instead of fetching one, so any count from one upward,
            // duplicates included, reports true.
            return get_store().count_elements(CVS$0) != 0;
        }
    }

    /**
     * Sets the "cvs" element
     */
    public void setCvs(com.evbevex.fisheye.config1.CvsRepType cvs)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CvsRepType target = null;
            // Looks up the first cvs child so a repeated set overwrites it in place instead of
            // adding another.
            target = (com.evbevex.fisheye.config1.CvsRepType) get_store().find_element_user(CVS$0, 0);
            if (target == null)
            {
                // Reached only when no cvs child exists; the new element is blank until the set
                // call below fills it.
                target = (com.evbevex.fisheye.config1.CvsRepType) get_store().add_element_user(CVS$0);
            }
            // set writes the argument's content into the child owned by this store; the caller's
            // object is not attached, so later edits to it do not reach this document.
            target.set(cvs);
        }
    }

    /**
     * Appends and returns a new empty "cvs" element
     */
    public com.evbevex.fisheye.config1.CvsRepType addNewCvs()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CvsRepType target = null;
            // Adds unconditionally: if a cvs child already exists this leaves two, and get, set
            // and unset then reach only the first. Use setCvs to replace.
            target = (com.evbevex.fisheye.config1.CvsRepType) get_store().add_element_user(CVS$0);
            return target;
        }
    }

    /**
     * Unsets the "cvs" element
     */
    public void unsetCvs()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the child at index 0 only; a second cvs child, if present, moves up and
            // becomes the one getCvs returns.
            get_store().remove_element(CVS$0, 0);
        }
    }

    /**
     * Gets the "svn" element
     */
    public com.evbevex.fisheye.config1.SvnRepType getSvn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.SvnRepType target = null;
            // Trace on a document without svn: the store finds nothing at index 0 and the method
            // returns null; after setSvn, the same lookup returns the added child.
            target = (com.evbevex.fisheye.config1.SvnRepType) get_store().find_element_user(SVN$2, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "svn" element
     */
    public boolean isSetSvn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True exactly when the store holds at least one svn child by this qualified name.
            return get_store().count_elements(SVN$2) != 0;
        }
    }

    /**
     * Sets the "svn" element
     */
    public void setSvn(com.evbevex.fisheye.config1.SvnRepType svn)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.SvnRepType target = null;
            // Find-then-add runs inside the one lock, so two setSvn calls through this object on
            // an empty document cannot both add an svn child.
            target = (com.evbevex.fisheye.config1.SvnRepType) get_store().find_element_user(SVN$2, 0);
            if (target == null)
            {
                target = (com.evbevex.fisheye.config1.SvnRepType) get_store().add_element_user(SVN$2);
            }
            // The argument's content replaces whatever the existing svn child held.
            target.set(svn);
        }
    }

    /**
     * Appends and returns a new empty "svn" element
     */
    public com.evbevex.fisheye.config1.SvnRepType addNewSvn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.SvnRepType target = null;
            // Returns the newly added svn child for the caller to fill; nothing is copied in, so
            // it starts blank.
            target = (com.evbevex.fisheye.config1.SvnRepType) get_store().add_element_user(SVN$2);
            return target;
        }
    }

    /**
     * Unsets the "svn" element
     */
    public void unsetSvn()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Only the first svn child is removed; getSvn returns null afterwards unless another
            // svn child followed it.
            get_store().remove_element(SVN$2, 0);
        }
    }

    /**
     * Gets the "perforce" element
     */
    public com.evbevex.fisheye.config1.P4RepType getPerforce()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.P4RepType target = null;
            // The element is named perforce but typed P4RepType; the cast throws
            // ClassCastException if the store ever yields another type for this name.
            target = (com.evbevex.fisheye.config1.P4RepType) get_store().find_element_user(PERFORCE$4, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "perforce" element
     */
    public boolean isSetPerforce()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // count_elements counts by qualified name, so perforce children in another namespace
            // do not contribute.
            return get_store().count_elements(PERFORCE$4) != 0;
        }
    }

    /**
     * Sets the "perforce" element
     */
    public void setPerforce(com.evbevex.fisheye.config1.P4RepType perforce)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.P4RepType target = null;
            // First match wins: index 0 is the child that this set overwrites.
            target = (com.evbevex.fisheye.config1.P4RepType) get_store().find_element_user(PERFORCE$4, 0);
            if (target == null)
            {
                // Creates the perforce child on demand, so setPerforce works on a document that
                // never had one.
                target = (com.evbevex.fisheye.config1.P4RepType) get_store().add_element_user(PERFORCE$4);
            }
            // Content of perforce is written into the stored P4RepType child.
            target.set(perforce);
        }
    }

    /**
     * Appends and returns a new empty "perforce" element
     */
    public com.evbevex.fisheye.config1.P4RepType addNewPerforce()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.P4RepType target = null;
            // Each call adds another perforce child; the object returned is the one just added,
            // not the first.
            target = (com.evbevex.fisheye.config1.P4RepType) get_store().add_element_user(PERFORCE$4);
            return target;
        }
    }

    /**
     * Unsets the "perforce" element
     */
    public void unsetPerforce()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Drops the first perforce child; an object previously returned by getPerforce no
            // longer belongs to the document, and its own accessors then fail the orphan check.
            get_store().remove_element(PERFORCE$4, 0);
        }
    }

    /**
     * Gets the "git" element
     */
    public com.evbevex.fisheye.config1.GitRepType getGit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.GitRepType target = null;
            // Returns the first git child as a live GitRepType, or null when the store has none.
            target = (com.evbevex.fisheye.config1.GitRepType) get_store().find_element_user(GIT$6, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "git" element
     */
    public boolean isSetGit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // A zero count from the store maps to false, any positive count to true.
            return get_store().count_elements(GIT$6) != 0;
        }
    }

    /**
     * Sets the "git" element
     */
    public void setGit(com.evbevex.fisheye.config1.GitRepType git)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.GitRepType target = null;
            // Index 0 is shared with getGit and unsetGit, so all three act on the same child.
            target = (com.evbevex.fisheye.config1.GitRepType) get_store().find_element_user(GIT$6, 0);
            if (target == null)
            {
                // Creation happens only on the empty path, leaving an existing git child's
                // position in the document unchanged.
                target = (com.evbevex.fisheye.config1.GitRepType) get_store().add_element_user(GIT$6);
            }
            // Overwrites the git child's content with the argument's.
            target.set(git);
        }
    }

    /**
     * Appends and returns a new empty "git" element
     */
    public com.evbevex.fisheye.config1.GitRepType addNewGit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.GitRepType target = null;
            // On an empty document this ends in the same single git child setGit would create, but
            // blank and handed to the caller to fill.
            target = (com.evbevex.fisheye.config1.GitRepType) get_store().add_element_user(GIT$6);
            return target;
        }
    }

    /**
     * Unsets the "git" element
     */
    public void unsetGit()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first git child by name and index.
            get_store().remove_element(GIT$6, 0);
        }
    }

    /**
     * Gets the "clearcase" element
     */
    public com.evbevex.fisheye.config1.ClearcaseRepType getClearcase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.ClearcaseRepType target = null;
            // ClearcaseRepType is the static type; a missing clearcase child yields null.
            target = (com.evbevex.fisheye.config1.ClearcaseRepType) get_store().find_element_user(CLEARCASE$8, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "clearcase" element
     */
    public boolean isSetClearcase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence is judged by count, not by content, so an empty clearcase element still
            // reports true.
            return get_store().count_elements(CLEARCASE$8) != 0;
        }
    }

    /**
     * Sets the "clearcase" element
     */
    public void setClearcase(com.evbevex.fisheye.config1.ClearcaseRepType clearcase)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.ClearcaseRepType target = null;
            // Lookup and any add happen under the lock taken above.
            target = (com.evbevex.fisheye.config1.ClearcaseRepType) get_store().find_element_user(CLEARCASE$8, 0);
            if (target == null)
            {
                // The clearcase child is added only when the lookup found nothing.
                target = (com.evbevex.fisheye.config1.ClearcaseRepType) get_store().add_element_user(CLEARCASE$8);
            }
            // Writes the argument's content into the stored clearcase child.
            target.set(clearcase);
        }
    }

    /**
     * Appends and returns a new empty "clearcase" element
     */
    public com.evbevex.fisheye.config1.ClearcaseRepType addNewClearcase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.ClearcaseRepType target = null;
            // Returns the blank clearcase child just created, even if another already existed.
            target = (com.evbevex.fisheye.config1.ClearcaseRepType) get_store().add_element_user(CLEARCASE$8);
            return target;
        }
    }

    /**
     * Unsets the "clearcase" element
     */
    public void unsetClearcase()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes index 0 of the clearcase children.
            get_store().remove_element(CLEARCASE$8, 0);
        }
    }

    /**
     * Gets the "hg" element
     */
    public com.evbevex.fisheye.config1.HgRepType getHg()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.HgRepType target = null;
            // Null means no hg child; no default object is made on read.
            target = (com.evbevex.fisheye.config1.HgRepType) get_store().find_element_user(HG$10, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "hg" element
     */
    public boolean isSetHg()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence test for hg by count of matching children.
            return get_store().count_elements(HG$10) != 0;
        }
    }

    /**
     * Sets the "hg" element
     */
    public void setHg(com.evbevex.fisheye.config1.HgRepType hg)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.HgRepType target = null;
            // Reuses the first hg child if one is present.
            target = (com.evbevex.fisheye.config1.HgRepType) get_store().find_element_user(HG$10, 0);
            if (target == null)
            {
                target = (com.evbevex.fisheye.config1.HgRepType) get_store().add_element_user(HG$10);
            }
            // Replaces the hg child's content with the argument's.
            target.set(hg);
        }
    }

    /**
     * Appends and returns a new empty "hg" element
     */
    public com.evbevex.fisheye.config1.HgRepType addNewHg()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.HgRepType target = null;
            // Adds a further hg child even when one exists.
            target = (com.evbevex.fisheye.config1.HgRepType) get_store().add_element_user(HG$10);
            return target;
        }
    }

    /**
     * Unsets the "hg" element
     */
    public void unsetHg()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first hg child; others with the same name stay.
            get_store().remove_element(HG$10, 0);
        }
    }

    /**
     * Gets the "linker" element
     */
    public com.evbevex.fisheye.config1.LinkerType getLinker()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerType target = null;
            // First LinkerType child, or null when no linker element exists.
            target = (com.evbevex.fisheye.config1.LinkerType) get_store().find_element_user(LINKER$12, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "linker" element
     */
    public boolean isSetLinker()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True for one or more linker children.
            return get_store().count_elements(LINKER$12) != 0;
        }
    }

    /**
     * Sets the "linker" element
     */
    public void setLinker(com.evbevex.fisheye.config1.LinkerType linker)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerType target = null;
            // Lookup at index 0 so setLinker and getLinker stay paired on the same child.
            target = (com.evbevex.fisheye.config1.LinkerType) get_store().find_element_user(LINKER$12, 0);
            if (target == null)
            {
                target = (com.evbevex.fisheye.config1.LinkerType) get_store().add_element_user(LINKER$12);
            }
            // Writes into the existing or newly added linker child; either way exactly one child
            // is touched.
            target.set(linker);
        }
    }

    /**
     * Appends and returns a new empty "linker" element
     */
    public com.evbevex.fisheye.config1.LinkerType addNewLinker()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.LinkerType target = null;
            // Returns a blank linker child appended to the store.
            target = (com.evbevex.fisheye.config1.LinkerType) get_store().add_element_user(LINKER$12);
            return target;
        }
    }

    /**
     * Unsets the "linker" element
     */
    public void unsetLinker()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first linker child.
            get_store().remove_element(LINKER$12, 0);
        }
    }

    /**
     * Gets the "allow" element
     */
    public com.evbevex.fisheye.config1.AllowType getAllow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.AllowType target = null;
            // Returns the live AllowType child at index 0, or null.
            target = (com.evbevex.fisheye.config1.AllowType) get_store().find_element_user(ALLOW$14, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "allow" element
     */
    public boolean isSetAllow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Zero allow children gives false.
            return get_store().count_elements(ALLOW$14) != 0;
        }
    }

    /**
     * Sets the "allow" element
     */
    public void setAllow(com.evbevex.fisheye.config1.AllowType allow)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.AllowType target = null;
            // An existing allow child is overwritten rather than duplicated.
            target = (com.evbevex.fisheye.config1.AllowType) get_store().find_element_user(ALLOW$14, 0);
            if (target == null)
            {
                // Only on the absent path is a new allow child created.
                target = (com.evbevex.fisheye.config1.AllowType) get_store().add_element_user(ALLOW$14);
            }
            // Copies the argument's content into the allow child owned by this store.
            target.set(allow);
        }
    }

    /**
     * Appends and returns a new empty "allow" element
     */
    public com.evbevex.fisheye.config1.AllowType addNewAllow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.AllowType target = null;
            // Blank allow child for the caller to populate; no existing child is checked.
            target = (com.evbevex.fisheye.config1.AllowType) get_store().add_element_user(ALLOW$14);
            return target;
        }
    }

    /**
     * Unsets the "allow" element
     */
    public void unsetAllow()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first allow child.
            get_store().remove_element(ALLOW$14, 0);
        }
    }

    /**
     * Gets array of all "hide-dir" elements
     */
    public com.evbevex.fisheye.config1.HideDirType[] getHideDirArray()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Raw list that the store fills with every hide-dir child in document order.
            java.util.List targetList = new java.util.ArrayList();
            get_store().find_all_element_users(HIDEDIR$16, targetList);
            // The array is sized from the list so toArray fills it in place; no hide-dir children
            // gives a zero-length array, never null.
            com.evbevex.fisheye.config1.HideDirType[] result = new com.evbevex.fisheye.config1.HideDirType[targetList.size()];
            targetList.toArray(result);
            // The array is new on each call, so changing its length or slots leaves the document
            // alone, though its elements are the live children.
            return result;
        }
    }

    /**
     * Gets ith "hide-dir" element
     */
    public com.evbevex.fisheye.config1.HideDirType getHideDirArray(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.HideDirType target = null;
            // i counts only hide-dir children, not other siblings: with two hide-dir elements the
            // valid indexes are 0 and 1.
            target = (com.evbevex.fisheye.config1.HideDirType) get_store().find_element_user(HIDEDIR$16, i);
            if (target == null)
            {
                // A null lookup becomes IndexOutOfBoundsException; with two hide-dir children,
                // index 2 lands here.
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
            // The live count of hide-dir children, usable as the exclusive bound for the indexed
            // accessors.
            return get_store().count_elements(HIDEDIR$16);
        }
    }

    /**
     * Sets array of all "hide-dir" element
     */
    public void setHideDirArray(com.evbevex.fisheye.config1.HideDirType[] hideDirArray)
    {
        synchronized (monitor())
        {
            check_orphaned();
            // arraySetterHelper is inherited from the base class and replaces the hide-dir
            // children with the array's contents, all under the lock taken above.
            arraySetterHelper(hideDirArray, HIDEDIR$16);
        }
    }

    /**
     * Sets ith "hide-dir" element
     */
    public void setHideDirArray(int i, com.evbevex.fisheye.config1.HideDirType hideDir)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.HideDirType target = null;
            // Unlike the whole-array setter, this overwrites one existing child and never adds, so
            // the index must already exist.
            target = (com.evbevex.fisheye.config1.HideDirType) get_store().find_element_user(HIDEDIR$16, i);
            if (target == null)
            {
                // An out-of-range index fails here before anything is written, leaving the
                // document unchanged.
                throw new IndexOutOfBoundsException();
            }
            // Writes the argument's content into the ith hide-dir child.
            target.set(hideDir);
        }
    }

    /**
     * Inserts and returns a new empty value (as xml) as the ith "hide-dir" element
     */
    public com.evbevex.fisheye.config1.HideDirType insertNewHideDir(int i)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.HideDirType target = null;
            // Inserts before the current ith hide-dir child: with [a, b], inserting at 1 yields
            // [a, new, b], and b's index becomes 2.
            target = (com.evbevex.fisheye.config1.HideDirType) get_store().insert_element_user(HIDEDIR$16, i);
            return target;
        }
    }

    /**
     * Appends and returns a new empty value (as xml) as the last "hide-dir" element
     */
    public com.evbevex.fisheye.config1.HideDirType addNewHideDir()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.HideDirType target = null;
            // Appends after the last hide-dir child, so the indexes of existing children stay as
            // they were.
            target = (com.evbevex.fisheye.config1.HideDirType) get_store().add_element_user(HIDEDIR$16);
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
            // Later hide-dir children shift down by one: removing index 0 from [a, b, c] leaves
            // [b, c], with b now at 0.
            get_store().remove_element(HIDEDIR$16, i);
        }
    }

    /**
     * Gets the "tarball" element
     */
    public com.evbevex.fisheye.config1.TarballType getTarball()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.TarballType target = null;
            // First TarballType child or null; the returned object is live.
            target = (com.evbevex.fisheye.config1.TarballType) get_store().find_element_user(TARBALL$18, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "tarball" element
     */
    public boolean isSetTarball()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when any tarball child is present.
            return get_store().count_elements(TARBALL$18) != 0;
        }
    }

    /**
     * Sets the "tarball" element
     */
    public void setTarball(com.evbevex.fisheye.config1.TarballType tarball)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.TarballType target = null;
            // Reuses the first tarball child so the value is replaced in place.
            target = (com.evbevex.fisheye.config1.TarballType) get_store().find_element_user(TARBALL$18, 0);
            if (target == null)
            {
                // The tarball child is created only when none was found.
                target = (com.evbevex.fisheye.config1.TarballType) get_store().add_element_user(TARBALL$18);
            }
            // Copies the argument's content into the tarball child.
            target.set(tarball);
        }
    }

    /**
     * Appends and returns a new empty "tarball" element
     */
    public com.evbevex.fisheye.config1.TarballType addNewTarball()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.TarballType target = null;
            // Appends a blank tarball child and returns it.
            target = (com.evbevex.fisheye.config1.TarballType) get_store().add_element_user(TARBALL$18);
            return target;
        }
    }

    /**
     * Unsets the "tarball" element
     */
    public void unsetTarball()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first tarball child.
            get_store().remove_element(TARBALL$18, 0);
        }
    }

    /**
     * Gets the "security" element
     */
    public com.evbevex.fisheye.config1.RepSecurityType getSecurity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.RepSecurityType target = null;
            // The element is named security but typed RepSecurityType; null when absent.
            target = (com.evbevex.fisheye.config1.RepSecurityType) get_store().find_element_user(SECURITY$20, 0);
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
            // Presence of security by count.
            return get_store().count_elements(SECURITY$20) != 0;
        }
    }

    /**
     * Sets the "security" element
     */
    public void setSecurity(com.evbevex.fisheye.config1.RepSecurityType security)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.RepSecurityType target = null;
            // Lookup and add share one lock, so concurrent setters through this object leave one
            // security child.
            target = (com.evbevex.fisheye.config1.RepSecurityType) get_store().find_element_user(SECURITY$20, 0);
            if (target == null)
            {
                // New security child only when absent.
                target = (com.evbevex.fisheye.config1.RepSecurityType) get_store().add_element_user(SECURITY$20);
            }
            // Writes the argument's content into the security child.
            target.set(security);
        }
    }

    /**
     * Appends and returns a new empty "security" element
     */
    public com.evbevex.fisheye.config1.RepSecurityType addNewSecurity()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.RepSecurityType target = null;
            // Adds a security child without looking for an existing one.
            target = (com.evbevex.fisheye.config1.RepSecurityType) get_store().add_element_user(SECURITY$20);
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
            // Removes the first security child.
            get_store().remove_element(SECURITY$20, 0);
        }
    }

    /**
     * Gets the "text-indexer" element
     */
    public com.evbevex.fisheye.config1.TextIndexerType getTextIndexer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.TextIndexerType target = null;
            // First text-indexer child as TextIndexerType, or null.
            target = (com.evbevex.fisheye.config1.TextIndexerType) get_store().find_element_user(TEXTINDEXER$22, 0);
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
            // Zero text-indexer children gives false.
            return get_store().count_elements(TEXTINDEXER$22) != 0;
        }
    }

    /**
     * Sets the "text-indexer" element
     */
    public void setTextIndexer(com.evbevex.fisheye.config1.TextIndexerType textIndexer)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.TextIndexerType target = null;
            // Index 0 lookup; an existing text-indexer child is overwritten.
            target = (com.evbevex.fisheye.config1.TextIndexerType) get_store().find_element_user(TEXTINDEXER$22, 0);
            if (target == null)
            {
                // Created on demand when missing.
                target = (com.evbevex.fisheye.config1.TextIndexerType) get_store().add_element_user(TEXTINDEXER$22);
            }
            // The argument's content replaces the child's content.
            target.set(textIndexer);
        }
    }

    /**
     * Appends and returns a new empty "text-indexer" element
     */
    public com.evbevex.fisheye.config1.TextIndexerType addNewTextIndexer()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.TextIndexerType target = null;
            // Returns a new blank text-indexer child.
            target = (com.evbevex.fisheye.config1.TextIndexerType) get_store().add_element_user(TEXTINDEXER$22);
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
            // Removes the first text-indexer child.
            get_store().remove_element(TEXTINDEXER$22, 0);
        }
    }

    /**
     * Gets the "watches" element
     */
    public com.evbevex.fisheye.config1.WatchType getWatches()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.WatchType target = null;
            // The element is named watches but typed WatchType; null when absent.
            target = (com.evbevex.fisheye.config1.WatchType) get_store().find_element_user(WATCHES$24, 0);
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
            // True for any positive count of watches children.
            return get_store().count_elements(WATCHES$24) != 0;
        }
    }

    /**
     * Sets the "watches" element
     */
    public void setWatches(com.evbevex.fisheye.config1.WatchType watches)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.WatchType target = null;
            // Reuses the first watches child so repeated sets do not duplicate it.
            target = (com.evbevex.fisheye.config1.WatchType) get_store().find_element_user(WATCHES$24, 0);
            if (target == null)
            {
                // Added only when no watches child exists yet.
                target = (com.evbevex.fisheye.config1.WatchType) get_store().add_element_user(WATCHES$24);
            }
            // Writes the argument's content into the watches child.
            target.set(watches);
        }
    }

    /**
     * Appends and returns a new empty "watches" element
     */
    public com.evbevex.fisheye.config1.WatchType addNewWatches()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.WatchType target = null;
            // Appends a blank watches child regardless of existing ones.
            target = (com.evbevex.fisheye.config1.WatchType) get_store().add_element_user(WATCHES$24);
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
            // Removes the first watches child.
            get_store().remove_element(WATCHES$24, 0);
        }
    }

    /**
     * Gets the "properties" element
     */
    public com.evbevex.fisheye.config1.PropertiesType getProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PropertiesType target = null;
            // First properties child as PropertiesType, or null; checkout-attributes uses the same
            // type under a separate name.
            target = (com.evbevex.fisheye.config1.PropertiesType) get_store().find_element_user(PROPERTIES$26, 0);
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
            // Counts only properties children, never checkout-attributes ones, because the
            // qualified names differ.
            return get_store().count_elements(PROPERTIES$26) != 0;
        }
    }

    /**
     * Sets the "properties" element
     */
    public void setProperties(com.evbevex.fisheye.config1.PropertiesType properties)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PropertiesType target = null;
            // Existing properties child at index 0 is the one overwritten.
            target = (com.evbevex.fisheye.config1.PropertiesType) get_store().find_element_user(PROPERTIES$26, 0);
            if (target == null)
            {
                // Created only on the absent path.
                target = (com.evbevex.fisheye.config1.PropertiesType) get_store().add_element_user(PROPERTIES$26);
            }
            // Writes the argument's content into the properties child.
            target.set(properties);
        }
    }

    /**
     * Appends and returns a new empty "properties" element
     */
    public com.evbevex.fisheye.config1.PropertiesType addNewProperties()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PropertiesType target = null;
            // Returns a blank properties child just added.
            target = (com.evbevex.fisheye.config1.PropertiesType) get_store().add_element_user(PROPERTIES$26);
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
            // Removes the first properties child; checkout-attributes is untouched.
            get_store().remove_element(PROPERTIES$26, 0);
        }
    }

    /**
     * Gets the "commit-message-syntax" element
     */
    public com.evbevex.fisheye.config1.CommitMessageSyntaxType getCommitMessageSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CommitMessageSyntaxType target = null;
            // First CommitMessageSyntaxType child, or null when absent.
            target = (com.evbevex.fisheye.config1.CommitMessageSyntaxType) get_store().find_element_user(COMMITMESSAGESYNTAX$28, 0);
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
            // Presence of commit-message-syntax by count.
            return get_store().count_elements(COMMITMESSAGESYNTAX$28) != 0;
        }
    }

    /**
     * Sets the "commit-message-syntax" element
     */
    public void setCommitMessageSyntax(com.evbevex.fisheye.config1.CommitMessageSyntaxType commitMessageSyntax)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CommitMessageSyntaxType target = null;
            // Lookup first so the existing child is reused.
            target = (com.evbevex.fisheye.config1.CommitMessageSyntaxType) get_store().find_element_user(COMMITMESSAGESYNTAX$28, 0);
            if (target == null)
            {
                // Adds the element only when the lookup found none.
                target = (com.evbevex.fisheye.config1.CommitMessageSyntaxType) get_store().add_element_user(COMMITMESSAGESYNTAX$28);
            }
            // Writes the argument's content into the stored child.
            target.set(commitMessageSyntax);
        }
    }

    /**
     * Appends and returns a new empty "commit-message-syntax" element
     */
    public com.evbevex.fisheye.config1.CommitMessageSyntaxType addNewCommitMessageSyntax()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.CommitMessageSyntaxType target = null;
            // Appends another commit-message-syntax child even if one exists.
            target = (com.evbevex.fisheye.config1.CommitMessageSyntaxType) get_store().add_element_user(COMMITMESSAGESYNTAX$28);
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
            // Removes the first commit-message-syntax child.
            get_store().remove_element(COMMITMESSAGESYNTAX$28, 0);
        }
    }

    /**
     * Gets the "changeset-discussions" element
     */
    public com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType getChangesetDiscussions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType target = null;
            // The element is named changeset-discussions but typed
            // ChangesetDiscussionsSettingsType; null when absent.
            target = (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) get_store().find_element_user(CHANGESETDISCUSSIONS$30, 0);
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
            // True when at least one changeset-discussions child exists.
            return get_store().count_elements(CHANGESETDISCUSSIONS$30) != 0;
        }
    }

    /**
     * Sets the "changeset-discussions" element
     */
    public void setChangesetDiscussions(com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType changesetDiscussions)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType target = null;
            // Reuses the first matching child.
            target = (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) get_store().find_element_user(CHANGESETDISCUSSIONS$30, 0);
            if (target == null)
            {
                // New child only when none exists.
                target = (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) get_store().add_element_user(CHANGESETDISCUSSIONS$30);
            }
            // The argument's content replaces the stored child's content.
            target.set(changesetDiscussions);
        }
    }

    /**
     * Appends and returns a new empty "changeset-discussions" element
     */
    public com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType addNewChangesetDiscussions()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType target = null;
            // Returns a blank changeset-discussions child.
            target = (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) get_store().add_element_user(CHANGESETDISCUSSIONS$30);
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
            // Removes the first changeset-discussions child.
            get_store().remove_element(CHANGESETDISCUSSIONS$30, 0);
        }
    }

    /**
     * Gets the "max-indexable-size" element
     */
    public java.math.BigInteger getMaxIndexableSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Read as a generic SimpleValue so the element's text can be converted to a Java type.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(MAXINDEXABLESIZE$32, 0);
            if (target == null)
            {
                // An absent element gives null, which callers must handle before doing arithmetic
                // on the result.
                return null;
            }
            // Converts the element's text to BigInteger on each call; nothing is cached here.
            return target.getBigIntegerValue();
        }
    }

    /**
     * Gets (as xml) the "max-indexable-size" element
     */
    public org.apache.xmlbeans.XmlPositiveInteger xgetMaxIndexableSize()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlPositiveInteger target = null;
            // Returns the typed XmlPositiveInteger child itself, null when absent; unlike
            // getMaxIndexableSize, no conversion takes place.
            target = (org.apache.xmlbeans.XmlPositiveInteger) get_store().find_element_user(MAXINDEXABLESIZE$32, 0);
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
            // True when a max-indexable-size element exists, whatever its text.
            return get_store().count_elements(MAXINDEXABLESIZE$32) != 0;
        }
    }

    /**
     * Sets the "max-indexable-size" element
     */
    public void setMaxIndexableSize(java.math.BigInteger maxIndexableSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses the first max-indexable-size child so the value is replaced, not repeated.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_element_user(MAXINDEXABLESIZE$32, 0);
            if (target == null)
            {
                // Created only when the element is missing, then filled below.
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_element_user(MAXINDEXABLESIZE$32);
            }
            // Stores the BigInteger through the simple-value API, which writes its text form into
            // the element.
            target.setBigIntegerValue(maxIndexableSize);
        }
    }

    /**
     * Sets (as xml) the "max-indexable-size" element
     */
    public void xsetMaxIndexableSize(org.apache.xmlbeans.XmlPositiveInteger maxIndexableSize)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlPositiveInteger target = null;
            // The typed setter follows the same find-or-add path as the BigInteger one.
            target = (org.apache.xmlbeans.XmlPositiveInteger) get_store().find_element_user(MAXINDEXABLESIZE$32, 0);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlPositiveInteger) get_store().add_element_user(MAXINDEXABLESIZE$32);
            }
            // Copies the argument's value into the existing or new XmlPositiveInteger child.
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
            // Removes the first max-indexable-size element; getMaxIndexableSize then returns null.
            get_store().remove_element(MAXINDEXABLESIZE$32, 0);
        }
    }

    /**
     * Gets the "checkout-attributes" element
     */
    public com.evbevex.fisheye.config1.PropertiesType getCheckoutAttributes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PropertiesType target = null;
            // First checkout-attributes child as PropertiesType, or null.
            target = (com.evbevex.fisheye.config1.PropertiesType) get_store().find_element_user(CHECKOUTATTRIBUTES$34, 0);
            if (target == null)
            {
                return null;
            }
            return target;
        }
    }

    /**
     * True if has "checkout-attributes" element
     */
    public boolean isSetCheckoutAttributes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Counts checkout-attributes children only, independent of properties.
            return get_store().count_elements(CHECKOUTATTRIBUTES$34) != 0;
        }
    }

    /**
     * Sets the "checkout-attributes" element
     */
    public void setCheckoutAttributes(com.evbevex.fisheye.config1.PropertiesType checkoutAttributes)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PropertiesType target = null;
            // Index 0 lookup so set and get act on the same child.
            target = (com.evbevex.fisheye.config1.PropertiesType) get_store().find_element_user(CHECKOUTATTRIBUTES$34, 0);
            if (target == null)
            {
                // Created on demand when absent.
                target = (com.evbevex.fisheye.config1.PropertiesType) get_store().add_element_user(CHECKOUTATTRIBUTES$34);
            }
            // Writes the argument's content into the checkout-attributes child.
            target.set(checkoutAttributes);
        }
    }

    /**
     * Appends and returns a new empty "checkout-attributes" element
     */
    public com.evbevex.fisheye.config1.PropertiesType addNewCheckoutAttributes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.PropertiesType target = null;
            // Appends a blank checkout-attributes child without checking for one.
            target = (com.evbevex.fisheye.config1.PropertiesType) get_store().add_element_user(CHECKOUTATTRIBUTES$34);
            return target;
        }
    }

    /**
     * Unsets the "checkout-attributes" element
     */
    public void unsetCheckoutAttributes()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the first checkout-attributes child; the properties element is not affected.
            get_store().remove_element(CHECKOUTATTRIBUTES$34, 0);
        }
    }

    /**
     * Gets the "name" attribute
     */
    public java.lang.String getName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An element holds at most one attribute per name, so lookup takes only the name and
            // no index.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME$36);
            if (target == null)
            {
                // No name attribute gives null.
                return null;
            }
            // Returns the attribute's text as a Java string.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "name" attribute
     */
    public com.evbevex.fisheye.config1.RepositoryNameType xgetName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.RepositoryNameType target = null;
            // Typed view as RepositoryNameType, or null when the attribute is absent.
            target = (com.evbevex.fisheye.config1.RepositoryNameType) get_store().find_attribute_user(NAME$36);
            return target;
        }
    }

    /**
     * Sets the "name" attribute
     */
    public void setName(java.lang.String name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // This class has no unset or isSet for name; once created, the attribute can only be
            // overwritten through setName or xsetName.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(NAME$36);
            if (target == null)
            {
                // Adds the name attribute only when it is missing.
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(NAME$36);
            }
            // Writes the string as the attribute's text.
            target.setStringValue(name);
        }
    }

    /**
     * Sets (as xml) the "name" attribute
     */
    public void xsetName(com.evbevex.fisheye.config1.RepositoryNameType name)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.RepositoryNameType target = null;
            // Typed setter uses the same find-or-add path as setName.
            target = (com.evbevex.fisheye.config1.RepositoryNameType) get_store().find_attribute_user(NAME$36);
            if (target == null)
            {
                target = (com.evbevex.fisheye.config1.RepositoryNameType) get_store().add_attribute_user(NAME$36);
            }
            // Copies the RepositoryNameType value into the stored attribute.
            target.set(name);
        }
    }

    /**
     * Gets the "display-name" attribute
     */
    public java.lang.String getDisplayName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup of the unqualified display-name attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(DISPLAYNAME$38);
            if (target == null)
            {
                // Absent display-name gives null.
                return null;
            }
            // Returns the attribute's text.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "display-name" attribute
     */
    public com.evbevex.fisheye.config1.RepositoryDisplayNameType xgetDisplayName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.RepositoryDisplayNameType target = null;
            // Typed RepositoryDisplayNameType view, or null when absent.
            target = (com.evbevex.fisheye.config1.RepositoryDisplayNameType) get_store().find_attribute_user(DISPLAYNAME$38);
            return target;
        }
    }

    /**
     * True if has "display-name" attribute
     */
    public boolean isSetDisplayName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Presence for attributes is a null check on the lookup, since there is nothing to
            // count.
            return get_store().find_attribute_user(DISPLAYNAME$38) != null;
        }
    }

    /**
     * Sets the "display-name" attribute
     */
    public void setDisplayName(java.lang.String displayName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // An existing display-name attribute is overwritten, not duplicated.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(DISPLAYNAME$38);
            if (target == null)
            {
                // Created only when missing.
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(DISPLAYNAME$38);
            }
            // Writes the string as the attribute's text.
            target.setStringValue(displayName);
        }
    }

    /**
     * Sets (as xml) the "display-name" attribute
     */
    public void xsetDisplayName(com.evbevex.fisheye.config1.RepositoryDisplayNameType displayName)
    {
        synchronized (monitor())
        {
            check_orphaned();
            com.evbevex.fisheye.config1.RepositoryDisplayNameType target = null;
            // Typed setter follows the same find-or-add path.
            target = (com.evbevex.fisheye.config1.RepositoryDisplayNameType) get_store().find_attribute_user(DISPLAYNAME$38);
            if (target == null)
            {
                target = (com.evbevex.fisheye.config1.RepositoryDisplayNameType) get_store().add_attribute_user(DISPLAYNAME$38);
            }
            // Copies the typed value into the display-name attribute.
            target.set(displayName);
        }
    }

    /**
     * Unsets the "display-name" attribute
     */
    public void unsetDisplayName()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the display-name attribute; getDisplayName then returns null and
            // isSetDisplayName false.
            get_store().remove_attribute(DISPLAYNAME$38);
        }
    }

    /**
     * Gets the "description" attribute
     */
    public java.lang.String getDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup of the unqualified description attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(DESCRIPTION$40);
            if (target == null)
            {
                // Absent description gives null.
                return null;
            }
            // Returns the attribute's text.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "description" attribute
     */
    public org.apache.xmlbeans.XmlString xgetDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed XmlString view, or null when the attribute is absent.
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(DESCRIPTION$40);
            return target;
        }
    }

    /**
     * True if has "description" attribute
     */
    public boolean isSetDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when the description attribute exists, even with empty text.
            return get_store().find_attribute_user(DESCRIPTION$40) != null;
        }
    }

    /**
     * Sets the "description" attribute
     */
    public void setDescription(java.lang.String description)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing description attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(DESCRIPTION$40);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(DESCRIPTION$40);
            }
            // Writes the string as the description text.
            target.setStringValue(description);
        }
    }

    /**
     * Sets (as xml) the "description" attribute
     */
    public void xsetDescription(org.apache.xmlbeans.XmlString description)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed setter on the same find-or-add path.
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(DESCRIPTION$40);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(DESCRIPTION$40);
            }
            // Copies the XmlString value into the attribute.
            target.set(description);
        }
    }

    /**
     * Unsets the "description" attribute
     */
    public void unsetDescription()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the description attribute from the element.
            get_store().remove_attribute(DESCRIPTION$40);
        }
    }

    /**
     * Gets the "enabled" attribute
     */
    public boolean getEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup of the unqualified enabled attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(ENABLED$42);
            if (target == null)
            {
                // An absent enabled attribute reads as false, so through this getter absence and
                // an explicit false look the same; xgetEnabled returns null in the first case.
                return false;
            }
            // Converts the attribute's text to a boolean.
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "enabled" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetEnabled()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Returns the typed XmlBoolean, or null when enabled is absent.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(ENABLED$42);
            return target;
        }
    }

    /**
     * Sets the "enabled" attribute
     */
    public void setEnabled(boolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // No unset exists for enabled, so once the attribute is added it stays; only its value
            // changes.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(ENABLED$42);
            if (target == null)
            {
                // Added only when missing.
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(ENABLED$42);
            }
            // Stores the boolean as the attribute's text.
            target.setBooleanValue(enabled);
        }
    }

    /**
     * Sets (as xml) the "enabled" attribute
     */
    public void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed setter on the same find-or-add path.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(ENABLED$42);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(ENABLED$42);
            }
            // Copies the XmlBoolean value into the enabled attribute.
            target.set(enabled);
        }
    }

    /**
     * Gets the "store-diff" attribute
     */
    public boolean getStoreDiff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup of the unqualified store-diff attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(STOREDIFF$44);
            if (target == null)
            {
                // Missing store-diff reads as false; isSetStoreDiff tells absence apart from an
                // explicit false.
                return false;
            }
            // Converts the attribute's text to a boolean.
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "store-diff" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetStoreDiff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed XmlBoolean, or null when absent.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(STOREDIFF$44);
            return target;
        }
    }

    /**
     * True if has "store-diff" attribute
     */
    public boolean isSetStoreDiff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when the store-diff attribute exists, whatever its value.
            return get_store().find_attribute_user(STOREDIFF$44) != null;
        }
    }

    /**
     * Sets the "store-diff" attribute
     */
    public void setStoreDiff(boolean storeDiff)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing store-diff attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(STOREDIFF$44);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(STOREDIFF$44);
            }
            // Stores the boolean as the attribute's text.
            target.setBooleanValue(storeDiff);
        }
    }

    /**
     * Sets (as xml) the "store-diff" attribute
     */
    public void xsetStoreDiff(org.apache.xmlbeans.XmlBoolean storeDiff)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed setter on the same find-or-add path.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(STOREDIFF$44);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(STOREDIFF$44);
            }
            // Copies the XmlBoolean value into store-diff.
            target.set(storeDiff);
        }
    }

    /**
     * Unsets the "store-diff" attribute
     */
    public void unsetStoreDiff()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes store-diff, after which getStoreDiff reads false again.
            get_store().remove_attribute(STOREDIFF$44);
        }
    }

    /**
     * Gets the "managed" attribute
     */
    public boolean getManaged()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup of the unqualified managed attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(MANAGED$46);
            if (target == null)
            {
                // Missing managed reads as false; use isSetManaged to detect absence.
                return false;
            }
            // Converts the attribute's text to a boolean.
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "managed" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetManaged()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed XmlBoolean, or null when absent.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(MANAGED$46);
            return target;
        }
    }

    /**
     * True if has "managed" attribute
     */
    public boolean isSetManaged()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when the managed attribute is present.
            return get_store().find_attribute_user(MANAGED$46) != null;
        }
    }

    /**
     * Sets the "managed" attribute
     */
    public void setManaged(boolean managed)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing managed attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(MANAGED$46);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(MANAGED$46);
            }
            // Stores the boolean as the attribute's text.
            target.setBooleanValue(managed);
        }
    }

    /**
     * Sets (as xml) the "managed" attribute
     */
    public void xsetManaged(org.apache.xmlbeans.XmlBoolean managed)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed setter on the same find-or-add path.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(MANAGED$46);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(MANAGED$46);
            }
            // Copies the XmlBoolean value into managed.
            target.set(managed);
        }
    }

    /**
     * Unsets the "managed" attribute
     */
    public void unsetManaged()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes managed, after which getManaged reads false.
            get_store().remove_attribute(MANAGED$46);
        }
    }

    /**
     * Gets the "parent" attribute
     */
    public java.lang.String getParent()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup of the unqualified parent attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(PARENT$48);
            if (target == null)
            {
                // Absent parent gives null.
                return null;
            }
            // Returns the attribute's text unchanged.
            return target.getStringValue();
        }
    }

    /**
     * Gets (as xml) the "parent" attribute
     */
    public org.apache.xmlbeans.XmlString xgetParent()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed XmlString view, or null when absent.
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PARENT$48);
            return target;
        }
    }

    /**
     * True if has "parent" attribute
     */
    public boolean isSetParent()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when the parent attribute exists.
            return get_store().find_attribute_user(PARENT$48) != null;
        }
    }

    /**
     * Sets the "parent" attribute
     */
    public void setParent(java.lang.String parent)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing parent attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(PARENT$48);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(PARENT$48);
            }
            // Writes the string as the parent text.
            target.setStringValue(parent);
        }
    }

    /**
     * Sets (as xml) the "parent" attribute
     */
    public void xsetParent(org.apache.xmlbeans.XmlString parent)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlString target = null;
            // Typed setter on the same find-or-add path.
            target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(PARENT$48);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(PARENT$48);
            }
            // Copies the XmlString value into parent.
            target.set(parent);
        }
    }

    /**
     * Unsets the "parent" attribute
     */
    public void unsetParent()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes the parent attribute; getParent then returns null.
            get_store().remove_attribute(PARENT$48);
        }
    }

    /**
     * Gets the "show-checkout-url" attribute
     */
    public boolean getShowCheckoutUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Lookup of the unqualified show-checkout-url attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(SHOWCHECKOUTURL$50);
            if (target == null)
            {
                // Missing show-checkout-url reads as false; isSetShowCheckoutUrl separates absence
                // from false.
                return false;
            }
            // Converts the attribute's text to a boolean.
            return target.getBooleanValue();
        }
    }

    /**
     * Gets (as xml) the "show-checkout-url" attribute
     */
    public org.apache.xmlbeans.XmlBoolean xgetShowCheckoutUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed XmlBoolean, or null when absent.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(SHOWCHECKOUTURL$50);
            return target;
        }
    }

    /**
     * True if has "show-checkout-url" attribute
     */
    public boolean isSetShowCheckoutUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // True when show-checkout-url is present, whatever its value.
            return get_store().find_attribute_user(SHOWCHECKOUTURL$50) != null;
        }
    }

    /**
     * Sets the "show-checkout-url" attribute
     */
    public void setShowCheckoutUrl(boolean showCheckoutUrl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.SimpleValue target = null;
            // Reuses an existing show-checkout-url attribute.
            target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(SHOWCHECKOUTURL$50);
            if (target == null)
            {
                target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(SHOWCHECKOUTURL$50);
            }
            // Stores the boolean as the attribute's text.
            target.setBooleanValue(showCheckoutUrl);
        }
    }

    /**
     * Sets (as xml) the "show-checkout-url" attribute
     */
    public void xsetShowCheckoutUrl(org.apache.xmlbeans.XmlBoolean showCheckoutUrl)
    {
        synchronized (monitor())
        {
            check_orphaned();
            org.apache.xmlbeans.XmlBoolean target = null;
            // Typed setter on the same find-or-add path.
            target = (org.apache.xmlbeans.XmlBoolean) get_store().find_attribute_user(SHOWCHECKOUTURL$50);
            if (target == null)
            {
                target = (org.apache.xmlbeans.XmlBoolean) get_store().add_attribute_user(SHOWCHECKOUTURL$50);
            }
            // Copies the XmlBoolean value into show-checkout-url.
            target.set(showCheckoutUrl);
        }
    }

    /**
     * Unsets the "show-checkout-url" attribute
     */
    public void unsetShowCheckoutUrl()
    {
        synchronized (monitor())
        {
            check_orphaned();
            // Removes show-checkout-url, after which getShowCheckoutUrl reads false.
            get_store().remove_attribute(SHOWCHECKOUTURL$50);
        }
    }
}
