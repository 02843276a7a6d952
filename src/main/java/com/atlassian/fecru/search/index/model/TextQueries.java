/*
 * Builds a Lucene query on one text field from the text a user types. Each whitespace-separated
 * word is run through the shared analyzer, and all the tokens are joined in order into one list. A
 * word ending in '*' marks the last token it yields as a prefix. The token count and the prefix
 * marks then choose the query kind: a term, a phrase, a prefix, or a prefix phrase.
 */
package com.atlassian.fecru.search.index.model;

import com.atlassian.fecru.search.common.lucene.PrefixPhraseQuery;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.PhraseQuery;
import org.apache.lucene.search.PrefixQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * Turns the text a user searches for into a query on one text field of the per-repository
 * indexes: one word is a term, several words a phrase, and a word ending in '*' a prefix.
 */
final class TextQueries {
    private TextQueries() {
    }

    /**
     * How the query kind is chosen, assuming the analyzer yields one token per word: "parser"
     * gives a TermQuery, "fix parser" a PhraseQuery, "pars*" a PrefixQuery, and "fix pars*" a
     * PrefixPhraseQuery with a term at position 0 and a prefix at position 1.
     */
    static Query phrase(String field, String text) {
        List<String> words = new ArrayList<String>();
        BitSet prefixes = new BitSet();
        for (String raw : text.trim().split("\\s+")) {
            boolean star = raw.endsWith("*");
            List<String> terms = analyze(field, star ? raw.substring(0, raw.length() - 1) : raw);
            words.addAll(terms);
            // The prefix bit goes on the index of the last token the word produced. A word whose
            // text before the '*' analyzes to no tokens, such as a bare "*", marks nothing.
            if (star && !terms.isEmpty()) {
                prefixes.set(words.size() - 1);
            }
        }
        if (words.isEmpty()) {
            // With no tokens at all the result is a BooleanQuery without clauses, which in Lucene
            // matches no documents.
            return new BooleanQuery();
        }
        if (!prefixes.isEmpty()) {
            if (words.size() == 1) {
                return new PrefixQuery(new Term(field, words.get(0)));
            }
            PrefixPhraseQuery q = new PrefixPhraseQuery(field);
            for (int i = 0; i < words.size(); i++) {
                if (prefixes.get(i)) {
                    q.addPrefix(words.get(i));
                } else {
                    q.addTerm(words.get(i));
                }
            }
            return q;
        }
        if (words.size() == 1) {
            return new TermQuery(new Term(field, words.get(0)));
        }
        PhraseQuery q = new PhraseQuery();
        for (String w : words) {
            q.add(new Term(field, w));
        }
        return q;
    }

    /**
     * Returns the analyzer's tokens for the text in order. The calls go reset, then incrementToken
     * until false, then end and close, which is the order Lucene's TokenStream contract requires.
     */
    private static List<String> analyze(String field, String text) {
        List<String> terms = new ArrayList<String>();
        try {
            TokenStream ts = ContentDocInfo.ANALYZER.reusableTokenStream(field, new StringReader(text));
            CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
            ts.reset();
            while (ts.incrementToken()) {
                // The attribute object is reused for every token, so its text is copied into the
                // list on each step.
                terms.add(term.toString());
            }
            ts.end();
            ts.close();
        } catch (IOException e) {
            // reading from a string does not fail
            throw new IllegalStateException(e);
        }
        return terms;
    }
}
