/*
 * Models an ordered list of field definitions as an XML object, with array-style accessors over
 * its field children and a static factory to create or parse it. Children can be read all at once
 * or by index, counted, replaced wholesale or one by one, inserted at a position, appended or
 * removed. Positions count from zero in document order. For example, after insertNewField(1) on
 * three fields the new one is second, the old second and third move to positions 2 and 3, and
 * sizeOfFieldArray goes from 3 to 4.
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
import org.apache.xmlbeans.XmlException;
import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.apache.xmlbeans.xml.stream.XMLInputStream;
import org.apache.xmlbeans.xml.stream.XMLStreamException;
import org.w3c.dom.Node;

/**
 * Entries are read with getFieldArray, or created empty by insertNewField or addNewField and
 * filled in by the caller afterwards. sizeOfFieldArray gives the count, so read indexes run from 0
 * to that count minus 1.
 */
public interface FieldGroup extends XmlObject
{
	/**
	 * Resolved when the interface is initialised, through the same named type system as Field,
	 * using this type's own handle.
	 */
	SchemaType type = (SchemaType)
			XmlBeans.typeSystemForClassLoader(FieldGroup.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("fieldgroup20dbtype");

	/**
	 * Gets array of all "field" elements
	 */
	Field[] getFieldArray();

	/**
	 * Gets ith "field" element
	 */
	Field getFieldArray(int i);

	/**
	 * Returns number of "field" element
	 */
	int sizeOfFieldArray();

	/**
	 * Sets array of all "field" element
	 */
	void setFieldArray(Field[] field);

	/**
	 * Sets ith "field" element
	 */
	void setFieldArray(int i, Field field);

	/**
	 * Inserts and returns a new empty value (as xml) as the ith "field" element
	 */
	Field insertNewField(int i);

	/**
	 * Appends and returns a new empty value (as xml) as the last "field" element
	 */
	Field addNewField();

	/**
	 * Removes the ith "field" element
	 */
	void removeField(int i);

	/**
	 * Static creation and parsing entry points, all passing FieldGroup.type to the context type
	 * loader.
	 */
	public static final class Factory
	{
		public static FieldGroup newInstance()
		{
			// Starts with no field children, so sizeOfFieldArray gives 0 until a field is added.
			return (FieldGroup) XmlBeans.getContextTypeLoader().newInstance(FieldGroup.type, null);
		}

		public static FieldGroup newInstance(XmlOptions options)
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().newInstance(FieldGroup.type, options);
		}

		public static FieldGroup parse(String xmlAsString) throws XmlException
		{
			// Parses XML text held in memory; file names belong with the File, URL or stream
			// overloads instead.
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(xmlAsString, FieldGroup.type, null);
		}

		public static FieldGroup parse(String xmlAsString, XmlOptions options) throws XmlException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(xmlAsString, FieldGroup.type, options);
		}

		public static FieldGroup parse(File file) throws XmlException, IOException
		{
			// May throw IOException when the file cannot be read, on top of XmlException for bad
			// content.
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(file, FieldGroup.type, null);
		}

		public static FieldGroup parse(File file, XmlOptions options) throws XmlException, IOException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(file, FieldGroup.type, options);
		}

		public static FieldGroup parse(URL url) throws XmlException, IOException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(url, FieldGroup.type, null);
		}

		public static FieldGroup parse(URL url, XmlOptions options) throws XmlException, IOException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(url, FieldGroup.type, options);
		}

		public static FieldGroup parse(InputStream is) throws XmlException, IOException
		{
			// Reads raw bytes, so the parser works out the character encoding from the content
			// itself.
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(is, FieldGroup.type, null);
		}

		public static FieldGroup parse(InputStream is, XmlOptions options) throws XmlException, IOException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(is, FieldGroup.type, options);
		}

		public static FieldGroup parse(Reader r) throws XmlException, IOException
		{
			// Reads characters the Reader has already decoded, so the XML declaration's encoding
			// is not used to decode them.
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(r, FieldGroup.type, null);
		}

		public static FieldGroup parse(Reader r, XmlOptions options) throws XmlException, IOException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(r, FieldGroup.type, options);
		}

		public static FieldGroup parse(XMLStreamReader sr) throws XmlException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(sr, FieldGroup.type, null);
		}

		public static FieldGroup parse(XMLStreamReader sr, XmlOptions options) throws XmlException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(sr, FieldGroup.type, options);
		}

		public static FieldGroup parse(Node node) throws XmlException
		{
			// Reads from an existing DOM node instead of text and declares only XmlException.
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(node, FieldGroup.type, null);
		}

		public static FieldGroup parse(Node node, XmlOptions options) throws XmlException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(node, FieldGroup.type, options);
		}

		public static FieldGroup parse(XMLInputStream xis) throws XmlException, XMLStreamException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(xis, FieldGroup.type, null);
		}

		public static FieldGroup parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
		{
			return (FieldGroup) XmlBeans.getContextTypeLoader().parse(xis, FieldGroup.type, options);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
		{
			// Returns a wrapped stream that checks events against FieldGroup.type while being
			// read, rather than building an object.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FieldGroup.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, FieldGroup.type, options);
		}

		/**
		 * Private so Factory is never instantiated.
		 */
		private Factory()
		{
		} // No instance
	}
}
