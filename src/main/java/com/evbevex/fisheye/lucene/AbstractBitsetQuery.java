/*
 * Matches the Lucene documents whose numbers are set in a BitSet that a subclass builds from an
 * IndexReader. Rewriting swaps this query for an inner query. Its weight reports zero values, and
 * its explanations are built from the subclass's filter text. Its scorer builds the bitset once,
 * when it is created, then walks the set bits in ascending order. Every hit scores the current
 * value of the score field.
 */
package com.evbevex.fisheye.lucene;

import java.io.IOException;
import java.util.BitSet;

import org.apache.lucene.index.IndexReader;
import org.apache.lucene.search.Explanation;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Scorer;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.Weight;

/**
 * A Lucene query that uses a BitSet instance to store the documents it will match.
 *
 */
public abstract class AbstractBitsetQuery extends org.apache.lucene.search.Query
{
    /**
     * Score returned for every matching document; it stays 0 unless a subclass changes it.
     */
    protected float score = 0.0f;

    /**
     * Bit i set means document i of this reader matches; called once per scorer.
     */
    protected abstract BitSet computeBitset(IndexReader indexReader) throws IOException;

    @Override
    public org.apache.lucene.search.Query rewrite(IndexReader indexReader) throws IOException
    {
        // The reader is ignored here and no bits are computed yet; each call returns a fresh inner
        // query.
        return new SkipReaderBitsQuery();
    }

    protected abstract String getFilterExplanation();

    private class SkipReaderBitsQuery extends org.apache.lucene.search.Query
    {
        public String toString(String s)
        {
            String res = "SkipReaderBitsQuery( " + getFilterExplanation() + ")";
            // A non-null field argument is appended, for example "(body ?)".
            if(s==null) return res;
            else return res+ "("+s+" ?)";
        }


        public Weight createWeight(final Searcher searcher)
        {
            return new Weight()
            {

                public float getValue()
                {
                    return 0;
                }

                public void normalize(float v)
                {
                }

                public float sumOfSquaredWeights()
                {
                    return 0;
                }

                public Query getQuery()
                {
                    // Reports the outer query rather than the rewritten inner one.
                    return AbstractBitsetQuery.this;
                }

                public Explanation explain(IndexReader reader, int doc)
                {
                    return new Explanation(getValue(), "weightless " + getFilterExplanation());
                }

                public Scorer scorer(final IndexReader reader, boolean data, boolean data2) throws IOException
                {
                    // we don't care about doc order or non-standard requirements at all.
                    return new Scorer((Weight) null)
                    {
                        BitSet docNrs;
                        int currentDoc;

                        {
                            // Runs when the scorer is constructed, so an IOException from
                            // computeBitset comes out of scorer(); -1 marks an iterator not yet
                            // positioned.
                            docNrs = computeBitset(reader);
                            currentDoc = -1;
                        }

                        public int docID()
                        {
                            return currentDoc;
                        }

                        public float score() throws IOException
                        {
                            return AbstractBitsetQuery.this.score;
                        }

                        public int nextDoc() throws IOException
                        {
                            // nextSetBit gives -1 when no bits remain, and that is mapped to
                            // Integer.MAX_VALUE, Lucene's no-more-docs value; with bits {3, 7},
                            // calls return 3, 7, then MAX_VALUE.
                            int doc = docNrs.nextSetBit(currentDoc + 1);
                            currentDoc = doc == -1 ? Integer.MAX_VALUE : doc;
                            return currentDoc;
                        }

                        public int advance(int target) throws IOException
                        {
                            // Searching from currentDoc + 1 when target is not ahead keeps the
                            // iterator moving forward; at 3 with target 2 the search starts at 4.
                            int doc = docNrs.nextSetBit(currentDoc < target ? target : currentDoc + 1);
                            currentDoc = doc == -1 ? Integer.MAX_VALUE : doc;
                            return currentDoc;
                        }
                    };
                }
            };
        }
    }
}
