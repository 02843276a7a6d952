package com.evbevex.fisheye.svn.diff;

import com.evbevex.fisheye.Path;
import com.evbevex.fisheye.diff.Hunk;
import com.evbevex.fisheye.rep.DiffTextCache;
import com.evbevex.fisheye.svn.SvnLogicalPathMatcher;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Collects what {@link SvnDiffParser} reads into one {@link ChangeInfo} per file, and copies the
 * added and removed text into the diff text cache. Text of files inside tags is not kept: a tag
 * holds copies, not changes to index.
 */
public class DiffListener {
    /**
     * Cached text is always written as UTF-8, whatever the charset of the file itself.
     */
    private static final String TEXT_ENCODING = "UTF-8";

    private final DiffTextCache diffTextCache;
    private final SvnLogicalPathMatcher pathMatcher;
    private final Map<Path, ChangeInfo> changeInfos = new HashMap<Path, ChangeInfo>();
    private ChangeInfo current;
    private boolean keepText;

    public DiffListener(DiffTextCache diffTextCache, SvnLogicalPathMatcher pathMatcher) {
        this.diffTextCache = diffTextCache;
        this.pathMatcher = pathMatcher;
    }

    /**
     * @return the change infos by path; callers may add their own
     */
    public Map<Path, ChangeInfo> getChangeInfos() {
        return changeInfos;
    }

    /**
     * Forgets everything collected so far.
     */
    public void reset() {
        // The file in progress is finished first, so the cache never keeps an open file revision
        // after a reset.
        endFile();
        changeInfos.clear();
    }

    public void startFile(Path path) throws IOException {
        // A new file closes the previous one, so callers need not call endFile between files.
        endFile();
        current = new ChangeInfo();
        current.setDiffGenerated(true);
        current.setFileDiff(true);
        // A path reported twice keeps only its latest info.
        changeInfos.put(path, current);
        // Decided once per file. With no matcher, text is kept for every path, including those in
        // tags.
        keepText = diffTextCache != null && diffTextCache.isEnabled()
                && (pathMatcher == null || !pathMatcher.isTag(path));
        if (keepText) {
            diffTextCache.startFileRevision(false, current);
        }
    }

    public void hunk(Hunk hunk) {
        // Lines and hunks that arrive before startFile or after endFile are dropped.
        if (current != null) {
            current.addHunk(hunk);
        }
    }

    public void addedLine(String line) throws IOException {
        if (current != null) {
            current.incAdded(1);
            if (keepText) {
                diffTextCache.addAddedLine(line, TEXT_ENCODING);
            }
        }
    }

    public void removedLine(String line) throws IOException {
        if (current != null) {
            current.incRemoved(1);
            if (keepText) {
                diffTextCache.addRemovedLine(line, TEXT_ENCODING);
            }
        }
    }

    public void binaryFile() {
        if (current != null) {
            current.setBinary(true);
        }
    }

    public void endFile() {
        if (current != null && keepText) {
            diffTextCache.finishFileRevision();
        }
        current = null;
        // Cleared so a second endFile does not finish the cache's file revision twice.
        keepText = false;
    }
}
