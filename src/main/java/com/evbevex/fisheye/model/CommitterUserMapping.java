/*
 * A plain record of one committer name in one repository mapped to a user name. The mapping store
 * saves and loads it and also fills in the id.
 */
package com.evbevex.fisheye.model;

/**
 * An explicit mapping of a committer name in one repository to a user.
 */
public class CommitterUserMapping {

    /**
     * Null until the mapping is first stored; the store's saveOrUpdate inserts when it is null and
     * updates otherwise.
     */
    private Integer id;
    private String userName;
    private String repositoryName;
    private String committerName;

    /**
     * Hibernate needs a no-argument constructor to build the mappings it loads.
     */
    public CommitterUserMapping() {
    }

    public CommitterUserMapping(String userName, String repositoryName, String committerName) {
        this.userName = userName;
        this.repositoryName = repositoryName;
        this.committerName = committerName;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRepositoryName() {
        return repositoryName;
    }

    public void setRepositoryName(String repositoryName) {
        this.repositoryName = repositoryName;
    }

    public String getCommitterName() {
        return committerName;
    }

    public void setCommitterName(String committerName) {
        this.committerName = committerName;
    }

    @Override
    public String toString() {
        // For example, committer "c1" in repository "core" mapped to user "u1" prints "c1@core ->
        // u1".
        return committerName + "@" + repositoryName + " -> " + userName;
    }
}
