package com.evbevex.fisheye.lucene;

import java.io.IOException;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Collector;
import org.apache.lucene.search.Scorer;

/**
 * Collects matching documents in any order, without scores, as top-level doc numbers.
 */
public abstract class NonOrderedCollector extends Collector {
    private int docBase;

    /** Called once for each matching document, with its top-level doc number. */
    public abstract void collectDocId(int doc) throws IOException;

    @Override
    public void setScorer(Scorer scorer) {
    }

    @Override
    public void collect(int doc) throws IOException {
        // Lucene passes doc numbers relative to the current segment; doc 5 in a segment with
        // docBase 100 becomes 105.
        collectDocId(docBase + doc);
    }

    @Override
    public void setNextReader(IndexReader reader, int docBase) {
        this.docBase = docBase;
    }

    @Override
    public boolean acceptsDocsOutOfOrder() {
        // Subclasses must not rely on ascending doc order.
        return true;
    }
}
