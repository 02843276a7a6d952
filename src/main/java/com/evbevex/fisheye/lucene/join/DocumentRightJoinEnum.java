/*
 * Lists the values of one field held by a set of documents, sorted and without repeats, read from
 * Lucene's per-document field cache instead of the term dictionary. The first reset builds the
 * value set and later resets reuse it; hasNext walks that set and wraps each value in a Term for
 * term().
 */
package com.evbevex.fisheye.lucene.join;

import java.io.IOException;
import java.util.BitSet;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.FieldCache;

/**
 * Joins documents to the single term each holds in a field, looking each document up in the
 * field cache. Suits fields with one untokenized value per document, such as "revid".
 */
public class DocumentRightJoinEnum extends RightJoinEnum {
    private final IndexReader reader;
    private final String field;
    private final BitSet docids;
    private TreeSet<String> values;
    private Iterator<String> it;
    private Term current;

    public DocumentRightJoinEnum(IndexReader reader, String field, BitSet docids) {
        this.reader = reader;
        this.field = field.intern();
        this.docids = docids;
    }

    @Override
    public void reset() throws IOException {
        // The set is built only once per instance, so bits set in docids after the first reset are
        // not seen. For docids {0,2} and cached values ["b","a","b"], the set is just {"b"}.
        if (values == null) {
            values = new TreeSet<String>();
            String[] byDoc = FieldCache.DEFAULT.getStrings(reader, field);
            for (int doc = docids.nextSetBit(0); doc >= 0; doc = docids.nextSetBit(doc + 1)) {
                if (doc < byDoc.length && byDoc[doc] != null) {
                    values.add(byDoc[doc]);
                }
            }
        }
        it = values.iterator();
        current = null;
    }

    @Override
    public boolean hasNext() throws IOException {
        if (it == null) {
            reset();
        }
        if (!it.hasNext()) {
            current = null;
            return false;
        }
        current = new Term(field, it.next());
        return true;
    }

    @Override
    public Term term() {
        return current;
    }
}
