/*
 * Reads and writes one UserProfile row per user through the current Hibernate session, each call
 * run inside txTemplate.execute. Hibernate failures come out as DbException. Lookups go by the
 * normalized username, so names that normalize alike share a profile.
 */
package com.atlassian.fecru.user;

import com.atlassian.fisheye.spi.TxTemplate;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.user.UserManager;

import javax.annotation.Resource;

import org.hibernate.HibernateException;
import org.springframework.stereotype.Component;

/**
 * Users' profiles in the review database, one a user; a user without a stored one has the defaults.
 */
@Component("userProfileManager")
public class DefaultUserProfileManager implements UserProfileManager {
    @Resource
    private UserManager userManager;
    @Resource
    private TxTemplate txTemplate;

    public UserProfile getProfile(final String username) throws DbException {
        try {
            final UserProfile stored = txTemplate.execute(status -> find(username));
            // Returns a fresh UserProfile rather than the shared DEFAULT_PROFILE, so a caller can
            // change and store it without touching anyone else's defaults.
            return stored != null ? stored : new UserProfile();
        } catch (HibernateException e) {
            throw new DbException(e);
        }
    }

    public void setProfile(final String username, final UserProfile profile) throws DbException {
        final FecruUser user = userManager.getUser(username);
        if (user == null) {
            throw new DbException("No user " + username);
        }
        try {
            txTemplate.execute(status -> {
                final UserProfile stored = find(username);
                // When another object holds this user's row, that row is deleted and flushed
                // before the new one is saved. The id is cleared so saveOrUpdate inserts rather
                // than updating the deleted row. Passing the stored instance itself just updates
                // it.
                if (stored != null && stored != profile) {
                    HibernateUtil.currentSession().delete(stored);
                    HibernateUtil.currentSession().flush();
                    profile.setId(null);
                }
                profile.setUser(user);
                HibernateUtil.currentSession().saveOrUpdate(profile);
                return null;
            });
        } catch (HibernateException e) {
            throw new DbException(e);
        }
    }

    /**
     * uniqueResult gives null for no row, and throws a HibernateException, which the callers turn
     * into a DbException, if several rows match.
     */
    private static UserProfile find(String username) {
        return (UserProfile) HibernateUtil.currentSession()
                .createQuery("from UserProfile p where p.user.username = :username")
                .setString("username", UserManager.USERNAME_NORMALIZATION.apply(username))
                .uniqueResult();
    }
}
