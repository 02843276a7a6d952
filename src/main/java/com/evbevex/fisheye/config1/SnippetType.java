/*
 * Maps one schema complex type onto a Java interface whose single child element, defaultProjectId,
 * can be read as an int or as an XmlInt, set either way, tested for presence and unset. The static
 * type constant resolves the type's schema description once, when the interface is initialised.
 * Every method of the nested Factory hands that description to the XmlBeans context type loader,
 * which creates or parses the object or builds a validating stream. Each Factory operation comes
 * in a default form that passes null options and a form that takes XmlOptions, and each created or
 * parsed object is cast back to this interface.
 */
package com.evbevex.fisheye.config1;

/**
 * Determines the behaviour of snippets.
 */
public interface SnippetType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Finds the named type system through the class loader that loaded SnippetType itself, so the
     * compiled schema resources must be reachable from that loader, and the handle string selects
     * this type within it. Because this is an interface constant, the lookup runs during interface
     * initialisation, and a failure shows up as an initialisation error on first access rather
     * than on each Factory call.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SnippetType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("snippettype82f0type");

    /**
     * Gets the "defaultProjectId" element
     * DEFAULTPROJECTID is the default project identifier to use for snippets.
     *
     */
    int getDefaultProjectId();

    /**
     * Gets (as xml) the "defaultProjectId" element
     * DEFAULTPROJECTID is the default project identifier to use for snippets.
     *
     */
    org.apache.xmlbeans.XmlInt xgetDefaultProjectId();

    /**
     * Returns true if "defaultProjectId" element exists
     */
    boolean isSetDefaultProjectId();

    /**
     * Sets the "defaultProjectId" element
     */
    void setDefaultProjectId( int defaultProjectId );

    /**
     * Sets (as xml) the "defaultProjectId" element
     */
    void xsetDefaultProjectId( org.apache.xmlbeans.XmlInt defaultProjectId );

    /**
     * Unsets the "defaultProjectId" element
     */
    void unsetDefaultProjectId();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates a fresh, empty instance of this type, and null options make the loader use its
         * defaults.
         */
        public static com.evbevex.fisheye.config1.SnippetType newInstance()
        {
            // getContextTypeLoader is tied to the current thread's context class loader, while the
            // type passed to it was resolved through SnippetType's own class loader.
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * Same creation as above, but the caller's XmlOptions reach the loader in place of null.
         */
        public static com.evbevex.fisheye.config1.SnippetType newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Treats the whole string as XML text, not as a path or URL, and text that is not
         * well-formed ends in an XmlException with no object returned.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
            // This cast holds only because the loader is asked for exactly this type, and any
            // other result type would fail here with ClassCastException.
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * String parse that forwards the caller's options unchanged.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Reads the XML from a file, and failures to open or read it come out as IOException while
         * content that is not well-formed XML comes out as XmlException.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * File parse with caller options in place of the null default.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Fetches the document behind the URL before parsing it, so network and protocol failures
         * arrive as IOException.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * URL parse carrying caller options.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Parses raw bytes, so the character encoding is worked out from the data rather than
         * supplied by the caller.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * Byte-stream parse with options.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Parses characters that the Reader has already decoded, so the Reader's charset must
         * match the source for non-ASCII text to come through intact.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * Reader parse with options.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Builds the object from a StAX pull reader, and unlike the file, URL and stream forms it
         * declares only XmlException.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * StAX parse taking options.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Builds from a DOM node already in memory rather than from serialised text, again with
         * XmlException as the only checked failure.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * DOM parse passing options through.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Reads XmlBeans' own XMLInputStream, so failures on that stream surface as its
         * XMLStreamException alongside XmlException.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * XMLInputStream parse with options.
         */
        public static com.evbevex.fisheye.config1.SnippetType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.evbevex.fisheye.config1.SnippetType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Builds no object: it wraps the given stream in one that checks events against type as
         * they are read, and returns that wrapper.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SnippetType.type, null );
        }

        /**
         * Validating wrapper built with caller-supplied options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SnippetType.type, options );
        }

        /**
         * Together with the final modifier on the class, this sole private constructor means
         * Factory can be neither subclassed nor created from outside, leaving only its static
         * methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
