package com.evbevex.fisheye.rep;

/**
 * A changeset read back from the repository's database, whose file revisions are stored there
 * under their revids; the metadata indexers visit them from it.
 */
public interface RevidChangeSet extends ChangeSet {
}
