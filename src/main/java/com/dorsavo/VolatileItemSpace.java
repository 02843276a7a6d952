/*
 * Holds items as Strings in a TreeSet, each made by key() from a Cu's chars, so String order gives
 * char-by-char order with a prefix first. move() maps the four direction and first-instance cases
 * onto ceiling, higher, floor and lower. Every method that touches the set is synchronized on the
 * space.
 */
package com.dorsavo;

import java.io.IOException;
import java.util.TreeSet;

/**
 * An ItemSpace kept in memory only, sorted the way the file keeps its items: char by char, a
 * prefix before the longer items under it.
 */
public class VolatileItemSpace extends ItemSpace {
    private final TreeSet<String> items = new TreeSet<String>();

    static String key(Cu cu) {
        // data[0] is taken as the item's length, and the key is that many chars after it.
        return new String(cu.data, 1, cu.data[0]);
    }

    public synchronized int move(Cu cu, int minLength, boolean moveToFirstInstance, boolean forward,
            boolean comprehensive) throws IOException {
        String k = key(cu);
        String found;
        if (forward) {
            found = moveToFirstInstance ? items.ceiling(k) : items.higher(k);
        } else {
            found = moveToFirstInstance ? items.floor(k) : items.lower(k);
        }
        if (found == null) return FINAL_ITEM;
        int common = 0;
        int n = Math.min(found.length(), k.length());
        while (common < n && found.charAt(common) == k.charAt(common)) common++;
        // A nearest item sharing fewer than minLength chars counts as no hit. With key abc, found
        // abd and minLength 3, the common count is 2, so FINAL_ITEM is returned.
        if (common < minLength) return FINAL_ITEM;
        cu.clear().appendDirect(found.toCharArray(), 0, found.length());
        return common;
    }

    public synchronized void insert(Cu cu) throws IOException {
        items.add(key(cu));
    }

    public synchronized void delete(Cu cu) throws IOException {
        items.remove(key(cu));
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized ItemSpace clear() {
        items.clear();
        return this;
    }

    public synchronized long getMaxDiff(Cu from, Cu to) {
        String f = key(from), t = key(to);
        // Counts items from f inclusive to t exclusive. An empty or reversed range gives 0 before
        // subSet is reached, since subSet throws when f is after t.
        return f.compareTo(t) >= 0 ? 0 : items.subSet(f, t).size();
    }

    public long getMinDiff(Cu from, Cu to) {
        return getMaxDiff(from, to);
    }

    public int getMaxItemLength() {
        return Cu.MAX_ITEM_LENGTH;
    }
}
