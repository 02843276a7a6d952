/*
 * Declares the XMLBeans binding for an updater element that holds a cvs child typed CvsUpdaterType
 * and a polled child typed PolledUpdaterType. The static type field is resolved once from a
 * compiled schema type system, and every Factory method hands that type to the context type loader
 * so the result can be cast to this interface. Callers create an empty instance with newInstance,
 * or read one with parse from text, a file, a URL, a stream, a reader, a StAX reader or a DOM
 * node. They then read or build the children through the get, set and addNew methods.
 */
package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extends XmlObject, so the generic XmlObject operations such as validation, copying and cursor
 * access apply alongside the accessors below.
 */
public interface DefaultUpdaterType extends XmlObject
{
    /**
     * Looked up when the interface is first initialized: the type system is loaded through this
     * interface's own class loader, and the handle selects this type inside it. Every Factory
     * method depends on it, so the compiled schema resources must be reachable from that loader.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.evbevex.fisheye.config1.DefaultUpdaterType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("defaultupdatertype1373type");
    /**
     * Static entry points for making instances; the overloads differ only in the input source and
     * in whether XmlOptions are given.
     */
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.DefaultUpdaterType newInstance()
        {
            // Goes through the thread's context type loader; null options mean XMLBeans defaults.
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType newInstance(XmlOptions xmlOptions)
        {
            // A null xmlOptions behaves exactly like the no-argument form, which passes null
            // itself.
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions );
        }

        /**
         * s holds the XML text itself, not a path or URL; malformed XML surfaces as XmlException.
         */
        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse( java.lang.String s, XmlOptions xmlOptions) throws XmlException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse(s, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        /**
         * Same as the two-argument form with null options.
         */
        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(java.lang.String s)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( s, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        /**
         * File and URL forms add IOException for failures while reading the source, separate from
         * XmlException for bad content.
         */
        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(File file)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse( File file, XmlOptions xmlOptions )
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse(file, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        /**
         * Opens the URL and parses what it returns, with the same split of errors as the File
         * form.
         */
        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(URL url)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( url, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse( URL url, XmlOptions xmlOptions )
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( url, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        /**
         * Byte input, so the parser works out the character encoding; the Reader overloads take
         * characters that are already decoded.
         */
        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(InputStream inputStream)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( inputStream, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(InputStream inputStream, XmlOptions xmlOptions)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( inputStream, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(Reader reader)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( reader, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(Reader reader, XmlOptions xmlOptions)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( reader, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        /**
         * Accepts a javax.xml.stream reader; unlike the XMLInputStream overloads below, it
         * declares only XmlException.
         */
        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(XMLStreamReader xmlStreamReader)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(XMLStreamReader xmlStreamReader, XmlOptions xmlOptions)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( xmlStreamReader, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        /**
         * Builds the object from an existing DOM node instead of re-reading text.
         */
        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(Node node)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(Node node, XmlOptions xmlOptions)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        /**
         * XMLInputStream here is the XMLBeans streaming type, not the StAX one used above, which
         * is why the extra XMLStreamException also comes from org.apache.xmlbeans.
         */
        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( xmlInputStream, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static com.evbevex.fisheye.config1.DefaultUpdaterType parse(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
                throws XmlException, XMLStreamException
        {
            return (com.evbevex.fisheye.config1.DefaultUpdaterType) XmlBeans.getContextTypeLoader().parse( xmlInputStream, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        /**
         * Wraps the given stream so its events are checked against this type as they are read,
         * rather than producing an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlInputStream, com.evbevex.fisheye.config1.DefaultUpdaterType.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlInputStream, com.evbevex.fisheye.config1.DefaultUpdaterType.type, xmlOptions);
        }

        /**
         * Private so Factory cannot be instantiated; only its static methods are meant to be used.
         */
        private Factory() { }
    }

    /**
     * The cvs child is reached three ways: get reads it, set replaces it from another
     * CvsUpdaterType, and addNew creates an empty one and returns it for filling in. No isSet or
     * unset is declared for this child, unlike the visibility attribute in EmailVisibilityType.
     */
    CvsUpdaterType getCvs();

    void setCvs( CvsUpdaterType cvsUpdaterType );

    CvsUpdaterType addNewCvs();

    /**
     * The polled child follows the same get, set and addNew pattern as cvs.
     */
    PolledUpdaterType getPolled();

    void setPolled( com.evbevex.fisheye.config1.PolledUpdaterType polledUpdaterType );

    PolledUpdaterType addNewPolled();
}
