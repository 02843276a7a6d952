package com.atlassian.crucible.explorers;

import com.atlassian.crucible.spi.services.ChangeSetContentTooLargeException;
import com.evbevex.crucible.CrucibleSysProps;
import com.evbevex.crucible.model.Principal;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.crucible.revision.source.SourceException;
import com.evbevex.crucible.revision.source.SourceFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Gathers changesets named by repository and id, and reads them from their sources for a review,
 * within the number of revisions a review may hold.
 */
public class CrucibleChangeSetsHelper {
    private final SourceFactory sourceFactory;
    private final Principal principal;
    private final List<ChangeSetPair> changeSets = new ArrayList<ChangeSetPair>();

    public CrucibleChangeSetsHelper(SourceFactory sourceFactory, Principal principal) {
        this.sourceFactory = sourceFactory;
        this.principal = principal;
    }

    /**
     * Adds the changeset, once.
     */
    public void addCrucibleChangeSet(ChangeSetPair changeSet) {
        // contains uses ChangeSetPair.equals, so the same repository and id added again is dropped
        // and keeps the place it was first added in.
        if (!changeSets.contains(changeSet)) {
            changeSets.add(changeSet);
        }
    }

    /**
     * @throws ChangeSetContentTooLargeException when the changesets hold more revisions than a review may
     */
    public void checkSize() throws SourceException, ChangeSetContentTooLargeException {
        // With no changesets the count stays 0 and the check passes.
        int count = 0;
        for (ChangeSetPair changeSet : changeSets) {
            // Checking the running total after each changeset stops at the first one that takes it
            // over the limit, before the rest are counted.
            count += getSource(changeSet).getChangeSetRevisionCount(changeSet.getCsid());
            checkLimit(count);
        }
    }

    /**
     * @param includeDiff whether the revisions carry their diffs
     * @return the changesets in the order they were added
     * @throws IllegalArgumentException when a changeset is not in its repository
     */
    public List<CrucibleChangeSet> createChangeSets(boolean includeDiff) throws SourceException, ChangeSetContentTooLargeException {
        final List<CrucibleChangeSet> result = new ArrayList<CrucibleChangeSet>(changeSets.size());
        int count = 0;
        for (ChangeSetPair changeSet : changeSets) {
            // The limit is checked after each read, so reading stops at the first changeset that
            // goes over it and nothing is returned.
            final CrucibleChangeSet cs = getSource(changeSet).getChangeSet(changeSet.getCsid(), includeDiff);
            if (cs == null) {
                throw new IllegalArgumentException("No changeset " + changeSet.getCsid() + " in " + changeSet.getRepository());
            }
            count += cs.getRevisions().size();
            checkLimit(count);
            result.add(cs);
        }
        return result;
    }

    private Source getSource(ChangeSetPair changeSet) {
        final Source source = sourceFactory.getSource(changeSet.getRepository(), principal);
        // A missing or unavailable repository is reported as an argument error, not as a
        // SourceException.
        if (source == null || !source.isAvailable()) {
            throw new IllegalArgumentException("The repository " + changeSet.getRepository() + " is not available");
        }
        return source;
    }

    private static void checkLimit(int count) throws ChangeSetContentTooLargeException {
        // A total equal to the limit passes; one more throws. With a limit of N, N revisions pass
        // and N + 1 fail.
        if (count > CrucibleSysProps.REVIEW_CONTENT_SIZE_LIMIT) {
            throw new ChangeSetContentTooLargeException(CrucibleSysProps.REVIEW_CONTENT_SIZE_LIMIT);
        }
    }
}
