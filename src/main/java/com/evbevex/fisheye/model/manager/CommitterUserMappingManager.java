package com.evbevex.fisheye.model.manager;

import com.atlassian.fecru.user.FecruUser;
import com.evbevex.fisheye.model.CommitterDisplayDetails;
import com.evbevex.fisheye.model.CommitterUserMapping;
import com.evbevex.fisheye.rep.DbException;
import com.google.common.collect.Multimap;

import java.util.List;
import java.util.Set;

/**
 * Maps the committer names of the repositories to users: explicitly, by stored mappings, and
 * implicitly, where a committer name is a user's name or email address.
 */
public interface CommitterUserMappingManager {

    /**
     * Stores an explicit mapping of the committer in the repository to the user.
     */
    void addMapping(String userName, String rep, String committer);

    /**
     * @return true if the user's mapping of the committer was removed
     */
    boolean delete(String userName, String rep, String committer);

    /**
     * Removes every explicit mapping of the user.
     */
    boolean deleteAllForUser(String userName);

    /**
     * Puts newMapping in the place of oldMapping.
     */
    void updateMapping(CommitterUserMapping oldMapping, CommitterUserMapping newMapping);

    /**
     * Whether any user has a stored mapping of the committer in the repository.
     */
    boolean explicitMappingExists(String repository, String committer) throws DbException;

    CommitterUserMapping findByRepositoryAndCommitter(String repositoryName, String committerName);

    List<CommitterUserMapping> findAll() throws DbException;

    /**
     * @return repository name to committer names
     */
    Multimap<String, String> getExplicitCommittersForUser(String userName);

    /**
     * Keys are repository names and values are committer names, as for the user name.
     */
    Multimap<String, String> getExplicitCommittersForUser(FecruUser user) throws DbException;

    Multimap<String, String> getImplicitCommittersForUser(String userName) throws DbException;

    /**
     * Committer names matched by the user's name or email, not by a stored mapping.
     */
    Multimap<String, String> getImplicitCommittersForUser(FecruUser user) throws DbException;

    Multimap<String, String> getAllCommittersForUser(String userName) throws DbException;

    /**
     * The explicit and the implicit committers of the user together.
     */
    Multimap<String, String> getAllCommittersForUser(FecruUser user) throws DbException;

    /**
     * @return the user the committer maps to, or null
     */
    FecruUser getUserForCommitter(String repositoryName, String committerName) throws DbException;

    List<String> getImplicitCommittersForUserInRep(String rep, String userName) throws DbException;

    List<String> getImplicitCommittersForUserInRep(String rep, FecruUser user) throws DbException;

    List<String> getExplicitCommittersForUserInRep(String rep, String userName) throws DbException;

    /**
     * The user's explicit and implicit committer names in the one repository.
     */
    List<String> getAllCommittersForUserInRep(String rep, String userName) throws DbException;

    List<String> getAllCommittersForUserInRep(String rep, FecruUser user) throws DbException;

    /**
     * The named committers as the pages show them, each with its mapped user where there is one.
     */
    List<CommitterDisplayDetails> constructUserListFromCommitters(String rep, List<String> committerNames) throws DbException;

    /**
     * The users that any of the named committers in the repository map to.
     */
    Set<FecruUser> getUsersForCommittersInRep(String rep, List<String> committerNames) throws DbException;

    /**
     * @return display name to the committer names shown under it
     */
    Multimap<String, String> getDisplayNameToCommitterMap(String repname) throws DbException;
}
