package com.atlassian.fisheye.spi.admin.services;

/**
 * What a user or a group may do with one repository.
 */
public enum RepositoryPermissionType {
    /** may browse and search the repository */
    ACCESS,
    /** administers the repository: its settings and who holds its permissions */
    ADMIN
}
