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
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Typed view of the CVS updater settings: one historyfile element and an optional pollPeriod
 * attribute. pollPeriod is kept as a plain string, and no time unit or format is checked here.
 */
public interface CvsUpdaterType extends XmlObject {
  /**
   * Resolved from the same type system handle as the other config1 types. A different handle would
   * bind this interface to a different schema.
   */
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(CvsUpdaterType.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("cvsupdatertypecd52type");

  /**
   * Gets the "historyfile" element
   */
  Historyfile getHistoryfile();

  /**
   * Sets the "historyfile" element
   */
  void setHistoryfile(Historyfile historyfile);

  /**
   * Appends and returns a new empty "historyfile" element
   */
  Historyfile addNewHistoryfile();

  /**
   * Gets the "pollPeriod" attribute
   */
  String getPollPeriod();

  /**
   * Gets (as xml) the "pollPeriod" attribute
   */
  XmlString xgetPollPeriod();

  /**
   * True if has "pollPeriod" attribute
   */
  boolean isSetPollPeriod();

  /**
   * Sets the "pollPeriod" attribute
   */
  void setPollPeriod(String pollPeriod);

  /**
   * Sets (as xml) the "pollPeriod" attribute
   */
  void xsetPollPeriod(XmlString pollPeriod);

  /**
   * Unsets the "pollPeriod" attribute
   */
  void unsetPollPeriod();

  /**
   * Nested element type for historyfile. The file and fullScanPeriod attributes have no isSet or
   * unset methods, while stripPrefix does; this matches the interface defining isSet and unset
   * only for stripPrefix.
   */
  public interface Historyfile extends XmlObject {
    /**
     * The handle names an element-local type, which is why it differs in form from the top-level
     * type handles.
     */
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(Historyfile.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("historyfilec1ceelemtype");

    /**
     * Gets the "file" attribute
     */
    String getFile();

    /**
     * Gets (as xml) the "file" attribute
     */
    XmlString xgetFile();

    /**
     * Sets the "file" attribute
     */
    void setFile(String file);

    /**
     * Sets (as xml) the "file" attribute
     */
    void xsetFile(XmlString file);

    /**
     * Gets the "fullScanPeriod" attribute
     */
    String getFullScanPeriod();

    /**
     * Gets (as xml) the "fullScanPeriod" attribute
     */
    XmlString xgetFullScanPeriod();

    /**
     * Sets the "fullScanPeriod" attribute
     */
    void setFullScanPeriod(String fullScanPeriod);

    /**
     * Sets (as xml) the "fullScanPeriod" attribute
     */
    void xsetFullScanPeriod(XmlString fullScanPeriod);

    /**
     * Gets the "stripPrefix" attribute
     */
    String getStripPrefix();

    /**
     * Gets (as xml) the "stripPrefix" attribute
     */
    XmlString xgetStripPrefix();

    /**
     * True if has "stripPrefix" attribute
     */
    boolean isSetStripPrefix();

    /**
     * Sets the "stripPrefix" attribute
     */
    void setStripPrefix(String stripPrefix);

    /**
     * Sets (as xml) the "stripPrefix" attribute
     */
    void xsetStripPrefix(XmlString stripPrefix);

    /**
     * Unsets the "stripPrefix" attribute
     */
    void unsetStripPrefix();

    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
      /**
       * Historyfile offers only newInstance methods and no parse methods. A historyfile is
       * therefore built in code or reached through a parsed CvsUpdaterType.
       */
      public static Historyfile newInstance() {
        return (Historyfile) XmlBeans.getContextTypeLoader().newInstance(Historyfile.type, null);
      }

      public static Historyfile newInstance(XmlOptions options) {
        return (Historyfile) XmlBeans.getContextTypeLoader().newInstance(Historyfile.type, options);
      }

      /**
       * The private constructor prevents instances of this holder class.
       */
      private Factory() {
      } // No instance of this class allowed
    }
  }

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */

  public static final class Factory {
    /**
     * With null options the context type loader's defaults apply. The cast is valid because the
     * instance is created for CvsUpdaterType.type.
     */
    public static CvsUpdaterType newInstance() {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().newInstance(CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType newInstance(XmlOptions options) {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().newInstance(CvsUpdaterType.type, options);
    }

    /**
     * Parsing checks that the document's root matches CvsUpdaterType.type. Malformed input raises
     * XmlException.
     */
    public static CvsUpdaterType parse(String xmlAsString) throws XmlException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(xmlAsString, CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(xmlAsString, CvsUpdaterType.type, options);
    }

    /**
     * Overloads that read from a file, URL, stream or reader may also throw IOException.
     */
    public static CvsUpdaterType parse(File file) throws XmlException, IOException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(file, CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType parse(File file, XmlOptions options) throws XmlException, IOException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(file, CvsUpdaterType.type, options);
    }

    public static CvsUpdaterType parse(URL u) throws XmlException, IOException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(u, CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType parse(URL u, XmlOptions options) throws XmlException, IOException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(u, CvsUpdaterType.type, options);
    }

    public static CvsUpdaterType parse(InputStream is) throws XmlException, IOException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(is, CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(is, CvsUpdaterType.type, options);
    }

    public static CvsUpdaterType parse(Reader r) throws XmlException, IOException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(r, CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(r, CvsUpdaterType.type, options);
    }

    public static CvsUpdaterType parse(XMLStreamReader sr) throws XmlException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(sr, CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(sr, CvsUpdaterType.type, options);
    }

    public static CvsUpdaterType parse(Node node) throws XmlException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(node, CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType parse(Node node, XmlOptions options) throws XmlException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(node, CvsUpdaterType.type, options);
    }

    /**
     * XMLInputStream input may also raise XMLStreamException.
     */
    public static CvsUpdaterType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(xis, CvsUpdaterType.type, null);
    }

    public static CvsUpdaterType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (CvsUpdaterType) XmlBeans.getContextTypeLoader().parse(xis, CvsUpdaterType.type, options);
    }

    /**
     * This returns a stream that checks events against CvsUpdaterType.type as they pass through,
     * without building an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CvsUpdaterType.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, CvsUpdaterType.type, options);
    }

    /**
     * Only static use of this class is intended.
     */
    private Factory() {
    } // No instance of this class allowed
  }
}
