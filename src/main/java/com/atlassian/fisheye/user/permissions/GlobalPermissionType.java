package com.atlassian.fisheye.user.permissions;

/**
 * Permissions that hold across the whole program.
 */
public enum GlobalPermissionType {
    /** may use the repository browser */
    FISHEYE_USER,
    /** may take part in reviews */
    CRUCIBLE_USER
}
