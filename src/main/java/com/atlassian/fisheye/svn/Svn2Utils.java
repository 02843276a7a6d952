package com.atlassian.fisheye.svn;

import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.rep.RepositoryClientException;
import com.evbevex.fisheye.svn.SvnChangeSet;
import com.evbevex.fisheye.svn.SvnLogMessage;
import com.evbevex.fisheye.svn.SvnRepositoryInfo;
import com.evbevex.fisheye.svn.SvnThrottledClient;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.subversion.javahl.DiffSummary;
import org.apache.subversion.javahl.types.ChangePath;
import org.apache.subversion.javahl.types.Revision;
import org.apache.subversion.javahl.types.RevisionRange;

/**
 * Helpers the Subversion scan steps share: revision ranges for the client, the per-changeset
 * diff text caches, and the message context of a changeset stored earlier.
 */
public final class Svn2Utils {

    private Svn2Utils() {
    }

    /**
     * @return a list holding the one range from start to end
     */
    public static List<RevisionRange> createRevisionRange(Revision start, Revision end) {
        // The list is sized for its one range and can still be added to.
        List<RevisionRange> ranges = new ArrayList<RevisionRange>(1);
        ranges.add(new RevisionRange(start, end));
        return ranges;
    }

    /**
     * @return the diff kind a change path's action stands for: an add or replace adds, a delete
     * deletes, anything else modifies
     */
    public static DiffSummary.DiffKind getDiffKindFromAction(ChangePath.Action action) {
        // A replace counts as an add.
        if (action == ChangePath.Action.add || action == ChangePath.Action.replace) {
            return DiffSummary.DiffKind.added;
        } else if (action == ChangePath.Action.delete) {
            return DiffSummary.DiffKind.deleted;
        }
        return DiffSummary.DiffKind.modified;
    }

    private static File getDiffTextDir(Svn2RepositoryEngine engine, long csid) {
        return new File(engine.getDiffTextCache().getDir(), Long.toString(csid));
    }

    /**
     * The diff text cache of one changeset: the added and removed lines its scan left for the
     * content indexer. It is kept in a folder of its own under the engine's diff text folder.
     *
     * @param create whether to make the folder if it does not exist yet
     */
    public static DiffTextCache getDiffTextCache(Svn2RepositoryEngine engine, long csid, boolean create) {
        File dir = getDiffTextDir(engine, csid);
        // The folder is made only when asked for and the diff text cache is enabled. A disabled
        // cache never makes one.
        if (create && engine.getDiffTextCache().isEnabled()) {
            dir.mkdirs();
        }
        return new DiffTextCache(dir, engine.getDiffTextCache().isEnabled());
    }

    /**
     * Removes the diff text a changeset's scan left.
     */
    public static void clearDiffText(Svn2RepositoryEngine engine, long csid) {
        // create is false, so clearing never makes the folder it is about to delete.
        getDiffTextCache(engine, csid, false).delete();
    }

    /**
     * Reads the log message of a stored changeset from the repository again, with its changed
     * paths, and makes the context the later scan steps work in.
     */
    public static Svn2MessageContext recreateMessageContext(Svn2RepositoryEngine engine, SvnChangeSet changeset)
            throws RepositoryClientException {
        final SvnRepositoryInfo repositoryInfo = engine.getRepositoryInfo();
        final long revision = changeset.getLongId();
        // The callback cannot assign a local variable, so the message is passed out through this
        // reference.
        final AtomicReference<SvnLogMessage> message = new AtomicReference<SvnLogMessage>();
        final Revision rev = new Revision.Number(revision);

        SvnThrottledClient client = engine.getClientPool().allocateClient();
        try {
            // The path is the repository root as it was at this revision, pegged there. Copies are
            // followed, and the limit of 1 asks for this one revision.
            client.logMessages(repositoryInfo.getRepositoryRoot(revision), rev, createRevisionRange(rev, rev),
                    false, true, false, null, 1,
                    (changePaths, logRevision, revProps, hasChildren) -> {
                        // Any revision other than the one asked for is ignored.
                        if (logRevision == revision) {
                            message.set(SvnLogMessage.fromLog(changePaths, logRevision, revProps));
                        }
                    });
        } finally {
            engine.getClientPool().returnClient(client);
        }

        SvnLogMessage logMessage = message.get();
        if (logMessage == null) {
            // Nothing came back for the revision: the context keeps the stored metadata alone.
            logMessage = new SvnLogMessage(revision, changeset.getAuthor(), changeset.getDateValue(),
                    changeset.getComment(), changeset.getRevProps(), Collections.emptyList());
        }
        // create is true, so the diff text folder for the revision is made if the cache is
        // enabled.
        return new Svn2MessageContext(engine, getDiffTextCache(engine, revision, true), logMessage);
    }
}
