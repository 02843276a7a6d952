package com.evbevex.crucible.metrics1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.math.BigInteger;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlInteger;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * The value kind of a field: "integer", "string" and "boolean" are each optional. "string" and
 * "boolean" are EmptyElement, so only their presence is meaningful, while "integer" can also carry
 * bounds.
 */
public interface FieldTypes extends XmlObject
{
	/**
	 * Looked up once through this interface's class loader. The nested Integer type resolves its
	 * own handle from the same type system.
	 */
	SchemaType type = (SchemaType)
			XmlBeans.typeSystemForClassLoader(FieldTypes.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("fieldtypesc021type");

	/**
	 * Gets the "integer" element
	 */
	Integer getInteger();

	/**
	 * True if has "integer" element
	 */
	boolean isSetInteger();

	/**
	 * Sets the "integer" element
	 */
	void setInteger(Integer xinteger);

	/**
	 * Appends and returns a new empty "integer" element
	 */
	Integer addNewInteger();

	/**
	 * Unsets the "integer" element
	 */
	void unsetInteger();

	/**
	 * Gets the "string" element
	 */
	EmptyElement getString();

	/**
	 * True if has "string" element
	 */
	boolean isSetString();

	/**
	 * Sets the "string" element
	 */
	void setString(EmptyElement string);

	/**
	 * Appends and returns a new empty "string" element
	 */
	EmptyElement addNewString();

	/**
	 * Unsets the "string" element
	 */
	void unsetString();

	/**
	 * Gets the "boolean" element
	 */
	EmptyElement getBoolean();

	/**
	 * True if has "boolean" element
	 */
	boolean isSetBoolean();

	/**
	 * Sets the "boolean" element
	 */
	void setBoolean(EmptyElement xboolean);

	/**
	 * Appends and returns a new empty "boolean" element
	 */
	EmptyElement addNewBoolean();

	/**
	 * Unsets the "boolean" element
	 */
	void unsetBoolean();

	/**
	 * Integer field type with optional "min" and "max" bounds.
	 */
	public static interface Integer extends EmptyElement
	{
		/**
		 * Separate handle from FieldTypes.type; the Integer Factory passes this one, so a mismatch
		 * would produce objects of the wrong type.
		 */
		SchemaType type = (SchemaType)
				XmlBeans.typeSystemForClassLoader(Integer.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("integerba4belemtype");

		/**
		 * Gets "max"
		 */
		BigInteger getMax();

		/**
		 * Gets (as xml) "max"
		 */
		XmlInteger xgetMax();

		/**
		 * True if has "max"
		 */
		boolean isSetMax();

		/**
		 * Sets "max"
		 */
		void setMax(BigInteger max);

		/**
		 * Sets (as xml) "max"
		 */
		void xsetMax(XmlInteger max);

		/**
		 * Unsets "max"
		 */
		void unsetMax();

		/**
		 * Gets "min"
		 */
		BigInteger getMin();

		/**
		 * Gets (as xml) "min"
		 */
		XmlInteger xgetMin();

		/**
		 * True if has "min"
		 */
		boolean isSetMin();

		/**
		 * Sets "min"
		 */
		void setMin(BigInteger min);

		/**
		 * Sets (as xml) "min"
		 */
		void xsetMin(XmlInteger min);

		/**
		 * Unsets "min"
		 */
		void unsetMin();

		/**
		 * A factory class with static methods for creating instances
		 * of this type.
		 */

		public static final class Factory
		{
			/**
			 * Integer offers only newInstance and no parse overloads. It is normally reached
			 * through FieldTypes.getInteger or addNewInteger.
			 */
			public static Integer newInstance()
			{
				// A new Integer has neither "min" nor "max" set; check isSetMin and isSetMax
				// before treating either bound as present.
				return (Integer) XmlBeans.getContextTypeLoader().newInstance(Integer.type, null);
			}

			public static Integer newInstance(XmlOptions options)
			{
				return (Integer) XmlBeans.getContextTypeLoader().newInstance(Integer.type, options);
			}

			/**
			 * Private so that this Factory is only a holder for static methods.
			 */
			private Factory()
			{
			} // No instance
		}
	}

	/**
	 * Static entry points for building or reading FieldTypes documents. Overloads without options
	 * pass null, which means the library defaults.
	 */
	public static final class Factory
	{
		public static FieldTypes newInstance()
		{
			// The result starts with none of "integer", "string" or "boolean" present.
			return (FieldTypes) XmlBeans.getContextTypeLoader().newInstance(FieldTypes.type, null);
		}

		public static FieldTypes newInstance(XmlOptions options)
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().newInstance(FieldTypes.type, options);
		}

		public static FieldTypes parse(String xmlAsString) throws XmlException
		{
			// XmlException is raised when the text does not match this type.
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(xmlAsString, FieldTypes.type, null);
		}

		public static FieldTypes parse(String xmlAsString, XmlOptions options) throws XmlException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(xmlAsString, FieldTypes.type, options);
		}

		public static FieldTypes parse(File file) throws XmlException, IOException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(file, FieldTypes.type, null);
		}

		public static FieldTypes parse(File file, XmlOptions options) throws XmlException, IOException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(file, FieldTypes.type, options);
		}

		public static FieldTypes parse(URL url) throws XmlException, IOException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(url, FieldTypes.type, null);
		}

		public static FieldTypes parse(URL url, XmlOptions options) throws XmlException, IOException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(url, FieldTypes.type, options);
		}

		public static FieldTypes parse(InputStream is) throws XmlException, IOException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(is, FieldTypes.type, null);
		}

		public static FieldTypes parse(InputStream is, XmlOptions options) throws XmlException, IOException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(is, FieldTypes.type, options);
		}

		public static FieldTypes parse(Reader r) throws XmlException, IOException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(r, FieldTypes.type, null);
		}

		public static FieldTypes parse(Reader r, XmlOptions options) throws XmlException, IOException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(r, FieldTypes.type, options);
		}

		public static FieldTypes parse(XMLStreamReader sr) throws XmlException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(sr, FieldTypes.type, null);
		}

		public static FieldTypes parse(XMLStreamReader sr, XmlOptions options) throws XmlException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(sr, FieldTypes.type, options);
		}

		public static FieldTypes parse(Node node) throws XmlException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(node, FieldTypes.type, null);
		}

		public static FieldTypes parse(Node node, XmlOptions options) throws XmlException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(node, FieldTypes.type, options);
		}

		public static FieldTypes parse(XMLInputStream xis) throws XmlException, XMLStreamException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(xis, FieldTypes.type, null);
		}

		public static FieldTypes parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
		{
			return (FieldTypes) XmlBeans.getContextTypeLoader().parse(xis, FieldTypes.type, options);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
		{
			// Checks events against FieldTypes lazily, as the caller reads from the returned
			// stream.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FieldTypes.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FieldTypes.type, options);
		}

		/**
		 * Private so that Factory is only a holder for static methods.
		 */
		private Factory()
		{
		} // No instance
	}
}
