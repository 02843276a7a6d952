/*
 * Binds an XML element type whose only declared accessors handle a visibility attribute with three
 * allowed strings: public, hidden and visibleToUsers. The outer type offers the full Factory for
 * creating and parsing instances. The nested Visibility type, an XmlString, has a smaller Factory
 * and an Enum table that maps each string to a fixed instance and int code. Accessors come in
 * pairs: the plain get and set work with Visibility.Enum values and the x-prefixed ones with the
 * Visibility XML object, while isSet and unset test for and remove the attribute.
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
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Extends plain XmlObject; the data is reached through the visibility accessors, not through
 * string methods on the element.
 */
public interface EmailVisibilityType extends XmlObject
{
    /**
     * Resolved once, on first use of the interface, from the compiled type system through this
     * interface's class loader; Visibility resolves its own type separately from the same system.
     */
    public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.evbevex.fisheye.config1.EmailVisibilityType.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("emailvisibilitytype9e9ftype");
    /**
     * Creates empty instances or parses XML into this type; every method passes type so that the
     * loader's result can be cast here.
     */
    public static final class Factory
    {
        public static com.evbevex.fisheye.config1.EmailVisibilityType newInstance()
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType newInstance(XmlOptions xmlOptions)
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions );
        }

        /**
         * s holds the XML text itself; malformed input raises XmlException.
         */
        public static com.evbevex.fisheye.config1.EmailVisibilityType parse( java.lang.String s, XmlOptions xmlOptions) throws XmlException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse(s, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        /**
         * Equivalent to the two-argument form with null options.
         */
        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(java.lang.String s)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( s, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        /**
         * File and URL overloads add IOException for failures while reading the source.
         */
        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(File file)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( file, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse( File file, XmlOptions xmlOptions )
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse(file, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(URL url)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( url, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse( URL url, XmlOptions xmlOptions )
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( url, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        /**
         * Byte input lets the parser determine the encoding; the Reader overloads take characters
         * that are already decoded.
         */
        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(InputStream inputStream)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( inputStream, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(InputStream inputStream, XmlOptions xmlOptions)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( inputStream, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(Reader reader)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( reader, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(Reader reader, XmlOptions xmlOptions)
                throws XmlException, IOException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( reader, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        /**
         * StAX input; only XmlException is declared.
         */
        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(XMLStreamReader xmlStreamReader)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse(xmlStreamReader, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(XMLStreamReader xmlStreamReader, XmlOptions xmlOptions)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( xmlStreamReader, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        /**
         * Reads from an existing DOM node rather than from text.
         */
        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(Node node)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(Node node, XmlOptions xmlOptions)
                throws XmlException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( node, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        /**
         * Takes the XMLBeans stream type, hence the extra XMLStreamException from
         * org.apache.xmlbeans.
         */
        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( xmlInputStream, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static com.evbevex.fisheye.config1.EmailVisibilityType parse(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
                throws XmlException, XMLStreamException
        {
            return (com.evbevex.fisheye.config1.EmailVisibilityType) XmlBeans.getContextTypeLoader().parse( xmlInputStream, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        /**
         * Wraps the stream so its events are checked against this type as they are read.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlInputStream, com.evbevex.fisheye.config1.EmailVisibilityType.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xmlInputStream, XmlOptions xmlOptions)
                throws XmlException, XMLStreamException
        {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xmlInputStream, com.evbevex.fisheye.config1.EmailVisibilityType.type, xmlOptions);
        }

        /**
         * Private: Factory only holds static methods.
         */
        private Factory() { }
    }

    /**
     * Returns the attribute as one of the three shared Enum instances, so callers can compare with
     * == against Visibility.PUBLIC and the others.
     */
    Visibility.Enum getVisibility();

    /**
     * Gives the attribute as a Visibility object, for when the XmlObject operations or the raw
     * string are needed.
     */
    Visibility xgetVisibility();

    /**
     * Lets callers tell an absent attribute apart from a present one before reading it.
     */
    boolean isSetVisibility();

    /**
     * Takes an Enum value; use the constants such as Visibility.HIDDEN rather than building
     * strings.
     */
    void setVisibility( Visibility.Enum anEnum);

    /**
     * Sets the attribute from a Visibility object, for instance one made with
     * Visibility.Factory.newValue.
     */
    void xsetVisibility(Visibility visibility);

    /**
     * Removes the attribute; the counterpart of isSetVisibility.
     */
    void unsetVisibility();

    /**
     * Nested simple type for the attribute value; as an XmlString, its text form and its enum form
     * describe the same content.
     */
    public static interface Visibility extends XmlString
    {
        /**
         * Its own schema type, resolved from the same type system identifier as the outer type but
         * with a different handle.
         */
        public static final SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader( com.evbevex.fisheye.config1.EmailVisibilityType.Visibility.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("visibility73adattrtype");
        /**
         * Fetching these forces Enum's static block to build the table first; each constant is the
         * table's own instance.
         */
        public static final Enum PUBLIC = Enum.forString("public");
        public static final Enum HIDDEN = Enum.forString("hidden");
        /**
         * The XML spelling is visibleToUsers in camel case; only that exact string maps to this
         * constant.
         */
        public static final Enum VISIBLE_TO_USERS = Enum.forString("visibleToUsers");
        /**
         * Codes mirror those passed to the Enum constructors: VISIBLE_TO_USERS.intValue() is 3,
         * matching INT_VISIBLE_TO_USERS, so switches on intValue() pick the right case.
         */
        static final int INT_PUBLIC = 1;
        static final int INT_HIDDEN = 2;
        static final int INT_VISIBLE_TO_USERS = 3;

        /**
         * Returns the content as one of the Enum instances.
         */
        StringEnumAbstractBase enumValue();

        /**
         * Replaces the content with the given enum's string.
         */
        void set(StringEnumAbstractBase enumValue);

        /**
         * Smaller than the outer Factory: only newValue and newInstance, with no parse methods.
         */
        public static final class Factory
        {
            /**
             * Builds a value straight from the schema type without the context loader;
             * newValue("hidden") yields content whose enumValue is HIDDEN.
             */
            public static com.evbevex.fisheye.config1.EmailVisibilityType.Visibility newValue( Object o)
            {
                return (com.evbevex.fisheye.config1.EmailVisibilityType.Visibility) EmailVisibilityType.Visibility.type.newValue(o);
            }

            /**
             * Empty instance with default options.
             */
            public static com.evbevex.fisheye.config1.EmailVisibilityType.Visibility newInstance()
            {
                return (com.evbevex.fisheye.config1.EmailVisibilityType.Visibility) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.EmailVisibilityType.Visibility.type, null);
            }

            public static com.evbevex.fisheye.config1.EmailVisibilityType.Visibility newInstance( XmlOptions xmlOptions)
            {
                return (com.evbevex.fisheye.config1.EmailVisibilityType.Visibility) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.EmailVisibilityType.Visibility.type, xmlOptions);
            }

            private Factory()
            {
            }
        }

        /**
         * One instance per allowed string; forString, forInt and readResolve all return the
         * instances stored in table, which keeps == comparisons valid.
         */
        public static final class Enum extends StringEnumAbstractBase
        {
            /**
             * Filled once in the static block and indexed by both string and int code.
             */
            public static final StringEnumAbstractBase.Table table;
            private static final long serialVersionUID = 1L;
            /**
             * Must stay equal to the INT_ constants in Visibility and to the constructor codes
             * below.
             */
            static final int INT_PUBLIC = 1;
            static final int INT_HIDDEN = 2;
            static final int INT_VISIBLE_TO_USERS = 3;

            /**
             * Exact, case-sensitive lookup: "visibleToUsers" finds VISIBLE_TO_USERS, while
             * "visibletousers" does not.
             */
            public static Enum forString( java.lang.String s)
            {
                return (Enum) table.forString(s);
            }

            /**
             * Lookup by code: forInt(1) returns PUBLIC.
             */
            public static Enum forInt(int i)
            {
                return (Enum) table.forInt(i);
            }

            /**
             * Private, so only the static block creates instances.
             */
            private Enum(java.lang.String s, int i)
            {
                super(s, i);
            }

            /**
             * On deserialization, replaces the read object with the table entry for its code, so
             * it is == to the matching constant.
             */
            private Object readResolve()
            {
                return forInt( intValue() );
            }

            /**
             * Codes run from 1 to 3; adding a value needs a constructor call here with a new code,
             * INT_ constants in both Enum and Visibility, and a public constant.
             */
            static
            {
                table = new StringEnumAbstractBase.Table(new Enum[]
                    {
                    new Enum("public", 1),
                    new Enum("hidden", 2),
                    new Enum("visibleToUsers", 3)
                });
            }
        }
    }
}
