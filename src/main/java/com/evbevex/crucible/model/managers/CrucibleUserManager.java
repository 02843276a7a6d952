package com.evbevex.crucible.model.managers;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.user.UserManager;

import org.hibernate.HibernateException;

/**
 * The users stored in the review database.
 */
public class CrucibleUserManager {

    /**
     * @return the user with that name (names compare case-insensitively), or null
     * @throws DbException if the database can't be read
     */
    public FecruUser findUserByName(String username) throws DbException {
        // A null name finds no one, and no query is run.
        if (username == null) {
            return null;
        }
        try {
            // The name is normalised before the query, so stored names must be normalised the same
            // way. Two rows with that name make uniqueResult throw a HibernateException, which is
            // passed on as a DbException.
            return (FecruUser) HibernateUtil.currentSession()
                    .createQuery("from FecruUser u where u.username = :username")
                    .setString("username", UserManager.USERNAME_NORMALIZATION.apply(username))
                    .uniqueResult();
        } catch (HibernateException e) {
            throw new DbException(e);
        }
    }
}
