package com.evbevex.fisheye.lucene.join;

import java.io.IOException;
import java.util.BitSet;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermDocs;
import org.apache.lucene.index.TermEnum;

/**
 * Joins from matched documents to the keys they hold, for fields that may hold several terms
 * per document (a changeset document's "csid" and its path documents share one).
 */
public final class LeftJoinQuery {
    private LeftJoinQuery() {
    }

    /**
     * The distinct terms of field held by at least one of the documents in docids.
     */
    public static RightJoinEnum makeRightEnum(BitSet docids, IndexReader reader, String field) {
        return new TermWalkEnum(reader, field.intern(), docids);
    }

    /** Walks the field's terms, keeping those with a document in the set. */
    private static class TermWalkEnum extends RightJoinEnum {
        private final IndexReader reader;
        private final String field;
        private final BitSet docids;
        private TermEnum terms;
        private boolean first;
        private boolean done;
        private Term current;

        TermWalkEnum(IndexReader reader, String field, BitSet docids) {
            this.reader = reader;
            this.field = field;
            this.docids = docids;
        }

        @Override
        public void reset() throws IOException {
            if (terms != null) {
                terms.close();
            }
            // This enum already stands on the field's first term, hence the first flag skips one
            // next().
            terms = reader.terms(new Term(field, ""));
            first = true;
            done = false;
            current = null;
        }

        @Override
        public boolean hasNext() throws IOException {
            if (terms == null) {
                reset();
            }
            if (done) {
                return false;
            }
            TermDocs td = reader.termDocs();
            try {
                while (true) {
                    if (!first && !terms.next()) {
                        break;
                    }
                    first = false;
                    Term t = terms.term();
                    // Terms sort by field first, so another field ends the walk; != is sound since
                    // Lucene interns Term fields and field is interned.
                    if (t == null || t.field() != field) {
                        break;
                    }
                    // Scans this term's postings only until a document in the set turns up.
                    td.seek(terms);
                    while (td.next()) {
                        if (docids.get(td.doc())) {
                            current = t;
                            // The enum stays on this term; the next call moves past it with
                            // next().
                            return true;
                        }
                    }
                }
            } finally {
                td.close();
            }
            current = null;
            // Once the enum has run off the field, later calls return false until reset.
            done = true;
            return false;
        }

        @Override
        public Term term() {
            return current;
        }
    }
}
