/*
 * Defines an XML object type with no accessors of its own and a static factory that creates or
 * parses instances of it. The schema type is resolved once into the shared type field. Every
 * factory method passes that field to the context type loader and casts the resulting XmlObject to
 * this interface. Each one-argument overload passes null options where its two-argument twin
 * passes the caller's, so the pairs differ only in options.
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
 * Adds nothing to XmlObject; FieldTypes uses it for its string and boolean elements and extends it
 * for its integer element.
 */
public interface EmptyElement extends XmlObject
{
	/**
	 * Looked up when the interface is initialised, through this interface's own class loader, so
	 * the named type system must be reachable from that loader before any factory call can
	 * succeed.
	 */
	SchemaType type = (SchemaType)
			XmlBeans.typeSystemForClassLoader(EmptyElement.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("emptyelement5b11type");

	public static final class Factory
	{
		public static EmptyElement newInstance()
		{
			// Takes the loader from the current thread's context class loader, which can differ
			// from the loader used to resolve type.
			return (EmptyElement) XmlBeans.getContextTypeLoader().newInstance(EmptyElement.type, null);
		}

		public static EmptyElement newInstance(XmlOptions options)
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().newInstance(EmptyElement.type, options);
		}

		public static EmptyElement parse(String xmlAsString) throws XmlException
		{
			// The string is XML text, not a path: parse("data.xml") reads those eight characters
			// as markup and fails with XmlException, so use the File overload for files.
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(xmlAsString, EmptyElement.type, null);
		}

		public static EmptyElement parse(String xmlAsString, XmlOptions options) throws XmlException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(xmlAsString, EmptyElement.type, options);
		}

		public static EmptyElement parse(File file) throws XmlException, IOException
		{
			// Can also throw IOException when the file cannot be read, separate from XmlException
			// for malformed content.
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(file, EmptyElement.type, null);
		}

		public static EmptyElement parse(File file, XmlOptions options) throws XmlException, IOException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(file, EmptyElement.type, options);
		}

		public static EmptyElement parse(URL url) throws XmlException, IOException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(url, EmptyElement.type, null);
		}

		public static EmptyElement parse(URL url, XmlOptions options) throws XmlException, IOException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(url, EmptyElement.type, options);
		}

		public static EmptyElement parse(InputStream is) throws XmlException, IOException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(is, EmptyElement.type, null);
		}

		public static EmptyElement parse(InputStream is, XmlOptions options) throws XmlException, IOException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(is, EmptyElement.type, options);
		}

		public static EmptyElement parse(Reader r) throws XmlException, IOException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(r, EmptyElement.type, null);
		}

		public static EmptyElement parse(Reader r, XmlOptions options) throws XmlException, IOException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(r, EmptyElement.type, options);
		}

		public static EmptyElement parse(XMLStreamReader sr) throws XmlException
		{
			// Declares no IOException, so callers here handle only XmlException.
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(sr, EmptyElement.type, null);
		}

		public static EmptyElement parse(XMLStreamReader sr, XmlOptions options) throws XmlException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(sr, EmptyElement.type, options);
		}

		public static EmptyElement parse(Node node) throws XmlException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(node, EmptyElement.type, null);
		}

		public static EmptyElement parse(Node node, XmlOptions options) throws XmlException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(node, EmptyElement.type, options);
		}

		public static EmptyElement parse(XMLInputStream xis) throws XmlException, XMLStreamException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(xis, EmptyElement.type, null);
		}

		public static EmptyElement parse(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
		{
			return (EmptyElement) XmlBeans.getContextTypeLoader().parse(xis, EmptyElement.type, options);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis) throws XmlException, XMLStreamException
		{
			// Returns a stream, not an object: events read through it are checked against type as
			// they pass.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, EmptyElement.type, null);
		}

		public static XMLInputStream newValidatingXMLInputStream(XMLInputStream xis, XmlOptions options) throws XmlException, XMLStreamException
		{
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis, EmptyElement.type, options);
		}

		/**
		 * Private so the static-only Factory is never instantiated.
		 */
		private Factory()
		{
		} // No instance
	}
}
