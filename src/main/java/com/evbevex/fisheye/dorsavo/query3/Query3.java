/*
 * Base of a tree of revision queries, each of which evaluates to an ItemSpace over a source. The
 * public asItemSpace(Query3Params) first asks the tree which per-repository and cross-repository
 * Lucene indexes it needs and checks that the matching connections exist. It then simplifies the
 * tree and evaluates it through the protected asItemSpace(QueryContext), passing a context that
 * holds the source, the string tables and any open searchers. Subclasses supply evaluation,
 * equality, hashing and the text form, and existAny and toString are built on top of these.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.evbevex.fisheye.util.bitset.SegmentedIntSet;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.collect.ImmutableMap;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.lucene.search.IndexSearcher;

public abstract class Query3 {

    /**
     * Per-evaluation bundle passed down the tree. indexSearchers is null when the query needs no
     * Lucene index; otherwise it holds searchers keyed by the requested index enums.
     */
    public static class QueryContext {
        private ItemSpace source;
        private CommonStringTables stringTables;
        private Map<? extends LuceneConnection.IndexConfig, IndexSearcher> indexSearchers;

        public QueryContext(ItemSpace source, CommonStringTables stringTables, Map<? extends LuceneConnection.IndexConfig, IndexSearcher> indexSearchers) {
            this.source = source;
            this.stringTables = stringTables;
            this.indexSearchers = indexSearchers;
        }

        public ItemSpace getSource() {
            return source;
        }

        public CommonStringTables getStringTables() {
            return stringTables;
        }

        public Map<? extends LuceneConnection.IndexConfig, IndexSearcher> getIndexSearchers() {
            return indexSearchers;
        }

    }

    public ItemSpace asItemSpace(final Query3Params query3Params) throws DbException {
        // Requirements are gathered from this unsimplified tree, so the readers opened cover every
        // index it names even if simplify() drops nodes.
        final EnumSet<LuceneIndexes> requiredPerRepoReaders = EnumSet.noneOf(LuceneIndexes.class);
        calculateRequiredPerRepoReaders(requiredPerRepoReaders);
        boolean withPerRepoLucene = !requiredPerRepoReaders.isEmpty();
        final EnumSet<CrossRepLuceneIndexes> requiredCrossRepoReaders = EnumSet.noneOf(CrossRepLuceneIndexes.class);
        calculateRequiredCrossRepoReaders(requiredCrossRepoReaders);
        boolean withCrossRepoLucene = !requiredCrossRepoReaders.isEmpty();
        // Fails before any index is opened when a required connection is missing, e.g. a query
        // with a PerRepoLuceneJoinQuery3 leaf run with the two-argument Query3Params.
        if (withPerRepoLucene && query3Params.getPerRepoConnection() == null)
            throw new DbException("Query requires lucene but no per-repo connection given: " + toString());
        if (withCrossRepoLucene && query3Params.getCrossRepoConnection() == null)
            throw new DbException("Query requires lucene but no cross-repo connection given: " + toString());
        final Query3 q = simplify();
        if (!withPerRepoLucene && !withCrossRepoLucene) return q.asItemSpace(new QueryContext(
                query3Params.getSource(),
                query3Params.getCommonStringTables(),
                null));
        // Searchers are lent only inside the callback, so evaluation happens there and the result
        // is carried out through this holder. If withIndexSearchers returns without calling
        // perform, the method returns null.
        final AtomicReference<ItemSpace> result = new AtomicReference<ItemSpace>();
        if (withPerRepoLucene && !withCrossRepoLucene) {
            query3Params.getPerRepoConnection().withIndexSearchers(requiredPerRepoReaders,
                    new LuceneConnection.IndexSearcherActionN<LuceneIndexes>() {
                        public void perform(Map<LuceneIndexes, IndexSearcher> searchers) throws DbException {
                            result.set(q.asItemSpace(new QueryContext(
                                    query3Params.getSource(),
                                    query3Params.getCommonStringTables(),
                                    searchers)));
                        }
                    });
        } else if (!withPerRepoLucene) {
            query3Params.getCrossRepoConnection().withIndexSearchers(requiredCrossRepoReaders,
                    new LuceneConnection.IndexSearcherActionN<CrossRepLuceneIndexes>() {
                        public void perform(Map<CrossRepLuceneIndexes, IndexSearcher> searchers) throws DbException {
                            result.set(q.asItemSpace(new QueryContext(
                                    query3Params.getSource(),
                                    query3Params.getCommonStringTables(),
                                    searchers)));
                        }
                    });
        } else {
            // When both kinds are needed, the cross-repo searchers are requested inside the
            // per-repo callback, so both sets are held together before they are merged into one
            // map. The keys never clash because they come from two different enum types.
            query3Params.getPerRepoConnection().withIndexSearchers(requiredPerRepoReaders,
                    new LuceneConnection.IndexSearcherActionN<LuceneIndexes>() {
                        public void perform(final Map<LuceneIndexes, IndexSearcher> perRepoSearchers) throws DbException {
                            query3Params.getCrossRepoConnection().withIndexSearchers(requiredCrossRepoReaders,
                                    new LuceneConnection.IndexSearcherActionN<CrossRepLuceneIndexes>() {
                                        public void perform(Map<CrossRepLuceneIndexes, IndexSearcher> crossRepoSearchers) throws DbException {
                                            Map<LuceneConnection.IndexConfig, IndexSearcher> searchers = ImmutableMap.<LuceneConnection.IndexConfig, IndexSearcher>builder()
                                                    .putAll(perRepoSearchers)
                                                    .putAll(crossRepoSearchers)
                                                    .build();
                                            result.set(q.asItemSpace(new QueryContext(
                                                    query3Params.getSource(),
                                                    query3Params.getCommonStringTables(),
                                                    searchers)));
                                        }

                                    });
                        }
                    });
        }
        return result.get();
    }

    /**
     * The default adds nothing. Leaf queries that read a per-repo index add it, and wrapping
     * queries such as NotQuery3 forward the call to their child.
     */
    protected void calculateRequiredPerRepoReaders(EnumSet<LuceneIndexes> requiredReaders) {
    }

    protected void calculateRequiredCrossRepoReaders(EnumSet<CrossRepLuceneIndexes> requiredReaders) {
    }

    protected abstract ItemSpace asItemSpace(QueryContext context) throws DbException;

    /**
     * Returns true when the evaluated space yields at least one item. key is only a scratch cursor
     * for the first next call, and an IOException from that call is rethrown as DbException.
     */
    public boolean existAny(Query3Params query3Params) throws DbException {
        try {
            ItemSpace result = asItemSpace(query3Params);
            Cu key = Cu.alloc();
            return result.next(key);
        } catch (IOException e) {
            throw new DbException(e);
        }
    }

    public abstract int hashCode();

    public abstract boolean equals(Object o);

    /**
     * Subclasses write into one shared buffer; nested queries print their children through
     * append(Object), which calls this method.
     */
    public String toString() {
        StringBuffer s = new StringBuffer();
        toString(s);
        return s.toString();
    }

    public abstract void toString(StringBuffer s);

    /**
     * The default returns the same tree unchanged; asItemSpace evaluates whatever this method
     * returns.
     */
    public Query3 simplify() {
        return this;
    }

    /**
     * Shared factory for the integer sets that leaf queries fill; it returns a new SegmentedIntSet
     * on each call.
     */
    public static SortedIntSet makeBitSet() {
        return new SegmentedIntSet();
    }

}
