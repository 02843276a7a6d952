package com.evbevex.fisheye.rep;

import java.util.List;

/**
 * A changeset whose parents and position can be set, as the ancestry upgrades do.
 */
public interface MutableChangeSet extends ChangeSet {

    void setParents(List<String> parents);

    /**
     * Position describes how a place can be made between two stored changesets without moving
     * either.
     */
    void setPosition(Position position);
}
