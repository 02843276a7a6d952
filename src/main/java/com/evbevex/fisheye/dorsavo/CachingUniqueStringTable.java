/*
 * Wraps a UniqueStringTable with two Guava loading caches, id to string and string to id, filled
 * on demand from the delegate. Search, visit and max-id calls go straight to the delegate. Strings
 * pass through a weak interner, so the caches and callers share one instance of each string. add
 * writes to the delegate only when find reports -1, and then fills both caches. clearCaches
 * empties both caches and replaces the interner.
 */
package com.evbevex.fisheye.dorsavo;

import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.util.AntGlob;
import com.evbevex.fisheye.util.bitset.SortedIntSet;
import com.google.common.base.Throwables;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ComputationException;
import com.google.common.collect.Interner;
import com.google.common.collect.Interners;
import com.google.common.util.concurrent.UncheckedExecutionException;
import com.google.re2j.Pattern;

public final class CachingUniqueStringTable extends AbstractUniqueStringTable {

    private static final int DEFAULT_INITIAL_CACHE_SIZE = 65536;
    /**
     * One shared sentinel is thrown by the id loader when the delegate has no string. Cache.get
     * recognises it by identity and returns null, and because the load failed, Guava stores no
     * entry for that id.
     */
    private static final Null npe = new Null();

    private final UniqueStringTable delegate;
    private final Cache<Long, String> strings;
    private final Cache<String, Long> longs;
    private Interner<String> interner = Interners.newWeakInterner();

    public CachingUniqueStringTable(final UniqueStringTable delegate) {
        this.delegate = delegate;
        final int initialCacheSize = initialCacheSize(delegate);

        this.strings = new Cache<Long, String>(initialCacheSize, new CacheLoader<Long, String>() {
            @Override
            public String load(Long id) {
                String s = delegate.get(id);
                if (s == null) {
                    throw npe;
                }
                return interner.intern(s);
            }
        }) {
            @Override
            CacheBuilder configure(CacheBuilder m) {
                // Soft values let the garbage collector reclaim cached strings under memory
                // pressure; they are then reloaded from the delegate.
                return m.softValues();
            }
        };

        this.longs = new Cache<String, Long>(initialCacheSize, new CacheLoader<String, Long>() {
            @Override
            public Long load(String s) {
                // The delegate's result is cached as it is, including a -1 miss; add later
                // overwrites that entry with put.
                return delegate.find(s);
            }
        }) {
            @Override
            CacheBuilder configure(CacheBuilder m) {
                // Guava weak keys are compared by identity, so lookups must pass the interned
                // instance, as find does; an entry goes away once its string is no longer
                // reachable.
                return m.weakKeys();
            }
        };
    }

    @Override
    public String get(final long id) throws DbException {
        // Id 0 stands for null, matching find(null) returning 0.
        if (id == 0) {
            return null;
        } else {
            return strings.get(id);
        }
    }

    @Override
    public long find(final String s) throws DbException {
        if (s == null) {
            return 0;
        } else {
            return longs.get(interner.intern(s));
        }
    }

    @Override
    public long add(String s) throws DbException {
        // Only a -1 from find leads to a delegate write; both caches are then filled so later get
        // and find calls skip the delegate.
        long id = find(s);
        if (id == -1) {
            if (s == null) {
                return 0;
            }
            s = interner.intern(s);
            id = delegate.add(s);
            longs.put(s, id);
            strings.put(id, s);
        }
        return id;
    }

    @Override
    public Object getTableId() {
        return delegate.getTableId();
    }


    @Override
    public long getMaxId() throws DbException {
        return delegate.getMaxId();
    }

    @Override
    public SortedIntSet search(Pattern pattern) throws DbException {
        return delegate.search(pattern);
    }

    @Override
    public SortedIntSet search(AntGlob pattern) throws DbException {
        return delegate.search(pattern);
    }

    @Override
    public <V extends Visitor> V visit(V v, int startId) throws DbException {
        return delegate.visit(v, startId);
    }

    @Override
    public void clearCaches() {
        strings.clear();
        longs.clear();
        this.interner = Interners.newWeakInterner();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[delegate=" + this.delegate + "]";
    }

    /**
     * Clamps the delegate's max id to the range 16 to 65536: 5 gives 16, 1000 gives 1000, 200000
     * gives 65536. A DbException becomes a RuntimeException because the constructor declares no
     * checked exceptions.
     */
    private static int initialCacheSize(UniqueStringTable delegate) throws RuntimeException {
        int maxId;
        try {
            maxId = (int) delegate.getMaxId();
        } catch (DbException e) {
            throw new RuntimeException(e);
        }
        return maxId < 16 ? 16 : Math.min(maxId, DEFAULT_INITIAL_CACHE_SIZE);
    }

    /**
     * Concurrency level 1 and the initial capacity are fixed here, and each subclass chooses
     * reference strength in configure.
     */
    static abstract class Cache<K,V> {
        private final LoadingCache<K, V> cache;

        Cache(int initialCacheSize, CacheLoader<K, V> create) {
            CacheBuilder m = CacheBuilder.newBuilder()
                    .concurrencyLevel(1)
                    .initialCapacity(initialCacheSize);
            cache = configure(m).build(create);
        }

        @SuppressWarnings("unchecked")
        abstract CacheBuilder configure(CacheBuilder m);

        /**
         * getUnchecked wraps loader exceptions. The sentinel cause maps to null, unchecked causes
         * are rethrown as they are, and any other cause leaves the wrapper to be rethrown.
         */
        V get(K k) throws DbException {
            try {
                return cache.getUnchecked(k);
            } catch (UncheckedExecutionException e) {
                Throwable t = e.getCause();
                if (t == npe) {
                    return null;
                }
                Throwables.propagateIfPossible(t);
                throw e;
            }
        }

        void remove(K key) {
            cache.invalidate(key);
        }

        void put(K key, V value) {
            cache.put(key, value);
        }

        void clear() {
            cache.invalidateAll();
        }
    }

    private static final class Null extends ComputationException {
        public Null() {
            super(null);
        }

        /**
         * The single shared instance carries no stack trace, so throwing it records no stale
         * trace.
         */
        @Override
        public Throwable fillInStackTrace() {
            // Ban the stacktrace
            return this;
        }
    }
}
