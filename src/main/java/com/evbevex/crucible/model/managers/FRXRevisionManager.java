package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileRevisionExtraInfo;

/**
 * Adds revisions to the files of reviews; a file with a new revision is unread again.
 */
public class FRXRevisionManager {

    /**
     * Puts the revision at the index among the file's revisions; it is stored with the file.
     *
     * @return the new revision of the file, or null when the file already holds the revision
     */
    public FRXRevision createFRXRevisionAndUnread(FileRevisionExtraInfo frx, int index, CrucibleRevision revision) {
        if (frx.getFRXRevision(revision) != null) {
            return null;
        }
        FRXRevision frxRevision = frx.addRevision(index, revision);
        new UnreadFileManager().markUnreadForAll(frxRevision);
        return frxRevision;
    }
}
