package com.evbevex.crucible.model;

/**
 * One permission on one repository, held by a user or by a group (the other name is null).
 */
public class RepositoryPermission {
    private Integer id;
    private String repositoryName;
    private String permission;
    private String userName;
    private String groupName;

    protected RepositoryPermission() {
    }

    public RepositoryPermission(String repositoryName, String permission, String userName, String groupName) {
        this.repositoryName = repositoryName;
        this.permission = permission;
        this.userName = userName;
        this.groupName = groupName;
    }

    public String getPermission() {
        return permission;
    }
}
