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
 * Typed view of the database configuration: a connection element, an optional parameters attribute
 * and a required type attribute limited to the values listed in Type.
 */
public interface DatabaseType extends XmlObject {
  SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(DatabaseType.class.getClassLoader(),
          "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("databasetype5ca0type");

  /**
   * Gets the "connection" element
   */
  ConnectionType getConnection();

  /**
   * Sets the "connection" element
   */
  void setConnection(ConnectionType connection);

  /**
   * Appends and returns a new empty "connection" element
   */
  ConnectionType addNewConnection();

  /**
   * Gets the "parameters" attribute
   */
  String getParameters();

  /**
   * Gets (as xml) the "parameters" attribute
   */
  XmlString xgetParameters();

  /**
   * True if has "parameters" attribute
   */
  boolean isSetParameters();

  /**
   * Sets the "parameters" attribute
   */
  void setParameters(String parameters);

  /**
   * Sets (as xml) the "parameters" attribute
   */
  void xsetParameters(XmlString parameters);

  /**
   * Unsets the "parameters" attribute
   */
  void unsetParameters();

  /**
   * Gets the "type" attribute
   */
  Type.Enum getType();

  /**
   * Gets (as xml) the "type" attribute
   */
  Type xgetType();

  /**
   * Sets the "type" attribute
   */
  void setType(Type.Enum type);

  /**
   * Sets (as xml) the "type" attribute
   */
  void xsetType(Type type);

  /**
   * The type attribute is a string restricted to a fixed set of values. The values it accepts are
   * exactly the entries in Enum.table.
   */
  public interface Type extends XmlString {
    SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(Type.class.getClassLoader(),
            "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("typebe7aattrtype");

    /**
     * Returns the shared Enum constant for the current text, so comparing it with == against the
     * constants below works.
     */
    StringEnumAbstractBase enumValue();

    void set(StringEnumAbstractBase e);

    /**
     * These constants are looked up through forString, so each one is the same object held in
     * Enum.table. A string missing from the table would leave its constant null.
     */
    static final Enum HSQL = Enum.forString("hsql");
    static final Enum MYSQL = Enum.forString("mysql");
    static final Enum POSTGRESQL = Enum.forString("postgresql");
    static final Enum ORACLE = Enum.forString("oracle");
    static final Enum SQLSERVER_2005 = Enum.forString("sqlserver2005");
    static final Enum SQLSERVER_2008 = Enum.forString("sqlserver2008");
    static final Enum SQLSERVER_2012 = Enum.forString("sqlserver2012");

    /**
     * These copy Enum's int codes so that switch statements can use Type.INT_*. Each must stay
     * equal to its counterpart in Enum.
     */
    static final int INT_HSQL = Enum.INT_HSQL;
    static final int INT_MYSQL = Enum.INT_MYSQL;
    static final int INT_POSTGRESQL = Enum.INT_POSTGRESQL;
    static final int INT_ORACLE = Enum.INT_ORACLE;
    static final int INT_SQLSERVER_2005 = Enum.INT_SQLSERVER_2005;
    static final int INT_SQLSERVER_2008 = Enum.INT_SQLSERVER_2008;
    static final int INT_SQLSERVER_2012 = Enum.INT_SQLSERVER_2012;

    /**
     * Enumeration value class for com.evbevex.fisheye.config1.DatabaseType$Type.
     * These enum values can be used as follows:
     * <pre>
     * enum.toString(); // returns the string value of the enum
     * enum.intValue(); // returns an int value, useful for switches
     * // e.g., case Enum.INT_HSQL
     * Enum.forString(s); // returns the enum value for a string
     * Enum.forInt(i); // returns the enum value for an int
     * </pre>
     * Enumeration objects are immutable singleton objects that
     * can be compared using == object equality. They have no
     * public constructor. See the constants defined within this
     * class for all the valid values.
     */
    static final class Enum extends StringEnumAbstractBase {
      /**
       * Returns the enum value for a string, or null if none.
       */
      public static Enum forString(String s) {
        // Returns null for a string not in the table; the match is exact, so "HSQL" does not find
        // hsql.
        return (Enum) table.forString(s);
      }

      /**
       * Returns the enum value corresponding to an int, or null if none.
       */
      public static Enum forInt(int i) {
        // Returns null for any code outside 1 to 7.
        return (Enum) table.forInt(i);
      }

      private Enum(String s, int i) {
        super(s, i);
      }

      /**
       * The codes run from 1 to 7 in the order of the table. Existing numbers should not be
       * changed, because readResolve and any switch statements on them depend on the same code
       * meaning the same value.
       */
      static final int INT_HSQL = 1;
      static final int INT_MYSQL = 2;
      static final int INT_POSTGRESQL = 3;
      static final int INT_ORACLE = 4;
      static final int INT_SQLSERVER_2005 = 5;
      static final int INT_SQLSERVER_2008 = 6;
      static final int INT_SQLSERVER_2012 = 7;

      /**
       * This table is the single source of string-to-code mappings. A new value needs an entry
       * here, an INT_ code, and matching constants in Type.
       */
      public static final StringEnumAbstractBase.Table table = new StringEnumAbstractBase.Table(new Enum[]{
              new Enum("hsql", INT_HSQL),
              new Enum("mysql", INT_MYSQL),
              new Enum("postgresql", INT_POSTGRESQL),
              new Enum("oracle", INT_ORACLE),
              new Enum("sqlserver2005", INT_SQLSERVER_2005),
              new Enum("sqlserver2008", INT_SQLSERVER_2008),
              new Enum("sqlserver2012", INT_SQLSERVER_2012),
      });
      private static final long serialVersionUID = 1L;

      /**
       * Deserialisation would otherwise create a second copy of the constant and break ==
       * comparison. Mapping the code back through forInt returns the shared instance instead.
       */
      private Object readResolve() {
        return forInt(intValue());
      }
    }


    /**
     * A factory class with static methods for creating instances
     * of this type.
     */

    public static final class Factory {
      /**
       * Builds a Type from a plain value, such as the string "mysql". Whether a value outside the
       * listed set is rejected here or only on validation depends on XmlBeans.
       */
      public static Type newValue(Object obj) {
        return (Type) type.newValue(obj);
      }

      public static Type newInstance() {
        return (Type) XmlBeans.getContextTypeLoader().newInstance(Type.type, null);
      }

      public static Type newInstance(XmlOptions options) {
        return (Type) XmlBeans.getContextTypeLoader().newInstance(Type.type, options);
      }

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
     * This creates an empty DatabaseType. The connection and type values it requires are not
     * present until they are set.
     */
    public static DatabaseType newInstance() {
      return (DatabaseType) XmlBeans.getContextTypeLoader().newInstance(DatabaseType.type, null);
    }

    public static DatabaseType newInstance(XmlOptions options) {
      return (DatabaseType) XmlBeans.getContextTypeLoader().newInstance(DatabaseType.type, options);
    }

    /**
     * Parsing checks that the root matches DatabaseType.type. Malformed XML raises XmlException.
     */
    public static DatabaseType parse(String xmlAsString) throws XmlException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(xmlAsString, DatabaseType.type, null);
    }

    public static DatabaseType parse(String xmlAsString, XmlOptions options) throws XmlException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(xmlAsString, DatabaseType.type, options);
    }

    /**
     * Overloads that read external input may also throw IOException.
     */
    public static DatabaseType parse(File file) throws XmlException, IOException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(file, DatabaseType.type, null);
    }

    public static DatabaseType parse(File file, XmlOptions options) throws XmlException, IOException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(file, DatabaseType.type, options);
    }

    public static DatabaseType parse(URL u) throws XmlException, IOException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(u, DatabaseType.type, null);
    }

    public static DatabaseType parse(URL u, XmlOptions options) throws XmlException, IOException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(u, DatabaseType.type, options);
    }

    public static DatabaseType parse(InputStream is) throws XmlException, IOException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(is, DatabaseType.type, null);
    }

    public static DatabaseType parse(InputStream is, XmlOptions options) throws XmlException, IOException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(is, DatabaseType.type, options);
    }

    public static DatabaseType parse(Reader r) throws XmlException, IOException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(r, DatabaseType.type, null);
    }

    public static DatabaseType parse(Reader r, XmlOptions options) throws XmlException, IOException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(r, DatabaseType.type, options);
    }

    public static DatabaseType parse(XMLStreamReader sr) throws XmlException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(sr, DatabaseType.type, null);
    }

    public static DatabaseType parse(XMLStreamReader sr, XmlOptions options) throws XmlException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(sr, DatabaseType.type, options);
    }

    public static DatabaseType parse(Node node) throws XmlException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(node, DatabaseType.type, null);
    }

    public static DatabaseType parse(Node node, XmlOptions options) throws XmlException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(node, DatabaseType.type, options);
    }

    /**
     * XMLInputStream input may also raise XMLStreamException.
     */
    public static DatabaseType parse(XMLInputStream xis) throws XmlException, XMLStreamException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(xis, DatabaseType.type, null);
    }

    public static DatabaseType parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return (DatabaseType) XmlBeans.getContextTypeLoader().parse(xis, DatabaseType.type, options);
    }

    /**
     * This validates events against DatabaseType.type as the stream is consumed, without building
     * an object.
     */
    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DatabaseType.type, null);
    }

    public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException {
      return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, DatabaseType.type, options);
    }

    /**
     * The private constructor keeps Factory a holder of static methods only.
     */
    private Factory() {
    } // No instance of this class allowed
  }
}
