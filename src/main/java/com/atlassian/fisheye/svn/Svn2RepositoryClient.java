/*
 * Answers basic questions about a Subversion repository by sending info, log and list calls
 * through a throttled client against the latest repository root. Each call's callback writes into
 * an atomic holder or a small callback object, and the value is read once the call returns.
 * Lambdas can only capture effectively final locals, which is why mutable holders are used instead
 * of plain local variables.
 */
package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.rep.RepositoryStatus;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.SvnThrottledClient;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.subversion.javahl.callback.InfoCallback;
import org.apache.subversion.javahl.types.Depth;
import org.apache.subversion.javahl.types.Info;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;

public class Svn2RepositoryClient {
    private final SvnRepositoryInfo repositoryInfo;
    private final SvnThrottledClient client;
    private final RepositoryStatus status;

    public Svn2RepositoryClient(SvnRepositoryInfo repositoryInfo, RepositoryStatus status, SvnThrottledClient client) {
        this.repositoryInfo = repositoryInfo;
        this.status = status;
        this.client = client;
    }

    /**
     * Reports empty only when HEAD's info shows both the revision and the last-changed revision as
     * 0. If the callback never fires, the result stays false.
     */
    public boolean isEmptyRepo() throws RepositoryClientException {
        AtomicBoolean isEmpty = new AtomicBoolean(false);

        client.info(repositoryInfo.getLatestRepositoryRoot(), Revision.HEAD, Revision.HEAD, Depth.empty, info -> {
            if (info.getRev() == 0L && info.getLastChangedRev() == 0L) {
                isEmpty.set(true);
            }
        });

        return isEmpty.get();
    }

    /**
     * Logs from revision 0 to HEAD with a limit of 1, so the callback sees at most one entry: the
     * oldest revision reached. Stop-on-copy is on unless base history is followed. Example: if the
     * log yields 0, no warning is logged but the result becomes 1. If nothing is logged at all,
     * the -1 causes a warning and also becomes 1.
     */
    public long getFirstRevision() throws RepositoryClientException {
        AtomicLong firstRev = new AtomicLong(-1L);

        final List<RevisionRange> revRanges = Svn2Utils.createRevisionRange(new Revision.Number(0), Revision.HEAD);
        client.logMessages(repositoryInfo.getLatestRepositoryRoot(), Revision.HEAD, revRanges,
                !repositoryInfo.isFollowBaseHistory(), false, false, null, 1, (changePaths, revision, revProps, hasChildren) -> firstRev.set(revision));

        if (firstRev.get() < 0) {
            Logs.APP_LOG.warn("Unable to determine initial revision in repository");
        }

        // a negative or zero rev means we couldn't figure it out
        if (firstRev.get() <= 0) {
            firstRev.set(1);
        }

        return firstRev.get();
    }

    // Gets the latest revision of the latest repository root
    protected long getLatestRevision() throws RepositoryClientException {
        LatestRevisionCallback callback = new LatestRevisionCallback();

        client.info(repositoryInfo.getLatestRepositoryRoot(), Revision.HEAD, Revision.HEAD, Depth.empty, callback);

        // Stays -1 when the info callback never ran, which triggers the list fallback below.
        final AtomicLong latestRevision = new AtomicLong(callback.getLatestRevision());

        // fall back to the newest last-changed revision among the root's immediate entries
        if (latestRevision.get() < 0) {
            client.list(repositoryInfo.getLatestRepositoryRoot(), Revision.HEAD, Revision.HEAD, Depth.immediates, -1, false,
                    (dirEntry, lock) -> {
                        // Keeps the largest last-changed revision among the root's entries. With
                        // no entries the value stays -1, and the exception below is thrown.
                        if (dirEntry.getLastChangedRevisionNumber() > latestRevision.get()) {
                            latestRevision.set(dirEntry.getLastChangedRevisionNumber());
                        }
                    });
        }

        if (latestRevision.get() < 0) {
            throw new RepositoryClientException(String.format("Unable to determine latest revision of the Subversion repository: %s", repositoryInfo.getObfuscatedRepositoryDescriptor()));
        }

        return latestRevision.get();
    }

    /**
     * Collects every revision logged from startRevision up to HEAD; a limit of 0 places no cap on
     * the number of entries. The stop check runs inside the callback, so a stop request can abort
     * the log partway through by throwing.
     */
    public SortedIntSet getChangesetIds(long startRevision) throws RepositoryClientException {
        final SegmentedIntSet csids = new SegmentedIntSet();

        final Revision startRev = new Revision.Number(startRevision);
        final List<RevisionRange> revRanges = Svn2Utils.createRevisionRange(startRev, Revision.HEAD);
        client.logMessages(repositoryInfo.getLatestRepositoryRoot(), Revision.HEAD, revRanges,
                !repositoryInfo.isFollowBaseHistory(), false, false, null, 0, (changePaths, revision, propertyMap, hasChildren) -> {
            status.throwOnStopRequested();
            csids.set((int) revision);
        });

        return csids;
    }

    /**
     * Holds the revision from the last info entry delivered, with -1 meaning no entry arrived.
     */
    private static class LatestRevisionCallback implements InfoCallback {
        long latestRevision = -1;

        public void singleInfo(Info info) {
            latestRevision = info.getRev();
        }

        public long getLatestRevision() {
            return latestRevision;
        }
    }
}
