package com.evbevex.fisheye.crossrepo;

import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;

import java.io.IOException;
import java.io.StringReader;

import org.apache.lucene.analysis.TokenStream;
import org.apache.lucene.analysis.tokenattributes.CharTermAttribute;
import org.apache.lucene.index.Term;
import org.apache.lucene.search.BooleanClause;
import org.apache.lucene.search.BooleanQuery;
import org.apache.lucene.search.MatchAllDocsQuery;
import org.apache.lucene.search.Query;
import org.apache.lucene.search.TermQuery;

/**
 * Builds queries on the cross-repository index (see {@link ChangesetIndexer} for its documents).
 * Every condition added must hold.
 */
public class ChangesetQueryBuilder {
    /**
     * Every clause is MUST, so each added condition narrows the result.
     */
    private final BooleanQuery query = new BooleanQuery();

    private ChangesetQueryBuilder(String repository) {
        // Null adds no repository clause, so the query spans all repositories.
        if (repository != null) {
            must(new TermQuery(new Term(ChangesetIndexer.FIELD_REPOSITORY, repository)));
        }
    }

    /**
     * A builder for the documents of one repository, or of all repositories when repository is
     * null.
     */
    public static ChangesetQueryBuilder newBuilder(String repository) {
        return new ChangesetQueryBuilder(repository);
    }

    /** Only changeset documents, not those of their paths. */
    public ChangesetQueryBuilder changesetsOnly() {
        return must(new TermQuery(new Term(ChangesetIndexer.FIELD_DOCTYPE, ChangesetIndexer.DOCTYPE_CHANGESET)));
    }

    public ChangesetQueryBuilder changesetId(String csid) {
        // Matched as one exact term, without the analyzer, so csid must equal the indexed value.
        return must(new TermQuery(new Term(ChangesetIndexer.FIELD_CSID, csid)));
    }

    /** Comments holding all the words given. */
    public ChangesetQueryBuilder withComment(String words) {
        return must(allWords(ChangesetIndexer.FIELD_COMMENT, words));
    }

    private ChangesetQueryBuilder must(Query q) {
        query.add(q, BooleanClause.Occur.MUST);
        return this;
    }

    private static Query allWords(String field, String words) {
        BooleanQuery q = new BooleanQuery();
        try {
            // Uses the index's own analyzer, so query words are split and normalised as the
            // comments were.
            TokenStream ts = CrossRepLuceneIndex.ANALYZER.reusableTokenStream(field, new StringReader(words));
            CharTermAttribute term = ts.addAttribute(CharTermAttribute.class);
            // The stream must be reset before the first token and ended and closed after the last,
            // or the reused stream cannot be used again.
            ts.reset();
            while (ts.incrementToken()) {
                // toString copies the term, since the attribute is overwritten for every token.
                q.add(new TermQuery(new Term(field, term.toString())), BooleanClause.Occur.MUST);
            }
            ts.end();
            ts.close();
        } catch (IOException e) {
            // reading from a string does not fail
            throw new IllegalStateException(e);
        }
        // If the words give no tokens, q has no clauses and matches nothing, so the whole query
        // then matches nothing.
        return q;
    }

    public Query build() {
        // An empty BooleanQuery would match nothing; with no conditions every document is wanted.
        if (query.clauses().isEmpty()) {
            return new MatchAllDocsQuery();
        }
        return query;
    }
}
