package com.evbevex.crucible.model.dao;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;

import java.util.List;

/**
 * Reads the stored review revisions of a source, page by page.
 */
public class CrucibleRevisionDAO {

    /**
     * @return at most limit of the source's revisions, in the order they were stored, from the start-th on
     */
    public List<CrucibleRevision> getRevisions(String source, int start, int limit) {
        // Ordering by id keeps pages steady. start counts from 0, so start 20 with limit 10 gives
        // the 21st to 30th revisions.
        return HibernateUtil.typedList(HibernateUtil.currentSession()
                .createQuery("from CrucibleRevision fr where fr.sourceName = :source order by fr.id")
                .setParameter("source", source)
                .setFirstResult(start)
                .setMaxResults(limit));
    }
}
