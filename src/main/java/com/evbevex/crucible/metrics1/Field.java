/*
 * Describes one field definition as an XML object, plus a static factory for creating or parsing
 * it. A field has a name, a type element, and an optional label, select element and required flag.
 * Simple values have a plain getter for the Java value and an xget/xset pair working on the
 * XmlString or XmlBoolean view. The type element is a FieldTypes, whose members are an integer
 * element with optional bounds and empty string and boolean elements, and FieldGroup holds a list
 * of these Field objects.
 */
package com.evbevex.crucible.metrics1;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.URL;

import javax.xml.stream.XMLStreamReader;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;
import org.apache.xmlbeans.XmlBoolean;
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.XmlString;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Label, select and required come with isSet and unset, while name and type have neither.
 * addNewType and addNewSelect append a fresh empty child element that the caller then fills in.
 */
public interface Field extends XmlObject
{
	/**
	 * Resolved when the interface is initialised, from the same named type system as EmptyElement,
	 * FieldGroup and FieldTypes, under this type's own handle.
	 */
	SchemaType type = (SchemaType)
			XmlBeans.typeSystemForClassLoader(Field.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("field28d8type");

	/**
	 * Gets "label"
	 */
	String getLabel();

	/**
	 * Gets (as xml) "label"
	 */
	XmlString xgetLabel();

	/**
	 * True if has "label"
	 */
	boolean isSetLabel();

	/**
	 * Sets "label"
	 */
	void setLabel(String label);

	/**
	 * Sets (as xml) "label"
	 */
	void xsetLabel(XmlString label);

	/**
	 * Unsets "label"
	 */
	void unsetLabel();

	/**
	 * Gets the "type" element
	 */
	FieldTypes getType();

	/**
	 * Sets the "type" element
	 */
	void setType(FieldTypes type);

	/**
	 * Appends and returns a new empty "type" element
	 */
	FieldTypes addNewType();

	/**
	 * Gets the "select" element
	 */
	Select getSelect();

	/**
	 * True if has "select" element
	 */
	boolean isSetSelect();

	/**
	 * Sets the "select" element
	 */
	void setSelect(Select select);

	/**
	 * Appends and returns a new empty "select" element
	 */
	Select addNewSelect();

	/**
	 * Unsets the "select" element
	 */
	void unsetSelect();

	/**
	 * Gets "name"
	 */
	String getName();

	/**
	 * Gets (as xml) "name"
	 */
	XmlString xgetName();

	/**
	 * Sets "name"
	 */
	void setName(String name);

	/**
	 * Sets (as xml) "name"
	 */
	void xsetName(XmlString name);

	/**
	 * Gets "required"
	 */
	boolean getRequired();

	/**
	 * Gets (as xml) "required"
	 */
	XmlBoolean xgetRequired();

	/**
	 * True if has "required"
	 */
	boolean isSetRequired();

	/**
	 * Sets "required"
	 */
	void setRequired(boolean required);

	/**
	 * Sets (as xml) "required"
	 */
	void xsetRequired(XmlBoolean required);

	/**
	 * Unsets "required"
	 */
	void unsetRequired();

	/**
	 * Static entry points only; every method hands Field.type to the context type loader and casts
	 * the result back to this interface.
	 */
	public static final class Factory
	{
		public static Field newInstance()
		{
			// Gives a Field with none of its members set; call setName, addNewType and the other
			// setters afterwards to fill it in.
			return (Field) XmlBeans.getContextTypeLoader().newInstance(Field.type, null);
		}

		public static Field newInstance(XmlOptions options)
		{
			return (Field) XmlBeans.getContextTypeLoader().newInstance(Field.type, options);
		}

		public static Field parse(String xmlAsString) throws XmlException
		{
			// Use this for XML already held in memory; a file path passed here is read as markup,
			// not opened.
			return (Field) XmlBeans.getContextTypeLoader().parse(xmlAsString, Field.type, null);
		}

		public static Field parse(String xmlAsString, XmlOptions options) throws XmlException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(xmlAsString, Field.type, options);
		}

		public static Field parse(File file) throws XmlException, IOException
		{
			// Adds IOException to the XmlException that all parse overloads declare.
			return (Field) XmlBeans.getContextTypeLoader().parse(file, Field.type, null);
		}

		public static Field parse(File file, XmlOptions options) throws XmlException, IOException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(file, Field.type, options);
		}

		public static Field parse(URL url) throws XmlException, IOException
		{
			// Reads the content from the URL first, so a network or access failure shows up as
			// IOException.
			return (Field) XmlBeans.getContextTypeLoader().parse(url, Field.type, null);
		}

		public static Field parse(URL url, XmlOptions options) throws XmlException, IOException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(url, Field.type, options);
		}

		public static Field parse(InputStream is) throws XmlException, IOException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(is, Field.type, null);
		}

		public static Field parse(InputStream is, XmlOptions options) throws XmlException, IOException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(is, Field.type, options);
		}

		public static Field parse(Reader r) throws XmlException, IOException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(r, Field.type, null);
		}

		public static Field parse(Reader r, XmlOptions options) throws XmlException, IOException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(r, Field.type, options);
		}

		public static Field parse(XMLStreamReader sr) throws XmlException
		{
			// Reads from a StAX reader supplied by the caller and declares only XmlException.
			return (Field) XmlBeans.getContextTypeLoader().parse(sr, Field.type, null);
		}

		public static Field parse(XMLStreamReader sr, XmlOptions options) throws XmlException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(sr, Field.type, options);
		}

		public static Field parse(Node node) throws XmlException
		{
			// Takes an existing DOM node, for XML that is already parsed into a tree.
			return (Field) XmlBeans.getContextTypeLoader().parse(node, Field.type, null);
		}

		public static Field parse(Node node, XmlOptions options) throws XmlException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(node, Field.type, options);
		}

		public static Field parse(XMLInputStream xis) throws XmlException, XMLStreamException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(xis, Field.type, null);
		}

		public static Field parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
		{
			return (Field) XmlBeans.getContextTypeLoader().parse(xis, Field.type, options);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
		{
			// Wraps the stream so that reading from it checks each event against Field.type,
			// instead of building a Field.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, Field.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, Field.type, options);
		}

		/**
		 * Private constructor keeps Factory from being instantiated.
		 */
		private Factory()
		{
		} // No instance
	}
}
