package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * Binding for the changeset discussion settings. Its only value is the enabled flag, which has no
 * isSet or unset accessors, so its presence cannot be tested or removed through this interface.
 */
public interface ChangesetDiscussionsSettingsType extends org.apache.xmlbeans.XmlObject {
	/**
	 * Resolved once, at interface initialization, from the shared config1 type system. A handle
	 * that does not match the compiled schema breaks every use of this type.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(ChangesetDiscussionsSettingsType.class
	        .getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
	        .resolveHandle("changesetdiscussionssettingstype577ftype");

	/**
	 * Gets the enabled flag
	 */
	boolean getEnabled();

	/**
	 * Gets the enabled flag as xml
	 */
	org.apache.xmlbeans.XmlBoolean xgetEnabled();

	/**
	 * Sets the enabled flag
	 */
	void setEnabled(boolean enabled);

	/**
	 * Sets the enabled flag as xml
	 */
	void xsetEnabled(org.apache.xmlbeans.XmlBoolean enabled);

	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */

	public static final class Factory {
		/**
		 * Creates an empty settings object. The enabled flag is not set by this call.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType newInstance() {
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader()
			        .newInstance(com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Same as the no-argument form, but with the caller's options.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType newInstance(
		        org.apache.xmlbeans.XmlOptions options) {
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader()
			        .newInstance(com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Parses the XML text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.lang.String xmlAsString)
		        throws org.apache.xmlbeans.XmlException {
			// Parses the text as this settings type. Text that cannot be read as this type raises
			// XmlException.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        xmlAsString, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Parses the XML text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.lang.String xmlAsString,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			// String parse with the caller's options.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        xmlAsString, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Parses the file with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.io.File file)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Parses the file. I/O errors surface as IOException.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        file, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Parses the file with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.io.File file,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// File parse with the caller's options.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        file, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Parses the stream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.net.URL u)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Reads from the URL and parses the content.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        u, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Parses the stream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.net.URL u,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// URL parse with the caller's options.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        u, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Parses the inputstream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.io.InputStream is)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Parses from the stream. The caller closes the stream.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        is, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Parses the inputstream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.io.InputStream is,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Stream parse with the caller's options.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        is, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Parses the xml text from the reader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.io.Reader r)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Parses characters from the reader, so the reader's decoding applies.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        r, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Parses the xml text from the reader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(java.io.Reader r,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Reader parse with the caller's options.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        r, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Parses the xml text from the XMLStreamReader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(
		        javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
			// Parses from the StAX reader's current position.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        sr, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Parses the xml text from the XMLStreamReader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(
		        javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options)
		        throws org.apache.xmlbeans.XmlException {
			// StAX parse with the caller's options.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        sr, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Parses the xml text from the DOM node into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(org.w3c.dom.Node node)
		        throws org.apache.xmlbeans.XmlException {
			// Builds the object from the DOM node.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        node, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Parses the xml text from the DOM node into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(org.w3c.dom.Node node,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			// DOM parse with the caller's options.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        node, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Parses the xml from the XMLInputStream into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(
		        org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
		        org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Parses from the XmlBeans XMLInputStream. Stream errors surface as
			// XMLStreamException.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        xis, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Parses the xml from the XMLInputStream into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType parse(
		        org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
		        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			// XMLInputStream parse with the caller's options.
			return (com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType) XmlBeans.getContextTypeLoader().parse(
			        xis, com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Returns a stream that validates the xml being read from the given XMLInputStream
		 * against this type.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
		        org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
		        org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Returns a stream that validates the data read through it against this settings type.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
			        com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, null);
		}

		/**
		 * Returns a stream that validates the xml being read from the given XMLInputStream
		 * against this type.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
		        org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
		        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Validating wrapper with the caller's options.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
			        com.evbevex.fisheye.config1.ChangesetDiscussionsSettingsType.type, options);
		}

		/**
		 * Private constructor, so the Factory cannot be instantiated.
		 */
		private Factory() { } // No instance of this class allowed
	}
}
