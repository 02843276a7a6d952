package com.evbevex.crucible.hibernate.upgrade.groupnormalization;

import com.evbevex.crucible.hibernate.upgrade.BaseUpgradeTask;

/**
 * Upgrade step registered in {@link com.evbevex.crucible.hibernate.upgrade.UpgradeTaskManager};
 * its schema change is in its version's upgrade script.
 */
public class AdminGroupNameNormalizationUpgradeTask extends BaseUpgradeTask {
}
