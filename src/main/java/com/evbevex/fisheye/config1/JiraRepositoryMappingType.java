/*
 * Describes one XML complex type that groups an ordered list of key child elements, each one of
 * the key type defined in the same package, together with an optional name string. It also
 * supplies static ways to create or parse instances. Callers work with the key list by position:
 * they read the whole array or a single entry, count the entries, replace one or all, insert or
 * append a fresh empty entry and fill it in, and remove entries by index. The name property has
 * isSet and unset methods, so its presence can be tested and cleared. The project mapping type in
 * this package holds a list of these as its repository elements.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML JiraRepositoryMappingType(@).
 *
 * This is a complex type.
 */
public interface JiraRepositoryMappingType extends XmlObject
{
    /**
     * Looked up in the same compiled type system as the other two types in this package, each
     * under its own handle. Because all three use one system name, they resolve from one set of
     * classpath resources, and the key entries returned here match the type constant of the key
     * interface.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(JiraRepositoryMappingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("jirarepositorymappingtype3e97type");
    
    /**
     * Gets array of all "jiraKey" elements
     */
    com.evbevex.fisheye.config1.JiraKeyType[] getJiraKeyArray();
    
    /**
     * Gets ith "jiraKey" element
     */
    com.evbevex.fisheye.config1.JiraKeyType getJiraKeyArray(int i);
    
    /**
     * Returns number of "jiraKey" element
     */
    int sizeOfJiraKeyArray();
    
    /**
     * Sets array of all "jiraKey" element
     */
    void setJiraKeyArray(com.evbevex.fisheye.config1.JiraKeyType[] jiraKeyArray);
    
    /**
     * Sets ith "jiraKey" element
     */
    void setJiraKeyArray(int i, com.evbevex.fisheye.config1.JiraKeyType jiraKey);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "jiraKey" element
     */
    com.evbevex.fisheye.config1.JiraKeyType insertNewJiraKey(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "jiraKey" element
     */
    com.evbevex.fisheye.config1.JiraKeyType addNewJiraKey();
    
    /**
     * Removes the ith "jiraKey" element
     */
    void removeJiraKey(int i);
    
    /**
     * Gets the "name" value
     */
    java.lang.String getName();
    
    /**
     * Gets (as xml) the "name" value
     */
    org.apache.xmlbeans.XmlString xgetName();
    
    /**
     * True if has "name" value
     */
    boolean isSetName();
    
    /**
     * Sets the "name" value
     */
    void setName(java.lang.String name);
    
    /**
     * Sets (as xml) the "name" value
     */
    void xsetName(org.apache.xmlbeans.XmlString name);
    
    /**
     * Unsets the "name" value
     */
    void unsetName();
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Starts with no key entries and with name unset, so isSetName returns false. Each call to
         * addNewJiraKey then appends an entry that stays empty until its own setters are called.
         */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType newInstance() {
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        /**
         * Same empty instance, but created with caller-supplied XmlOptions. The loader comes from
         * the thread's context class loader, not from the loader that resolved type.
         */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType newInstance( XmlOptions options ) {
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // The string is XML text, not a path. For example, if the content holds two key
          // children, sizeOfJiraKeyArray returns 2, getJiraKeyArray(0) returns the first child and
          // getJiraKeyArray(1) returns the second, in document order.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Same text parsing, with caller-supplied options such as stripping whitespace or
          // comments during the load.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the file as bytes and takes the encoding from the document. IOException covers
          // an unreadable file, and XmlException covers XML that is not well-formed.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.io.File file, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same file loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Fetches the document from the URL before parsing it, so connection or access problems
          // appear as IOException.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.net.URL u, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same URL loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses raw bytes, so the character encoding is decided by the parser from the document
          // itself.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.io.InputStream is, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same byte-stream loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Parses characters that the Reader has already decoded, so the document's declared
          // encoding plays no part in reading them.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( java.io.Reader r, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same character-stream loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from a StAX reader. Only XmlException is declared here, with no
          // IOException.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Same StAX loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Builds the instance from an existing DOM document or element instead of from raw text.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( org.w3c.dom.Node node, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          // Same DOM loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Uses the XmlBeans library's own XMLInputStream event API, so the XMLStreamException
          // from that package can be thrown alongside XmlException.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraRepositoryMappingType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same XMLInputStream loading, with caller-supplied options.
          return (com.evbevex.fisheye.config1.JiraRepositoryMappingType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapper around the given event stream that checks the events against this
          // type as the caller reads them; no instance of this type is created.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same validating wrapper, with caller-supplied options.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraRepositoryMappingType.type, options );
        }
        
        /**
         * This private constructor is the only one, and the class is final, so Factory is reached
         * only through its static methods.
         */
        private Factory() { } // No instance of this class allowed
    }
}
