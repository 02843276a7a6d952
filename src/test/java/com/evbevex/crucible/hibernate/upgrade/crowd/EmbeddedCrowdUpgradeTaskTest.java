/*
 * Runs the schema upgrade from version 92 with an application config whose security section holds
 * LDAP settings. It checks that the upgrade creates a second user directory from those settings,
 * places it ahead of the internal directory, and rewrites the config file without the LDAP
 * element. The config is loaded into AppConfig before DbUpgrader.upgrade runs, and the LDAP values
 * it holds turn up in the directory tables.
 */
package com.evbevex.crucible.hibernate.upgrade.crowd;

import com.evbevex.crucible.hibernate.DBType;
import com.evbevex.crucible.hibernate.DbUpgrader;
import com.evbevex.crucible.hibernate.DbVersion;
import com.evbevex.crucible.hibernate.ReviewDbTestSupport;
import com.evbevex.fisheye.AppConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class EmbeddedCrowdUpgradeTaskTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Returns the first column of the first row as a string, or null when the query yields no
     * rows; a COUNT(*) comes back as its text, for example "12".
     */
    private static String query(Statement s, String sql) throws Exception {
        try (ResultSet rs = s.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    @Test
    public void upgradeMovesLdapSettingsOfConfigXmlIntoTheUserDirectory() throws Exception {
        File configXml = tmp.newFile("config.xml");
        // A minimal config: bind addresses use port 0, anonymous access is off, and the security
        // section carries a single ldap element with a bind DN, a bind password and auto-add.
        Files.write(configXml.toPath(), ("<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"1.0\" control-bind=\"127.0.0.1:0\">"
                + "<web-server><http bind=\":0\"/></web-server><security allow-anon=\"false\">"
                + "<ldap url=\"ldap://localhost:3890\" base-dn=\"dc=example,dc=com\" uid-attr=\"uid\""
                + " filter=\"(uid=${USERNAME})\" initial-dn=\"cn=admin\" initial-secret=\"s3cret\" auto-add=\"true\"/>"
                + "</security><repository-defaults><linker/><allow/><tarball enabled=\"false\" maxFileCount=\"0\"/></repository-defaults>"
                + "</config>").getBytes(StandardCharsets.UTF_8));
        AppConfig.getsConfig().load(configXml);

        try (Connection conn = DriverManager.getConnection(ReviewDbTestSupport.freshUrl(), "sa", "");
             Statement s = conn.createStatement()) {
            // a database at version 92, before the embedded user directory
            s.execute("CREATE TABLE cru_db_version (id INTEGER PRIMARY KEY, version INTEGER)");
            // Only the version table and the two revision tables are created by hand, so the
            // upgrade from 92 has to create the directory tables itself.
            s.execute("INSERT INTO cru_db_version VALUES (1, 92)");
            s.execute("CREATE TABLE cru_stored_path (cru_path_id INTEGER PRIMARY KEY, cru_path VARCHAR(4000), cru_hash VARCHAR(64))");
            s.execute("CREATE TABLE cru_revision (cru_revision_id INTEGER PRIMARY KEY, cru_source_name VARCHAR(255),"
                    + " cru_path INTEGER, cru_revision VARCHAR(255))");

            DbUpgrader.upgrade(conn, DBType.HSQL);

            assertEquals(DbVersion.getDatabaseVersion(), DbUpgrader.readVersion(conn));
            // Directory id 2 is the one built from the ldap element; its url and password
            // attributes carry the values written in the config.
            assertEquals("LDAP Directory", query(s, "SELECT directory_name FROM cwd_directory WHERE id = 2"));
            assertEquals("ldap://localhost:3890", query(s,
                    "SELECT attribute_value FROM cwd_directory_attribute WHERE directory_id = 2 AND attribute_name = 'ldap.url'"));
            assertEquals("s3cret", query(s,
                    "SELECT attribute_value FROM cwd_directory_attribute WHERE directory_id = 2 AND attribute_name = 'ldap.password'"));
            // the new directory comes first, the internal one after it
            assertEquals("2", query(s, "SELECT directory_id FROM cwd_app_dir_mapping WHERE list_index = 0"));
            assertEquals("1", query(s, "SELECT directory_id FROM cwd_app_dir_mapping WHERE list_index = 1"));
            // Twelve operation rows are expected for the mapping with id 2.
            assertEquals("12", query(s, "SELECT COUNT(*) FROM cwd_app_dir_operation WHERE app_dir_mapping_id = 2"));
        }
        // The file on disk has been rewritten: no text "ldap" remains anywhere in it, while the
        // security element is kept.
        String saved = new String(Files.readAllBytes(configXml.toPath()), StandardCharsets.UTF_8);
        assertFalse(saved.contains("ldap"));
        assertTrue(saved.contains("security"));
    }
}
