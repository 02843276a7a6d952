/*
 * Lucene scorer for exact phrases. advance leapfrogs every slot's TermPositions until all of them
 * sit on one document. phraseFreq then shifts each slot's positions back by that slot's offset to
 * get candidate phrase starts and intersects these sets; the document matches when at least one
 * start survives. score is tf(freq) times the weight's value, scaled by the document's norm when
 * norms exist. Once any slot runs out, every later call returns NO_MORE_DOCS.
 */
package com.atlassian.fecru.search.common.lucene;

import java.io.IOException;
import java.util.Arrays;

import org.apache.lucene.index.TermPositions;
import org.apache.lucene.search.Scorer;
import org.apache.lucene.search.Similarity;
import org.apache.lucene.search.Weight;

/**
 * Scores documents in which the terms occur next to each other as a phrase: term i at the
 * phrase's start position plus offsets[i]. Each slot may merge several terms through one
 * {@link TermPositions}, as {@link PrefixPhraseQuery} does for its prefixes.
 */
class ExactPhraseScorer extends Scorer {
    private final TermPositions[] positions;
    private final int[] offsets;
    private final Similarity similarity;
    private final byte[] norms;
    private final float value;
    /**
     * -1 means no document has been reached yet.
     */
    private int doc = -1;
    /**
     * docs[i] is the document that slot i currently sits on. The initial -1 forces a skipTo on the
     * first pass.
     */
    private final int[] docs;
    private int freq;
    private boolean exhausted;

    ExactPhraseScorer(Weight weight, TermPositions[] positions, int[] offsets, Similarity similarity, byte[] norms) {
        super(weight);
        this.positions = positions;
        this.offsets = offsets;
        this.similarity = similarity;
        this.norms = norms;
        this.value = weight.getValue();
        this.docs = new int[positions.length];
        Arrays.fill(docs, -1);
    }

    @Override
    public int docID() {
        return doc;
    }

    @Override
    public int nextDoc() throws IOException {
        // From the starting -1, this asks for document 0 or later.
        return advance(doc + 1);
    }

    /**
     * Moves to the first document at or after target where all terms occur and the phrase is
     * found.
     */
    @Override
    public int advance(int target) throws IOException {
        if (exhausted) {
            return doc = NO_MORE_DOCS;
        }
        // The outer loop moves past documents that contain every term but not as a phrase.
        while (true) {
            // leapfrog every slot to one document
            int candidate = target;
            boolean aligned = false;
            while (!aligned) {
                aligned = true;
                for (int i = 0; i < positions.length; i++) {
                    // Only slots behind the candidate are moved; a slot already at or past it is
                    // left as it is.
                    if (docs[i] < candidate) {
                        if (!positions[i].skipTo(candidate)) {
                            exhausted = true;
                            return doc = NO_MORE_DOCS;
                        }
                        docs[i] = positions[i].doc();
                    }
                    // A slot that lands beyond the candidate raises the candidate and forces
                    // another pass. For example, if slots land on 3 and then 5, the candidate
                    // becomes 5 and slot 0 is skipped again to 5 or later.
                    if (docs[i] > candidate) {
                        candidate = docs[i];
                        aligned = false;
                    }
                }
            }
            // phraseFreq consumes the positions with nextPosition, so it runs once per aligned
            // candidate.
            freq = phraseFreq();
            if (freq > 0) {
                return doc = candidate;
            }
            // No phrase here, so the search resumes at the next document.
            target = candidate + 1;
        }
    }

    /** Counts the phrase starts at which every slot has its term. */
    private int phraseFreq() throws IOException {
        int[] starts = null;
        for (int i = 0; i < positions.length; i++) {
            TermPositions tp = positions[i];
            int n = tp.freq();
            int[] s = new int[n];
            for (int j = 0; j < n; j++) {
                // With offsets {0,1}, term 0 at positions 4 and 9, and term 1 at position 5, the
                // starts are {4,9} and {4}. Their intersection is {4}, which gives freq 1.
                s[j] = tp.nextPosition() - offsets[i];
            }
            // intersect walks both arrays in ascending order, and sorting makes that hold whatever
            // order the slot reports its positions in.
            Arrays.sort(s);
            if (starts == null) {
                starts = s;
            } else {
                starts = intersect(starts, s);
            }
            // Once no start remains, the later slots cannot add any back, so counting stops.
            if (starts.length == 0) {
                return 0;
            }
        }
        // With no slots, starts stays null and the frequency is 0.
        return starts == null ? 0 : starts.length;
    }

    private static int[] intersect(int[] a, int[] b) {
        // The result can be no longer than the shorter input; k counts the starts kept.
        int[] out = new int[Math.min(a.length, b.length)];
        int i = 0, j = 0, k = 0;
        while (i < a.length && j < b.length) {
            if (a[i] < b[j]) {
                i++;
            } else if (a[i] > b[j]) {
                j++;
            } else {
                // Equal values are kept only once, so a start repeated within a slot is not
                // counted twice.
                if (k == 0 || out[k - 1] != a[i]) {
                    out[k++] = a[i];
                }
                i++;
                j++;
            }
        }
        // The array is trimmed to the k starts actually found.
        return Arrays.copyOf(out, k);
    }

    @Override
    public float freq() {
        return freq;
    }

    @Override
    public float score() throws IOException {
        float raw = similarity.tf(freq) * value;
        // norms is indexed by the current document, so score must only be called after advance has
        // positioned the scorer on a match.
        return norms == null ? raw : raw * similarity.decodeNormValue(norms[doc]);
    }
}
