/*
 * Runs one HQL query repeatedly, binding the named list parameter to successive fixed-size slices
 * of the objects and passing the rebound query to a per-batch callback. The same Query instance is
 * shared and rebound for every batch. A callback result of false ends all remaining batches. The
 * public methods differ only in their callback: run an update with a transaction per batch, stream
 * rows to a visitor, or gather every row into one immutable list.
 */
package com.evbevex.crucible.util;

import com.atlassian.fisheye.StoppableVisitor;
import com.evbevex.crucible.CrucibleSysProps;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;

import java.util.Iterator;
import java.util.List;
import java.util.function.Predicate;

import org.hibernate.Hibernate;
import org.hibernate.Query;

/**
 * Runs an HQL query with an 'in' clause over a large number of objects in a number of batches,
 * with no more than a specified number of objects in each in clause.
 */
public class HqlBatchedInClauseHelper<S> {

    private final Query query;
    private final String parameter;
    private final Iterable<S> objects;

    public HqlBatchedInClauseHelper(Query query, String parameter, Iterable<S> objects) {
        this.query = query;
        this.parameter = parameter;
        this.objects = objects;
    }

    public void executeUpdate() {
           // Each batch begins and commits its own transaction. The callback always returns true,
           // so every batch runs.
           execute((query) -> { HibernateUtil.beginTransaction();
                                query.executeUpdate();
                                HibernateUtil.commitTransaction();
                                return true; });
    }

    /**
     * Execute and visit the results in batches
     *
     * @param visitor visitor to handle results; visiting stops when it returns false
     */
    public <T> void execute(StoppableVisitor<T> visitor, boolean useQueryIterator) {
        Preconditions.checkNotNull(visitor);

        // iterate() yields rows lazily, while list() loads the whole batch first. A visitor
        // returning false stops this batch and, because false ends the outer loop, all later
        // batches too.
        execute((query) -> {Iterator<T> iterator =
                                        useQueryIterator ? query.iterate() : query.list().iterator();

                    try {
                        while (iterator.hasNext()) {
                            if (!visitor.visit(iterator.next())) {
                                return false;
                            }
                        }
                        return true;
                    } finally {
                        // Only the iterator from iterate() is closed through Hibernate.close; a
                        // list iterator holds no open result.
                        if(useQueryIterator) { Hibernate.close(iterator); }
                    }
        });
    }

    public <T> List<T> executeAndFetchAll() {
        // Rows are appended in batch order, so the list keeps the order of the partitioned
        // objects.
        final ImmutableList.Builder<T> resultBuilder = ImmutableList.builder();

        execute(query -> {
            List<T> elements = query.list();
            resultBuilder.addAll(elements);
            return true;
        });

        return resultBuilder.build();
    }

    private void execute(Predicate<Query> continueQuerying) {
        // With a limit of 1000, for example, 2500 objects give slices of 1000, 1000 and 500. An
        // empty iterable gives no slices, so the query never runs.
        for (List<S> sublist : Iterables.partition(objects, CrucibleSysProps.SQL_IN_CLAUSE_SIZE_LIMIT)) {
            query.setParameterList(parameter, sublist);

            boolean keepIterating = continueQuerying.test(query);
            if (!keepIterating) {
                return;
            }
        }
    }
}
