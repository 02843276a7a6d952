package com.evbevex.fisheye.util;

import it.unimi.dsi.fastutil.objects.AbstractObject2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntAVLTreeMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import it.unimi.dsi.fastutil.objects.ObjectSet;

/**
 * A map from keys to int totals, for adding up counts by key (lines by author, revisions by
 * period ...). Keys not present count as 0.
 */
public class SumMap<K> extends AbstractObject2IntMap<K> {

    private final Object2IntMap<K> map;

    /**
     * @param map the map that holds the totals; its kind decides the key order
     */
    public SumMap(Object2IntMap<K> map) {
        this.map = map;
        this.map.defaultReturnValue(0);
    }

    /**
     * @return an empty map in key order
     */
    public static <K> SumMap<K> getTreeInstance() {
        return new SumMap<K>(new Object2IntAVLTreeMap<K>());
    }

    /**
     * @return a map holding only key, with a total of 0
     */
    public static <K> SumMap<K> getInstance(K key) {
        SumMap<K> result = getTreeInstance();
        result.put(key, 0);
        return result;
    }

    /**
     * @return a - b key by key, over the keys of both; a null b counts as empty
     */
    public static <K> SumMap<K> getDifference(SumMap<K> a, SumMap<K> b) {
        SumMap<K> result = getTreeInstance();
        for (Object2IntMap.Entry<K> e : a.object2IntEntrySet()) {
            result.addValue(e.getKey(), e.getIntValue());
        }
        if (b != null) {
            for (Object2IntMap.Entry<K> e : b.object2IntEntrySet()) {
                result.addValue(e.getKey(), -e.getIntValue());
            }
        }
        return result;
    }

    /**
     * Adds value to key's total.
     */
    public void addValue(K key, int value) {
        map.put(key, map.getInt(key) + value);
    }

    /**
     * @return the sum of all totals
     */
    public int getTotal() {
        int total = 0;
        for (Object2IntMap.Entry<K> e : map.object2IntEntrySet()) {
            total += e.getIntValue();
        }
        return total;
    }

    @Override
    public int getInt(Object key) {
        return map.getInt(key);
    }

    @Override
    public int put(K key, int value) {
        return map.put(key, value);
    }

    @Override
    public int removeInt(Object key) {
        return map.removeInt(key);
    }

    @Override
    public boolean containsKey(Object key) {
        return map.containsKey(key);
    }

    @Override
    public void clear() {
        map.clear();
    }

    @Override
    public int size() {
        return map.size();
    }

    @Override
    public ObjectSet<Object2IntMap.Entry<K>> object2IntEntrySet() {
        return map.object2IntEntrySet();
    }
}
