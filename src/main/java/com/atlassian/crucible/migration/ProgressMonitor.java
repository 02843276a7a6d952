package com.atlassian.crucible.migration;

import com.atlassian.crucible.migration.item.Message;

/**
 * Receives the progress of a backup or restore.
 */
public interface ProgressMonitor {

    /**
     * Called once per message; warnings arrive as messages with isWarning set.
     */
    void update(Message message);
}
