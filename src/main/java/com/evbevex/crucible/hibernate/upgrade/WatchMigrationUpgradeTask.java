package com.evbevex.crucible.hibernate.upgrade;

/**
 * Upgrade step registered in {@link UpgradeTaskManager}; its schema change is in its version's
 * upgrade script.
 */
public class WatchMigrationUpgradeTask extends BaseUpgradeTask {
}
