/*
 * Binds a repository defaults element, which gathers per-repository settings under one XmlObject.
 * Three children, typed LinkerType, AllowType and TarballType, have only get, set and addNew. The
 * other single-valued children and values also have isSet and unset to test and remove them.
 * HideDir entries form an ordered list addressed by index, with size, insert, append and remove
 * methods. The security child reuses RepSecurityType, so security defaults have the same shape as
 * that element, and the nested Factory creates and parses instances through the context type
 * loader using this file's type constant.
 */
package com.evbevex.fisheye.config1;

public interface RepositoryDefaultsType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once, when the interface is initialized. It uses the same type-system name as
     * RepSecurityType but its own handle, so both interfaces resolve against one loaded schema.
     * Factory passes this constant on every call.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RepositoryDefaultsType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("repositorydefaultstype1efftype");
    
    /**
     * Returns the linker child as a live object. No isSet is declared, so a caller reading a
     * document that lacks this child must check for a null result itself.
     */
    com.evbevex.fisheye.config1.LinkerType getLinker();
    
    /**
     * No unset is declared, so the linker can be replaced through set or addNew but cannot be
     * removed through this interface.
     */
    void setLinker(com.evbevex.fisheye.config1.LinkerType linker);
    
    com.evbevex.fisheye.config1.LinkerType addNewLinker();
    
    /**
     * The allow child has the same three methods as the linker: no presence test and no removal.
     */
    com.evbevex.fisheye.config1.AllowType getAllow();
    
    void setAllow(com.evbevex.fisheye.config1.AllowType allow);
    
    com.evbevex.fisheye.config1.AllowType addNewAllow();
    
    /**
     * Returns every hideDir entry in document order. When the document has none, the result is an
     * empty array rather than null.
     */
    com.evbevex.fisheye.config1.HideDirType[] getHideDirArray();
    
    /**
     * Index i must lie between 0 and sizeOfHideDirArray() minus one. An index outside that range
     * throws IndexOutOfBoundsException.
     */
    com.evbevex.fisheye.config1.HideDirType getHideDirArray(int i);
    
    /**
     * Gives the entry count, which serves as the loop bound for the indexed getter so the caller
     * need not fetch the whole array.
     */
    int sizeOfHideDirArray();
    
    /**
     * Replaces the whole list with the given entries, so any old entries beyond the new array's
     * length are dropped. An empty array leaves no hideDir entries.
     */
    void setHideDirArray(com.evbevex.fisheye.config1.HideDirType[] hideDirArray);
    
    /**
     * Overwrites an entry that already exists at index i and never grows the list. To add entries,
     * use insertNewHideDir or addNewHideDir.
     */
    void setHideDirArray(int i, com.evbevex.fisheye.config1.HideDirType hideDir);
    
    /**
     * Inserts a new empty entry at index i and returns it, shifting the entry that was at i, and
     * every entry after it, up by one. With three entries, inserting at 1 moves the old entries at
     * indexes 1 and 2 to indexes 2 and 3.
     */
    com.evbevex.fisheye.config1.HideDirType insertNewHideDir(int i);
    
    /**
     * Appends a new empty entry after the last one and returns it. With three entries, the new one
     * lands at index 3 and the size becomes 4.
     */
    com.evbevex.fisheye.config1.HideDirType addNewHideDir();
    
    /**
     * Deletes the entry at index i and closes the gap. Removing index 0 of three moves the old
     * entries at 1 and 2 down to 0 and 1. When removing several entries in a loop, go from the
     * highest index down so the remaining indexes stay valid.
     */
    void removeHideDir(int i);
    
    /**
     * Like linker and allow, the tarball child has no presence test and cannot be removed through
     * this interface.
     */
    com.evbevex.fisheye.config1.TarballType getTarball();
    
    void setTarball(com.evbevex.fisheye.config1.TarballType tarball);
    
    com.evbevex.fisheye.config1.TarballType addNewTarball();
    
    /**
     * Returns a RepSecurityType object, so every accessor declared on that type applies to the
     * result. The result is null when the child is absent, which isSetSecurity reports without
     * fetching it.
     */
    com.evbevex.fisheye.config1.RepSecurityType getSecurity();
    
    boolean isSetSecurity();
    
    void setSecurity(com.evbevex.fisheye.config1.RepSecurityType security);
    
    /**
     * Creates and returns a RepSecurityType child with none of its own items set, ready for the
     * caller to fill in.
     */
    com.evbevex.fisheye.config1.RepSecurityType addNewSecurity();
    
    void unsetSecurity();
    
    /**
     * The textIndexer, watches, properties, commitMessageSyntax and changesetDiscussions children
     * each have the same full get, isSet, set, addNew and unset methods as security.
     */
    com.evbevex.fisheye.config1.TextIndexerType getTextIndexer();
    
    boolean isSetTextIndexer();
    
    void setTextIndexer(com.evbevex.fisheye.config1.TextIndexerType textIndexer);
    
    com.evbevex.fisheye.config1.TextIndexerType addNewTextIndexer();
    
    void unsetTextIndexer();
    
    com.evbevex.fisheye.config1.WatchType getWatches();
    
    boolean isSetWatches();
    
    void setWatches(com.evbevex.fisheye.config1.WatchType watches);
    
    com.evbevex.fisheye.config1.WatchType addNewWatches();
    
    void unsetWatches();
    
    com.evbevex.fisheye.config1.PropertiesType getProperties();
    
    boolean isSetProperties();
    
    void setProperties(com.evbevex.fisheye.config1.PropertiesType properties);
    
    com.evbevex.fisheye.config1.PropertiesType addNewProperties();
    
    void unsetProperties();
    
    com.evbevex.fisheye.config1.CommitMessageSyntaxType getCommitMessageSyntax();
    
    boolean isSetCommitMessageSyntax();
    
    void setCommitMessageSyntax(com.evbevex.fisheye.config1.CommitMessageSyntaxType commitMessageSyntax);
    
    com.evbevex.fisheye.config1.CommitMessageSyntaxType addNewCommitMessageSyntax();
    
    void unsetCommitMessageSyntax();
    
    com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType getChangesetDiscussions();
    
    boolean isSetChangesetDiscussions();
    
    void setChangesetDiscussions(com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType changesetDiscussions);
    
    com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType addNewChangesetDiscussions();
    
    void unsetChangesetDiscussions();
    
    /**
     * Holds the size as a BigInteger, so values beyond the long range cannot overflow. The schema
     * type behind it is positiveInteger, which requires a value of at least 1.
     */
    java.math.BigInteger getMaxIndexableSize();
    
    /**
     * Returns the XmlPositiveInteger node itself. Its type carries the at-least-1 rule, which is
     * useful when the caller wants to validate the value or copy it as XML.
     */
    org.apache.xmlbeans.XmlPositiveInteger xgetMaxIndexableSize();
    
    boolean isSetMaxIndexableSize();
    
    /**
     * Under the positiveInteger rule, zero or a negative value is not valid for this item.
     */
    void setMaxIndexableSize(java.math.BigInteger maxIndexableSize);
    
    void xsetMaxIndexableSize(org.apache.xmlbeans.XmlPositiveInteger maxIndexableSize);
    
    void unsetMaxIndexableSize();
    
    /**
     * The updater child is typed DefaultUpdaterType and has the full five optional-child methods.
     */
    com.evbevex.fisheye.config1.DefaultUpdaterType getUpdater();
    
    boolean isSetUpdater();
    
    void setUpdater(com.evbevex.fisheye.config1.DefaultUpdaterType updater);
    
    com.evbevex.fisheye.config1.DefaultUpdaterType addNewUpdater();
    
    void unsetUpdater();
    
    /**
     * A Java boolean cannot show absence, so check isSetShowCheckoutUrl when an explicit false
     * must be told apart from an unset value.
     */
    boolean getShowCheckoutUrl();
    
    /**
     * xget and xset work on the XmlBoolean node rather than the primitive, so the value can move
     * between documents as XML.
     */
    org.apache.xmlbeans.XmlBoolean xgetShowCheckoutUrl();
    
    boolean isSetShowCheckoutUrl();
    
    void setShowCheckoutUrl(boolean showCheckoutUrl);
    
    void xsetShowCheckoutUrl(org.apache.xmlbeans.XmlBoolean showCheckoutUrl);
    
    void unsetShowCheckoutUrl();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * The new instance has nothing set, including linker, allow and tarball, which have no
         * isSet to report that they are absent.
         */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType newInstance() {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        /**
         * Passes the caller's XmlOptions to the loader. The forms that take no options pass null.
         */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
            // Parses the whole string. Malformed XML raises XmlException.
            return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            // XmlException reports bad XML, while IOException reports that the file could not be
            // read.
            return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        /**
         * Fetches the URL's content first, so access failures come back as IOException.
         */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        /**
         * Reads raw bytes and leaves character decoding to the parser, whereas the Reader form
         * receives characters that are already decoded.
         */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
            return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        /**
         * Builds the object from events pulled off the caller's StAX reader.
         */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        /**
         * Builds the object from an existing DOM node, with no text-parsing step.
         */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
            return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        /**
         * Uses the XMLBeans stream type, whose failures come back as its own XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryDefaultsType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositoryDefaultsType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        /**
         * Returns a wrapped stream that checks events against this type as they are read, and
         * builds no object.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositoryDefaultsType.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }
}
