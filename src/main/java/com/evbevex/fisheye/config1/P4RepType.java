package com.evbevex.fisheye.config1;

/**
 * An XML P4RepType.
 *
 * This is a complex type.
 */
public interface P4RepType extends com.evbevex.fisheye.config1.RepositorySystemType
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty instance. The server and path values have no isSet or unset methods, so
         * they are required, and an instance left empty will not validate.
         */
        public static com.evbevex.fisheye.config1.P4RepType newInstance() {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        /**
         * Same as the no-argument form, with creation options passed on unchanged.
         */
        public static com.evbevex.fisheye.config1.P4RepType newInstance( org.apache.xmlbeans.XmlOptions options ) {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.P4RepType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses against this type, which extends RepositorySystemType, so inherited content is
          // checked along with the settings declared here.
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xmlAsString, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        /**
         * Options passed here reach the loader unchanged, so parse settings come only from the
         * caller.
         */
        public static com.evbevex.fisheye.config1.P4RepType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xmlAsString, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.P4RepType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads and parses the whole file; I/O failures surface as IOException, schema or syntax
          // failures as XmlException.
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  file, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4RepType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  file, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /**
         * The URL is opened and read by the loader itself, so any network or access failure
         * reports as IOException.
         */
        public static com.evbevex.fisheye.config1.P4RepType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  u, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4RepType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  u, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /**
         * The stream is consumed by the loader; the caller still owns it and must close it.
         */
        public static com.evbevex.fisheye.config1.P4RepType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  is, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4RepType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  is, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /**
         * Character input skips byte decoding, so any encoding declared inside the document cannot
         * change how it is read.
         */
        public static com.evbevex.fisheye.config1.P4RepType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  r, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4RepType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  r, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /**
         * Reads from the reader's current position, so the caller must position it at the element
         * to bind.
         */
        public static com.evbevex.fisheye.config1.P4RepType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  sr, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4RepType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  sr, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /**
         * Binds a DOM node to this type without reserializing it first.
         */
        public static com.evbevex.fisheye.config1.P4RepType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  node, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4RepType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  node, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /**
         * Uses the older XmlBeans stream interface, which is why XMLStreamException is declared as
         * well.
         */
        public static com.evbevex.fisheye.config1.P4RepType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xis, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        public static com.evbevex.fisheye.config1.P4RepType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.P4RepType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse(
                  xis, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /**
         * Validates events against this type while they are read, so errors appear during
         * iteration.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.P4RepType.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.P4RepType.type, options );
        }

        /**
         * A private constructor keeps the factory a pure holder of static methods.
         */
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved once per class load. Port, blocksize, fileloglimit and startRev are typed as
     * non-negative integers, so a negative value fails validation even though BigInteger setters
     * accept it. For example, setting port to -1 still stores the value, but validation then
     * reports it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(com.evbevex.fisheye.config1.P4RepType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("p4reptype6494type");

    /**
     * Gets the "updater" element
     */
    com.evbevex.fisheye.config1.PolledUpdaterType getUpdater();

    /**
     * True if has "updater" element
     */
    boolean isSetUpdater();

    /**
     * Sets the "updater" element
     */
    void setUpdater( com.evbevex.fisheye.config1.PolledUpdaterType updater );

    /**
     * Appends and returns a new empty "updater" element
     */
    com.evbevex.fisheye.config1.PolledUpdaterType addNewUpdater();

    /**
     * Unsets the "updater" element
     */
    void unsetUpdater();

    /**
     * Gets the "auth" element
     */
    com.evbevex.fisheye.config1.UserPassAuthType getAuth();

    /**
     * True if has "auth" element
     */
    boolean isSetAuth();

    /**
     * Sets the "auth" element
     */
    void setAuth( com.evbevex.fisheye.config1.UserPassAuthType auth );

    /**
     * Appends and returns a new empty "auth" element
     */
    com.evbevex.fisheye.config1.UserPassAuthType addNewAuth();

    /**
     * Unsets the "auth" element
     */
    void unsetAuth();

    /**
     * Gets the "server" value
     */
    java.lang.String getServer();

    /**
     * Gets (as xml) the "server" value
     */
    org.apache.xmlbeans.XmlString xgetServer();

    /**
     * Sets the "server" value
     */
    void setServer( java.lang.String server );

    /**
     * Sets (as xml) the "server" value
     */
    void xsetServer( org.apache.xmlbeans.XmlString server );

    /**
     * Gets the "port" value
     */
    java.math.BigInteger getPort();

    /**
     * Gets (as xml) the "port" value
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetPort();

    /**
     * True if has "port" value
     */
    boolean isSetPort();

    /**
     * Sets the "port" value
     */
    void setPort( java.math.BigInteger port );

    /**
     * Sets (as xml) the "port" value
     */
    void xsetPort( org.apache.xmlbeans.XmlNonNegativeInteger port );

    /**
     * Unsets the "port" value
     */
    void unsetPort();

    /**
     * Gets the "path" value
     */
    java.lang.String getPath();

    /**
     * Gets (as xml) the "path" value
     */
    org.apache.xmlbeans.XmlString xgetPath();

    /**
     * Sets the "path" value
     */
    void setPath( java.lang.String path );

    /**
     * Sets (as xml) the "path" value
     */
    void xsetPath( org.apache.xmlbeans.XmlString path );

    /**
     * Gets the "cps" value
     */
    float getCps();

    /**
     * Gets (as xml) the "cps" value
     */
    org.apache.xmlbeans.XmlFloat xgetCps();

    /**
     * True if has "cps" value
     */
    boolean isSetCps();

    /**
     * Sets the "cps" value
     */
    void setCps( float cps );

    /**
     * Sets (as xml) the "cps" value
     */
    void xsetCps( org.apache.xmlbeans.XmlFloat cps );

    /**
     * Unsets the "cps" value
     */
    void unsetCps();

    /**
     * Gets the "unicode" value
     */
    boolean getUnicode();

    /**
     * Gets (as xml) the "unicode" value
     */
    org.apache.xmlbeans.XmlBoolean xgetUnicode();

    /**
     * True if has "unicode" value
     */
    boolean isSetUnicode();

    /**
     * Sets the "unicode" value
     */
    void setUnicode( boolean unicode );

    /**
     * Sets (as xml) the "unicode" value
     */
    void xsetUnicode( org.apache.xmlbeans.XmlBoolean unicode );

    /**
     * Unsets the "unicode" value
     */
    void unsetUnicode();

    /**
     * Gets the "charset" value
     */
    java.lang.String getCharset();

    /**
     * Gets (as xml) the "charset" value
     */
    org.apache.xmlbeans.XmlString xgetCharset();

    /**
     * True if has "charset" value
     */
    boolean isSetCharset();

    /**
     * Sets the "charset" value
     */
    void setCharset( java.lang.String charset );

    /**
     * Sets (as xml) the "charset" value
     */
    void xsetCharset( org.apache.xmlbeans.XmlString charset );

    /**
     * Unsets the "charset" value
     */
    void unsetCharset();

    /**
     * Gets the "blocksize" value
     */
    java.math.BigInteger getBlocksize();

    /**
     * Gets (as xml) the "blocksize" value
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetBlocksize();

    /**
     * True if has "blocksize" value
     */
    boolean isSetBlocksize();

    /**
     * Sets the "blocksize" value
     */
    void setBlocksize( java.math.BigInteger blocksize );

    /**
     * Sets (as xml) the "blocksize" value
     */
    void xsetBlocksize( org.apache.xmlbeans.XmlNonNegativeInteger blocksize );

    /**
     * Unsets the "blocksize" value
     */
    void unsetBlocksize();

    /**
     * Gets the "casesensitive" value
     */
    boolean getCasesensitive();

    /**
     * Gets (as xml) the "casesensitive" value
     */
    org.apache.xmlbeans.XmlBoolean xgetCasesensitive();

    /**
     * True if has "casesensitive" value
     */
    boolean isSetCasesensitive();

    /**
     * Sets the "casesensitive" value
     */
    void setCasesensitive( boolean casesensitive );

    /**
     * Sets (as xml) the "casesensitive" value
     */
    void xsetCasesensitive( org.apache.xmlbeans.XmlBoolean casesensitive );

    /**
     * Unsets the "casesensitive" value
     */
    void unsetCasesensitive();

    /**
     * Gets the "fileloglimit" value
     */
    java.math.BigInteger getFileloglimit();

    /**
     * Gets (as xml) the "fileloglimit" value
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetFileloglimit();

    /**
     * True if has "fileloglimit" value
     */
    boolean isSetFileloglimit();

    /**
     * Sets the "fileloglimit" value
     */
    void setFileloglimit( java.math.BigInteger fileloglimit );

    /**
     * Sets (as xml) the "fileloglimit" value
     */
    void xsetFileloglimit( org.apache.xmlbeans.XmlNonNegativeInteger fileloglimit );

    /**
     * Unsets the "fileloglimit" value
     */
    void unsetFileloglimit();

    /**
     * Gets the "commandTimeout" value
     */
    java.lang.String getCommandTimeout();

    /**
     * Gets (as xml) the "commandTimeout" value
     */
    org.apache.xmlbeans.XmlString xgetCommandTimeout();

    /**
     * True if has "commandTimeout" value
     */
    boolean isSetCommandTimeout();

    /**
     * Sets the "commandTimeout" value
     */
    void setCommandTimeout( java.lang.String commandTimeout );

    /**
     * Sets (as xml) the "commandTimeout" value
     */
    void xsetCommandTimeout( org.apache.xmlbeans.XmlString commandTimeout );

    /**
     * Unsets the "commandTimeout" value
     */
    void unsetCommandTimeout();

    /**
     * Gets the "startRev" value
     */
    java.math.BigInteger getStartRev();

    /**
     * Gets (as xml) the "startRev" value
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetStartRev();

    /**
     * True if has "startRev" value
     */
    boolean isSetStartRev();

    /**
     * Sets the "startRev" value
     */
    void setStartRev( java.math.BigInteger startRev );

    /**
     * Sets (as xml) the "startRev" value
     */
    void xsetStartRev( org.apache.xmlbeans.XmlNonNegativeInteger startRev );

    /**
     * Unsets the "startRev" value
     */
    void unsetStartRev();

    /**
     * Gets the "initialImport" value
     */
    boolean getInitialImport();

    /**
     * Gets (as xml) the "initialImport" value
     */
    org.apache.xmlbeans.XmlBoolean xgetInitialImport();

    /**
     * True if has "initialImport" value
     */
    boolean isSetInitialImport();

    /**
     * Sets the "initialImport" value
     */
    void setInitialImport( boolean initialImport );

    /**
     * Sets (as xml) the "initialImport" value
     */
    void xsetInitialImport( org.apache.xmlbeans.XmlBoolean initialImport );

    /**
     * Unsets the "initialImport" value
     */
    void unsetInitialImport();

    /**
     * Gets the "skipLabels" value
     */
    boolean getSkipLabels();

    /**
     * Gets (as xml) the "skipLabels" value
     */
    org.apache.xmlbeans.XmlBoolean xgetSkipLabels();

    /**
     * True if has "skipLabels" value
     */
    boolean isSetSkipLabels();

    /**
     * Sets the "skipLabels" value
     */
    void setSkipLabels( boolean skipLabels );

    /**
     * Sets (as xml) the "skipLabels" value
     */
    void xsetSkipLabels( org.apache.xmlbeans.XmlBoolean skipLabels );

    /**
     * Unsets the "skipLabels" value
     */
    void unsetSkipLabels();

    /**
     * Gets the "disableMulti" value
     */
    boolean getDisableMulti();

    /**
     * Gets (as xml) the "disableMulti" value
     */
    org.apache.xmlbeans.XmlBoolean xgetDisableMulti();

    /**
     * True if has "disableMulti" value
     */
    boolean isSetDisableMulti();

    /**
     * Sets the "disableMulti" value
     */
    void setDisableMulti( boolean disableMulti );

    /**
     * Sets (as xml) the "disableMulti" value
     */
    void xsetDisableMulti( org.apache.xmlbeans.XmlBoolean disableMulti );

    /**
     * Unsets the "disableMulti" value
     */
    void unsetDisableMulti();
}
