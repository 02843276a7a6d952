package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML JiraProjectMappingType(@).
 *
 * This is a complex type.
 */
public interface JiraProjectMappingType extends XmlObject
{
    /**
     * The schema type resolves from the same type system handle as the other config1 types. If
     * that type system cannot be found through this interface's class loader, the whole interface
     * fails to load.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(JiraProjectMappingType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("jiraprojectmappingtype7598type");
    
    /**
     * Gets array of all "repository" elements
     */
    com.evbevex.fisheye.config1.JiraRepositoryMappingType[] getRepositoryArray();
    
    /**
     * Gets ith "repository" element
     */
    com.evbevex.fisheye.config1.JiraRepositoryMappingType getRepositoryArray(int i);
    
    /**
     * Returns number of "repository" element
     */
    int sizeOfRepositoryArray();
    
    /**
     * Sets array of all "repository" element
     */
    void setRepositoryArray(com.evbevex.fisheye.config1.JiraRepositoryMappingType[] repositoryArray);
    
    /**
     * Sets ith "repository" element
     */
    void setRepositoryArray(int i, com.evbevex.fisheye.config1.JiraRepositoryMappingType repository);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "repository" element
     */
    com.evbevex.fisheye.config1.JiraRepositoryMappingType insertNewRepository(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "repository" element
     */
    com.evbevex.fisheye.config1.JiraRepositoryMappingType addNewRepository();
    
    /**
     * Removes the ith "repository" element
     */
    void removeRepository(int i);
    
    /**
     * Gets array of all "crucibleProject" elements
     */
    com.evbevex.fisheye.config1.JiraCrucibleMappingType[] getCrucibleProjectArray();
    
    /**
     * Gets ith "crucibleProject" element
     */
    com.evbevex.fisheye.config1.JiraCrucibleMappingType getCrucibleProjectArray(int i);
    
    /**
     * Returns number of "crucibleProject" element
     */
    int sizeOfCrucibleProjectArray();
    
    /**
     * Sets array of all "crucibleProject" element
     */
    void setCrucibleProjectArray(com.evbevex.fisheye.config1.JiraCrucibleMappingType[] crucibleProjectArray);
    
    /**
     * Sets ith "crucibleProject" element
     */
    void setCrucibleProjectArray(int i, com.evbevex.fisheye.config1.JiraCrucibleMappingType crucibleProject);
    
    /**
     * Inserts and returns a new empty value (as xml) as the ith "crucibleProject" element
     */
    com.evbevex.fisheye.config1.JiraCrucibleMappingType insertNewCrucibleProject(int i);
    
    /**
     * Appends and returns a new empty value (as xml) as the last "crucibleProject" element
     */
    com.evbevex.fisheye.config1.JiraCrucibleMappingType addNewCrucibleProject();
    
    /**
     * Removes the ith "crucibleProject" element
     */
    void removeCrucibleProject(int i);
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * newInstance returns a mapping with zero "repository" and zero "crucibleProject"
         * elements. The size methods return 0 until the caller adds elements.
         */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType newInstance() {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        /**
         * The options go straight to the context type loader. A null value behaves the same as the
         * no-argument overload.
         */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType newInstance( XmlOptions options ) {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.lang.String xmlAsString ) throws org.apache.xmlbeans.XmlException {
          // Each parse overload resolves against this type, so a document whose root does not
          // match the schema type makes the loader raise XmlException. A cast failure is not what
          // signals the mismatch.
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        /**
         * This is the same as the single-argument string parse, except that the caller's options
         * decide how the loader parses.
         */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.lang.String xmlAsString, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.io.File file ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // File and URL inputs can fail with IOException before any XML is read, and with
          // XmlException once the content is parsed.
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.io.File file, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /** @param u the URL from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.net.URL u ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The URL is read through the context type loader. Any connection it opens is handled
          // inside the loader.
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.net.URL u, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /** @param is the InputStream from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.io.InputStream is ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // The stream is read through to the end of the document. Closing it remains the caller's
          // job.
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.io.InputStream is, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /** @param r the Reader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.io.Reader r ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader is read as characters that have already been decoded, so any encoding
          // declared in the XML prolog does not change how the characters are decoded.
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( java.io.Reader r, XmlOptions options ) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /** @param sr the XMLStreamReader from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( javax.xml.stream.XMLStreamReader sr ) throws org.apache.xmlbeans.XmlException {
          // Parsing from an XMLStreamReader starts at the reader's current position. It cannot
          // throw IOException, only XmlException.
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( javax.xml.stream.XMLStreamReader sr, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /** @param node the Node from which to load an xml document */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( org.w3c.dom.Node node ) throws org.apache.xmlbeans.XmlException {
          // Parsing from a DOM Node takes its content into a new instance of this type.
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( org.w3c.dom.Node node, XmlOptions options ) throws org.apache.xmlbeans.XmlException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /**
         * This overload takes the XMLBeans XMLInputStream type, not the javax.xml.stream type.
         * That is why it declares XMLStreamException from org.apache.xmlbeans.
         */
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        public static com.evbevex.fisheye.config1.JiraProjectMappingType parse( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.JiraProjectMappingType) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /**
         * The returned stream validates against JiraProjectMappingType while the caller reads from
         * it. Validation errors show up during reading, not when this method is called.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraProjectMappingType.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream( org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options ) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.JiraProjectMappingType.type, options );
        }
        
        /**
         * The private constructor keeps Factory from being instantiated. Its methods are all
         * static.
         */
        private Factory() { } // No instance of this class allowed
    }
}
