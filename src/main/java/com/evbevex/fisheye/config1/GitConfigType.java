/*
 * Binds one XML complex type carrying a single gitExecutable string to Java through Apache
 * XMLBeans. The type constant looks up this type's SchemaType in a compiled schema type system
 * reached through the interface's own class loader. Each Factory method hands that constant to the
 * thread's context type loader, so new and parsed objects are typed as this schema type. The value
 * can be read or written as a Java String, or through xget and xset as the XmlString that holds
 * it. Factory methods come in pairs: one passes null options, meaning library defaults, and one
 * forwards the caller's XmlOptions.
 */
package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;

/**
 * An XML GitConfigType.
 *
 * This is a complex type.
 */
public interface GitConfigType extends org.apache.xmlbeans.XmlObject {
  /**
   * Implicitly public static final, so the lookup runs once, when the interface is initialized.
   * Every Factory method depends on this value, and the type-system name and handle must match
   * compiled schema resources visible to this class loader.
   */
  org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) XmlBeans
          .typeSystemForClassLoader(GitConfigType.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle(
              "gitconfigtype5bb9type");

  /**
   * Gets the "gitExecutable" value
   */
  java.lang.String getGitExecutable();

  /**
   * Gets (as xml) the "gitExecutable" value
   */
  org.apache.xmlbeans.XmlString xgetGitExecutable();

  /**
   * Sets the "gitExecutable" value
   */
  void setGitExecutable(java.lang.String gitExecutable);

  /**
   * Sets (as xml) the "gitExecutable" value
   */
  void xsetGitExecutable(org.apache.xmlbeans.XmlString gitExecutable);

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    /**
     * Creates an empty, detached instance; getContextTypeLoader works from the current thread's
     * context class loader, so the result depends on the loader that thread has set.
     */
    public static GitConfigType newInstance() {
      return (GitConfigType) XmlBeans.getContextTypeLoader().newInstance(
          GitConfigType.type, null);
    }

    /**
     * Same as the no-argument form, but forwards the caller's XmlOptions instead of null.
     */
    public static GitConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (GitConfigType) XmlBeans.getContextTypeLoader().newInstance(
          GitConfigType.type, options);
    }

    /**
     * Parses the whole string as XML bound to this type and casts the result; malformed input
     * raises XmlException.
     */
    public static GitConfigType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          GitConfigType.type, null);
    }

    public static GitConfigType parse(java.lang.String xmlAsString,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
          GitConfigType.type, options);
    }

    /**
     * Reads and parses the file; access failures surface as IOException and XML errors as
     * XmlException.
     */
    public static GitConfigType parse(java.io.File file) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(file,
          GitConfigType.type, null);
    }

    public static GitConfigType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(file,
          GitConfigType.type, options);
    }

    /**
     * Reads the resource the URL points to, so network or file-access errors surface as
     * IOException.
     */
    public static GitConfigType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(u,
          GitConfigType.type, null);
    }

    public static GitConfigType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(u,
          GitConfigType.type, options);
    }

    /**
     * Parses raw bytes, leaving character-encoding detection to the XML parser.
     */
    public static GitConfigType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(is,
          GitConfigType.type, null);
    }

    public static GitConfigType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(is,
          GitConfigType.type, options);
    }

    /**
     * Parses characters the Reader has already decoded, so the Reader's own decoding applies.
     */
    public static GitConfigType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException,
        java.io.IOException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(r,
          GitConfigType.type, null);
    }

    public static GitConfigType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(r,
          GitConfigType.type, options);
    }

    /**
     * Builds the instance from the events of a StAX reader.
     */
    public static GitConfigType parse(javax.xml.stream.XMLStreamReader sr)
        throws org.apache.xmlbeans.XmlException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(sr,
          GitConfigType.type, null);
    }

    public static GitConfigType parse(javax.xml.stream.XMLStreamReader sr,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(sr,
          GitConfigType.type, options);
    }

    /**
     * Binds the content of an existing DOM node to this type instead of reading text.
     */
    public static GitConfigType parse(org.w3c.dom.Node node)
        throws org.apache.xmlbeans.XmlException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(node,
          GitConfigType.type, null);
    }

    public static GitConfigType parse(org.w3c.dom.Node node,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(node,
          GitConfigType.type, options);
    }

    /**
     * Uses the XMLBeans XMLInputStream API, whose read errors are reported as its
     * XMLStreamException.
     */
    public static GitConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(xis,
          GitConfigType.type, null);
    }

    public static GitConfigType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
        org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (GitConfigType) XmlBeans.getContextTypeLoader().parse(xis,
          GitConfigType.type, options);
    }

    /**
     * Wraps the stream so events read from it are checked against this type; no GitConfigType
     * instance is built.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
          GitConfigType.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
        org.apache.xmlbeans.XmlOptions options)
        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
          GitConfigType.type, options);
    }

    private Factory() {
    } // No instance of this class allowed
  }
}
