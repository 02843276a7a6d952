/*
 * Models an XML schema type that carries one optional string property, repositoriesRoot, and gives
 * typed ways to create or read instances of it. Each Factory method passes the interface's static
 * type field to the XmlBeans context type loader. The loader builds or parses the content and
 * returns an XmlObject, which is cast back to this interface. getRepositoriesRoot reads the
 * property as a plain String and xgetRepositoriesRoot reads it as an XmlString.
 * isSetRepositoriesRoot reports whether the property is present and unsetRepositoriesRoot removes
 * it, so callers can test presence before trusting the getter. setRepositoriesRoot and
 * xsetRepositoriesRoot mirror the two getters, and the x form takes a value that is already typed.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;

/**
 * An XML type.
 * Java type: com.evbevex.fisheye.config1.RepositoryManagement
 *
 * Automatically generated - do not modify.
 */
public interface RepositoryManagement extends XmlObject
{
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    public static final class Factory
    {
        /**
         * Creates an empty instance with the loader's default options. Nothing has set
         * repositoriesRoot yet, so isSetRepositoriesRoot reports false until a setter runs on the
         * new object.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement newInstance() {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }

        /**
         * Works like the no-argument form but forwards the caller's XmlOptions to the loader. The
         * no-argument form is this same call with null options.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement newInstance(XmlOptions options) {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }

        /**
         * Parses XML text held in a String against this type. If the text is malformed, or the
         * loader cannot read the content as this type, the call throws XmlException.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.lang.String xmlAsString) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        /**
         * Takes the same text as the one-argument form, with caller-supplied options such as
         * parser settings.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.lang.String xmlAsString,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( xmlAsString, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        /**
         * Opens and parses a file. IOException covers failures to open or read it, and
         * XmlException covers problems with its content, so catch them separately when the caller
         * needs to tell the two apart.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.io.File file) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.io.File file,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        /**
         * Fetches the document from the URL before parsing it. The call can therefore block on the
         * network and fails with IOException when the resource cannot be read.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.net.URL u) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.net.URL u,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( u, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        /**
         * Parses from a byte stream and leaves the character decoding to the XML parser.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.io.InputStream is) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.io.InputStream is,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( is, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        /**
         * Parses from a character stream. The Reader has already decoded the characters, so the
         * encoding named in any XML declaration plays no part in how the text is read.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.io.Reader r) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(java.io.Reader r,XmlOptions options) throws XmlException, java.io.IOException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( r, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        /**
         * Accepts a StAX XMLStreamReader, so code that already streams XML can hand it over
         * without turning it back into text. This overload declares only XmlException.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(javax.xml.stream.XMLStreamReader sr,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( sr, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        /**
         * Builds the instance from a DOM node that is already in memory, such as a Document or an
         * Element.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(org.w3c.dom.Node node) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(org.w3c.dom.Node node,XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        /**
         * Parses from the XmlBeans XMLInputStream API. Besides XmlException, it can fail with that
         * API's own XMLStreamException.
         */
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        
        public static com.evbevex.fisheye.config1.RepositoryManagement parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.RepositoryManagement) XmlBeans.getContextTypeLoader().parse( xis, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        /**
         * Returns a stream, not an instance, unlike the parse methods. The given stream is wrapped
         * so that its events are checked against this type as the caller reads them.
         */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositoryManagement.type, null );
        }
        
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options)
            throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, com.evbevex.fisheye.config1.RepositoryManagement.type, options );
        }
        
        private Factory() { } // No instance of this class allowed
    }

    /**
     * Resolved once, when the interface is initialized. It loads the compiled schema type system
     * through this interface's own class loader and then looks up the type by its handle. Every
     * Factory method depends on this field, so the system name and the handle must match the
     * compiled schema resources on the class path.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        XmlBeans.typeSystemForClassLoader(RepositoryManagement.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("repositorymanagement16c8type");
        
    /**
     * Gets the "repositoriesRoot" value
     */
    java.lang.String getRepositoriesRoot();
    
    /**
     * Gets (as xml) the "repositoriesRoot" value
     */
    org.apache.xmlbeans.XmlString xgetRepositoriesRoot();
    
    /**
     * True if has "repositoriesRoot" value
     */
    boolean isSetRepositoriesRoot();
    
    /**
     * Sets the "repositoriesRoot" value
     */
    void setRepositoriesRoot(java.lang.String repositoriesRoot);
    
    /**
     * Sets (as xml) the "repositoriesRoot" value
     */
    void xsetRepositoriesRoot(org.apache.xmlbeans.XmlString repositoriesRoot);
    
    /**
     * Unsets the "repositoriesRoot" value
     */
    void unsetRepositoriesRoot();
}
