package com.evbevex.crucible.revision.managers;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.fisheye.io.IndexedLineReader;
import com.evbevex.fisheye.util.Disposer;

/**
 * Reads the content of review revisions from their sources, which decode it by its text encoding.
 */
public class DefaultEncodedContentProvider implements EncodedContentProvider {

    /**
     * @param disposer closes the reader and deletes its temporary copy when disposed; when null,
     *                 the thread's current disposer does
     */
    public IndexedLineReader getCachedEncodedFileContents(CrucibleRevision revision, Source source, Disposer disposer)
            throws Exception {
        // A null disposer falls back to the thread's own, so the reader is then closed when that
        // disposer is disposed.
        return source.getFileContents(revision, "", disposer != null ? disposer : Disposer.threadInstance());
    }
}
