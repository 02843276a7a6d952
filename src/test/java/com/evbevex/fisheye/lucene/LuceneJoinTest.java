/*
 * Writes small documents into the CONTENT index through a LuceneConnection and checks which
 * revision ids a text query joins to. join runs the query with a collector that marks matching
 * Lucene doc numbers in a BitSet, then walks a RightJoinEnum over the revid terms of those
 * documents, built by DocumentRightJoinEnum or by LeftJoinQuery.makeRightEnum, so both ways are
 * checked. A revision id matched by two documents, like 11, is listed once.
 */
package com.evbevex.fisheye.lucene;

import com.atlassian.fecru.search.index.model.ContentDocInfo;
import com.evbevex.fisheye.lucene.join.DocumentRightJoinEnum;
import com.evbevex.fisheye.lucene.join.LeftJoinQuery;
import com.evbevex.fisheye.lucene.join.RightJoinEnum;

import java.io.IOException;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.lucene.analysis.standard.StandardAnalyzer;
import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.apache.lucene.search.IndexSearcher;
import org.apache.lucene.search.Query;
import org.apache.lucene.util.Version;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * Text queries of the per-repository index joined to revision ids, as the Lucene join queries of
 * EyeQL do it.
 */
public class LuceneJoinTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static Document doc(String revid, String content) {
        Document d = new Document();
        // The revid is stored and not analyzed so the join reads it as one whole term; the content
        // is analyzed for search but not stored.
        d.add(new Field(ContentDocInfo.FIELD_REVID, revid, Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        d.add(new Field(ContentDocInfo.FIELD_CONTENT, content, Field.Store.NO, Field.Index.ANALYZED));
        return d;
    }

    /**
     * Fills out inside the searcher callback and returns it once withIndexSearchers is done.
     */
    private List<String> join(LuceneConnection<LuceneIndexes> c, final String text, final boolean byDocument) throws Exception {
        final List<String> out = new ArrayList<String>();
        c.withIndexSearchers(EnumSet.of(LuceneIndexes.CONTENT), new LuceneConnection.IndexSearcherActionN<LuceneIndexes>() {
            public void perform(Map<LuceneIndexes, IndexSearcher> searchers) {
                try {
                    IndexSearcher s = searchers.get(LuceneIndexes.CONTENT);
                    final BitSet docs = new BitSet();
                    // The tests show the raw query matching words regardless of case, needing
                    // phrase words in order and treating a trailing * as a prefix.
                    Query q = ContentDocInfo.queryByContentRaw(text);
                    s.search(q, new NonOrderedCollector() {
                        public void collectDocId(int doc) {
                            docs.set(doc);
                        }
                    });
                    RightJoinEnum e = byDocument
                            ? new DocumentRightJoinEnum(s.getIndexReader(), ContentDocInfo.FIELD_REVID, docs)
                            : LeftJoinQuery.makeRightEnum(docs, s.getIndexReader(), ContentDocInfo.FIELD_REVID);
                    // reset comes before the first hasNext; inside the loop only term is read, so
                    // hasNext itself must advance to the next term, and terms come out sorted.
                    e.reset();
                    while (e.hasNext()) {
                        out.add(e.term().text());
                    }
                } catch (IOException ex) {
                    // perform cannot throw a checked exception, so the IOException is wrapped.
                    throw new IllegalStateException(ex);
                }
            }
        });
        return out;
    }

    @Test
    public void wordsPhrasesAndPrefixPhrasesJoinToRevisionIds() throws Exception {
        LuceneConnection<LuceneIndexes> c = new LuceneConnection<LuceneIndexes>(tmp.newFolder(), LuceneIndexes.class,
                new StandardAnalyzer(Version.LUCENE_36));
        c.withWriter(LuceneIndexes.CONTENT, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter w) throws IOException {
                w.addDocument(doc("11", "the parser crashed on input"));
                w.addDocument(doc("12", "crashed parser, parsing input"));
                w.addDocument(doc("13", "a parsing crash report"));
                w.addDocument(doc("11", "another file of revision eleven: parser crashed"));
                return null;
            }
        });
        // "parser" matches both documents of 11 and 12's "crashed parser"; 13 has only "parsing".
        assertEquals("[11, 12]", join(c, "parser", true).toString());
        // In 12 the words come in the other order, so only 11 holds the phrase.
        assertEquals("[11]", join(c, "Parser Crashed", false).toString());
        // 11 has "parser crashed" and 13 "parsing crash"; in 12 no crash word follows a pars word.
        assertEquals("[11, 13]", join(c, "pars* crash*", true).toString());
        // Every document has a word starting with cras.
        assertEquals("[11, 12, 13]", join(c, "cras*", false).toString());
        c.close();
    }

    @Test
    public void onlyTheStarredWordsOfAPhraseArePrefixes() throws Exception {
        LuceneConnection<LuceneIndexes> c = new LuceneConnection<LuceneIndexes>(tmp.newFolder(), LuceneIndexes.class,
                new StandardAnalyzer(Version.LUCENE_36));
        c.withWriter(LuceneIndexes.CONTENT, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter w) throws IOException {
                w.addDocument(doc("21", "crash report filed"));
                w.addDocument(doc("22", "crashed reporter"));
                w.addDocument(doc("23", "a crash reported"));
                return null;
            }
        });
        // 22's "crashed" is not the word crash, so only 21 and 23 match, by report and reported.
        assertEquals("[21, 23]", join(c, "crash rep*", true).toString());
        // report must be a whole word, which rules out 22's "reporter" and 23's "reported".
        assertEquals("[21]", join(c, "crash* report", false).toString());
        c.close();
    }
}
