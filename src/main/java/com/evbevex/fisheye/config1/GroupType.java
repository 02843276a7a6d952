/*
 * Maps an XML complex type carrying one name string to Java through Apache XMLBeans; GroupListType
 * holds its group children as instances of this type. getName and setName work on the value as a
 * Java String, while xgetName and xsetName work on the XmlString that holds it. The type constant
 * resolves this schema type through the interface's class loader. The Factory methods create or
 * parse instances bound to that type through the thread's context type loader. Each comes as a
 * pair of overloads, one with default options and one with caller-supplied XmlOptions.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;

/**
 * An XML GroupType.
 *
 * This is a complex type.
 */
public interface GroupType extends org.apache.xmlbeans.XmlObject {
  /**
   * Evaluated once at interface initialization; each Factory method passes this value as the
   * expected type, so changing the handle string affects all of them.
   */
  org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) XmlBeans
          .typeSystemForClassLoader(GroupType.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle(
              "grouptype2a8etype");

  /**
   * Gets the "name" value
   */
  java.lang.String getName();

  /**
   * Gets (as xml) the "name" value
   */
  org.apache.xmlbeans.XmlString xgetName();

  /**
   * Sets the "name" value
   */
  void setName(java.lang.String name);

  /**
   * Sets (as xml) the "name" value
   */
  void xsetName(org.apache.xmlbeans.XmlString name);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    /**
     * Gives a detached GroupType with no name set; GroupListType.addNewGroup, by contrast, creates
     * one already inside a list.
     */
    public static GroupType newInstance() {
      return (GroupType) XmlBeans.getContextTypeLoader().newInstance(GroupType.type,
          null);
    }

    /**
     * Passes the caller's XmlOptions instead of null.
     */
    public static GroupType newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (GroupType) XmlBeans.getContextTypeLoader().newInstance(GroupType.type,
          options);
    }

    /**
     * Parses a string whose content is this type; XmlException signals malformed XML.
     */
    public static GroupType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          GroupType.type, null);
    }

    public static GroupType parse(java.lang.String xmlAsString,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          GroupType.type, options);
    }

    /**
     * Reads the named file; IOException covers access failures and XmlException covers parse
     * failures.
     */
    public static GroupType parse(java.io.File file) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(file,
          GroupType.type, null);
    }

    public static GroupType parse(java.io.File file,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(file,
          GroupType.type, options);
    }

    /**
     * Reads whatever the URL points to before parsing.
     */
    public static GroupType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(u,
          GroupType.type, null);
    }

    public static GroupType parse(java.net.URL u,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(u,
          GroupType.type, options);
    }

    /**
     * Parses bytes, so the XML parser decides the encoding.
     */
    public static GroupType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(is,
          GroupType.type, null);
    }

    public static GroupType parse(java.io.InputStream is,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(is,
          GroupType.type, options);
    }

    /**
     * Parses characters the Reader has already decoded.
     */
    public static GroupType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(r,
          GroupType.type, null);
    }

    public static GroupType parse(java.io.Reader r,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(r,
          GroupType.type, options);
    }

    /**
     * Consumes StAX events from the reader.
     */
    public static GroupType parse(javax.xml.stream.XMLStreamReader sr)
        throws org.apache.xmlbeans.XmlException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(sr,
          GroupType.type, null);
    }

    public static GroupType parse(javax.xml.stream.XMLStreamReader sr,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(sr,
          GroupType.type, options);
    }

    /**
     * Binds the given DOM node to this type.
     */
    public static GroupType parse(org.w3c.dom.Node node)
        throws org.apache.xmlbeans.XmlException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(node,
          GroupType.type, null);
    }

    public static GroupType parse(org.w3c.dom.Node node,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(node,
          GroupType.type, options);
    }

    /**
     * Uses the XMLBeans stream API, which adds XMLStreamException to the declared failures.
     */
    public static GroupType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(xis,
          GroupType.type, null);
    }

    public static GroupType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (GroupType) XmlBeans.getContextTypeLoader().parse(xis,
          GroupType.type, options);
    }

    /**
     * Wraps the stream so its events are validated against GroupType as they pass, returning a
     * stream rather than an instance.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
          GroupType.type, null);
    }

    /**
     * Same validating wrapper, with caller options.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
          GroupType.type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }
}
