package com.atlassian.fecru.upgrade;

import com.evbevex.fisheye.config.RootConfig;

/**
 * Brings the settings and data of an older instance up to this version.
 */
public interface UpgradeManager {
    /**
     * @return false, after logging why, when this version cannot run the instance
     */
    boolean preUpgradeCheck(RootConfig rootConfig);

    /** Runs the system upgrade tasks on the loaded settings. */
    void upgradeRootConfig(RootConfig rootConfig);

    /** Upgrades what the started settings describe, and marks the instance as this version's. */
    void upgradeRootData(RootConfig rootConfig);

    /** Runs the background upgrade tasks in a thread of their own. */
    void startBackgroundTasks();
}
