/*
 * Declares the typed XML view of a commit-message syntax setting with two optional values: a start
 * date held as XmlDate or Calendar, and a syntax choice restricted to two strings. The nested
 * Syntax type carries that restriction, and its Enum class holds the only two allowed values, each
 * paired with an int for switch statements, with a table mapping strings and ints to those
 * singletons. The outer Factory creates or parses whole instances, while Syntax.Factory builds
 * single values of the restricted type. Both type fields resolve handles in the same named type
 * system.
 */
package com.evbevex.fisheye.config1;

import java.io.File;
import java.io.IOException;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlOptions;

/**
 * Extends XmlObject directly rather than a shared configuration base type, so it carries only the
 * two properties below.
 */
public interface CommitMessageSyntaxType extends org.apache.xmlbeans.XmlObject
{
    /**
     * Looked up once at interface initialization under this type's handle; the outer Factory
     * passes it to every call.
     */
    public static final SchemaType type = (SchemaType)
        XmlBeans.typeSystemForClassLoader(
            CommitMessageSyntaxType.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
            .resolveHandle("commitmessagesyntaxtype99fatype");

    /**
     * The start date is exposed as Calendar through getWikiSyntaxStartDate and as XmlDate through
     * the x form; being optional, isSetWikiSyntaxStartDate tells absence apart from a stored date.
     */
    java.util.Calendar getWikiSyntaxStartDate();

    org.apache.xmlbeans.XmlDate xgetWikiSyntaxStartDate();

    boolean isSetWikiSyntaxStartDate();

    void setWikiSyntaxStartDate(java.util.Calendar wikiSyntaxStartDate);

    void xsetWikiSyntaxStartDate(org.apache.xmlbeans.XmlDate wikiSyntaxStartDate);

    void unsetWikiSyntaxStartDate();

    /**
     * getSyntax returns the Enum singleton, comparable with ==, while xgetSyntax returns the XML
     * value object of type Syntax.
     */
    com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax.Enum getSyntax();

    com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax xgetSyntax();

    boolean isSetSyntax();

    /**
     * setSyntax takes only Enum constants, so a string other than plain or wiki cannot be stored
     * through it.
     */
    void setSyntax(com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax.Enum syntax);

    void xsetSyntax(com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax syntax);

    /**
     * After unsetSyntax, isSetSyntax reports false until a new value is set.
     */
    void unsetSyntax();

    /**
     * A string type restricted to the enumeration values below.
     */
    public interface Syntax extends org.apache.xmlbeans.XmlString
    {
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */

        public static final class Factory
        {
            /**
             * Converts an arbitrary object into a value of the restricted Syntax type through that
             * SchemaType, not through the context loader that newInstance uses.
             */
            public static com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax newValue(java.lang.Object obj) {
              return (com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax) com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax.type.newValue( obj ); }

            public static com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax newInstance() {
              // Creates an empty Syntax value for the caller to fill with set.
              return (com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax.type, null ); }

            public static com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax newInstance(XmlOptions options) {
              return (com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax) XmlBeans.getContextTypeLoader().newInstance( com.evbevex.fisheye.config1.CommitMessageSyntaxType.Syntax.type, options ); }

            private Factory() { } // No instance of this class allowed
        }

        /**
         * Resolved separately from the outer type, under its own handle in the same type system.
         */
        public static final SchemaType type = (SchemaType)
            XmlBeans.typeSystemForClassLoader(
                Syntax.class.getClassLoader(),
                "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
                .resolveHandle("syntax6357attrtype");

        /**
         * enumValue returns the current value as the shared enum base class, and set accepts one,
         * so callers pass PLAIN or WIKI.
         */
        org.apache.xmlbeans.StringEnumAbstractBase enumValue();
        void set(org.apache.xmlbeans.StringEnumAbstractBase e);

        /**
         * Calling Enum.forString triggers initialization of Enum, which builds its table first, so
         * PLAIN and WIKI are the very objects held in that table rather than new ones.
         */
        static final Enum PLAIN = Enum.forString( "plain" );
        static final Enum WIKI = Enum.forString( "wiki" );

        /**
         * Re-exported int codes, so a switch on enumValue().intValue() can use Syntax.INT_PLAIN
         * (1) or INT_WIKI (2) without naming the Enum class.
         */
        static final int INT_PLAIN = Enum.INT_PLAIN;
        static final int INT_WIKI = Enum.INT_WIKI;

        /**
         * Enumeration value class for com.evbevex.fisheye.config1.CommitMessageSyntaxType$Syntax.
         * These enum values can be used as follows:
         * <pre>
         * enum.toString(); // returns the string value of the enum
         * enum.intValue(); // returns an int value, useful for switches
         * // e.g., case Enum.INT_PLAIN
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
             * Private, so the two instances built in the table are the only ones, which is what
             * makes == comparison valid.
             */
            private Enum(java.lang.String s, int i)
                { super(s, i); }

            /**
             * Codes start at 1; forInt with any other number, such as 0 or 3, finds no entry.
             */
            static final int INT_PLAIN = 1;
            static final int INT_WIKI = 2;

            /**
             * The table indexes each Enum by both its string and its int, which is how forString
             * and forInt resolve, e.g. forString("wiki") finds the entry with int 2, the same
             * object as WIKI; a new allowed value needs an entry here, a new INT constant and
             * matching Syntax constants.
             */
            public static final org.apache.xmlbeans.StringEnumAbstractBase.Table table =
                new org.apache.xmlbeans.StringEnumAbstractBase.Table
            (
                new Enum[]
                {
                    new Enum("plain", INT_PLAIN),
                    new Enum("wiki", INT_WIKI),
                }
            );
            /**
             * Declared explicitly so the serialized form does not depend on a computed default.
             */
            private static final long serialVersionUID = 1L;
            /**
             * Deserialization would otherwise produce a fresh object; readResolve swaps it for the
             * table singleton with the same int, so a deserialized wiki value becomes WIKI again
             * and == keeps working.
             */
            private java.lang.Object readResolve() { return forInt(intValue()); } 
        }
    }

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory
    {
        /**
         * Creates an empty instance with neither property set.
         */
        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType newInstance() {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().newInstance( CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType newInstance(XmlOptions options) {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().newInstance( CommitMessageSyntaxType.type, options );
        }

        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(java.lang.String xmlAsString) throws XmlException {
          // Parses XML text as this type; the remaining overloads differ only in the source they
          // read and whether options are given, and the one-argument forms pass null options.
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( xmlAsString, CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(java.lang.String xmlAsString, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( xmlAsString, CommitMessageSyntaxType.type, options );
        }

        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(File file) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( file, CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(File file, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( file, CommitMessageSyntaxType.type, options );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(java.net.URL u) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( u, CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(java.net.URL u, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( u, CommitMessageSyntaxType.type, options );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(java.io.InputStream is) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( is, CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(java.io.InputStream is, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( is, CommitMessageSyntaxType.type, options );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(java.io.Reader r) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( r, CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(java.io.Reader r, XmlOptions options) throws XmlException, IOException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( r, CommitMessageSyntaxType.type, options );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(javax.xml.stream.XMLStreamReader sr) throws XmlException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( sr, CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(javax.xml.stream.XMLStreamReader sr, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( sr, CommitMessageSyntaxType.type, options );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(org.w3c.dom.Node node) throws XmlException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( node, CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(org.w3c.dom.Node node, XmlOptions options) throws XmlException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( node, CommitMessageSyntaxType.type, options );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( xis, CommitMessageSyntaxType.type, null );
        }

        public static com.evbevex.fisheye.config1.CommitMessageSyntaxType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return (com.evbevex.fisheye.config1.CommitMessageSyntaxType) XmlBeans.getContextTypeLoader().parse( xis, CommitMessageSyntaxType.type, options );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Returns a wrapped stream that validates events against this type as the caller reads
          // them, without building an object.
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CommitMessageSyntaxType.type, null );
        }

        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, XmlOptions options) throws XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, CommitMessageSyntaxType.type, options );
        }

        private Factory() { } // No instance of this class allowed
    }
}
