package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * Binding for the built-in configuration type. The signup element has no isSet or unset accessor
 * here, while the captcha flag can be tested and removed.
 */
public interface BuiltInConfigType extends org.apache.xmlbeans.XmlObject {
	/**
	 * Resolved from the same schema type system as the other config1 types. The handle must match
	 * the compiled schema.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(BuiltInConfigType.class.getClassLoader(),
	        "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB")
	        .resolveHandle("builtinconfigtypefae8type");

	/**
	 * Gets the signup element
	 */
	com.evbevex.fisheye.config1.SignupType getSignup();

	/**
	 * Sets the signup element
	 */
	void setSignup(com.evbevex.fisheye.config1.SignupType signup);

	/**
	 * Appends and returns a new empty signup element
	 */
	com.evbevex.fisheye.config1.SignupType addNewSignup();

	/**
	 * Gets the use captcha flag
	 */
	boolean getUseCaptcha();

	/**
	 * Gets the use captcha flag as xml
	 */
	org.apache.xmlbeans.XmlBoolean xgetUseCaptcha();

	/**
	 * True if the use captcha flag is set
	 */
	boolean isSetUseCaptcha();

	/**
	 * Sets the use captcha flag
	 */
	void setUseCaptcha(boolean useCaptcha);

	/**
	 * Sets the use captcha flag as xml
	 */
	void xsetUseCaptcha(org.apache.xmlbeans.XmlBoolean useCaptcha);

	/**
	 * Unsets the use captcha flag
	 */
	void unsetUseCaptcha();

	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */

	public static final class Factory {
		/**
		 * Creates an empty BuiltInConfigType through the context type loader. No signup element is
		 * added by this call.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType newInstance() {
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().newInstance(
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Same as the no-argument form, but with the caller's options.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType newInstance(org.apache.xmlbeans.XmlOptions options) {
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().newInstance(
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Parses the XML text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.lang.String xmlAsString)
		        throws org.apache.xmlbeans.XmlException {
			// Parses the text as BuiltInConfigType. Content that cannot be read as this type
			// raises XmlException.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Parses the XML text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.lang.String xmlAsString,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			// String parse with the caller's options.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Parses the file with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.io.File file)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Parses the file. Read failures surface as IOException.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(file,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Parses the file with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.io.File file,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// File parse with the caller's options.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(file,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Parses the stream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.net.URL u)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Fetches the URL content and parses it.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(u,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Parses the stream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.net.URL u,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// URL parse with the caller's options.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(u,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Parses the inputstream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.io.InputStream is)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Parses from the stream. The caller remains responsible for closing it.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(is,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Parses the inputstream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.io.InputStream is,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Stream parse with the caller's options.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(is,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Parses the xml text from the reader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.io.Reader r)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Parses characters from the reader, using the reader's decoding.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(r,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Parses the xml text from the reader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(java.io.Reader r,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Reader parse with the caller's options.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(r,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Parses the xml text from the XMLStreamReader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(javax.xml.stream.XMLStreamReader sr)
		        throws org.apache.xmlbeans.XmlException {
			// Parses from the StAX reader's current position.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(sr,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Parses the xml text from the XMLStreamReader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(javax.xml.stream.XMLStreamReader sr,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			// StAX parse with the caller's options.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(sr,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Parses the xml text from the DOM node into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(org.w3c.dom.Node node)
		        throws org.apache.xmlbeans.XmlException {
			// Builds the object from the DOM node.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(node,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Parses the xml text from the DOM node into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(org.w3c.dom.Node node,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			// DOM parse with the caller's options.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(node,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Parses the xml from the XMLInputStream into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(
		        org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
		        org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Parses from the XmlBeans XMLInputStream.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(xis,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
		}

		/**
		 * Parses the xml from the XMLInputStream into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BuiltInConfigType parse(
		        org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options)
		        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			// XMLInputStream parse with the caller's options.
			return (com.evbevex.fisheye.config1.BuiltInConfigType) XmlBeans.getContextTypeLoader().parse(xis,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Returns a stream that validates the xml being read from the given XMLInputStream
		 * against this type.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
		        org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
		        org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Returns a stream that validates the data read through it against BuiltInConfigType.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, null);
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
			        com.evbevex.fisheye.config1.BuiltInConfigType.type, options);
		}

		/**
		 * Private constructor, so the Factory is used only through its static methods.
		 */
		private Factory() { } // No instance of this class allowed
	}
}
