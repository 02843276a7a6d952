/*
 * Reads and writes named long properties, each stored as one item key made of E_INDEXING_PROPS,
 * the id the property-key string table gives the name, and the value. A Guava loading cache sits
 * in front of reads. On a miss the loader looks the name up and yields an absent Optional when the
 * name or value is not found, and that absence is cached too. setProperty writes to the store and
 * then the cache under the write lock, while getProperty and hasProperty read through the cache
 * under the read lock.
 */
package com.evbevex.fisheye.rep.impl;

import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.google.common.base.Optional;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;
import com.dorsavo.Cu;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Stores and caches long-valued properties keyed by name.
 */
public class CommonUtilDAO {
    private final DorsaVoHandle dbh;
    private final CommonStringTables stringTables;
    private final ReadWriteLock accessLock = new ReentrantReadWriteLock();
    private LoadingCache<String, Optional<Long>> cache;

    public CommonUtilDAO(DorsaVoHandle dbh, CommonStringTables stringTables) {
        this.dbh = dbh;
        this.stringTables = stringTables;
        cache = CacheBuilder.newBuilder().concurrencyLevel(1).build(new CacheLoader<String, Optional<Long>>() {
            @Override
            public Optional<Long> load(String key) throws Exception {
                try {
                    Long result = null;
                    ItemSpace db = CommonUtilDAO.this.dbh.get();
                    // find returns -1 for an unknown name; the store is then skipped and absent is
                    // cached until setProperty replaces it.
                    long keyId = CommonUtilDAO.this.stringTables.propKeyDB.find(key);
                    if (keyId != -1) {
                        final Cu itemKey = Cu.alloc().append(CommonSchema.E_INDEXING_PROPS);
                        itemKey.append(keyId);
                        int pl = itemKey.length();
                        // The value is read at the length taken before the lookup, right after the
                        // key id, when next succeeds; otherwise result stays null and becomes
                        // absent.
                        result = db.next(itemKey, pl) ? Long.valueOf(itemKey.longAt(pl)) : null;
                    }
                    return Optional.fromNullable(result);
                } catch (IOException e) {
                    throw new DbException(e);
                }
            }
        });
    }


    public void setProperty(String key, long value) throws DbException {
        try {
            accessLock.writeLock().lock();
            // asMap().get does not run the loader, so a name never read is simply written; a
            // cached equal value skips the write.
            Optional<Long> cached = cache.asMap().get(key);
            if (cached != null && cached.isPresent() && cached.get() == value) {
                return;
            }
            try {
                ItemSpace db = dbh.get();
                // add, unlike the loader's find, is called here so the name has an id to store
                // under.
                final long keyId = stringTables.propKeyDB.add(key);
                Cu itemKey = Cu.alloc().append(CommonSchema.E_INDEXING_PROPS);
                itemKey.append(keyId);
                int pl = itemKey.length();
                itemKey.append(value);
                db.update(itemKey, pl);
                // Reached only after update returns, so an IOException leaves the cached value
                // unchanged.
                cache.asMap().put(key, Optional.of(value));
            } catch (IOException e) {
                throw new DbException(e);
            }
        } finally {
            accessLock.writeLock().unlock();
        }
    }

    public long getProperty(String key, long defaultValue) throws DbException {
        try {
            accessLock.readLock().lock();
            // Runs the loader on a miss; a loader failure arriving as ExecutionException is
            // rethrown as DbException.
            Optional<Long> cached = cache.get(key);
            return cached.isPresent() ? cached.get() : defaultValue;
        } catch (ExecutionException e) {
            throw new DbException(e);
        } finally {
            accessLock.readLock().unlock();
        }
    }

    public boolean hasProperty(String key) throws DbException {
        try{
            accessLock.readLock().lock();
            return cache.get(key).isPresent();
        } catch (ExecutionException e) {
            throw new DbException(e);
        } finally {
        accessLock.readLock().unlock();
        }

    }

}
