package com.evbevex.crucible.model.managers.impl;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.crucible.model.CrucibleRevision;
import com.evbevex.crucible.model.Patch;
import com.evbevex.crucible.model.Review;
import com.evbevex.crucible.model.managers.PatchManager;

import java.util.List;

import org.hibernate.Session;

/**
 * Patches in the review database.
 */
public class DefaultPatchManager implements PatchManager {

    private static Session session() {
        return HibernateUtil.currentSession();
    }

    public Patch getPatchById(Integer id) {
        return (Patch) session().get(Patch.class, id);
    }

    public List<Patch> findReviewPatches(Review review) {
        return HibernateUtil.typedList(session()
                .createQuery("from Patch p where p.review = :review order by p.id")
                .setEntity("review", review));
    }

    public Patch findPatch(CrucibleRevision revision) {
        return (Patch) session()
                .createQuery("select p from Patch p join p.fileRevisions fr where fr = :revision")
                .setEntity("revision", revision)
                .setMaxResults(1)
                .uniqueResult();
    }

    public List<Patch> getActivePatchesForSource(String sourceName) {
        return HibernateUtil.typedList(session()
                .createQuery("select distinct p from Patch p join p.fileRevisions fr where fr.sourceName = :source order by p.id")
                .setString("source", sourceName));
    }
}
