/*
 * Gives typed access to a config XML document through Apache XMLBeans. The outer class reads and
 * writes the single root config element. The nested ConfigImpl reads and writes that element's
 * child elements and its four attributes. Every accessor follows the same path: it takes the lock
 * from monitor(), stops a detached object with check_orphaned(), then works on the store from
 * get_store() using one fixed QName. Single children are read at index 0, created on demand by
 * setters, appended without a check by addNew methods and removed by unset methods, while
 * repository and trustedApplication are repeating children handled by index.
 */
package com.evbevex.fisheye.config1.impl;

/**
 * An XML document.
 */
public class ConfigDocumentImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.ConfigDocument {
    /**
     * Fixed Java serialization id: a serialized instance is matched with this class only while
     * this value stays the same, so changing it makes older serialized forms unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The base class keeps the schema type, and every QName lookup through get_store() below is
     * resolved against the content model of that type.
     */
    public ConfigDocumentImpl(org.apache.xmlbeans.SchemaType sType) {
        super(sType);
    }

    /**
     * Both the namespace and the local name must match. A config element in no namespace, or in
     * another namespace, is not found by getConfig and is never reused by setConfig.
     */
    private static final javax.xml.namespace.QName CONFIG_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "config");

    /**
     * Gets the "config" element
     */
    public com.evbevex.fisheye.config1.ConfigDocument.Config getConfig() {
        // Every accessor in both classes takes the object returned by monitor() before it touches
        // the store. A read here therefore cannot interleave with a set, add or remove that
        // another thread runs through the same document.
        synchronized (monitor()) {
            // check_orphaned stops the call when this object is no longer attached to a live
            // document store. Every accessor runs it before calling get_store(), so no store
            // operation starts on a detached value.
            check_orphaned();
            com.evbevex.fisheye.config1.ConfigDocument.Config target = null;
            // Index 0 selects the first config child. When the document has none, the store
            // returns null and the null check below passes that null to the caller instead of
            // throwing.
            target = (com.evbevex.fisheye.config1.ConfigDocument.Config) get_store().find_element_user(CONFIG_QNAME, 0);
            if (target == null) {
                return null;
            }
            return target;
        }
    }

    /**
     * Sets the "config" element
     */
    public void setConfig(com.evbevex.fisheye.config1.ConfigDocument.Config config) {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.ConfigDocument.Config target = null;
            // Find-or-create: the first config element is reused when present, so repeated
            // setConfig calls overwrite one element and never append a second one.
            target = (com.evbevex.fisheye.config1.ConfigDocument.Config) get_store().find_element_user(CONFIG_QNAME, 0);
            if (target == null) {
                // This runs only when no config element exists yet. The fresh empty element is
                // then filled by the set call on the next line.
                target = (com.evbevex.fisheye.config1.ConfigDocument.Config) get_store().add_element_user(CONFIG_QNAME);
            }
            // set copies the argument's value into the stored element rather than storing the
            // argument object. Changes made to the argument afterwards do not reach this document.
            target.set(config);
        }
    }

    /**
     * Appends and returns a new empty "config" element
     */
    public com.evbevex.fisheye.config1.ConfigDocument.Config addNewConfig() {
        synchronized (monitor()) {
            check_orphaned();
            com.evbevex.fisheye.config1.ConfigDocument.Config target = null;
            // Appends without looking for an existing config element. After two calls the document
            // holds two of them, and getConfig and setConfig keep working on the first; fill the
            // returned object directly to populate the new one.
            target = (com.evbevex.fisheye.config1.ConfigDocument.Config) get_store().add_element_user(CONFIG_QNAME);
            return target;
        }
    }

    /**
     * An XML config element.
     * <p/>
     * This is a complex type.
     */
    public static class ConfigImpl extends org.apache.xmlbeans.impl.values.XmlComplexContentImpl implements com.evbevex.fisheye.config1.ConfigDocument.Config {
        private static final long serialVersionUID = 1L;

        /**
         * Same schema-type hand-off as the outer class, but here the type is the config element's
         * complex type, whose children and attributes are named by the QNames below.
         */
        public ConfigImpl(org.apache.xmlbeans.SchemaType sType) {
            super(sType);
        }

        /**
         * All child element QNames use the config-1 namespace, while the attribute QNames further
         * down use the empty namespace. Changing either part of a name changes which XML nodes the
         * matching accessors see.
         */
        private static final javax.xml.namespace.QName LICENSE_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "license");
        private static final javax.xml.namespace.QName APPHOME_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "app-home");
        private static final javax.xml.namespace.QName SVNCONFIG_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "svn-config");
        private static final javax.xml.namespace.QName P4CONFIG_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "p4-config");
        private static final javax.xml.namespace.QName GITCONFIG_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "git-config");
        private static final javax.xml.namespace.QName HGCONFIG_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "hg-config");
        private static final javax.xml.namespace.QName WEBSERVER_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "web-server");
        private static final javax.xml.namespace.QName API_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "api");
        private static final javax.xml.namespace.QName SMTP_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "smtp");
        private static final javax.xml.namespace.QName SECURITY_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "security");
        private static final javax.xml.namespace.QName RESOURCES_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "resources");
        private static final javax.xml.namespace.QName PROPERTIES_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "properties");
        private static final javax.xml.namespace.QName REPOSITORYDEFAULTS_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "repository-defaults");
        /**
         * repository and trustedApplication are the only repeating children. Their accessors take
         * an index and report a missing slot with IndexOutOfBoundsException, whereas the
         * single-valued children always use index 0 and return null when absent.
         */
        private static final javax.xml.namespace.QName REPOSITORY_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "repository");
        private static final javax.xml.namespace.QName VIEWCVSURLMAPPER_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "viewcvs-url-mapper");
        private static final javax.xml.namespace.QName CONTENT_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "content");
        private static final javax.xml.namespace.QName CURRENTAPPLICATION_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "currentApplication");
        private static final javax.xml.namespace.QName TRUSTEDAPPLICATION_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "trustedApplication");
        private static final javax.xml.namespace.QName JIRASERVERS_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "jira-servers");
        private static final javax.xml.namespace.QName BACKUP_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "backup");
        private static final javax.xml.namespace.QName CHECKFORUPDATES_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "check-for-updates");
        private static final javax.xml.namespace.QName QUICKSEARCHWEIGHTS_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "quicksearch-weights");
        private static final javax.xml.namespace.QName DATABASE_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "database");
        private static final javax.xml.namespace.QName SNIPPET_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "snippet");
        private static final javax.xml.namespace.QName REVIEW_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "review");
        private static final javax.xml.namespace.QName INDEXINGOPTIONS_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "indexing-options");
        private static final javax.xml.namespace.QName REPOSITORYMANAGEMENT_QNAME = new javax.xml.namespace.QName("http://www.evbevex.com/fisheye/config-1", "repository-management");
        /**
         * An empty namespace URI matches attributes written without a prefix on the config
         * element. A prefixed attribute with the local name version would not be found by these
         * accessors.
         */
        private static final javax.xml.namespace.QName VERSION_QNAME = new javax.xml.namespace.QName("", "version");
        private static final javax.xml.namespace.QName CONTROLBIND_QNAME = new javax.xml.namespace.QName("", "control-bind");
        private static final javax.xml.namespace.QName ADMINHASH_QNAME = new javax.xml.namespace.QName("", "admin-hash");
        private static final javax.xml.namespace.QName TIMEZONE_QNAME = new javax.xml.namespace.QName("", "timezone");

        /**
         * Gets the "license" element
         */
        public com.evbevex.fisheye.config1.LicenseType getLicense() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.LicenseType target = null;
                // Only the first license child is looked at: a document holding several still
                // yields index 0, and an absent one yields null, which callers must test before
                // use.
                target = (com.evbevex.fisheye.config1.LicenseType) get_store().find_element_user(LICENSE_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "license" element
         */
        public boolean isSetLicense() {
            synchronized (monitor()) {
                check_orphaned();
                // count_elements counts every license child, so this is true for one or more and
                // false only for none. It says nothing about whether the element has any content.
                return get_store().count_elements(LICENSE_QNAME) != 0;
            }
        }

        /**
         * Sets the "license" element
         */
        public void setLicense(com.evbevex.fisheye.config1.LicenseType license) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.LicenseType target = null;
                // Looks for an existing license first, so that setLicense updates one element in
                // place. Only when none exists does the next line append an empty one for set to
                // fill.
                target = (com.evbevex.fisheye.config1.LicenseType) get_store().find_element_user(LICENSE_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.LicenseType) get_store().add_element_user(LICENSE_QNAME);
                }
                // The argument's value is copied in. Setting a license object that belongs to
                // another document leaves that document unchanged, and later edits to the argument
                // are not seen here.
                target.set(license);
            }
        }

        /**
         * Appends and returns a new empty "license" element
         */
        public com.evbevex.fisheye.config1.LicenseType addNewLicense() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.LicenseType target = null;
                // Unlike setLicense, this never reuses an existing license. Call isSetLicense
                // first when only one should exist, because getLicense would keep returning the
                // earlier one.
                target = (com.evbevex.fisheye.config1.LicenseType) get_store().add_element_user(LICENSE_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "license" element
         */
        public void unsetLicense() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0 only. With two license children, one call leaves the second,
                // which then becomes index 0 and is what getLicense returns.
                get_store().remove_element(LICENSE_QNAME, 0);
            }
        }

        /**
         * Gets the "app-home" element
         */
        public com.evbevex.fisheye.config1.AppHomeType getAppHome() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.AppHomeType target = null;
                // A null result is the only way this getter reports absence; isSetAppHome gives
                // the same yes or no through a count instead of an object lookup.
                target = (com.evbevex.fisheye.config1.AppHomeType) get_store().find_element_user(APPHOME_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "app-home" element
         */
        public boolean isSetAppHome() {
            synchronized (monitor()) {
                check_orphaned();
                // Gives the same presence answer as getAppHome() != null, but it counts matching
                // children and does not hand out a reference to the element.
                return get_store().count_elements(APPHOME_QNAME) != 0;
            }
        }

        /**
         * Sets the "app-home" element
         */
        public void setAppHome(com.evbevex.fisheye.config1.AppHomeType appHome) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.AppHomeType target = null;
                // Example: on a config with no app-home, find returns null, the next branch
                // appends an empty app-home, and set fills it. A second setAppHome call then finds
                // that element and overwrites it.
                target = (com.evbevex.fisheye.config1.AppHomeType) get_store().find_element_user(APPHOME_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.AppHomeType) get_store().add_element_user(APPHOME_QNAME);
                }
                target.set(appHome);
            }
        }

        /**
         * Appends and returns a new empty "app-home" element
         */
        public com.evbevex.fisheye.config1.AppHomeType addNewAppHome() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.AppHomeType target = null;
                // The returned AppHomeType is the element that now sits in the document, so
                // setting values on it edits the document directly.
                target = (com.evbevex.fisheye.config1.AppHomeType) get_store().add_element_user(APPHOME_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "app-home" element
         */
        public void unsetAppHome() {
            synchronized (monitor()) {
                check_orphaned();
                // Index 0 is removed without checking isSetAppHome first; callers that cannot be
                // sure the element exists should test for it before calling.
                get_store().remove_element(APPHOME_QNAME, 0);
            }
        }

        /**
         * Gets the "svn-config" element
         */
        public com.evbevex.fisheye.config1.SvnConfigType getSvnConfig() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SvnConfigType target = null;
                // The cast to SvnConfigType relies on the store creating objects of that type for
                // the svn-config name under this schema type; a null from the lookup skips the
                // cast problem and is returned as is.
                target = (com.evbevex.fisheye.config1.SvnConfigType) get_store().find_element_user(SVNCONFIG_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "svn-config" element
         */
        public boolean isSetSvnConfig() {
            synchronized (monitor()) {
                check_orphaned();
                // True for one or more svn-config children. A false result means getSvnConfig
                // would return null at the same moment.
                return get_store().count_elements(SVNCONFIG_QNAME) != 0;
            }
        }

        /**
         * Sets the "svn-config" element
         */
        public void setSvnConfig(com.evbevex.fisheye.config1.SvnConfigType svnConfig) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SvnConfigType target = null;
                // Reuse-before-append means that, starting from no svn-config, any number of
                // setSvnConfig calls leave exactly one svn-config element.
                target = (com.evbevex.fisheye.config1.SvnConfigType) get_store().find_element_user(SVNCONFIG_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.SvnConfigType) get_store().add_element_user(SVNCONFIG_QNAME);
                }
                target.set(svnConfig);
            }
        }

        /**
         * Appends and returns a new empty "svn-config" element
         */
        public com.evbevex.fisheye.config1.SvnConfigType addNewSvnConfig() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SvnConfigType target = null;
                // Each call adds another svn-config after any existing ones. Use isSetSvnConfig or
                // unsetSvnConfig around it to keep a single element.
                target = (com.evbevex.fisheye.config1.SvnConfigType) get_store().add_element_user(SVNCONFIG_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "svn-config" element
         */
        public void unsetSvnConfig() {
            synchronized (monitor()) {
                check_orphaned();
                // Only the first svn-config is removed, so isSetSvnConfig stays true after the
                // call if a second one was present.
                get_store().remove_element(SVNCONFIG_QNAME, 0);
            }
        }

        /**
         * Gets the "p4-config" element
         */
        public com.evbevex.fisheye.config1.P4ConfigType getP4Config() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.P4ConfigType target = null;
                // Returns the first p4-config or null; the value is read under the same lock that
                // setP4Config and unsetP4Config take.
                target = (com.evbevex.fisheye.config1.P4ConfigType) get_store().find_element_user(P4CONFIG_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "p4-config" element
         */
        public boolean isSetP4Config() {
            synchronized (monitor()) {
                check_orphaned();
                // A count of zero maps to false; any positive count, including duplicates, maps to
                // true.
                return get_store().count_elements(P4CONFIG_QNAME) != 0;
            }
        }

        /**
         * Sets the "p4-config" element
         */
        public void setP4Config(com.evbevex.fisheye.config1.P4ConfigType p4Config) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.P4ConfigType target = null;
                // If a p4-config already exists, setP4Config(x) replaces that element's content
                // with a copy of x instead of merging the two.
                target = (com.evbevex.fisheye.config1.P4ConfigType) get_store().find_element_user(P4CONFIG_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.P4ConfigType) get_store().add_element_user(P4CONFIG_QNAME);
                }
                target.set(p4Config);
            }
        }

        /**
         * Appends and returns a new empty "p4-config" element
         */
        public com.evbevex.fisheye.config1.P4ConfigType addNewP4Config() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.P4ConfigType target = null;
                // The new p4-config starts empty, so any content that readers of the document need
                // must be set on the returned object.
                target = (com.evbevex.fisheye.config1.P4ConfigType) get_store().add_element_user(P4CONFIG_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "p4-config" element
         */
        public void unsetP4Config() {
            synchronized (monitor()) {
                check_orphaned();
                // After the only p4-config is removed, isSetP4Config returns false and getP4Config
                // returns null.
                get_store().remove_element(P4CONFIG_QNAME, 0);
            }
        }

        /**
         * Gets the "git-config" element
         */
        public com.evbevex.fisheye.config1.GitConfigType getGitConfig() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.GitConfigType target = null;
                // Lookup and cast happen while the monitor lock is held, so no other thread can
                // remove the element through this document between finding it and returning it.
                target = (com.evbevex.fisheye.config1.GitConfigType) get_store().find_element_user(GITCONFIG_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "git-config" element
         */
        public boolean isSetGitConfig() {
            synchronized (monitor()) {
                check_orphaned();
                // The count of git-config children is compared with zero. One or more children
                // give true, and none gives false.
                return get_store().count_elements(GITCONFIG_QNAME) != 0;
            }
        }

        /**
         * Sets the "git-config" element
         */
        public void setGitConfig(com.evbevex.fisheye.config1.GitConfigType gitConfig) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.GitConfigType target = null;
                // The if-branch below runs only on the first set; from then on find_element_user
                // returns the element that the branch created.
                target = (com.evbevex.fisheye.config1.GitConfigType) get_store().find_element_user(GITCONFIG_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.GitConfigType) get_store().add_element_user(GITCONFIG_QNAME);
                }
                // The stored git-config receives a copy of the argument's value; the argument
                // object itself does not become part of the document.
                target.set(gitConfig);
            }
        }

        /**
         * Appends and returns a new empty "git-config" element
         */
        public com.evbevex.fisheye.config1.GitConfigType addNewGitConfig() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.GitConfigType target = null;
                // Appends even when a git-config exists; getGitConfig continues to return the
                // earlier element.
                target = (com.evbevex.fisheye.config1.GitConfigType) get_store().add_element_user(GITCONFIG_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "git-config" element
         */
        public void unsetGitConfig() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first git-config; a later getGitConfig returns the next one, if any,
                // or null.
                get_store().remove_element(GITCONFIG_QNAME, 0);
            }
        }

        /**
         * Gets the "hg-config" element
         */
        public com.evbevex.fisheye.config1.HgConfigType getHgConfig() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.HgConfigType target = null;
                // Same first-child rule: absent means null, and a second hg-config in the XML is
                // never returned here.
                target = (com.evbevex.fisheye.config1.HgConfigType) get_store().find_element_user(HGCONFIG_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "hg-config" element
         */
        public boolean isSetHgConfig() {
            synchronized (monitor()) {
                check_orphaned();
                // Use this before unsetHgConfig when absence is possible, since unset always
                // targets index 0.
                return get_store().count_elements(HGCONFIG_QNAME) != 0;
            }
        }

        /**
         * Sets the "hg-config" element
         */
        public void setHgConfig(com.evbevex.fisheye.config1.HgConfigType hgConfig) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.HgConfigType target = null;
                // Find-or-create keeps setHgConfig from adding elements once one hg-config exists.
                target = (com.evbevex.fisheye.config1.HgConfigType) get_store().find_element_user(HGCONFIG_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.HgConfigType) get_store().add_element_user(HGCONFIG_QNAME);
                }
                target.set(hgConfig);
            }
        }

        /**
         * Appends and returns a new empty "hg-config" element
         */
        public com.evbevex.fisheye.config1.HgConfigType addNewHgConfig() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.HgConfigType target = null;
                // Returns the appended element itself, ready to be filled in place.
                target = (com.evbevex.fisheye.config1.HgConfigType) get_store().add_element_user(HGCONFIG_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "hg-config" element
         */
        public void unsetHgConfig() {
            synchronized (monitor()) {
                check_orphaned();
                // Takes away only the first hg-config child.
                get_store().remove_element(HGCONFIG_QNAME, 0);
            }
        }

        /**
         * Gets the "web-server" element
         */
        public com.evbevex.fisheye.config1.WebServerType getWebServer() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.WebServerType target = null;
                // web-server has no isSet or unset accessor in this class, so getWebServer() ==
                // null is the only presence test and no method here removes the element.
                target = (com.evbevex.fisheye.config1.WebServerType) get_store().find_element_user(WEBSERVER_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "web-server" element
         */
        public void setWebServer(com.evbevex.fisheye.config1.WebServerType webServer) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.WebServerType target = null;
                // Same find-or-create as the other single children: the first web-server is
                // overwritten, or one is appended when none exists.
                target = (com.evbevex.fisheye.config1.WebServerType) get_store().find_element_user(WEBSERVER_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.WebServerType) get_store().add_element_user(WEBSERVER_QNAME);
                }
                target.set(webServer);
            }
        }

        /**
         * Appends and returns a new empty "web-server" element
         */
        public com.evbevex.fisheye.config1.WebServerType addNewWebServer() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.WebServerType target = null;
                // Appending a second web-server is possible here; since nothing in this class
                // removes web-server elements, prefer setWebServer when one may already exist.
                target = (com.evbevex.fisheye.config1.WebServerType) get_store().add_element_user(WEBSERVER_QNAME);
                return target;
            }
        }

        /**
         * Gets the "api" element
         */
        public com.evbevex.fisheye.config1.ApiType getApi() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ApiType target = null;
                // Returns the first api child or null when the config has none.
                target = (com.evbevex.fisheye.config1.ApiType) get_store().find_element_user(API_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "api" element
         */
        public boolean isSetApi() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence check by count; true as soon as one api child exists.
                return get_store().count_elements(API_QNAME) != 0;
            }
        }

        /**
         * Sets the "api" element
         */
        public void setApi(com.evbevex.fisheye.config1.ApiType api) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ApiType target = null;
                // Example: with no api child, find returns null, the next line appends one and set
                // copies the argument into it; calling again reuses that element.
                target = (com.evbevex.fisheye.config1.ApiType) get_store().find_element_user(API_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.ApiType) get_store().add_element_user(API_QNAME);
                }
                target.set(api);
            }
        }

        /**
         * Appends and returns a new empty "api" element
         */
        public com.evbevex.fisheye.config1.ApiType addNewApi() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ApiType target = null;
                // New api element appended at the end of the existing api children and returned
                // for the caller to fill.
                target = (com.evbevex.fisheye.config1.ApiType) get_store().add_element_user(API_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "api" element
         */
        public void unsetApi() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0 of the api children; pair with isSetApi when absence is
                // possible.
                get_store().remove_element(API_QNAME, 0);
            }
        }

        /**
         * Gets the "smtp" element
         */
        public com.evbevex.fisheye.config1.SmtpType getSmtp() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SmtpType target = null;
                // smtp follows the optional single-child pattern: null when absent, first element
                // when present.
                target = (com.evbevex.fisheye.config1.SmtpType) get_store().find_element_user(SMTP_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "smtp" element
         */
        public boolean isSetSmtp() {
            synchronized (monitor()) {
                check_orphaned();
                // Counting zero smtp children gives false; a document with one or more gives true.
                return get_store().count_elements(SMTP_QNAME) != 0;
            }
        }

        /**
         * Sets the "smtp" element
         */
        public void setSmtp(com.evbevex.fisheye.config1.SmtpType smtp) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SmtpType target = null;
                // Reuses the first smtp when present so that setSmtp never grows the number of
                // smtp children past what already exists.
                target = (com.evbevex.fisheye.config1.SmtpType) get_store().find_element_user(SMTP_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.SmtpType) get_store().add_element_user(SMTP_QNAME);
                }
                target.set(smtp);
            }
        }

        /**
         * Appends and returns a new empty "smtp" element
         */
        public com.evbevex.fisheye.config1.SmtpType addNewSmtp() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SmtpType target = null;
                // Appends unconditionally; getSmtp and setSmtp keep targeting the first smtp if
                // another already existed.
                target = (com.evbevex.fisheye.config1.SmtpType) get_store().add_element_user(SMTP_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "smtp" element
         */
        public void unsetSmtp() {
            synchronized (monitor()) {
                check_orphaned();
                // Only index 0 is removed, so a second smtp child, if present, becomes the one
                // getSmtp returns.
                get_store().remove_element(SMTP_QNAME, 0);
            }
        }

        /**
         * Gets the "security" element
         */
        public com.evbevex.fisheye.config1.SecurityType getSecurity() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SecurityType target = null;
                // Returns the first security child; callers must handle null, which means the
                // element is not in the document.
                target = (com.evbevex.fisheye.config1.SecurityType) get_store().find_element_user(SECURITY_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "security" element
         */
        public boolean isSetSecurity() {
            synchronized (monitor()) {
                check_orphaned();
                // True when one or more security children exist.
                return get_store().count_elements(SECURITY_QNAME) != 0;
            }
        }

        /**
         * Sets the "security" element
         */
        public void setSecurity(com.evbevex.fisheye.config1.SecurityType security) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SecurityType target = null;
                // Updates the existing first security element in place, or appends a new one
                // before set copies the argument in.
                target = (com.evbevex.fisheye.config1.SecurityType) get_store().find_element_user(SECURITY_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.SecurityType) get_store().add_element_user(SECURITY_QNAME);
                }
                target.set(security);
            }
        }

        /**
         * Appends and returns a new empty "security" element
         */
        public com.evbevex.fisheye.config1.SecurityType addNewSecurity() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SecurityType target = null;
                // The returned SecurityType is live: changes to it are changes to the document.
                target = (com.evbevex.fisheye.config1.SecurityType) get_store().add_element_user(SECURITY_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "security" element
         */
        public void unsetSecurity() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first security child.
                get_store().remove_element(SECURITY_QNAME, 0);
            }
        }

        /**
         * Gets the "resources" element
         */
        public com.evbevex.fisheye.config1.ResourcesType getResources() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ResourcesType target = null;
                // First resources child or null; no exception is thrown for absence.
                target = (com.evbevex.fisheye.config1.ResourcesType) get_store().find_element_user(RESOURCES_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "resources" element
         */
        public boolean isSetResources() {
            synchronized (monitor()) {
                check_orphaned();
                // Zero resources children give false; any other count gives true.
                return get_store().count_elements(RESOURCES_QNAME) != 0;
            }
        }

        /**
         * Sets the "resources" element
         */
        public void setResources(com.evbevex.fisheye.config1.ResourcesType resources) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ResourcesType target = null;
                // Find-or-create ensures a later getResources returns the element that was just
                // set.
                target = (com.evbevex.fisheye.config1.ResourcesType) get_store().find_element_user(RESOURCES_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.ResourcesType) get_store().add_element_user(RESOURCES_QNAME);
                }
                target.set(resources);
            }
        }

        /**
         * Appends and returns a new empty "resources" element
         */
        public com.evbevex.fisheye.config1.ResourcesType addNewResources() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ResourcesType target = null;
                // Appends another resources element without checking for an existing one.
                target = (com.evbevex.fisheye.config1.ResourcesType) get_store().add_element_user(RESOURCES_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "resources" element
         */
        public void unsetResources() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0; with no resources child present, the removal has no element to
                // act on, so check isSetResources first when unsure.
                get_store().remove_element(RESOURCES_QNAME, 0);
            }
        }

        /**
         * Gets the "properties" element
         */
        public com.evbevex.fisheye.config1.PropertiesType getProperties() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.PropertiesType target = null;
                // Returns the first properties child or null.
                target = (com.evbevex.fisheye.config1.PropertiesType) get_store().find_element_user(PROPERTIES_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "properties" element
         */
        public boolean isSetProperties() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test for properties by count.
                return get_store().count_elements(PROPERTIES_QNAME) != 0;
            }
        }

        /**
         * Sets the "properties" element
         */
        public void setProperties(com.evbevex.fisheye.config1.PropertiesType properties) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.PropertiesType target = null;
                // Reuse-before-append: setProperties overwrites the first properties element
                // rather than adding one.
                target = (com.evbevex.fisheye.config1.PropertiesType) get_store().find_element_user(PROPERTIES_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.PropertiesType) get_store().add_element_user(PROPERTIES_QNAME);
                }
                target.set(properties);
            }
        }

        /**
         * Appends and returns a new empty "properties" element
         */
        public com.evbevex.fisheye.config1.PropertiesType addNewProperties() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.PropertiesType target = null;
                // Appends an empty properties element and returns it for filling.
                target = (com.evbevex.fisheye.config1.PropertiesType) get_store().add_element_user(PROPERTIES_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "properties" element
         */
        public void unsetProperties() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first properties child only.
                get_store().remove_element(PROPERTIES_QNAME, 0);
            }
        }

        /**
         * Gets the "repository-defaults" element
         */
        public com.evbevex.fisheye.config1.RepositoryDefaultsType getRepositoryDefaults() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryDefaultsType target = null;
                // repository-defaults, like web-server, has no isSet or unset accessor here; a
                // null from this getter is the only presence test.
                target = (com.evbevex.fisheye.config1.RepositoryDefaultsType) get_store().find_element_user(REPOSITORYDEFAULTS_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * Sets the "repository-defaults" element
         */
        public void setRepositoryDefaults(com.evbevex.fisheye.config1.RepositoryDefaultsType repositoryDefaults) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryDefaultsType target = null;
                // Creates repository-defaults on first set and overwrites it on later sets; no
                // method in this class removes it again.
                target = (com.evbevex.fisheye.config1.RepositoryDefaultsType) get_store().find_element_user(REPOSITORYDEFAULTS_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.RepositoryDefaultsType) get_store().add_element_user(REPOSITORYDEFAULTS_QNAME);
                }
                target.set(repositoryDefaults);
            }
        }

        /**
         * Appends and returns a new empty "repository-defaults" element
         */
        public com.evbevex.fisheye.config1.RepositoryDefaultsType addNewRepositoryDefaults() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryDefaultsType target = null;
                // Can leave two repository-defaults elements in the document;
                // getRepositoryDefaults would still return the first.
                target = (com.evbevex.fisheye.config1.RepositoryDefaultsType) get_store().add_element_user(REPOSITORYDEFAULTS_QNAME);
                return target;
            }
        }

        /**
         * Gets array of all "repository" elements
         */
        public com.evbevex.fisheye.config1.RepositoryType[] getRepositoryArray() {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // find_all_element_users fills the list with every repository child in document
                // order; with none, the list stays empty.
                get_store().find_all_element_users(REPOSITORY_QNAME, targetList);
                // The array is sized from the list, so an empty document yields a zero-length
                // array, never null. The array is a snapshot: adding or removing repository
                // elements later does not change it, though each entry is still the live element.
                com.evbevex.fisheye.config1.RepositoryType[] result = new com.evbevex.fisheye.config1.RepositoryType[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "repository" element
         */
        public com.evbevex.fisheye.config1.RepositoryType getRepositoryArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryType target = null;
                // Example: with three repository elements, i from 0 to 2 returns them, while i = 3
                // finds nothing. The null check below turns that into IndexOutOfBoundsException,
                // unlike the single-child getters that return null.
                target = (com.evbevex.fisheye.config1.RepositoryType) get_store().find_element_user(REPOSITORY_QNAME, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "repository" element
         */
        public int sizeOfRepositoryArray() {
            synchronized (monitor()) {
                check_orphaned();
                // The live count of repository children; use it to bound a loop over
                // getRepositoryArray(i) instead of catching IndexOutOfBoundsException.
                return get_store().count_elements(REPOSITORY_QNAME);
            }
        }

        /**
         * Sets array of all "repository" element
         */
        public void setRepositoryArray(com.evbevex.fisheye.config1.RepositoryType[] repositoryArray) {
            synchronized (monitor()) {
                check_orphaned();
                // Delegates to the inherited arraySetterHelper, which makes the repository
                // children match the given array as a whole instead of touching a single slot.
                arraySetterHelper(repositoryArray, REPOSITORY_QNAME);
            }
        }

        /**
         * Sets ith "repository" element
         */
        public void setRepositoryArray(int i, com.evbevex.fisheye.config1.RepositoryType repository) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryType target = null;
                // Only an existing slot can be replaced. Unlike setLicense this never creates an
                // element, so passing i equal to sizeOfRepositoryArray() throws instead of
                // appending; use addNewRepository for that.
                target = (com.evbevex.fisheye.config1.RepositoryType) get_store().find_element_user(REPOSITORY_QNAME, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(repository);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "repository" element
         */
        public com.evbevex.fisheye.config1.RepositoryType insertNewRepository(int i) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryType target = null;
                // Example: with repositories A, B, C, inserting at index 1 gives A, new, B, C, so
                // any index a caller held for B or C is now one higher.
                target = (com.evbevex.fisheye.config1.RepositoryType) get_store().insert_element_user(REPOSITORY_QNAME, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "repository" element
         */
        public com.evbevex.fisheye.config1.RepositoryType addNewRepository() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryType target = null;
                // Appends after the last repository; the new element's index equals the size
                // before the call, e.g. 3 when three existed.
                target = (com.evbevex.fisheye.config1.RepositoryType) get_store().add_element_user(REPOSITORY_QNAME);
                return target;
            }
        }

        /**
         * Removes the ith "repository" element
         */
        public void removeRepository(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Later elements shift down: removing index 0 from A, B, C leaves B at 0 and C at
                // 1. A loop that removes by rising index skips every other element, so remove from
                // the highest index down.
                get_store().remove_element(REPOSITORY_QNAME, i);
            }
        }

        /**
         * Gets the "viewcvs-url-mapper" element
         */
        public com.evbevex.fisheye.config1.ViewcvsUrlMapperType getViewcvsUrlMapper() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ViewcvsUrlMapperType target = null;
                // First viewcvs-url-mapper child or null.
                target = (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) get_store().find_element_user(VIEWCVSURLMAPPER_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "viewcvs-url-mapper" element
         */
        public boolean isSetViewcvsUrlMapper() {
            synchronized (monitor()) {
                check_orphaned();
                // Zero viewcvs-url-mapper children map to false; any other count maps to true.
                return get_store().count_elements(VIEWCVSURLMAPPER_QNAME) != 0;
            }
        }

        /**
         * Sets the "viewcvs-url-mapper" element
         */
        public void setViewcvsUrlMapper(com.evbevex.fisheye.config1.ViewcvsUrlMapperType viewcvsUrlMapper) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ViewcvsUrlMapperType target = null;
                // Find-or-create: the first viewcvs-url-mapper is updated, or one is appended when
                // the config has none.
                target = (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) get_store().find_element_user(VIEWCVSURLMAPPER_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) get_store().add_element_user(VIEWCVSURLMAPPER_QNAME);
                }
                target.set(viewcvsUrlMapper);
            }
        }

        /**
         * Appends and returns a new empty "viewcvs-url-mapper" element
         */
        public com.evbevex.fisheye.config1.ViewcvsUrlMapperType addNewViewcvsUrlMapper() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ViewcvsUrlMapperType target = null;
                // Appends a new empty viewcvs-url-mapper even if one exists.
                target = (com.evbevex.fisheye.config1.ViewcvsUrlMapperType) get_store().add_element_user(VIEWCVSURLMAPPER_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "viewcvs-url-mapper" element
         */
        public void unsetViewcvsUrlMapper() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0 of viewcvs-url-mapper only.
                get_store().remove_element(VIEWCVSURLMAPPER_QNAME, 0);
            }
        }

        /**
         * Gets the "content" element
         */
        public com.evbevex.fisheye.config1.ContentType getContent() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ContentType target = null;
                // Returns the first content child or null.
                target = (com.evbevex.fisheye.config1.ContentType) get_store().find_element_user(CONTENT_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "content" element
         */
        public boolean isSetContent() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test by count for content.
                return get_store().count_elements(CONTENT_QNAME) != 0;
            }
        }

        /**
         * Sets the "content" element
         */
        public void setContent(com.evbevex.fisheye.config1.ContentType content) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ContentType target = null;
                // Reuse keeps a single content element across repeated setContent calls when one
                // was there or none was.
                target = (com.evbevex.fisheye.config1.ContentType) get_store().find_element_user(CONTENT_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.ContentType) get_store().add_element_user(CONTENT_QNAME);
                }
                target.set(content);
            }
        }

        /**
         * Appends and returns a new empty "content" element
         */
        public com.evbevex.fisheye.config1.ContentType addNewContent() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ContentType target = null;
                // Returns the appended content element itself; fill it in place.
                target = (com.evbevex.fisheye.config1.ContentType) get_store().add_element_user(CONTENT_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "content" element
         */
        public void unsetContent() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first content child.
                get_store().remove_element(CONTENT_QNAME, 0);
            }
        }

        /**
         * Gets the "currentApplication" element
         */
        public com.evbevex.fisheye.config1.CurrentApplicationType getCurrentApplication() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.CurrentApplicationType target = null;
                // First currentApplication child or null; note the name is camel-case in the XML,
                // unlike the hyphenated names of most other children.
                target = (com.evbevex.fisheye.config1.CurrentApplicationType) get_store().find_element_user(CURRENTAPPLICATION_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "currentApplication" element
         */
        public boolean isSetCurrentApplication() {
            synchronized (monitor()) {
                check_orphaned();
                // True for one or more currentApplication children.
                return get_store().count_elements(CURRENTAPPLICATION_QNAME) != 0;
            }
        }

        /**
         * Sets the "currentApplication" element
         */
        public void setCurrentApplication(com.evbevex.fisheye.config1.CurrentApplicationType currentApplication) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.CurrentApplicationType target = null;
                // Overwrites the first currentApplication, or appends one before set copies the
                // argument into it.
                target = (com.evbevex.fisheye.config1.CurrentApplicationType) get_store().find_element_user(CURRENTAPPLICATION_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.CurrentApplicationType) get_store().add_element_user(CURRENTAPPLICATION_QNAME);
                }
                target.set(currentApplication);
            }
        }

        /**
         * Appends and returns a new empty "currentApplication" element
         */
        public com.evbevex.fisheye.config1.CurrentApplicationType addNewCurrentApplication() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.CurrentApplicationType target = null;
                // Appends another currentApplication unconditionally.
                target = (com.evbevex.fisheye.config1.CurrentApplicationType) get_store().add_element_user(CURRENTAPPLICATION_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "currentApplication" element
         */
        public void unsetCurrentApplication() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first currentApplication child.
                get_store().remove_element(CURRENTAPPLICATION_QNAME, 0);
            }
        }

        /**
         * Gets array of all "trustedApplication" elements
         */
        public com.evbevex.fisheye.config1.TrustedApplicationType[] getTrustedApplicationArray() {
            synchronized (monitor()) {
                check_orphaned();
                java.util.List targetList = new java.util.ArrayList();
                // Collects every trustedApplication child in document order; the array built below
                // is a fresh snapshot per call.
                get_store().find_all_element_users(TRUSTEDAPPLICATION_QNAME, targetList);
                // A config with no trustedApplication children yields a zero-length array, not
                // null, so callers can loop over it without a null check.
                com.evbevex.fisheye.config1.TrustedApplicationType[] result = new com.evbevex.fisheye.config1.TrustedApplicationType[targetList.size()];
                targetList.toArray(result);
                return result;
            }
        }

        /**
         * Gets ith "trustedApplication" element
         */
        public com.evbevex.fisheye.config1.TrustedApplicationType getTrustedApplicationArray(int i) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.TrustedApplicationType target = null;
                // A missing index throws IndexOutOfBoundsException; for example, index 0 on a
                // config without trustedApplication children throws rather than returning null.
                target = (com.evbevex.fisheye.config1.TrustedApplicationType) get_store().find_element_user(TRUSTEDAPPLICATION_QNAME, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                return target;
            }
        }

        /**
         * Returns number of "trustedApplication" element
         */
        public int sizeOfTrustedApplicationArray() {
            synchronized (monitor()) {
                check_orphaned();
                // Live count; combine it with getTrustedApplicationArray(i) for index loops.
                return get_store().count_elements(TRUSTEDAPPLICATION_QNAME);
            }
        }

        /**
         * Sets array of all "trustedApplication" element
         */
        public void setTrustedApplicationArray(com.evbevex.fisheye.config1.TrustedApplicationType[] trustedApplicationArray) {
            synchronized (monitor()) {
                check_orphaned();
                // The whole set of trustedApplication children is replaced through the inherited
                // arraySetterHelper to match the given array.
                arraySetterHelper(trustedApplicationArray, TRUSTEDAPPLICATION_QNAME);
            }
        }

        /**
         * Sets ith "trustedApplication" element
         */
        public void setTrustedApplicationArray(int i, com.evbevex.fisheye.config1.TrustedApplicationType trustedApplication) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.TrustedApplicationType target = null;
                // Replaces an existing slot only; an index at or past the count throws instead of
                // growing the list.
                target = (com.evbevex.fisheye.config1.TrustedApplicationType) get_store().find_element_user(TRUSTEDAPPLICATION_QNAME, i);
                if (target == null) {
                    throw new IndexOutOfBoundsException();
                }
                target.set(trustedApplication);
            }
        }

        /**
         * Inserts and returns a new empty value (as xml) as the ith "trustedApplication" element
         */
        public com.evbevex.fisheye.config1.TrustedApplicationType insertNewTrustedApplication(int i) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.TrustedApplicationType target = null;
                // Inserts before the element currently at index i; the element that was at i and
                // those after it move up by one.
                target = (com.evbevex.fisheye.config1.TrustedApplicationType) get_store().insert_element_user(TRUSTEDAPPLICATION_QNAME, i);
                return target;
            }
        }

        /**
         * Appends and returns a new empty value (as xml) as the last "trustedApplication" element
         */
        public com.evbevex.fisheye.config1.TrustedApplicationType addNewTrustedApplication() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.TrustedApplicationType target = null;
                // Appends after the last trustedApplication; its index equals the count before the
                // call.
                target = (com.evbevex.fisheye.config1.TrustedApplicationType) get_store().add_element_user(TRUSTEDAPPLICATION_QNAME);
                return target;
            }
        }

        /**
         * Removes the ith "trustedApplication" element
         */
        public void removeTrustedApplication(int i) {
            synchronized (monitor()) {
                check_orphaned();
                // Elements after index i move down by one, so remove from the highest index when
                // removing several.
                get_store().remove_element(TRUSTEDAPPLICATION_QNAME, i);
            }
        }

        /**
         * Gets the "jira-servers" element
         */
        public com.evbevex.fisheye.config1.JiraServersType getJiraServers() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.JiraServersType target = null;
                // First jira-servers child or null.
                target = (com.evbevex.fisheye.config1.JiraServersType) get_store().find_element_user(JIRASERVERS_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "jira-servers" element
         */
        public boolean isSetJiraServers() {
            synchronized (monitor()) {
                check_orphaned();
                // Zero jira-servers children give false.
                return get_store().count_elements(JIRASERVERS_QNAME) != 0;
            }
        }

        /**
         * Sets the "jira-servers" element
         */
        public void setJiraServers(com.evbevex.fisheye.config1.JiraServersType jiraServers) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.JiraServersType target = null;
                // Find-or-create for jira-servers: one set keeps one element.
                target = (com.evbevex.fisheye.config1.JiraServersType) get_store().find_element_user(JIRASERVERS_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.JiraServersType) get_store().add_element_user(JIRASERVERS_QNAME);
                }
                target.set(jiraServers);
            }
        }

        /**
         * Appends and returns a new empty "jira-servers" element
         */
        public com.evbevex.fisheye.config1.JiraServersType addNewJiraServers() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.JiraServersType target = null;
                // Appends another jira-servers element and returns it.
                target = (com.evbevex.fisheye.config1.JiraServersType) get_store().add_element_user(JIRASERVERS_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "jira-servers" element
         */
        public void unsetJiraServers() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0 of jira-servers.
                get_store().remove_element(JIRASERVERS_QNAME, 0);
            }
        }

        /**
         * Gets the "backup" element
         */
        public com.evbevex.fisheye.config1.BackupType getBackup() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.BackupType target = null;
                // First backup child or null.
                target = (com.evbevex.fisheye.config1.BackupType) get_store().find_element_user(BACKUP_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "backup" element
         */
        public boolean isSetBackup() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test by counting backup children.
                return get_store().count_elements(BACKUP_QNAME) != 0;
            }
        }

        /**
         * Sets the "backup" element
         */
        public void setBackup(com.evbevex.fisheye.config1.BackupType backup) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.BackupType target = null;
                // Overwrites the first backup, creating it only when none exists.
                target = (com.evbevex.fisheye.config1.BackupType) get_store().find_element_user(BACKUP_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.BackupType) get_store().add_element_user(BACKUP_QNAME);
                }
                target.set(backup);
            }
        }

        /**
         * Appends and returns a new empty "backup" element
         */
        public com.evbevex.fisheye.config1.BackupType addNewBackup() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.BackupType target = null;
                // Appends a backup element even if one is present.
                target = (com.evbevex.fisheye.config1.BackupType) get_store().add_element_user(BACKUP_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "backup" element
         */
        public void unsetBackup() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first backup child only.
                get_store().remove_element(BACKUP_QNAME, 0);
            }
        }

        /**
         * Gets the "check-for-updates" element
         */
        public com.evbevex.fisheye.config1.CheckForUpdatesType getCheckForUpdates() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.CheckForUpdatesType target = null;
                // First check-for-updates child or null.
                target = (com.evbevex.fisheye.config1.CheckForUpdatesType) get_store().find_element_user(CHECKFORUPDATES_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "check-for-updates" element
         */
        public boolean isSetCheckForUpdates() {
            synchronized (monitor()) {
                check_orphaned();
                // True for one or more check-for-updates children.
                return get_store().count_elements(CHECKFORUPDATES_QNAME) != 0;
            }
        }

        /**
         * Sets the "check-for-updates" element
         */
        public void setCheckForUpdates(com.evbevex.fisheye.config1.CheckForUpdatesType checkForUpdates) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.CheckForUpdatesType target = null;
                // Find-or-create keeps one check-for-updates element across repeated sets.
                target = (com.evbevex.fisheye.config1.CheckForUpdatesType) get_store().find_element_user(CHECKFORUPDATES_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.CheckForUpdatesType) get_store().add_element_user(CHECKFORUPDATES_QNAME);
                }
                target.set(checkForUpdates);
            }
        }

        /**
         * Appends and returns a new empty "check-for-updates" element
         */
        public com.evbevex.fisheye.config1.CheckForUpdatesType addNewCheckForUpdates() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.CheckForUpdatesType target = null;
                // Appends another check-for-updates element unconditionally.
                target = (com.evbevex.fisheye.config1.CheckForUpdatesType) get_store().add_element_user(CHECKFORUPDATES_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "check-for-updates" element
         */
        public void unsetCheckForUpdates() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0 of check-for-updates.
                get_store().remove_element(CHECKFORUPDATES_QNAME, 0);
            }
        }

        /**
         * Gets the "quicksearch-weights" element
         */
        public com.evbevex.fisheye.config1.QuicksearchWeights getQuicksearchWeights() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.QuicksearchWeights target = null;
                // Returns the first quicksearch-weights child as QuicksearchWeights, or null when
                // it is absent.
                target = (com.evbevex.fisheye.config1.QuicksearchWeights) get_store().find_element_user(QUICKSEARCHWEIGHTS_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "quicksearch-weights" element
         */
        public boolean isSetQuicksearchWeights() {
            synchronized (monitor()) {
                check_orphaned();
                // Count-based presence test for quicksearch-weights.
                return get_store().count_elements(QUICKSEARCHWEIGHTS_QNAME) != 0;
            }
        }

        /**
         * Sets the "quicksearch-weights" element
         */
        public void setQuicksearchWeights(com.evbevex.fisheye.config1.QuicksearchWeights quicksearchWeights) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.QuicksearchWeights target = null;
                // Updates the first quicksearch-weights in place, or appends one before copying
                // the argument in.
                target = (com.evbevex.fisheye.config1.QuicksearchWeights) get_store().find_element_user(QUICKSEARCHWEIGHTS_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.QuicksearchWeights) get_store().add_element_user(QUICKSEARCHWEIGHTS_QNAME);
                }
                target.set(quicksearchWeights);
            }
        }

        /**
         * Appends and returns a new empty "quicksearch-weights" element
         */
        public com.evbevex.fisheye.config1.QuicksearchWeights addNewQuicksearchWeights() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.QuicksearchWeights target = null;
                // Appends a new empty quicksearch-weights element.
                target = (com.evbevex.fisheye.config1.QuicksearchWeights) get_store().add_element_user(QUICKSEARCHWEIGHTS_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "quicksearch-weights" element
         */
        public void unsetQuicksearchWeights() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first quicksearch-weights child.
                get_store().remove_element(QUICKSEARCHWEIGHTS_QNAME, 0);
            }
        }

        /**
         * Gets the "database" element
         */
        public com.evbevex.fisheye.config1.DatabaseType getDatabase() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.DatabaseType target = null;
                // First database child or null.
                target = (com.evbevex.fisheye.config1.DatabaseType) get_store().find_element_user(DATABASE_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "database" element
         */
        public boolean isSetDatabase() {
            synchronized (monitor()) {
                check_orphaned();
                // Zero database children give false; one or more give true.
                return get_store().count_elements(DATABASE_QNAME) != 0;
            }
        }

        /**
         * Sets the "database" element
         */
        public void setDatabase(com.evbevex.fisheye.config1.DatabaseType database) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.DatabaseType target = null;
                // Find-or-create: setDatabase never adds a second database element once one
                // exists.
                target = (com.evbevex.fisheye.config1.DatabaseType) get_store().find_element_user(DATABASE_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.DatabaseType) get_store().add_element_user(DATABASE_QNAME);
                }
                target.set(database);
            }
        }

        /**
         * Appends and returns a new empty "database" element
         */
        public com.evbevex.fisheye.config1.DatabaseType addNewDatabase() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.DatabaseType target = null;
                // Appends another database element and returns it for filling.
                target = (com.evbevex.fisheye.config1.DatabaseType) get_store().add_element_user(DATABASE_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "database" element
         */
        public void unsetDatabase() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0 of database.
                get_store().remove_element(DATABASE_QNAME, 0);
            }
        }

        /**
         * Gets the "snippet" element
         */
        public com.evbevex.fisheye.config1.SnippetType getSnippet() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SnippetType target = null;
                // First snippet child or null.
                target = (com.evbevex.fisheye.config1.SnippetType) get_store().find_element_user(SNIPPET_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "snippet" element
         */
        public boolean isSetSnippet() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence test by count for snippet.
                return get_store().count_elements(SNIPPET_QNAME) != 0;
            }
        }

        /**
         * Sets the "snippet" element
         */
        public void setSnippet(com.evbevex.fisheye.config1.SnippetType snippet) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SnippetType target = null;
                // Overwrites the first snippet, or appends one when none exists.
                target = (com.evbevex.fisheye.config1.SnippetType) get_store().find_element_user(SNIPPET_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.SnippetType) get_store().add_element_user(SNIPPET_QNAME);
                }
                target.set(snippet);
            }
        }

        /**
         * Appends and returns a new empty "snippet" element
         */
        public com.evbevex.fisheye.config1.SnippetType addNewSnippet() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.SnippetType target = null;
                // Appends a snippet element unconditionally.
                target = (com.evbevex.fisheye.config1.SnippetType) get_store().add_element_user(SNIPPET_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "snippet" element
         */
        public void unsetSnippet() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes the first snippet child.
                get_store().remove_element(SNIPPET_QNAME, 0);
            }
        }

        /**
         * Gets the "review" element
         */
        public com.evbevex.fisheye.config1.ReviewType getReview() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ReviewType target = null;
                // First child with this element name, or null when absent.
                target = (com.evbevex.fisheye.config1.ReviewType) get_store().find_element_user(REVIEW_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "review" element
         */
        public boolean isSetReview() {
            synchronized (monitor()) {
                check_orphaned();
                // Zero matching children give false.
                return get_store().count_elements(REVIEW_QNAME) != 0;
            }
        }

        /**
         * Sets the "review" element
         */
        public void setReview(com.evbevex.fisheye.config1.ReviewType review) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ReviewType target = null;
                // Same find-or-create as the other single children: the existing element is
                // overwritten, and one is added only when none exists.
                target = (com.evbevex.fisheye.config1.ReviewType) get_store().find_element_user(REVIEW_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.ReviewType) get_store().add_element_user(REVIEW_QNAME);
                }
                target.set(review);
            }
        }

        /**
         * Appends and returns a new empty "review" element
         */
        public com.evbevex.fisheye.config1.ReviewType addNewReview() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.ReviewType target = null;
                // Appends another element with this name and returns it.
                target = (com.evbevex.fisheye.config1.ReviewType) get_store().add_element_user(REVIEW_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "review" element
         */
        public void unsetReview() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0 of this element name.
                get_store().remove_element(REVIEW_QNAME, 0);
            }
        }

        /**
         * Gets the "indexing-options" element
         */
        public com.evbevex.fisheye.config1.IndexingOptions getIndexingOptions() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.IndexingOptions target = null;
                // Returns the first indexing-options child as IndexingOptions, or null.
                target = (com.evbevex.fisheye.config1.IndexingOptions) get_store().find_element_user(INDEXINGOPTIONS_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "indexing-options" element
         */
        public boolean isSetIndexingOptions() {
            synchronized (monitor()) {
                check_orphaned();
                // Count-based presence test for indexing-options.
                return get_store().count_elements(INDEXINGOPTIONS_QNAME) != 0;
            }
        }

        /**
         * Sets the "indexing-options" element
         */
        public void setIndexingOptions(com.evbevex.fisheye.config1.IndexingOptions indexingOptions) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.IndexingOptions target = null;
                // Reuses the first indexing-options element so that repeated sets update one
                // element.
                target = (com.evbevex.fisheye.config1.IndexingOptions) get_store().find_element_user(INDEXINGOPTIONS_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.IndexingOptions) get_store().add_element_user(INDEXINGOPTIONS_QNAME);
                }
                target.set(indexingOptions);
            }
        }

        /**
         * Appends and returns a new empty "indexing-options" element
         */
        public com.evbevex.fisheye.config1.IndexingOptions addNewIndexingOptions() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.IndexingOptions target = null;
                // Appends a new empty indexing-options element.
                target = (com.evbevex.fisheye.config1.IndexingOptions) get_store().add_element_user(INDEXINGOPTIONS_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "indexing-options" element
         */
        public void unsetIndexingOptions() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes only the first indexing-options child.
                get_store().remove_element(INDEXINGOPTIONS_QNAME, 0);
            }
        }

        /**
         * Gets the "repository-management" element
         */
        public com.evbevex.fisheye.config1.RepositoryManagement getRepositoryManagement() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryManagement target = null;
                // Returns the first repository-management child as RepositoryManagement, or null.
                target = (com.evbevex.fisheye.config1.RepositoryManagement) get_store().find_element_user(REPOSITORYMANAGEMENT_QNAME, 0);
                if (target == null) {
                    return null;
                }
                return target;
            }
        }

        /**
         * True if has "repository-management" element
         */
        public boolean isSetRepositoryManagement() {
            synchronized (monitor()) {
                check_orphaned();
                // True for one or more repository-management children.
                return get_store().count_elements(REPOSITORYMANAGEMENT_QNAME) != 0;
            }
        }

        /**
         * Sets the "repository-management" element
         */
        public void setRepositoryManagement(com.evbevex.fisheye.config1.RepositoryManagement repositoryManagement) {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryManagement target = null;
                // Find-or-create for repository-management, as with the other single children.
                target = (com.evbevex.fisheye.config1.RepositoryManagement) get_store().find_element_user(REPOSITORYMANAGEMENT_QNAME, 0);
                if (target == null) {
                    target = (com.evbevex.fisheye.config1.RepositoryManagement) get_store().add_element_user(REPOSITORYMANAGEMENT_QNAME);
                }
                target.set(repositoryManagement);
            }
        }

        /**
         * Appends and returns a new empty "repository-management" element
         */
        public com.evbevex.fisheye.config1.RepositoryManagement addNewRepositoryManagement() {
            synchronized (monitor()) {
                check_orphaned();
                com.evbevex.fisheye.config1.RepositoryManagement target = null;
                // Appends another repository-management element unconditionally.
                target = (com.evbevex.fisheye.config1.RepositoryManagement) get_store().add_element_user(REPOSITORYMANAGEMENT_QNAME);
                return target;
            }
        }

        /**
         * Unsets the "repository-management" element
         */
        public void unsetRepositoryManagement() {
            synchronized (monitor()) {
                check_orphaned();
                // Removes index 0 of repository-management, the last child element this class
                // handles.
                get_store().remove_element(REPOSITORYMANAGEMENT_QNAME, 0);
            }
        }

        /**
         * Gets the "version" attribute
         */
        public java.lang.String getVersion() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                // find_attribute_user returns null when the config element has no version
                // attribute; the next branch then asks for a default.
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(VERSION_QNAME);
                if (target == null) {
                    // get_default_attribute_value yields the default declared for version in the
                    // schema type, or null if none is declared. This fallback is why getVersion
                    // can return text for XML with no version attribute, unlike getControlBind,
                    // getAdminHash and getTimezone.
                    target = (org.apache.xmlbeans.SimpleValue) get_default_attribute_value(VERSION_QNAME);
                }
                if (target == null) {
                    return null;
                }
                // Returns the text form of the value, whether it came from the XML or from the
                // default.
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "version" attribute
         */
        public org.apache.xmlbeans.XmlString xgetVersion() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(VERSION_QNAME);
                if (target == null) {
                    // Same fallback as getVersion, but the typed XmlString is returned; the result
                    // is null only when the attribute is absent and no default exists.
                    target = (org.apache.xmlbeans.XmlString) get_default_attribute_value(VERSION_QNAME);
                }
                return target;
            }
        }

        /**
         * Sets the "version" attribute
         */
        public void setVersion(java.lang.String version) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(VERSION_QNAME);
                if (target == null) {
                    // Creates the attribute on first use. There is no isSetVersion or unsetVersion
                    // here, so once added the attribute can be changed but not removed through
                    // this class.
                    target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(VERSION_QNAME);
                }
                // Writes the given text as the attribute value, replacing any earlier text.
                target.setStringValue(version);
            }
        }

        /**
         * Sets (as xml) the "version" attribute
         */
        public void xsetVersion(org.apache.xmlbeans.XmlString version) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(VERSION_QNAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(VERSION_QNAME);
                }
                // Copies the value from an XmlString object with set, whereas setVersion takes
                // plain text; both end in the same stored attribute.
                target.set(version);
            }
        }

        /**
         * Gets the "control-bind" attribute
         */
        public java.lang.String getControlBind() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(CONTROLBIND_QNAME);
                if (target == null) {
                    // There is no default lookup here, unlike getVersion, so an absent
                    // control-bind attribute always yields null.
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "control-bind" attribute
         */
        public org.apache.xmlbeans.XmlString xgetControlBind() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(CONTROLBIND_QNAME);
                // Null means the attribute is absent; with no isSetControlBind in this class, this
                // null, or getControlBind's, is the presence test.
                return target;
            }
        }

        /**
         * Sets the "control-bind" attribute
         */
        public void setControlBind(java.lang.String controlBind) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(CONTROLBIND_QNAME);
                if (target == null) {
                    // Adds the control-bind attribute when it is missing; since no unset method
                    // exists for it here, the attribute then stays on the element.
                    target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(CONTROLBIND_QNAME);
                }
                target.setStringValue(controlBind);
            }
        }

        /**
         * Sets (as xml) the "control-bind" attribute
         */
        public void xsetControlBind(org.apache.xmlbeans.XmlString controlBind) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(CONTROLBIND_QNAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(CONTROLBIND_QNAME);
                }
                // Copies the XmlString argument's value into the stored attribute instead of
                // storing the argument object.
                target.set(controlBind);
            }
        }

        /**
         * Gets the "admin-hash" attribute
         */
        public java.lang.String getAdminHash() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(ADMINHASH_QNAME);
                if (target == null) {
                    // Absent admin-hash yields null, with no default lookup.
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "admin-hash" attribute
         */
        public org.apache.xmlbeans.XmlString xgetAdminHash() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Returns the typed attribute object or null when it is absent.
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(ADMINHASH_QNAME);
                return target;
            }
        }

        /**
         * True if has "admin-hash" attribute
         */
        public boolean isSetAdminHash() {
            synchronized (monitor()) {
                check_orphaned();
                // Looks the attribute up instead of counting, since an XML element carries at most
                // one attribute of a given name.
                return get_store().find_attribute_user(ADMINHASH_QNAME) != null;
            }
        }

        /**
         * Sets the "admin-hash" attribute
         */
        public void setAdminHash(java.lang.String adminHash) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(ADMINHASH_QNAME);
                if (target == null) {
                    // Creates admin-hash on first set; later sets overwrite the same attribute.
                    target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(ADMINHASH_QNAME);
                }
                target.setStringValue(adminHash);
            }
        }

        /**
         * Sets (as xml) the "admin-hash" attribute
         */
        public void xsetAdminHash(org.apache.xmlbeans.XmlString adminHash) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(ADMINHASH_QNAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(ADMINHASH_QNAME);
                }
                // Typed counterpart of setAdminHash: the value is copied from the XmlString.
                target.set(adminHash);
            }
        }

        /**
         * Unsets the "admin-hash" attribute
         */
        public void unsetAdminHash() {
            synchronized (monitor()) {
                check_orphaned();
                // After removal, isSetAdminHash returns false and both admin-hash getters return
                // null.
                get_store().remove_attribute(ADMINHASH_QNAME);
            }
        }

        /**
         * Gets the "timezone" attribute
         */
        public java.lang.String getTimezone() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(TIMEZONE_QNAME);
                if (target == null) {
                    // Absent timezone yields null; nothing here supplies a default.
                    return null;
                }
                return target.getStringValue();
            }
        }

        /**
         * Gets (as xml) the "timezone" attribute
         */
        public org.apache.xmlbeans.XmlString xgetTimezone() {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                // Typed view of timezone, null when the attribute is missing.
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(TIMEZONE_QNAME);
                return target;
            }
        }

        /**
         * True if has "timezone" attribute
         */
        public boolean isSetTimezone() {
            synchronized (monitor()) {
                check_orphaned();
                // Presence is decided by finding the attribute; an empty string value still counts
                // as set.
                return get_store().find_attribute_user(TIMEZONE_QNAME) != null;
            }
        }

        /**
         * Sets the "timezone" attribute
         */
        public void setTimezone(java.lang.String timezone) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.SimpleValue target = null;
                target = (org.apache.xmlbeans.SimpleValue) get_store().find_attribute_user(TIMEZONE_QNAME);
                if (target == null) {
                    // First set creates the attribute; later calls overwrite its text.
                    target = (org.apache.xmlbeans.SimpleValue) get_store().add_attribute_user(TIMEZONE_QNAME);
                }
                target.setStringValue(timezone);
            }
        }

        /**
         * Sets (as xml) the "timezone" attribute
         */
        public void xsetTimezone(org.apache.xmlbeans.XmlString timezone) {
            synchronized (monitor()) {
                check_orphaned();
                org.apache.xmlbeans.XmlString target = null;
                target = (org.apache.xmlbeans.XmlString) get_store().find_attribute_user(TIMEZONE_QNAME);
                if (target == null) {
                    target = (org.apache.xmlbeans.XmlString) get_store().add_attribute_user(TIMEZONE_QNAME);
                }
                // Copies the XmlString's value into the timezone attribute, creating it first when
                // missing.
                target.set(timezone);
            }
        }

        /**
         * Unsets the "timezone" attribute
         */
        public void unsetTimezone() {
            synchronized (monitor()) {
                check_orphaned();
                // Drops the timezone attribute, so isSetTimezone turns false and both timezone
                // getters return null.
                get_store().remove_attribute(TIMEZONE_QNAME);
            }
        }
    }
}
