/*
 * Maps an XML complex type whose content is a repeated group element, each a GroupType, to Java
 * through Apache XMLBeans. The group children form an ordered sequence. getGroupArray returns all
 * of them and sizeOfGroupArray counts them. The indexed forms read, replace, insert or remove one
 * child by position, so after removeGroup(0) on three groups the former second group sits at
 * position 0. addNewGroup and insertNewGroup create an empty group in place and return it for
 * filling in. The type constant and the Factory methods bind new and parsed objects to this schema
 * type.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;

/**
 * An XML GroupListType.
 *
 * This is a complex type.
 */
public interface GroupListType extends org.apache.xmlbeans.XmlObject {
  /**
   * Resolved once when the interface initializes, from the same type-system name used by
   * GitConfigType, GitRepType and GroupType, so all of them depend on that one compiled schema.
   */
  org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) XmlBeans
          .typeSystemForClassLoader(GroupListType.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle(
              "grouplisttype6610type");

  /**
   * Gets array of all "group" elements
   */
  GroupType[] getGroupArray();

  /**
   * Gets ith "group" element
   */
  GroupType getGroupArray(int i);

  /**
   * Returns number of "group" element
   */
  int sizeOfGroupArray();

  /**
   * Sets array of all "group" element
   */
  void setGroupArray(GroupType[] groupArray);

  /**
   * Sets ith "group" element
   */
  void setGroupArray(int i, GroupType group);

  /**
   * Inserts and returns a new empty value (as xml) as the ith "group" element
   */
  GroupType insertNewGroup(int i);

  /**
   * Appends and returns a new empty value (as xml) as the last "group" element
   */
  GroupType addNewGroup();

  /**
   * Removes the ith "group" element
   */
  void removeGroup(int i);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    /**
     * Starts an empty list, with sizeOfGroupArray() of zero until groups are added.
     */
    public static GroupListType newInstance() {
      return (GroupListType) XmlBeans.getContextTypeLoader().newInstance(
          GroupListType.type, null);
    }

    /**
     * Like newInstance(), with the caller's XmlOptions passed through instead of null.
     */
    public static GroupListType newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (GroupListType) XmlBeans.getContextTypeLoader().newInstance(
          GroupListType.type, options);
    }

    /**
     * Parses XML text and casts the result to GroupListType, the type passed to the loader; syntax
     * errors throw XmlException.
     */
    public static GroupListType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          GroupListType.type, null);
    }

    public static GroupListType parse(java.lang.String xmlAsString,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          GroupListType.type, options);
    }

    /**
     * Reads the file from disk; an unreadable file raises IOException, bad XML raises
     * XmlException.
     */
    public static GroupListType parse(java.io.File file) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(file,
          GroupListType.type, null);
    }

    public static GroupListType parse(java.io.File file,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(file,
          GroupListType.type, options);
    }

    /**
     * Fetches the URL's content before parsing, so access failures arrive as IOException.
     */
    public static GroupListType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(u,
          GroupListType.type, null);
    }

    public static GroupListType parse(java.net.URL u,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(u,
          GroupListType.type, options);
    }

    /**
     * Parses raw bytes, letting the XML parser determine the character encoding.
     */
    public static GroupListType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(is,
          GroupListType.type, null);
    }

    public static GroupListType parse(java.io.InputStream is,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(is,
          GroupListType.type, options);
    }

    /**
     * Parses characters already decoded by the Reader.
     */
    public static GroupListType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(r,
          GroupListType.type, null);
    }

    public static GroupListType parse(java.io.Reader r,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(r,
          GroupListType.type, options);
    }

    /**
     * Builds the list from StAX events supplied by the reader.
     */
    public static GroupListType parse(javax.xml.stream.XMLStreamReader sr)
        throws org.apache.xmlbeans.XmlException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(sr,
          GroupListType.type, null);
    }

    public static GroupListType parse(javax.xml.stream.XMLStreamReader sr,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(sr,
          GroupListType.type, options);
    }

    /**
     * Binds an existing DOM node rather than text.
     */
    public static GroupListType parse(org.w3c.dom.Node node)
        throws org.apache.xmlbeans.XmlException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(node,
          GroupListType.type, null);
    }

    public static GroupListType parse(org.w3c.dom.Node node,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(node,
          GroupListType.type, options);
    }

    /**
     * Takes the XMLBeans stream type; its read errors come as XMLStreamException alongside
     * XmlException.
     */
    public static GroupListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(xis,
          GroupListType.type, null);
    }

    public static GroupListType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (GroupListType) XmlBeans.getContextTypeLoader().parse(xis,
          GroupListType.type, options);
    }

    /**
     * Returns a wrapping stream that validates events against this type as they are read, without
     * building a GroupListType.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
          GroupListType.type, null);
    }

    /**
     * Validating wrapper, with the caller's XmlOptions.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
          GroupListType.type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }
}
