package com.evbevex.fisheye.lucene.join;

import java.io.IOException;

import org.apache.lucene.index.Term;

/**
 * The distinct terms of one field held by a set of documents: the right side of a join from
 * documents to the keys they carry. Walk it with {@link #reset()}, then {@link #hasNext()} and
 * {@link #term()} in turn; terms come in term order.
 */
public abstract class RightJoinEnum {
    /** Rewinds to before the first term. */
    public abstract void reset() throws IOException;

    /** Moves to the next term; false when there is none left. */
    public abstract boolean hasNext() throws IOException;

    /** The term moved to by the last {@link #hasNext()}. */
    public abstract Term term();
}
