package com.evbevex.crucible.revision.managers;

import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.revision.source.Source;
import com.evbevex.fisheye.io.IndexedLineReader;
import com.evbevex.fisheye.util.Disposer;

/**
 * Gives the content of review revisions decoded by their source's text encoding, kept so that it
 * is read from the source once.
 */
public interface EncodedContentProvider {

    /**
     * @param disposer closes the reader when it is disposed; may be null
     */
    IndexedLineReader getCachedEncodedFileContents(CrucibleRevision revision, Source source, Disposer disposer)
            throws Exception;
}
