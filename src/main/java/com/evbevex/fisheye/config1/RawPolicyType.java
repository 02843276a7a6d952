/*
 * Binds an XML schema type that carries one optional "policy" attribute whose value must be
 * "Insecure", "Smart" or "Secure". The outer Factory creates or parses instances by passing the
 * static type handle to the XmlBeans context type loader; its overloads differ only in input
 * source and options. The nested Policy type repeats this pattern for the attribute's own string
 * simple type. Policy.Enum holds one immutable singleton per allowed string, with int codes 1 to
 * 3, kept in a table that backs forString, forInt, the Policy constants and deserialization.
 * Callers read the attribute as an Enum through getPolicy or as an XML value through xgetPolicy,
 * and set it the same two ways.
 */
package com.evbevex.fisheye.config1;

/**
 * An XML type.
 */
public interface RawPolicyType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Resolved once, when the interface is first initialized, from the type system reached through
     * this interface's own class loader. Every factory method below passes this handle, so the
     * cast on each result matches the object the loader builds.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RawPolicyType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("rawpolicytype0a33type");
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Builds an empty instance. No policy attribute is present, so isSetPolicy reports false
         * until setPolicy or xsetPolicy is called.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType newInstance()
        {
          // getContextTypeLoader resolves types through the current thread's context class loader,
          // unlike the type field above, which uses this interface's class loader.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * Same as the no-argument form, but the caller supplies XmlOptions; the no-argument form
         * passes null, which gives the default options.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType newInstance( org.apache.xmlbeans.XmlOptions options )
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.lang.String xmlAsString )
            throws org.apache.xmlbeans.XmlException
        {
          // The whole string is parsed as XML. Malformed input raises XmlException; it never
          // returns null.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * Options here can change parsing behaviour; all other steps match the single-argument
         * form.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.io.File file )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Reads the file and parses it. A read failure surfaces as IOException and bad XML
          // surfaces as XmlException.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * Like the File overload above, with caller-supplied options.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.io.File file, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.net.URL u )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // Opens the URL and reads its content before parsing, so network or access errors arrive
          // as IOException.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * URL overload with options; the errors are the same as in the form above.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /** @param is a stream to read from */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.io.InputStream is )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // A byte stream leaves character decoding to the XML parser, which follows the encoding
          // the document declares.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * Byte-stream overload with options.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /** @param r a Reader to read from */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.io.Reader r )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          // A Reader supplies characters that are already decoded, so any encoding declared in the
          // document is not used to decode them.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * Reader overload with options.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, java.io.IOException
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /** @param sr an XMLStreamReader to read from (e.g. from  XMLInputFactory.createXMLStreamReader(...)) */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( javax.xml.stream.XMLStreamReader sr )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from the events the StAX reader yields from its current position.
          // No IOException is declared because the reader does its own I/O.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * StAX overload with options.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /** @param node a DOM Node to read from (e.g. from a DOM parser or Transformer) */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( org.w3c.dom.Node node )
            throws org.apache.xmlbeans.XmlException
        {
          // Builds the instance from the content of the given DOM node, so no text parsing or I/O
          // is involved.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * DOM overload with options.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /**
         * XMLInputStream is XmlBeans' own event stream type, separate from the StAX reader above.
         * Errors from the stream itself are thrown as XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          // The null options mean defaults, as in every single-argument overload here.
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * XmlBeans-stream overload with options.
         */
        public static com.evbevex.fisheye.config1.RawPolicyType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return (com.evbevex.fisheye.config1.RawPolicyType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /**
         * Builds no object: it returns a wrapped stream whose events are checked against
         * RawPolicyType.type while the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RawPolicyType.type, null );
        }
        
        /**
         * Validating wrapper with options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options )
            throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException
        {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RawPolicyType.type, options );
        }
        
        /**
         * The private constructor keeps Factory a holder of static methods only.
         */
        private Factory() { } // No instance of this class allowed
    }
    
    /**
     * Gets the "policy" attribute
     */
    com.evbevex.fisheye.config1.RawPolicyType.Policy.Enum getPolicy();
    
    /**
     * Gets (as xml) the "policy" attribute
     */
    com.evbevex.fisheye.config1.RawPolicyType.Policy xgetPolicy();
    
    /**
     * True if has "policy" attribute
     */
    boolean isSetPolicy();
    
    /**
     * Sets the "policy" attribute
     */
    void setPolicy( com.evbevex.fisheye.config1.RawPolicyType.Policy.Enum policy );
    
    /**
     * Sets (as xml) the "policy" attribute
     */
    void xsetPolicy( com.evbevex.fisheye.config1.RawPolicyType.Policy policy );
    
    /**
     * Unsets the "policy" attribute
     */
    void unsetPolicy();
    
    /**
     * An XML simpleType.
     * 
     * Security policy for raw sources
     */
    public interface Policy extends org.apache.xmlbeans.XmlString
    {
        /**
         * A separate handle for the attribute's simple type, drawn from the same type system
         * resource; Policy.Factory builds values with it.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Policy.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("policy6da1attrtype");
        
        /**
         * Returns the stored string as one of the three Enum singletons, so callers can compare it
         * with == or switch on its intValue.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        /**
         * Stores the given enum value as the attribute's string content.
         */
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);
        
        /**
         * Each constant is fetched from the Enum table by its exact string, so it is the very
         * object in the table, and getPolicy() results compare equal to it with ==. The lookup is
         * case-sensitive, so "insecure" would give null.
         */
        static final Enum INSECURE = Enum.forString("Insecure");
        static final Enum SMART = Enum.forString("Smart");
        static final Enum SECURE = Enum.forString("Secure");
        
        /**
         * These copy Enum's compile-time int constants, so they can serve as switch case labels
         * next to enumValue().intValue().
         */
        static final int INT_INSECURE = Enum.INT_INSECURE;
        static final int INT_SMART = Enum.INT_SMART;
        static final int INT_SECURE = Enum.INT_SECURE;
        
        /**
         * Enumeration value class for com.evbevex.fisheye.config1.RawPolicyType.Policy.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_INSECURE
         * Enum.forString(s); // returns the enum value for a string
         * Enum.forInt(i); // returns the enum value for an int
         * </pre>
         * Enumeration objects are immutable singleton objects that
         * can be compared using == object equality. They have no
         * public constructor. See the constants defined within this
         * class for all the valid values.
         */
        static final class Enum extends org.apache.xmlbeans.StringEnumAbstractBase
        {
            /**
             * Returns the enum value for a string, or null if none.
             */
            public static Enum forString(java.lang.String s)
                { return (Enum)table.forString(s); }
            /**
             * Returns the enum value corresponding to an int, or null if none.
             */
            public static Enum forInt(int i)
                { return (Enum)table.forInt(i); }
            
            /**
             * The constructor is private, so the three table entries are the only instances, and
             * forString and forInt can return only those or null.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }
            
            /**
             * Codes start at 1. Because the table holds only 1 to 3, forInt(0) or forInt(4)
             * returns null.
             */
            static final int INT_INSECURE = 1;
            static final int INT_SMART = 2;
            static final int INT_SECURE = 3;
            
            /**
             * This table is the single registry that pairs each string with its int code and its
             * singleton. A new allowed value needs a new entry here plus matching Enum and int
             * constants on Policy.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("Insecure", INT_INSECURE),
                    new Enum("Smart", INT_SMART),
                    new Enum("Secure", INT_SECURE),
                }
            );
            /**
             * Pins the serialized form so that it does not depend on the class layout.
             */
            private static final long serialVersionUID = 1L;
            /**
             * After deserialization, the copy that was read is replaced by the table's singleton
             * with the same int code. This keeps == comparisons valid for deserialized values.
             */
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Converts a Java object through the simple type; for example, newValue("Smart") gives
             * a Policy whose enumValue() is SMART.
             */
            public static com.evbevex.fisheye.config1.RawPolicyType.Policy newValue(java.lang.Object obj) {
              return (com.evbevex.fisheye.config1.RawPolicyType.Policy) type.newValue( obj ); }
            
            /**
             * An empty Policy value from the context type loader, typed by Policy.type rather than
             * the outer type.
             */
            public static com.evbevex.fisheye.config1.RawPolicyType.Policy newInstance() {
              return (com.evbevex.fisheye.config1.RawPolicyType.Policy) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RawPolicyType.Policy.type, null ); }
            
            /**
             * Same as above, with caller-supplied options.
             */
            public static com.evbevex.fisheye.config1.RawPolicyType.Policy newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.evbevex.fisheye.config1.RawPolicyType.Policy) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RawPolicyType.Policy.type, options ); }
            
            /**
             * Not instantiable; only the static methods are used.
             */
            private Factory() { } // No instance of this class allowed
        }
    }
}
