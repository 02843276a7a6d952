/*
 * Binds a string simple type whose allowed values are "none", "copies", "moves" and "detailed".
 * Each value is exposed as an immutable Enum singleton with an int code from 1 to 4. The Enum
 * table drives forString, forInt, the interface constants and deserialization, so all of them
 * share the same four objects. Factory builds values from a Java object through the schema type,
 * as empty instances, or by parsing XML from a string, file, URL, byte stream, reader, StAX
 * reader, DOM node or XmlBeans stream, each time passing the static type to the context type
 * loader. enumValue and set convert between the stored string and its Enum.
 */
package com.evbevex.fisheye.config1;

/**
 * rename options
 *
 * Automatically generated - do not modify.
 */
public interface RenameOptions extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once, at interface initialization, through this interface's class loader. Every
     * Factory method passes it so that results are built as, and cast to, RenameOptions.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(RenameOptions.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("renameoptionsdd07type");
    
    /**
     * Maps the stored string to its Enum singleton, which can be compared with == or switched on
     * through intValue().
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Stores the string form of the given enum value.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Looked up by exact, case-sensitive string from the Enum table, so each constant is the same
     * object that forString returns for that string.
     */
    static final Enum NONE = Enum.forString("none");
    static final Enum COPIES = Enum.forString("copies");
    /**
     * The lookup for "moves" returns the table entry with code 3.
     */
    static final Enum MOVES = Enum.forString("moves");
    static final Enum DETAILED = Enum.forString("detailed");
    
    /**
     * Compile-time copies of Enum's codes, usable as switch case labels.
     */
    static final int INT_NONE = Enum.INT_NONE;
    static final int INT_COPIES = Enum.INT_COPIES;
    /**
     * INT_MOVES is 3 and INT_DETAILED is 4, matching their table entries.
     */
    static final int INT_MOVES = Enum.INT_MOVES;
    static final int INT_DETAILED = Enum.INT_DETAILED;
    
    /**
     * Enumeration value class for com.evbevex.fisheye.config1.RenameOptions.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_NONE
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
         * The private constructor limits instances to the four table entries, so lookups return
         * one of them or null.
         */
        private Enum(java.lang.String s, int i)
            { super(s, i); }
        
        /**
         * Codes run from 1 to 4. Because no entry uses 0, forInt(0) returns null, as does any code
         * above 4.
         */
        static final int INT_NONE = 1;
        static final int INT_COPIES = 2;
        static final int INT_MOVES = 3;
        static final int INT_DETAILED = 4;
        
        /**
         * The single registry pairing each string with its code. A string and its code must stay
         * matched here, and a new value also needs a constant and an int constant on the
         * interface.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
                new Enum("none", INT_NONE),
                new Enum("copies", INT_COPIES),
                new Enum("moves", INT_MOVES),
                new Enum("detailed", INT_DETAILED),
            }
        );
        /**
         * Fixes the serialized form of the enum values.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Replaces a deserialized copy with the table's singleton of the same code, so == keeps
         * working after deserialization.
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
         * Converts a Java object through the simple type; for example, newValue("copies") gives a
         * value whose enumValue() is COPIES.
         */
        public static com.evbevex.fisheye.config1.RenameOptions newValue(java.lang.Object obj) {
          return (com.evbevex.fisheye.config1.RenameOptions) type.newValue( obj ); }
        
        /**
         * An empty value created from the context type loader, which resolves types through the
         * thread's context class loader.
         */
        public static com.evbevex.fisheye.config1.RenameOptions newInstance() {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * As above, with caller-supplied XmlOptions; null gives the defaults.
         */
        public static com.evbevex.fisheye.config1.RenameOptions newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Parses the string as XML content for this type. Malformed XML raises XmlException
          // instead of returning null.
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * String overload with options.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file and parses it; read errors come out as IOException and bad XML as
          // XmlException.
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * File overload with options.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.io.File file, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL's content before parsing, so access errors come out as IOException.
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * URL overload with options.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.net.URL u, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /** @param is a stream to read from */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The XML parser decodes the bytes using the document's declared encoding.
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * Byte-stream overload with options.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.io.InputStream is, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /** @param r a Reader to read from */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The characters are already decoded, so a declared encoding in the document does not
          // change how they are read.
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * Reader overload with options.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( java.io.Reader r, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /** @param sr an XMLStreamReader to read from (e.g. from  XMLInputFactory.createXMLStreamReader(...)) */
        public static com.evbevex.fisheye.config1.RenameOptions parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Builds the value from events the StAX reader yields from its current position; no
          // IOException is declared here.
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * StAX overload with options.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /** @param node a DOM Node to read from (e.g. from a DOM parser or Transformer) */
        public static com.evbevex.fisheye.config1.RenameOptions parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Builds the value from a DOM node's content, with no text parsing or I/O.
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * DOM overload with options.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /**
         * Reads from XmlBeans' own event stream; stream errors are thrown as XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * XmlBeans-stream overload with options.
         */
        public static com.evbevex.fisheye.config1.RenameOptions parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RenameOptions) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /**
         * Returns a stream wrapper that checks events against RenameOptions.type as they are read,
         * instead of returning a value.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RenameOptions.type, null ); }
        
        /**
         * Validating wrapper with options.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RenameOptions.type, options ); }
        
        /**
         * The private constructor keeps Factory static-only.
         */
        private Factory() { } // No instance of this class allowed
    }
}
