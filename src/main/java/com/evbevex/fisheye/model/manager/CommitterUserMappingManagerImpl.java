/*
 * Stores and resolves links between repository committer names and application users, combining
 * explicit mappings held by the DAO with implicit matches found in each repository's author list.
 * Each write runs in its own Hibernate transaction and then empties the shared cache, while most
 * reads are cached by their arguments. Calls from one method to another go through `self`, which
 * is `this` until setBeanFactory swaps in the registered bean so that those inner calls also reach
 * the cache. Event listeners, registered after construction, rename stored mappings when a user is
 * renamed and empty the cache when the user list changes.
 */
package com.evbevex.fisheye.model.manager;

import com.atlassian.event.api.EventListener;
import com.atlassian.event.api.EventPublisher;
import com.atlassian.fecru.page.Page;
import com.atlassian.fecru.page.PageRequest;
import com.atlassian.fecru.user.FecruUser;
import com.atlassian.fecru.user.UserListChangedEvent;
import com.atlassian.fecru.user.event.UserRenamedEvent;
import com.atlassian.fisheye.spi.TxTemplate;
import com.atlassian.fisheye.user.permissions.GlobalPermissionType;
import com.atlassian.plugin.spring.AvailableToPlugins;
import com.evbevex.crucible.hibernate.HibernateUtil;
import com.evbevex.fisheye.FishEyeSysProps;
import com.evbevex.fisheye.config.RepositoryManager;
import com.evbevex.fisheye.logging.Logs;
import com.evbevex.fisheye.model.CommitterDisplayDetails;
import com.evbevex.fisheye.model.CommitterUserMapping;
import com.evbevex.fisheye.model.ImplicitCommitterUserMapper;
import com.evbevex.fisheye.model.manager.dao.CommitterUserMappingDAO;
import com.evbevex.fisheye.rep.DbException;
import com.evbevex.fisheye.rep.RepositoryHandle;
import com.evbevex.fisheye.user.UserManager;
import com.evbevex.fisheye.user.UserSearchCriteria;
import com.evbevex.fisheye.util.EmailUtil;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.base.Predicates;
import com.google.common.base.Strings;
import com.google.common.collect.HashMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Iterables;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.googlecode.ehcache.annotations.Cacheable;
import com.googlecode.ehcache.annotations.TriggersRemove;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import net.sf.ehcache.CacheManager;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("committerUserMappingManager")
@AvailableToPlugins(CommitterUserMappingManager.class)
public class CommitterUserMappingManagerImpl implements BeanFactoryAware, CommitterUserMappingManager {

    /**
     * Every cached read and every removing write here names this one cache, so any write clears
     * the cached results of all reads, not only the affected user's.
     */
    public static final String USER_COMMITTER_MAPPINGS_CACHE = "userCommitterMappings";
    private static final Logger log = Logs.loggerFor(CommitterUserMappingManagerImpl.class);

	@Autowired
	private com.evbevex.fisheye.user.UserManager userManager;
	@Autowired
	private RepositoryManager repositoryManager;
	@Autowired
	private CommitterUserMappingDAO committerUserMappingDAO;
	@Autowired
	private EventPublisher eventPublisher;
	@Autowired
	@Qualifier("feCacheManager")
	private CacheManager cacheManager;
	@Autowired
	private TxTemplate txTemplate;

	/**
	 * Stays `this` until setBeanFactory runs; until then inner calls skip the cache advice but
	 * still return correct results.
	 */
	private CommitterUserMappingManager self = this;

	@PostConstruct
	public void registerListener() {
		// Without this registration the two @EventListener methods below would never receive
		// events; unregisterListener undoes it when the bean is destroyed.
		eventPublisher.register(this);
	}

	@PreDestroy
	public void unregisterListener() {
		eventPublisher.unregister(this);
	}

	/**
	 * Rejects null and the empty string alike, so addMapping("bob", "", "b") fails before any
	 * transaction is opened.
	 */
	private void assertArguments(String... params) {
		for (String s : params) {
			if (Strings.isNullOrEmpty(s)) {
				throw new IllegalArgumentException("Cannot have null or empty arguments for functions in CommitterUserMappingManager");
			}
		}
	}

	@Override
	@TriggersRemove(cacheName = USER_COMMITTER_MAPPINGS_CACHE, removeAll = true)
	public void addMapping(String userName, String rep, String committer) {
		assertArguments(userName, rep, committer);

		try {
			HibernateUtil.beginTransaction();
			// Called on `this`, not `self`, so the lookup goes straight to the DAO inside the open
			// transaction instead of returning a possibly cached row.
			CommitterUserMapping mapping = findByRepositoryAndCommitter(rep, committer);
			if (mapping == null) {
				mapping = new CommitterUserMapping(userName, rep, committer);
			} else {
				Logs.APP_LOG.debug("Overriding existing mapping [" + mapping + "] with " + userName);
				mapping.setUserName(userName);
			}

			committerUserMappingDAO.add(mapping);
			HibernateUtil.commitTransaction();
		} finally {
			// Runs on every exit; after a successful commit it does nothing, otherwise it undoes
			// the partial work before the exception propagates.
			HibernateUtil.rollbackTransactionIfNotCommitted();
		}
	}

	@Override
	@TriggersRemove(cacheName = USER_COMMITTER_MAPPINGS_CACHE, removeAll = true)
	public boolean delete(String userName, String rep, String committer) {
		boolean result = false;

		assertArguments(userName, rep, committer);

		try {
			HibernateUtil.beginTransaction();
			CommitterUserMapping mapping = findByRepositoryAndCommitter(rep, committer);
			// In order to delete the mapping the usernames must be the same
			if (mapping != null && UserManager.USERNAME_NORMALIZATION.apply(userName).equals(UserManager.USERNAME_NORMALIZATION.apply(mapping.getUserName())) ) {
				committerUserMappingDAO.delete(mapping);
			} else {
				Logs.APP_LOG.warn("Deletion of mapping [" + userName + " <-> " + rep + "/" + committer + "] requested, but existing mapping is [" + mapping + "]");
			}
			HibernateUtil.commitTransaction();
			result = true;
		} finally {
			HibernateUtil.rollbackTransactionIfNotCommitted();
		}

		return result;
	}

	@Override
	@TriggersRemove(cacheName = USER_COMMITTER_MAPPINGS_CACHE, removeAll = true)
	public boolean deleteAllForUser(String userName) {
		assertArguments(userName);

		boolean result = false;
		try {
			HibernateUtil.beginTransaction();
			committerUserMappingDAO.deleteForUser(userName);
			HibernateUtil.commitTransaction();
			result = true;
		} finally {
			HibernateUtil.rollbackTransactionIfNotCommitted();
		}

		return result;
	}

	@Override
	@TriggersRemove(cacheName = USER_COMMITTER_MAPPINGS_CACHE, removeAll = true)
	public void updateMapping(CommitterUserMapping oldMapping, CommitterUserMapping newMapping) {
		assertArguments(newMapping.getUserName(), newMapping.getRepositoryName(), newMapping.getCommitterName(),
				oldMapping.getUserName(), oldMapping.getRepositoryName(), oldMapping.getCommitterName());
		try {
			HibernateUtil.beginTransaction();
			// Delete oldMapping if present, ensuring that it hasn't been updated concurrently
			CommitterUserMapping mapping = findByRepositoryAndCommitter(oldMapping.getRepositoryName(), oldMapping.getCommitterName());
			// The stored row is removed only if it still equals oldMapping; a null result or a
			// different owner leaves it in place and just logs it.
			if (oldMapping.equals(mapping)) {
				committerUserMappingDAO.delete(mapping);
			} else {
				Logs.APP_LOG.debug("Deletion of mapping [" + oldMapping.toString() + "] requested, but existing mapping is [" + mapping + "]");
			}

			// Add newMapping, unless it is a duplicate of an entry added or updated concurrently
			mapping = findByRepositoryAndCommitter(newMapping.getRepositoryName(), newMapping.getCommitterName());
			if (mapping == null) {
				mapping = newMapping;
			} else {
				Logs.APP_LOG.debug("Overriding existing mapping [" + mapping + "] with " + newMapping.getUserName());
				mapping.setUserName(newMapping.getUserName());
			}
			committerUserMappingDAO.add(mapping);

			HibernateUtil.commitTransaction();
		} finally {
			HibernateUtil.rollbackTransactionIfNotCommitted();
		}
	}

	@Override
	public boolean explicitMappingExists(String repository, String committer) throws DbException {
        // Goes through `self`, so repeated checks such as those made by NoMappingExists are
        // answered from the cache.
        return self.findByRepositoryAndCommitter(repository, committer) != null;
    }

    @Override
    @Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
	public CommitterUserMapping findByRepositoryAndCommitter(String repositoryName, String committerName) {
		return committerUserMappingDAO.getByRepositoryAndCommitter(repositoryName, committerName);
	}

    @Override
    @Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
    public List<CommitterUserMapping> findAll() throws DbException{
        return committerUserMappingDAO.list();
    }

    @Override
    @Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
	public Multimap<String, String> getExplicitCommittersForUser(String userName) {
		List<CommitterUserMapping> committerUserMappings = committerUserMappingDAO.listForUser(userName);

		Multimap<String, String> mappings = HashMultimap.create();
		for (CommitterUserMapping committerUserMapping : committerUserMappings) {
			mappings.put(committerUserMapping.getRepositoryName(), committerUserMapping.getCommitterName());
		}

		return mappings;
	}

	@Override
	@Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
	public Multimap<String, String> getExplicitCommittersForUser(FecruUser user) throws DbException {
		// A null user becomes a null username handed to the String overload.
		return self.getExplicitCommittersForUser(user != null ? user.getUsername() : null);
	}

	@Override
	public Multimap<String, String> getImplicitCommittersForUser(String userName) throws DbException {
		// When no licensed user has this name, the null result reaches the FecruUser overload,
		// which throws IllegalArgumentException only while implicit committers are enabled.
		return self.getImplicitCommittersForUser(userManager.getLicensedUser(userName));
	}

    @Override
    @Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
	public Multimap<String, String> getImplicitCommittersForUser(FecruUser user) throws DbException {
        // The flag is tested before the null check, so with implicit matching off even a null user
        // yields an empty map.
        if (!FishEyeSysProps.ENABLE_IMPLICIT_COMMITTERS) return HashMultimap.create();
        if (user == null) throw new IllegalArgumentException("Cannot call getImplicitCommittersForUser with null or empty arguments");

        List<RepositoryHandle> reps = repositoryManager.getHandles();
        Multimap<String, String> mappings = HashMultimap.create();
        for (RepositoryHandle rep : reps) {
            // Goes through `self`, so each repository's list is cached per repository and user.
            List<String> committers = self.getImplicitCommittersForUserInRep(rep.getName(), user);
            if (!committers.isEmpty())
                mappings.putAll(rep.getName(), committers);
        }

        return mappings;
    }

	@Override
	public Multimap<String, String> getAllCommittersForUser(String userName) throws DbException {
		// Unlike the FecruUser overload, this rejects unknown users explicitly instead of passing
		// null on.
		if (Strings.isNullOrEmpty(userName)) throw new IllegalArgumentException("Cannot call getAllCommittersForUser with null or empty userName");

        FecruUser feUser = userManager.getLicensedUser(userName);
		if (feUser == null) throw new IllegalArgumentException("cannot get committers for a non-existent Fisheye user [" + userName + "]");
        return self.getAllCommittersForUser(feUser);
    }

    /**
     * Get all the committer names for a given user.
     *
     * @param user the user for which to get committers
     * @return a Multimap of <Repository Name, Committer Name>
     */
    @Override
    @Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
    public Multimap<String, String> getAllCommittersForUser(FecruUser user) throws DbException {
        if (user == null) throw new IllegalArgumentException("Cannot call getAllCommittersForUser with null user");

        List<RepositoryHandle> reps = repositoryManager.getHandles();

        // Explicit committers come first; implicit ones for each repository are added to a copy of
        // that map. The HashMultimap ignores duplicate repository and committer pairs.
        Multimap<String, String> mappings = HashMultimap.create(self.getExplicitCommittersForUser(user));
        // Explicit pairs stay in the result even when implicit matching is off.
        if (FishEyeSysProps.ENABLE_IMPLICIT_COMMITTERS) {
            for (RepositoryHandle rep : reps) {
                List<String> committers = self.getImplicitCommittersForUserInRep(rep.getName(), user);
                if (!committers.isEmpty())
                    mappings.putAll(rep.getName(), committers);
            }
        }

        return mappings;
    }

	/**
     * Given a committer returns the user mapping. Tries aviable explicit and implicit mappings.
     * If a user is found it is returned as a licensed user (i.e. with the fisheye user role).
	 *
     * @return a FecruUser for the given committer or null if this committer doesn't have an assigned user
	 */
    @Override
    @Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
    public FecruUser getUserForCommitter(String repositoryName, String committerName) throws DbException {
        // Null or empty names short-circuit to null before any lookup.
        if (Strings.isNullOrEmpty(committerName) || Strings.isNullOrEmpty(repositoryName)) return null;

        //look for explicit mappings
        CommitterUserMapping mapping = self.findByRepositoryAndCommitter(repositoryName, committerName);
        if (mapping != null) {
            return userManager.getLicensedUser(mapping.getUserName());
        }

        // look for matching username or email
        FecruUser user = userManager.getLicensedUser(committerName);
        if (user != null) {
            return user;
        }

        // implicit matching if user not exists as FE user
        return getImplicitUserForCommitter(committerName);
    }

    /**
     * Tests whether the committer is a legal username, and then tests the legal email,
     * if the committer is not found by username or not a FisheyeUser.
     */
    private FecruUser getImplicitUserForCommitter(String committer) {
        //see if this committer name is a legal username
        Function<Page<FecruUser>, Optional<FecruUser>> isMatch = page ->
                (page.getSize() == 1 && page.isLastPage())
                        ? Optional.ofNullable(page.getValues().iterator().next()) //return committer if he is the only matching a username and is a FisheyeUser
                        : Optional.empty();

        // check username
        Optional<FecruUser> usernameMatch = isMatch.apply(userManager.searchUsers(
                UserSearchCriteria.create().username(committer).withPermissions(GlobalPermissionType.FISHEYE_USER), PageRequest.create(0, 1)));

        // A search for one item returns a last page of size one only when exactly one user
        // matches; if two users match, the single-item page is not the last, isMatch yields empty,
        // and the email check runs next.
        if (usernameMatch.isPresent())
            return usernameMatch.get();

        //see if this committer is a legal email
        String extractedEmail = EmailUtil.extractEmail(committer);
        // A committer string without a recognizable email address skips the second search and ends
        // in null.
        if (extractedEmail != null) {
            Optional<FecruUser> emailMatch = isMatch.apply(userManager.searchUsers(
                    UserSearchCriteria.create().email(extractedEmail).withPermissions(GlobalPermissionType.FISHEYE_USER), PageRequest.create(0, 1)));
            if (emailMatch.isPresent())
                return emailMatch.get();
        }

        return null;
    }

	@Override
	public List<String> getImplicitCommittersForUserInRep(String rep, String userName) throws DbException {
		// An unknown username becomes null here, which the FecruUser overload rejects with
		// IllegalArgumentException while implicit matching is on.
		return self.getImplicitCommittersForUserInRep(rep, userManager.getLicensedUser(userName));
	}

	@Override
	@Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
	public List<String> getImplicitCommittersForUserInRep(String rep, FecruUser user) throws DbException {
		// The flag is tested before the arguments, so when it is off, null or empty inputs still
		// return an empty list.
		if (!FishEyeSysProps.ENABLE_IMPLICIT_COMMITTERS) return Collections.emptyList();

		List<String> committers = new LinkedList<String>();
		if (user == null || Strings.isNullOrEmpty(rep)) {
			throw new IllegalArgumentException("Cannot call getImplicitCommittersForUserInRep with null or empty arguments");
		}

		RepositoryHandle repHandle = repositoryManager.getRepository(rep);
		if (repHandle != null) {
			try {
				// Keeps authors that the implicit mapper ties to this user and that have no
				// explicit mapping in this repository to anyone, so an author mapped explicitly to
				// another user is never claimed implicitly.
				Predicate<String> matcher = Predicates.and(ImplicitCommitterUserMapper.byUser(user), new NoMappingExists(rep));
				// Scans every author known to the repository's revision cache, so the cost grows
				// with the repository's author count.
				Set<String> allAuthors = repHandle.acquireEngine().getRevisionCache().getAllAuthors();
				// A repository in an unusable state contributes no committers; the same empty
				// result comes back when the repository name is unknown.
				Iterables.addAll(committers, Iterables.filter(allAuthors, matcher));
			} catch (RepositoryHandle.StateException e) {
				// do nothing
			}
		}

		// Sorted case-insensitively, so "alice" comes before "Bob".
		Collections.sort(committers, String.CASE_INSENSITIVE_ORDER);

		return committers;
	}

	@Override
	@Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
	public List<String> getExplicitCommittersForUserInRep(String rep, String userName) throws DbException {
		// Unlike the other lookups, this neither validates its arguments nor consults implicit
		// matches.
		List<CommitterUserMapping> committerUserMappings = committerUserMappingDAO.listForUserAndRepository(userName, rep);
		return ImmutableList.copyOf(Iterables.transform(committerUserMappings, new Function<CommitterUserMapping, String>() {
			@Override
			public String apply(CommitterUserMapping committerUserMapping) {
				return committerUserMapping.getCommitterName();
			}
		}));
	}

	@Override
	@Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
	public List<String> getAllCommittersForUserInRep(String rep, String userName) throws DbException {
		// An unknown username becomes null, which the FecruUser overload turns into an empty list.
		return self.getAllCommittersForUserInRep(rep, userManager.getLicensedUser(userName));
	}

	@Override
	@Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE)
	public List<String> getAllCommittersForUserInRep(String rep, FecruUser user) throws DbException {
		// Explicit committers come first, then implicit ones; the two parts cannot overlap because
		// NoMappingExists drops every author with an explicit mapping in the repository. A null
		// user gives an empty list.
		List<String> allCommitters = new ArrayList<String>();
		if (user != null) {
			allCommitters.addAll(self.getExplicitCommittersForUserInRep(rep, user.getUsername()));
			if (FishEyeSysProps.ENABLE_IMPLICIT_COMMITTERS) allCommitters.addAll(self.getImplicitCommittersForUserInRep(rep, user));
		}
		return allCommitters;
	}

	@Override
	@Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE )
	public List<CommitterDisplayDetails> constructUserListFromCommitters(String rep, List<String> committerNames) throws DbException {
		List<CommitterDisplayDetails> userList = new ArrayList<CommitterDisplayDetails>();
		for (String committer : committerNames) {
			// Goes through `self`, so each committer's resolution is cached on its own as well as
			// the whole list.
			FecruUser user = self.getUserForCommitter(rep, committer);
			if (user != null) {
				userList.add(CommitterDisplayDetails.createFrom(committer, user));
			} else {
				// Committers without a user are still listed, just without user details.
				userList.add(CommitterDisplayDetails.createFrom(committer));
			}
		}

		// Ordered by CommitterDisplayDetails' own comparison, not by input order.
		Collections.sort(userList);

		return userList;
	}

	@Override
	@Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE )
	public Set<FecruUser> getUsersForCommittersInRep(String rep, List<String> committerNames) throws DbException {
		// The TreeSet compares by display name, so two different users sharing a display name
		// collapse into one entry.
		Set<FecruUser> users = Sets.newTreeSet(FecruUser.DISPLAYNAME_COMPARATOR);
		for (String committer : committerNames) {
			// Called on `this`, so this call itself skips the cache advice, though the lookups
			// made inside it still go through `self`.
			FecruUser user = getUserForCommitter(rep, committer);
			if (user != null) {
				users.add(user);
			}
		}

		return users;
	}

    @Override
    @Cacheable(cacheName = USER_COMMITTER_MAPPINGS_CACHE )
	public Multimap<String, String> getDisplayNameToCommitterMap(String repname) throws DbException {

		List<CommitterUserMapping> committerUserMappings;
		// A null repository name widens the explicit mappings to all repositories.
		if (repname != null) {
			committerUserMappings = committerUserMappingDAO.listForRepository(repname);
		} else {
			committerUserMappings = committerUserMappingDAO.list();
		}
		Multimap<String, String> explicitUsernameToCommitter = HashMultimap.create();
		for (CommitterUserMapping element : committerUserMappings) {
			explicitUsernameToCommitter.put(element.getUserName(), element.getCommitterName());
		}
        // Every committer name that appears in any explicit mapping, regardless of which user owns
        // it.
        Collection<String> explicitlyMappedCommitters = explicitUsernameToCommitter.values();
		Multimap<String, String> result = HashMultimap.create();
		// Only licensed users appear as keys, so mappings owned by unlicensed users are ignored.
		for (FecruUser user : userManager.getLicensedUsers()) {
			String displayName = user.getDisplayName();
			if (explicitUsernameToCommitter.containsKey(user.getUsername())) {
				result.putAll(displayName, explicitUsernameToCommitter.get(user.getUsername()));
			}
            // only map displayName -> user.getUsername() if this username isn't already mapped to an alternate committer
            if (!explicitlyMappedCommitters.contains(user.getUsername())) {
                result.put(displayName, user.getUsername());
            }
		}

		return result;
	}

    @EventListener
    public void onUserRenamedEvent(final UserRenamedEvent event) {
        // The rename runs inside txTemplate's transaction; this listener does not itself remove
        // cache entries.
        txTemplate.execute(txStatus -> {
            committerUserMappingDAO.renameUser(event.getOldUsername(), event.getNewUsername());
            return null;
        });
    }

    @SuppressWarnings({"UnusedDeclaration"})
    @EventListener
    public void onUserListChanged(UserListChangedEvent event) {
    	log.debug("Invalidating committer mapping cache due to " + event);
        // Drops every cached lookup, since any of them may depend on the user list.
        cacheManager.getCache(USER_COMMITTER_MAPPINGS_CACHE).removeAll();
    }

    public void setBeanFactory(BeanFactory beanFactory) throws BeansException {

        // Fetch ourselves back from the bean factory so that self-calls go through the proxy and its cache advice.
        Object bean = beanFactory.getBean("committerUserMappingManager");
        self = (CommitterUserMappingManager) bean;

    }

    /**
     * Inner, non-static class, so apply reads the enclosing instance's current `self` and its
     * cached explicitMappingExists on every call.
     */
    class NoMappingExists implements Predicate<String> {
        private final String rep;

        NoMappingExists(String rep) {
            this.rep = rep;
        }

        @Override
        public boolean apply(String author) {
            return !self.explicitMappingExists(rep, author);
        }
    }

}
