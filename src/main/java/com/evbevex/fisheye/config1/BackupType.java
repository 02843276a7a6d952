package com.evbevex.fisheye.config1;

import org.apache.xmlbeans.SchemaType;
import org.apache.xmlbeans.XmlBeans;

/**
 * XmlBeans binding for the backup configuration type. It holds a single schedule element, which
 * has no isSet or unset accessor here, so callers cannot detect its absence or remove it through
 * this interface.
 */
public interface BackupType extends org.apache.xmlbeans.XmlObject {
	/**
	 * Resolved once, when the interface is first initialized, from the schema type system that the
	 * class loader of this interface can see. The system name and the handle must match the
	 * compiled schema, or resolution fails for every user of this type. Items, Schedule and the
	 * other config types in this package use the same system name, so they must be built from one
	 * schema compilation.
	 */
	SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(BackupType.class.getClassLoader(),
	        "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("backuptype03b9type");

	/**
	 * Gets the schedule element
	 */
	com.evbevex.fisheye.config1.BackupType.Schedule getSchedule();

	/**
	 * Sets the schedule element
	 */
	void setSchedule(com.evbevex.fisheye.config1.BackupType.Schedule schedule);

	/**
	 * Appends and returns a new empty schedule element
	 */
	com.evbevex.fisheye.config1.BackupType.Schedule addNewSchedule();

	/**
	 * Backup schedule element. The path, prefix, date pattern, frequency and items can each be
	 * unset. The time and the enabled flag have no isSet or unset accessors, so code reading them
	 * cannot tell an absent value from a set one through this interface.
	 */
	public interface Schedule extends org.apache.xmlbeans.XmlObject {
		/**
		 * Uses the same type system as BackupType. This handle names the anonymous element type of
		 * schedule, so renaming the element in the schema changes the handle as well.
		 */
		SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(Schedule.class.getClassLoader(),
		        "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("schedule636celemtype");

		/**
		 * Gets the path
		 */
		java.lang.String getPath();

		/**
		 * Gets the path as xml
		 */
		org.apache.xmlbeans.XmlString xgetPath();

		/**
		 * True if the path is set
		 */
		boolean isSetPath();

		/**
		 * Sets the path
		 */
		void setPath(java.lang.String path);

		/**
		 * Sets the path as xml
		 */
		void xsetPath(org.apache.xmlbeans.XmlString path);

		/**
		 * Unsets the path
		 */
		void unsetPath();

		/**
		 * Gets the prefix
		 */
		java.lang.String getPrefix();

		/**
		 * Gets the prefix as xml
		 */
		org.apache.xmlbeans.XmlString xgetPrefix();

		/**
		 * True if the prefix is set
		 */
		boolean isSetPrefix();

		/**
		 * Sets the prefix
		 */
		void setPrefix(java.lang.String prefix);

		/**
		 * Sets the prefix as xml
		 */
		void xsetPrefix(org.apache.xmlbeans.XmlString prefix);

		/**
		 * Unsets the prefix
		 */
		void unsetPrefix();

		/**
		 * Gets the date pattern
		 */
		java.lang.String getDatePattern();

		/**
		 * Gets the date pattern as xml
		 */
		org.apache.xmlbeans.XmlString xgetDatePattern();

		/**
		 * True if the date pattern is set
		 */
		boolean isSetDatePattern();

		/**
		 * Sets the date pattern
		 */
		void setDatePattern(java.lang.String datePattern);

		/**
		 * Sets the date pattern as xml
		 */
		void xsetDatePattern(org.apache.xmlbeans.XmlString datePattern);

		/**
		 * Unsets the date pattern
		 */
		void unsetDatePattern();

		/**
		 * Gets the frequency
		 */
		com.evbevex.fisheye.config1.BackupFrequencyType.Enum getFrequency();

		/**
		 * Gets the frequency as xml
		 */
		com.evbevex.fisheye.config1.BackupFrequencyType xgetFrequency();

		/**
		 * True if the frequency is set
		 */
		boolean isSetFrequency();

		/**
		 * Sets the frequency
		 */
		void setFrequency(com.evbevex.fisheye.config1.BackupFrequencyType.Enum frequency);

		/**
		 * Sets the frequency as xml
		 */
		void xsetFrequency(com.evbevex.fisheye.config1.BackupFrequencyType frequency);

		/**
		 * Unsets the frequency
		 */
		void unsetFrequency();

		/**
		 * Gets the time
		 */
		java.lang.String getTime();

		/**
		 * Gets the time as xml
		 */
		com.evbevex.fisheye.config1.BackupTimeType xgetTime();

		/**
		 * Sets the time
		 */
		void setTime(java.lang.String time);

		/**
		 * Sets the time as xml
		 */
		void xsetTime(com.evbevex.fisheye.config1.BackupTimeType time);

		/**
		 * Gets the items element
		 */
		com.evbevex.fisheye.config1.BackupType.Schedule.Items getItems();

		/**
		 * True if the items element is set
		 */
		boolean isSetItems();

		/**
		 * Sets the items element
		 */
		void setItems(com.evbevex.fisheye.config1.BackupType.Schedule.Items items);

		/**
		 * Appends and returns a new empty items element
		 */
		com.evbevex.fisheye.config1.BackupType.Schedule.Items addNewItems();

		/**
		 * Unsets the items element
		 */
		void unsetItems();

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
		 * List of item elements in a schedule. Array accessors take indexes from 0 to
		 * sizeOfItemArray() - 1. insertNewItem(i) shifts later items up by one, and removeItem(i)
		 * shifts them down. For example, removing index 0 from three items leaves the old index 2
		 * at index 1.
		 */
		public interface Items extends org.apache.xmlbeans.XmlObject {
			/**
			 * Resolved from the same type system as the enclosing schedule. A mismatched handle
			 * breaks creation and parsing of Items.
			 */
			SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(Items.class.getClassLoader(),
			        "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("itemscfc0elemtype");

			/**
			 * Gets all item elements
			 */
			com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item[] getItemArray();

			/**
			 * Gets the ith item element
			 */
			com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item getItemArray(int i);

			/**
			 * Returns the number of item elements
			 */
			int sizeOfItemArray();

			/**
			 * Sets all item elements
			 */
			void setItemArray(com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item[] item);

			/**
			 * Sets the ith item element
			 */
			void setItemArray(int i, com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item item);

			/**
			 * Inserts and returns a new empty item element at index i
			 */
			com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item insertNewItem(int i);

			/**
			 * Appends and returns a new empty item element
			 */
			com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item addNewItem();

			/**
			 * Removes the ith item element
			 */
			void removeItem(int i);

			/**
			 * One backup item. Its name is an enumeration from BackupItemType, and the name can be
			 * unset, so isSetName() should be checked before relying on getName().
			 */
			public interface Item extends org.apache.xmlbeans.XmlObject {
				/**
				 * Handle for the anonymous item element type, resolved from the shared type
				 * system.
				 */
				SchemaType type = (SchemaType) XmlBeans.typeSystemForClassLoader(Item.class.getClassLoader(),
				        "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("item1d31elemtype");

				/**
				 * Gets the name
				 */
				com.evbevex.fisheye.config1.BackupItemType.Enum getName();

				/**
				 * Gets the name as xml
				 */
				com.evbevex.fisheye.config1.BackupItemType xgetName();

				/**
				 * True if the name is set
				 */
				boolean isSetName();

				/**
				 * Sets the name
				 */
				void setName(com.evbevex.fisheye.config1.BackupItemType.Enum name);

				/**
				 * Sets the name as xml
				 */
				void xsetName(com.evbevex.fisheye.config1.BackupItemType name);

				/**
				 * Unsets the name
				 */
				void unsetName();

				/**
				 * A factory class with static methods for creating instances
				 * of this type.
				 */

				public static final class Factory {
					/**
					 * Creates a detached, empty Item through the context type loader. With null
					 * options, the loader's defaults apply.
					 */
					public static com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item newInstance() {
						return (com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item) XmlBeans.getContextTypeLoader()
						        .newInstance(com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item.type, null);
					}

					/**
					 * Same as the no-argument form, but passes the caller's XmlOptions to the
					 * loader.
					 */
					public static com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item newInstance(
					        org.apache.xmlbeans.XmlOptions options) {
						return (com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item) XmlBeans.getContextTypeLoader()
						        .newInstance(com.evbevex.fisheye.config1.BackupType.Schedule.Items.Item.type, options);
					}

					/**
					 * Private constructor, so the Factory is used only through its static methods.
					 */
					private Factory() { } // No instance of this class allowed
				}
			}

			/**
			 * A factory class with static methods for creating instances
			 * of this type.
			 */

			public static final class Factory {
				/**
				 * Creates a detached, empty Items list with no item elements, so sizeOfItemArray()
				 * returns 0.
				 */
				public static com.evbevex.fisheye.config1.BackupType.Schedule.Items newInstance() {
					return (com.evbevex.fisheye.config1.BackupType.Schedule.Items) XmlBeans.getContextTypeLoader()
					        .newInstance(com.evbevex.fisheye.config1.BackupType.Schedule.Items.type, null);
				}

				/**
				 * Same as the no-argument form, but uses the caller's options.
				 */
				public static com.evbevex.fisheye.config1.BackupType.Schedule.Items newInstance(
				        org.apache.xmlbeans.XmlOptions options) {
					return (com.evbevex.fisheye.config1.BackupType.Schedule.Items) XmlBeans.getContextTypeLoader()
					        .newInstance(com.evbevex.fisheye.config1.BackupType.Schedule.Items.type, options);
				}

				/**
				 * Private constructor, so the Factory cannot be instantiated.
				 */
				private Factory() { } // No instance of this class allowed
			}
		}

		/**
		 * A factory class with static methods for creating instances
		 * of this type.
		 */

		public static final class Factory {
			/**
			 * Creates a detached, empty Schedule. Its time and enabled values are not set by this
			 * call.
			 */
			public static com.evbevex.fisheye.config1.BackupType.Schedule newInstance() {
				return (com.evbevex.fisheye.config1.BackupType.Schedule) XmlBeans.getContextTypeLoader().newInstance(
				        com.evbevex.fisheye.config1.BackupType.Schedule.type, null);
			}

			/**
			 * Same as the no-argument form, but uses the caller's options.
			 */
			public static com.evbevex.fisheye.config1.BackupType.Schedule newInstance(
			        org.apache.xmlbeans.XmlOptions options) {
				return (com.evbevex.fisheye.config1.BackupType.Schedule) XmlBeans.getContextTypeLoader().newInstance(
				        com.evbevex.fisheye.config1.BackupType.Schedule.type, options);
			}

			/**
			 * Private constructor, so only the static methods are used.
			 */
			private Factory() { } // No instance of this class allowed
		}
	}

	/**
	 * A factory class with static methods for creating instances
	 * of this type.
	 */

	public static final class Factory {
		/**
		 * Creates a new, empty BackupType through the context type loader, which depends on the
		 * thread's context class loader.
		 */
		public static com.evbevex.fisheye.config1.BackupType newInstance() {
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().newInstance(
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Same as the no-argument form, but passes options such as the document element name or
		 * validation settings to the loader.
		 */
		public static com.evbevex.fisheye.config1.BackupType newInstance(org.apache.xmlbeans.XmlOptions options) {
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().newInstance(
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Parses the XML text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.lang.String xmlAsString)
		        throws org.apache.xmlbeans.XmlException {
			// Parses the text as this type. The loader throws XmlException when the content cannot
			// be read as BackupType, so the cast on the result does not fail for a successful
			// parse.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Parses the XML text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.lang.String xmlAsString,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			// Same as the parse above, but applies the caller's options.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(xmlAsString,
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Parses the file with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.io.File file)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Reads and parses the file. I/O failures surface as IOException, and XML failures as
			// XmlException.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(file,
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Parses the file with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.io.File file,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// File parse with the caller's options.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(file,
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Parses the stream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.net.URL u)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Opens the URL and parses its content. Network and read errors surface as
			// IOException.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(u,
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Parses the stream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.net.URL u,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// URL parse with the caller's options.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(u,
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Parses the inputstream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.io.InputStream is)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Parses from the stream. This call does not close the stream, so the caller keeps
			// ownership of it.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(is,
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Parses the inputstream with xml text into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.io.InputStream is,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Stream parse with the caller's options.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(is,
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Parses the xml text from the reader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.io.Reader r)
		        throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Parses characters from the reader, so the reader's character decoding applies rather
			// than any declared encoding.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(r,
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Parses the xml text from the reader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(java.io.Reader r,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
			// Reader parse with the caller's options.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(r,
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Parses the xml text from the XMLStreamReader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(javax.xml.stream.XMLStreamReader sr)
		        throws org.apache.xmlbeans.XmlException {
			// Parses from the StAX reader's current position.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(sr,
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Parses the xml text from the XMLStreamReader into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(javax.xml.stream.XMLStreamReader sr,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			// StAX parse with the caller's options.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(sr,
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Parses the xml text from the DOM node into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(org.w3c.dom.Node node)
		        throws org.apache.xmlbeans.XmlException {
			// Builds the XmlBeans object from the DOM node's content.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(node,
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Parses the xml text from the DOM node into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(org.w3c.dom.Node node,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
			// DOM parse with the caller's options.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(node,
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Parses the xml from the XMLInputStream into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis)
		        throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Parses from the XmlBeans XMLInputStream API. Stream errors surface as
			// XMLStreamException.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(xis,
			        com.evbevex.fisheye.config1.BackupType.type, null);
		}

		/**
		 * Parses the xml from the XMLInputStream into a document of this type.
		 */
		public static com.evbevex.fisheye.config1.BackupType parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis,
		        org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException,
		        org.apache.xmlbeans.xml.stream.XMLStreamException {
			// XMLInputStream parse with the caller's options.
			return (com.evbevex.fisheye.config1.BackupType) XmlBeans.getContextTypeLoader().parse(xis,
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Returns a stream that validates the xml being read from the given XMLInputStream
		 * against this type.
		 */
		public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(
		        org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException,
		        org.apache.xmlbeans.xml.stream.XMLStreamException {
			// Wraps the stream so that the data read through it is validated against BackupType.
			return XmlBeans.getContextTypeLoader().newValidatingXMLInputStream(xis,
			        com.evbevex.fisheye.config1.BackupType.type, null);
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
			        com.evbevex.fisheye.config1.BackupType.type, options);
		}

		/**
		 * Private constructor, so the Factory cannot be instantiated.
		 */
		private Factory() { } // No instance of this class allowed
	}
}
