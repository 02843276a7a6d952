package com.atlassian.fecru.upgrade;

import com.evbevex.fisheye.config.RootConfig;

/**
 * An upgrade of the server's settings, run at start after config.xml is read and before anything
 * uses it. A task must leave settings that it has already upgraded unchanged.
 */
public interface SystemUpgradeTask {
    /** What the task does, for the log. */
    String getName();

    /**
     * Changes rootConfig in place. It runs on every start, so it must leave already upgraded
     * settings unchanged.
     */
    void upgradeConfig(RootConfig rootConfig);
}
