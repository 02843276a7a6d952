/*
 * Models a schema string type limited to six lowercase backup item names, uploads, sql, templates,
 * plugins, cache and ao, using XMLBeans. The schema type is resolved once from a compiled type
 * system and handed by each Factory method to XMLBeans to create, parse or validate instances. The
 * nested Enum keeps a table from each string to a singleton with an int code from 1 to 6. The
 * interface constants are looked up in that table, which Enum's static initialization builds
 * first, so the constants and the table always share the same objects.
 */
package com.evbevex.fisheye.config1;

/**
 * An XML backupItemType.
 *
 * This is a atomic type that is a restriction of com.evbevex.fisheye.config1.BackupItemType$Enum.
 */
public interface BackupItemType extends org.apache.xmlbeans.XmlString
{
    /**
     * Resolved once when the interface initializes, from the type system reached through this
     * interface's class loader; the handle picks this type, and all Factory methods pass it along.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(BackupItemType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("backupitemtyped026type");
    
    /**
     * Gives the stored text back as the matching Enum singleton, ready for == comparison or a
     * switch on intValue().
     */
    org.apache.xmlbeans.StringEnumAbstractBase enumValue();
    /**
     * Accepts the common base class, so the signature alone does not restrict which enum is
     * passed; the value's string is what gets stored.
     */
    void set(org.apache.xmlbeans.StringEnumAbstractBase e);
    
    /**
     * Lookups use the lowercase strings exactly as they appear in the table. forString returns
     * null for any string not present, so each literal here must match its table entry, or the
     * constant ends up null.
     */
    static final Enum UPLOADS = Enum.forString("uploads");
    static final Enum SQL = Enum.forString("sql");
    static final Enum TEMPLATES = Enum.forString("templates");
    static final Enum PLUGINS = Enum.forString("plugins");
    static final Enum CACHE = Enum.forString("cache");
    static final Enum AO = Enum.forString("ao");
    
    /**
     * Mirrors Enum's codes on the interface so switch cases can use INT_SQL directly; as
     * compile-time constants they are inlined at each use.
     */
    static final int INT_UPLOADS = Enum.INT_UPLOADS;
    static final int INT_SQL = Enum.INT_SQL;
    static final int INT_TEMPLATES = Enum.INT_TEMPLATES;
    static final int INT_PLUGINS = Enum.INT_PLUGINS;
    static final int INT_CACHE = Enum.INT_CACHE;
    static final int INT_AO = Enum.INT_AO;
    
    /**
     * Enumeration value class for com.evbevex.fisheye.config1.BackupItemType.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_UPLOADS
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
        public static Enum forString(String s)
            { return (Enum)table.forString(s); }
        /**
         * Returns the enum value corresponding to an int, or null if none.
         */
        public static Enum forInt(int i)
            { return (Enum)table.forInt(i); }
        
        /**
         * Private, so the six table entries remain the only instances; super records the string
         * and the code behind toString and intValue.
         */
        private Enum(String s, int i)
            { super(s, i); }
        
        /**
         * Codes run from 1 to 6 in table order: forString("sql") gives the instance with intValue
         * 2, forInt(6) gives AO, and forInt(7) gives null.
         */
        static final int INT_UPLOADS = 1;
        static final int INT_SQL = 2;
        static final int INT_TEMPLATES = 3;
        static final int INT_PLUGINS = 4;
        static final int INT_CACHE = 5;
        static final int INT_AO = 6;
        
        /**
         * Created once in Enum's static initializer and used by forString, forInt and readResolve
         * alike. A new item needs a new code, a new entry here and matching interface constants.
         */
        public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
            new org.apache.xmlbeans.StringEnumAbstractBase.Table
        (
            new Enum[]
            {
              new Enum("uploads", INT_UPLOADS),
              new Enum("sql", INT_SQL),
              new Enum("templates", INT_TEMPLATES),
              new Enum("plugins", INT_PLUGINS),
              new Enum("cache", INT_CACHE),
              new Enum("ao", INT_AO),
            }
        );
        private static final long serialVersionUID = 1L;
        /**
         * Replaces each deserialized copy with the table singleton that has the same code, so ==
         * still holds. For example, a copy with code 5 resolves to the CACHE instance.
         */
        private Object readResolve() { return forInt(intValue()); } 
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Turns a Java object into a value of this type by calling the schema type directly,
         * bypassing the context type loader.
         */
        public static com.evbevex.fisheye.config1.BackupItemType newValue(Object obj) {
          return (com.evbevex.fisheye.config1.BackupItemType) type.newValue( obj ); }
        
        public static com.evbevex.fisheye.config1.BackupItemType newInstance() {
          // Makes an empty instance through the thread's context type loader, with null options
          // meaning the library defaults.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        public static com.evbevex.fisheye.config1.BackupItemType newInstance(org.apache.xmlbeans.XmlOptions options) {
          // Same as above, but with caller options; the target type is still this schema type.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parses the string as an XML document and casts the result to this interface; no
          // options are passed.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Caller options only change how parsing runs, not which type is targeted.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Loads the file and parses it; IOException reports read problems and XmlException
          // reports parse problems.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the URL's content and parses it as this type.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses a byte stream; the Reader overloads below take characters instead.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters from the Reader as this type.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        public static com.evbevex.fisheye.config1.BackupItemType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.evbevex.fisheye.config1.BackupItemType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the value from a StAX stream reader; this path declares only XmlException.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        public static com.evbevex.fisheye.config1.BackupItemType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.evbevex.fisheye.config1.BackupItemType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the value from a DOM node that is already in memory.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        public static com.evbevex.fisheye.config1.BackupItemType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        public static com.evbevex.fisheye.config1.BackupItemType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Reads XMLBeans' own XMLInputStream, so its XMLStreamException can also surface.
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        public static com.evbevex.fisheye.config1.BackupItemType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.BackupItemType) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a stream that validates events against this schema type while they are read,
          // using default options.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
