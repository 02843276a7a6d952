package com.evbevex.fisheye.rep;

import com.atlassian.fisheye.Visitor;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A commit: its id, author, date, comment, the branches and tags on it, its parents and its
 * place in the repository's order.
 */
public interface ChangeSet {

    /**
     * Latest first.
     */
    Comparator<ChangeSet> COMPARE_TOWARDS_PAST = new Comparator<ChangeSet>() {
        public int compare(ChangeSet a, ChangeSet b) {
            // Swapping the arguments reverses the future order exactly, including ties.
            return COMPARE_TOWARDS_FUTURE.compare(b, a);
        }
    };

    /**
     * Earliest first: by date, then by place in the repository's order, then by id.
     */
    Comparator<ChangeSet> COMPARE_TOWARDS_FUTURE = new Comparator<ChangeSet>() {
        public int compare(ChangeSet a, ChangeSet b) {
            // Dates decide first. Positions are used only when both changesets have one, and the
            // id settles the rest.
            if (a.getDate() != b.getDate()) {
                return a.getDate() < b.getDate() ? -1 : 1;
            }
            if (a.getPosition() != null && b.getPosition() != null) {
                int c = a.getPosition().compareTo(b.getPosition());
                if (c != 0) {
                    return c;
                }
            }
            // Ids must not be null here. Two changesets with equal ids and dates compare as 0.
            return a.getId().compareTo(b.getId());
        }
    };

    String getId();

    /**
     * @return the id as shown to users
     */
    String getDisplayId();

    String getRepName();

    String getAuthor();

    /**
     * @return the commit time, milliseconds since the epoch
     */
    long getDate();

    Date getDateValue();

    String getComment();

    /**
     * @return the branch the changeset was made on, the first of {@link #getBranches()}, or null
     */
    String getBranch();

    List<String> getBranches();

    List<String> getParents();

    List<String> getChildren();

    List<String> getTags();

    /**
     * May be null; the comparators and ChangeSetImpl.isBefore fall back to dates then.
     */
    Position getPosition();

    ChangeSetIndexingState getIndexingState();

    /**
     * @return the version of the handler that brought the changeset to the state, or null
     */
    Long getIndexingStateVersion(ChangeSetIndexingState state);

    /**
     * @return true if this changeset comes before other in the repository's order
     */
    boolean isBefore(ChangeSet other);

    /**
     * The counterpart of isBefore. With equal dates and no positions, both return false.
     */
    boolean isAfter(ChangeSet other);

    int getRevisionInfosCount();

    /**
     * Visits each file revision of the changeset.
     */
    void visitRevisions(Visitor<FileRevision> visitor) throws DbException;
}
