/*
 * Binds an XML schema type to a Java interface backed by XmlBeans. The type holds five float
 * values named path, branch, tag, changeset and file revision, and each may be present or absent.
 * The nested Factory creates empty instances or parses XML from strings, files, URLs, byte and
 * character streams, StAX readers, DOM nodes and XmlBeans streams. Every call goes through the
 * XmlBeans context type loader with the schema type held in the type field. Each value offers
 * primitive and XmlFloat accessors plus isSet and unset, and the primitive getters cannot express
 * absence.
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

public interface QuicksearchReturntypes extends XmlObject {
    /**
     * Static creation and parsing entry points. Each result is the loader's XmlObject cast to
     * QuicksearchReturntypes, and the one-argument forms pass null options to get the loader's
     * defaults.
     */
    final class Factory {
        /**
         * Returns an empty instance of this schema type, with values to be added through the
         * setters.
         */
        public static QuicksearchReturntypes newInstance() {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().newInstance(QuicksearchReturntypes.type, null);
        }

        public static QuicksearchReturntypes newInstance(XmlOptions options) {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().newInstance(QuicksearchReturntypes.type, options);
        }

        private Factory() {
        } // No instance of this class allowed

        /**
         * Parses in-memory XML text. Malformed or rejected input is reported as XmlException, and
         * no IOException can arise because nothing outside is read.
         */
        public static QuicksearchReturntypes parse(String xmlAsString) throws XmlException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString,
                    QuicksearchReturntypes.type,
                    null);
        }

        public static QuicksearchReturntypes parse(String xmlAsString, XmlOptions options) throws XmlException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    xmlAsString,
                    QuicksearchReturntypes.type,
                    options);
        }

        /**
         * Opening or reading the file may fail, which is why IOException is declared in addition
         * to XmlException.
         */
        public static QuicksearchReturntypes parse(File file) throws XmlException, IOException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    file,
                    QuicksearchReturntypes.type,
                    null);
        }

        public static QuicksearchReturntypes parse(File file, XmlOptions options) throws XmlException, IOException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    file,
                    QuicksearchReturntypes.type,
                    options);
        }

        /**
         * Retrieves the document from the given URL, so retrieval errors show up as IOException.
         */
        public static QuicksearchReturntypes parse(URL u) throws XmlException, IOException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    u,
                    QuicksearchReturntypes.type,
                    null);
        }

        public static QuicksearchReturntypes parse(URL u, XmlOptions options) throws XmlException, IOException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    u,
                    QuicksearchReturntypes.type,
                    options);
        }

        /**
         * The parser decodes the raw bytes itself, while the Reader variants receive characters
         * already decoded.
         */
        public static QuicksearchReturntypes parse(InputStream is) throws XmlException, IOException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    is,
                    QuicksearchReturntypes.type,
                    null);
        }

        public static QuicksearchReturntypes parse(InputStream is, XmlOptions options) throws XmlException, IOException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    is,
                    QuicksearchReturntypes.type,
                    options);
        }

        public static QuicksearchReturntypes parse(Reader r) throws XmlException, IOException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    r,
                    QuicksearchReturntypes.type,
                    null);
        }

        public static QuicksearchReturntypes parse(Reader r, XmlOptions options) throws XmlException, IOException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    r,
                    QuicksearchReturntypes.type,
                    options);
        }

        /**
         * Builds the object from a javax StAX reader and declares only XmlException.
         */
        public static QuicksearchReturntypes parse(XMLStreamReader sr) throws XmlException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    sr,
                    QuicksearchReturntypes.type,
                    null);
        }

        public static QuicksearchReturntypes parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    sr,
                    QuicksearchReturntypes.type,
                    options);
        }

        /**
         * Converts a DOM node into this type instead of parsing text.
         */
        public static QuicksearchReturntypes parse(Node node) throws XmlException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    node,
                    QuicksearchReturntypes.type,
                    null);
        }

        public static QuicksearchReturntypes parse(Node node, XmlOptions options) throws XmlException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    node,
                    QuicksearchReturntypes.type,
                    options);
        }

        /**
         * Relies on the XmlBeans stream API, whose XMLStreamException is separate from the javax
         * class of that name.
         */
        public static QuicksearchReturntypes parse(XMLInputStream xis) throws XmlException, XMLStreamException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    xis,
                    QuicksearchReturntypes.type,
                    null);
        }

        public static QuicksearchReturntypes parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return (QuicksearchReturntypes) XmlBeans.getContextTypeLoader().parse(
                    xis,
                    QuicksearchReturntypes.type,
                    options);
        }

        /**
         * Produces a validating wrapper over the stream, checking events against this schema type
         * rather than building an instance.
         */
        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, QuicksearchReturntypes.type, null);
        }

        public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
            return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, QuicksearchReturntypes.type, options);
        }
    }

    /**
     * Resolved at interface initialization by finding a named handle in a compiled type system
     * through this interface's class loader. All Factory methods pass it to the loader, so each of
     * them depends on this lookup.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(
            QuicksearchReturntypes.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
            .resolveHandle("quicksearchreturntypes3221type");

    /**
     * getPath returns a primitive float that cannot signal absence, so isSetPath is the way to
     * tell a missing path from any stored number.
     */
    float getPath();

    XmlFloat xgetPath();

    boolean isSetPath();

    /**
     * setPath takes a plain float, whereas xsetPath accepts an XmlFloat node for callers already
     * holding the typed value.
     */
    void setPath(float path);

    void xsetPath(XmlFloat path);

    void unsetPath();

    /**
     * The branch value uses the same six-method shape as path. After unsetBranch, isSetBranch
     * reports absence.
     */
    float getBranch();

    XmlFloat xgetBranch();

    boolean isSetBranch();

    void setBranch(float branch);

    void xsetBranch(XmlFloat branch);

    void unsetBranch();

    /**
     * The tag value follows the same pattern, with XmlFloat in the x-prefixed forms.
     */
    float getTag();

    XmlFloat xgetTag();

    boolean isSetTag();

    void setTag(float tag);

    void xsetTag(XmlFloat tag);

    void unsetTag();

    /**
     * The changeset value keeps the same accessor set as the values above.
     */
    float getChangeset();

    XmlFloat xgetChangeset();

    boolean isSetChangeset();

    void setChangeset(float changeset);

    void xsetChangeset(XmlFloat changeset);

    void unsetChangeset();

    /**
     * The file-revision value is the last of the five and mirrors the others exactly.
     */
    float getFilerevision();

    XmlFloat xgetFilerevision();

    boolean isSetFilerevision();

    void setFilerevision(float filerevision);

    void xsetFilerevision(XmlFloat filerevision);

    void unsetFilerevision();
}
