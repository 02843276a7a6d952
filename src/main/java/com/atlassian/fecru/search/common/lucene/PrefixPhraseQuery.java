/*
 * Matches documents in which the phrase positions of one field are filled, in order, by index
 * terms that start with each added prefix. Positions added through addTerm accept only their exact
 * term. Callers add words in phrase order with addPrefix and addTerm: the list index is the phrase
 * position, and exactTerms flags the exact ones. A lone prefix with no exact positions is
 * rewritten to a plain PrefixQuery. Otherwise the inner weight's scorer expands each position to
 * its matching terms and passes their positions to ExactPhraseScorer with offsets 0, 1, 2 and so
 * on.
 */
package com.atlassian.fecru.search.common.lucene;

import java.io.IOException;
import java.util.BitSet;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.apache.lucene.index.IndexReader;
import org.apache.lucene.index.MultipleTermPositions;
import org.apache.lucene.index.Term;
import org.apache.lucene.index.TermPositions;
import org.apache.lucene.search.Explanation;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.PrefixTermEnum;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.Scorer;
import org.apache.lucene.search.Searcher;
import org.apache.lucene.search.Similarity;
import org.apache.lucene.search.Weight;

/**
 * This class is a model of {@link org.apache.lucene.search.PhraseQuery}, but the different of that PrefixPhraseQuery
 * supports 'prefix' for each term, e,g "JUST SOM*" "FOR T*"
 */
public class PrefixPhraseQuery extends Query {
    /**
     * Field for which every Term is built; the scorer and explain also read this field's norms.
     */
    private final String field;
    /**
     * Phrase words in order; an element's index is its phrase position and its bit index in
     * exactTerms.
     */
    private final LinkedList<Term> termPrefixes;
    // positions added by addTerm, which match their term only
    private final BitSet exactTerms = new BitSet();

    public PrefixPhraseQuery(String field) {
        this.field = field;
        this.termPrefixes = new LinkedList<Term>();
    }

    public void addPrefix(String term) {
        termPrefixes.add(new Term(field, term));
    }

    /**
     * The bit is set before appending, so it equals the new term's index: with two words already
     * added, bit 2 is set and the term lands at index 2.
     */
    public void addTerm(String term) {
        exactTerms.set(termPrefixes.size());
        addPrefix(term);
    }

    @Override
    public Query rewrite(IndexReader reader) throws IOException {
        // Only a single pure prefix becomes a PrefixQuery. A single exact word, or an empty query,
        // stays as this query, so the scorer can narrow an exact word to that term alone.
        if (termPrefixes.size() == 1 && exactTerms.isEmpty()) {
            Term prefix = termPrefixes.getFirst();
            return new PrefixQuery(prefix).rewrite(reader);
        } else {
            return this;
        }
    }

    @Override
    public void extractTerms(Set<Term> set) {
        //Do nothing
    }

    @Override
    public Weight createWeight(Searcher searcher) throws IOException {
        return new PrefixPhraseQueryWeigh(searcher);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof PrefixPhraseQuery)) return false;
        PrefixPhraseQuery query = (PrefixPhraseQuery) o;
        return field.equals(query.field) && termPrefixes.equals(query.termPrefixes) && exactTerms.equals(query.exactTerms);

    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + field.hashCode();
        result = 31 * result + termPrefixes.hashCode();
        result = 31 * result + exactTerms.hashCode();
        return result;
    }

    public String toString(String inField) {
        // A null or empty inField falls back to the query's own field, and every word gets a
        // trailing star, exact or not; for example, words "for" and "t" print as field:"for*t*".
        final StringBuilder sb = new StringBuilder(StringUtils.isEmpty(inField) ? field : inField).append(":\"");
        for (Term termPrefix : termPrefixes) {
            sb.append(termPrefix.text()).append('*');
        }
        sb.append('"');
        return sb.toString();
    }

    public String toString() {
        return toString(field);
    }

    /**
     * True only when neither addPrefix nor addTerm has been called.
     */
    public boolean hasNoPrefixes() {
        return termPrefixes.size() == 0;
    }

    /**
     * Weight with idf fixed at 1, so its value depends only on the boost and the query norm.
     */
    private class PrefixPhraseQueryWeigh extends Weight {
        private final Similarity similarity;
        private final float idf;
        private float value;
        private float queryWeight;

        private PrefixPhraseQueryWeigh(Searcher searcher) {
            this.similarity = searcher.getSimilarity();
            this.idf = 1.0f;
        }

        public Query getQuery() {
            return PrefixPhraseQuery.this;
        }

        public float getValue() {
            return value;
        }

        /**
         * With idf 1, queryWeight starts as the boost; for example, boost 2 returns 4.
         */
        public float sumOfSquaredWeights() {
            queryWeight = idf * getBoost();             // compute query weight
            return queryWeight * queryWeight;           // square it
        }

        /**
         * Relies on sumOfSquaredWeights having set queryWeight first; for example, boost 2 and
         * queryNorm 0.5 give value 1.
         */
        public void normalize(float queryNorm) {
            queryWeight *= queryNorm;                   // normalize query weight
            value = queryWeight * idf;                  // idf for document
        }

        /**
         * Builds one positions source per phrase position. If any position has no matching term in
         * this reader, null is returned, so the whole query matches nothing there.
         */
        public Scorer scorer(IndexReader reader, boolean scoreDocsInOrder, boolean topScorer) throws IOException {
            TermPositions[] termsPos = new TermPositions[termPrefixes.size()];
            int[] termsOffset = new int[termPrefixes.size()];

            int i = 0;
            for (Term prefix : termPrefixes) {
                final LinkedList<Term> terms = getTerms(reader, prefix);
                if (exactTerms.get(i))
                    terms.retainAll(Collections.singleton(prefix));
                if (terms.isEmpty())
                    return null;
                final TermPositions positions;
                // One term reads its own positions; several are merged by MultipleTermPositions,
                // so that any of them counts at this phrase position.
                if (terms.size() == 1)
                    positions = reader.termPositions(terms.getFirst());
                else
                    positions = new MultipleTermPositions(reader, terms.toArray(new Term[terms.size()]));
                termsPos[i] = positions;
                // The offset equals the phrase position, so the i-th word is expected i positions
                // after the first.
                termsOffset[i] = i;
                i++;
            }
            return new ExactPhraseScorer(this, termsPos, termsOffset, similarity, reader.norms(field));
        }

        /**
         * PrefixTermEnum is already on its first match when built, so term() is read before
         * next(), which is why the loop is a do-while. A null term means nothing matched, and the
         * list comes back empty.
         */
        private LinkedList<Term> getTerms(IndexReader reader, Term prefix) throws IOException {
            PrefixTermEnum prefixEnum = new PrefixTermEnum(reader, prefix);
            LinkedList<Term> terms = new LinkedList<Term>();
            do {
                final Term trm = prefixEnum.term();
                if (trm != null) terms.add(trm);
            } while (prefixEnum.next());
            return terms;
        }

        /**
         * The explained value is the weight value times the document's decoded field norm; term
         * frequencies take no part in it.
         */
        public Explanation explain(IndexReader reader, int doc) throws IOException {
            Explanation explanation = new Explanation();
            Explanation weightExplanation = new Explanation(value, "queryWeight(" + getQuery() + ")");
            explanation.addDetail(weightExplanation);
            Explanation fieldNormExpl = new Explanation();
            byte[] fieldNorms = reader.norms(field);
            fieldNormExpl.setDescription("fieldNorm(field=" + field + ", doc=" + doc + ")");
            float norm = similarity.decodeNormValue(fieldNorms[doc]);
            fieldNormExpl.setValue(norm);
            explanation.addDetail(fieldNormExpl);
            explanation.setValue(value * norm);
            explanation.setDescription("Weight(" + getQuery() + " in " + doc + "), from:");
            return explanation;
        }
    }
}
