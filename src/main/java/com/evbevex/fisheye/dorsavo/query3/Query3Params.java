/*
 * Immutable bundle of what a query evaluation needs: the source item space, the common string
 * tables, and optional per-repository and cross-repository Lucene connections. Query3.asItemSpace
 * reads all of these back.
 */
package com.evbevex.fisheye.dorsavo.query3;

import com.evbevex.fisheye.lucene.CrossRepLuceneIndexes;
import com.evbevex.fisheye.lucene.LuceneConnection;
import com.evbevex.fisheye.lucene.LuceneIndexes;
import com.evbevex.fisheye.rep.impl.CommonStringTables;
import com.dorsavo.ItemSpace;

public class Query3Params {

    private final ItemSpace source;
    private final CommonStringTables commonStringTables;
    private final LuceneConnection<LuceneIndexes> perRepoConnection;
    private final LuceneConnection<CrossRepLuceneIndexes> crossRepoConnection;

    /**
     * Leaves both connections null, so only queries that need no Lucene index can run; any other
     * query fails in Query3.asItemSpace with a DbException.
     */
    public Query3Params(ItemSpace source, CommonStringTables commonStringTables) {
        this(source, commonStringTables, null, null);
    }

    /**
     * Either connection may be null; Query3.asItemSpace checks only the connection its query
     * actually needs.
     */
    public Query3Params(ItemSpace source, CommonStringTables commonStringTables, LuceneConnection<LuceneIndexes> perRepoConnection, LuceneConnection<CrossRepLuceneIndexes> crossRepoConnection) {
        this.source = source;
        this.commonStringTables = commonStringTables;
        this.perRepoConnection = perRepoConnection;
        this.crossRepoConnection = crossRepoConnection;
    }

    public ItemSpace getSource() {
        return source;
    }

    public CommonStringTables getCommonStringTables() {
        return commonStringTables;
    }

    public LuceneConnection<LuceneIndexes> getPerRepoConnection() {
        return perRepoConnection;
    }

    public LuceneConnection<CrossRepLuceneIndexes> getCrossRepoConnection() {
        return crossRepoConnection;
    }
}
