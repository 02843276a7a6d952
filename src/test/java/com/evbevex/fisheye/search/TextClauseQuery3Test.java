/*
 * A small store maps changeset ids to revids, and two Lucene indexes are filled. The cross-repo
 * metadata index holds three changesets over two repositories, and the per-repo content index
 * holds two file texts. Each Query3 runs against Query3Params built from the store, its string
 * tables and both index connections. The revids helper collects the first column of each result
 * row, which is the revid the join produced. The test checks that a comment clause, a content
 * clause and their AND give the expected revisions of repository alpha.
 */
package com.evbevex.fisheye.search;

import com.atlassian.fecru.search.index.model.ContentDocInfo;
import com.evbevex.fisheye.crossrepo.ChangesetQueryBuilder;
import com.evbevex.fisheye.csindex.ChangesetIndexer;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.dorsavo.query3.AndQuery3;
import com.evbevex.fisheye.dorsavo.query3.CrossRepoLuceneJoinQuery3;
import com.evbevex.fisheye.dorsavo.query3.PerRepoLuceneJoinQuery3;
import com.evbevex.fisheye.dorsavo.query3.Query3;
import com.evbevex.fisheye.dorsavo.query3.Query3Params;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndex;
import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.impl.CommonSchema;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.Cu;
import com.dorsavo.DorsaVo;
import com.dorsavo.ItemSpace;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.TreeSet;

import org.apache.lucene.document.Document;
import org.apache.lucene.document.Field;
import org.apache.lucene.index.IndexWriter;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;

/**
 * The index queries that EyeQL's comment and content clauses build, evaluated over a store: the
 * Lucene matches are joined to the repository's revisions.
 */
public class TextClauseQuery3Test {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private DorsaVoHandle dbh;
    private CrossRepLuceneIndex crossRep;
    private LuceneConnection<LuceneIndexes> perRepo;

    @Before
    public void indexRepository() throws Exception {
        File f = new File(tmp.getRoot(), "inf.db");
        // The store file must exist before the handle opens it, so an empty one is created and
        // closed at once.
        DorsaVo.create(f.getPath(), true).close();
        dbh = new DorsaVoHandle(f);
        ItemSpace db = dbh.get();
        // changeset 1 of alpha holds revisions 10 and 11, changeset 2 revision 12
        db.insert(Cu.alloc().append(CommonSchema.E_CSID_TO_REVID).append("1").append(10));
        db.insert(Cu.alloc().append(CommonSchema.E_CSID_TO_REVID).append("1").append(11));
        // Beta's changeset "2" also matches "parser crash", but the comment query names only
        // alpha, so revision 12 must not turn up through it.
        db.insert(Cu.alloc().append(CommonSchema.E_CSID_TO_REVID).append("2").append(12));

        crossRep = new CrossRepLuceneIndex(tmp.newFolder("xrep"));
        crossRep.getConnection().withWriter(CrossRepLuceneIndexes.METADATA, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter w) throws IOException {
                ChangesetIndexer indexer = new ChangesetIndexer();
                indexer.indexChangeset(w, "alpha", "1", "alice", 1000L, "Fix the parser crash",
                        Collections.<String>emptySet(), Collections.<String>emptyList());
                indexer.indexChangeset(w, "alpha", "2", "bob", 2000L, "Docs",
                        Collections.<String>emptySet(), Collections.<String>emptyList());
                indexer.indexChangeset(w, "beta", "2", "carol", 3000L, "parser crash again",
                        Collections.<String>emptySet(), Collections.<String>emptyList());
                return null;
            }
        });

        perRepo = new LuceneConnection<LuceneIndexes>(tmp.newFolder("idx"), LuceneIndexes.class, CrossRepLuceneIndex.ANALYZER);
        perRepo.withWriter(LuceneIndexes.CONTENT, new LuceneConnection.WriterAction<Void>() {
            public Void perform(IndexWriter w) throws IOException {
                w.addDocument(content(11, "class Parser { }"));
                w.addDocument(content(12, "class Lexer { }"));
                return null;
            }
        });
    }

    private static Document content(int revid, String text) {
        Document d = new Document();
        // The revid is stored and left whole so the join can read it back as an exact id; the
        // content is only analysed for matching and is not stored.
        d.add(new Field(ContentDocInfo.FIELD_REVID, String.valueOf(revid), Field.Store.YES, Field.Index.NOT_ANALYZED_NO_NORMS));
        d.add(new Field(ContentDocInfo.FIELD_CONTENT, text, Field.Store.NO, Field.Index.ANALYZED));
        return d;
    }

    @After
    public void close() throws Exception {
        crossRep.close();
        perRepo.close();
        dbh.close();
    }

    private String revids(Query3 q) throws Exception {
        // The TreeSet sorts and removes duplicates, so the result reads as a fixed string such as
        // "[10, 11]" whatever order the rows come in.
        ItemSpace result = q.asItemSpace(new Query3Params(dbh.get(), new CommonStringTables(dbh), perRepo, crossRep.getConnection()));
        TreeSet<Long> ids = new TreeSet<Long>();
        Cu cu = Cu.alloc();
        while (result.next(cu)) {
            ids.add(cu.longAt(0));
        }
        return ids.toString();
    }

    @Test
    public void commentAndContentMatchesJoinToTheRepositorysRevisions() throws Exception {
        Query3 comment = new CrossRepoLuceneJoinQuery3(
                ChangesetQueryBuilder.newBuilder("alpha").changesetsOnly().withComment("parser crash").build(),
                CrossRepLuceneIndexes.METADATA);
        // Only alpha's changeset 1 has that comment, and it maps to revisions 10 and 11; alpha's
        // "Docs" changeset and beta's changeset are both left out.
        assertEquals("[10, 11]", revids(comment));

        Query3 content = new PerRepoLuceneJoinQuery3(ContentDocInfo.queryByContentRaw("parser"), LuceneIndexes.CONTENT);
        // Only revision 11's content holds the word; 12 holds Lexer, and 10 has no content
        // document at all.
        assertEquals("[11]", revids(content));

        AndQuery3 both = new AndQuery3();
        both.addClause(comment);
        both.addClause(new PerRepoLuceneJoinQuery3(ContentDocInfo.queryByContentRaw("class"), LuceneIndexes.CONTENT));
        // The content clause "class" gives 11 and 12, the comment clause gives 10 and 11, and the
        // AND keeps only what both share: 11.
        assertEquals("[11]", revids(both));
    }
}
