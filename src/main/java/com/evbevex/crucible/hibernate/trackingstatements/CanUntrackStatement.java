package com.evbevex.crucible.hibernate.trackingstatements;

import java.sql.Statement;

/**
 * Something that tracks statements and is told when one is closed.
 */
public interface CanUntrackStatement {

    /**
     * Receives the wrapper the tracker handed out, on every no-argument close.
     */
    void untrackStatement(Statement statement);
}
