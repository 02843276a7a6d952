/*
 * Declares an XMLBeans-bound view of a repository configuration element that extends
 * RepositorySystemType. It adds typed access to an "updater" child, a "dir" string and an optional
 * "charset" string. The static type field resolves this element's schema type from a named
 * compiled type system, and every Factory method hands that schema type to the context type
 * loader. That loader either builds an empty instance or parses XML from a chosen source into an
 * instance that callers then read or edit through the accessors.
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
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Each element has a plain accessor pair and an x-prefixed pair that reads or writes the XmlString
 * node itself. The updater and charset elements also have isSet and unset methods. The dir element
 * has neither, so callers can't test for it or remove it through this interface.
 */
public interface CvsRepType extends RepositorySystemType {
  /**
   * This field is resolved once, when the interface is initialized. Every factory method below
   * passes it, so every created or parsed object is typed as this schema type rather than as a
   * generic XmlObject.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(CvsRepType.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("cvsreptype4c7etype");

  /**
   * Gets the "updater" element
   */
  CvsUpdaterType getUpdater();

  /**
   * True if has "updater" element
   */
  boolean isSetUpdater();

  /**
   * Sets the "updater" element
   */
  void setUpdater(CvsUpdaterType updater);

  /**
   * Appends and returns a new empty "updater" element
   */
  CvsUpdaterType addNewUpdater();

  /**
   * Unsets the "updater" element
   */
  void unsetUpdater();

  /**
   * Gets the "dir" element
   */
  String getDir();

  /**
   * Gets (as xml) the "dir" element
   */
  XmlString xgetDir();

  /**
   * Sets the "dir" element
   */
  void setDir(String dir);

  /**
   * Sets (as xml) the "dir" element
   */
  void xsetDir(XmlString dir);

  /**
   * Gets the "charset" element
   */
  String getCharset();

  /**
   * Gets (as xml) the "charset" element
   */
  XmlString xgetCharset();

  /**
   * True if has "charset" element
   */
  boolean isSetCharset();

  /**
   * Sets the "charset" element
   */
  void setCharset(String charset);

  /**
   * Sets (as xml) the "charset" element
   */
  void xsetCharset(XmlString charset);

  /**
   * Unsets the "charset" element
   */
  void unsetCharset();

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * Builds an empty instance using the loader's default behaviour, because null is passed for
     * options.
     */
    public static CvsRepType newInstance() {
      return (CvsRepType) XmlBeans.getContextTypeLoader().newInstance(CvsRepType.type, null);
    }

    /**
     * Same as the no-argument form, but the caller's options control how the new document is
     * created.
     */
    public static CvsRepType newInstance(XmlOptions options) {
      return (CvsRepType) XmlBeans.getContextTypeLoader().newInstance(CvsRepType.type, options);
    }

    /**
     * Parses the whole string as XML and casts the result to this interface. Malformed XML
     * surfaces as XmlException.
     */
    public static CvsRepType parse(String xmlAsString) throws XmlException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(xmlAsString, CvsRepType.type, null);
    }

    public static CvsRepType parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(xmlAsString, CvsRepType.type, options);
    }

    /**
     * Reads the file from disk, so read failures surface as IOException while malformed content
     * gives XmlException.
     */
    public static CvsRepType parse(File file) throws XmlException, IOException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(file, CvsRepType.type, null);
    }

    public static CvsRepType parse(File file, XmlOptions options) throws XmlException, IOException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(file, CvsRepType.type, options);
    }

    /**
     * Fetches the document from the URL, so connection or read failures raise IOException.
     */
    public static CvsRepType parse(URL u) throws XmlException, IOException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(u, CvsRepType.type, null);
    }

    public static CvsRepType parse(URL u, XmlOptions options) throws XmlException, IOException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(u, CvsRepType.type, options);
    }

    /**
     * Reads from the stream as given; this method doesn't close it.
     */
    public static CvsRepType parse(InputStream is) throws XmlException, IOException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(is, CvsRepType.type, null);
    }

    public static CvsRepType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(is, CvsRepType.type, options);
    }

    /**
     * Reads characters from the Reader, so the character decoding has already been done by whoever
     * built the Reader.
     */
    public static CvsRepType parse(Reader r) throws XmlException, IOException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(r, CvsRepType.type, null);
    }

    public static CvsRepType parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(r, CvsRepType.type, options);
    }

    /**
     * Consumes events from a StAX reader. No IOException is declared because the reader performs
     * its own I/O.
     */
    public static CvsRepType parse(XMLStreamReader sr) throws XmlException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(sr, CvsRepType.type, null);
    }

    public static CvsRepType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(sr, CvsRepType.type, options);
    }

    /**
     * Builds the XMLBeans object from an existing DOM node instead of raw text.
     */
    public static CvsRepType parse(Node node) throws XmlException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(node, CvsRepType.type, null);
    }

    public static CvsRepType parse(Node node, XmlOptions options) throws XmlException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(node, CvsRepType.type, options);
    }

    /**
     * Accepts the XMLBeans-specific stream type, whose read errors arrive as XMLStreamException.
     */
    public static CvsRepType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(xis, CvsRepType.type, null);
    }

    public static CvsRepType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (CvsRepType) XmlBeans.getContextTypeLoader().parse(xis, CvsRepType.type, options);
    }

    /**
     * Returns a stream that wraps the input and checks its events against this schema type as they
     * are read, instead of building an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CvsRepType.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CvsRepType.type, options);
    }

    /**
     * The private constructor means Factory is used only through its static methods.
     */
    private Factory() {
    } // No instance of this class allowed
  }
}
