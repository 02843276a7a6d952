package com.atlassian.fecru.upgrade;

/**
 * An upgrade that runs in the background once the server has started; tasks run one after
 * another in the order of their names.
 */
public interface BackgroundUpgradeTask extends Runnable {
    /**
     * The background tasks run in the order of this name, compared as a plain, case-sensitive
     * string.
     */
    String getName();
}
