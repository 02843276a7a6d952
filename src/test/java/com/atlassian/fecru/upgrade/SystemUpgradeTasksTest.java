/*
 * Writes a minimal settings file into a temporary folder, loads it into a RootConfig and runs the
 * upgrade code on it. The first test goes through the upgrade manager as a start would, pre-check
 * then upgrade, and rereads the file from disk to see the SQL Server connection rewritten. The
 * second runs the connection string task alone on the loaded settings. The third checks that a
 * newer settings version fails the pre-check.
 */
package com.atlassian.fecru.upgrade;

import com.evbevex.fisheye.config.RootConfig;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The system upgrade tasks that the start runs on the settings it has read.
 */
public class SystemUpgradeTasksTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File file;

    /**
     * Wraps the extra elements in a config root of the given version, together with the fixed
     * server and repository defaults. It remembers the written file in the field so a test can
     * load it again after an upgrade.
     */
    private RootConfig load(String extra, String version) throws Exception {
        final File f = tmp.newFile();
        file = f;
        Files.write(f.toPath(), ("<config xmlns=\"http://www.evbevex.com/fisheye/config-1\" version=\"" + version + "\""
                + " control-bind=\"127.0.0.1:0\"><web-server/>"
                + "<repository-defaults><linker/><allow/><tarball enabled=\"false\"/></repository-defaults>"
                + extra + "</config>").getBytes(StandardCharsets.UTF_8));
        final RootConfig rootConfig = new RootConfig();
        rootConfig.load(f);
        return rootConfig;
    }

    @Test
    public void systemUpgradeTasksRunAtStartAndMigrateTheSqlServerConnection() throws Exception {
        final RootConfig rootConfig = load("<database type=\"sqlserver2008\"><connection driverSource=\"bundled\""
                + " jdbcurl=\"jdbc:jtds:sqlserver://dbhost:1433/crucible;ssl=require\" username=\"u\" password=\"p\""
                + " driver=\"net.sourceforge.jtds.jdbc.Driver\"/></database>", "1.0");

        final UpgradeManager manager = DefaultUpgradeManager.getInstance();
        assertTrue(manager.preUpgradeCheck(rootConfig));
        manager.upgradeRootConfig(rootConfig);

        // A fresh RootConfig read from the file shows only what the upgrade saved to disk, not
        // what it changed in memory.
        final RootConfig reread = new RootConfig();
        reread.load(file);
        assertEquals("jdbc:sqlserver://dbhost:1433;databaseName=crucible;ssl=require",
                reread.getConfig().getDatabase().getConnection().getJdbcurl());
        assertEquals("com.microsoft.sqlserver.jdbc.SQLServerDriver", reread.getConfig().getDatabase().getConnection().getDriver());
    }

    @Test
    public void aSqlServerPropertyValueWithAnEqualsSignIsKeptWhole() throws Exception {
        // This URL has no port and its extra property is password=a=b, so the value must not be
        // cut at its second equals sign.
        final RootConfig rootConfig = load("<database type=\"sqlserver2012\"><connection driverSource=\"bundled\""
                + " jdbcurl=\"jdbc:jtds:sqlserver://dbhost/crucible;password=a=b\" username=\"u\" password=\"p\""
                + " driver=\"net.sourceforge.jtds.jdbc.Driver\"/></database>", "1.0");

        new UpdateSQLServerConnectionStringUpgradeTask().upgradeConfig(rootConfig);

        assertEquals("jdbc:sqlserver://dbhost;databaseName=crucible;password=a=b",
                rootConfig.getConfig().getDatabase().getConnection().getJdbcurl());
    }

    @Test
    public void settingsOfANewerVersionAreRefused() throws Exception {
        assertFalse(DefaultUpgradeManager.getInstance().preUpgradeCheck(load("", "2.0")));
    }
}
