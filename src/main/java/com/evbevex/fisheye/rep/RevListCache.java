package com.evbevex.fisheye.rep;

import it.unimi.dsi.fastutil.longs.Long2ObjectAVLTreeMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectMap;
import it.unimi.dsi.fastutil.longs.Long2ObjectSortedMap;
import it.unimi.dsi.fastutil.longs.LongBidirectionalIterator;

/**
 * The revisions a scanner has listed but not yet processed, in revision order. The scanner takes
 * them from the front in blocks and drops each block once it is stored.
 *
 * @param <T> what the scm lists for one revision
 */
public class RevListCache<T> {

    /**
     * Kept sorted by revision number, so the front is always the lowest revision not yet
     * processed.
     */
    private final Long2ObjectSortedMap<T> revisions = new Long2ObjectAVLTreeMap<T>();

    /**
     * Adds listed revisions; a revision listed again replaces the earlier entry.
     */
    public synchronized void add(Long2ObjectMap<T> entries) {
        // Same-numbered revisions replace earlier entries instead of being added twice.
        revisions.putAll(entries);
    }

    public synchronized boolean isEmpty() {
        return revisions.isEmpty();
    }

    /**
     * @return the first revision not yet processed, -1 when there is none
     */
    public synchronized long getStartRevision() {
        return revisions.isEmpty() ? -1 : revisions.firstLongKey();
    }

    /**
     * @return the last revision listed, -1 when there is none
     */
    public synchronized long getEndRevision() {
        return revisions.isEmpty() ? -1 : revisions.lastLongKey();
    }

    /**
     * @return the last revision of a block of at most blockSize revisions from the start, -1
     *         when there is none
     */
    public synchronized long getBlockEnd(long blockSize) {
        long end = -1;
        long count = 0;
        // With revisions 5, 7, 9 and 12 and a block size of 3, this returns 9. A block size of 0
        // or less returns -1, and fewer revisions than the block size returns the last one.
        for (LongBidirectionalIterator i = revisions.keySet().iterator(); i.hasNext() && count < blockSize; count++) {
            end = i.nextLong();
        }
        return end;
    }

    /**
     * Drops the revisions below the given one.
     */
    public synchronized void removeUpto(long revision) {
        // headMap excludes the given revision, so removeUpto(9) keeps 9. Clearing the view removes
        // the entries from the map itself.
        revisions.headMap(revision).clear();
    }
}
