package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * An XML schema type.
 * Java type: com.evbevex.fisheye.config1.RepositoryType
 */
public interface RepositoryType extends XmlObject {
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory {
        /**
         * Creates a new instance of type with no content, using the context type loader and
         * default options. No element or attribute is present until a setter or addNew method
         * fills it, so an instance fresh from here need not pass validate().
         */
        public static com.evbevex.fisheye.config1.RepositoryType newInstance() {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().newInstance(com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        /**
         * Like newInstance() but with caller options. Passing null gives the same result as the
         * no-argument overload, which itself passes null.
         */
        public static com.evbevex.fisheye.config1.RepositoryType newInstance(final XmlOptions options) {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().newInstance(com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * Parses the string and binds the result to type; the cast relies on the loader returning
         * an instance of that type. Parsing checks that the XML is well-formed but does not run
         * full schema validation, so call validate() on the result when constraints such as
         * positive max-indexable-size matter. Malformed text raises XmlException.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final String xmlAsString) throws XmlException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        /**
         * Same as parse(String) with caller options, for example load settings. A null options
         * argument matches the one-argument overload exactly.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final String xmlAsString, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(xmlAsString, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * Reads the whole file. IOException reports a failure to read it, while XmlException
         * reports content that is not well-formed XML. Callers that need to tell the two apart
         * must catch them separately.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final File file) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(file, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        /**
         * File overload with caller options; null options matches parse(File).
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final File file, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(file, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * Reads the document the URL points to. Failures while fetching surface as IOException,
         * kept separate from XmlException for bad content.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final URL u) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(u, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        /**
         * URL overload with caller options; null options matches parse(URL).
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final URL u, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(u, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * The XML parser decodes the raw bytes itself, so an encoding named in the XML declaration
         * is honoured here.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final InputStream is) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(is, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        /**
         * InputStream overload with caller options; null options matches parse(InputStream).
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final InputStream is, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(is, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * A Reader delivers characters that are already decoded. Any encoding named in the XML
         * declaration therefore has no effect on how the text is read.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final Reader r) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(r, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        /**
         * Reader overload with caller options; null options matches parse(Reader).
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final Reader r, final XmlOptions options) throws XmlException, IOException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(r, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * Reads from a StAX reader. Only XmlException is declared here, because this overload does
         * no file or network I/O of its own.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final XMLStreamReader sr) throws XmlException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(sr, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        public static com.evbevex.fisheye.config1.RepositoryType parse(final XMLStreamReader sr, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(sr, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * Uses a DOM node as the input. As with the StAX overload, only XmlException is declared.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final Node node) throws XmlException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(node, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        public static com.evbevex.fisheye.config1.RepositoryType parse(final Node node, final XmlOptions options) throws XmlException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(node, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * XMLInputStream is the library's own streaming API, not StAX. The XMLStreamException
         * thrown here is org.apache.xmlbeans.xml.stream.XMLStreamException, not the
         * javax.xml.stream class, so a catch for the javax type will not catch it.
         */
        public static com.evbevex.fisheye.config1.RepositoryType parse(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(xis, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        public static com.evbevex.fisheye.config1.RepositoryType parse(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return (com.evbevex.fisheye.config1.RepositoryType) XmlBeans.getContextTypeLoader().parse(xis, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * Wraps xis in a stream that checks the events against type while they are read, instead
         * of building an object. The caller reads from the returned stream, not from xis.
         */
        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.RepositoryType.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(final XMLInputStream xis, final XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, com.evbevex.fisheye.config1.RepositoryType.type, options);
        }

        /**
         * The private constructor means this holder of static methods can never be instantiated.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved once, when the interface is first initialized, through this interface's own class
     * loader rather than the thread context loader that Factory uses. If the type system or the
     * handle cannot be loaded, initialization of the interface fails, and every later use of
     * RepositoryType, Factory included, fails too. The type system name must stay identical to the
     * one used by ResourceCountType and ResourcesType, since all three resolve their handles from
     * that one system.
     */
    public static final SchemaType type = (org.apache.xmlbeans.SchemaType) XmlBeans.typeSystemForClassLoader(com.evbevex.fisheye.config1.RepositoryType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("repositorytype45b1type");

    /**
     * Gets the "cvs" element
     */
    com.evbevex.fisheye.config1.CvsRepType getCvs();

    /**
     * True if has "cvs" element
     */
    boolean isSetCvs();

    /**
     * Sets the "cvs" element
     */
    void setCvs(com.evbevex.fisheye.config1.CvsRepType cvs);

    /**
     * Appends and returns a new empty "cvs" element
     */
    com.evbevex.fisheye.config1.CvsRepType addNewCvs();

    /**
     * Unsets the "cvs" element
     */
    void unsetCvs();

    /**
     * Gets the "svn" element
     */
    com.evbevex.fisheye.config1.SvnRepType getSvn();

    /**
     * True if has "svn" element
     */
    boolean isSetSvn();

    /**
     * Sets the "svn" element
     */
    void setSvn(com.evbevex.fisheye.config1.SvnRepType svn);

    /**
     * Appends and returns a new empty "svn" element
     */
    com.evbevex.fisheye.config1.SvnRepType addNewSvn();

    /**
     * Unsets the "svn" element
     */
    void unsetSvn();

    /**
     * Gets the "perforce" element
     */
    com.evbevex.fisheye.config1.P4RepType getPerforce();

    /**
     * True if has "perforce" element
     */
    boolean isSetPerforce();

    /**
     * Sets the "perforce" element
     */
    void setPerforce(com.evbevex.fisheye.config1.P4RepType perforce);

    /**
     * Appends and returns a new empty "perforce" element
     */
    com.evbevex.fisheye.config1.P4RepType addNewPerforce();

    /**
     * Unsets the "perforce" element
     */
    void unsetPerforce();

    /**
     * Gets the "git" element
     */
    com.evbevex.fisheye.config1.GitRepType getGit();

    /**
     * True if has "git" element
     */
    boolean isSetGit();

    /**
     * Sets the "git" element
     */
    void setGit(com.evbevex.fisheye.config1.GitRepType git);

    /**
     * Appends and returns a new empty "git" element
     */
    com.evbevex.fisheye.config1.GitRepType addNewGit();

    /**
     * Unsets the "git" element
     */
    void unsetGit();

    /**
     * Gets the "clearcase" element
     */
    com.evbevex.fisheye.config1.ClearcaseRepType getClearcase();

    /**
     * True if has "clearcase" element
     */
    boolean isSetClearcase();

    /**
     * Sets the "clearcase" element
     */
    void setClearcase(com.evbevex.fisheye.config1.ClearcaseRepType clearcase);

    /**
     * Appends and returns a new empty "clearcase" element
     */
    com.evbevex.fisheye.config1.ClearcaseRepType addNewClearcase();

    /**
     * Unsets the "clearcase" element
     */
    void unsetClearcase();

    /**
     * Gets the "hg" element
     */
    com.evbevex.fisheye.config1.HgRepType getHg();

    /**
     * True if has "hg" element
     */
    boolean isSetHg();

    /**
     * Sets the "hg" element
     */
    void setHg(com.evbevex.fisheye.config1.HgRepType hg);

    /**
     * Appends and returns a new empty "hg" element
     */
    com.evbevex.fisheye.config1.HgRepType addNewHg();

    /**
     * Unsets the "hg" element
     */
    void unsetHg();

    /**
     * Gets the "linker" element
     */
    com.evbevex.fisheye.config1.LinkerType getLinker();

    /**
     * True if has "linker" element
     */
    boolean isSetLinker();

    /**
     * Sets the "linker" element
     */
    void setLinker(com.evbevex.fisheye.config1.LinkerType linker);

    /**
     * Appends and returns a new empty "linker" element
     */
    com.evbevex.fisheye.config1.LinkerType addNewLinker();

    /**
     * Unsets the "linker" element
     */
    void unsetLinker();

    /**
     * Gets the "allow" element
     */
    com.evbevex.fisheye.config1.AllowType getAllow();

    /**
     * True if has "allow" element
     */
    boolean isSetAllow();

    /**
     * Sets the "allow" element
     */
    void setAllow(com.evbevex.fisheye.config1.AllowType allow);

    /**
     * Appends and returns a new empty "allow" element
     */
    com.evbevex.fisheye.config1.AllowType addNewAllow();

    /**
     * Unsets the "allow" element
     */
    void unsetAllow();

    /**
     * Gets array of all "hide-dir" elements
     */
    com.evbevex.fisheye.config1.HideDirType[] getHideDirArray();

    /**
     * Gets ith "hide-dir" element
     */
    com.evbevex.fisheye.config1.HideDirType getHideDirArray(int i);

    /**
     * Returns number of "hide-dir" element
     */
    int sizeOfHideDirArray();

    /**
     * Sets array of all "hide-dir" element
     */
    void setHideDirArray(com.evbevex.fisheye.config1.HideDirType[] hideDirArray);

    /**
     * Sets ith "hide-dir" element
     */
    void setHideDirArray(int i, com.evbevex.fisheye.config1.HideDirType hideDir);

    /**
     * Inserts and returns a new empty value (as xml) as the ith "hide-dir" element
     */
    com.evbevex.fisheye.config1.HideDirType insertNewHideDir(int i);

    /**
     * Appends and returns a new empty value (as xml) as the last "hide-dir" element
     */
    com.evbevex.fisheye.config1.HideDirType addNewHideDir();

    /**
     * Removes the ith "hide-dir" element
     */
    void removeHideDir(int i);

    /**
     * Gets the "tarball" element
     */
    com.evbevex.fisheye.config1.TarballType getTarball();

    /**
     * True if has "tarball" element
     */
    boolean isSetTarball();

    /**
     * Sets the "tarball" element
     */
    void setTarball(com.evbevex.fisheye.config1.TarballType tarball);

    /**
     * Appends and returns a new empty "tarball" element
     */
    com.evbevex.fisheye.config1.TarballType addNewTarball();

    /**
     * Unsets the "tarball" element
     */
    void unsetTarball();

    /**
     * Gets the "security" element
     */
    com.evbevex.fisheye.config1.RepSecurityType getSecurity();

    /**
     * True if has "security" element
     */
    boolean isSetSecurity();

    /**
     * Sets the "security" element
     */
    void setSecurity(com.evbevex.fisheye.config1.RepSecurityType security);

    /**
     * Appends and returns a new empty "security" element
     */
    com.evbevex.fisheye.config1.RepSecurityType addNewSecurity();

    /**
     * Unsets the "security" element
     */
    void unsetSecurity();

    /**
     * Gets the "text-indexer" element
     */
    com.evbevex.fisheye.config1.TextIndexerType getTextIndexer();

    /**
     * True if has "text-indexer" element
     */
    boolean isSetTextIndexer();

    /**
     * Sets the "text-indexer" element
     */
    void setTextIndexer(com.evbevex.fisheye.config1.TextIndexerType textIndexer);

    /**
     * Appends and returns a new empty "text-indexer" element
     */
    com.evbevex.fisheye.config1.TextIndexerType addNewTextIndexer();

    /**
     * Unsets the "text-indexer" element
     */
    void unsetTextIndexer();

    /**
     * Gets the "watches" element
     */
    com.evbevex.fisheye.config1.WatchType getWatches();

    /**
     * True if has "watches" element
     */
    boolean isSetWatches();

    /**
     * Sets the "watches" element
     */
    void setWatches(com.evbevex.fisheye.config1.WatchType watches);

    /**
     * Appends and returns a new empty "watches" element
     */
    com.evbevex.fisheye.config1.WatchType addNewWatches();

    /**
     * Unsets the "watches" element
     */
    void unsetWatches();

    /**
     * Gets the "properties" element
     */
    com.evbevex.fisheye.config1.PropertiesType getProperties();

    /**
     * True if has "properties" element
     */
    boolean isSetProperties();

    /**
     * Sets the "properties" element
     */
    void setProperties(com.evbevex.fisheye.config1.PropertiesType properties);

    /**
     * Appends and returns a new empty "properties" element
     */
    com.evbevex.fisheye.config1.PropertiesType addNewProperties();

    /**
     * Unsets the "properties" element
     */
    void unsetProperties();

    /**
     * Gets the "commit-message-syntax" element
     */
    com.evbevex.fisheye.config1.CommitMessageSyntaxType getCommitMessageSyntax();

    /**
     * True if has "commit-message-syntax" element
     */
    boolean isSetCommitMessageSyntax();

    /**
     * Sets the "commit-message-syntax" element
     */
    void setCommitMessageSyntax(com.evbevex.fisheye.config1.CommitMessageSyntaxType commitMessageSyntax);

    /**
     * Appends and returns a new empty "commit-message-syntax" element
     */
    com.evbevex.fisheye.config1.CommitMessageSyntaxType addNewCommitMessageSyntax();

    /**
     * Unsets the "commit-message-syntax" element
     */
    void unsetCommitMessageSyntax();

    /**
     * Gets the "changeset-discussions" element
     */
    com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType getChangesetDiscussions();

    /**
     * True if has "changeset-discussions" element
     */
    boolean isSetChangesetDiscussions();

    /**
     * Sets the "changeset-discussions" element
     */
    void setChangesetDiscussions(com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType changesetDiscussions);

    /**
     * Appends and returns a new empty "changeset-discussions" element
     */
    com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType addNewChangesetDiscussions();

    /**
     * Unsets the "changeset-discussions" element
     */
    void unsetChangesetDiscussions();

    /**
     * Gets the "max-indexable-size" element
     */
    java.math.BigInteger getMaxIndexableSize();

    /**
     * Gets (as xml) the "max-indexable-size" element
     */
    org.apache.xmlbeans.XmlPositiveInteger xgetMaxIndexableSize();

    /**
     * True if has "max-indexable-size" element
     */
    boolean isSetMaxIndexableSize();

    /**
     * Sets the "max-indexable-size" element
     */
    void setMaxIndexableSize(java.math.BigInteger maxIndexableSize);

    /**
     * Sets (as xml) the "max-indexable-size" element
     */
    void xsetMaxIndexableSize(org.apache.xmlbeans.XmlPositiveInteger maxIndexableSize);

    /**
     * Unsets the "max-indexable-size" element
     */
    void unsetMaxIndexableSize();

    /**
     * Gets the "checkout-attributes" element
     */
    com.evbevex.fisheye.config1.PropertiesType getCheckoutAttributes();

    /**
     * True if has "checkout-attributes" element
     */
    boolean isSetCheckoutAttributes();

    /**
     * Sets the "checkout-attributes" element
     */
    void setCheckoutAttributes(com.evbevex.fisheye.config1.PropertiesType checkoutAttributes);

    /**
     * Appends and returns a new empty "checkout-attributes" element
     */
    com.evbevex.fisheye.config1.PropertiesType addNewCheckoutAttributes();

    /**
     * Unsets the "checkout-attributes" element
     */
    void unsetCheckoutAttributes();

    /**
     * Gets the "name" attribute
     */
    java.lang.String getName();

    /**
     * Gets (as xml) the "name" attribute
     */
    com.evbevex.fisheye.config1.RepositoryNameType xgetName();

    /**
     * Sets the "name" attribute
     */
    void setName(java.lang.String name);

    /**
     * Sets (as xml) the "name" attribute
     */
    void xsetName(com.evbevex.fisheye.config1.RepositoryNameType name);

    /**
     * Gets the "displayName" attribute
     */
    java.lang.String getDisplayName();

    /**
     * Gets (as xml) the "displayName" attribute
     */
    com.evbevex.fisheye.config1.RepositoryDisplayNameType xgetDisplayName();

    /**
     * True if has "displayName" attribute
     */
    boolean isSetDisplayName();

    /**
     * Sets the "displayName" attribute
     */
    void setDisplayName(java.lang.String displayName);

    /**
     * Sets (as xml) the "displayName" attribute
     */
    void xsetDisplayName(com.evbevex.fisheye.config1.RepositoryDisplayNameType displayName);

    /**
     * Unsets the "displayName" attribute
     */
    void unsetDisplayName();

    /**
     * Gets the "description" attribute
     */
    java.lang.String getDescription();

    /**
     * Gets (as xml) the "description" attribute
     */
    org.apache.xmlbeans.XmlString xgetDescription();

    /**
     * True if has "description" attribute
     */
    boolean isSetDescription();

    /**
     * Sets the "description" attribute
     */
    void setDescription(java.lang.String description);

    /**
     * Sets (as xml) the "description" attribute
     */
    void xsetDescription(org.apache.xmlbeans.XmlString description);

    /**
     * Unsets the "description" attribute
     */
    void unsetDescription();

    /**
     * Gets the "enabled" attribute
     */
    boolean getEnabled();

    /**
     * Gets (as xml) the "enabled" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetEnabled();

    /**
     * Sets the "enabled" attribute
     */
    void setEnabled(boolean enabled);

    /**
     * Sets (as xml) the "enabled" attribute
     */
    void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled);

    /**
     * Gets the "store-diff" attribute
     */
    boolean getStoreDiff();

    /**
     * Gets (as xml) the "store-diff" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetStoreDiff();

    /**
     * True if has "store-diff" attribute
     */
    boolean isSetStoreDiff();

    /**
     * Sets the "store-diff" attribute
     */
    void setStoreDiff(boolean storeDiff);

    /**
     * Sets (as xml) the "store-diff" attribute
     */
    void xsetStoreDiff(org.apache.xmlbeans.XmlBoolean storeDiff);

    /**
     * Unsets the "store-diff" attribute
     */
    void unsetStoreDiff();

    /**
     * Gets the "managed" attribute
     */
    boolean getManaged();

    /**
     * Gets (as xml) the "managed" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetManaged();

    /**
     * True if has "managed" attribute
     */
    boolean isSetManaged();

    /**
     * Sets the "managed" attribute
     */
    void setManaged(boolean managed);

    /**
     * Sets (as xml) the "managed" attribute
     */
    void xsetManaged(org.apache.xmlbeans.XmlBoolean managed);

    /**
     * Unsets the "managed" attribute
     */
    void unsetManaged();

    /**
     * Gets the "parent" attribute
     */
    java.lang.String getParent();

    /**
     * Gets (as xml) the "parent" attribute
     */
    org.apache.xmlbeans.XmlString xgetParent();

    /**
     * True if has "parent" attribute
     */
    boolean isSetParent();

    /**
     * Sets the "parent" attribute
     */
    void setParent(java.lang.String parent);

    /**
     * Sets (as xml) the "parent" attribute
     */
    void xsetParent(org.apache.xmlbeans.XmlString parent);

    /**
     * Unsets the "parent" attribute
     */
    void unsetParent();

    /**
     * Gets the "showCheckoutUrl" attribute
     */
    boolean getShowCheckoutUrl();

    /**
     * Gets (as xml) the "showCheckoutUrl" attribute
     */
    org.apache.xmlbeans.XmlBoolean xgetShowCheckoutUrl();

    /**
     * True if has "showCheckoutUrl" attribute
     */
    boolean isSetShowCheckoutUrl();

    /**
     * Sets the "showCheckoutUrl" attribute
     */
    void setShowCheckoutUrl(boolean showCheckoutUrl);

    /**
     * Sets (as xml) the "showCheckoutUrl" attribute
     */
    void xsetShowCheckoutUrl(org.apache.xmlbeans.XmlBoolean showCheckoutUrl);

    /**
     * Unsets the "showCheckoutUrl" attribute
     */
    void unsetShowCheckoutUrl();
}
