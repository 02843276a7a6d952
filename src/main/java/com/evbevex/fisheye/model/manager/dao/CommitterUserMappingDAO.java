package com.evbevex.fisheye.model.manager.dao;

import com.evbevex.fisheye.model.CommitterUserMapping;

import java.util.List;

/**
 * Stores the explicit committer to user mappings.
 */
public interface CommitterUserMappingDAO {

    /**
     * Stores a new mapping, or the changes to a stored one.
     */
    void add(CommitterUserMapping mapping);

    /**
     * Removes the one stored mapping.
     */
    void delete(CommitterUserMapping mapping);

    /**
     * Removes every mapping of the user.
     */
    void deleteForUser(String userName);

    /**
     * Moves every mapping of oldUserName to newUserName.
     */
    void renameUser(String oldUserName, String newUserName);

    /**
     * @return the mapping, or null
     */
    CommitterUserMapping getByRepositoryAndCommitter(String repositoryName, String committerName);

    List<CommitterUserMapping> list();

    List<CommitterUserMapping> listForUser(String userName);

    List<CommitterUserMapping> listForRepository(String repositoryName);

    /**
     * The user's mappings in the one repository.
     */
    List<CommitterUserMapping> listForUserAndRepository(String userName, String repositoryName);
}
