package com.evbevex.crucible.model;

/**
 * How far a participant of a review has read one of its files, and since when: revisions added to
 * the file after it was last read are new to the participant.
 */
public class FileReadStatus {

    public enum Status {
        READ, UNREAD, LEAVE_UNREAD
    }

    private Integer id;
    private ReviewParticipant participant;
    private FileRevisionExtraInfo frx;
    private Status status;
    private Long lastUnreadDateTime;

    protected FileReadStatus() {
    }

    /**
     * The time is not set here. Even a status made READ has a null lastUnreadDateTime until
     * setLastUnreadDateTime is called.
     */
    public FileReadStatus(ReviewParticipant participant, FileRevisionExtraInfo frx, Status status) {
        this.participant = participant;
        this.frx = frx;
        this.status = status;
    }

    public Integer getId() {
        return id;
    }

    public ReviewParticipant getParticipant() {
        return participant;
    }

    public FileRevisionExtraInfo getFrx() {
        return frx;
    }

    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * @return when the participant last finished reading the file (from then on what is added to
     * it is unread), or null if the participant never did
     */
    public Long getLastUnreadDateTime() {
        return lastUnreadDateTime;
    }

    /**
     * Epoch milliseconds. Null clears it, and then it reads as never read.
     */
    public void setLastUnreadDateTime(Long lastUnreadDateTime) {
        this.lastUnreadDateTime = lastUnreadDateTime;
    }
}
