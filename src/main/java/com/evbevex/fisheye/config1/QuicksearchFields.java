/*
 * Binds an XML schema type made of ten float values, each of which may be present or absent, to a
 * Java interface backed by XmlBeans. The values include comment, added line, removed line,
 * contents, filename, tag, author, branch and date. Instances are created or parsed through the
 * nested Factory. The Factory gives the XmlBeans context type loader the schema type stored in
 * type, together with any XmlOptions. Each value has six accessors: primitive and XmlFloat getters
 * and setters, a presence test and a removal. Because the getters return primitives, presence has
 * to be checked through the isSet methods.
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
import org.apache.xmlbeans.XmlFloat;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

public interface QuicksearchFields extends XmlObject {
    /**
     * Static helpers only. Each one casts the loader's XmlObject result to QuicksearchFields, and
     * the forms without options pass null so the loader's default settings apply.
     */
    final class Factory {
        /**
         * Creates an empty instance of the schema type, to be filled through the setters.
         */
        public static QuicksearchFields newInstance() {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().newInstance(QuicksearchFields.type, null);
        }

        public static QuicksearchFields newInstance(XmlOptions options) {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().newInstance(QuicksearchFields.type, options);
        }

        private Factory() {
        } // No instance of this class allowed

        /**
         * Parses XML text held in memory. Bad or rejected input is reported as XmlException, and
         * there is no IOException because no outside source is read.
         */
        public static QuicksearchFields parse(String xmlAsString) throws XmlException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString,
                    QuicksearchFields.type,
                    null);
        }

        public static QuicksearchFields parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString,
                    QuicksearchFields.type,
                    options);
        }

        /**
         * File input can fail while opening or reading, hence the extra IOException.
         */
        public static QuicksearchFields parse(File file) throws XmlException, IOException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    file,
                    QuicksearchFields.type,
                    null);
        }

        public static QuicksearchFields parse(File file, XmlOptions options) throws XmlException, IOException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    file,
                    QuicksearchFields.type,
                    options);
        }

        /**
         * Loads the document from a URL, so fetch failures come back as IOException.
         */
        public static QuicksearchFields parse(URL u) throws XmlException, IOException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    u,
                    QuicksearchFields.type,
                    null);
        }

        public static QuicksearchFields parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    u,
                    QuicksearchFields.type,
                    options);
        }

        /**
         * Raw bytes are decoded by the parser itself, whereas the Reader overloads receive
         * characters already decoded.
         */
        public static QuicksearchFields parse(InputStream is) throws XmlException, IOException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    is,
                    QuicksearchFields.type,
                    null);
        }

        public static QuicksearchFields parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    is,
                    QuicksearchFields.type,
                    options);
        }

        public static QuicksearchFields parse(Reader r) throws XmlException, IOException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    r,
                    QuicksearchFields.type,
                    null);
        }

        public static QuicksearchFields parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    r,
                    QuicksearchFields.type,
                    options);
        }

        /**
         * Reads from a javax StAX reader that the caller supplies, declaring only XmlException.
         */
        public static QuicksearchFields parse(XMLStreamReader sr) throws XmlException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    sr,
                    QuicksearchFields.type,
                    null);
        }

        public static QuicksearchFields parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    sr,
                    QuicksearchFields.type,
                    options);
        }

        /**
         * Converts an existing DOM node into this type without reparsing any text.
         */
        public static QuicksearchFields parse(Node node) throws XmlException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    node,
                    QuicksearchFields.type,
                    null);
        }

        public static QuicksearchFields parse(Node node, XmlOptions options) throws XmlException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    node,
                    QuicksearchFields.type,
                    options);
        }

        /**
         * This overload and its options twin use the XmlBeans stream package, whose
         * XMLStreamException is distinct from the javax one.
         */
        public static QuicksearchFields parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    xis,
                    QuicksearchFields.type,
                    null);
        }

        public static QuicksearchFields parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (QuicksearchFields) XmlBeans.getContextTypeLoader().parse(
                    xis,
                    QuicksearchFields.type,
                    options);
        }

        /**
         * Wraps the stream so its events are validated against this schema type as they pass
         * through, without producing an object.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, QuicksearchFields.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, QuicksearchFields.type, options);
        }
    }

    /**
     * Looked up once, when the interface is initialized, as a named handle in a compiled type
     * system reached through this interface's class loader. Every Factory method relies on it.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            QuicksearchFields.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
            .resolveHandle("quicksearchfieldsa959type");

    /**
     * getComment returns a primitive float, so an absent value cannot appear as null. Check
     * isSetComment first whenever absence matters.
     */
    float getComment();

    XmlFloat xgetComment();

    boolean isSetComment();

    /**
     * setComment takes a plain float, while xsetComment takes an XmlFloat node for callers already
     * holding the schema-typed value.
     */
    void setComment(float comment);

    void xsetComment(XmlFloat comment);

    void unsetComment();

    /**
     * The added-line and removed-line values form a pair with the same six-method shape as
     * comment.
     */
    float getAddedLine();

    XmlFloat xgetAddedLine();

    boolean isSetAddedLine();

    void setAddedLine(float addedLine);

    void xsetAddedLine(XmlFloat addedLine);

    void unsetAddedLine();

    float getRemovedLine();

    XmlFloat xgetRemovedLine();

    boolean isSetRemovedLine();

    void setRemovedLine(float removedLine);

    void xsetRemovedLine(XmlFloat removedLine);

    void unsetRemovedLine();

    /**
     * The contents value follows the same pattern; unsetContents removes it, so isSetContents then
     * reports absence.
     */
    float getContents();

    XmlFloat xgetContents();

    boolean isSetContents();

    void setContents(float contents);

    void xsetContents(XmlFloat contents);

    void unsetContents();

    /**
     * The filename value is stored as a float like the others, not as text.
     */
    float getFilename();

    XmlFloat xgetFilename();

    boolean isSetFilename();

    void setFilename(float filename);

    void xsetFilename(XmlFloat filename);

    void unsetFilename();

    float getCs();

    XmlFloat xgetCs();

    boolean isSetCs();

    void setCs(float cs);

    void xsetCs(XmlFloat cs);

    void unsetCs();

    /**
     * The tag, author, branch and date values repeat the same get, xget, isSet, set, xset and
     * unset set of accessors.
     */
    float getTag();

    XmlFloat xgetTag();

    boolean isSetTag();

    void setTag(float tag);

    void xsetTag(XmlFloat tag);

    void unsetTag();

    float getAuthor();

    XmlFloat xgetAuthor();

    boolean isSetAuthor();

    void setAuthor(float author);

    void xsetAuthor(XmlFloat author);

    void unsetAuthor();

    float getBranch();

    XmlFloat xgetBranch();

    boolean isSetBranch();

    void setBranch(float branch);

    void xsetBranch(XmlFloat branch);

    void unsetBranch();

    /**
     * The date value is also a float here, so no date or time parsing takes place in these
     * accessors.
     */
    float getDate();

    XmlFloat xgetDate();

    boolean isSetDate();

    void setDate(float date);

    void xsetDate(XmlFloat date);

    void unsetDate();
}
