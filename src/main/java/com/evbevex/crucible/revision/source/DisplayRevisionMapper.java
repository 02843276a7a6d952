package com.evbevex.crucible.revision.source;

/**
 * Maps a revision as stored to the form shown to users.
 */
public interface DisplayRevisionMapper {

    String getDisplayRevision(String revision);
}
