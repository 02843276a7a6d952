/*
 * Runs a Lucene query against one per-repository index and turns the matching documents into a set
 * of revision ids. calculateRequiredPerRepoReaders names that index, so Query3.asItemSpace opens a
 * searcher for it before it calls asItemSpace(QueryContext), which looks the searcher up in the
 * context. Matches are first gathered as document numbers, then joined through their revid field
 * and returned as a BitSetItemSpace.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.dorsavo.BitSetItemSpace;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.lucene.NonOrderedCollector;
import com.evbevex.fisheye.lucene.join.DocumentRightJoinEnum;
import com.evbevex.fisheye.lucene.join.RightJoinEnum;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.BitSet;
import java.util.EnumSet;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class PerRepoLuceneJoinQuery3 extends Query3 {

    private final Query luceneQuery;
    private final LuceneIndexes requiredIndex;

    public PerRepoLuceneJoinQuery3(Query luceneQuery, LuceneIndexes requiredIndex) {
        this.luceneQuery = luceneQuery;
        this.requiredIndex = requiredIndex;
    }

    @Override
    protected void calculateRequiredPerRepoReaders(EnumSet<LuceneIndexes> requiredReaders) {
        requiredReaders.add(requiredIndex);
    }

    @Override
    protected ItemSpace asItemSpace(final QueryContext context) throws DbException {
        try {
            // This get relies on the searcher having been opened because
            // calculateRequiredPerRepoReaders added requiredIndex.
            IndexSearcher indexSearcher = context.getIndexSearchers().get(requiredIndex);
            IndexReader indexReader = indexSearcher.getIndexReader();
            // Sized to maxDoc so that every document number the collector reports fits in the set.
            final BitSet docids = new BitSet(indexReader.maxDoc());
            indexSearcher.search(luceneQuery, new NonOrderedCollector() {
                public void collectDocId(int doc) {
                    docids.set(doc);
                }
            });
            // Maps the matched documents to the terms of their revid field; several documents
            // sharing one revid set the same bit only once.
            RightJoinEnum revidEnum = new DocumentRightJoinEnum(indexReader, "revid", docids);
            revidEnum.reset();
            SortedIntSet revids = makeBitSet();
            while (revidEnum.hasNext()) {
                Term t = revidEnum.term();
                // Term text must be a decimal int; any other text throws NumberFormatException,
                // which this catch block does not turn into a DbException.
                int revid = Integer.parseInt(t.text());
                revids.set(revid);
            }
            return new BitSetItemSpace(revids);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public void toString(StringBuffer s) {
        // requiredIndex is not printed, so two queries that differ only in their index show the
        // same text yet are unequal.
        s.append("Lucene(").append(luceneQuery).append(")");
    }

    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PerRepoLuceneJoinQuery3 that = (PerRepoLuceneJoinQuery3) o;

        return requiredIndex == that.requiredIndex && luceneQuery.equals(that.luceneQuery);

    }

    /**
     * Combines the query hash and the index hash with the factor 29, matching the two fields that
     * equals compares.
     */
    public int hashCode() {
        int result = luceneQuery.hashCode();
        result = 29 * result + requiredIndex.hashCode();
        return result;
    }

}
