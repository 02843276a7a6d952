package com.evbevex.fisheye.config1;

/**
 * Describes the communication settings to use with the mail server.
 */
public interface SmtpType extends org.apache.xmlbeans.XmlObject
{
    /**
     * The schema type is resolved once, when the interface is first initialised, from the compiled
     * type system found through this interface's class loader. If that type system cannot be found
     * on the class path, initialisation fails and every use of this type fails with it.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(SmtpType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("smtptype3865type");

    /**
     * Gets the "host" element
     * HOST is the name or IP address of the SMTP gateway through which messages will
     * be sent.
     *
     */
    java.lang.String getHost();

    /**
     * Gets (as xml) the "host" element
     * HOST is the name or IP address of the SMTP gateway through which messages will
     * be sent.
     *
     */
    org.apache.xmlbeans.XmlString xgetHost();

    /**
     * Sets the "host" element
     */
    void setHost( java.lang.String host );

    /**
     * Sets (as xml) the "host" element
     */
    void xsetHost( org.apache.xmlbeans.XmlString host );

    /**
     * Gets the "port" element
     * PORT number to use
     *
     */
    java.math.BigInteger getPort();

    /**
     * Gets (as xml) the "port" element
     * PORT number to use
     *
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetPort();

    /**
     * Returns true if "port" element exists
     */
    boolean isSetPort();

    /**
     * Sets the "port" element
     */
    void setPort( java.math.BigInteger port );

    /**
     * Sets (as xml) the "port" element
     */
    void xsetPort( org.apache.xmlbeans.XmlNonNegativeInteger port );

    /**
     * Unsets the "port" element
     */
    void unsetPort();

    /**
     * Gets the "starttls" element
     * STARTTLS is a flag indicating whether to use start tls.
     *
     */
    boolean getStarttls();

    /**
     * Gets (as xml) the "starttls" element
     * STARTTLS is a flag indicating whether to use start tls.
     *
     */
    org.apache.xmlbeans.XmlBoolean xgetStarttls();

    /**
     * Returns true if "starttls" element exists
     */
    boolean isSetStarttls();

    /**
     * Sets the "starttls" element
     */
    void setStarttls( boolean starttls );

    /**
     * Sets (as xml) the "starttls" element
     */
    void xsetStarttls( org.apache.xmlbeans.XmlBoolean starttls );

    /**
     * Unsets the "starttls" element
     */
    void unsetStarttls();

    /**
     * Gets the "from" element
     * The e-mail address to be used in the FROM field.
     *
     */
    java.lang.String getFrom();

    /**
     * Gets (as xml) the "from" element
     * The e-mail address to be used in the FROM field.
     *
     */
    org.apache.xmlbeans.XmlString xgetFrom();

    /**
     * Sets the "from" element
     */
    void setFrom( java.lang.String from );

    /**
     * Sets (as xml) the "from" element
     */
    void xsetFrom( org.apache.xmlbeans.XmlString from );

    /**
     * Gets the "sendEmailsAsActioner" element
     * Send emails as actioner
     *
     */
    boolean getSendEmailsAsActioner();

    /**
     * Gets (as xml) the "sendEmailsAsActioner" element
     * Send emails as actioner
     *
     */
    org.apache.xmlbeans.XmlBoolean xgetSendEmailsAsActioner();

    /**
     * Returns true if "sendEmailsAsActioner" element exists
     */
    boolean isSetSendEmailsAsActioner();

    /**
     * Sets the "sendEmailsAsActioner" element
     */
    void setSendEmailsAsActioner( boolean sendEmailsAsActioner );

    /**
     * Sets (as xml) the "sendEmailsAsActioner" element
     */
    void xsetSendEmailsAsActioner( org.apache.xmlbeans.XmlBoolean sendEmailsAsActioner );

    /**
     * Unsets the "sendEmailsAsActioner" element
     */
    void unsetSendEmailsAsActioner();

    /**
     * Gets the "username" element
     * The username to use to authenticate with SMTP HOST, if required.
     *
     */
    java.lang.String getUsername();

    /**
     * Gets (as xml) the "username" element
     * The username to use to authenticate with SMTP HOST, if required.
     *
     */
    org.apache.xmlbeans.XmlString xgetUsername();

    /**
     * Returns true if "username" element exists
     */
    boolean isSetUsername();

    /**
     * Sets the "username" element
     */
    void setUsername( java.lang.String username );

    /**
     * Sets (as xml) the "username" element
     */
    void xsetUsername( org.apache.xmlbeans.XmlString username );

    /**
     * Unsets the "username" element
     */
    void unsetUsername();

    /**
     * Gets the "password" element
     * The password to use to authenticate with SMTP HOST, if required.
     *
     */
    java.lang.String getPassword();

    /**
     * Gets (as xml) the "password" element
     * The password to use to authenticate with SMTP HOST, if required.
     *
     */
    org.apache.xmlbeans.XmlString xgetPassword();

    /**
     * Returns true if "password" element exists
     */
    boolean isSetPassword();

    /**
     * Sets the "password" element
     */
    void setPassword( java.lang.String password );

    /**
     * Sets (as xml) the "password" element
     */
    void xsetPassword( org.apache.xmlbeans.XmlString password );

    /**
     * Unsets the "password" element
     */
    void unsetPassword();

    /**
     * Gets the "debug" element
     * DEBUG is a flag indicating whether to trace the SMTP protocol
     * communications.
     *
     */
    boolean getDebug();

    /**
     * Gets (as xml) the "debug" element
     * DEBUG is a flag indicating whether to trace the SMTP protocol
     * communications.
     *
     */
    org.apache.xmlbeans.XmlBoolean xgetDebug();

    /**
     * Returns true if "debug" element exists
     */
    boolean isSetDebug();

    /**
     * Sets the "debug" element
     */
    void setDebug( boolean debug );

    /**
     * Sets (as xml) the "debug" element
     */
    void xsetDebug( org.apache.xmlbeans.XmlBoolean debug );

    /**
     * Unsets the "debug" element
     */
    void unsetDebug();

    /**
     * Gets the "connectionTimeout" element
     * CONNECTIONTIMEOUT is the connection timeout value to be used.
     *
     */
    java.math.BigInteger getConnectionTimeout();

    /**
     * Gets (as xml) the "connectionTimeout" element
     * CONNECTIONTIMEOUT is the connection timeout value to be used.
     *
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetConnectionTimeout();

    /**
     * Returns true if "connectionTimeout" element exists
     */
    boolean isSetConnectionTimeout();

    /**
     * Sets the "connectionTimeout" element
     */
    void setConnectionTimeout( java.math.BigInteger connectionTimeout );

    /**
     * Sets (as xml) the "connectionTimeout" element
     */
    void xsetConnectionTimeout( org.apache.xmlbeans.XmlNonNegativeInteger connectionTimeout );

    /**
     * Unsets the "connectionTimeout" element
     */
    void unsetConnectionTimeout();

    /**
     * Gets the "timeout" element
     * TIMEOUT is the socket I/O timeout value to be used.
     *
     */
    java.math.BigInteger getTimeout();

    /**
     * Gets (as xml) the "timeout" element
     * TIMEOUT is the socket I/O timeout value to be used.
     *
     */
    org.apache.xmlbeans.XmlNonNegativeInteger xgetTimeout();

    /**
     * Returns true if "timeout" element exists
     */
    boolean isSetTimeout();

    /**
     * Sets the "timeout" element
     */
    void setTimeout( java.math.BigInteger timeout );

    /**
     * Sets (as xml) the "timeout" element
     */
    void xsetTimeout( org.apache.xmlbeans.XmlNonNegativeInteger timeout );

    /**
     * Unsets the "timeout" element
     */
    void unsetTimeout();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty, unattached instance. Elements the schema requires, such as host and
         * from, are absent until they are set, so the new instance is not yet valid.
         */
        public static com.evbevex.fisheye.config1.SmtpType newInstance()
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        /**
         * The options apply only to creating this instance. A null value behaves as the
         * no-argument form does.
         */
        public static com.evbevex.fisheye.config1.SmtpType newInstance( org.apache.xmlbeans.XmlOptions options )
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * The parsed root must match this schema type, or the loader throws XmlException. Elements
         * that were left out, such as port, can be told apart from set values through the isSet
         * methods.
         */
        public static com.evbevex.fisheye.config1.SmtpType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static com.evbevex.fisheye.config1.SmtpType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * The file is opened and read in full by the loader. Read failures surface as IOException,
         * and content that does not match this type surfaces as XmlException.
         */
        public static com.evbevex.fisheye.config1.SmtpType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static com.evbevex.fisheye.config1.SmtpType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * Reads the document from the URL's stream. Network and I/O failures surface as
         * IOException.
         */
        public static com.evbevex.fisheye.config1.SmtpType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static com.evbevex.fisheye.config1.SmtpType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * The caller keeps ownership of the stream and is responsible for closing it.
         */
        public static com.evbevex.fisheye.config1.SmtpType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static com.evbevex.fisheye.config1.SmtpType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * Character decoding is already done by the reader, so any encoding declared in the XML
         * prologue plays no part here.
         */
        public static com.evbevex.fisheye.config1.SmtpType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static com.evbevex.fisheye.config1.SmtpType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * Parsing begins at the reader's current position, so the reader must be positioned at or
         * before the element to be read.
         */
        public static com.evbevex.fisheye.config1.SmtpType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static com.evbevex.fisheye.config1.SmtpType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * The node is read into a new store, so later changes to the DOM are not seen by the
         * returned object.
         */
        public static com.evbevex.fisheye.config1.SmtpType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static com.evbevex.fisheye.config1.SmtpType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * Uses the XMLInputStream API that XmlBeans defines, not the StAX reader. Errors from that
         * stream surface as XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.SmtpType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static com.evbevex.fisheye.config1.SmtpType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return (com.evbevex.fisheye.config1.SmtpType)
                org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * Wraps the stream so that events are checked against this type while they are read.
         * Invalid content raises an exception during reading, not at this call.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SmtpType.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
            return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.SmtpType.type, options );
        }

        /**
         * A private constructor keeps this a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
