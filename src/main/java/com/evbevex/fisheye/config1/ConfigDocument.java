/*
 * An XML document type.
 * Localname: config
 * Namespace: http://www.evbevex.com/fisheye/config-1
 * Java type: com.evbevex.fisheye.config1.ConfigDocument
 *
 * Automatically generated - do not modify.
 */
package com.evbevex.fisheye.config1;


/**
 * A document containing one config(@http://www.evbevex.com/fisheye/config-1) element.
 *
 * This is a complex type.
 */
public interface ConfigDocument extends org.apache.xmlbeans.XmlObject
{
    /**
     * The document wraps exactly one config root element. That element has no isSet or unset, so
     * the schema requires it. This handle is for the document; Config.type below is for the root
     * element itself.
     */
    public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
        org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(ConfigDocument.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("config2e47doctype");
    
    /**
     * Gets the "config" element
     */
    com.evbevex.fisheye.config1.ConfigDocument.Config getConfig();
    
    /**
     * Sets the "config" element
     */
    void setConfig(com.evbevex.fisheye.config1.ConfigDocument.Config config);
    
    /**
     * Appends and returns a new empty "config" element
     */
    com.evbevex.fisheye.config1.ConfigDocument.Config addNewConfig();
    
    /**
     * An XML config(@http://www.evbevex.com/fisheye/config-1).
     *
     * This is a complex type.
     */
    public interface Config extends org.apache.xmlbeans.XmlObject
    {
        /**
         * Within config, web-server and repository-defaults have no isSet or unset, so the schema
         * requires them; every other child element is optional. version and control-bind are
         * required attributes, while admin-hash and timezone are optional. repository and
         * trustedApplication repeat, and their array methods take an index. insertNew shifts later
         * entries up by one and remove shifts them down, so an index held across either call may
         * then point at a different element.
         */
        public static final org.apache.xmlbeans.SchemaType type = (org.apache.xmlbeans.SchemaType)
            org.apache.xmlbeans.XmlBeans.typeSystemForClassLoader(Config.class.getClassLoader(), "schemaorg_apache_xmlbeans.system.sBD939053AFBAB3CBB4A85B3A9CA788AB").resolveHandle("configa429elemtype");
        
        /**
         * Gets the "license" element
         */
        com.evbevex.fisheye.config1.LicenseType getLicense();
        
        /**
         * True if has "license" element
         */
        boolean isSetLicense();
        
        /**
         * Sets the "license" element
         */
        void setLicense(com.evbevex.fisheye.config1.LicenseType license);
        
        /**
         * Appends and returns a new empty "license" element
         */
        com.evbevex.fisheye.config1.LicenseType addNewLicense();
        
        /**
         * Unsets the "license" element
         */
        void unsetLicense();
        
        /**
         * Gets the "app-home" element
         */
        com.evbevex.fisheye.config1.AppHomeType getAppHome();
        
        /**
         * True if has "app-home" element
         */
        boolean isSetAppHome();
        
        /**
         * Sets the "app-home" element
         */
        void setAppHome(com.evbevex.fisheye.config1.AppHomeType appHome);
        
        /**
         * Appends and returns a new empty "app-home" element
         */
        com.evbevex.fisheye.config1.AppHomeType addNewAppHome();
        
        /**
         * Unsets the "app-home" element
         */
        void unsetAppHome();
        
        /**
         * Gets the "svn-config" element
         */
        com.evbevex.fisheye.config1.SvnConfigType getSvnConfig();
        
        /**
         * True if has "svn-config" element
         */
        boolean isSetSvnConfig();
        
        /**
         * Sets the "svn-config" element
         */
        void setSvnConfig(com.evbevex.fisheye.config1.SvnConfigType svnConfig);
        
        /**
         * Appends and returns a new empty "svn-config" element
         */
        com.evbevex.fisheye.config1.SvnConfigType addNewSvnConfig();
        
        /**
         * Unsets the "svn-config" element
         */
        void unsetSvnConfig();
        
        /**
         * Gets the "p4-config" element
         */
        com.evbevex.fisheye.config1.P4ConfigType getP4Config();
        
        /**
         * True if has "p4-config" element
         */
        boolean isSetP4Config();
        
        /**
         * Sets the "p4-config" element
         */
        void setP4Config(com.evbevex.fisheye.config1.P4ConfigType p4Config);
        
        /**
         * Appends and returns a new empty "p4-config" element
         */
        com.evbevex.fisheye.config1.P4ConfigType addNewP4Config();
        
        /**
         * Unsets the "p4-config" element
         */
        void unsetP4Config();
        
        /**
         * Gets the "git-config" element
         */
        com.evbevex.fisheye.config1.GitConfigType getGitConfig();
        
        /**
         * True if has "git-config" element
         */
        boolean isSetGitConfig();
        
        /**
         * Sets the "git-config" element
         */
        void setGitConfig(com.evbevex.fisheye.config1.GitConfigType gitConfig);
        
        /**
         * Appends and returns a new empty "git-config" element
         */
        com.evbevex.fisheye.config1.GitConfigType addNewGitConfig();
        
        /**
         * Unsets the "git-config" element
         */
        void unsetGitConfig();
        
        /**
         * Gets the "hg-config" element
         */
        com.evbevex.fisheye.config1.HgConfigType getHgConfig();
        
        /**
         * True if has "hg-config" element
         */
        boolean isSetHgConfig();
        
        /**
         * Sets the "hg-config" element
         */
        void setHgConfig(com.evbevex.fisheye.config1.HgConfigType hgConfig);
        
        /**
         * Appends and returns a new empty "hg-config" element
         */
        com.evbevex.fisheye.config1.HgConfigType addNewHgConfig();
        
        /**
         * Unsets the "hg-config" element
         */
        void unsetHgConfig();
        
        /**
         * Gets the "web-server" element
         */
        com.evbevex.fisheye.config1.WebServerType getWebServer();
        
        /**
         * Sets the "web-server" element
         */
        void setWebServer(com.evbevex.fisheye.config1.WebServerType webServer);
        
        /**
         * Appends and returns a new empty "web-server" element
         */
        com.evbevex.fisheye.config1.WebServerType addNewWebServer();
        
        /**
         * Gets the "api" element
         */
        com.evbevex.fisheye.config1.ApiType getApi();
        
        /**
         * True if has "api" element
         */
        boolean isSetApi();
        
        /**
         * Sets the "api" element
         */
        void setApi(com.evbevex.fisheye.config1.ApiType api);
        
        /**
         * Appends and returns a new empty "api" element
         */
        com.evbevex.fisheye.config1.ApiType addNewApi();
        
        /**
         * Unsets the "api" element
         */
        void unsetApi();
        
        /**
         * Gets the "smtp" element
         */
        com.evbevex.fisheye.config1.SmtpType getSmtp();
        
        /**
         * True if has "smtp" element
         */
        boolean isSetSmtp();
        
        /**
         * Sets the "smtp" element
         */
        void setSmtp(com.evbevex.fisheye.config1.SmtpType smtp);
        
        /**
         * Appends and returns a new empty "smtp" element
         */
        com.evbevex.fisheye.config1.SmtpType addNewSmtp();
        
        /**
         * Unsets the "smtp" element
         */
        void unsetSmtp();
        
        /**
         * Gets the "security" element
         */
        com.evbevex.fisheye.config1.SecurityType getSecurity();
        
        /**
         * True if has "security" element
         */
        boolean isSetSecurity();
        
        /**
         * Sets the "security" element
         */
        void setSecurity(com.evbevex.fisheye.config1.SecurityType security);
        
        /**
         * Appends and returns a new empty "security" element
         */
        com.evbevex.fisheye.config1.SecurityType addNewSecurity();
        
        /**
         * Unsets the "security" element
         */
        void unsetSecurity();
        
        /**
         * Gets the "resources" element
         */
        com.evbevex.fisheye.config1.ResourcesType getResources();
        
        /**
         * True if has "resources" element
         */
        boolean isSetResources();
        
        /**
         * Sets the "resources" element
         */
        void setResources(com.evbevex.fisheye.config1.ResourcesType resources);
        
        /**
         * Appends and returns a new empty "resources" element
         */
        com.evbevex.fisheye.config1.ResourcesType addNewResources();
        
        /**
         * Unsets the "resources" element
         */
        void unsetResources();
        
        /**
         * Gets the "properties" element
         */
        com.evbevex.fisheye.config1.PropertiesType getProperties();
        
        /**
         * True if has "properties" element
         */
        boolean isSetProperties();
        
        /**
         * Sets the "properties" element
         */
        void setProperties(com.evbevex.fisheye.config1.PropertiesType properties);
        
        /**
         * Appends and returns a new empty "properties" element
         */
        com.evbevex.fisheye.config1.PropertiesType addNewProperties();
        
        /**
         * Unsets the "properties" element
         */
        void unsetProperties();
        
        /**
         * Gets the "repository-defaults" element
         */
        com.evbevex.fisheye.config1.RepositoryDefaultsType getRepositoryDefaults();
        
        /**
         * Sets the "repository-defaults" element
         */
        void setRepositoryDefaults(com.evbevex.fisheye.config1.RepositoryDefaultsType repositoryDefaults);
        
        /**
         * Appends and returns a new empty "repository-defaults" element
         */
        com.evbevex.fisheye.config1.RepositoryDefaultsType addNewRepositoryDefaults();
        
        /**
         * Gets array of all "repository" elements
         */
        com.evbevex.fisheye.config1.RepositoryType[] getRepositoryArray();
        
        /**
         * Gets ith "repository" element
         */
        com.evbevex.fisheye.config1.RepositoryType getRepositoryArray(int i);
        
        /**
         * Returns number of "repository" element
         */
        int sizeOfRepositoryArray();
        
        /**
         * Sets array of all "repository" element
         */
        void setRepositoryArray(com.evbevex.fisheye.config1.RepositoryType[] repositoryArray);
        
        /**
         * Sets ith "repository" element
         */
        void setRepositoryArray(int i, com.evbevex.fisheye.config1.RepositoryType repository);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "repository" element
         */
        com.evbevex.fisheye.config1.RepositoryType insertNewRepository(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "repository" element
         */
        com.evbevex.fisheye.config1.RepositoryType addNewRepository();
        
        /**
         * Removes the ith "repository" element
         */
        void removeRepository(int i);
        
        /**
         * Gets the "viewcvs-url-mapper" element
         */
        com.evbevex.fisheye.config1.ViewcvsUrlMapperType getViewcvsUrlMapper();
        
        /**
         * True if has "viewcvs-url-mapper" element
         */
        boolean isSetViewcvsUrlMapper();
        
        /**
         * Sets the "viewcvs-url-mapper" element
         */
        void setViewcvsUrlMapper(com.evbevex.fisheye.config1.ViewcvsUrlMapperType viewcvsUrlMapper);
        
        /**
         * Appends and returns a new empty "viewcvs-url-mapper" element
         */
        com.evbevex.fisheye.config1.ViewcvsUrlMapperType addNewViewcvsUrlMapper();
        
        /**
         * Unsets the "viewcvs-url-mapper" element
         */
        void unsetViewcvsUrlMapper();
        
        /**
         * Gets the "content" element
         */
        com.evbevex.fisheye.config1.ContentType getContent();
        
        /**
         * True if has "content" element
         */
        boolean isSetContent();
        
        /**
         * Sets the "content" element
         */
        void setContent(com.evbevex.fisheye.config1.ContentType content);
        
        /**
         * Appends and returns a new empty "content" element
         */
        com.evbevex.fisheye.config1.ContentType addNewContent();
        
        /**
         * Unsets the "content" element
         */
        void unsetContent();
        
        /**
         * Gets the "currentApplication" element
         */
        com.evbevex.fisheye.config1.CurrentApplicationType getCurrentApplication();
        
        /**
         * True if has "currentApplication" element
         */
        boolean isSetCurrentApplication();
        
        /**
         * Sets the "currentApplication" element
         */
        void setCurrentApplication(com.evbevex.fisheye.config1.CurrentApplicationType currentApplication);
        
        /**
         * Appends and returns a new empty "currentApplication" element
         */
        com.evbevex.fisheye.config1.CurrentApplicationType addNewCurrentApplication();
        
        /**
         * Unsets the "currentApplication" element
         */
        void unsetCurrentApplication();
        
        /**
         * Gets array of all "trustedApplication" elements
         */
        com.evbevex.fisheye.config1.TrustedApplicationType[] getTrustedApplicationArray();
        
        /**
         * Gets ith "trustedApplication" element
         */
        com.evbevex.fisheye.config1.TrustedApplicationType getTrustedApplicationArray(int i);
        
        /**
         * Returns number of "trustedApplication" element
         */
        int sizeOfTrustedApplicationArray();
        
        /**
         * Sets array of all "trustedApplication" element
         */
        void setTrustedApplicationArray(com.evbevex.fisheye.config1.TrustedApplicationType[] trustedApplicationArray);
        
        /**
         * Sets ith "trustedApplication" element
         */
        void setTrustedApplicationArray(int i, com.evbevex.fisheye.config1.TrustedApplicationType trustedApplication);
        
        /**
         * Inserts and returns a new empty value (as xml) as the ith "trustedApplication" element
         */
        com.evbevex.fisheye.config1.TrustedApplicationType insertNewTrustedApplication(int i);
        
        /**
         * Appends and returns a new empty value (as xml) as the last "trustedApplication" element
         */
        com.evbevex.fisheye.config1.TrustedApplicationType addNewTrustedApplication();
        
        /**
         * Removes the ith "trustedApplication" element
         */
        void removeTrustedApplication(int i);
        
        /**
         * Gets the "jira-servers" element
         */
        com.evbevex.fisheye.config1.JiraServersType getJiraServers();
        
        /**
         * True if has "jira-servers" element
         */
        boolean isSetJiraServers();
        
        /**
         * Sets the "jira-servers" element
         */
        void setJiraServers(com.evbevex.fisheye.config1.JiraServersType jiraServers);
        
        /**
         * Appends and returns a new empty "jira-servers" element
         */
        com.evbevex.fisheye.config1.JiraServersType addNewJiraServers();
        
        /**
         * Unsets the "jira-servers" element
         */
        void unsetJiraServers();
        
        /**
         * Gets the "backup" element
         */
        com.evbevex.fisheye.config1.BackupType getBackup();
        
        /**
         * True if has "backup" element
         */
        boolean isSetBackup();
        
        /**
         * Sets the "backup" element
         */
        void setBackup(com.evbevex.fisheye.config1.BackupType backup);
        
        /**
         * Appends and returns a new empty "backup" element
         */
        com.evbevex.fisheye.config1.BackupType addNewBackup();
        
        /**
         * Unsets the "backup" element
         */
        void unsetBackup();
        
        /**
         * Gets the "check-for-updates" element
         */
        com.evbevex.fisheye.config1.CheckForUpdatesType getCheckForUpdates();
        
        /**
         * True if has "check-for-updates" element
         */
        boolean isSetCheckForUpdates();
        
        /**
         * Sets the "check-for-updates" element
         */
        void setCheckForUpdates(com.evbevex.fisheye.config1.CheckForUpdatesType checkForUpdates);
        
        /**
         * Appends and returns a new empty "check-for-updates" element
         */
        com.evbevex.fisheye.config1.CheckForUpdatesType addNewCheckForUpdates();
        
        /**
         * Unsets the "check-for-updates" element
         */
        void unsetCheckForUpdates();
        
        /**
         * Gets the "quicksearch-weights" element
         */
        com.evbevex.fisheye.config1.QuicksearchWeights getQuicksearchWeights();
        
        /**
         * True if has "quicksearch-weights" element
         */
        boolean isSetQuicksearchWeights();
        
        /**
         * Sets the "quicksearch-weights" element
         */
        void setQuicksearchWeights(com.evbevex.fisheye.config1.QuicksearchWeights quicksearchWeights);
        
        /**
         * Appends and returns a new empty "quicksearch-weights" element
         */
        com.evbevex.fisheye.config1.QuicksearchWeights addNewQuicksearchWeights();
        
        /**
         * Unsets the "quicksearch-weights" element
         */
        void unsetQuicksearchWeights();
        
        /**
         * Gets the "database" element
         */
        com.evbevex.fisheye.config1.DatabaseType getDatabase();
        
        /**
         * True if has "database" element
         */
        boolean isSetDatabase();
        
        /**
         * Sets the "database" element
         */
        void setDatabase(com.evbevex.fisheye.config1.DatabaseType database);
        
        /**
         * Appends and returns a new empty "database" element
         */
        com.evbevex.fisheye.config1.DatabaseType addNewDatabase();
        
        /**
         * Unsets the "database" element
         */
        void unsetDatabase();
        
        /**
         * Gets the "snippet" element
         */
        com.evbevex.fisheye.config1.SnippetType getSnippet();
        
        /**
         * True if has "snippet" element
         */
        boolean isSetSnippet();
        
        /**
         * Sets the "snippet" element
         */
        void setSnippet(com.evbevex.fisheye.config1.SnippetType snippet);
        
        /**
         * Appends and returns a new empty "snippet" element
         */
        com.evbevex.fisheye.config1.SnippetType addNewSnippet();
        
        /**
         * Unsets the "snippet" element
         */
        void unsetSnippet();
        
        /**
         * Gets the "review" element
         */
        com.evbevex.fisheye.config1.ReviewType getReview();
        
        /**
         * True if has "review" element
         */
        boolean isSetReview();
        
        /**
         * Sets the "review" element
         */
        void setReview(com.evbevex.fisheye.config1.ReviewType review);
        
        /**
         * Appends and returns a new empty "review" element
         */
        com.evbevex.fisheye.config1.ReviewType addNewReview();
        
        /**
         * Unsets the "review" element
         */
        void unsetReview();
        
        /**
         * Gets the "indexing-options" element
         */
        com.evbevex.fisheye.config1.IndexingOptions getIndexingOptions();
        
        /**
         * True if has "indexing-options" element
         */
        boolean isSetIndexingOptions();
        
        /**
         * Sets the "indexing-options" element
         */
        void setIndexingOptions(com.evbevex.fisheye.config1.IndexingOptions indexingOptions);
        
        /**
         * Appends and returns a new empty "indexing-options" element
         */
        com.evbevex.fisheye.config1.IndexingOptions addNewIndexingOptions();
        
        /**
         * Unsets the "indexing-options" element
         */
        void unsetIndexingOptions();
        
        /**
         * Gets the "repository-management" element
         */
        com.evbevex.fisheye.config1.RepositoryManagement getRepositoryManagement();
        
        /**
         * True if has "repository-management" element
         */
        boolean isSetRepositoryManagement();
        
        /**
         * Sets the "repository-management" element
         */
        void setRepositoryManagement(com.evbevex.fisheye.config1.RepositoryManagement repositoryManagement);
        
        /**
         * Appends and returns a new empty "repository-management" element
         */
        com.evbevex.fisheye.config1.RepositoryManagement addNewRepositoryManagement();
        
        /**
         * Unsets the "repository-management" element
         */
        void unsetRepositoryManagement();
        
        /**
         * Gets the "version" attribute
         */
        java.lang.String getVersion();
        
        /**
         * Gets (as xml) the "version" attribute
         */
        org.apache.xmlbeans.XmlString xgetVersion();
        
        /**
         * Sets the "version" attribute
         */
        void setVersion(java.lang.String version);
        
        /**
         * Sets (as xml) the "version" attribute
         */
        void xsetVersion(org.apache.xmlbeans.XmlString version);
        
        /**
         * Gets the "control-bind" attribute
         */
        java.lang.String getControlBind();
        
        /**
         * Gets (as xml) the "control-bind" attribute
         */
        org.apache.xmlbeans.XmlString xgetControlBind();
        
        /**
         * Sets the "control-bind" attribute
         */
        void setControlBind(java.lang.String controlBind);
        
        /**
         * Sets (as xml) the "control-bind" attribute
         */
        void xsetControlBind(org.apache.xmlbeans.XmlString controlBind);
        
        /**
         * Gets the "admin-hash" attribute
         */
        java.lang.String getAdminHash();
        
        /**
         * Gets (as xml) the "admin-hash" attribute
         */
        org.apache.xmlbeans.XmlString xgetAdminHash();
        
        /**
         * True if has "admin-hash" attribute
         */
        boolean isSetAdminHash();
        
        /**
         * Sets the "admin-hash" attribute
         */
        void setAdminHash(java.lang.String adminHash);
        
        /**
         * Sets (as xml) the "admin-hash" attribute
         */
        void xsetAdminHash(org.apache.xmlbeans.XmlString adminHash);
        
        /**
         * Unsets the "admin-hash" attribute
         */
        void unsetAdminHash();
        
        /**
         * Gets the "timezone" attribute
         */
        java.lang.String getTimezone();
        
        /**
         * Gets (as xml) the "timezone" attribute
         */
        org.apache.xmlbeans.XmlString xgetTimezone();
        
        /**
         * True if has "timezone" attribute
         */
        boolean isSetTimezone();
        
        /**
         * Sets the "timezone" attribute
         */
        void setTimezone(java.lang.String timezone);
        
        /**
         * Sets (as xml) the "timezone" attribute
         */
        void xsetTimezone(org.apache.xmlbeans.XmlString timezone);
        
        /**
         * Unsets the "timezone" attribute
         */
        void unsetTimezone();
        
        /**
         * A factory class with static methods for creating instances
         * of this type.
         */
        
        public static final class Factory
        {
            /**
             * Creates a detached config element that sits in no ConfigDocument. The required
             * children and attributes listed above are absent until set.
             */
            public static com.evbevex.fisheye.config1.ConfigDocument.Config newInstance() {
              return (com.evbevex.fisheye.config1.ConfigDocument.Config) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
            
            /**
             * Same as the no-argument form, with the given XmlOptions applied. Null gives the same
             * result as the no-argument form.
             */
            public static com.evbevex.fisheye.config1.ConfigDocument.Config newInstance(org.apache.xmlbeans.XmlOptions options) {
              return (com.evbevex.fisheye.config1.ConfigDocument.Config) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
            
            private Factory() { } // No instance of this class allowed
        }
    }
    
    /**
     * A factory class with static methods for creating instances
     * of this type.
     */
    
    public static final class Factory
    {
        /**
         * Creates a document with no config root yet. getConfig returns null until addNewConfig is
         * called.
         */
        public static com.evbevex.fisheye.config1.ConfigDocument newInstance() {
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, null ); }
        
        /**
         * Same as the no-argument form, with the given XmlOptions applied.
         */
        public static com.evbevex.fisheye.config1.ConfigDocument newInstance(org.apache.xmlbeans.XmlOptions options) {
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newInstance( type, options ); }
        
        /** @param xmlAsString the string value to parse */
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.lang.String xmlAsString) throws org.apache.xmlbeans.XmlException {
          // Parsing builds the object tree and throws XmlException when the root is not a config
          // element in this namespace. It does not check the content against the schema; that
          // takes a separate validate call on the result.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, null ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.lang.String xmlAsString, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // The options apply to this parse only. Null means library defaults, as in the
          // one-argument form.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xmlAsString, type, options ); }
        
        /** @param file the file from which to load an xml document */
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.io.File file) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads the whole file. An unreadable file raises IOException, while malformed XML or a
          // wrong root raises XmlException.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, null ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.io.File file, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the one-argument file form, with the given XmlOptions applied.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( file, type, options ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.net.URL u) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Opens and reads the URL. Connection and read failures surface as IOException, and the
          // root check applies as in the string form.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, null ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.net.URL u, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the one-argument URL form, with the given XmlOptions applied.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( u, type, options ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.io.InputStream is) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Reads bytes, so the character encoding comes from the XML declaration or a byte order
          // mark, as the XML standard sets out.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, null ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.io.InputStream is, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the one-argument stream form, with the given XmlOptions applied.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( is, type, options ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.io.Reader r) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // A Reader already supplies characters, so any encoding named in the XML declaration
          // plays no part in decoding.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, null ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(java.io.Reader r, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, java.io.IOException {
          // Same as the one-argument Reader form, with the given XmlOptions applied.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( r, type, options ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(javax.xml.stream.XMLStreamReader sr) throws org.apache.xmlbeans.XmlException {
          // Builds the document from the events of a StAX reader. The root check applies as in the
          // string form.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, null ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(javax.xml.stream.XMLStreamReader sr, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the one-argument StAX form, with the given XmlOptions applied.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( sr, type, options ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(org.w3c.dom.Node node) throws org.apache.xmlbeans.XmlException {
          // Builds the document from a DOM node. The root check applies as in the string form.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, null ); }
        
        public static com.evbevex.fisheye.config1.ConfigDocument parse(org.w3c.dom.Node node, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException {
          // Same as the one-argument DOM form, with the given XmlOptions applied.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( node, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.evbevex.fisheye.config1.ConfigDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated along with XMLInputStream. The XMLStreamReader form covers the same kind of
          // input.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static com.evbevex.fisheye.config1.ConfigDocument parse(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Deprecated as above, with the given XmlOptions applied.
          return (com.evbevex.fisheye.config1.ConfigDocument) org.apache.xmlbeans.XmlBeans.getContextTypeLoader().parse( xis, type, options ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Wraps the stream so its events are checked against the config document type while they
          // are read, rather than after a full parse.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, null ); }
        
        /** @deprecated {@link org.apache.xmlbeans.xml.stream.XMLInputStream} */
        public static org.apache.xmlbeans.xml.stream.XMLInputStream newValidatingXMLInputStream(org.apache.xmlbeans.xml.stream.XMLInputStream xis, org.apache.xmlbeans.XmlOptions options) throws org.apache.xmlbeans.XmlException, org.apache.xmlbeans.xml.stream.XMLStreamException {
          // Same as the one-argument validating form, with the given XmlOptions applied.
          return org.apache.xmlbeans.XmlBeans.getContextTypeLoader().newValidatingXMLInputStream( xis, type, options ); }
        
        private Factory() { } // No instance of this class allowed
    }
}
