/*
 * Reads and writes the explicit committer-to-user mappings through Hibernate, and each method
 * passes its query or save to inTransaction. That helper joins the thread's open transaction if
 * there is one, so the caller decides when it commits. Otherwise it opens its own transaction,
 * commits it when the work returns and rolls it back when the work throws. Lists come back ordered
 * by id.
 */
package com.evbevex.fisheye.model.manager.dao;

import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.fisheye.model.CommitterUserMapping;

import java.util.List;
import java.util.function.Function;

import org.hibernate.Session;
import org.springframework.stereotype.Component;

/**
 * The mappings in the review database, in the thread's transaction or in one of their own.
 */
@Component("committerUserMappingDAO")
public class HibernateCommitterUserMappingDAO implements CommitterUserMappingDAO {

    public void add(final CommitterUserMapping mapping) {
        inTransaction(s -> {
            // Hibernate's saveOrUpdate inserts a mapping whose id is still null and updates one
            // that already has an id.
            s.saveOrUpdate(mapping);
            return null;
        });
    }

    public void delete(final CommitterUserMapping mapping) {
        inTransaction(s -> {
            s.delete(mapping);
            return null;
        });
    }

    public void deleteForUser(final String userName) {
        // A bulk HQL delete removes all of the user's rows in one statement; the count of removed
        // rows is dropped.
        inTransaction(s -> s.createQuery("delete from CommitterUserMapping m where m.userName = :user")
                .setString("user", userName).executeUpdate());
    }

    public void renameUser(final String oldUserName, final String newUserName) {
        inTransaction(s -> s.createQuery("update CommitterUserMapping m set m.userName = :newName where m.userName = :oldName")
                .setString("newName", newUserName).setString("oldName", oldUserName).executeUpdate());
    }

    public CommitterUserMapping getByRepositoryAndCommitter(final String repositoryName, final String committerName) {
        // uniqueResult gives null when no row matches and throws when more than one does, so each
        // repository and committer pair is expected to be stored at most once.
        return inTransaction(s -> (CommitterUserMapping) s.createQuery(
                "from CommitterUserMapping m where m.repositoryName = :rep and m.committerName = :committer")
                .setString("rep", repositoryName).setString("committer", committerName).uniqueResult());
    }

    public List<CommitterUserMapping> list() {
        return inTransaction(s -> HibernateUtil.<CommitterUserMapping>typedList(
                s.createQuery("from CommitterUserMapping m order by m.id")));
    }

    public List<CommitterUserMapping> listForUser(final String userName) {
        return inTransaction(s -> HibernateUtil.<CommitterUserMapping>typedList(
                s.createQuery("from CommitterUserMapping m where m.userName = :user order by m.id").setString("user", userName)));
    }

    public List<CommitterUserMapping> listForRepository(final String repositoryName) {
        return inTransaction(s -> HibernateUtil.<CommitterUserMapping>typedList(
                s.createQuery("from CommitterUserMapping m where m.repositoryName = :rep order by m.id").setString("rep", repositoryName)));
    }

    public List<CommitterUserMapping> listForUserAndRepository(final String userName, final String repositoryName) {
        return inTransaction(s -> HibernateUtil.<CommitterUserMapping>typedList(
                s.createQuery("from CommitterUserMapping m where m.userName = :user and m.repositoryName = :rep order by m.id")
                        .setString("user", userName).setString("rep", repositoryName)));
    }

    private static <T> T inTransaction(Function<Session, T> work) {
        // This is checked before any work so the helper knows whether it owns the transaction. An
        // outer transaction is left for its owner to commit or roll back.
        final boolean own = !HibernateUtil.currentSession().getTransaction().isActive();
        if (own) {
            HibernateUtil.beginTransaction();
        }
        boolean done = false;
        try {
            final T result = work.apply(HibernateUtil.currentSession());
            // done is set only after the work returns, so any exception from the work leaves it
            // false and the finally block rolls back.
            done = true;
            return result;
        } finally {
            if (own) {
                if (done) {
                    HibernateUtil.commitTransaction();
                } else {
                    HibernateUtil.rollbackTransactionIfNotCommitted();
                }
            }
        }
    }
}
