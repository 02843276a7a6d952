/*
 * Resolves a revision id to its author through the repository cache, memoising each author found
 * in a primitive int map so repeated chunks of one revision cost a single cache lookup.
 */
package com.evbevex.fisheye.rep.blame;

import com.evbevex.fisheye.cache.InternalRevisionCache;

import it.unimi.dsi.fastutil.ints.Int2ObjectOpenHashMap;

import java.util.function.Supplier;

/**
 * Reads revision authors from the repository's cache, remembering those already read.
 */
public class RevisionCacheBasedRevIdToAuthorMap implements RevIdToAuthorMap {

    private final Supplier<? extends InternalRevisionCache<?>> cacheSupplier;
    private final Int2ObjectOpenHashMap<String> authors = new Int2ObjectOpenHashMap<String>();

    public RevisionCacheBasedRevIdToAuthorMap(Supplier<? extends InternalRevisionCache<?>> cacheSupplier) {
        this.cacheSupplier = cacheSupplier;
    }

    public String getAuthor(int revId) {
        String author = authors.get(revId);
        // Misses are not stored, so an unknown revision is asked of the cache again on every call,
        // and the supplier is asked for the cache each time.
        if (author == null) {
            author = cacheSupplier.get().getAuthorOfRevision(revId);
            if (author != null) {
                authors.put(revId, author);
            }
        }
        return author;
    }
}
