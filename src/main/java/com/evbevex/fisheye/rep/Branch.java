/*
 * Each Branch has a fixed name and a head changeset, state, mark and index times that can all
 * change. The static functions and predicates let Guava collection helpers turn branches into
 * names or head ids, or filter them by state. Two branches are equal when their name, head and
 * state match, and their hash uses the name alone.
 */
package com.evbevex.fisheye.rep;

import com.atlassian.fugue.Option;
import com.google.common.base.Function;
import com.google.common.base.Predicate;

/**
 * A branch of a repository: its name, its latest changeset and its state, with the times it was
 * first and last indexed.
 */
public class Branch {

    public static final Function<Branch, String> TO_NAME = new Function<Branch, String>() {
        public String apply(Branch branch) {
            return branch.getName();
        }
    };

    public static final Function<Branch, String> TO_LATEST_CHANGESET_ID = new Function<Branch, String>() {
        public String apply(Branch branch) {
            return branch.getLatestChangeSetId();
        }
    };

    /**
     * A branch whose state is still null passes this filter, because only REMOVED is left out.
     */
    public static final Predicate<Branch> NOT_REMOVED = new Predicate<Branch>() {
        public boolean apply(Branch branch) {
            return branch.getState() != BranchState.REMOVED;
        }
    };

    private final String name;
    private String latestChangeSetId;
    private BranchState state;
    private Option<String> latestMarkedChangesetId = Option.none();
    /**
     * Both index times stay at -1 until a setter gives them a value.
     */
    private long firstIndexedTimestamp = -1L;
    private long lastIndexedTimestamp = -1L;

    /**
     * A branch made from a name alone has a null head and a null state, so toString prints
     * "main@null" for the name "main".
     */
    public Branch(String name) {
        this(name, null, null);
    }

    public Branch(String name, String latestChangeSetId, BranchState state) {
        this.name = name;
        this.latestChangeSetId = latestChangeSetId;
        this.state = state;
    }

    /**
     * The test uses ==, so passing null matches the branches whose state was never set.
     */
    public static Predicate<Branch> inState(final BranchState state) {
        return new Predicate<Branch>() {
            public boolean apply(Branch branch) {
                return branch.getState() == state;
            }
        };
    }

    public String getName() {
        return name;
    }

    public String getLatestChangeSetId() {
        return latestChangeSetId;
    }

    public void setLatestChangeSetId(String latestChangeSetId) {
        this.latestChangeSetId = latestChangeSetId;
    }

    public BranchState getState() {
        return state;
    }

    public void setState(BranchState state) {
        this.state = state;
    }

    public Option<String> getLatestMarkedChangesetId() {
        return latestMarkedChangesetId;
    }

    public void setLatestMarkedChangesetId(Option<String> latestMarkedChangesetId) {
        this.latestMarkedChangesetId = latestMarkedChangesetId;
    }

    public long getFirstIndexedTimestamp() {
        return firstIndexedTimestamp;
    }

    public void setFirstIndexedTimestamp(long firstIndexedTimestamp) {
        this.firstIndexedTimestamp = firstIndexedTimestamp;
    }

    public long getLastIndexedTimestamp() {
        return lastIndexedTimestamp;
    }

    public void setLastIndexedTimestamp(long lastIndexedTimestamp) {
        this.lastIndexedTimestamp = lastIndexedTimestamp;
    }

    /**
     * @return a copy of the branch, with its head, state, mark and index times
     */
    @Override
    public Branch clone() {
        Branch copy = new Branch(name, latestChangeSetId, state);
        // The clone gets its own fields, so calling a setter on the copy leaves the original's
        // head, state, mark and times as they were.
        copy.latestMarkedChangesetId = latestMarkedChangesetId;
        copy.firstIndexedTimestamp = firstIndexedTimestamp;
        copy.lastIndexedTimestamp = lastIndexedTimestamp;
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Branch)) {
            return false;
        }
        Branch other = (Branch) o;
        // The mark and index times are not compared, so a branch and a clone with later index
        // times are still equal. The name must not be null here.
        return name.equals(other.name)
                && (latestChangeSetId == null ? other.latestChangeSetId == null : latestChangeSetId.equals(other.latestChangeSetId))
                && state == other.state;
    }

    @Override
    public int hashCode() {
        // Branches that are equal always share a name, so this hash agrees with equals. Two
        // versions of one branch name with different heads get the same hash but stay unequal, so
        // a HashSet can hold both.
        return name.hashCode();
    }

    @Override
    public String toString() {
        // Branch("main", "42", REMOVED) prints "main@42 (REMOVED)", and a null state prints no
        // suffix.
        return name + "@" + latestChangeSetId + (state == null ? "" : " (" + state + ")");
    }
}
