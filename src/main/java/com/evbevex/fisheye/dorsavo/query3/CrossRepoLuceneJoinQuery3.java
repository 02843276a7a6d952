/*
 * Runs a Lucene query on one cross-repository index and collects the matching document numbers. It
 * turns them into csid terms through a right-join enumeration, then looks up each csid under
 * E_CSID_TO_REVID in the source to collect ids. calculateRequiredCrossRepoReaders names that same
 * index, and asItemSpace later fetches its searcher from the context by it.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.dorsavo.BitSetItemSpace;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.NonOrderedCollector;
import com.evbevex.fisheye.lucene.join.LeftJoinQuery;
import com.evbevex.fisheye.lucene.join.RightJoinEnum;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.BitSet;
import java.util.EnumSet;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;

public class CrossRepoLuceneJoinQuery3 extends Query3 {
    private final Query luceneQuery;
    private final CrossRepLuceneIndexes requiredIndex;

    public CrossRepoLuceneJoinQuery3(Query luceneQuery, CrossRepLuceneIndexes requiredIndex) {
        this.luceneQuery = luceneQuery;
        this.requiredIndex = requiredIndex;
    }

    @Override
    protected void calculateRequiredCrossRepoReaders(EnumSet<CrossRepLuceneIndexes> requiredReaders) {
        // Registers the one index this query reads; asItemSpace looks up its searcher by this same
        // value.
        requiredReaders.add(requiredIndex);
    }

    @Override
    protected ItemSpace asItemSpace(QueryContext context) throws DbException {
        try {
            IndexSearcher indexSearcher = context.getIndexSearchers().get(requiredIndex);
            final IndexReader indexReader = indexSearcher.getIndexReader();
            // Sized to maxDoc so every document number the collector reports has a bit.
            final BitSet docids = new BitSet(indexReader.maxDoc());
            // Each matching document number is set in the bit set; no scores are kept.
            indexSearcher.search(luceneQuery, new NonOrderedCollector() {
                @Override
                public void collectDocId(int doc) {
                    docids.set(doc);
                }
            });
            // Joins the matched documents on their csid field.
            RightJoinEnum csidEnum = LeftJoinQuery.makeRightEnum(docids, indexReader, "csid");
            SortedIntSet revIds = getRevIds(context.getSource(), csidEnum);
            return new BitSetItemSpace(revIds);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    private SortedIntSet getRevIds(ItemSpace db, RightJoinEnum csIds) throws IOException {
        // Rewinds the enumeration before the walk.
        csIds.reset();
        SortedIntSet result = new SegmentedIntSet();
        Cu cu = Cu.alloc().append(CommonSchema.E_CSID_TO_REVID);
        int keyLength = cu.length();
        while (csIds.hasNext()) {
            // The csid term text is appended after the entity key, then every id under that prefix
            // is read.
            cu.append(csIds.term().text());
            int csKeyLength = cu.length();
            while (db.next(cu, csKeyLength)) {
                // The id is the long right after the csid key, narrowed to int.
                int revId = (int) cu.longAt(csKeyLength);
                result.set(revId);
            }
            // Cuts the cursor back to the bare entity key so the next csid replaces this one
            // instead of following it.
            cu.setLength(keyLength);
        }
        return result;
    }

    @Override
    public void toString(StringBuffer s) {
        s.append("Lucene(").append(luceneQuery).append(")");
    }

    @Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CrossRepoLuceneJoinQuery3 that = (CrossRepoLuceneJoinQuery3) o;

		if (requiredIndex != that.requiredIndex) return false;
		if (!luceneQuery.equals(that.luceneQuery)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		int result = luceneQuery.hashCode();
		// Combines both fields, matching the two that equals compares.
		result = 29 * result + requiredIndex.hashCode();
		return result;
	}
}
