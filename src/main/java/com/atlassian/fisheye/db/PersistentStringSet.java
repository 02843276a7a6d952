/*
 * Presents one entity class of the key-value store as a java.util.Set of strings. Each member is
 * stored as a key made of the entity prefix followed by the string, so membership is simply the
 * existence of that key. Single-element operations build such a key in a Cu buffer and query or
 * change the ItemSpace obtained from the handle. Bulk reads walk every key under the prefix with
 * next, reading the string at the offset just past the prefix. Iteration is handed to an
 * InfDbIterable built once in the constructor. IOExceptions are rethrown wrapped in DbException,
 * which contains throws without declaring it, so DbException is unchecked.
 */
package com.atlassian.fisheye.db;

import com.atlassian.fecru.util.ListIterable;
import com.evbevex.fisheye.dorsavo.InfDbIterable;
import com.evbevex.fisheye.dorsavo.DorsaVoHandle;
import com.evbevex.fisheye.rep.DbException;
import com.dorsavo.Cu;
import com.dorsavo.EntityClass;
import com.dorsavo.ItemSpace;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.apache.commons.lang.NotImplementedException;

/**
 * Persistent Set of {@link String}s.
 *
 */
public class PersistentStringSet implements Set<String>, ListIterable<String>
{
    /**
     * Source of the ItemSpace; every operation calls get on it rather than keeping a store
     * reference.
     */
    private DorsaVoHandle dbh;
    /**
     * Key prefix that separates this set's members from everything else in the store; clear
     * removes everything under it.
     */
    private EntityClass entity;
    /**
     * Lazy element source shared by iterator and iteratorFromEnd.
     */
    private InfDbIterable<String> iterable;


    /** Constructs new persistent string set with the entity class. Note entity class should not be duplicated for the separate objects  */
    @SuppressWarnings({"ConstantConditions"})
    public PersistentStringSet(DorsaVoHandle dbh, EntityClass entity)
    {
        this.dbh = dbh;
        this.entity = entity;
        // The buffer holds only the prefix, so its length is the offset at which every member
        // string starts, and getElement reads the string from there.
        final Cu cu = Cu.alloc(entity);
        iterable = new InfDbIterable<String>(dbh, cu, cu.length()) {
            @Override
            public String getElement(Cu cu, int elementOffset) throws IOException, DbException
            {
                return cu.stringAt(elementOffset);
            }
        };
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean add(String value) throws DbException
    {
        ItemSpace db = dbh.get();
        // The key is the prefix plus the value, so the member "main" is stored as the prefix
        // followed by "main".
        Cu cu = Cu.alloc().append(entity).append(value);
        try {
            // Checking before inserting lets a duplicate be reported as false, as Set.add
            // requires, and keeps the store from being written twice.
            if (db.exists(cu)) {
                return false;
            } else {
                db.insert(cu);
                return true;
            }
        }
        catch (IOException e) {
            throw new DbException(e);
        }
        finally {
            cu.dispose();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean addAll(Collection<? extends String> values) throws DbException
    {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            boolean modified = false;
            for (String value : values) {
                // One buffer is cleared and refilled per element instead of allocating one per
                // value. modified becomes true if at least one value was new, and a value repeated
                // inside values counts once because the second check finds the first insert.
                cu.clear().append(entity).append(value);
                if (!db.exists(cu)/* not in db */) {
                    db.insert(cu);
                    modified = true;
                }
            }
            return modified;
        }
        catch (IOException e) {
            throw new DbException(e);
        }
        finally {
            cu.dispose();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public ListIterator<String> iterator()
    {
        return iterable.iterator();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ListIterator<String> iteratorFromEnd()
    {
        return iterable.iteratorFromEnd();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public void clear() throws DbException
    {
        try {
            // Removes every key under the prefix in one call instead of deleting members one by
            // one.
            dbh.get().deleteSubspace(entity);
        }
        catch (IOException e) {
            throw new DbException(e);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean contains(Object o)
    {
        // Non-String arguments can never be members, so they are answered without touching the
        // store.
        if (o instanceof String) {
            try {
                return dbh.get().exists(Cu.alloc().append(entity).append((String)o));
            } catch (IOException e) {
                throw new DbException(e);
            }
        } else {
            return false;
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean containsAll(Collection<?> collection)
    {
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc();
        try {
            // Stops at the first non-String or missing element; an empty collection skips the loop
            // and gives true.
            for (Object o : collection) {
                if (o instanceof String) {
                    String value = (String) o;
                    if (!db.exists(cu.clear().append(entity).append(value))) {
                        return false;
                    }
                } else {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isEmpty()
    {
        Cu cu = Cu.alloc().append(entity);
        int valueOffset = cu.length();
        try {
            // first looks for any key past the prefix; finding none means the set has no members.
            return !dbh.get().first(cu, valueOffset);
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean remove(Object o)
    {
        if (o instanceof String) {
            String value = (String) o;
            // A value that is not stored returns false without a delete, as Set.remove requires.
            Cu cu = Cu.alloc(entity).append(value);
            try {
                ItemSpace db = dbh.get();
                if (db.exists(cu)) {
                    db.delete(cu);
                    return true;
                }
            } catch (IOException e) {
                throw new DbException(e);
            } finally {
                cu.dispose();
            }
        }
        return false;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean removeAll(Collection<?> c)
    {
        boolean modified = false;
        for (Object o : c) {
            // The non-short-circuit |= lets every element be removed even after one succeeded;
            // removing a, x, b where only x is absent deletes a and b and returns true.
            modified |= remove(o);
        }
        return modified;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public boolean retainAll(Collection<?> c)
    {
        throw new NotImplementedException();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int size()
    {
        // No count is stored, so the size comes from stepping through every key under the prefix,
        // costing time in proportion to the number of members.
        int count = 0;
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc(entity);
        int valueOffset = cu.length();
        try {
            while (db.next(cu, valueOffset)) {
                count++;
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
        return count;
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public Object[] toArray()
    {
        List<String> values = new ArrayList<String>();
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc(entity);
        int valueOffset = cu.length();
        try {
            // Values come out in the store's key order under the prefix.
            while (db.next(cu, valueOffset)) {
                values.add(cu.stringAt(valueOffset));
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
        return values.toArray();
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T[] toArray(T[] array)
    {
        List<String> values = new ArrayList<String>();
        ItemSpace db = dbh.get();
        Cu cu = Cu.alloc(entity);
        int valueOffset = cu.length();
        try {
            while (db.next(cu, valueOffset)) {
                values.add(cu.stringAt(valueOffset));
            }
        } catch (IOException e) {
            throw new DbException(e);
        } finally {
            cu.dispose();
        }
        // Array sizing and typing follow ArrayList.toArray, so an array that is too short is
        // replaced by a new one of the same component type.
        return values.toArray(array);
    }
}
