package com.atlassian.fisheye.spi.admin.services;

/**
 * Which holders of a repository's permissions a search lists: those of one permission, or of
 * any when none is named.
 */
public final class RepositoryPermissionSearchCriteria {
    private final String repository;
    private final RepositoryPermissionType permission;

    /**
     * A null permission means any permission. Neither value is checked here.
     */
    public RepositoryPermissionSearchCriteria(String repository, RepositoryPermissionType permission) {
        this.repository = repository;
        this.permission = permission;
    }

    public String repository() {
        return repository;
    }

    /** The permission searched for, or null for any. */
    public RepositoryPermissionType permission() {
        return permission;
    }
}
