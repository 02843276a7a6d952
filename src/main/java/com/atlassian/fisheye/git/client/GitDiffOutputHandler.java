/*
 * Turns the patch text, line by line, into one GitDiffInfo per file. A "diff --git" line flushes
 * the previous file and starts a new one. The header lines that follow only fill pending fields
 * until the first "---", "@@" or binary line, which builds the GitDiffInfo through info() and
 * opens the file in the diff text cache. After that, "+" and "-" lines are counted and copied to
 * the cache. complete must run to flush the last file, and the parent id must be set before a
 * file's info is built, since it is copied then.
 */
package com.atlassian.fisheye.git.client;

import com.atlassian.fisheye.dvcs.client.BaseLineOutputHandler;
import com.atlassian.fisheye.dvcs.handler.DvcsProcessRuntimeException;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.rep.RepositoryStatus;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the patch "git diff -U0 --full-index" (or "git whatchanged -U0") prints for a commit
 * against one parent, and hands on a {@link GitDiffInfo} per file: its paths and blob hashes, a
 * rename or copy with its similarity, its hunks and the lines it added and removed. The changed
 * lines also go into the diff text cache.
 */
public abstract class GitDiffOutputHandler extends BaseLineOutputHandler {
    /**
     * The greedy first group puts the split at the last " b/" (or ' "b/'), e.g. "diff --git a/x
     * b/x" gives "a/x" and "b/x".
     */
    private static final Pattern DIFF_HEADER = Pattern.compile("^diff --git (\"?a/.*) (\"?b/.*)$");
    /**
     * For example, "index 1a2b..3c4d 100644" gives from "1a2b" and to "3c4d"; the trailing mode is
     * ignored.
     */
    private static final Pattern INDEX = Pattern.compile("^index ([0-9a-f]+)\\.\\.([0-9a-f]+)( .*)?$");
    /**
     * A missing count means one line, so "@@ -10,3 +12 @@" is from 10 with count 3, to 12 with
     * count 1.
     */
    private static final Pattern HUNK = Pattern.compile("^@@ -(\\d+)(?:,(\\d+))? \\+(\\d+)(?:,(\\d+))? @@.*");

    public final DiffTextCache diffTextCache;
    private final RepositoryStatus status;
    private final Charset encoding;
    private GitCommitDetails commitDetails;
    private String parentChangesetId;

    // the file being read
    private boolean inFile;
    private String fromPath;
    private String toPath;
    private String fromHash;
    private String toHash;
    private String renameFrom;
    private String copyFrom;
    private double similarity;
    /**
     * Null while the file's header is still being read; building it through info() ends the
     * header.
     */
    private GitDiffInfo info;
    /**
     * Set at a file's first "@@"; from then on a line starting "--- " or "+++ " counts as a
     * removed or added line, not as a file name.
     */
    private boolean inHunk;

    public GitDiffOutputHandler(RepositoryStatus status, Charset encoding, DiffTextCache diffTextCache) {
        super(encoding);
        this.status = status;
        this.encoding = encoding;
        this.diffTextCache = diffTextCache;
    }

    protected abstract void processDiffInfo(GitDiffInfo diffInfo);

    public GitCommitDetails getCommitDetails() {
        return commitDetails;
    }

    public void setCommitDetails(GitCommitDetails commitDetails) {
        this.commitDetails = commitDetails;
    }

    public void setParentChangesetId(String parentChangesetId) {
        this.parentChangesetId = parentChangesetId;
    }

    @Override
    protected void processLine(int lineNum, String line) {
        try {
            Matcher m = DIFF_HEADER.matcher(line);
            if (m.matches()) {
                flush();
                inFile = true;
                fromPath = GitPaths.stripPrefix(GitPaths.unquote(m.group(1), encoding));
                toPath = GitPaths.stripPrefix(GitPaths.unquote(m.group(2), encoding));
                return;
            }
            if (!inFile) {
                return;
            }
            if (info == null) {
                if (line.startsWith("new file mode")) {
                    fromPath = null;
                } else if (line.startsWith("deleted file mode")) {
                    toPath = null;
                } else if (line.startsWith("similarity index ")) {
                    // "similarity index 87%" gives 87 / 100.0 = 0.87; 17 is the length of the
                    // prefix.
                    similarity = Integer.parseInt(line.substring(17).replace("%", "").trim()) / 100.0;
                } else if (line.startsWith("rename from ")) {
                    renameFrom = GitPaths.unquote(line.substring(12), encoding);
                } else if (line.startsWith("copy from ")) {
                    copyFrom = GitPaths.unquote(line.substring(10), encoding);
                } else if ((m = INDEX.matcher(line)).matches()) {
                    fromHash = m.group(1);
                    toHash = m.group(2);
                } else if (line.startsWith("Binary files ") || line.startsWith("GIT binary patch")) {
                    info().setBinary(true);
                } else if (line.startsWith("--- ") || line.startsWith("@@")) {
                    // The "---" line or the first "@@" ends the header; the "+++" line after "---"
                    // is skipped below because no hunk has started yet.
                    info();
                    if (line.startsWith("@@")) {
                        hunk(line);
                    }
                }
                return;
            }
            if (line.startsWith("@@")) {
                hunk(line);
            } else if (!inHunk && (line.startsWith("+++ ") || line.startsWith("--- "))) {
                // file names of the patch
            } else if (line.startsWith("+")) {
                info.incAdded();
                if (diffTextCache != null) {
                    diffTextCache.addAddedLine(line.substring(1), encoding.name());
                }
            } else if (line.startsWith("-")) {
                info.incRemoved();
                if (diffTextCache != null) {
                    diffTextCache.addRemovedLine(line.substring(1), encoding.name());
                }
            } else if (line.startsWith("Binary files ")) {
                info.setBinary(true);
            }
        } catch (IOException e) {
            throw new DvcsProcessRuntimeException(e);
        }
    }

    private void hunk(String line) {
        inHunk = true;
        Matcher m = HUNK.matcher(line);
        // A line that starts with "@@" but does not match still sets inHunk, but it adds no hunk.
        if (m.matches()) {
            int from = Integer.parseInt(m.group(1));
            int fromCount = m.group(2) == null ? 1 : Integer.parseInt(m.group(2));
            int to = Integer.parseInt(m.group(3));
            int toCount = m.group(4) == null ? 1 : Integer.parseInt(m.group(4));
            info.addHunk(new Hunk(from, to, fromCount, toCount));
        }
    }

    private GitDiffInfo info() throws IOException {
        if (info == null) {
            info = new GitDiffInfo(fromPath, toPath);
            info.setParentChangesetId(parentChangesetId);
            // The side that does not exist gets a null hash, whatever the index line showed for
            // it.
            info.setFromContentHash(fromPath == null ? null : fromHash);
            info.setToContentHash(toPath == null ? null : toHash);
            info.setRenameFromPath(renameFrom);
            info.setCopyFromPath(copyFrom);
            // Without a rename or copy the similarity is 1.0; the parsed value counts only for
            // those two cases.
            info.setSimilarityValue(renameFrom != null || copyFrom != null ? similarity : 1.0);
            if (diffTextCache != null) {
                // The flag is true for an added file.
                diffTextCache.startFileRevision(fromPath == null, info);
            }
        }
        return info;
    }

    private void flush() throws IOException {
        // Runs at every header and at complete; a file with no hunks, such as a pure rename or a
        // mode change, is still reported because info() builds it here.
        if (inFile) {
            GitDiffInfo done = info();
            if (diffTextCache != null) {
                diffTextCache.finishFileRevision();
            }
            if (status != null) {
                // Checked once per file, after the cache has closed the file and before the file
                // is handed on.
                status.throwOnStopRequested();
            }
            processDiffInfo(done);
        }
        // Every per-file field is cleared so nothing from one file leaks into the next.
        inFile = false;
        inHunk = false;
        info = null;
        fromPath = null;
        toPath = null;
        fromHash = null;
        toHash = null;
        renameFrom = null;
        copyFrom = null;
        similarity = 0;
    }

    @Override
    public void complete() {
        try {
            // The last file has no following header to flush it, so this call reports it; I/O
            // errors are rethrown unchecked, as in processLine.
            flush();
        } catch (IOException e) {
            throw new DvcsProcessRuntimeException(e);
        }
    }
}
