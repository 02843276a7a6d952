package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.XmlBeans;

/**
 * An XML GitRepType.
 *
 * This is a complex type.
 */
public interface GitRepType extends RepositorySystemType {
  /**
   * Schema type for a git repository entry, resolved once through this interface's class loader
   * from the same type system as the other config1 types. It extends RepositorySystemType, so an
   * instance can be used wherever that type is expected. updater, passwordAuth and sshAuth are
   * optional single elements: set replaces the element, addNew creates an empty one, and unset
   * removes it. location has no isSet or unset accessor and is treated as always present. path,
   * blocksize, commandTimeout and renames can be unset, so test isSet before relying on them.
   * blocksize is an XmlNonNegativeInteger held as a BigInteger, so zero is valid, negative values
   * fail validation, and large values cannot overflow. commandTimeout is a plain string, and
   * nothing here checks its format.
   */
  org.apache.xmlbeans.SchemaType type =
      (org.apache.xmlbeans.SchemaType) XmlBeans
          .typeSystemForClassLoader(GitRepType.class.getClassLoader(),
              "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle(
              "gitreptypea270type");

  /**
   * Gets the "updater" element
   */
  PolledUpdaterType getUpdater();

  /**
   * True if has "updater" element
   */
  boolean isSetUpdater();

  /**
   * Sets the "updater" element
   */
  void setUpdater(PolledUpdaterType updater);

  /**
   * Appends and returns a new empty "updater" element
   */
  PolledUpdaterType addNewUpdater();

  /**
   * Unsets the "updater" element
   */
  void unsetUpdater();

  /**
   * Gets the "passwordAuth" element
   */
  PasswordAuthenticationType getPasswordAuth();

  /**
   * True if has "passwordAuth" element
   */
  boolean isSetPasswordAuth();

  /**
   * Sets the "passwordAuth" element
   */
  void setPasswordAuth(PasswordAuthenticationType passwordAuth);

  /**
   * Appends and returns a new empty "passwordAuth" element
   */
  PasswordAuthenticationType addNewPasswordAuth();

  /**
   * Unsets the "passwordAuth" element
   */
  void unsetPasswordAuth();

  /**
   * Gets the "sshAuth" element
   */
  SshKeyAuthenticationType getSshAuth();

  /**
   * True if has "sshAuth" element
   */
  boolean isSetSshAuth();

  /**
   * Sets the "sshAuth" element
   */
  void setSshAuth(SshKeyAuthenticationType sshAuth);

  /**
   * Appends and returns a new empty "sshAuth" element
   */
  SshKeyAuthenticationType addNewSshAuth();

  /**
   * Unsets the "sshAuth" element
   */
  void unsetSshAuth();

  /**
   * Gets the "location" value
   */
  java.lang.String getLocation();

  /**
   * Gets (as xml) the "location" value
   */
  org.apache.xmlbeans.XmlString xgetLocation();

  /**
   * Sets the "location" value
   */
  void setLocation(java.lang.String location);

  /**
   * Sets (as xml) the "location" value
   */
  void xsetLocation(org.apache.xmlbeans.XmlString location);

  /**
   * Gets the "path" value
   */
  java.lang.String getPath();

  /**
   * Gets (as xml) the "path" value
   */
  org.apache.xmlbeans.XmlString xgetPath();

  /**
   * True if has "path" value
   */
  boolean isSetPath();

  /**
   * Sets the "path" value
   */
  void setPath(java.lang.String path);

  /**
   * Sets (as xml) the "path" value
   */
  void xsetPath(org.apache.xmlbeans.XmlString path);

  /**
   * Unsets the "path" value
   */
  void unsetPath();

  /**
   * Gets the "blocksize" value
   */
  java.math.BigInteger getBlocksize();

  /**
   * Gets (as xml) the "blocksize" value
   */
  org.apache.xmlbeans.XmlNonNegativeInteger xgetBlocksize();

  /**
   * True if has "blocksize" value
   */
  boolean isSetBlocksize();

  /**
   * Sets the "blocksize" value
   */
  void setBlocksize(java.math.BigInteger blocksize);

  /**
   * Sets (as xml) the "blocksize" value
   */
  void xsetBlocksize(org.apache.xmlbeans.XmlNonNegativeInteger blocksize);

  /**
   * Unsets the "blocksize" value
   */
  void unsetBlocksize();

  /**
   * Gets the "commandTimeout" value
   */
  java.lang.String getCommandTimeout();

  /**
   * Gets (as xml) the "commandTimeout" value
   */
  org.apache.xmlbeans.XmlString xgetCommandTimeout();

  /**
   * True if has "commandTimeout" value
   */
  boolean isSetCommandTimeout();

  /**
   * Sets the "commandTimeout" value
   */
  void setCommandTimeout(java.lang.String commandTimeout);

  /**
   * Sets (as xml) the "commandTimeout" value
   */
  void xsetCommandTimeout(org.apache.xmlbeans.XmlString commandTimeout);

  /**
   * Unsets the "commandTimeout" value
   */
  void unsetCommandTimeout();

  /**
   * Gets the "renames" value
   */
  RenameOptions.Enum getRenames();

  /**
   * Gets (as xml) the "renames" value
   */
  RenameOptions xgetRenames();

  /**
   * True if has "renames" value
   */
  boolean isSetRenames();

  /**
   * Sets the "renames" value
   */
  void setRenames(RenameOptions.Enum renames);

  /**
   * Sets (as xml) the "renames" value
   */
  void xsetRenames(RenameOptions renames);

  /**
   * Unsets the "renames" value
   */
  void unsetRenames();

  /**
   * A factory class with static methods for creating instances
   * of this type.
   */
  public static final class Factory {
    /**
     * Starts empty, with location unset even though it has no unset accessor. Fill it in before
     * validating or saving.
     */
    public static GitRepType newInstance() {
      return (GitRepType) XmlBeans.getContextTypeLoader().newInstance(GitRepType.type, null);
    }

    /**
     * Same as newInstance(), with options. Passing null gives the defaults.
     */
    public static GitRepType newInstance(org.apache.xmlbeans.XmlOptions options) {
      return (GitRepType) XmlBeans.getContextTypeLoader().newInstance(GitRepType.type, options);
    }

    /**
     * Parses XML text as a git repository entry and reports malformed input as XmlException.
     */
    public static GitRepType parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(xmlAsString, GitRepType.type, null);
    }

    public static GitRepType parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(xmlAsString, GitRepType.type, options);
    }

    /**
     * The File, URL, stream and reader overloads differ only in their source. Read failures are
     * IOException and content errors are XmlException.
     */
    public static GitRepType parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(file, GitRepType.type, null);
    }

    public static GitRepType parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(file, GitRepType.type, options);
    }

    public static GitRepType parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(u, GitRepType.type, null);
    }

    public static GitRepType parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(u, GitRepType.type, options);
    }

    public static GitRepType parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(is, GitRepType.type, null);
    }

    public static GitRepType parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(is, GitRepType.type, options);
    }

    public static GitRepType parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(r, GitRepType.type, null);
    }

    public static GitRepType parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(r, GitRepType.type, options);
    }

    /**
     * Reads from a StAX reader, which does its own I/O, so only XmlException is declared.
     */
    public static GitRepType parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(sr, GitRepType.type, null);
    }

    public static GitRepType parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(sr, GitRepType.type, options);
    }

    /**
     * Parses from an existing DOM node rather than from text.
     */
    public static GitRepType parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(node, GitRepType.type, null);
    }

    public static GitRepType parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(node, GitRepType.type, options);
    }

    /**
     * Takes XMLBeans' own XMLInputStream, whose XMLStreamException is not the javax.xml.stream
     * class.
     */
    public static GitRepType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(xis, GitRepType.type, null);
    }

    public static GitRepType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return (GitRepType) XmlBeans.getContextTypeLoader().parse(xis, GitRepType.type, options);
    }

    /**
     * Returns a stream that checks content against GitRepType while it is read. It does not build
     * an instance.
     */
    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GitRepType.type, null);
    }

    public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, GitRepType.type, options);
    }

    /**
     * Static holder only, so the private constructor blocks instantiation.
     */
    private Factory() {
    } // No instance of this class allowed
  }
}
