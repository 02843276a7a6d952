package com.evbevex.crucible.model.managers;

import com.evbevex.crucible.model.FRXRevision;
import com.evbevex.crucible.model.FileReadStatus;
import com.evbevex.crucible.model.FileRevisionExtraInfo;
import com.evbevex.crucible.model.ReviewParticipant;

/**
 * Marks the files of reviews read or unread for their participants.
 */
public class UnreadFileManager {

    /**
     * The participant has read the file as it is now; what is added to it later is new.
     */
    public void markRead(ReviewParticipant participant, FileRevisionExtraInfo frx) {
        FileReadStatus status = statusOf(participant, frx);
        status.setStatus(FileReadStatus.Status.READ);
        status.setLastUnreadDateTime(System.currentTimeMillis());
    }

    /**
     * The participant wants the file kept unread, even where files are marked read on viewing.
     */
    public void markLeaveUnread(ReviewParticipant participant, FileRevisionExtraInfo frx) {
        statusOf(participant, frx).setStatus(FileReadStatus.Status.LEAVE_UNREAD);
    }

    /**
     * A revision was added to the file: it is unread again for every participant who read it.
     */
    public void markUnreadForAll(FRXRevision frxRevision) {
        FileRevisionExtraInfo frx = frxRevision.getFrx();
        for (ReviewParticipant participant : frx.getReview().getParticipants()) {
            FileReadStatus status = participant.getReadStatus(frx);
            if (status != null && status.getStatus() == FileReadStatus.Status.READ) {
                status.setStatus(FileReadStatus.Status.UNREAD);
            }
        }
    }

    public boolean isMarkedLeaveUnread(ReviewParticipant participant, FileRevisionExtraInfo frx) {
        FileReadStatus status = participant == null ? null : participant.getReadStatus(frx);
        return status != null && status.getStatus() == FileReadStatus.Status.LEAVE_UNREAD;
    }

    private static FileReadStatus statusOf(ReviewParticipant participant, FileRevisionExtraInfo frx) {
        FileReadStatus status = participant.getReadStatus(frx);
        if (status == null) {
            status = new FileReadStatus(participant, frx, FileReadStatus.Status.UNREAD);
            participant.getFileReadStatuses().add(status);
        }
        return status;
    }
}
