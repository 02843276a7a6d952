/*
 * Copies the authentication settings in the security config, either LDAP or Crowd, into Crowd
 * directory tables through the supplied JDBC connection. perform picks one source, logs it with
 * passwords masked, writes one directory row, its attribute rows and its allowed operations, then
 * links that directory to application 1 ahead of the existing mapping. Every write goes through
 * CrowdUpgradeUtil.executeUpdate on the single connection held by the instance.
 * cleanupSecurityConfigXml is a separate step that strips the migrated settings from the config
 * and saves it.
 */
package com.evbevex.crucible.hibernate.upgrade.crowd;

import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.config1.CrowdAuthConfigType;
import com.evbevex.fisheye.config1.LdapConfigType;
import com.evbevex.fisheye.config1.SecurityType;
import com.evbevex.fisheye.util.IntervalUtils;
import com.evbevex.fisheye.util.PropertiesUtil;
import com.google.common.base.Strings;
import com.google.common.collect.ImmutableSet;

import java.sql.Connection;
import java.sql.Date;
import java.sql.SQLException;
import java.util.Optional;
import java.util.Properties;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.xmlbeans.XmlOptions;

/**
 * Holds one connection and logger for its lifetime; each helper writes one row using fixed ids
 * rather than generated ones.
 */
class MigrateAuthenticationConfigurations
{
    /**
     * Mask that replaces secret values in log output only; the database always receives the real
     * value.
     */
    static final String PASSWORD_SANITIZATION = "***";

    private static final String INSERT_CWD_DIRECTORY = "INSERT INTO cwd_directory (id, directory_name, lower_directory_name, created_date, updated_date, active, impl_class, lower_impl_class, directory_type) VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?)";
    private static final String INSERT_CWD_DIRECTORY_ATTRIBUTE = "INSERT INTO cwd_directory_attribute (directory_id, attribute_name, attribute_value) VALUES (?, ?, ?)";
    private static final String INSERT_CWD_DIRECTORY_OPERATION = "INSERT INTO cwd_directory_operation (directory_id, operation_type) VALUES (?, ?)";

    private static final String INSERT_CWD_APP_DIR_MAPPING = "INSERT INTO cwd_app_dir_mapping (id, application_id, directory_id, allow_all, list_index) VALUES (?, ?, ?, ?, ?)";
    private static final String UPDATE_CWD_APP_DIR_MAPPING_LIST_INDEX = "UPDATE cwd_app_dir_mapping set list_index = ? WHERE id = ?";
    private static final String INSERT_CWD_APP_DIR_OPERATION = "INSERT INTO cwd_app_dir_operation (app_dir_mapping_id, operation_type) VALUES (?, ?)";

    /**
     * Every one of these twelve operations is granted to the new application-directory mapping, in
     * this order.
     */
    private static final String[] APPLICATION_DIRECTORY_MAPPING_OPERATIONS = new String[] {
        "CREATE_GROUP",
        "CREATE_ROLE",
        "CREATE_USER",
        "DELETE_GROUP",
        "DELETE_ROLE",
        "DELETE_USER",
        "UPDATE_GROUP",
        "UPDATE_GROUP_ATTRIBUTE",
        "UPDATE_ROLE",
        "UPDATE_ROLE_ATTRIBUTE",
        "UPDATE_USER",
        "UPDATE_USER_ATTRIBUTE" };

    /**
     * Id of the single directory row perform creates; all attribute and operation rows point at
     * it.
     */
    static final int DIRECTORY_ID = 2;

    /**
     * Id of the mapping row linking application 1 to the new directory; its twelve operation rows
     * reference it.
     */
    static final int APPLICATION_DIRECTORY_MAPPING_ID = 2;

    /**
     * Attribute names whose values insertCrowdDirectoryAttribute masks in the log; the two
     * LDAP/Crowd passwords and the Crowd proxy password.
     */
    public static final ImmutableSet<String> SANITIZED_DIRECTORY_ATTRIBUTES = ImmutableSet.of("ldap.password", "application.password", "crowd.server.http.proxy.password");

    private final Connection conn;
    private final Logger log;

    MigrateAuthenticationConfigurations(Connection conn, Logger log)
    {
        this.conn = conn;
        this.log = log;
    }

    /**
     * An absent security config or one with neither block returns before any database write, so
     * the mapping steps below run only after a directory was actually inserted.
     */
    void perform() throws SQLException
    {
        Optional<SecurityType> securityConfig = CrowdUpgradeUtil.getSecurityConfig();

        if (!securityConfig.isPresent())
        {

            log.info("Using built-in authentication only, not creating additional directories");
            return;
        }

        SecurityType security = securityConfig.get();

        // LDAP is checked first, so a config holding both blocks migrates only LDAP.
        if (security.isSetLdap())
        {
            migrateLdap(security.getLdap());
        }
        else if (security.isSetCrowd())
        {
            migrateCrowd(security.getCrowd());
        }
        else
        {
            log.info("Neither LDAP nor Crowd authentication configuration found in config.xml");
            return;
        }

        // With both arguments 1 this sets list index 1 on mapping 1, freeing index 0 for the new
        // mapping so it is ordered before the existing one.
        updateCrowdApplicationDirectoryMappingListIndex(1, 1);

        // Application 1 is mapped to directory 2 at list index 0, with allow_all set to "T".
        insertCrowdApplicationDirectoryMapping(APPLICATION_DIRECTORY_MAPPING_ID, 1, DIRECTORY_ID, 0);

        for (String operation : APPLICATION_DIRECTORY_MAPPING_OPERATIONS)
        {
            insertCrowdApplicationDirectoryMappingOperation(APPLICATION_DIRECTORY_MAPPING_ID, operation);
        }
    }

    /**
     * Does nothing when there is no security config. For LDAP the whole block is removed; for
     * Crowd the block is replaced by an empty one carrying only the old ssoEnabled flag. The
     * config is saved only when one of the two blocks was present.
     */
    void cleanupSecurityConfigXml()
    {
        CrowdUpgradeUtil.getSecurityConfig().ifPresent(security -> {
            if (security.isSetLdap())
            {
                security.unsetLdap();
                CrowdUpgradeUtil.saveConfig();
            }
            else if (security.isSetCrowd())
            {
                // Read before unsetCrowd, because the value is gone once the old element is
                // removed.
                boolean ssoEnabled = security.getCrowd().getSsoEnabled();

                // remove old security config from xml
                security.unsetCrowd();
                security.addNewCrowd();

                // sso is the only value retained in xml
                security.getCrowd().setSsoEnabled(ssoEnabled);
                CrowdUpgradeUtil.saveConfig();
            }

        });
    }

    /**
     * Order is directory row, then attributes, then operations, all keyed by DIRECTORY_ID; the
     * directory is created as active with type "CROWD".
     */
    private void migrateCrowd(CrowdAuthConfigType config) throws SQLException
    {
        log.info("Migrating Crowd/Jira authentication configuration");

        logExistingCrowdConfig(config);

        // Current time as a java.sql.Date, used for both the created and the updated columns.
        Date migrationDate = new java.sql.Date(System.currentTimeMillis());

        // Only attribute updates are allowed on the remote Crowd directory; no create or delete
        // operations are granted.
        String[] directoryOperations = new String[] { "UPDATE_GROUP_ATTRIBUTE", "UPDATE_USER_ATTRIBUTE" };

        insertCrowdDirectory(DIRECTORY_ID, "Crowd Directory", "com.atlassian.crowd.directory.RemoteCrowdDirectory", "CROWD", migrationDate);

        setCrowdAttributes(config);

        for (String operation : directoryOperations)
        {
            insertCrowdDirectoryOperation(DIRECTORY_ID, operation);
        }
    }

    /**
     * Each known key is removed from the parsed properties as it is read, so whatever remains at
     * the end is exactly the set of keys that were not migrated. A missing required key yields a
     * null cast and is inserted as a null attribute value.
     */
    private void setCrowdAttributes(CrowdAuthConfigType config) throws SQLException
    {
        Properties crowdProperties = PropertiesUtil.loadFromString(config.getCrowdProperties());

        insertCrowdDirectoryAttribute(DIRECTORY_ID, "application.name", (String) crowdProperties.remove("application.name"));
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "application.password", (String) crowdProperties.remove("application.password"));
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.server.url", (String) crowdProperties.remove("crowd.server.url"));
        // The resync period is turned into milliseconds with a fallback of 3600000, then divided
        // by 1000; the fallback thus stores "3600" seconds.
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "directory.cache.synchronise.interval", String.valueOf(IntervalUtils.convertStringToLong(config.getResyncPeriod(), 3600 * 1000L) / 1000));
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "user_encryption_method", "atlassian-security");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.sync.incremental.enabled", "true");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "useNestedGroups", "false");

        // Optional HTTP settings are inserted only when present, each renamed under the
        // crowd.server.http prefix.
        Optional<String> httpMaxConnections = Optional.ofNullable((String) crowdProperties.remove("http.max.connections"));
        Optional<String> httpTimeout = Optional.ofNullable((String) crowdProperties.remove("http.timeout"));
        Optional<String> httpProxyHost = Optional.ofNullable((String) crowdProperties.remove("http.proxy.host"));
        Optional<String> httpProxyPort = Optional.ofNullable((String) crowdProperties.remove("http.proxy.port"));
        Optional<String> httpProxyUsername = Optional.ofNullable((String) crowdProperties.remove("http.proxy.username"));
        Optional<String> httpProxyPassword = Optional.ofNullable((String) crowdProperties.remove("http.proxy.password"));

        if (httpMaxConnections.isPresent())
        {
            insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.server.http.max.connections", httpMaxConnections.get());
        }
        if (httpTimeout.isPresent())
        {
            insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.server.http.timeout", httpTimeout.get());
        }
        if (httpProxyHost.isPresent())
        {
            insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.server.http.proxy.host", httpProxyHost.get());
        }
        if (httpProxyPort.isPresent())
        {
            insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.server.http.proxy.port", httpProxyPort.get());
        }
        if (httpProxyUsername.isPresent())
        {
            insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.server.http.proxy.username", httpProxyUsername.get());
        }
        if (httpProxyPassword.isPresent())
        {
            insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.server.http.proxy.password", httpProxyPassword.get());
        }

        // Cookie keys are removed so they do not show up in the leftover warning, and only logged.
        Optional<String> cookieTokenkey = Optional.ofNullable((String) crowdProperties.remove("cookie.tokenkey"));
        if (cookieTokenkey.isPresent())
        {
            log.info(String.format("%s is not migrated, FeCru will retrieve this property from Crowd instance.", cookieTokenkey.get()));
        }

        Optional<String> cookieDomain = Optional.ofNullable((String) crowdProperties.remove("cookie.domain"));
        if (cookieDomain.isPresent())
        {
            log.info(String.format("%s is not migrated, FeCru will retrieve this property from Crowd instance.", cookieDomain.get()));
        }

        // Anything still left here was not one of the recognised keys above.
        if (!crowdProperties.isEmpty())
        {
            log.warn("Following Crowd properties will not be migrated: " + crowdProperties.toString());
        }

    }

    /**
     * Same sequence as migrateCrowd but as a "CONNECTOR" directory with the GenericLDAP class,
     * allowing group create, delete and update plus attribute updates.
     */
    private void migrateLdap(LdapConfigType config) throws SQLException
    {
        log.info("Migrating LDAP authentication configuration");

        logExistingLdapConfig(config);

        Date migrationDate = new java.sql.Date(System.currentTimeMillis());

        String[] directoryOperations = new String[] {
            "CREATE_GROUP",
            "DELETE_GROUP",
            "UPDATE_GROUP",
            "UPDATE_GROUP_ATTRIBUTE",
            "UPDATE_USER_ATTRIBUTE" };

        insertCrowdDirectory(DIRECTORY_ID, "LDAP Directory", "com.atlassian.crowd.directory.GenericLDAP", "CONNECTOR", migrationDate);

        setLdapAttributes(config);

        for (String operation : directoryOperations)
        {
            insertCrowdDirectoryOperation(DIRECTORY_ID, operation);
        }
    }

    /**
     * Only the first block of values comes from the config; the rest are fixed defaults written
     * for every migrated LDAP directory.
     */
    private void setLdapAttributes(LdapConfigType config) throws SQLException
    {
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.url", config.getUrl());
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.basedn", config.getBaseDn());
        // The username placeholder becomes a wildcard so the filter matches all users; for example
        // "(uid=${USERNAME})" becomes "(uid=*)". A null filter stays null.
        String objectFilterValue = config.getFilter() == null ? null : config.getFilter().replaceAll("\\$\\{USERNAME\\}", "*");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.filter", objectFilterValue);
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.username", config.getUidAttr());
        // defaultIfEmpty substitutes the fallback for both null and the empty string, so a blank
        // email attribute becomes "mail".
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.email", StringUtils.defaultIfEmpty(config.getEmailAttr(), "mail"));
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.displayname", StringUtils.defaultIfEmpty(config.getDisplaynameAttr(), "displayName"));
        // The server timeout is converted to a millisecond string, falling back to "120s" when the
        // config gives none.
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.read.timeout", String.valueOf(IntervalUtils.toMsStringWithDefault("LDAP read timeout", config.getServerTimeout(), "120s")));
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "directory.cache.synchronise.interval", String.valueOf(IntervalUtils.convertStringToLong(config.getResyncPeriod(), 3600000L) / 1000));

        // defaultString turns a missing bind DN or secret into the empty string, so these two
        // attributes are never null.
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.userdn", StringUtils.defaultString(config.getInitialDn()));
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.password", StringUtils.defaultString(config.getInitialSecret()));
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.pagedresults", "true");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.pagedresults.size", "1000");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "crowd.sync.incremental.enabled", "true");

        insertCrowdDirectoryAttribute(DIRECTORY_ID, "autoAddGroups", "");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "localUserStatusEnabled", "false");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.usermembership.use", "false");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.group.usernames", "uniqueMember");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.connection.timeout", "10000");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.group.filter", "(objectclass=groupOfUniqueNames)");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.roles.disabled", "true");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.external.id", "entryUUID");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.usermembership.use.for.groups", "false");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.password", "userPassword");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.lastname", "sn");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.group.name", "cn");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.objectclass", "inetorgperson");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.nestedgroups.disabled", "true");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.secure", "false");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.referral", "false");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.username.rdn", "cn");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.propogate.changes", "false");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.group.dn", "");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.pool.timeout", "0");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.relaxed.dn.standardisation", "false");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.firstname", "givenName");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.group", "memberOf");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.encryption", "sha");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.local.groups", "true");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.group.description", "description");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.user.dn", "");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.filter.expiredUsers", "false");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.group.objectclass", "groupOfUniqueNames");
        insertCrowdDirectoryAttribute(DIRECTORY_ID, "ldap.search.timelimit", "60000");
    }

    /**
     * Active is stored as "T"; name and implementation class are also stored lowercased, for
     * example "LDAP Directory" becomes "ldap directory".
     */
    private void insertCrowdDirectory(int id, String name, String implClass, String type, Date createDate) throws SQLException
    {
        CrowdUpgradeUtil.executeUpdate(conn, INSERT_CWD_DIRECTORY, id, name, name.toLowerCase(), createDate, createDate, "T", implClass, implClass.toLowerCase(), type);
    }

    /**
     * The masked value goes only to the log line; the insert below uses the unmasked
     * attributeValue.
     */
    private void insertCrowdDirectoryAttribute(int directoryId, String attributeName, String attributeValue) throws SQLException
    {
        String sanitizedAttributeValue;
        if (SANITIZED_DIRECTORY_ATTRIBUTES.contains(attributeName))
        {
            sanitizedAttributeValue = PASSWORD_SANITIZATION;
        }
        else
        {
            sanitizedAttributeValue = attributeValue;
        }

        log.info("Setting directory attribute for directory " + directoryId + ": " + attributeName + " = " + sanitizedAttributeValue);
        CrowdUpgradeUtil.executeUpdate(conn, INSERT_CWD_DIRECTORY_ATTRIBUTE, directoryId, attributeName, attributeValue);
    }

    private void insertCrowdDirectoryOperation(int directoryId, String operationType) throws SQLException
    {
        CrowdUpgradeUtil.executeUpdate(conn, INSERT_CWD_DIRECTORY_OPERATION, directoryId, operationType);
    }

    /**
     * allow_all is always written as "T"; the other values are inserted in the column order of the
     * statement.
     */
    private void insertCrowdApplicationDirectoryMapping(int mappingId, int applicationId, int directoryId, int listIndex) throws SQLException
    {
        CrowdUpgradeUtil.executeUpdate(conn, INSERT_CWD_APP_DIR_MAPPING, mappingId, applicationId, directoryId, "T", listIndex);
    }

    private void updateCrowdApplicationDirectoryMappingListIndex(int mappingId, int listIndex) throws SQLException
    {
        CrowdUpgradeUtil.executeUpdate(conn, UPDATE_CWD_APP_DIR_MAPPING_LIST_INDEX, mappingId, listIndex);
    }

    private void insertCrowdApplicationDirectoryMappingOperation(int applicationDirectoryMappingId, String operationType) throws SQLException
    {
        CrowdUpgradeUtil.executeUpdate(conn, INSERT_CWD_APP_DIR_OPERATION, applicationDirectoryMappingId, operationType);
    }

    /**
     * Works on an XmlBeans copy and a freshly parsed Properties object, so masking the passwords
     * leaves the config that will be migrated unchanged.
     */
    private void logExistingCrowdConfig(CrowdAuthConfigType config)
    {
        CrowdAuthConfigType crowdConfig = (CrowdAuthConfigType) config.copy();
        Properties crowdProperties = PropertiesUtil.loadFromString(config.getCrowdProperties());

        // Only a non-empty password is masked; a missing or empty one is logged as it is.
        if (null != Strings.emptyToNull(crowdProperties.getProperty("application.password")))
        {
            crowdProperties.setProperty("application.password", PASSWORD_SANITIZATION);
        }
        if (null != Strings.emptyToNull(crowdProperties.getProperty("http.proxy.password")))
        {
            crowdProperties.setProperty("http.proxy.password", PASSWORD_SANITIZATION);
        }

        crowdConfig.setCrowdProperties(PropertiesUtil.saveToString(crowdProperties));

        // The copy is wrapped in a new security element so configToString serialises it inside
        // that element.
        SecurityType securityType = SecurityType.Factory.newInstance();
        securityType.setCrowd(crowdConfig);

        log.info("Existing Crowd configuration: " + configToString(securityType));
    }

    private void logExistingLdapConfig(LdapConfigType config)
    {
        LdapConfigType ldapConfig = (LdapConfigType) config.copy();

        // The secret is masked only when the element is set; an unset secret stays absent in the
        // logged XML.
        if (ldapConfig.isSetInitialSecret())
        {
            ldapConfig.setInitialSecret(MigrateAuthenticationConfigurations.PASSWORD_SANITIZATION);
        }

        SecurityType securityType = SecurityType.Factory.newInstance();
        securityType.setLdap(ldapConfig);

        log.info("Existing LDAP configuration: " + configToString(securityType));
    }

    /**
     * Namespaces supplied by RootConfig are treated as already declared, so the logged text does
     * not repeat their declarations.
     */
    private String configToString(SecurityType xmlObject)
    {
        XmlOptions opts = new XmlOptions();
        opts.setSaveImplicitNamespaces(RootConfig.makeExplicitNamespaces());
        return xmlObject.xmlText(opts);
    }

}
