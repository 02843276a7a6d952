/*
 * Runs this version's upgrades in stages on a RootConfig. First a check refuses a config newer
 * than CONFIG_VERSION, then the system tasks run in list order, then a stamp writes CONFIG_VERSION
 * into the config and saves it. Background tasks, sorted by name once, run afterwards one by one
 * on a daemon thread. No method checks that an earlier stage ran, and upgradeRootData stamps any
 * differing version, a newer one too, so preUpgradeCheck must come first.
 */
package com.atlassian.fecru.upgrade;

import com.evbevex.fisheye.config.RootConfig;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.util.VersionNumber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The upgrades of this version: the system tasks run in the start's thread, the background ones
 * in a thread of their own once the server runs.
 */
public class DefaultUpgradeManager implements UpgradeManager {
    /** The config.xml version this program writes. */
    public static final String CONFIG_VERSION = "1.0";

    private static final DefaultUpgradeManager INSTANCE = new DefaultUpgradeManager(
            Arrays.<SystemUpgradeTask>asList(new UpdateSQLServerConnectionStringUpgradeTask()),
            Arrays.<BackgroundUpgradeTask>asList(new JiraIntegrationPluginUpgradeTask(), new JiraIssueCreationPluginUpgradeTask()));

    private final List<SystemUpgradeTask> systemTasks;
    private final List<BackgroundUpgradeTask> backgroundTasks;

    DefaultUpgradeManager(List<SystemUpgradeTask> systemTasks, List<BackgroundUpgradeTask> backgroundTasks) {
        this.systemTasks = systemTasks;
        // Sorts a copy so the caller's list is left as it was; names compare as plain strings,
        // case-sensitively, so a task named "B" runs before one named "a".
        final List<BackgroundUpgradeTask> sorted = new ArrayList<BackgroundUpgradeTask>(backgroundTasks);
        Collections.sort(sorted, new Comparator<BackgroundUpgradeTask>() {
            public int compare(BackgroundUpgradeTask a, BackgroundUpgradeTask b) {
                return a.getName().compareTo(b.getName());
            }
        });
        this.backgroundTasks = sorted;
    }

    public static DefaultUpgradeManager getInstance() {
        return INSTANCE;
    }

    /**
     * Refuses settings written by a newer version of the program.
     */
    public boolean preUpgradeCheck(RootConfig rootConfig) {
        final String version = rootConfig.getConfig().getVersion();
        if (new VersionNumber(version).compareTo(new VersionNumber(CONFIG_VERSION)) > 0) {
            Logs.APP_LOG.error("The config file is of version " + version + ", newer than this program's "
                    + CONFIG_VERSION + ". Please run a newer version.");
            return false;
        }
        return true;
    }

    public void upgradeRootConfig(RootConfig rootConfig) {
        for (SystemUpgradeTask task : systemTasks) {
            Logs.APP_LOG.debug("Running system upgrade task: " + task.getName());
            task.upgradeConfig(rootConfig);
        }
    }

    public void upgradeRootData(RootConfig rootConfig) {
        final String version = rootConfig.getConfig().getVersion();
        if (!CONFIG_VERSION.equals(version)) {
            Logs.APP_LOG.info("Upgrading config version " + version + " to " + CONFIG_VERSION);
            rootConfig.getConfig().setVersion(CONFIG_VERSION);
            try {
                rootConfig.saveConfig();
            } catch (IOException e) {
                Logs.APP_LOG.error("Could not save config after upgrading it: " + e.getMessage(), e);
            }
        }
    }

    public void startBackgroundTasks() {
        // No thread is made when there is nothing to run; every other call starts a new thread
        // that runs all the tasks again.
        if (backgroundTasks.isEmpty()) {
            return;
        }
        final Thread t = new Thread(new Runnable() {
            public void run() {
                for (BackgroundUpgradeTask task : backgroundTasks) {
                    Logs.APP_LOG.info("Running upgrade task " + task.getName());
                    try {
                        task.run();
                    } catch (RuntimeException e) {
                        Logs.APP_LOG.error("Upgrade task " + task.getName() + " failed: " + e.getMessage(), e);
                    }
                }
            }
        }, "BackgroundUpgrades");
        // A daemon thread does not keep the JVM alive, so a shutdown can cut a task off midway.
        t.setDaemon(true);
        t.start();
    }
}
