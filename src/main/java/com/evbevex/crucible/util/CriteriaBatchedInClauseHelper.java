package com.evbevex.crucible.util;

import com.atlassian.fisheye.StoppableVisitor;
import com.evbevex.crucible.CrucibleSysProps;
import com.google.common.collect.Iterables;

import java.util.List;
import java.util.function.Consumer;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

/**
 * Loads the entities whose property is in a large list of values, with a criteria query per batch
 * of values, no more than {@link CrucibleSysProps#SQL_IN_CLAUSE_SIZE_LIMIT} in each.
 */
public class CriteriaBatchedInClauseHelper<S> {
    private final Session session;
    private final Class<?> entityClass;
    private final Consumer<Criteria> criteriaCustomizer;
    private final String property;
    private final Iterable<S> values;

    public CriteriaBatchedInClauseHelper(Session session, Class<?> entityClass, Consumer<Criteria> criteriaCustomizer,
                                         String property, Iterable<S> values) {
        this.session = session;
        this.entityClass = entityClass;
        this.criteriaCustomizer = criteriaCustomizer;
        this.property = property;
        this.values = values;
    }

    /**
     * Visits the results batch by batch; visiting stops when the visitor returns false.
     */
    @SuppressWarnings("unchecked")
    public <T> void execute(StoppableVisitor<T> visitor) {
        // The batches are consecutive runs of the values, and the last may be shorter. No values
        // means no query is run.
        for (List<S> batch : Iterables.partition(values, CrucibleSysProps.SQL_IN_CLAUSE_SIZE_LIMIT)) {
            Criteria criteria = session.createCriteria(entityClass).add(Restrictions.in(property, batch));
            // The customizer runs for each batch after the in restriction. Any ordering it adds
            // holds within a batch, not across batches.
            criteriaCustomizer.accept(criteria);
            for (Object o : criteria.list()) {
                // T must match what the query returns, or the cast fails in the visitor. Stopping
                // here also skips the queries of later batches.
                if (!visitor.visit((T) o)) {
                    return;
                }
            }
        }
    }
}
