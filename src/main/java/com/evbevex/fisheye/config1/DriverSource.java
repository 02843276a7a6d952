/*
 * Binds an XML string type whose enumeration has two entries, user and bundled. Each allowed value
 * is a single Enum instance kept in a lookup table that maps both its string and its int code. The
 * USER and BUNDLED constants are fetched from that table, and INT_USER and INT_BUNDLED mirror the
 * codes for switch statements. Values are created or parsed through Factory, which passes the
 * resolved schema type to XMLBeans, and are read or written as enums through enumValue and set.
 */
package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.StringEnumAbstractBase;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extends XmlString, so the raw text stays available through the string accessors while enumValue
 * gives the typed view.
 */
public interface DriverSource extends XmlString
{
    /**
     * Resolved at interface initialization from the compiled type system through this interface's
     * class loader; Factory.newValue and every parse depend on it.
     */
    public static final SchemaType type = (SchemaType)XmlBeans.typeSystemForClassLoader(DriverSource.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("driversource59d2type");
    /**
     * Looking up USER forces Enum's static block to run first, so the table exists before
     * forString is called; the result is the very instance stored in the table.
     */
    public static final Enum USER = com.evbevex.fisheye.config1.DriverSource.Enum.forString("user");
    public static final Enum BUNDLED = com.evbevex.fisheye.config1.DriverSource.Enum.forString("bundled");
    /**
     * These codes must equal the ints passed to the Enum constructors in the static block:
     * BUNDLED.intValue() is 2, which is INT_BUNDLED, so a switch on intValue() reaches the right
     * case.
     */
    static final int INT_USER = 1;
    static final int INT_BUNDLED = 2;
    public static final class Factory
    {
        /**
         * Converts a Java value through the schema type directly, without the context type loader;
         * for example newValue("user") gives a value whose enumValue is USER.
         */
        public static DriverSource newValue(Object obj)
        {
            return (DriverSource)DriverSource.type.newValue(obj);
        }

        /**
         * Makes an empty instance with default options.
         */
        public static DriverSource newInstance()
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().newInstance(DriverSource.type, null);
        }

        public static DriverSource newInstance(XmlOptions xmloptions)
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().newInstance(DriverSource.type, xmloptions);
        }

        /**
         * The string is XML text, not the bare word user; malformed input raises XmlException.
         */
        public static DriverSource parse(String s, XmlOptions xmloptions)
            throws XmlException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(s, DriverSource.type, xmloptions);
        }

        public static DriverSource parse(String s)
            throws XmlException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(s, DriverSource.type, null);
        }

        /**
         * File and URL forms add IOException for read failures.
         */
        public static DriverSource parse(File file)
            throws XmlException, IOException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(file, DriverSource.type, null);
        }

        public static DriverSource parse(File file, XmlOptions xmloptions)
            throws XmlException, IOException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(file, DriverSource.type, xmloptions);
        }

        public static DriverSource parse(URL url)
            throws XmlException, IOException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(url, DriverSource.type, null);
        }

        public static DriverSource parse(URL url, XmlOptions xmloptions)
            throws XmlException, IOException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(url, DriverSource.type, xmloptions);
        }

        public static DriverSource parse(InputStream inputstream)
            throws XmlException, IOException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(inputstream, DriverSource.type, null);
        }

        public static DriverSource parse(InputStream inputstream, XmlOptions xmloptions)
            throws XmlException, IOException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(inputstream, DriverSource.type, xmloptions);
        }

        public static DriverSource parse(Reader reader)
            throws XmlException, IOException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(reader, DriverSource.type, null);
        }

        public static DriverSource parse(Reader reader, XmlOptions xmloptions)
            throws XmlException, IOException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(reader, DriverSource.type, xmloptions);
        }

        public static DriverSource parse(XMLStreamReader xmlstreamreader)
            throws XmlException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(xmlstreamreader, DriverSource.type, null);
        }

        public static DriverSource parse(XMLStreamReader xmlstreamreader, XmlOptions xmloptions)
            throws XmlException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(xmlstreamreader, DriverSource.type, xmloptions);
        }

        public static DriverSource parse(Node node)
            throws XmlException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(node, DriverSource.type, null);
        }

        public static DriverSource parse(Node node, XmlOptions xmloptions)
            throws XmlException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(node, DriverSource.type, xmloptions);
        }

        /**
         * Uses the XMLBeans stream types, which add XMLStreamException from org.apache.xmlbeans.
         */
        public static DriverSource parse(XMLInputStream xmlinputstream)
            throws XmlException, XMLStreamException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(xmlinputstream, DriverSource.type, null);
        }

        public static DriverSource parse(XMLInputStream xmlinputstream, XmlOptions xmloptions)
            throws XmlException, XMLStreamException
        {
            return (DriverSource)XmlBeans.getContextTypeLoader().parse(xmlinputstream, DriverSource.type, xmloptions);
        }

        /**
         * Returns a stream that checks events against this type while they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, DriverSource.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlinputstream, XmlOptions xmloptions)
            throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xmlinputstream, DriverSource.type, xmloptions);
        }

        /**
         * Private so Factory is never instantiated.
         */
        private Factory()
        {
        }
    }

    /**
     * One instance per allowed value; identity comparison works because forString, forInt and
     * readResolve all hand back the instances held in table.
     */
    public static final class Enum extends StringEnumAbstractBase
    {
        /**
         * Indexed by both string and int code; assigned once in the static block below and final
         * afterwards.
         */
        public static final StringEnumAbstractBase.Table table;
        /**
         * Works with readResolve so serialized values come back as the shared instances.
         */
        private static final long serialVersionUID = 1L;
        /**
         * Copies of the outer INT_ constants; all four must agree with the constructor codes in
         * the static block.
         */
        static final int INT_USER = 1;
        static final int INT_BUNDLED = 2;

        /**
         * Exact string lookup, so case matters: "user" finds USER but "User" does not.
         */
        public static Enum forString(String s)
        {
            return (Enum)table.forString(s);
        }

        /**
         * Lookup by code: forInt(2) returns BUNDLED.
         */
        public static Enum forInt(int i)
        {
            return (Enum)table.forInt(i);
        }

        /**
         * Private so no code outside Enum can make more instances than the static block does.
         */
        private Enum(String s, int i)
        {
            super(s, i);
        }

        /**
         * Runs on deserialization and swaps the freshly read object for the table instance with
         * the same code, so a deserialized value is == to USER or BUNDLED.
         */
        private Object readResolve()
        {
            return forInt(intValue());
        }

        /**
         * Builds the table when Enum is first used; adding a value means a new constructor call
         * here with a new code, a matching INT_ constant in both places and a public constant in
         * the interface.
         */
        static 
        {
            table = new StringEnumAbstractBase.Table(new Enum[] {
                new Enum("user", 1), new Enum("bundled", 2)
            });
        }
    }


    /**
     * Returns the current text as one of the table instances, for example USER when the content is
     * user.
     */
    public abstract StringEnumAbstractBase enumValue();

    /**
     * Stores the given enum's string as the content; pass DriverSource.Enum values such as
     * BUNDLED.
     */
    public abstract void set(StringEnumAbstractBase stringenumabstractbase);
}
